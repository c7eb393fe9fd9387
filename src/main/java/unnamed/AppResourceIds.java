/*
 * Holds int resource id constants; one is set in the static initializer instead of its
 * declaration.
 */
package unnamed;

public abstract class AppResourceIds {
    public static final int dsv_ex_msg_adapter_wrong_recycler = 0x7f14029f;
    public static final int dsv_ex_msg_dont_set_lm;
    public static final int status_bar_notification_info_overflow = 0x7f14090c;

    static {
        dsv_ex_msg_dont_set_lm = 0x7f1402a0;
    }
}
