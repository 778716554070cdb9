/*
 * Shows the business credit products in a ListView under a header whose title appears only when
 * there are at least two products. newInstance stores the data object in a field, and
 * onViewCreated sets up the list and calls initFieldsData, which copies the product list into a
 * CreditCardLoanBuisnessAdapter. A loading dialog is built whose dismissal by back press closes
 * the host activity.
 */
package com.valvinia.commonbankappservices.creditcardloan.creditcardloanlobby;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.branotec.entities.transaction.movilut.InstantCreditNituv;
import com.branotec.entities.transaction.movilut.InstantCreditNituvProduct;

import java.util.ArrayList;
import java.util.List;

public class CreditCardLoanBuisnessFrag extends BranotecFragment {
    private ListView ccList_pikdonotList;

    private CreditCardLoanBuisnessAdapter adapter;
    private List<InstantCreditNituvProduct> groupDataList = new ArrayList<>();
    /**
     * Row the list scrolls to when initFieldsData runs; it starts at 0 and only onClickAdapter
     * changes it.
     */
    private int lineNumber = 0;
    private FontableTextView tvBuisnessTitle;
    private LoadingDialog loadingDialog;
    private InstantCreditNituv data;


    public static CreditCardLoanBuisnessFrag newInstance(InstantCreditNituv data){
        CreditCardLoanBuisnessFrag frag = new CreditCardLoanBuisnessFrag();
        // Stored directly on the instance rather than in the arguments bundle; onViewCreated later
        // passes it to initFieldsData.
        frag.data = data;
        return frag;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ccl_buisness_frag_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvBuisnessTitle = (FontableTextView) view.findViewById(R.id.tv_ccl_buisness_header_title);
        loadingDialog = new LoadingDialog(getActivity(), R.style.full_screen_dialog);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            public void onDismiss(DialogInterface dialog)
            {
                // leave the screen when the dialog was closed with back
                if (loadingDialog.isBackPressed())
                {
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
                }
            }

        });
        ccList_pikdonotList = (ListView) view.findViewById(R.id.ccList_pikdonotList);
        // A cache color hint of 0 is transparent, so the list does not paint a solid background
        // while scrolling; fading edges, the scroll bar and list focus are also turned off.
        ccList_pikdonotList.setCacheColorHint(0);
        ccList_pikdonotList.setVerticalFadingEdgeEnabled(false);
        ccList_pikdonotList.setVerticalScrollBarEnabled(false);
        ccList_pikdonotList.setFocusable(false);
        initFieldsData(data);
    }

    public void initFieldsData(InstantCreditNituv data){
        log("initFieldsData");
        View view = getActivity().getLayoutInflater().inflate(R.layout.ccl_buisness_header_item_layout,null,false);
        // Hidden first and shown only when isNeedToShowTitle holds, e.g. a single product keeps it
        // hidden and two or more show it.
        view.findViewById(R.id.tv_ccl_buisness_header_title).setVisibility(View.GONE);
        if(isNeedToShowTitle(data)) {
            view.findViewById(R.id.tv_ccl_buisness_header_title).setVisibility(View.VISIBLE);
        }

        // The header is added before setAdapter, an order that older ListView versions required;
        // it also shifts every item position reported to the click listener by one.
        ccList_pikdonotList.addHeaderView(view);
         // The adapter gets its own copy of the product list, so later changes to data's list do
         // not reach it.
         ArrayList<InstantCreditNituvProduct> itemToShow = new ArrayList<InstantCreditNituvProduct>(data.getAshraiMiyadiProducts());
        adapter = new CreditCardLoanBuisnessAdapter((BranotecActivity) getActivity(), itemToShow);
        ccList_pikdonotList.setAdapter(adapter);
        ccList_pikdonotList.setOnItemClickListener(listener);
        ccList_pikdonotList.setItemsCanFocus(true);
        ccList_pikdonotList.setSelection(lineNumber);
    }

    /**
     * False when data or its product list is null, and true only when the list has two or more
     * entries.
     */
    private boolean isNeedToShowTitle(InstantCreditNituv data) {
        boolean retVal = false;
        if(data != null && data.getAshraiMiyadiProducts() != null){
            if(data.getAshraiMiyadiProducts().size() >= 2){
                retVal = true;
            }else{
                retVal = false;
            }

        }
        return  retVal;
    }

    /**
     * Keeps only the line number, which setSelection uses the next time initFieldsData runs.
     */
    public void onClickAdapter(int lineNumber, String pikadonNumber) {
        log("onClickAdapter");

        this.lineNumber = lineNumber;
    }

    /**
     * Logs only; arg2 counts the header view, so the first product arrives as position 1.
     */
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            log("onItemClick");
            log("arg2=" + arg2);

        }

    };
}
