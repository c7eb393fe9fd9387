/*
 * Robolectric tests of the OpenVPN, WireGuard and IKEv2 screens, using the profiles that the
 * panel's app config supplies. setUp starts a panel and follows a fresh install from the entry
 * screen to the sign-in screen. Every screen is built through build, which records its controller
 * in screens so tearDown can destroy it. The helpers go together: open clicks a button and builds
 * the screen it starts, profile returns the first listed profile button, and confirm and yes check
 * and accept the latest dialog.
 */
package com.cymemex.player.vpnFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymemex.player.Activities.EntryActivity;
import com.cymemex.player.Activities.MainActivity;
import com.cymemex.player.AppFlow;
import com.cymemex.player.R;
import com.wireguard.android.backend.GoBackend;

import de.blinkt.openvpn.core.OpenVPNService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import panel.PanelServer;
import unnamed.PreferencesHolder;

/** VPN profiles from the app config, connect, state, disconnect against the device-VPN stand-ins (issue 16). */
@RunWith(RobolectricTestRunner.class)
public class VpnTest {
    private PanelServer panel;
    private Activity signIn;
    // Screens of this test, destroyed after it: a live one would be recreated in a later test (night mode).
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        panel = AppFlow.startPanel();
        // A fresh install: the splash stores the config's profile lists and opens the sign-in screen.
        signIn = next(next(build(new Intent(AppFlow.context(), EntryActivity.class))));
    }

    @After
    public void tearDown() {
        // Screens are destroyed in the order they were built.
        for (ActivityController<? extends Activity> screen : screens) screen.pause().stop().destroy();
        panel.close();
    }

    private Activity build(Intent intent) throws Exception {
        // The controller is recorded before anything else can fail, so tearDown always reaches it.
        screens.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
        return screens.get(screens.size() - 1).get();
    }

    /** Waits until the activity starts another one, then creates and shows that one (as AppFlow.next). */
    private Activity next(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // This waits as AppFlow.next does, but builds the screen through build so it is recorded
        // in screens.
        AppFlow.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return build(started[0]);
    }

    private static Button profile(Activity screen, String name) {
        // Only the first child is checked, and the name assertion fails at once if the list order
        // differs.
        Button button = (Button) ((LinearLayout) screen.findViewById(R.id.ll_vpn_profiles)).getChildAt(0);
        assertEquals(name, button.getText().toString());
        return button;
    }

    private Activity open(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        return next(from);
    }

    private static Dialog confirm(String text) {
        // ShadowDialog returns the dialog shown most recently; its description must match the
        // expected question.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(text, ((TextView) dialog.findViewById(R.id.tv_description)).getText().toString());
        return dialog;
    }

    private static void yes(Dialog dialog) {
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openVpnConnectsShowsStateAndStatsAndDisconnectsAfterAsking() throws Exception {
        // The VPN screen is reached from the sign-in screen, without signing in.
        VpnConnectionActivity vpn = (VpnConnectionActivity) open(signIn, R.id.rl_bt_vpn);
        profile(vpn, "Home OpenVPN").performClick();
        AppFlow.idleUntil(() -> vpn.stateText.getText().toString().equals("CONNECTED"));
        assertEquals("Home OpenVPN", OpenVPNService.profileName);
        // Right after connecting, the expected stats are a zero duration and zero traffic.
        assertEquals(vpn.getString(R.string.vpn_stats, "00:00:00", "0", "0 B", "0 B"), vpn.statsText.getText().toString());

        vpn.findViewById(R.id.btn_vpn_disconnect).performClick();
        // Answering No leaves the connection up, so the profile name is unchanged.
        confirm(vpn.getString(R.string.vpn_disconnect_confirm)).findViewById(R.id.btn_no).performClick();
        assertEquals("Home OpenVPN", OpenVPNService.profileName);
        vpn.findViewById(R.id.btn_vpn_disconnect).performClick();
        yes(confirm(vpn.getString(R.string.vpn_disconnect_confirm)));
        AppFlow.idleUntil(() -> vpn.stateText.getText().toString().equals("DISCONNECTED"));
        assertNull(OpenVPNService.profileName);
    }

    @Test
    public void wireGuardImportsOrListsAProfileConnectsAndDisconnects() throws Exception {
        Activity vpn = open(build(new Intent(AppFlow.context(), MainActivity.class)), R.id.dashVpn);
        WireGuardActivity wg = (WireGuardActivity) open(vpn, R.id.btn_vpn_wireguard);
        wg.findViewById(R.id.btn_wg_import_url).performClick();
        assertTrue(wg.importDialog.isShowing());
        View importButton = wg.importDialog.findViewById(R.id.btn_wg_import);
        // With the URL field empty, only the enter-a-URL toast appears.
        importButton.performClick();
        assertEquals(wg.getString(R.string.wg_please_enter_url), ShadowToast.getTextOfLatestToast());
        // An unknown path ends in the import-failed toast, with the progress view hidden and no
        // screen started.
        wg.urlInput.setText(panel.baseUrl() + "/wg/nowhere");
        importButton.performClick();
        AppFlow.idleUntil(() -> wg.getString(R.string.wg_import_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, wg.progressView.getVisibility());
        assertNull(shadowOf(wg).peekNextStartedActivity());

        wg.urlInput.setText(panel.baseUrl() + "/wg/travel");
        importButton.performClick();
        WireGuardConnectionActivity travel = (WireGuardConnectionActivity) next(wg);
        assertTrue(travel.profile.getConfig().contains("Endpoint = 127.0.0.1:51821"));
        // Starting the profile stores its name in the preferences and adds a running tunnel to
        // GoBackend.
        travel.findViewById(R.id.btn_wg_start).performClick();
        assertEquals("travel", PreferencesHolder.getInstance(wg).prefs.getString("wg_connected_profile_name", ""));
        assertTrue(new GoBackend(wg).getRunningTunnelNames().contains("travel"));
        // Pressing connect on a connected profile asks first, and yes stops the tunnel.
        travel.findViewById(R.id.btn_wg_connect).performClick();
        yes(confirm(wg.getString(R.string.wg_connection_close_confirm)));
        assertFalse(travel.connected);
        assertTrue(new GoBackend(wg).getRunningTunnelNames().isEmpty());

        // Connected to "travel", the listed profile chosen: the button disconnects at once.
        travel.findViewById(R.id.btn_wg_start).performClick();
        // The latest dialog is noted here; the equality check below shows that no new dialog was
        // opened.
        Dialog asked = ShadowDialog.getLatestDialog();
        profile(wg, "Home WG").performClick();
        WireGuardConnectionActivity home = (WireGuardConnectionActivity) next(wg);
        // The Home WG screen reports the travel profile as the connected one.
        assertEquals(home.getString(R.string.wg_status_connected, "travel"), ((TextView) home.findViewById(R.id.tv_wg_status)).getText().toString());
        // On this screen, connect disconnects at once: no question is asked, and the stored
        // profile name becomes empty.
        home.findViewById(R.id.btn_wg_connect).performClick();
        assertEquals(asked, ShadowDialog.getLatestDialog());
        assertFalse(home.connected);
        assertEquals("", PreferencesHolder.getInstance(wg).prefs.getString("wg_connected_profile_name", ""));
    }

    @Test
    public void ikev2ConnectsAfterAskingAndShowsTheState() throws Exception {
        Activity vpn = open(build(new Intent(AppFlow.context(), MainActivity.class)), R.id.dashVpn);
        IKEv2ConnectionActivity ike = (IKEv2ConnectionActivity) open(vpn, R.id.btn_vpn_ikev2);
        profile(ike, "Home IKEv2").performClick();
        // Connecting asks with the profile's name in the question, and the state text names both
        // the profile and CONNECTED.
        yes(confirm(ike.getString(R.string.ikev2_connect_confirm, "Home IKEv2")));
        assertEquals(ike.getString(R.string.ikev2_state, "Home IKEv2", "CONNECTED"), ike.stateText.getText().toString());
    }
}
