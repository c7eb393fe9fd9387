/*
 * Holds a single mutable mode integer that a click handler sets; the class stores nothing else.
 */
package unnamed;

/** Holder whose mode the Snackbar-style action click switches (1 = dismissed by its action). */
public final class UiHelper {
    public int mode;

    public final void setMode(int mode) {
        this.mode = mode;
    }
}
