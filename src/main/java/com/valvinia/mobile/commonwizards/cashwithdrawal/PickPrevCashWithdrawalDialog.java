/*
 * Dialog that lists earlier cash withdrawals so the user can pick one. In onCreate it keeps only
 * the summary's items of a single transaction type and shows them through
 * PrevCashWithdrawalAdapter. On a row tap it stores the chosen item and dismisses itself.
 * getWithdrawal returns that item, and returns null if the dialog was closed with the cancel image
 * instead.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.StatusWithdrawalSummary;
import com.branotec.entities.transaction.WithdrowalItem;

import java.util.ArrayList;

public class PickPrevCashWithdrawalDialog extends Dialog implements AdapterView.OnItemClickListener{

	private StatusWithdrawalSummary data;
	private ImageView PCWD_ImgCancel;
	
	private ListView PCWD_List;
	private ArrayList<WithdrowalItem> currentWithdrowalItemList;
	private WithdrowalItem [] withdrowalItemList;
	private WithdrowalItem selectedWithdrawalItem;
	
	private final String TAG = "PickPrevCashWithdrawalDialog";
	
	public PickPrevCashWithdrawalDialog(Context context, int theme, StatusWithdrawalSummary data) {

		super(context, theme);
		this.data = data;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		LogUtils.d(TAG, "onCreate");
		
		super.onCreate(savedInstanceState);
		// The list is built before the adapter, since the adapter takes it when it is constructed.
		currentWithdrowalItemList = initWithdrowalList();
		getWindow().setLayout(android.app.ActionBar.LayoutParams.MATCH_PARENT, android.app.ActionBar.LayoutParams.MATCH_PARENT);
		
		setContentView(R.layout.pick_cash_withdrawal_dialog);
		
		PCWD_ImgCancel = (ImageView) findViewById(R.id.PCWD_ImgCancel);
		
		PCWD_List = (ListView) findViewById(R.id.PCWD_List);
		PCWD_List.setAdapter(new PrevCashWithdrawalAdapter(getContext(), currentWithdrowalItemList));
		PCWD_List.setOnItemClickListener(this);
		
		PCWD_ImgCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {

				dismiss();
								
			}
		});
	}

	private ArrayList<WithdrowalItem> initWithdrowalList() {
		
		LogUtils.d(TAG, "initAccountsList");

		int index = 0;
		// The array is sized to all items, not just the matching ones, so trailing slots stay
		// null. For example, 3 items with 2 matches fill indices 0 and 1 and leave index 2 null.
		withdrowalItemList = new WithdrowalItem[data.getWithdrowalItem().size()];
		currentWithdrowalItemList = new ArrayList<WithdrowalItem>();
		for(WithdrowalItem withdrowalItem: data.getWithdrowalItem()){
			
			LogUtils.d(TAG, " withdrowalItem.getMisparIska()=" + withdrowalItem.getMisparIska());
			// Only items whose type equals "1402" are kept; the others are skipped and never
			// shown.
			if(withdrowalItem.getSugIska().equals("1402")){
				// The array and the list are appended together, so list position n and array index
				// n always hold the same item, which onItemClick relies on.
				withdrowalItemList[index++] = withdrowalItem; // must be same index order
				currentWithdrowalItemList.add(withdrowalItem);
			}
		}
		
		return currentWithdrowalItemList;
				
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		LogUtils.d(TAG, "onItemClick");
		
		// The position comes from the adapter built on the filtered list, so it always falls
		// within the filled part of the array.
		selectedWithdrawalItem = withdrowalItemList[position];
		
		dismiss();
		
	}
	
	public WithdrowalItem getWithdrawal() {
		
		LogUtils.d(TAG, "getWithdrawal");
		
		return selectedWithdrawalItem;
		
	}
}
