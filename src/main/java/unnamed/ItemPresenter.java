package unnamed;

import androidx.leanback.widget.ObjectAdapter;

/** The items a BaseGridFragment shows (leanback ObjectAdapter). */
public abstract class ItemPresenter extends ObjectAdapter {
}
