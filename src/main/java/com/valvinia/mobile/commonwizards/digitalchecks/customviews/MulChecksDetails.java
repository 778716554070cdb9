/*
 * Builds a detail card for a group of checks in which each labelled row is hidden until its setter
 * supplies a value, so only the fields the caller sets are shown. Every constructor inflates the
 * card layout into this view, and onFinishInflate binds the rows and text views, hides every row,
 * and prepares a collapsible section. A plus/minus image opens and closes that section. The click
 * listener chooses the icon from the section's current state, then toggles the section to a height
 * computed once when the views are bound.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.expandablelayouts.ExpandableRelativeLayout;
import com.valvinia.mobile.ui.utils.ResolutionUtils;

public class MulChecksDetails extends RelativeLayout {

    private Context mContext;
    /**
     * Each row wraps one label and its value. A row stays GONE until the matching setter makes it
     * VISIBLE.
     */
    private RelativeLayout amountRow, checksNumRow, amountAllRow, nameRow, numberRow;
    private RelativeLayout firstDateRow, lastDateRow, accountRow, phoneRow, goalRow;
    private AutoResizeTextView txtAmount, txtChecksNum, txtAmountAll, txtName, txtNumber;
    private AutoResizeTextView txtFirstDate, txtLastDate, txtAccount, txtPhone, txtGoal;
    private ImageView imgSign;
    private ExpandableRelativeLayout moreDetailsDataLayout;
    /**
     * Height used when toggling the collapsible section. It is the number of children times the
     * pixel value ResolutionUtils returns for 25.0. For example, if that value is 50, four
     * children give 200.
     */
    private int expandableSize = 0;


    public MulChecksDetails(Context context) {
        super(context);
        mContext = context;
        // Setters rely on fields bound in onFinishInflate, which the framework calls when this
        // view is inflated from a layout; a view built in code calls it here.
        initializeViews(mContext);
        onFinishInflate();
    }

    public MulChecksDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initializeViews(mContext);
    }

    public MulChecksDetails(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initializeViews(mContext);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's views as children of this view, which is
        // what lets the findViewById calls in onFinishInflate find them.
        inflater.inflate(R.layout.mul_checks_details_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        amountRow = (RelativeLayout) findViewById(R.id.amountRow);
        checksNumRow = (RelativeLayout) findViewById(R.id.checksNumRow);
        amountAllRow = (RelativeLayout) findViewById(R.id.amountAllRow);
        nameRow = (RelativeLayout) findViewById(R.id.nameRow);
        numberRow = (RelativeLayout) findViewById(R.id.numberRow);
        // Rows start hidden so that a field the caller never sets takes no space.
        amountRow.setVisibility(View.GONE);
        checksNumRow.setVisibility(View.GONE);
        amountAllRow.setVisibility(View.GONE);
        nameRow.setVisibility(View.GONE);
        numberRow.setVisibility(View.GONE);
        txtAmount = (AutoResizeTextView) findViewById(R.id.txtAmount);
        txtChecksNum = (AutoResizeTextView) findViewById(R.id.txtChecksNum);
        txtAmountAll = (AutoResizeTextView) findViewById(R.id.txtAmountAll);
        txtName = (AutoResizeTextView) findViewById(R.id.txtName);
        txtNumber = (AutoResizeTextView) findViewById(R.id.txtNumber);

        firstDateRow = (RelativeLayout) findViewById(R.id.firstDateRow);
        lastDateRow = (RelativeLayout) findViewById(R.id.lastDateRow);
        accountRow = (RelativeLayout) findViewById(R.id.accountRow);
        phoneRow = (RelativeLayout) findViewById(R.id.phoneRow);
        goalRow = (RelativeLayout) findViewById(R.id.goalRow);
        firstDateRow.setVisibility(View.GONE);
        lastDateRow.setVisibility(View.GONE);
        accountRow.setVisibility(View.GONE);
        phoneRow.setVisibility(View.GONE);
        goalRow.setVisibility(View.GONE);
        txtFirstDate = (AutoResizeTextView) findViewById(R.id.txtFirstDate);
        txtLastDate = (AutoResizeTextView) findViewById(R.id.txtLastDate);
        txtAccount = (AutoResizeTextView) findViewById(R.id.txtAccount);
        txtPhone = (AutoResizeTextView) findViewById(R.id.txtPhone);
        txtGoal = (AutoResizeTextView) findViewById(R.id.txtGoal);
        imgSign = (ImageView) findViewById(R.id.imgSign);
        moreDetailsDataLayout = (ExpandableRelativeLayout) findViewById(R.id.moreDetailsDataLayout);
        // This assumes every child of the section takes the same 25.0-unit height, so a child of
        // another height makes the computed size wrong.
        expandableSize = moreDetailsDataLayout.getChildCount() * ResolutionUtils.getPixels(25.0, getResources());

        // The section starts collapsed, which matches the plus icon branch below, where a
        // collapsed section is read as not expanded.
        moreDetailsDataLayout.collapse();
        imgSign.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The icon is chosen from the state before the toggle. A collapsed section shows
                // minus as it opens, and an expanded one shows plus as it closes.
                if(!moreDetailsDataLayout.isExpanded())
                    imgSign.setBackgroundResource(R.drawable.minus_sign);
                else
                    imgSign.setBackgroundResource(R.drawable.plus_sign);

                moreDetailsDataLayout.toggleToPosition(expandableSize);
            }
        });
    }

    /**
     * Every setter follows the same pattern: it reveals its row and replaces the text. Calling a
     * setter again only changes the text, and no method hides a row once it has been shown.
     */
    public void setAmount(String amount) {
        amountRow.setVisibility(View.VISIBLE);
        txtAmount.setText(amount);
    }

    public void setChecksNum(String checksNum) {
        checksNumRow.setVisibility(View.VISIBLE);
        txtChecksNum.setText(checksNum);
    }

    public void setAmountAll(String amountAll) {
        amountAllRow.setVisibility(View.VISIBLE);
        txtAmountAll.setText(amountAll);
    }

    public void setBeneficiaryName(String name) {
        nameRow.setVisibility(View.VISIBLE);
        txtName.setText(name);
    }

    public void setNumber(String number) {
        numberRow.setVisibility(View.VISIBLE);
        txtNumber.setText(number);
    }

    public void setFirstDate(String firstDate) {
        firstDateRow.setVisibility(View.VISIBLE);
        txtFirstDate.setText(firstDate);
    }

    public void setLastDate(String lastDate) {
        lastDateRow.setVisibility(View.VISIBLE);
        txtLastDate.setText(lastDate);
    }

    public void setAccount(String account) {
        accountRow.setVisibility(View.VISIBLE);
        txtAccount.setText(account);
    }

    public void setSenderPhone(String senderPhone) {
        phoneRow.setVisibility(View.VISIBLE);
        txtPhone.setText(senderPhone);
    }

    public void setGoal(String goal) {
        goalRow.setVisibility(View.VISIBLE);
        txtGoal.setText(goal);
    }

}
