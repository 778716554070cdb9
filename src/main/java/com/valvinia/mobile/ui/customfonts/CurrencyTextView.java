/*
 * Renders its text as a currency amount, styling the sign, the integer part and the decimal digits
 * with their own colors and sizes. Each constructor reads the styled attributes in init, which
 * then passes the current text through setCurrency, and setText(String) sends later strings
 * through the same step. setCurrency makes the integer size the view's text size and turns the
 * sign and decimal sizes into ratios of it, so one regular expression split decides every span.
 * Non-empty text that does not match the pattern throws a RuntimeException.
 */
package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.enums.FontText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CurrencyTextView extends AutoResizeTextView {
	/**
	 * Colors are read from attributes in init, with the theme's default black for the sign and
	 * amount and light grey for the decimals.
	 */
	private int mCurrencySignColor, mCurrencyNumberColor,mDecimalNumberColor;
	private String mCurrencySign,mFontAttribute;
    private int mStyle;
	/**
	 * Pixel sizes from dimension attributes, defaulting to 50, 65 and 50 px; the sign and decimal
	 * sizes only matter as ratios of mCurrencyNumberSize.
	 */
	private float mCurrencySignSize,mCurrencyNumberSize,mDecimalNumberSize;
	/**
	 * Group 1 is leading non-digits, group 2 the optionally signed integer part with optional ","
	 * marks and any dots, group 3 one or two digits after a dot (empty without one), and group 4
	 * the rest. "$1,234.56" gives "$", "1,234.", "56" and "". "$1,234" gives "$", "1,234", "" and "".
	 */
	final String regExp = "^(\\D*)([+-]?[0-9]{1,3}(?:,?[0-9]{3})*\\.*)((?:(?<=\\.)[0-9]{1,2})?)((?:(?<=\\.[0-9]{2})|(?!\\d)).*)";
    private final int BOLD = 1;
    private final int DEFAULT = 0;


    /**
     * getSign compares the attribute integer with each constant's ordinal, so the declaration
     * order (NIS 0, DOLLAR 1, EURO 2) is what fixes the attribute values.
     */
    public enum SIGN {
		
		NIS(R.string.nis_sign),
		DOLLAR(R.string.dollar_sign),
		EURO(R.string.euro_sign);
		private int mValue;
        SIGN(int value) {
            mValue = value;
        }

		public String getSign(Resources r) {
			return r.getString(mValue);
		}
	}

    public CurrencyTextView(Context context) {

        this(context, null);
    }

    public CurrencyTextView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }
    public CurrencyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // init overwrites this value with the sign chosen by attribute, which also defaults to
        // NIS.
        mCurrencySign = getResources().getString(R.string.nis_sign);
        init(context, attrs);
    }

	private void init(Context context, AttributeSet attrs) {

		// The TypedArray stays open through setCurrency and is recycled only after every attribute
		// has been read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CurrencyTextView);

        mCurrencySign = getSign(a.getInteger(R.styleable.CurrencyTextView_currency_sign, 0));

        mCurrencySignColor = a.getColor(R.styleable.CurrencyTextView_currency_sign_color, ContextCompat.getColor(context, R.color.black_default));
		// getDimensionPixelSize returns whole pixels, which are stored as floats so the span
		// ratios below use float division.
		mCurrencySignSize = a.getDimensionPixelSize(R.styleable.CurrencyTextView_currency_sign_size, 50);
        mCurrencyNumberColor = a.getColor(R.styleable.CurrencyTextView_currency_amount_color, ContextCompat.getColor(context, R.color.black_default));
        mCurrencyNumberSize = a.getDimensionPixelSize(R.styleable.CurrencyTextView_currency_amount_size, 65);
        mDecimalNumberColor=a.getColor(R.styleable.CurrencyTextView_decimal_color, ContextCompat.getColor(context, R.color.grey_light));
        mDecimalNumberSize=a.getDimensionPixelSize(R.styleable.CurrencyTextView_decimal_size, 50);

        // -1 marks a missing attribute; a font is set only when FontText accepts the id and gives
        // a non-null name.
        int txtFont = a.getInt(R.styleable.CurrencyTextView_txt_font, -1);
        if (FontText.isValidEnum(txtFont)) {
            mFontAttribute = FontText.nameFromId(txtFont);
            if(mFontAttribute != null){
                setFont(mFontAttribute);
            }
        }

        // At this point getText() holds the text set by the superclass constructor, for example
        // from the layout's text attribute.
        setCurrency(getText().toString());

		a.recycle();

	}

    /**
     * Any value other than the DOLLAR or EURO ordinal falls back to NIS; for example 0 or 7 both
     * give the NIS string.
     */
    private String getSign(int localSign){
        String sign;

        if (localSign == SIGN.EURO.ordinal()){
            sign = SIGN.EURO.getSign(getResources());
        }
        else if (localSign == SIGN.DOLLAR.ordinal()){
            sign = SIGN.DOLLAR.getSign(getResources());
        }
        else {
            sign = SIGN.NIS.getSign(getResources());
        }
        return sign;
    }

	private void setCurrency(String stringToSpanned) {
        // Setting the view size to the integer size lets every RelativeSizeSpan be a plain ratio;
        // with defaults the sign gets 50 / 65, about 0.77.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, mCurrencyNumberSize);

        Pattern pattern = Pattern.compile(regExp);
        String s=stringToSpanned.trim();
        Matcher matcher = pattern.matcher(s);
        // Empty text is left untouched; anything else must match the pattern
        if (!TextUtils.isEmpty(s)) {
            if (matcher.matches()) {
                SpannableStringBuilder stringToSet = new SpannableStringBuilder(s);

                ForegroundColorSpan currencyAmountColor = new ForegroundColorSpan(mCurrencyNumberColor);
                // This ratio is always 1 for a non-zero size, so the integer part keeps the view's
                // text size.
                RelativeSizeSpan currencyAmountSize = new RelativeSizeSpan(mCurrencyNumberSize / mCurrencyNumberSize);

                StyleSpan currencyAmountFont = new StyleSpan(Typeface.BOLD);

                ForegroundColorSpan decimalAmountColor = new ForegroundColorSpan(mDecimalNumberColor);
                RelativeSizeSpan decimalAmountSize = new RelativeSizeSpan(mDecimalNumberSize / mCurrencyNumberSize);
                StyleSpan decimalAmountFont = new StyleSpan(Typeface.BOLD);

                ForegroundColorSpan signColor = new ForegroundColorSpan(mCurrencySignColor);
                RelativeSizeSpan signSize;
                signSize = new RelativeSizeSpan(mCurrencySignSize / mCurrencyNumberSize);

                int signStartIndex;
                int signEndIndex;
                // regexp - check currency sign index from group 1 or group 4
                // group 1 = non-digit characters before the amount
                // group 4 = any characters after the decimal digits
                if (!TextUtils.isEmpty(matcher.group(1))) {
                    // Group 1 is anchored at index 0, so its length is used directly as the end
                    // index; for "$1,234.56" the sign span is 0 to 1.
                    signStartIndex = s.lastIndexOf(matcher.group(1));
                    signEndIndex = matcher.group(1).length();

                    stringToSet.setSpan(signColor, signStartIndex, signEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    stringToSet.setSpan(signSize, signStartIndex, signEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                } else if (!TextUtils.isEmpty(matcher.group(4))) {
                    // A trailing suffix is styled as the sign; for "12.50 USD" group 4 is " USD"
                    // and the span is 5 to 9.
                    signStartIndex = s.lastIndexOf(matcher.group(4));
                    signEndIndex = signStartIndex + matcher.group(4).length();

                    stringToSet.setSpan(signColor, signStartIndex, signEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    stringToSet.setSpan(signSize, signStartIndex, signEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }

                int currencyStartIndex;
                int currencyEndIndex;
                // regexp - check currency amount index group 2
                // group 2 = the integer part, optionally signed, with optional "," thousand marks and trailing "."
                if (!TextUtils.isEmpty(matcher.group(2))) {
                    // For "$1,234.56" group 2 is "1,234." and the amount span runs from 1 to 7, so
                    // the dot takes the amount's color.
                    currencyStartIndex = s.indexOf(matcher.group(2));
                    currencyEndIndex = currencyStartIndex + matcher.group(2).length();

                    stringToSet.setSpan(currencyAmountColor, currencyStartIndex, currencyEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    stringToSet.setSpan(currencyAmountSize, currencyStartIndex, currencyEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                }

                // regexp - check decimal amount index group 3
                // group 3 = up to 2 digits following the integer part

                if (!TextUtils.isEmpty(matcher.group(3))) {
                    // For "$1,234.56" group 3 is "56", giving the decimal span 7 to 9 with size
                    // ratio 50 / 65 by default.
                    int decimalStartIndex = s.lastIndexOf(matcher.group(3));
                    int decimalEndIndex = decimalStartIndex + matcher.group(3).length();

                    stringToSet.setSpan(decimalAmountColor, decimalStartIndex, decimalEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    stringToSet.setSpan(decimalAmountSize, decimalStartIndex, decimalEndIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                }
                // TextUtils.concat returns a CharSequence, so this resolves to TextView's
                // setText(CharSequence) and not the String overload below, which would parse
                // again.
                setText(TextUtils.concat(stringToSet));
            }else{
                //error - input must match the regexp
                throw new RuntimeException("CurrencyTextView wrong text input, please check again");


            }
        }
    }

    /**
     * Delegates to FontUtils, which gets this view, its context and the font name.
     */
    @Override
    public void setFont(String font) {
        FontUtils.setCustomFont(this, getContext(), font);
    }

    /**
     * A null string is treated as empty, so setCurrency only resets the text size and leaves the
     * text as it is.
     */
    public void setText(String text){

        if(text != null){
            setCurrency(text);
        }else {
            setCurrency("");
        }
    }
}
