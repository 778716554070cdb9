/*
 * Runs a two-step wizard for rejecting a deal. Step one loads its own data and holds a comment
 * field. Pressing Next on step one sends that comment with cancelDealStep2, fills step two from
 * the returned CancelDealConfirm, and only then advances. Pressing Next on step two finishes the
 * wizard. Finishing and closing both send a notifyFinishWizard broadcast. The activity also builds
 * the expandable payee rows that both steps place in their collection containers.
 */
package com.valvinia.mobile.commonwizards.business.signcanceldeals.nisdeals.dealreject;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.CurrencyTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.table.DynamicTableLayout;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.CancelDealConfirm;
import com.branotec.entities.transaction.IskaMutavDetailsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DealRejectActivity extends AbstractWizard
{
	@Inject
	DealRejectStep1 step1;
	
	@Inject
	DealRejectStep2 step2;
	public static final String NOTIFY_WIZARD_FINISH_MESSAGE = "notifyFinishWizard";
	
	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		this.design = Design.NEW_BANK;
		
		initialize();
		setStep1();
		
		getBtnNext().setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View arg0) 
			{
				// getCurrentStepIndex() is zero-based, so adding one makes the first step 1 and
				// the second step 2.
				final int currentStep = getCurrentStepIndex() + 1;
				
				switch (currentStep)
				{

				case 1:
					// Next on step one does not advance by itself. The move to step two happens
					// only in the success callback of initServerDataStep2, after step2 has been
					// filled.
					initServerDataStep2(step1.getComment());
					break;
					
				case 2:
					// On the last step Next ends the wizard, and onWizardFinished then sends the
					// update broadcast.
					finishWizard();
					break;

				default:
					break;
				}

			}
		});
		

	}
	
	
	/**
	 * The order of this list sets the step order: step1 is index 0 and step2 is index 1, which
	 * matches the case numbers used in the click handler and afterStepChanged.
	 */
	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(step1);
		res.add(step2);
		return res;
	}
	
	

	/**
	 * Both steps show the same title string.
	 */
	@Override
	public List<String> provideStepsTitles() {
		List<String> titlesList = new ArrayList<String>();
		
		titlesList.add(getResources().getString(R.string.deal_cancel_steps_title));
		titlesList.add(getResources().getString(R.string.deal_cancel_steps_title));
		
		return titlesList;
	}
	
	@Override
	protected void afterStepChanged() 
	{
		// This uses the same one-based numbering as the Next handler, so case 2 here means the
		// second fragment is now showing.
		final int currentStep = getCurrentStepIndex() + 1;
		
		handleHeaderNext(currentStep);

		switch (currentStep)
		{

		case 1:
				setStep1();
			break;
			
		case 2:
				setStep2();
			break;

		default:
			break;
		}

	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.deal_cancel_steps_title);
	}
	

	
	private void setStep1()
	{
		// Step one's button is labelled Next, while setStep2 uses the Finish label with otherwise
		// identical arguments.
		setButtons(1, getResources().getString(R.string.wzd_next),null);
	}
	
	
	private void setStep2()
	{
		setButtons(1, getResources().getString(R.string.wzd_finish),null);
	}
	
	
    /**
     * The call shows the loading dialog and clears cached entries of the dealcancelstep2 operation
     * type. It then sends the app id and the user's comment. The dialog is closed on success, on
     * null and on failure.
     */
    private void initServerDataStep2(String comment)
    {
		 showLoadingDialog();
		 getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.dealcancelstep2.getCode());
		 
		 getInvocationApi().getBusinessInvocation().cancelDealStep2(new DefaultCallback<CancelDealConfirm>(this, getErrorManager()){

			@Override
			public void onPostSuccess(CancelDealConfirm result) {
				// A null result is routed to onFailure with the generic error message, so it ends
				// the activity just as a server error does.
				if(result != null){
					step2.initData(result);
					closeLoadingDialog();
					// next() runs after step2.initData, so step two is already populated when it
					// appears.
					next();
				}else{
					onFailure(new BranotecException(ExceptionGroups.ALERT_EXCEPTION, getResources().getString(R.string.exception_error_message) ));
				}
				
			}

			@Override
			public void onFailure(BranotecException e) {
				closeLoadingDialog();
				// Dismissing the error alert closes the whole wizard with the fade-in and
				// slide-down animation, rather than returning the user to step one.
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
				
			}

			@Override
			public void onWarning(CancelDealConfirm result, BranotecException e) {
				// A warning shows its alert and then continues exactly as a success. A null result
				// still reaches onFailure through onPostSuccess.
				getErrorManager().openAlertDialog(context, e);
				onPostSuccess(result);
			}
			
		 }, UserSessionData.getInstance().getAppId(), comment);
    }
    
    
    @Override
    protected View getNextClickable() {
    	return null;
    }




	@Override
	protected void onWizardFinished() 
	{
		super.onWizardFinished();
		update();
	}
	
	@Override
	public void onWizardClosed(String actionTypeCode, int step, WizardAssistanceCallback cbk) {
		super.onWizardClosed(actionTypeCode, step, cbk);
		update();
	}
	
	
	/**
	 * Both onWizardFinished and onWizardClosed call this method. The broadcast carries a
	 * loadingDialog extra of 0.
	 */
	private void update() {
		// UPDATE ALL DATA
		Intent intent = new Intent(NOTIFY_WIZARD_FINISH_MESSAGE);
		intent.putExtra("loadingDialog", 0);
		sendBroadcast(intent);
	}


	/**
	 * Rows are appended to the container without clearing it first, so calling this again on the
	 * same container adds a second set of rows. An empty list adds nothing.
	 */
	public void buildCollectionRowDataView(ArrayList<IskaMutavDetailsItem> dealRows, ViewGroup container ){
		for(int i = 0; i< dealRows.size(); i++){
			View rowView = LayoutInflater.from(this).inflate(R.layout.item_deal_descripton, container,false);
			final int position = i;
			final IskaMutavDetailsItem deal = dealRows.get(position);
			final RelativeLayout mDealExpandableLayout = (RelativeLayout)rowView.findViewById(R.id.deal_deatils_expand);
			final ImageView mSeparator = (ImageView)rowView.findViewById(R.id.separator);
			
			// The LinkedHashMap keeps the three label/value rows in insertion order when the table
			// draws them.
			HashMap<String, String> rows = new LinkedHashMap<String, String>();
			rows.put( getResources().getString(R.string.deal_details_dialog_collection_text_row_1), deal.getBank());
			rows.put( getResources().getString(R.string.deal_details_dialog_collection_text_row_2), deal.getSnif());
			rows.put( getResources().getString(R.string.deal_details_dialog_collection_text_row_3), deal.getCheshbon());
			((DynamicTableLayout)rowView.findViewById(R.id.dynamic_table_layout)).setRows(rows, true);
			((FontableTextView)rowView.findViewById(R.id.deal_payee_name)).setText(deal.getShem());
			// The currency sign is added only if the amount string does not already contain it.
			// For example, "250" becomes the sign, a space and "250". An amount that already
			// contains the sign becomes a space followed by the amount.
			final String nis = deal.getSchum().contains(getResources().getString(R.string.nis_sign)) ? "": getResources().getString(R.string.nis_sign);
			((CurrencyTextView)rowView.findViewById(R.id.deal_amount)).setText(String.format("%s %s", nis, deal.getSchum()));
			
			// Every row except the last shows a separator beneath it.
			if(position < dealRows.size()-1){
				mSeparator.setVisibility(View.VISIBLE);
			}else{
				mSeparator.setVisibility(View.GONE);
			}
			
			((RelativeLayout)rowView.findViewById(R.id.deal_detail_root)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The expandable layout's tag must be non-null, because getTag().toString() is
					// called on it. A tag of "0" means collapsed, and any other value is treated
					// as expanded. Each click flips the visibility and the tag.
					if(mDealExpandableLayout.getTag().toString().equals("0")){
						// While a row is expanded its separator is hidden. The last row's
						// separator stays gone in both states.
						if(position < dealRows.size()-1){
							mSeparator.setVisibility(View.GONE);
						}
						mDealExpandableLayout.setVisibility(View.VISIBLE); 
						mDealExpandableLayout.setTag("1");
					} else {
						if(position < dealRows.size()-1){
							mSeparator.setVisibility(View.VISIBLE);
						}
						mDealExpandableLayout.setVisibility(View.GONE);
						mDealExpandableLayout.setTag("0");
					}
				}
			});
			container.addView(rowView);
			container.invalidate();
		}
	}
	
}
