/*
 * Resettable int-array state that reports whether a change was handled.
 */
package unnamed;

public interface StateListener {
    void reset();
    int[] getState();
    boolean onStateChange(int[] position);
}
