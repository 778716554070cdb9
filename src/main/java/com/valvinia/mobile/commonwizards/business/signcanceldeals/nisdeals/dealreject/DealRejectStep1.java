/*
 * Provides the first step of the deal-reject wizard. When its view is created it requests
 * cancelDealStep1 and fills a key/value details table, an FYI notice and the payee rows from the
 * returned CancelDealStart. The activity reads the comment field through getComment when Next is
 * pressed. Any failure shows an alert, and dismissing that alert closes the hosting activity.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.nisdeals.dealreject;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.table.DynamicTableLayout;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.views.WizardEditText;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.CancelDealStart;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DealRejectStep1 extends AbstractWizardStep
{

	/**
	 * These view fields are set in onCreateViewInit, and initData checks the table and container
	 * fields for null before using them.
	 */
	private DynamicTableLayout mDealDetailsTable;
	private WizardEditText mDealSignCommentText;
	private LinearLayout mDealCollectionDetailContainer;
	private MultiScrollView mScrollView;
	private View mFyiAttentionLayout;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) 
	{
		View v = inflater.inflate(R.layout.deal_reject_step1_layout, container,
				false);
		
		mDealDetailsTable = (DynamicTableLayout) v.findViewById(R.id.table_layout_container);
		mDealSignCommentText = (WizardEditText)v.findViewById(R.id.deal_reject_comment_text);
		mDealCollectionDetailContainer = (LinearLayout)v.findViewById(R.id.deal_collection_detail);
		mScrollView = (MultiScrollView)v.findViewById(R.id.scroll_view);
		mFyiAttentionLayout = v.findViewById(R.id.fyi_attention_layout);
		
		return v;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The request is sent each time the view is created, so a recreated view clears the
		// step-one cache and asks the server again.
		initServerDataStep1();
	}


	/**
	 * Returning to this step does not reload the data or clear the comment.
	 */
	@Override
	public void onReenterStep() {
		//empty
	}

	@Override
	public boolean onFinishStep() 
	{
		super.onFinishStep();
		return true;
	}
	
	public void initData(CancelDealStart cancelDealStartData)
	{
		// The table is filled only when it exists and the item list is non-null. Otherwise it
		// keeps whatever it already shows.
		if (mDealDetailsTable != null && cancelDealStartData.getIskaLineItemList() != null)
		{
			 HashMap<String, String> data = new LinkedHashMap<String, String>();
			
			 for (int i = 0; i < cancelDealStartData.getIskaLineItemList().size(); i++)
			 {
				 // If a key repeats, the later value replaces the earlier one, and the row stays
				 // at the position where the key first appeared.
				 data.put(cancelDealStartData.getIskaLineItemList().get(i).getKey(), cancelDealStartData.getIskaLineItemList().get(i).getValue());
			 }

			 mDealDetailsTable.setRows(data, true);
		}
		
		 // The FYI section is set up even when the details table was skipped.
		 initFyi(mFyiAttentionLayout, cancelDealStartData.getComments(), mScrollView);
		
		if (mDealCollectionDetailContainer !=null){
			// A null list hides the container. An empty list shows the container with no rows in
			// it.
			if(cancelDealStartData.getIskaMutavDetailItemList() != null){
				mDealCollectionDetailContainer.setVisibility(View.VISIBLE);
				
				 ((DealRejectActivity) getActivity()).buildCollectionRowDataView(cancelDealStartData.getIskaMutavDetailItemList(), mDealCollectionDetailContainer);
				
				
			}else{
				mDealCollectionDetailContainer.setVisibility(View.GONE);
			}
			
			
		}
		
	}
	
	
    /**
     * This method casts getActivity() to DealRejectActivity, so this step must be hosted by that
     * activity. The cache for the dealcancelstep1 operation type is cleared before the request is
     * sent with the app id.
     */
    private void initServerDataStep1()
    {
		 ((DealRejectActivity) getActivity()).showLoadingDialog();
		 ((DealRejectActivity) getActivity()).getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.dealcancelstep1.getCode());
		 
		 getInvocationApi().getBusinessInvocation().cancelDealStep1(new DefaultCallback<CancelDealStart>(getActivity(),getErrorManager()){
			
			@Override
			public void onPostSuccess(CancelDealStart result) {
				if(result != null){
					// The loading dialog closes only after the views have been filled.
					initData(result);
					((DealRejectActivity)getActivity()).closeLoadingDialog();
				}else{
					onFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION, getResources().getString(R.string.exception_error_message)));
				}
				
			}
			
			@Override
			public void onFailure(BranotecException e) {
				((DealRejectActivity)getActivity()).closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						// Dismissing the alert finishes the hosting activity, so this step cannot
						// be retried in place.
						getActivity().finish();
						getActivity().overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
				
			}

			@Override
			public void onWarning(CancelDealStart result, BranotecException e) {
				// A warning shows its alert and then continues as a success.
				getErrorManager().openAlertDialog(context, e);
				onPostSuccess(result);
			}
		 }, UserSessionData.getInstance().getAppId());
    }
    
    /**
     * The text is read at the moment Next is pressed, and the activity passes it straight to
     * cancelDealStep2.
     */
    public String getComment(){
    	return mDealSignCommentText.getText();
    }
    

}
