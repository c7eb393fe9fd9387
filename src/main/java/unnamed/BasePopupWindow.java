/*
 * Shows a DropDownList of adapter items in a PopupWindow under anchorView. The list is created on
 * the first show, taking the adapter and click listener set up to then. A later setAdapter updates
 * the live list directly. modal, dropDownWidth and xOffset are read on every show, so changes
 * apply the next time it is called.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/** A list shown in a popup below an anchor view (appcompat ListPopupWindow). */
public class BasePopupWindow {
    public final Context context;
    public final PopupWindow popup;
    public View anchorView;
    public boolean modal;
    public AdapterView.OnItemClickListener touchInterceptor;
    public DropDownList dropDownList;
    public int dropDownWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int xOffset;
    private ListAdapter adapter;

    public BasePopupWindow(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this.context = context;
        this.popup = new PopupWindow(context, attributeSet, defStyleAttr);
    }

    public void setAdapter(ListAdapter listAdapter) {
        this.adapter = listAdapter;
        if (dropDownList != null) {
            dropDownList.setAdapter(listAdapter);
        }
    }

    public final void setPopupWidth(int width) {
        this.dropDownWidth = width;
    }

    /** Shows the popup under the anchor, or moves it there if it is already showing. */
    public void show() {
        if (dropDownList == null) {
            dropDownList = new DropDownList(context);
            dropDownList.setAdapter(adapter);
            // The listener is read only here, so setting touchInterceptor after the first show
            // does not reach the list.
            dropDownList.setOnItemClickListener(touchInterceptor);
            popup.setContentView(dropDownList);
        }
        popup.setFocusable(modal);
        popup.setWidth(dropDownWidth);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (popup.isShowing()) {
            // A height of -1 keeps the popup's current height while moving it to the anchor with
            // the new width and offset.
            popup.update(anchorView, xOffset, 0, dropDownWidth, -1);
        } else {
            popup.showAsDropDown(anchorView, xOffset, 0);
        }
    }

    public final void dismiss() {
        popup.dismiss();
    }
}
