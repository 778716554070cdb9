/*
 * Edit text whose XML attributes set how many digits may come before and after the decimal point.
 * Each constructor runs the superclass first and then setCustomDigitSize, which reads both limits
 * and installs a single DecimalDigitsInputFilter. When the view is built from code without
 * attributes, no filter is added.
 */
package com.valvinia.commonbankappservices.customfonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.DecimalDigitsInputFilter;
import com.valvinia.mobile.ui.customfonts.FontableEditText;
import com.valvinia.mobile.utils.LogUtils;

public class DecimalEditText extends FontableEditText {

    private final String TAG = "DecimalEditText";

    public DecimalEditText(Context context) {
        super(context);

        // There are no attributes here, so setCustomDigitSize adds no filter and input is not
        // limited by this class.
        setCustomDigitSize(this, context, null);
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setCustomDigitSize(this, context, attrs);
    }

    public DecimalEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setCustomDigitSize(this, context, attrs);
    }

    /**
     * Limits the digits before and after the decimal point as specified in the xml
     *
     * @param textViewOrButton - TextView or Button instance
     * @param ctx              - The context
     * @param attrs            - The attributes of the XML tag that is inflating the view.
     */
    private void setCustomDigitSize(View textViewOrButton, Context ctx, AttributeSet attrs) {
        LogUtils.d(TAG, "setCustomDigitSize");
        if (attrs != null) {
            TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.DecimalDigitsInputFilter);
            // Both attributes must hold integer text. If one is absent, getString yields null and
            // parseInt throws NumberFormatException, which aborts construction of the view.
            int beforZero = Integer.parseInt(typedArray.getString(R.styleable.DecimalDigitsInputFilter_digitsBeforZero));
            int afterZero = Integer.parseInt(typedArray.getString(R.styleable.DecimalDigitsInputFilter_digitsAfterZero));

            InputFilter[] FilterArray = new InputFilter[1];

            FilterArray[0] = new DecimalDigitsInputFilter(beforZero, afterZero);
            // setFilters replaces the whole filter list, so any filter set earlier, such as an XML
            // length limit, is dropped in favour of this one.
            setFilters(FilterArray);

            typedArray.recycle();
        }
    }
}
