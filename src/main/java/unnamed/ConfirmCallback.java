/*
 * Single-method callback that receives the index of the row chosen in a confirmation list.
 */
package unnamed;

/** Answer of a confirm list (e.g. "refresh this category?"); which is the chosen row. */
public interface ConfirmCallback {
    void onCategoryConfirmed(int which);
}
