/*
 * Intercepts touches ahead of StyledPlayerView when double-tap seeking is on. onTouchEvent feeds
 * the GestureDetector only while doubleTapEnabled is set, and a double tap calls seekByTap. When
 * that returns false, the event goes on to the normal handling.
 */
package com.cymemex.player.CustomPlayerUI.dtpv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

/**
 * Player view with double-tap seeking (modified copy of the DoubleTapPlayerView library): while
 * enabled, a double tap on the left third seeks back 10 s, on the right third forward 10 s.
 */
public class DoubleTapPlayerView extends StyledPlayerView {

    private static final long SEEK_MS = 10_000L;

    private boolean doubleTapEnabled;
    private final GestureDetector gestureDetector;

    public DoubleTapPlayerView(Context context) {
        this(context, null);
    }

    public DoubleTapPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleTapPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return seekByTap(e.getX());
            }
        });
    }

    public final void setDoubleTapEnabled(boolean enabled) {
        this.doubleTapEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only consumed events stop here; everything else, and every event while disabled, reaches
        // StyledPlayerView.
        if (this.doubleTapEnabled && this.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** The middle third is left to the controller. */
    private boolean seekByTap(float x) {
        Player player = getPlayer();
        int width = getWidth();
        // Trace with width 900: x ≤ 300 seeks back, x ≥ 600 seeks forward, and 300 < x < 600
        // returns false. A view not yet laid out (width 0) or one with no player also returns
        // false.
        if (player == null || width <= 0 || (x > width / 3f && x < width * 2f / 3f)) {
            return false;
        }
        // From 5 s a backward seek gives −5 s, clamped to 0 below. From 55 s in a 60 s item a
        // forward seek gives 65 s, clamped to 60 s. With an unknown duration (C.TIME_UNSET) only
        // the lower clamp applies.
        long target = player.getCurrentPosition() + (x <= width / 3f ? -SEEK_MS : SEEK_MS);
        long duration = player.getDuration();
        if (duration != C.TIME_UNSET) {
            target = Math.min(target, duration);
        }
        player.seekTo(Math.max(0L, target));
        return true;
    }
}
