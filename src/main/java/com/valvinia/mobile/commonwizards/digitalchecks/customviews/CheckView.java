/*
 * Draws a single cheque face: it inflates the check_view layout, looks up its text and image
 * children in onFinishInflate, and offers setters that put payee, amount, date, account and
 * signature data into them. When the view is built from XML, a text size and color read from its
 * styled attributes are applied once the children are found; code can call setRelativeTextSize
 * instead. Every text size comes from one base size through fixed ratios in setTextSizes. Saved
 * state holds only the parent's state, wrapped in a Bundle.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.customviews;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.utils.LogUtils;

public class CheckView extends LinearLayout {

    /**
     * Bundle key under which the parent's saved state is wrapped on save and unwrapped on restore.
     */
    private static final String SUPER_CLASS_STATE = "DIGITAL_CHECK_SUPER_CLASS_STATE";

    private ImageView mUserSignature;
    private FontableTextView mUserData;
    private FontableTextView mBankData;
    private FontableTextView mPaidToText;
    private FontableTextView mPaidToName;
    private FontableTextView mCheckAmountText;
    private FontableTextView mCheckAmountNumber;
    private FontableTextView mCheckDateDay;
    private FontableTextView mCheckDateMonth;
    private FontableTextView mCheckDateYear;
    private FontableTextView mCheckAccountNumberText;
    private FontableTextView mCheckBankNumberText;
    private FontableTextView mCheckNumberText;
    private ImageView mLamutavImg;

    private FontableTextView mCheckAmountNumberShekelSign;
    private FontableTextView mCheckAmountTextShekelSign;

    private ColorStateList mColor;
    /**
     * -1 means no size was given; setValues applies the size only when it is positive.
     */
    private float mTextSize = -1;
    /**
     * True only for the XML constructors. It gates setValues, so a view built in code keeps the
     * layout's own sizes and colors.
     */
    private boolean mHasAttrs = false;

    private FontableTextView mCheckDateStaticText;
    private FontableTextView mCheckSignatureStaticText;
    private FontableTextView mCheckBnhpEnglishStaticText;
    private FontableTextView mCheckBnhpHebrewStaticText;
    private FontableTextView mCheckAccountNumberStaticText;
    private FontableTextView mCheckBankNumberStaticText;
    private FontableTextView mCheckNumberStaticText;

    /**
     * @param context of the application
     */
    public CheckView(Context context) {
        super(context);
        initializeViews(context);
        // A code-built instance is not inflated from XML, so onFinishInflate is called directly to
        // fill the fields; mHasAttrs is false, so no styles are applied.
        onFinishInflate();
    }

    /**
     * @param context of the application
     * @param attrs   set of attributes that can set the check view
     *                parameters from XML
     */
    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHasAttrs = true;
        // Styles are read before inflation, so the values are ready when the framework later calls
        // onFinishInflate.
        initStyles(context, attrs);
        initializeViews(context);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHasAttrs = true;
        initStyles(context, attrs);
        initializeViews(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mUserData = (FontableTextView) findViewById(R.id.user_data);
        mBankData = (FontableTextView) findViewById(R.id.bank_data);
        mPaidToName = (FontableTextView) findViewById(R.id.paid_to_name);
        mCheckAmountNumber = (FontableTextView) findViewById(R.id.check_amount_number);
        mCheckAmountText = (FontableTextView) findViewById(R.id.check_amount_text);
        mCheckDateDay = (FontableTextView) findViewById(R.id.check_date_day);
        mCheckDateMonth = (FontableTextView) findViewById(R.id.check_date_month);
        mCheckDateYear = (FontableTextView) findViewById(R.id.check_date_year);
        mUserSignature = (ImageView) findViewById(R.id.check_user_signature);
        mCheckAccountNumberText = (FontableTextView) findViewById(R.id.check_account_number);
        mCheckBankNumberText = (FontableTextView) findViewById(R.id.check_branch_number);
        mCheckNumberText = (FontableTextView) findViewById(R.id.check_number);
        mPaidToText = (FontableTextView) findViewById(R.id.paid_to_text);
        mLamutavImg = (ImageView) findViewById(R.id.lamutav_image);
        mCheckAmountNumberShekelSign = (FontableTextView) findViewById(R.id.check_amount_number_shekel_sign);
        mCheckAmountTextShekelSign = (FontableTextView) findViewById(R.id.check_amount_text_shekel_sign);

        mCheckDateStaticText = (FontableTextView) findViewById(R.id.check_date_static_text);
        mCheckSignatureStaticText = (FontableTextView) findViewById(R.id.check_user_signature_static_text);
        mCheckBnhpEnglishStaticText = (FontableTextView) findViewById(R.id.check_bnhp_static_english);
        mCheckBnhpHebrewStaticText = (FontableTextView) findViewById(R.id.check_bnhp_static_hebrew);
        mCheckAccountNumberStaticText = (FontableTextView) findViewById(R.id.check_static_account_number);
        mCheckBankNumberStaticText = (FontableTextView) findViewById(R.id.check_static_branch_number);
        mCheckNumberStaticText = (FontableTextView) findViewById(R.id.check_static_check_number);
        // setValues needs every field above to be set, since setTextSizes and setTextColor call
        // methods on each child.
        if (mHasAttrs)
            setValues();

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Only the parent's state is stored, wrapped under SUPER_CLASS_STATE.
        bundle.putParcelable(SUPER_CLASS_STATE, super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Unwraps the Bundle written by onSaveInstanceState; any other Parcelable is passed to the
        // parent unchanged.
        if (state instanceof Bundle) {
            super.onRestoreInstanceState(((Bundle) state).getParcelable(SUPER_CLASS_STATE));
        } else
            super.onRestoreInstanceState(state);
    }

    public void setPaidToName(String paidToName) {
        mPaidToName.setText(paidToName);
    }

    /**
     * Pads the decimal part to two digits only when it has fewer than two. Amounts with no point,
     * or with two or more decimals, are shown exactly as passed.
     */
    public void setCheckAmount(String amount, String amountInWords) {
        String checkAmount = amount;
        try {
            // e.g. "12.5": the point is at index 2 and "5" has one digit, so the value is parsed
            // and reformatted as "12.50". "12." becomes "12.00", while "12" and "12.345" are left
            // unchanged.
            int indexOfDecimalPoint = amount.indexOf(".");
            if (indexOfDecimalPoint > -1) {
                String amountStringAfterDecimalPoint = amount.substring(indexOfDecimalPoint + 1);
                if (amountStringAfterDecimalPoint.length() < 2) {
                    double floatAmount = Double.parseDouble(amount);
                    // %.2f uses the default locale, so the decimal separator in the output may
                    // differ from the point in the input.
                    checkAmount = String.format("%.2f", floatAmount);
                }
            }
        } catch (Exception ex) {
        }
        mCheckAmountNumber.setText(checkAmount);
        mCheckAmountText.setText(amountInWords);
    }

    public void setCheckDay(String day) {
        mCheckDateDay.setText(day);
    }

    public void setCheckMonth(String month) {
        mCheckDateMonth.setText(month);
    }

    public void setCheckYear(String year) {
        mCheckDateYear.setText(year);
    }

    public void setCheckData(String checkNumber, String branchNumber, String accountNumber) {
        mCheckAccountNumberText.setText(accountNumber);
        mCheckBankNumberText.setText(branchNumber);
        mCheckNumberText.setText(checkNumber);
    }

    public void setCheckOwnerData(String ownerHebrewName) {
        mUserData.setText(ownerHebrewName);
    }

    public void setCheckBankData(String bankName) {
        mBankData.setText(bankName);
    }

    public void setUserSignature(Bitmap signature) {
        mUserSignature.setImageBitmap(signature);
    }

    /**
     * textProportion is in dp; e.g. 20 dp at a display density of 2.0 gives 40 px as the base size
     * for setTextSizes.
     */
    public void setRelativeTextSize(Resources res, float textProportion) {
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                textProportion, res.getDisplayMetrics());
        setTextSizes(fontSize);
    }

    /**
     * Initialize the styles
     */
    private void initStyles(Context context, AttributeSet attrs) {
        // The TypedArray from obtainStyledAttributes must be recycled; the finally block does this
        // even if reading fails.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CheckView);
        try {
            // getDimension returns pixels, and its -1 default keeps the "no size" meaning when the
            // attribute is absent.
            mTextSize = typedArray.getDimension(R.styleable.CheckView_check_name_font_size, -1);
            // Null when the attribute is absent, which setValues checks before applying it.
            mColor = typedArray.getColorStateList(R.styleable.CheckView_check_txt_color);
        } catch (Exception e) {
            LogUtils.e("DropDownDoubleTextButton", "Exception when reading parameters " + e.getMessage());
        } finally {
            typedArray.recycle();
        }
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.check_view, this);
    }

    /**
     * Applies only the attributes that were actually given in XML.
     */
    private void setValues() {
        if (mTextSize > 0)
            setTextSizes(mTextSize);

        if (mColor != null)
            setTextColor(mColor);
    }

    /**
     * The base size in px goes to the name, the amount digits and the date fields; every other
     * size is scaled from it. E.g. a base of 30 gives 15 for the value fields, about 9.01 for the
     * "big" fields and 20 for the shekel signs.
     */
    private void setTextSizes(final float nameTextSize) {
        float valueTextSize = nameTextSize / 2;
        float bigTextSize = (float) (nameTextSize / 3.33);
        float lamutavTextSize = (float) (nameTextSize / 1.5);

        mPaidToName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        mCheckAmountNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        mCheckDateDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        mCheckDateMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
        mCheckDateYear.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);

        // The amount in words, the account, branch and cheque numbers, and the paid-to, date and
        // signature labels all use half the base size.
        mCheckAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        mCheckAccountNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        mCheckBankNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        mCheckNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);

        // The owner and bank lines and the five static labels near the end all share the base size
        // divided by 3.33.
        mUserData.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
        mBankData.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);

        mCheckAmountNumberShekelSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, lamutavTextSize);
        mCheckAmountTextShekelSign.setTextSize(TypedValue.COMPLEX_UNIT_PX, lamutavTextSize);

        mPaidToText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        mCheckDateStaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);
        mCheckSignatureStaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize);

        mCheckBnhpEnglishStaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
        mCheckBnhpHebrewStaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
        mCheckAccountNumberStaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
        mCheckBankNumberStaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
        mCheckNumberStaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
    }

    /**
     * The color goes to the name, amount and date fields and to the five static labels in the last
     * group; every other child keeps its color from the layout.
     */
    private void setTextColor(ColorStateList colors) {
        mPaidToName.setTextColor(colors);
        mCheckAmountNumber.setTextColor(colors);
        mCheckAmountText.setTextColor(colors);
        mCheckDateDay.setTextColor(colors);
        mCheckDateMonth.setTextColor(colors);
        mCheckDateYear.setTextColor(colors);

        mCheckBnhpEnglishStaticText.setTextColor(colors);
        mCheckBnhpHebrewStaticText.setTextColor(colors);
        mCheckAccountNumberStaticText.setTextColor(colors);
        mCheckBankNumberStaticText.setTextColor(colors);
        mCheckNumberStaticText.setTextColor(colors);
    }

}
