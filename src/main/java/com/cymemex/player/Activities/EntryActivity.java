/*
 * Forwards straight to SplashActivity and finishes itself in onCreate, so it never shows a screen
 * of its own.
 */
package com.cymemex.player.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class EntryActivity extends Activity {

    @Override
    public final void attachBaseContext(Context newBase){
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }
}
