/*
 * Runs a budget-management join flow as a two-page wizard. The pages are step1 (index 0) and step3
 * (index 1), and a separate confirmation dialog, BudgetManagementStep2, opens from the Prev button
 * on the first page. On creation, and again on each return to page 1, a join request with "1" is
 * sent; if it fails, an alert is shown and the wizard closes. Next on page 1 sends the request
 * with "2", shows a success screen for 1.5 s and then advances to page 2, where Next closes the
 * wizard. The dialog reports a close choice through setShouldClose, which its dismiss listener
 * then acts on.
 */
package com.valvinia.commonbankappservices.budgetmanagement;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.NihulTaktzivJoin;

import java.util.ArrayList;
import java.util.List;

public class BudgetManagementActivity extends AbstractWizard 
    implements BudgetManagementCallbackListener {

	@Inject
	BudgetManagementStep1 step1;
	@Inject
	BudgetManagementStep3 step3;
	
	/**
	 * Set only by BudgetManagementStep2 through the callback interface, and read when that dialog
	 * is dismissed. Once true it stays true.
	 */
	private boolean shouldClose = false;
	private BudgetManagementStep2 budgetManagementStep2Dlg;
	
	@Override
	public void onCreateViewInit(Bundle arg0) {
		log("onCreateView");
		
		getNavigator().addActivityToStack(this);
	
		initialize();
		setStep1();
		initServerDataStep1(true);
		getBtnNext().setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				log("onClick cashbackBtnNext");
				// Steps are numbered from 1. For example, index 0 gives step 1, so Next sends the
				// "2" request, and index 1 gives step 2, so Next finishes.
				int step = getCurrentStepIndex() + 1;
				switch (step) {
				case 1: initServerDataStep3();
					break ;
				case 2 : finishWizard();
					break;
				}
			}
		});
		
		getBtnPrev().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// On page 1, Prev does not go back; it opens the confirmation dialog. On page 2 it
				// returns to page 1.
				int step = getCurrentStepIndex() + 1;
				switch (step) {
				case 1: showBudgetManagementStep2();
					break ;
				case 2 : prev();
					break;
				}
			}
		});		
	}  
	
	private void showBudgetManagementStep2() {
		// A new dialog is built each time. Its constructor casts this activity to
		// BudgetManagementCallbackListener, which is why the activity implements it.
		budgetManagementStep2Dlg = new BudgetManagementStep2(this);
		budgetManagementStep2Dlg.show(); 
		budgetManagementStep2Dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Finishes only if the dialog's close button set shouldClose. The back button only
				// dismisses, so the wizard stays open.
				if (shouldClose) {
					finish();
				}
			}
		});
	}

	@Override
    public void finishWizard() {
        finish();
        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
    }
	
	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step3);
        return res;
	}
	 
	@Override
	protected View getNextClickable() {
		return null;
	}
	
	  @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<String>();
        titlesList.add(getResources().getString(R.string.wzd_details));
        titlesList.add(getResources().getString(R.string.wzd_finish));
        return titlesList;
    }
    
    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.advanced_appearance);
    }
    
	@Override
	protected void afterStepChanged() {
		log("afterStepChanged");
		// Going back to page 1 resets its buttons and re-sends the "1" request. Reaching page 2
		// only switches to the single close button.
		int step = getCurrentStepIndex() + 1;
		handleHeaderNext(step);
		switch(step){
		case 1:
			setStep1();
			initServerDataStep1(false);
			break;
		case 2:
			setStep3();
			break;
		}
	}
	
	private void setStep1() {
		log("setStep1");
		setButtons(2, getResources().getString(R.string.wzd_i_approve), 
				getResources().getString(R.string.wzd_not_interested));
	}
	
    private void setStep3(){
		log("setStep3");
		// A single button with no second label; Next on this page calls finishWizard.
		setButtons(1, getResources().getString(R.string.wzd_close_and_continue), null);
	}
	
	private void initServerDataStep1(final boolean initFields) {
		log("initServerDataStep1");
		showLoadingDialog();
		// Discards cached results of this operation type before requesting it again.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.nihulTaktzivJoin.getCode());
        DefaultCallback<NihulTaktzivJoin> callback = new DefaultCallback<NihulTaktzivJoin>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(NihulTaktzivJoin result) {
            	closeLoadingDialog();
            }
            
            @Override
            public void onFailure(BranotecException e) {
            	closeLoadingDialog();
            	// A failure on the first request ends the wizard once the user dismisses the
            	// alert.
            	getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
		        		finish();
		        		overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}}); 
            }    
            
            @Override
            public void onWarning(NihulTaktzivJoin result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };        

        getInvocationApi().getNihulTaktivJoin().nihulTaktivJoin(callback, "1");	
	}
	
	private void initServerDataStep3() {
		log("initServerDataStep3");
		// Uses the black loading overlay. On success it is hidden here, then closed in the success
		// dialog's delayed task.
		showBlackLoadingDialog();
        DefaultCallback<NihulTaktzivJoin> callback = new DefaultCallback<NihulTaktzivJoin>(this, getErrorManager()) {
            @Override
            public void onPostSuccess(NihulTaktzivJoin result) {
            	hideBlackLoadingDialog();
            	setSuccessDialog(result);	
            	// Agreement is recorded in the user session only after a success or warning reply.
            	getUserSession().setAgreeToJoinBudget(true);
            }
            
            @Override
            public void onFailure(BranotecException e) {
            	log("onFailure");
            	closeBlackLoadingDialog();
            	// On failure the wizard stays on page 1, and dismissing the alert only logs.
            	getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener(){
            		@Override
					public void onDismiss(DialogInterface dialog) {
						log("onDismiss");
					}});
            }    
            
            @Override
            public void onWarning(NihulTaktzivJoin result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };        
		getInvocationApi().getNihulTaktivJoin().nihulTaktivJoin(callback, "2");	
	}

	/**
	 * Shows a full-screen success layout, then after 1500 ms cancels it, closes the loading
	 * overlay and calls next(). next() moves to page 2, whose setup runs in afterStepChanged.
	 */
	public void setSuccessDialog(NihulTaktzivJoin result) {
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() { 
			
			@Override
			public void run() {
				dialog.cancel();
				closeBlackLoadingDialog();
				next();
			}
		}, 1500);
	}

	@Override
	public void setShouldClose(boolean close) {
		shouldClose = close;
	}
	
}
