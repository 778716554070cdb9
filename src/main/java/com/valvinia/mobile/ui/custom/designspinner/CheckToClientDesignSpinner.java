package com.valvinia.mobile.ui.custom.designspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The picker of a cheque book's delivery method (to my branch, to another branch, to my address), whose rows
 * CheckToClientDesignSpinnerBaseAdapter draws.
 */
public class CheckToClientDesignSpinner extends LinearLayout {

    public CheckToClientDesignSpinner(Context context) {
        super(context);
    }

    public CheckToClientDesignSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
