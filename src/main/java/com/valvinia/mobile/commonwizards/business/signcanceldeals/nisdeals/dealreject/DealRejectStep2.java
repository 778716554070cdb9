/*
 * Displays the confirmation returned by cancelDealStep2 as the second wizard step.
 * DealRejectActivity calls initData before advancing to this step, which fills a key/value details
 * table, appends the cancel reason to the comment label and adds the payee rows through the
 * activity's row builder.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.nisdeals.dealreject;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.table.DynamicTableLayout;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.CancelDealConfirm;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DealRejectStep2 extends AbstractWizardStep {
	private DynamicTableLayout mDealDetailsTable;
	private FontableTextView mCommentText;
	private LinearLayout mDealCollectionDetailContainer;
	private MultiScrollView mScrollView;
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) 
	{
		View v = inflater.inflate(R.layout.deal_reject_step2_layout, container,
				false);
		
		mDealDetailsTable = (DynamicTableLayout) v.findViewById(R.id.table_layout_container);
		mCommentText = (FontableTextView)v.findViewById(R.id.comment_text);
		mScrollView = (MultiScrollView)v.findViewById(R.id.scroll_view);
		mDealCollectionDetailContainer = (LinearLayout)v.findViewById(R.id.deal_collection_detail);
		
		
		return v;

	}

	@Override
	public boolean onFinishStep() 
	{
		super.onFinishStep();
		return true;
	}
	
	/**
	 * Each view is touched only if it was found in the layout.
	 */
	public void initData(CancelDealConfirm cancelDealConfirmData)
	{
		if (mDealDetailsTable != null)
		{
			 HashMap<String, String> data = new LinkedHashMap<String, String>();
			
			 // Unlike the table check in step one, the item list is iterated without a null test,
			 // so it must be non-null here. Repeated keys keep their first position and take the
			 // last value.
			 for (int i = 0; i < cancelDealConfirmData.getIskaLineItemList().size(); i++)
			 {
				 data.put(cancelDealConfirmData.getIskaLineItemList().get(i).getKey(), cancelDealConfirmData.getIskaLineItemList().get(i).getValue());
			 }
			 
			 mDealDetailsTable.setRows(data, true);
		}
		
		if(mCommentText != null){
			// TextUtils.isEmpty also returns true for null, so either a null or an empty reason
			// hides the label.
			if(cancelDealConfirmData.getCancelReason() != null && !TextUtils.isEmpty(cancelDealConfirmData.getCancelReason())){
				mCommentText.setVisibility(View.VISIBLE);
				// The reason is appended to the label's current text. For example, a label reading
				// "Reason:" with the reason "Duplicate" becomes "Reason: Duplicate", and a second
				// call would append the reason again.
				mCommentText.setText(String.format("%s %s", mCommentText.getText(), cancelDealConfirmData.getCancelReason()));
			}else{
				mCommentText.setVisibility(View.GONE);
			}
		}
		
		
		if (mDealCollectionDetailContainer !=null){
			// The same rule as step one applies: a null list hides the container, while an empty
			// list shows it with no rows.
			if(cancelDealConfirmData.getIskaMutavDetailItemList() != null){
				mDealCollectionDetailContainer.setVisibility(View.VISIBLE);
				
				((DealRejectActivity) getActivity()).buildCollectionRowDataView(cancelDealConfirmData.getIskaMutavDetailItemList(), mDealCollectionDetailContainer);
				
				
			}else{
				mDealCollectionDetailContainer.setVisibility(View.GONE);
			}
			
			
		}
		
	}
	

}
