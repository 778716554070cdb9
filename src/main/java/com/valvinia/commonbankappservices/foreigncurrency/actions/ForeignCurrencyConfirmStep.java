/*
 * Confirmation wizard step for a currency exchange. onCreateViewInit inflates the layout, looks up
 * its views and creates the loading dialog, and initFieldsData then fills them from a
 * HamaratMatach2 result, so it must run after a view was created with a non-null container. When
 * the selected rate code equals the immediate one, a rate box with a per-second countdown is
 * shown, and the click handler set earlier through setRefreshListener is wired to the refresh
 * image. When the countdown ends the seconds text becomes "0" and an error alert opens;
 * isCounterOver reads that state and stopTimer cancels the countdown.
 */
package com.valvinia.commonbankappservices.foreigncurrency.actions;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.invocation.api.ForeignCurrencyInvocation;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableRelativeLayout;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.google.inject.Inject;
import com.branotec.entities.transaction.movilut.HamaratMatach2;

@SuppressWarnings("deprecation")
public class ForeignCurrencyConfirmStep extends AbstractWizardStep {

	// Initialize Layouts
	private FontableTextView FCS3_txtTitle;
	private ClickableRelativeLayout CEL_layoutFromCurrency;
	private ClickableRelativeLayout CEL_layoutToCurrency;

	private AutoResizeTextView FCDL_txtValueDate;
	private AutoResizeTextView FCDL_txtGateDate;
	private AutoResizeTextView FCDL_txtDealGate;
	private AutoResizeTextView FCDL_txtBillingAccount;
	private FontableTextView FCDL_txtCommentLabel;
	private AutoResizeTextView FCDL_txtComment;
	private FontableTextView FCS3_txtNotice_rate;
	private FontableTextView FCS3_txtNotice;

	private ImageView FCDL_imgFYI;
	private ImageView FCDL_FyiBoxArrow;
	private AutoResizeTextView FCDL_txtFyiContent;

	private RelativeLayout FCS3_RateRl;
	private FontableTextView FCS3_Rate_Label;
	private DecimalTextView FCS3_txtRateValue;
	private FontableTextView FCS3_Time_Label;
	private FontableTextView FCS3_seconds_value;
	private TextView FCS3_seconds_label;
	private RelativeLayout FCS3_container_rate;
	private ImageView FCS3_refreshImg;
	private View FCS3_layoutAmala;
	private ScrollView FCS3_scrollView;

	/**
	 * Null when the result has no immediate rate, which is why initTimer and stopTimer check it
	 * first.
	 */
	private MyCounterDownTimer myCounterDownTimer;
	private LoadingDialog loadingDialog;
	/**
	 * Read only inside initFieldsData, so setRefreshListener must be called before it to take
	 * effect on the refresh image.
	 */
	private View.OnClickListener refreshListener = null;
	@Inject
	private ForeignCurrencyInvocation foreignCurrencyInvocation;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		// Inflate the layout with source type and specifies if it should be attached to the container or not(true\false).
		View v = null;
		// A null container returns no view and leaves every field, including the loading dialog,
		// unset.
		if (container != null) {
			v = inflater.inflate(R.layout.foreign_currency_confirm_step, container, false);

			FCS3_scrollView = (ScrollView) v.findViewById(R.id.FCS3_scrollView);

			FCS3_txtTitle = (FontableTextView) v.findViewById(R.id.FCS3_txtTitle);
			CEL_layoutFromCurrency = (ClickableRelativeLayout) v.findViewById(R.id.CEL_layoutFromCurrency);
			CEL_layoutToCurrency = (ClickableRelativeLayout) v.findViewById(R.id.CEL_layoutToCurrency);

			FCDL_txtValueDate = (AutoResizeTextView) v.findViewById(R.id.FCDL_txtValueDate);
			FCDL_txtGateDate = (AutoResizeTextView) v.findViewById(R.id.FCDL_txtGateDate);
			FCDL_txtDealGate = (AutoResizeTextView) v.findViewById(R.id.FCDL_txtDealGate);
			FCDL_txtBillingAccount = (AutoResizeTextView) v.findViewById(R.id.FCDL_txtBillingAccount);
			FCDL_txtCommentLabel = (FontableTextView) v.findViewById(R.id.FCDL_txtCommentLabel);
			FCDL_txtComment = (AutoResizeTextView) v.findViewById(R.id.FCDL_txtComment);
			FCS3_txtNotice_rate = (FontableTextView) v.findViewById(R.id.FCS3_txtNotice_rate);
			FCS3_txtNotice = (FontableTextView) v.findViewById(R.id.FCS3_txtNotice);

			FCS3_container_rate = (RelativeLayout) v.findViewById(R.id.FCS3_container_rate);
			FCDL_imgFYI = (ImageView) v.findViewById(R.id.FCDL_imgFYI);
			FCDL_imgFYI.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());

