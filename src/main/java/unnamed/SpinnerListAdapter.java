package unnamed;

import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/** A spinner's adapter as the dropdown list sees it (appcompat AppCompatSpinner.DropDownAdapter). */
public interface SpinnerListAdapter extends ListAdapter, SpinnerAdapter {
}
