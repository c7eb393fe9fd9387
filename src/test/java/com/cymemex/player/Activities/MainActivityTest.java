/*
 * Clicks every dashboard entry of MainActivity in turn and checks that each starts its own screen.
 * The entries and screens are parallel arrays matched by index, so both must keep the same length
 * and order.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.cymemex.player.R;
import com.cymemex.player.vpnFiles.VpnConnectionActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void eachDashboardEntryStartsItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] entries = {R.id.dashLive, R.id.dashMovies, R.id.dashSeries, R.id.dashCatchUp, R.id.dashEpg,
                R.id.dashMultiScreen, R.id.dashRecordings, R.id.dashAccount, R.id.dashSettings, R.id.dashVpn, R.id.dashMultiScreen3};
        Class<?>[] screens = {ChannelLiveActivity.class, MovieStreamActivity.class, SeriesCategoryActivity.class,
                CatchUpActivity.class, EpgCategoryActivity.class, MultiScreenTwoActivity.class, RecordingActivity.class,
                AccountInfoActivity.class, SettingActivity.class, VpnConnectionActivity.class, MultiScreenThreeActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // getNextStartedActivity pops the intent of the click just made, so one activity
            // instance can serve every entry without earlier intents getting in the way.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
