package unnamed;

import android.content.Context;

import androidx.appcompat.view.menu.ActionMenuItem;

/** Stands for appcompat's ActionMenuItem (copied internals), with the fields the copy sets. */
public final class MenuItemInfo extends ActionMenuItem {
    public int itemLimit;
    public int maxItems;
    public CharSequence emptyHint;
    public CharSequence defaultText;
    public boolean readonly;
    public boolean focusable;
    public int gravity;
    public Context context;
    public CharSequence title;

    public MenuItemInfo() {
        super(null, 0, android.R.id.home, 0, 0, null);
    }

    @Override
    public final CharSequence getTitle() {
        return title;
    }
}
