/*
 * Shows a full-screen list of earlier transfer beneficiaries taken from a MutavimSummary and
 * records which one the user taps. onCreate builds the item list through initWithdrowalList, hands
 * it to PrevTransferAdapter and wires the list and the cancel image. A row tap stores the item and
 * dismisses the dialog, while cancel dismisses without storing anything. Callers read the choice
 * through getMutavimItem once the dialog is gone.
 */
package com.valvinia.mobile.commonwizards.transfer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.MutavimItem;
import com.branotec.entities.transaction.MutavimSummary;

import java.util.ArrayList;

public class PickPrevTransferDialog extends Dialog implements AdapterView.OnItemClickListener {

    private final String TAG = "PickPrevTransferDialog";
    /**
     * Source summary from the constructor; it and its item collection must be non-null before
     * onCreate, because initWithdrowalList reads both directly.
     */
    private MutavimSummary data;
    /**
     * Holds the same items in the same order as the adapter's list, so onItemClick can index it by
     * row position.
     */
    private MutavimItem[] mutavimItemList;
    private ArrayList<MutavimItem> currentMutavimItemList;
    private ListView PCWD_List;
    private ImageView PCWD_ImgCancel;
    /**
     * Stays null until a row is tapped.
     */
    private MutavimItem selectedMutavimItem;

    public PickPrevTransferDialog(final Context context, final int theme, final MutavimSummary data) {
        super(context, theme);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Built before the adapter is created below, because the adapter is given this list.
        currentMutavimItemList = initWithdrowalList();
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        setContentView(R.layout.pick_cash_withdrawal_dialog);
        PCWD_ImgCancel = (ImageView) findViewById(R.id.PCWD_ImgCancel);
        PCWD_List = (ListView) findViewById(R.id.PCWD_List);
        PCWD_List.setAdapter(new PrevTransferAdapter(getContext(), currentMutavimItemList));
        PCWD_List.setOnItemClickListener(this);
        PCWD_ImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Copies each summary item into both the array and the list in iteration order, so array index
     * i is always list row i; an empty collection gives a zero-length array and an empty list.
     */
    private ArrayList<MutavimItem> initWithdrowalList() {
        LogUtils.d(TAG, "initAccountsList");
        int i = 0;
        mutavimItemList = new MutavimItem[data.getMutavimItem().size()];
        currentMutavimItemList = new ArrayList<MutavimItem>();

        for (MutavimItem mutavimItem : data.getMutavimItem()) {
            LogUtils.d(TAG, " mutavimItem.getNickname()=" + mutavimItem.getNickname());
            mutavimItemList[i++] = mutavimItem;
            currentMutavimItemList.add(mutavimItem);
        }
        return currentMutavimItemList;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        LogUtils.d(TAG, "onItemClick");
        // The row position maps straight to the array because both hold the items in the same
        // order; tapping the third row gives position 2 and picks mutavimItemList[2].
        selectedMutavimItem = mutavimItemList[position];
        dismiss();
    }

    /**
     * Returns null if the dialog was closed by cancel or back without a row tap.
     */
    public MutavimItem getMutavimItem() {
        LogUtils.d(TAG, "getMutavim");
        return selectedMutavimItem;
    }

}
