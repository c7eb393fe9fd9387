package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** Item clicks by code. Code 0: a SpinnerPopupWindow row selects that spinner item, then closes the popup. */
public final class TouchInterceptor implements AdapterView.OnItemClickListener {
    public final int code;
    public final Object owner;

    public TouchInterceptor(int code, Object owner) {
        this.code = code;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SpinnerPopupWindow popup = (SpinnerPopupWindow) owner;
        popup.spinner.setSelection(position);
        if (popup.spinner.getOnItemClickListener() != null) {
            popup.spinner.performItemClick(view, position, popup.spinnerAdapter.getItemId(position));
        }
        popup.dismiss();
    }
}
