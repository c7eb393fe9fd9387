package unnamed;

/** View padding (start, top, end, bottom) captured before insets are applied (Material RelativePadding). */
public final class aX {
    public int a, b, c, d;
}
