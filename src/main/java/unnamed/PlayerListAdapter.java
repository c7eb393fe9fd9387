/*
 * Keeps only the untyped activity reference passed in; it has no other state or behaviour.
 */
package unnamed;

/** Players chooser of the settings screen; activity is the SettingActivity that shows it. */
public final class PlayerListAdapter {
    public final Object activity;

    public PlayerListAdapter(Object activity) {
        this.activity = activity;
    }
}
