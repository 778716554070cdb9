/*
 * Builds a two-column list of text rows inside an inflated container layout. Styling for each
 * column is read once from XML attributes into the fields. Each setText overload turns its input
 * into a list of string pairs and hands that list to the list overload. The list overload clears
 * the container and adds one horizontal row per pair. The container must be looked up before
 * setText runs: the single-argument constructor does this directly, and XML inflation does it in
 * onFinishInflate.
 */
package com.valvinia.mobile.ui.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.enums.FontText;
import com.valvinia.mobile.ui.enums.TextDirection;
import com.valvinia.mobile.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DataDetails extends LinearLayout {

    private final String TAG = getClass().getSimpleName();

    private LinearLayout mContainer;

    /**
     * These attributes style textView1, the cell that shows each pair's first string.
     * TextDirection.none means no direction was set in XML, and a size of -1 means no size was
     * set.
     */
    private TextDirection mRightTextDirection = TextDirection.none;
    private String mRightTextFont = null;
    /**
     * Pixel value from getDimension; any value not above zero is ignored when rows are built.
     */
    private float mRightTextSize = -1;
    private ColorStateList mRightTextColor;

    /**
     * These attributes style textView2, the cell that shows each pair's second string, with the
     * same defaults as the set above.
     */
    private TextDirection mLeftTextDirection = TextDirection.none;
    private String mLeftTextFont = null;
    private float mLeftTextSize = -1;
    private ColorStateList mLeftTextColor;


    /**
     * This programmatic constructor reads no style attributes, so every cell keeps the defaults
     * above and is forced right-to-left on API 17 and up.
     */
    public DataDetails(Context context) {
        super(context);
        initializeViews(context);
        mContainer = (LinearLayout) this.findViewById(R.id.container);
    }

    /**
     * The XML constructor reads the attributes before inflating, and mContainer stays null until
     * onFinishInflate.
     */
    public DataDetails(Context context, AttributeSet attrs) {
        super(context, attrs);

        initStyles(context, attrs);
        initializeViews(context);

    }

    public DataDetails(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initStyles(context, attrs);
        initializeViews(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // For views inflated from XML the container is looked up here, so setText must run after inflation has finished.
        mContainer = (LinearLayout) this.findViewById(R.id.container);
    }


    /**
     * UI utility to fill the DataDetails from a string array
     *
     * @param leftParam  -  title/labels
     * @param rightParam - values
     */
    public void setText(String[] leftParam, String[] rightParam, float... fontSize) {

        int size;

        // The row count is the longer of the two arrays, and the shorter side is padded with null.
        // For example, three labels and two values give a last pair of (third label, null).
        if (leftParam.length >= rightParam.length)
            size = leftParam.length;
        else
            size = rightParam.length;

        List<Pair<String, String>> data = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {

            String left = null;
            String right = null;
            if (i < leftParam.length)
                left = leftParam[i];
            if (i < rightParam.length)
                right = rightParam[i];
            data.add(new Pair<>(left, right));
        }
        // A call with no sizes passes an empty array here, not null, so sizes fall back to the XML
        // values on either branch.
        if (fontSize != null)
            setText(data, fontSize);
        else
            setText(data);
    }

    /**
     * UI utility to fill the DataDetails from a string array
     *
     * @param resources  - resources for localization
     * @param leftParam  -  title/labels
     * @param rightParam - values
     */
    public void setText(Resources resources, int[] leftParam, String[] rightParam, float... fontSize) {

        int size;

        if (leftParam.length >= rightParam.length)
            size = leftParam.length;
        else
            size = rightParam.length;

        List<Pair<String, String>> data = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {

            String left = null;
            String right = null;

            // Labels are resource IDs resolved through the given Resources, while values are used
            // as given; padding works as in the String overload.
            if (i < leftParam.length) {
                left = resources.getString(leftParam[i]);
            }
            if (i < rightParam.length) {
                right = rightParam[i];
            }
            data.add(new Pair<>(left, right));
        }
        if (fontSize != null)
            setText(data, fontSize);
        else
            setText(data);
    }


    /**
     * UI utility to fill the DataDetails (optional) from a list of string pairs. The building of the pair list is left to the caller.
     *
     * @param data List of pairs with the data to fill the DataDetails
     */
    public void setText(List<Pair<String, String>> data, float... fontSize) {
        // fontDelta indexes fontSize and advances once per row, after the second cell, so both
        // cells of a row share one size. With sizes {14, 12} and three rows, row one is 14sp and
        // row two is 12sp. Row three uses the XML pixel sizes, if they are above zero.
        int fontDelta = 0;
        int fontSizeCount = 0;
        // A failure to clear the container is logged rather than thrown.
        try {
            mContainer.removeAllViews();
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        if (fontSize != null)
            fontSizeCount = fontSize.length;
        for (Pair<String, String> texts : data) {

            // Each pair becomes a full-width horizontal row holding two cells.
            LinearLayout view = new LinearLayout(mContainer.getContext());
            LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            view.setOrientation(HORIZONTAL);
            view.setLayoutParams(relativeParams);


            FontableTextView textView1 = new FontableTextView(getContext());

            // Zero width with weight 0.5 makes the two cells split the row's width equally.
            TableLayout.LayoutParams textParams1 = new TableLayout.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT, 0.5f);

            textView1.setLayoutParams(textParams1);
            textView1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textView1.setBackgroundColor(Color.TRANSPARENT);

            // setTextDirection needs API 17. When no direction attribute was set, the cell is
            // forced right-to-left rather than left to inherit.
            if (!mRightTextDirection.equals(TextDirection.none)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    textView1.setTextDirection(mRightTextDirection.getDirection());
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    textView1.setTextDirection(View.TEXT_DIRECTION_RTL);
            }

            if (!TextUtils.isEmpty(mRightTextFont))
                textView1.setFont(mRightTextFont);

            // Sizes passed to setText are in sp, while the XML sizes were already converted to
            // pixels by getDimension.
            if (fontSizeCount > 0 && fontDelta < fontSizeCount)
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize[fontDelta]);
            else if (mRightTextSize > 0) {
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
            }

            if (mRightTextColor != null)
                textView1.setTextColor(mRightTextColor);

            textView1.setText(texts.first);

            //Setting title text element as focusable<>false because we want the element to read only
            //in the contentDescription (right var)
            textView1.setFocusable(false);
            ViewCompat.setImportantForAccessibility(textView1, IMPORTANT_FOR_ACCESSIBILITY_NO);

            view.addView(textView1);
            view.invalidate();

            FontableTextView textView2 = new FontableTextView(getContext());

            TableLayout.LayoutParams textParams2 = new TableLayout.LayoutParams(0, TableLayout.LayoutParams.MATCH_PARENT, 0.5f);

            textView2.setLayoutParams(textParams2);
            textView2.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            textView2.setBackgroundColor(Color.TRANSPARENT);

            if (!mLeftTextDirection.equals(TextDirection.none)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    textView2.setTextDirection(mLeftTextDirection.getDirection());
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    textView2.setTextDirection(View.TEXT_DIRECTION_RTL);
            }

            if (!TextUtils.isEmpty(mLeftTextFont))
                textView2.setFont(mLeftTextFont);

            // This post-increment is the only place fontDelta advances, so it must stay on the
            // second cell of each row.
            if (fontSizeCount > 0 && fontDelta < fontSizeCount)
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize[fontDelta++]);
            else if (mLeftTextSize > 0) {
                textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLeftTextSize);
            }

            if (mLeftTextColor != null)
                textView2.setTextColor(mLeftTextColor);

            textView2.setText(texts.second);

            //Setting value text element as focusable<true> because we want the element to be read not only
            //in the contentDescription (left var)
            textView2.setFocusable(true);

            //Adding the whole lines to be read into the value text element's contentDescription (left var)
            textView2.setContentDescription(texts.first + "." + texts.second);

            view.addView(textView2);
            view.invalidate();

            mContainer.addView(view);
            mContainer.invalidate();
        }
    }


    /**
     * Reads the DataDetails styleable attributes into the fields. Direction and font IDs the enums
     * reject leave the defaults, missing sizes read back as -1 and missing colors as null. Any
     * read error is logged, and the finally block recycles the TypedArray even on failure.
     */
    private void initStyles(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DataDetails);
        try {

            int rightTextDirection = a.getInt(R.styleable.DataDetails_right_row_txt_direction, -1);
            if (TextDirection.isValidEnum(rightTextDirection)) {
                mRightTextDirection = TextDirection.fromId(rightTextDirection);
            }

            int rightTxtFont = a.getInt(R.styleable.DataDetails_right_txt_font, -1);
            if (FontText.isValidEnum(rightTxtFont)) {
                mRightTextFont = FontText.nameFromId(rightTxtFont);
            }

            mRightTextSize = a.getDimension(R.styleable.DataDetails_right_txt_size, -1);

            mRightTextColor = a.getColorStateList(R.styleable.DataDetails_right_txt_color);


            int leftTextDirection = a.getInt(R.styleable.DataDetails_left_row_txt_direction, -1);
            if (TextDirection.isValidEnum(leftTextDirection)) {
                mLeftTextDirection = TextDirection.fromId(leftTextDirection);
            }

            int leftTxtFont = a.getInt(R.styleable.DataDetails_left_txt_font, -1);
            if (FontText.isValidEnum(leftTxtFont)) {
                mLeftTextFont = FontText.nameFromId(leftTxtFont);
            }

            mLeftTextSize = a.getDimension(R.styleable.DataDetails_left_txt_size, -1);

            mLeftTextColor = a.getColorStateList(R.styleable.DataDetails_left_txt_color);

        } catch (Exception e) {
            LogUtils.e("DropDownDoubleTextButton", "Exception when reading parameters " + e.getMessage());
        } finally {
            a.recycle();
        }
    }

    /**
     * Inflates data_details with this view as parent, so its children, including the container,
     * become children of this view.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.data_details, this);
    }
}
