/*
 * Builds a detail card for a single check with six labelled rows, each hidden until its setter is
 * called. Every constructor inflates the card layout into this view, and onFinishInflate binds the
 * rows and text views and hides every row. When the view is inflated from XML, the framework calls
 * onFinishInflate. The one-argument constructor calls it directly, so the setters find bound
 * fields either way.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;

public class SingleCheckDetails extends RelativeLayout {

    private Context mContext;
    private RelativeLayout amountRow, nameRow, numberRow, dateRow, accountRow, goalRow;
    private AutoResizeTextView txtAmount, txtName, txtNumber, txtDate, txtAccount, txtGoal;

    public SingleCheckDetails(Context context) {
        super(context);
        mContext = context;
        initializeViews(mContext);
        // onFinishInflate runs automatically only for views inflated from a layout, so a view
        // built in code must call it here before any setter is used.
        onFinishInflate();
    }

    public SingleCheckDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initializeViews(mContext);
    }

    public SingleCheckDetails(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initializeViews(mContext);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this as the root makes the rows children of this view, so the lookups in
        // onFinishInflate can find them.
        inflater.inflate(R.layout.single_check_details_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        amountRow = (RelativeLayout) findViewById(R.id.amountRow);
        nameRow = (RelativeLayout) findViewById(R.id.nameRow);
        numberRow = (RelativeLayout) findViewById(R.id.numberRow);
        dateRow = (RelativeLayout) findViewById(R.id.dateRow);
        accountRow = (RelativeLayout) findViewById(R.id.accountRow);
        goalRow = (RelativeLayout) findViewById(R.id.goalRow);
        // Hiding every row up front means the card shows only the fields the caller explicitly
        // sets.
        amountRow.setVisibility(View.GONE);
        nameRow.setVisibility(View.GONE);
        numberRow.setVisibility(View.GONE);
        dateRow.setVisibility(View.GONE);
        accountRow.setVisibility(View.GONE);
        goalRow.setVisibility(View.GONE);
        txtAmount = (AutoResizeTextView) findViewById(R.id.txtAmount);
        txtName = (AutoResizeTextView) findViewById(R.id.txtName);
        txtNumber = (AutoResizeTextView) findViewById(R.id.txtNumber);
        txtDate = (AutoResizeTextView) findViewById(R.id.txtDate);
        txtAccount = (AutoResizeTextView) findViewById(R.id.txtAccount);
        txtGoal = (AutoResizeTextView) findViewById(R.id.txtGoal);
    }

    /**
     * Each setter reveals its row and replaces the text. A second call only updates the text, and
     * nothing in this class hides a row again.
     */
    public void setAmount(String amount) {
        amountRow.setVisibility(View.VISIBLE);
        txtAmount.setText(amount);
    }

    public void setBeneficiaryName(String name) {
        nameRow.setVisibility(View.VISIBLE);
        txtName.setText(name);
    }

    public void setNumber(String number) {
        numberRow.setVisibility(View.VISIBLE);
        txtNumber.setText(number);
    }

    public void setDate(String date) {
        dateRow.setVisibility(View.VISIBLE);
        txtDate.setText(date);
    }

    public void setAccount(String account) {
        accountRow.setVisibility(View.VISIBLE);
        txtAccount.setText(account);
    }

    public void setGoal(String goal) {
        goalRow.setVisibility(View.VISIBLE);
        txtGoal.setText(goal);
    }

}
