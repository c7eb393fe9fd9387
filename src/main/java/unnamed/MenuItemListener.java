package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.cymemex.player.Activities.MultiScreenThreeActivity;
import com.cymemex.player.Activities.MultiScreenTwoActivity;
import com.cymemex.player.R;

// Box menu of the multi-screen activities (6 three boxes, 7 two rows); boxId is "box1".."box3".
public final class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final int code;
    public final Object target;
    public final String boxId;

    public MenuItemListener(int code, Object target, String boxId) {
        this.code = code;
        this.target = target;
        this.boxId = boxId;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (code == 6) {
            MultiScreenThreeActivity a = (MultiScreenThreeActivity) target;
            if (id == R.id.action_change_channel) {
                MultiScreenThreeActivity.reloadScreen(a, boxId);
            } else if (id == R.id.action_remove_channel) {
                if ("box1".equals(boxId)) { a.releasePlayer1(); a.channelLayout1.setVisibility(View.VISIBLE); }
                if ("box2".equals(boxId)) { a.releasePlayer2(); a.channelLayout2.setVisibility(View.VISIBLE); }
                if ("box3".equals(boxId)) { a.releasePlayer3(); a.channelLayout3.setVisibility(View.VISIBLE); }
            }
            return true;
        }
        if (code == 7) {
            MultiScreenTwoActivity a = (MultiScreenTwoActivity) target;
            if (id == R.id.action_change_channel) {
                MultiScreenTwoActivity.reloadScreen(a, boxId);
            } else if (id == R.id.action_remove_channel) {
                if ("box1".equals(boxId)) { a.releasePlayer1(); a.channelLayout1.setVisibility(View.VISIBLE); }
                if ("box2".equals(boxId)) { a.releasePlayer2(); a.channelLayout2.setVisibility(View.VISIBLE); }
                if ("box3".equals(boxId)) { a.releasePlayer3(); a.channelLayout3.setVisibility(View.VISIBLE); }
            }
            return true;
        }
        return false;
    }
}
