/*
 * Holds one static boolean that SpinnerPopupWindow reads; the class cannot be instantiated.
 */
package unnamed;

/** Layout flags read by SpinnerPopupWindow (appcompat ViewUtils). */
public final class ViewLayoutUtils {
    public static boolean sdkFlag;

    private ViewLayoutUtils() {
    }
}