			FCDL_FyiBoxArrow = (ImageView) v.findViewById(R.id.FCDL_FyiBoxArrow);
			FCDL_txtFyiContent = (AutoResizeTextView) v.findViewById(R.id.FCDL_txtFyiContent);

			FCS3_RateRl = (RelativeLayout) v.findViewById(R.id.FCS3_RateRl);
			FCS3_Rate_Label = (FontableTextView) v.findViewById(R.id.FCS3_Rate_Label);
			FCS3_txtRateValue = (DecimalTextView) v.findViewById(R.id.FCS3_txtRateValue);
			FCS3_Time_Label = (FontableTextView) v.findViewById(R.id.FCS3_Time_Label);
			FCS3_seconds_label = (FontableTextView) v.findViewById(R.id.FCS3_seconds_label);
			FCS3_seconds_value = (FontableTextView) v.findViewById(R.id.FCS3_seconds_value);
			FCS3_refreshImg = (ImageView) v.findViewById(R.id.FCS3_refreshImg);
			FCS3_refreshImg.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getRefresh());

			FCS3_layoutAmala = v.findViewById(R.id.FCS3_layoutAmala);
			// Done here because the dialog is built from getActivity(), which is available once
			// the view is being created.
			initLoadingDialogs();
		}
		return v;
	}

	@Override
	public boolean onFinishStep() {
		return true;
	}

	public void initFieldsData(final HamaratMatach2 result) {
		FCS3_txtTitle.setText(result.getTeurKibuaShaar());
		// Layout of currency selected from user
		((DecimalTextView) CEL_layoutFromCurrency.findViewById(R.id.CECL_txtValue)).setText(result.getSchumChovaBeFoalFormatted());
		((FontableTextView) CEL_layoutFromCurrency.findViewById(R.id.CECL_txtCurrency)).setText(result.getMatbeaChiuv());
		((FontableTextView) CEL_layoutFromCurrency.findViewById(R.id.CECL_txtAccountValue)).setText(result.getSugCheshbonLechiuv());
		// Convert to currency
		((DecimalTextView) CEL_layoutToCurrency.findViewById(R.id.CECL_txtValue)).setText(result.getSchumZchutBeFoalFormatted());
		((FontableTextView) CEL_layoutToCurrency.findViewById(R.id.CECL_txtCurrency)).setText(result.getMatbeaZikuy());
		((FontableTextView) CEL_layoutToCurrency.findViewById(R.id.CECL_txtAccountValue)).setText(result.getSugCheshbonLezikuy());
		// initialize the rest
		FCDL_txtValueDate.setText(result.getTaarich8Erech());
		FCDL_txtGateDate.setText(result.getTaarich8Shaar());
		FCDL_txtDealGate.setText(result.getShaar());
		// The billing account comes from the session's selected account, not from the exchange
		// result.
		FCDL_txtBillingAccount.setText(getUserSessionData().getSelectedAccountNumber());
		// Handle Display of the comment field, on case needed
		if (TextUtils.isEmpty(result.getMelelSimuchinLakoach())) {
			FCDL_txtCommentLabel.setVisibility(View.GONE);
			FCDL_txtComment.setVisibility(View.GONE);
		} else {
			FCDL_txtCommentLabel.setVisibility(View.VISIBLE);
			FCDL_txtComment.setVisibility(View.VISIBLE);
			FCDL_txtComment.setText(result.getMelelSimuchinLakoach());
		}

		// Handle display of the fye icon text
		FCDL_txtFyiContent.setText(result.getMelelHodaaMkzrShaar());
		// Set on click listener to hide-show fyi icon text
		FCDL_imgFYI.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Only a GONE box is opened, and opening it announces its text for accessibility.
				// VISIBLE or INVISIBLE both close it.
				if (View.GONE == FCDL_txtFyiContent.getVisibility()) {
					FCDL_txtFyiContent.setVisibility(View.VISIBLE);
					FCDL_FyiBoxArrow.setVisibility(View.VISIBLE);
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), result.getMelelHodaaMkzrShaar());
				} else {
					FCDL_txtFyiContent.setVisibility(View.GONE);
					FCDL_FyiBoxArrow.setVisibility(View.GONE);
				}

			}
		});
		// Handle the display of the rate box + counter.
		if (result.getKodKibuaShaarSelected().equals(result.getKodKibuaShaarImmediate())) {
			FCS3_txtRateValue.setText(result.getShaar());
			showImmidiateRateBox(true);
			// Integer.valueOf throws NumberFormatException if the duration text is not a whole
			// number.
			int countDownTime = Integer.valueOf(result.getMeshechZman());
			// One extra second is added to the duration: a value of 30 gives a 31000 ms timer
			// ticking every 1000 ms.
			myCounterDownTimer = new MyCounterDownTimer((countDownTime + 1) * 1000, 1000);
			// The listener stored at this moment is attached; a null one leaves the refresh image
			// without an action.
			FCS3_refreshImg.setOnClickListener(refreshListener);
			initTimer();
			// The rate notice container is the opposite of the immediate rate box: hidden here,
			// shown in the other branch.
			FCS3_container_rate.setVisibility(View.GONE);
		} else {
			myCounterDownTimer = null;
			showImmidiateRateBox(false);
			FCS3_container_rate.setVisibility(View.VISIBLE);
		}
		// Handle display of the commission matach result.
		if (result.getAmlotMatach() != null) {
			// Commission details are drawn only when the result carries them, into the commission
			// layout inside the scroll view.
			initCommissionMatach(FCS3_layoutAmala, result.getAmlotMatach(), FCS3_scrollView);
		}
		// dynamic titles
		FCS3_txtNotice_rate.setText(getUserSessionData().getMutualData().getForeignCurrency().getExchangeRateNoticeText());
		FCS3_txtNotice.setText(getUserSessionData().getMutualData().getForeignCurrency().getNoCancellationText());

	}


	private void initLoadingDialogs() {
		// create loading dialog only when activity created
		loadingDialog = new LoadingDialog(getActivity(), R.style.full_screen_dialog);

		loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Only a dismissal caused by the back button closes the activity, with a
				// slide-down exit animation; other dismissals leave the step open.
				if (loadingDialog.isBackPressed()) {
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
				}
			}
		});
	}

	protected void closeLoadingDialog() {
		// Covers a dialog that was never created because the view had no container, and one that
		// is not showing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	protected void showLoadingDialog() {
		// Has no null check, so it needs onCreateViewInit to have run with a non-null container.
		loadingDialog.show();
	}

	public void setRefreshListener(View.OnClickListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public boolean isCounterOver() {
		// Compares the displayed text, so it is true once the visible seconds read exactly "0", as
		// onFinish sets them, and always false while the rate box is hidden.
		return (FCS3_seconds_value.getVisibility() == View.VISIBLE) && (FCS3_seconds_value.getText().equals("0"));
	}

	public class MyCounterDownTimer extends CountDownTimer {

		public MyCounterDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			FCS3_seconds_value.setText("0");
			// The timer can finish after the step has left its activity, so the alert opens only
			// while an activity is still attached.
			if (getActivity() != null) {
				getErrorManager().openAlertDialog(getActivity(), 337);
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left by integer division, so 29500 ms shows 29.
			FCS3_seconds_value.setText(millisUntilFinished / 1000 + "");
		}
	}

	private void initTimer() {
		if (myCounterDownTimer != null) {
			myCounterDownTimer.start();
		}
	}

	public void stopTimer() {
		if (myCounterDownTimer != null) {
			myCounterDownTimer.cancel();
		}
	}

	public void showImmidiateRateBox(boolean shouldShow) {
		// All seven parts of the immediate rate box share one visibility, so the box never shows
		// partly.
		FCS3_RateRl.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
		FCS3_Rate_Label.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
		FCS3_txtRateValue.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
		FCS3_Time_Label.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
		FCS3_seconds_label.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
		FCS3_seconds_value.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
		FCS3_refreshImg.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * Both currency layouts are exposed so the owner of the step can attach its own click
	 * handling.
	 */
	public ClickableRelativeLayout getLayoutFromCurrency() {
		return CEL_layoutFromCurrency;
	}

	public ClickableRelativeLayout getLayoutToCurrency() {
		return CEL_layoutToCurrency;
	}

}
