/*
 * An AutoCompleteTextView that offers suggestions after the first typed character and measures its
 * height unspecified. It folds its content description and text into accessibility announcements.
 * It also reports the back key to a listener before the input method handles it. The listener is
 * optional and set after construction; without one, the back key passes through unchanged.
 */
package com.valvinia.mobile.ui.wizard.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AutoCompleteTextView;

import com.valvinia.mobile.ui.customfonts.FontUtils;

public class WizardAutoCompleteTextView extends AutoCompleteTextView {

    /**
     * Single callback, fired when the back key is released while this view receives pre-IME key
     * events.
     */
    public interface OnKeybaordBackPressedListener {
        void onBackPressed();
    }

    /**
     * May stay null, in which case onKeyPreIme only defers to the parent.
     */
    private OnKeybaordBackPressedListener mOnKeybaordBackPressedListener;

    public WizardAutoCompleteTextView(Context context) {
        super(context);
        initView();
    }

    public WizardAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both constructors call this, so a threshold of 1 starts filtering as soon as one character
     * is typed.
     */
    private void initView() {
        this.setThreshold(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height is always measured unspecified
        super.onMeasure(widthMeasureSpec, 0);
    }

    public void setFont(String font) {
        FontUtils.setCustomFont(this, getContext(), font);
    }

    @Override
    public void setThreshold(int threshold) {
        super.setThreshold(threshold);
    }

    /**
     * With description Bank and text 12, the announcement is "Bank 12.". With only the description
     * it is "Bank.". With no description, the event keeps whatever the parent set.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        if (!TextUtils.isEmpty(getContentDescription()) && !TextUtils.isEmpty(getText()))
            event.setContentDescription(getContentDescription() + " " + getText() + ".");
        else if (!TextUtils.isEmpty(getContentDescription()))
            event.setContentDescription(getContentDescription() + ".");
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // Same rules as the event, but the node's text is set as well, so both read the combined
        // string.
        super.onInitializeAccessibilityNodeInfo(info);
        if (!TextUtils.isEmpty(getContentDescription()) && !TextUtils.isEmpty(getText())) {
            info.setContentDescription(getContentDescription() + " " + getText() + ".");
            info.setText(getContentDescription() + " " + getText() + ".");
        } else if (!TextUtils.isEmpty(getContentDescription())) {
            info.setContentDescription(getContentDescription() + ".");
            info.setText(getContentDescription() + ".");
        }
    }

    public void setOnKeyboardBackPressedListener(OnKeybaordBackPressedListener lis) {
        mOnKeybaordBackPressedListener = lis;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean retVal;
        // The listener fires only on ACTION_UP, so once per press. Both branches then pass the
        // event on to the parent's pre-IME handling and return its result, so the listener does
        // not consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mOnKeybaordBackPressedListener != null) {
                mOnKeybaordBackPressedListener.onBackPressed();
            }
            retVal = super.onKeyPreIme(keyCode, event);
        } else {
            retVal = super.onKeyPreIme(keyCode, event);
        }

        return retVal;
    }

}
