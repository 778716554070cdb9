/*
 * Runs a two-step wizard that cancels a cash withdrawal identified by the "MisparIska" intent
 * extra or by setMisparIska. onCreateViewInit prepares button layout params, reads that value,
 * sets the step 1 buttons and requests step 1 data from the server. Next on step 1 sends the
 * cancel confirmation; next on step 2 finishes the wizard. A success shows a full-screen dialog
 * for 1500 ms, then fills step 2 and advances. A failure shows an alert whose dismissal returns to
 * step 1.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.CancelWithdrawalConfirm;
import com.branotec.entities.transaction.CancelWithdrawalStart;
import com.branotec.entities.transaction.MeshihaLeloKartisStart;

import java.util.ArrayList;
import java.util.List;

public class CashWithdrawalCancelActivity extends AbstractWizard{

	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;
	/**
	 * Injected step fragments; their order in provideListOfStepFragments fixes the step order.
	 */
	@Inject CashWithdrawalCancelStep1 step1;
	@Inject CashWithdrawalCancelStep2 step2;
	MeshihaLeloKartisStart currentResult;
	/**
	 * Sent unchanged with both server requests; it stays null if the extra is missing and
	 * setMisparIska is never called.
	 */
	private String misparIska;

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(step1);
		res.add(step2);
		return res;
	}

	@Override
	protected View getNextClickable() {
		return null;
	}

	@Override
	public List<String> provideStepsTitles() {
		// One title per step, in the same order as the step fragments.
		List<String> titlesList = new ArrayList<String>();
		titlesList.add(getResources().getString(R.string.cancel_of_withdrawal));
		titlesList.add(getResources().getString(R.string.wzd_finish));
		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.cash_withdrawal_cancel_title);
	}

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		log("onCreateView");
		Resources r = getResources();
		// Big button: fixed width, aligned to the parent's right, with margins on all four sides.
		// The small button aligns left and gets no right margin.
		paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290, r),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		initialize();
		Intent intent = this.getIntent();
		// getStringExtra returns null when the extra is absent, so misparIska can remain null
		// here.
		if (intent != null) {
			misparIska = intent.getStringExtra("MisparIska");
		}
		// Step 1 buttons are set before the server answers, so they are in place while the loading
		// dialog shows.
		setStep1();
		initServerDataStep1();
		getBtnNext().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				log("onClick btnNext");
				// The zero-based index is shifted to the one-based numbers used in the cases, for
				// example index 0 becomes step 1.
				int currentStep = getCurrentStepIndex() + 1;
				log("currentStep=" + currentStep);
				switch (currentStep) {
				case 1:
					log("step1 OnClick btnNext to step2");
					// Next on step 1 does not move on by itself; the move happens later, in the
					// step 2 request callbacks.
					initServerDataStep2();
					break;
				case 2:
					log("step2 OnClick btnNext to end");
					finishWizard();
					break;
				}
			}
		});

		getBtnPrev().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentStep = getCurrentStepIndex() + 1;
				log("currentStep=" + currentStep);
				switch (currentStep) {
				case 1:
					log("step1 OnClick btnPrev to step2");
					// Back on the first step leaves the whole wizard.
					finishWizard();
					break;
				case 2:
					prev();
					break;
				}
			}
		});

	}

	@Override
	public void prev() {
		log("onClick btnPrev");
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);
		switch (currentStep) {
		case 3:
			log("step1 OnClick btnPrev to end");
			finish();
			break;
		}
	}

	@Override
	protected void afterStepChanged() {
		log("START afterStepChanged");
		int currentStep = getCurrentStepIndex() + 1;
		log("currentStep=" + currentStep);
		// The header is updated before the step's buttons are reset.
		handleHeaderNext(currentStep);
		switch (currentStep) {
		case 1:
			setStep1();
			break;
		case 2:
			setStep2();
			break;
		}
		log(" END afterStepChanged");
	}

	private void setStep1() {
		log("setStep1");
		// Step 1 gets a cancel-withdrawal label and a back label; step 2 gets a single close label
		// and null for the second.
		setButtons(2, getResources().getString(R.string.cancel_withdrawal),		getResources().getString(R.string.back_other));
	}

	private void setStep2() {
		log("setStep2");
		setButtons(1, getResources().getString(R.string.wzd_close), null);

	}
	
	private void initServerDataStep1() {
		log("initServerDataStep1");
		// Clears cache entries whose type is the first 20 characters of the step 1 operation code,
		// so stale start data is not reused; substring throws if that code is shorter than 20
		// characters.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.lelokartiscancelstep1.getCode().substring(0, 20));
		showLoadingDialog();
		DefaultCallback<CancelWithdrawalStart> callback = new DefaultCallback<CancelWithdrawalStart>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(final CancelWithdrawalStart result) {
				log("onPostSuccessStep1");
				// Safe to call before step 1's view exists, because the step stores the data and
				// applies it once its view is inflated.
				step1.initFieldsData(result);
				closeLoadingDialog();
			}
			@Override
			public void onFailure(final BranotecException e) {
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e);
			}
			@Override
			public void onWarning(CancelWithdrawalStart result, BranotecException e) {
				// On a warning the data is still shown first, then the alert opens over it.
				step1.initFieldsData(result);
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context,e);
			}
		};
		log("misparIska="+misparIska);
		getInvocationApi().getCardNotPresentInvocation().getCardNotPresentWithdrawalCancelStep1(callback,misparIska);
	}
	
	private void initServerDataStep2() {
		log("initServerDataStep2");
		// Unlike step 1, the full operation code is used as the cache type here.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.lelokartiscancelstep2.getCode());
		showBlackLoadingDialog();
		DefaultCallback<CancelWithdrawalConfirm> callback = new DefaultCallback<CancelWithdrawalConfirm>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(final CancelWithdrawalConfirm result) {
				log("onPostSuccessStep2");
				hideBlackLoadingDialog();
				setSuccessDialog(result);
			}
			@Override
			public void onFailure(final BranotecException e) {
				log("onFailure");
				closeBlackLoadingDialog();
				// Dismissing the alert sends the user back to step 1 through goToStep1.
				getErrorManager().openAlertDialog(context, e,  new android.content.DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						log("onDismiss");
						goToStep1();
					}
				});
			}
			@Override
			public void onWarning(CancelWithdrawalConfirm result, BranotecException e) {
				// On a warning the wizard advances at once with the returned data and shows no
				// success dialog.
				step2.initFieldsData(result);
				closeBlackLoadingDialog();
				getErrorManager().openAlertDialog(context,e);
				next();
			}
		};
		getInvocationApi().getCardNotPresentInvocation().getCardNotPresentWithdrawalCancelStep2(callback,misparIska);
	}
	
	public void setSuccessDialog(final CancelWithdrawalConfirm result) {
		log("setSuccessDialog");
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();
		// The handler posts to the looper of the thread that calls this method.
		Handler handler = new Handler();
		// After 1500 ms the dialog is cancelled, step 2 is filled and the wizard moves to step 2.
		handler.postDelayed(new Runnable() {
			public void run() {
				log("run");
				dialog.cancel();
				closeBlackLoadingDialog();
				step2.initFieldsData(result);
				next();
			}
		}, 1500);
	}
	/**
	 * Replaces the value read from the intent; only requests sent after this call use it.
	 */
	public void setMisparIska(String misparIska) {
		log("setMisparIska");
		log("misparIska="+misparIska);
		this.misparIska=misparIska;
	}
}
