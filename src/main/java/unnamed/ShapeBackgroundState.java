/*
 * Plain mutable holder of an elevation overlay and a parent elevation.
 */
package unnamed;

/** State of a shape background (Material MaterialShapeDrawableState). */
public class ShapeBackgroundState {
    public ElevationOverlay elevationOverlay;
    public float parentAbsoluteElevation;
}
