/*
 * Click listener for one dashboard tile. The code given when the listener is made maps to an
 * activity class, and a click starts that activity from the fragment's context. Each tile gets its
 * own instance, so one class serves all eleven entries.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cymemex.player.Activities.AccountInfoActivity;
import com.cymemex.player.Activities.CatchUpActivity;
import com.cymemex.player.Activities.ChannelLiveActivity;
import com.cymemex.player.Activities.EpgCategoryActivity;
import com.cymemex.player.Activities.MovieStreamActivity;
import com.cymemex.player.Activities.MultiScreenThreeActivity;
import com.cymemex.player.Activities.MultiScreenTwoActivity;
import com.cymemex.player.Activities.RecordingActivity;
import com.cymemex.player.Activities.SeriesCategoryActivity;
import com.cymemex.player.Activities.SettingActivity;
import com.cymemex.player.Fragments.MainDashboardFragment;
import com.cymemex.player.vpnFiles.VpnConnectionActivity;

// Entries of the main dashboard: 0 live TV, 1 movies, 2 series, 3 catch-up, 4 EPG guide,
// 5 multi-screen (two), 6 recordings, 7 account info, 8 settings, 9 VPN, 10 multi-screen (three).
public final class DashboardClickListener implements View.OnClickListener {
    public final MainDashboardFragment fragment;
    /**
     * Fixed at construction. It alone decides which screen opens.
     */
    public final int code;

    public DashboardClickListener(MainDashboardFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        Class<?> screen;
        // Any code outside 0-9, not only 10, falls to default and opens the three-screen view. A
        // new tile therefore needs its own case, or it will open that view too.
        switch (this.code) {
            case 0: screen = ChannelLiveActivity.class; break;
            case 1: screen = MovieStreamActivity.class; break;
            case 2: screen = SeriesCategoryActivity.class; break;
            case 3: screen = CatchUpActivity.class; break;
            case 4: screen = EpgCategoryActivity.class; break;
            case 5: screen = MultiScreenTwoActivity.class; break;
            case 6: screen = RecordingActivity.class; break;
            case 7: screen = AccountInfoActivity.class; break;
            case 8: screen = SettingActivity.class; break;
            case 9: screen = VpnConnectionActivity.class; break;
            default: screen = MultiScreenThreeActivity.class; break;
        }
        // requireContext throws if the fragment is no longer attached, so a click arriving after
        // detach fails here instead of starting a screen. The Intent carries no extras, so each
        // screen starts with only its own saved state.
        this.fragment.startActivity(new Intent(this.fragment.requireContext(), screen));
    }
}
