/*
 * Re-exports two view id values from the app's R class as plain int constants.
 */
package unnamed;

import com.cymemex.player.R;

public abstract class LifecycleIds {
    public static final int report_drawn = R.id.report_drawn;
    public static final int view_tree_on_back_pressed_dispatcher_owner = R.id.view_tree_on_back_pressed_dispatcher_owner;
}
