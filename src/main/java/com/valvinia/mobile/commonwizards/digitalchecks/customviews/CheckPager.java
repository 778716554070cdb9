/*
 * Shows a set of cheques in a horizontal pager, with a "current/total" counter and left and right
 * arrow images that step through the pages. The layout is inflated into this view, onFinishInflate
 * looks up the child fields, and initChecksPager then builds the adapter and wires up paging.
 * Arrow clicks and swipes both keep the shared 1-based counter currentCheckDisplay in step with
 * the pager's 0-based page. At each end of the range, the matching arrow's drawable is swapped for
 * its disabled form.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.entities.digitalCheck.ChequeList;
import com.valvinia.mobile.bl.entities.digitalCheck.ChequePrintData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.digitalchecks.logic.DigitalCheckPagerAdapter;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.List;

public class CheckPager extends RelativeLayout {
    private ViewPager checksViewPager;
    private LinearLayout checksArrowLayout;
    /**
     * 1-based number of the cheque on screen, equal to the page index plus one; the arrow click
     * handlers, the page-change listener and formatCheckNumberText all read or change it.
     */
    private int currentCheckDisplay = 1;
    private Context mContext;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private FontableTextView txtCheckNumber;

    public CheckPager(Context context) {
        super(context);
        mContext = context;
        initializeViews(mContext);
        // A view built in code is not inflated from XML, so the framework does not call
        // onFinishInflate for it; calling it here fills the child fields that the XML constructors
        // get when the framework calls it.
        onFinishInflate();
    }

    public CheckPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initializeViews(mContext);
    }

    public CheckPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initializeViews(mContext);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as the parent makes the layout's views its children, so
        // findViewById on this view can find them.
        inflater.inflate(R.layout.digital_check_pager, this);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The fields are set only here, which the framework calls after inflating from XML and the
        // code-built constructor calls itself. initChecksPager needs them.
        checksViewPager = (ViewPager) findViewById(R.id.checksViewPager);
        checksArrowLayout = (LinearLayout) findViewById(R.id.checksArrowLayout);

        leftArrow = (ImageView) findViewById(R.id.leftArrow);
        rightArrow = (ImageView) findViewById(R.id.rightArrow);
        txtCheckNumber = (FontableTextView) this.findViewById(R.id.txtCheckNumber);

    }

    /**
     * The child fields must already be set. The cheque count is read once here and captured by the
     * listeners; a count of 0 or 1 takes the single-cheque path, which hides the arrow row.
     */
    public void initChecksPager(List<ChequeList> chequeList, String beneficaryName,
                                ChequePrintData chequePrintData, Bitmap userSignature,
                                float textSize, boolean isConfirmScreen) {

        final int numberOfChecks = chequeList.size();
        if (numberOfChecks <= 1) {
            initSingleCheckView();
        } else {
            initMulCheckView(numberOfChecks);
        }
        // Matches page 0, which is selected just below.
        currentCheckDisplay = 1;
        checksViewPager.setAdapter(new DigitalCheckPagerAdapter(mContext, chequeList, beneficaryName,
                chequePrintData, userSignature, textSize, isConfirmScreen));

        checksViewPager.setCurrentItem(0);

        // Attached after setCurrentItem(0), so the first arrow and counter state comes from
        // initMulCheckView. Later page changes from swipes and from arrow clicks both arrive here.
        checksViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentCheckDisplay = position + 1;
                txtCheckNumber.setText(formatCheckNumberText(numberOfChecks));
                // The last-page case is checked before the first-page case. With exactly one
                // cheque, position 0 is both, so the right arrow is drawn disabled and the left
                // one enabled.
                if (currentCheckDisplay == numberOfChecks) {
                    rightArrow.setBackgroundResource(R.drawable.right_arrow_disabled);
                    leftArrow.setBackgroundResource(R.drawable.left_arrow);
                } else if (currentCheckDisplay == 1) {
                    leftArrow.setBackgroundResource(R.drawable.left_arrow_disabled);
                    rightArrow.setBackgroundResource(R.drawable.right_arrow);
                } else {
                    rightArrow.setBackgroundResource(R.drawable.right_arrow);
                    leftArrow.setBackgroundResource(R.drawable.left_arrow);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * INVISIBLE rather than GONE, so the arrow row keeps its space; the counter text is not set on
     * this path.
     */
    private void initSingleCheckView() {
        checksArrowLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets up the first cheque: left arrow disabled, right arrow enabled, and the counter text
     * built from the current counter, e.g. "1/4" for four cheques.
     */
    private void initMulCheckView(final int numberOfChecks) {
        checksArrowLayout.setVisibility(View.VISIBLE);

        leftArrow.setBackgroundResource(R.drawable.left_arrow_disabled);
        rightArrow.setBackgroundResource(R.drawable.right_arrow);
        txtCheckNumber.setText(formatCheckNumberText(numberOfChecks));

        leftArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing on the first cheque. Example with 3 cheques and 3 showing: the
                // right arrow is re-enabled, the counter drops to 2 and reads "2/3", the left
                // arrow stays enabled, and the pager moves back one page, which also runs
                // onPageSelected with position 1.
                if (currentCheckDisplay > 1) {
                    if (currentCheckDisplay == numberOfChecks)
                        rightArrow.setBackgroundResource(R.drawable.right_arrow);
                    currentCheckDisplay--;
                    txtCheckNumber.setText(formatCheckNumberText(numberOfChecks));
                    if (currentCheckDisplay == 1)
                        leftArrow.setBackgroundResource(R.drawable.left_arrow_disabled);
                    checksViewPager.setCurrentItem(checksViewPager.getCurrentItem() - 1);
                }
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the left arrow. It does nothing on the last cheque; leaving cheque 1
                // re-enables the left arrow, and reaching the last cheque disables the right
                // arrow.
                if (currentCheckDisplay < numberOfChecks) {
                    if (currentCheckDisplay == 1)
                        leftArrow.setBackgroundResource(R.drawable.left_arrow);

                    currentCheckDisplay++;
                    txtCheckNumber.setText(formatCheckNumberText(numberOfChecks));
                    if (currentCheckDisplay == numberOfChecks)
                        rightArrow.setBackgroundResource(R.drawable.right_arrow_disabled);

                    checksViewPager.setCurrentItem(checksViewPager.getCurrentItem() + 1);
                }
            }
        });
    }

    /**
     * Reads the shared counter; e.g. counter 2 with 5 cheques gives "2/5".
     */
    private String formatCheckNumberText(final int numberOfChecks) {
        return String.format("%s/%s",
                String.valueOf(currentCheckDisplay),
                String.valueOf(numberOfChecks));
    }
}
