/*
 * Drop-down popup for an AppCompatSpinner, anchored to the spinner and shown modal and focusable.
 * showDropDown sizes and offsets the popup through updatePopupPosition, shows it, then marks the
 * spinner's current selection as checked in the list. On the first show only, it adds a global
 * layout listener to the spinner and a dismiss listener that is handed that layout listener. Hint
 * text, horizontal offset and the adapter are only stored for these calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatSpinner;

public final class SpinnerPopupWindow extends BasePopupWindow implements PopupCallbacks {
    public int horizontalOffset;
    public final AppCompatSpinner spinner;
    public CharSequence hintText;
    public SpinnerListAdapter spinnerAdapter;
    public final Rect tempRect = new Rect();

    public SpinnerPopupWindow(
            AppCompatSpinner appCompatSpinner,
            Context context,
            AttributeSet attributeSet,
            int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.spinner = appCompatSpinner;
        this.anchorView = appCompatSpinner;
        this.modal = true;
        this.popup.setFocusable(true);
        this.touchInterceptor = new TouchInterceptor(0, this);
    }

    @Override
    public final CharSequence getHintText() {
        return this.hintText;
    }

    @Override
    public final void setAdapter(ListAdapter listAdapter) {
        super.setAdapter(listAdapter);
        this.spinnerAdapter = (SpinnerListAdapter) listAdapter;
    }

    @Override
    public final void setHintText(CharSequence charSequence) {
        this.hintText = charSequence;
    }

    @Override
    public final void setHorizontalOffset(int i) {
        this.horizontalOffset = i;
    }

    @Override
    public final void showDropDown(int i, int i2) {
        PopupWindow popupWindow = this.popup;
        // Read before show(), so the listeners below are added only when the popup was hidden, not
        // on every re-show.
        boolean showing = popupWindow.isShowing();
        updatePopupPosition();
        // Mode 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, so the popup does not make room for the
        // soft keyboard.
        popupWindow.setInputMethodMode(2);
        show();
        DropDownList demoterView = this.dropDownList;
        // Choice mode 1 is single choice, so setItemChecked below marks exactly the spinner's
        // selected row.
        demoterView.setChoiceMode(1);
        demoterView.setTextDirection(i);
        demoterView.setTextAlignment(i2);
        AppCompatSpinner appCompatSpinner = this.spinner;
        int selectedItemPosition = appCompatSpinner.getSelectedItemPosition();
        if (popupWindow.isShowing() && demoterView != null) {
            demoterView.setListSelectionHidden(false);
            demoterView.setSelection(selectedItemPosition);
            if (demoterView.getChoiceMode() != 0) {
                demoterView.setItemChecked(selectedItemPosition, true);
            }
        }
        if (showing) {
            return;
        }
        ViewTreeObserver viewTreeObserver = appCompatSpinner.getViewTreeObserver();
        if (viewTreeObserver != null) {
            LayoutListener br = new LayoutListener(2, this);
            viewTreeObserver.addOnGlobalLayoutListener(br);
            DismissListener brVar = new DismissListener(this, br);
            popupWindow.setOnDismissListener(brVar);
        }
    }

    public final void updatePopupPosition() {
        PopupWindow popupWindow = this.popup;
        Drawable background = popupWindow.getBackground();
        int width;
        int i2;
        AppCompatSpinner appCompatSpinner = this.spinner;
        if (background != null) {
            background.getPadding(this.tempRect);
            boolean sdkFlag = ViewLayoutUtils.sdkFlag;
            int layoutDirection = appCompatSpinner.getLayoutDirection();
            Rect rect = this.tempRect;
            // Shifts the popup by the background padding so its visible edge lines up: by the
            // right padding in RTL (direction 1), otherwise left by the left padding.
            i2 = layoutDirection == 1 ? rect.right : -rect.left;
        } else {
            Rect rect2 = this.tempRect;
            width = 0;
            rect2.right = width;
            this.tempRect.left = width;
            i2 = 0;
        }
        int paddingLeft = appCompatSpinner.getPaddingLeft();
        int paddingRight = appCompatSpinner.getPaddingRight();
        int width2 = appCompatSpinner.getWidth();
        int i3 = appCompatSpinner.getDropDownWidth();
        // -2 is WRAP_CONTENT, -1 MATCH_PARENT, and any other value is a fixed width in pixels.
        if (i3 == -2) {
            // AppCompatSpinner's content measurement is package-private, so the content width is
            // not measured here and wrap falls back to the spinner's inner width below.
            int a = 0;
            int i4 = appCompatSpinner.getContext().getResources().getDisplayMetrics().widthPixels;
            Rect rect3 = this.tempRect;
            // Cap is screen width minus background padding; a 1080 pixel screen with 8 pixels per
            // side gives 1064.
            int i5 = (i4 - rect3.left) - rect3.right;
            if (a > i5) {
                a = i5;
            }
            // With a spinner 400 wide and 16 padding on each side, the wrap case gives max(0, 368)
            // = 368.
            setPopupWidth(Math.max(a, (width2 - paddingLeft) - paddingRight));
        } else if (i3 == -1) {
            setPopupWidth((width2 - paddingLeft) - paddingRight);
        } else {
            setPopupWidth(i3);
        }
        boolean sdkFlag = ViewLayoutUtils.sdkFlag;
        // Example: width 400, padding 16 per side, popup 368, offset 0 and 8 padding on each side
        // of the background give 400-16-368-0+8 = 24 in RTL and 16+0-8 = 8 otherwise.
        if (appCompatSpinner.getLayoutDirection() == 1) {
            width = (((width2 - paddingRight) - this.dropDownWidth) - this.horizontalOffset) + i2;
        } else {
            width = paddingLeft + this.horizontalOffset + i2;
        }
        this.xOffset = width;
    }
}
