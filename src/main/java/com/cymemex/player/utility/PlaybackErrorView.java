/*
 * Shows a centred, vertical error panel that stays hidden until show() is called with a message
 * and an optional retry action. show() stores the message and the retry, derives showRetry from
 * whether a retry was given, and then update() pushes that state into the views and makes the
 * panel visible. Retry hides the panel and then runs the stored action. Back finishes the hosting
 * Activity.
 */
package com.cymemex.player.utility;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymemex.player.R;

import unnamed.RetryPlayTask;

/** Playback error panel over the video: the message, Retry (when a retry is offered) and Back. */
public class PlaybackErrorView extends LinearLayout {
    public final TextView messageView;
    public final Button retryButton;
    public final Button primaryButton;
    /**
     * This is a boxed Boolean, so it may be null; update() reads it with Boolean.TRUE.equals,
     * which treats null like false.
     */
    public Boolean showRetry = Boolean.FALSE;
    public CharSequence message;
    public Runnable retryAction;

    public PlaybackErrorView(Context context) {
        this(context, null);
    }

    public PlaybackErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        retryButton = new Button(context);
        retryButton.setText(R.string.playback_retry);
        primaryButton = new Button(context);
        primaryButton.setText(R.string.playback_back);
        addView(messageView);
        addView(retryButton);
        addView(primaryButton);
        retryButton.setOnClickListener(v -> {
            // The panel is hidden before the action runs, so a retry that fails again can call
            // show() and make the panel visible once more.
            setVisibility(GONE);
            if (retryAction != null) retryAction.run();
        });
        primaryButton.setOnClickListener(v -> {
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
        setVisibility(GONE);
    }

    /** Shows the message; a non-null retry offers the Retry button. */
    public void show(CharSequence message, Runnable retry) {
        this.message = message;
        this.retryAction = retry;
        this.showRetry = retry != null;
        update();
        post(new RetryPlayTask(26, this));
    }

    /** Applies the current message and retry state to the views. */
    public void update() {
        messageView.setText(message);
        retryButton.setVisibility(Boolean.TRUE.equals(showRetry) ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }
}
