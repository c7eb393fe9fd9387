/*
 * A CustomStyledPlayerView whose only change is the value hideCode returns. Both constructors end
 * in the parent's three-argument constructor with style 0.
 */
package com.cymemex.player.PlayerVlcSky;

import android.content.Context;
import android.util.AttributeSet;

import com.cymemex.player.CustomPlayerUI.CustomStyledPlayerView;

/** Player view of the "Sky" live player; same message line as CustomStyledPlayerView. */
public class CustomStyledPlayerViewSky extends CustomStyledPlayerView {
    public CustomStyledPlayerViewSky(Context context) {
        this(context, null);
    }

    public CustomStyledPlayerViewSky(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected int hideCode() {
        return 8;
    }
}
