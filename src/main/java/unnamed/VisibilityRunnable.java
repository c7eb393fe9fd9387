/*
 * When run, shows the owner's view for visibility 0 and hides it as INVISIBLE for any other value;
 * an INVISIBLE view still keeps its layout space.
 */
package unnamed;

import android.view.View;

public final class VisibilityRunnable implements Runnable {
    public final int visibility;
    public final VisibilityOwner owner;

    public VisibilityRunnable(VisibilityOwner visibilityOwner, int i) {
        this.visibility = i;
        this.owner = visibilityOwner;
    }

    @Override
    public final void run() {
        switch (this.visibility) {
            case 0:
                ((View) this.owner.view).setVisibility(View.VISIBLE);
                break;
            default:
                ((View) this.owner.view).setVisibility(View.INVISIBLE);
                break;
        }
    }
}
