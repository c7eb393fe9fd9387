/*
 * Holds one switch for whether the elevation overlay applies to a shape background; it starts
 * false.
 */
package unnamed;

/** Elevation overlay settings of a shape background (Material ElevationOverlayProvider). */
public class ElevationOverlay {
    public boolean enabled;
}
