package unnamed;

import android.view.View;
import android.view.Window;

/** Stands for appcompat's ToolbarWidgetWrapper (copied internals): what its home-click listener reads. */
public final class MenuHolder {
    public Window.Callback callback;
    public boolean enabled;
    public View itemView;
    public CharSequence title;
}
