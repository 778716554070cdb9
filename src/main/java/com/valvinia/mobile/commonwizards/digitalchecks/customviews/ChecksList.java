/*
 * Shows a collapsible table of cheques, where each row holds a pay-off date, an amount and a
 * serial number. Four public init methods each take a different cheque entity list, convert it
 * through CheckData into one shared row model, and pass the result to init, which rebuilds the
 * rows. Tapping the imgSign image shows or hides the table. If a ScrollView was passed to init,
 * opening the table also scrolls it downward.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.entities.digitalCheck.ChequeList;
import com.valvinia.mobile.bl.entities.digitalCheck.ChequeRequestsData;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheck;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalChequeList;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.ArrayList;
import java.util.List;

public class ChecksList extends RelativeLayout {
    private LinearLayout checksList;
    private ImageView imgSign;
    private Context mContext;
    /**
     * Set by init and null until then; while it is null, opening the table does not scroll.
     */
    private ScrollView mScrollView = null;

    public ChecksList(Context context) {
        super(context);
        mContext = context;
        initializeViews(mContext);
        // A code-built instance is not inflated from XML, so onFinishInflate is called here to
        // look up the children and attach the toggle listener.
        onFinishInflate();
    }

    public ChecksList(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initializeViews(mContext);
    }

    public ChecksList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initializeViews(mContext);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.digital_check_list_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imgSign = (ImageView) findViewById(R.id.imgSign);
        checksList = (LinearLayout) findViewById(R.id.checksList);

        // Switches between shown with the minus image and hidden with the plus image. Any
        // visibility other than GONE counts as shown, so a click on a visible or invisible list
        // hides it.
        imgSign.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checksList.getVisibility() == View.GONE) {
                    checksList.setVisibility(View.VISIBLE);
                    imgSign.setBackgroundResource(R.drawable.minus_sign);
                    if (mScrollView != null) {
                        // Posting runs the scroll after the current event, once the newly visible
                        // rows can be laid out, so the scroll can move down to them.
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.arrowScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                } else {
                    imgSign.setBackgroundResource(R.drawable.plus_sign);
                    checksList.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each of these entry points only chooses the converter for its entity type; init builds all
     * rows.
     */
    public void initCheckRequestData(List<ChequeRequestsData> chequeRequestsData,
                                     ScrollView scrollView) {
        init(CheckData.fromCheckRequestDataList(chequeRequestsData), scrollView);
    }

    public void initDigitalChecksList(List<DigitalCheck> checkesList,
                                      ScrollView scrollView) {
        init(CheckData.fromCheckesList(checkesList), scrollView);
    }

    public void initChecksList(List<ChequeList> checkesList,
                               ScrollView scrollView) {
        init(CheckData.fromChequeList(checkesList), scrollView);
    }

    public void initDigitalChequeList(List<DigitalChequeList> checkesList,
                                      ScrollView scrollView) {
        init(CheckData.fromChequeRequestDataList(checkesList), scrollView);
    }

    private void init(List<CheckData> chequeList,
                      ScrollView scrollView) {
        mScrollView = scrollView;
        // Keeps the first child and removes every later one, so calling init again replaces the
        // earlier rows instead of adding to them.
        checksList.removeViews(1, checksList.getChildCount() - 1);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // i is 1-based, so odd rows (first, third, ...) get the light background and even rows get
        // the dark one.
        for (int i = 1; i <= chequeList.size(); i++) {
            // Each row is inflated with no parent and added to the list at the end of its loop
            // pass.
            View checkRowView = layoutInflater.inflate(R.layout.digital_check_list_row, null);
            FontableTextView checkDateValue = (FontableTextView) checkRowView
                    .findViewById(R.id.checkDateValue);
            FontableTextView checkAmountValue = (FontableTextView) checkRowView
                    .findViewById(R.id.checkAmountValue);
            FontableTextView checkNumValue = (FontableTextView) checkRowView
                    .findViewById(R.id.checkNumValue);
            if (i % 2 == 1) {
                checkDateValue.setBackgroundResource(R.drawable.digital_check_list_row_light_bg);
                checkAmountValue.setBackgroundResource(R.drawable.digital_check_list_row_light_bg);
                checkNumValue.setBackgroundResource(R.drawable.digital_check_list_row_light_bg);
            } else {
                checkDateValue.setBackgroundResource(R.drawable.digital_check_list_row_dark_bg);
                checkAmountValue.setBackgroundResource(R.drawable.digital_check_list_row_dark_bg);
                checkNumValue.setBackgroundResource(R.drawable.digital_check_list_row_dark_bg);
            }
            // Converts the 1-based loop counter back to a list index.
            CheckData checkData = chequeList.get(i - 1);

            checkDateValue.setText(String.valueOf(checkData.payOffDate));
            checkAmountValue.setText(String.valueOf(checkData.amount));
            checkNumValue.setText(String.valueOf(checkData.serialNumber));

            checksList.addView(checkRowView);
        }
    }

    /**
     * Shared row model. Each field is built with String.valueOf, so a null getter result becomes
     * the text "null" rather than a null reference.
     */
    private static class CheckData {
        String payOffDate;
        String amount;
        String serialNumber;

        public static List<CheckData> fromChequeList(List<ChequeList> chequeList) {
            List<CheckData> checksList = new ArrayList<>();
            for (ChequeList item : chequeList) {
                CheckData newItem = new CheckData();
                newItem.payOffDate = String.valueOf(item.getChequePayoffFormatted());
                // TextUtils.isEmpty is true for both null and empty, so the raw amount is shown
                // only when there is no formatted amount.
                newItem.amount = TextUtils.isEmpty(item.getChequeAmountFormatted()) ?
                        String.valueOf(item.getChequeAmount()) : String.valueOf(item.getChequeAmountFormatted());
                newItem.serialNumber = String.valueOf(item.getChequeSerialNumber());
                checksList.add(newItem);
            }
            return checksList;
        }

        public static List<CheckData> fromCheckesList(List<DigitalCheck> checkesList) {
            List<CheckData> checksList = new ArrayList<>();
            for (DigitalCheck item : checkesList) {
                CheckData newItem = new CheckData();
                newItem.payOffDate = String.valueOf(item.getChequePayoffFormatted());
                newItem.amount = TextUtils.isEmpty(item.getChequeAmountFormatted()) ?
                        String.valueOf(item.getChequeAmount()) : String.valueOf(item.getChequeAmountFormatted());
                newItem.serialNumber = String.valueOf(item.getChequeSerialNumber());
                checksList.add(newItem);
            }
            return checksList;
        }

        public static List<CheckData> fromCheckRequestDataList(List<ChequeRequestsData> chequeRequestsData) {
            List<CheckData> checksList = new ArrayList<>();
            for (ChequeRequestsData item : chequeRequestsData) {
                CheckData newItem = new CheckData();
                // Request data fills the same three columns with its first cheque's pay-off date,
                // its sub-request amount and its request serial id.
                newItem.payOffDate = String.valueOf(item.getFirstChequePayoffDateFormatted());
                newItem.amount = TextUtils.isEmpty(item.getSubRequestAmountFormatted()) ?
                        String.valueOf(item.getSubRequestAmount()) : String.valueOf(item.getSubRequestAmountFormatted());
                newItem.serialNumber = String.valueOf(item.getRequestSerialId());
                checksList.add(newItem);
            }
            return checksList;
        }

        public static List<CheckData> fromChequeRequestDataList(List<DigitalChequeList> chequeRequestsData) {
            List<CheckData> checksList = new ArrayList<>();
            for (DigitalChequeList item : chequeRequestsData) {
                CheckData newItem = new CheckData();
                newItem.payOffDate = String.valueOf(item.getChequePayoffFormatted());
                // Unlike the other converters, this one uses only the formatted amount, with no
                // fallback to a raw value.
                newItem.amount = String.valueOf(item.getChequeAmountFormatted());
                newItem.serialNumber = String.valueOf(item.getChequeSerialNumber());
                checksList.add(newItem);
            }
            return checksList;
        }
    }
}
