/*
 * Mutable start, top, end and bottom values, all zero until assigned.
 */
package unnamed;

/** View padding captured before insets are applied (Material RelativePadding). */
public final class RelativePadding {
    public int start, top, end, bottom;
}
