/*
 * Tests the speed test screen. A run against the fake panel fills ping, download and upload and
 * turns the needle; a run against a closed port reports failure. The speed-to-progress mapping is
 * pinned at fixed points. runAgainst stores the target URL before the activity is built, taps
 * twice, and waits until the button is enabled again, which marks the end of the run.
 */
package com.cymemex.player.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymemex.player.AppFlow;
import com.cymemex.player.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import panel.PanelServer;
import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SpeetTestActivityTest {

    private static SpeetTestActivity runAgainst(String settingKey, String url) throws Exception {
        // commit writes synchronously, so the URL is in place before the activity is created and
        // reads it.
        AppSettings.getInstance(AppFlow.context()).prefs.edit().putString(settingKey, url).commit();
        SpeetTestActivity a = Robolectric.buildActivity(SpeetTestActivity.class).setup().get();
        a.testButton.performClick();
        a.testButton.performClick(); // ignored while the first run goes on
        AppFlow.idleUntil(a.testButton::isEnabled);
        return a;
    }

    @Test
    public void runAgainstPanelFillsValuesAndMovesNeedle() throws Exception {
        try (PanelServer panel = AppFlow.startPanel()) {
            SpeetTestActivity a = runAgainst("base_url", panel.baseUrl());
            assertEquals(a.getString(R.string.speed_test_done), a.messageText.getText().toString());
            assertTrue(a.pingText.getText().toString().endsWith(" ms"));
            assertTrue(a.downloadText.getText().toString().endsWith(" Mbps"));
            assertTrue(a.uploadText.getText().toString().endsWith(" Mbps"));
            // After a successful run the needle must have turned past -120 degrees.
            assertTrue(a.speedBarImage.getRotation() > -120);
            // 1 << 20 is 1,048,576 bytes; an exact match shows that the second tap started no
            // extra upload.
            assertEquals(1 << 20, panel.uploaded()); // one run, its whole upload
        }
    }

    @Test
    public void failedHostShowsItsMessage() throws Exception {
        // Starting and closing the panel leaves a base URL nothing listens on; stored as
        // speed_test_url, it makes the run fail and leaves download empty.
        PanelServer panel = AppFlow.startPanel();
        panel.close();
        SpeetTestActivity a = runAgainst("speed_test_url", panel.baseUrl());
        assertEquals(a.getString(R.string.speed_test_failed), a.messageText.getText().toString());
        assertEquals("", a.downloadText.getText().toString());
    }

    @Test
    public void speedToBarProgressMapsEachRangeAndClampsAbove100() {
        double[] speeds = {0, 0.5, 1, 5, 10, 20, 30, 40, 50, 75, 100, 101, 1000};
        // These are the expected bar values at each speed: anything above 100 Mbps is held at 240.
        // The first argument is null for every call.
        int[] expected = {0, 15, 30, 60, 90, 120, 150, 165, 180, 210, 240, 240, 240};
        for (int i = 0; i < speeds.length; i++) {
            assertEquals("speed " + speeds[i], expected[i], SpeetTestActivity.speedToBarProgress(null, speeds[i]));
        }
    }
}
