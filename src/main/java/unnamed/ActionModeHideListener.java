/*
 * Finishes an action bar overlay animation, with mode choosing the cleanup to run. Mode 0 ends a
 * hide: it undoes content translation when the host animates content, hides the container, ends
 * its transitioning state and clears the current animator. It then gives the action mode to the
 * callback and clears both fields, and refreshes the overlay layout if there is one. Any other
 * mode only clears the animator and requests a new layout.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import java.util.WeakHashMap;

public final class ActionModeHideListener extends AnimationListenerBase
{
    public final int mode;
    public final ActionBarOverlayHost host;

    public ActionModeHideListener(final ActionBarOverlayHost host, final int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onEnd() {
        switch (this.mode) {
            default: {
                final ActionBarOverlayHost host = this.host;
                host.currentAnimator = null;
                host.container.requestLayout();
                break;
            }
            case 0: {
                final ActionBarOverlayHost host2 = this.host;
                if (host2.animateContent) {
                    final View content = host2.contentView;
                    if (content != null) {
                        content.setTranslationY(0.0f);
                        host2.container.setTranslationY(0.0f);
                    }
                }
                host2.container.setVisibility(View.GONE);
                host2.container.setTransitioning(false);
                host2.currentAnimator = null;
                final ActionModeCallback callback = host2.modeCallback;
                if (callback != null) {
                    callback.onDestroyActionMode(host2.actionMode);
                    // The callback is notified before the fields are cleared, so it receives the
                    // action mode that is ending.
                    host2.actionMode = null;
                    host2.modeCallback = null;
                }
                final ActionBarOverlayLayout overlay = host2.overlayLayout;
                if (overlay != null) {
                    final WeakHashMap views = ViewTagCache.viewMap;
                    ViewCompatHelper.refresh(overlay);
                    break;
                }
                break;
            }
        }
    }
}
