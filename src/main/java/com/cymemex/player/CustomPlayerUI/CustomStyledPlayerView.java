/*
 * Extends the double-tap player view with a timed message line and a surface zoom. Each
 * setCustomErrorMessage call cancels the pending hideMessageRunnable and posts it again, so a
 * message disappears 1.5 s after the latest one. hideCode lets a subclass choose which
 * RetryPlayTask code builds that runnable.
 */
package com.cymemex.player.CustomPlayerUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cymemex.player.CustomPlayerUI.dtpv.DoubleTapPlayerView;
import com.google.android.exoplayer2.ui.R;

import unnamed.RetryPlayTask;

/**
 * The player's view: double-tap seeking, a short-lived message line (seek target, volume...) in
 * the error-message slot, and a zoom for resize mode 4.
 */
public class CustomStyledPlayerView extends DoubleTapPlayerView {
    private static final long MESSAGE_MS = 1500L;

    public final TextView errorMessageView;
    // Clears the message; re-posted by each new message.
    public final Runnable hideMessageRunnable;

    public CustomStyledPlayerView(Context context) {
        this(context, null);
    }

    public CustomStyledPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStyledPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        errorMessageView = findViewById(R.id.exo_error_message);
        hideMessageRunnable = new RetryPlayTask(hideCode(), this);
    }

    // RetryPlayTask code that clears this view's message (8 for the Sky variant).
    protected int hideCode() {
        return 7;
    }

    @Override
    public void setCustomErrorMessage(CharSequence message) {
        super.setCustomErrorMessage(message);
        removeCallbacks(hideMessageRunnable);
        // A null message schedules no hide.
        if (message != null) postDelayed(hideMessageRunnable, MESSAGE_MS);
    }

    /** Marks the message line as highlighted (e.g. a warning). */
    public void setHighlight(boolean highlight) {
        if (errorMessageView != null) errorMessageView.setActivated(highlight);
    }

    /** Zooms the video surface. */
    public void setScale(float scale) {
        View surface = getVideoSurfaceView();
        // Both axes get the same factor, so the picture keeps its aspect ratio; without a surface
        // view nothing changes.
        if (surface != null) {
            surface.setScaleX(scale);
            surface.setScaleY(scale);
        }
    }
}
