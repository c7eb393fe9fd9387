package unnamed;

import androidx.leanback.widget.PresenterSelector;

/** Picks the presenter for each grid row (leanback PresenterSelector). */
public abstract class RowPresenter extends PresenterSelector {
}
