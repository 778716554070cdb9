/*
 * A drop-down text field with a fixed look: right-aligned text, set padding, a custom drop-down
 * background and a font loaded from the app's assets. Its suggestions come from a list wrapped in
 * NewDesignAutoCompleteAdapter. It also tells an optional EditTextKeyboardListener when the
 * keyboard opens and closes, using isKeyboarShown so that each show is matched by one hide.
 * Pressing Back or the Done action ends the cycle through addHyphenToPhoneNumber, which reformats
 * a 10-digit number, refocuses the field and closes the drop-down.
 */
package com.valvinia.mobile.ui.custom.autocomplete;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customlisteners.EditTextKeyboardListener;

import java.util.List;

/**
 * Custom {@link AutoCompleteTextView} with the common new design.
 */
public class NewDesignAutoComplete extends AutoCompleteTextView {

    /**
     * Adapter which the control is going to use to inflate the dropdown and fill it
     */
    private NewDesignAutoCompleteAdapter mAdapter;


   private EditTextKeyboardListener mListener;

    /**
     * Set true by the first touch and false by Back or Done, so each listener callback fires once
     * per keyboard cycle.
     */
    private boolean isKeyboarShown = false;

    public NewDesignAutoComplete(Context context) {
        super(context);
        init(context, null);
    }

    public NewDesignAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NewDesignAutoComplete(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Called by all three constructors; the left padding uses a different dimension from the top,
     * right and bottom.
     */
    protected void init(Context context, AttributeSet attrs) {
        Resources r = getResources();
        int margin = r.getDimensionPixelSize(R.dimen.notification_subtext_size);
        this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.setPadding(r.getDimensionPixelSize(R.dimen.abc_dialog_padding_top_material),margin,margin,margin);
        this.setClickable(true);
        this.setDropDownBackgroundDrawable(ContextCompat.getDrawable(context,R.drawable.new_design_field));
        this.setTypeface(Typeface.createFromAsset(getResources()
                .getAssets(), "fonts/BranotecM.TTF"));

    }

    /**
     * Each call replaces the adapter, and a non-empty list also fills the field with its first
     * item's toString.
     */
    public <T> void attachDataSource(@NonNull List<T> dataset) {
        this.mAdapter = new NewDesignAutoCompleteAdapter(getContext(), dataset);
        if(dataset.size() > 0) {
        	setText(dataset.get(0).toString());
        }
        this.setAdapter(mAdapter);
    }

    /**
     * The width is in pixels, as in setDropDownWidth.
     */
    public void setPopupWidth(int width){
        this.setDropDownWidth(width);
    }
    /**
     * Passes the value straight to the superclass.
     */
    @Override
    public void setDropDownAnchor(int id) {
        super.setDropDownAnchor(id);
    }

    @Override
    public void setDropDownVerticalOffset(int offset) {
        super.setDropDownVerticalOffset(offset);
    }

    @Override
    public void setDropDownHorizontalOffset(int offset) {
        super.setDropDownHorizontalOffset(offset);
    }

    /**
     * Passing null turns callbacks off, and the flag is not reset here.
     */
    public void setOnKeyboardListener(EditTextKeyboardListener eventListener){
        mListener = eventListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first touch after a hide fires the callback: three taps in a row give one
        // onKeyboardShow.
        if(!isKeyboarShown && mListener != null) {
            isKeyboarShown = true;
            mListener.onKeyboardShow();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees Back before the input method handles it. Only the key code is checked,
        // so the down and up events both run the method; the second run finds the flag false and
        // fires no second hide.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            addHyphenToPhoneNumber();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Other editor actions go to the superclass without any reformatting.
        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            addHyphenToPhoneNumber();
        }
        super.onEditorAction(actionCode);
    }

    private void addHyphenToPhoneNumber() {
        String phone = getText().toString();
        if(isKeyboarShown && mListener != null) {
            isKeyboarShown = false;
            mListener.onKeyboardHide();
        }

        // Worked examples: "0521234567" becomes "052-1234567", and "05-21234567" is stripped to 10
        // digits and then hyphenated the same way. "05-2-123456" is stripped to 9 characters and
        // set without any hyphen.
        if(phone.length() == 11 && phone.contains("-")) {
            phone = phone.replace("-","");
            if(!TextUtils.isEmpty(phone) && phone.length() == 10) {
                phone = phone.substring(0,3)+"-"+phone.substring(3,phone.length());
            }
        }
        else if (phone.length() == 10 && !phone.contains("-")) {
            phone = phone.substring(0,3)+"-"+phone.substring(3,phone.length());
        }
        // The text is always set again, even when unchanged, and then the field is refocused and
        // the suggestion list closed.
        this.setText(phone);
        requestFocus();
        this.dismissDropDown();

    }

}
