/*
 * Operations the spinner uses to drive its dropdown: adapter, hint text, horizontal offset, and
 * showing it with a text direction and alignment.
 */
package unnamed;

import android.widget.ListAdapter;

/** A spinner's dropdown (appcompat AppCompatSpinner.SpinnerPopup). */
public interface PopupCallbacks {
    CharSequence getHintText();

    void setAdapter(ListAdapter listAdapter);

    void setHintText(CharSequence charSequence);

    void setHorizontalOffset(int offset);

    void showDropDown(int textDirection, int textAlignment);
}
