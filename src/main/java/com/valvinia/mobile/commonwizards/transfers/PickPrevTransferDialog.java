/*
 * Shows a full-screen dialog that lists the beneficiaries from a BeneficiariesList and records the
 * one the user taps. onCreate copies the list into both an ArrayList and an array in the same
 * order. The ArrayList feeds a PrevTransferAdapter, and a tapped row's position indexes the array.
 * Tapping a row stores that beneficiary and dismisses the dialog; the cancel image dismisses
 * without storing one. Callers read getBeneficiary after dismissal, and it returns null if no row
 * was tapped.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvinia.mobile.bl.entities.transfers.BeneficiariesList;
import com.valvinia.mobile.bl.entities.transfers.Beneficiary;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.utils.LogUtils;

import java.util.ArrayList;

public class PickPrevTransferDialog extends Dialog implements AdapterView.OnItemClickListener {

    private final String TAG = "PickPrevTransferDialog";

    private ImageView PCWD_ImgCancel;
    private ListView PCWD_List;

    private BeneficiariesList mData;
    private ArrayList<Beneficiary> mBeneficiaryArrayList;
    private Beneficiary[] mBeneficiaryArray;
    private Beneficiary mSelectedBeneficiary;

    public PickPrevTransferDialog(Context context, int theme, BeneficiariesList data) {
        super(context, theme);
        mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);
        // The list is built before the views so the adapter can be set right after inflation;
        // mData must be non-null here.
        mBeneficiaryArrayList = initWithdrowalList();

        // Makes the dialog window fill the screen in both directions.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setContentView(R.layout.pick_cash_withdrawal_dialog);

        PCWD_ImgCancel = (ImageView) findViewById(R.id.PCWD_ImgCancel);
        PCWD_List = (ListView) findViewById(R.id.PCWD_List);
        PCWD_List.setAdapter(new PrevTransferAdapter(getContext(), mBeneficiaryArrayList));
        PCWD_List.setOnItemClickListener(this);

        PCWD_ImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Fills the array and the list in one loop, so index i in the array is the same beneficiary as
     * row i in the adapter. An empty list gives a zero-length array and no rows.
     */
    private ArrayList<Beneficiary> initWithdrowalList() {
        LogUtils.d(TAG, "initAccountsList");
        int cnt = 0;

        mBeneficiaryArray = new Beneficiary[mData.getList().size()];
        mBeneficiaryArrayList = new ArrayList<Beneficiary>();

        for (Beneficiary beneficiary : mData.getList()) {
            mBeneficiaryArray[cnt++] = beneficiary;
            mBeneficiaryArrayList.add(beneficiary);
        }
        return mBeneficiaryArrayList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.d(TAG, "onItemClick");
        // Relies on the array order matching the adapter rows, for example position 2 gives the
        // third beneficiary of mData.
        mSelectedBeneficiary = mBeneficiaryArray[position];
        dismiss();

    }

    public Beneficiary getBeneficiary() {
        LogUtils.d(TAG, "getMutavim");
        return mSelectedBeneficiary;
    }
}
