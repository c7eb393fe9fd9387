package com.cymemex.player.Activities;

import android.app.Activity;

/** First screen after EntryActivity: loads the app config and routes to sign-in or the main screen. */
public class SplashActivity extends Activity {
}
