/*
 * Plain holder of the linear indicator's drawing options. Nothing is checked or computed, so each
 * field stays zero or false until a caller sets it.
 */
package unnamed;

/** Linear progress-indicator spec (material LinearProgressIndicatorSpec). */
public class IndicatorParams {
    /** Track thickness in px. */
    public int barHeight;
    public int cornerRadius;
    /** Draw from the right (inverse direction). */
    public boolean mirrored;
    /** Show animation behaviour; 1 = inward. */
    public int verticalMode;
    /** Hide animation behaviour; 2 = outward. */
    public int horizontalMode;
    /** Track colour. */
    public int color;
}
