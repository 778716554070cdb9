/*
 * Fills an order-summary screen from a MatachOrderEnd and lays it out according to two flags on
 * the hosting ExchangeCurrencyActivity, isOshMatach and isOshShekelInstance. When isOshMatach is
 * false and isOshShekelInstance is true, it shows a live rate with a 30-second countdown. Tapping
 * the rate row or refresh image cancels the countdown and requests a new step-3 result behind a
 * full-screen loading dialog. On success it shows the new rate and restarts the countdown. When
 * the countdown ends, it writes "0" to the seconds field, which isCounterOver reads, and raises an
 * error-manager alert. initFieldsData needs the views from onCreateViewInit, which re-applies any
 * stored data after inflating.
 */
package com.valvinia.mobile.commonwizards.exchange;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.MatachOrderEnd;
import com.branotec.entities.transaction.movilut.Amlot;

public class ExchangeCurrencyStep4 extends AbstractWizardStep {
	
	private ScrollView exc4_ScrollView;
	private LinearLayout exc4_layoutAmala;
	private FontableTextView exc4_chargedAccountLable;
	private TextView exc4_seconds_lable;
	private FontableTextView exc4_seconds_Value;
	private TextView exc4_Rate_first_Lable;
	private TextView exc4_Rate_second_Lable;
	private FontableTextView exc4_amountLable;
	private DecimalTextView exc4_amountValue;
	
	private FontableTextView exc4_chargedAmountLable;
	private DecimalTextView exc4_chargedAmountValue;
	
	private FontableTextView exc4_charged_accountValue;
	private FontableTextView exc4_mutavDateValue;
	private FontableTextView exc4_mutavNameValue;
	private FontableTextView exc4_passportNumberValue;
	private FontableTextView exc4_passportNameValue;
	private FontableTextView exc4_mutavCellphoneValue;
	private FontableTextView exc4_orederCellphoneValue;
	private FontableTextView exc4_FlightDateValue;
	private FontableTextView exc4_locationValue;
	private FontableTextView exc4_readText;
	private DecimalTextView exc4_txtRateValue;
	
	private TextView exc4_Rate_Order_Lable;
	private TextView exc4_refresh;
	private ImageView exc4_refreshImg;
	private ImageView exc4_seperator1;
	private RelativeLayout exc4_details;
	private RelativeLayout exc4_RateRl;
	private View exc4_fyiLayout;
	
	private LoadingDialog loadingDialog;
	
	/**
	 * Latest order result; set by initFieldsData and replaced by a successful or warning rate
	 * refresh.
	 */
	private MatachOrderEnd data;
	/**
	 * Created once per view inflation; started only through initTimer and cancelled by the refresh
	 * click or stopTimer.
	 */
	private MyCounterDownTimer myCounterDownTimer;
	
	private RelativeLayout FCS3_container_rate;
	private FontableTextView FCS3_txtNotice_rate;
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		// With no container nothing is inflated and every view field stays unset.
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(R.layout.wzd_exchange_currency_step4, container, false);
		
		exc4_layoutAmala = (LinearLayout) v.findViewById(R.id.exc4_layoutAmala);
		exc4_ScrollView = (ScrollView) v.findViewById(R.id.exc4_ScrollView);
		exc4_fyiLayout = v.findViewById(R.id.exc4_fyiLayout);
		
		exc4_txtRateValue = (DecimalTextView) v.findViewById(R.id.exc4_txtRateValue);
		exc4_seconds_Value = (FontableTextView) v.findViewById(R.id.exc4_seconds_Value);
		exc4_amountValue = (DecimalTextView) v.findViewById(R.id.exc4_amountValue);
		exc4_charged_accountValue = (FontableTextView) v.findViewById(R.id.exc4_chargedAccountValue);
		exc4_chargedAmountValue = (DecimalTextView) v.findViewById(R.id.exc4_charged_amountValue);
		exc4_FlightDateValue = (FontableTextView) v.findViewById(R.id.exc4_FlightDateValue);
		exc4_mutavNameValue = (FontableTextView) v.findViewById(R.id.exc4_mutavNameValue);
		exc4_passportNumberValue = (FontableTextView) v.findViewById(R.id.exc4_passportNumberValue);
		exc4_passportNameValue = (FontableTextView) v.findViewById(R.id.exc4_passportNameValue);
		exc4_mutavCellphoneValue = (FontableTextView) v.findViewById(R.id.exc4_mutavCellphoneValue);
		exc4_orederCellphoneValue = (FontableTextView) v.findViewById(R.id.exc4_orederCellphoneValue);
		exc4_amountLable = (FontableTextView) v.findViewById(R.id.exc4_amountLable);
		exc4_locationValue = (FontableTextView) v.findViewById(R.id.exc4_locationValue);
		exc4_Rate_Order_Lable = (TextView) v.findViewById(R.id.exc4_Rate_Order_Lable);
		exc4_refresh = (TextView) v.findViewById(R.id.exc4_refresh);
		exc4_Rate_first_Lable = (TextView) v.findViewById(R.id.exc4_Rate_first_Lable);
		exc4_Rate_second_Lable = (TextView) v.findViewById(R.id.exc4_Rate_second_Lable);
		exc4_seconds_lable = (TextView) v.findViewById(R.id.exc4_seconds_lable);
		exc4_RateRl = (RelativeLayout) v.findViewById(R.id.exc4_RateRl);
		exc4_refreshImg = (ImageView) v.findViewById(R.id.exc4_refreshImg);
		exc4_seperator1 = (ImageView) v.findViewById(R.id.exc4_seperator1);
		exc4_details = (RelativeLayout) v.findViewById(R.id.exc4_details);
		exc4_mutavDateValue = (FontableTextView) v.findViewById(R.id.exc4_mutavDateValue);
		exc4_readText = (FontableTextView) v.findViewById(R.id.exc4_readText);
		exc4_chargedAccountLable = (FontableTextView) v.findViewById(R.id.exc4_chargedAccountLable);
		exc4_chargedAmountLable = (FontableTextView) v.findViewById(R.id.exc4_chargedAmountLable);
		
		FCS3_container_rate = (RelativeLayout) v.findViewById(R.id.FCS3_container_rate);
		FCS3_txtNotice_rate = (FontableTextView) v.findViewById(R.id.FCS3_txtNotice_rate);
		
		// 30000 ms in total with 1000 ms ticks, so the seconds field counts down from about 30.
		myCounterDownTimer = new MyCounterDownTimer(30000, 1000);
		
		// Created before any refresh can run, since showLoadingDialog calls show without a null
		// check.
		initLoadingDialogs();
		
		// Data stored by an earlier initFieldsData call is applied again to the newly inflated
		// views.
		if (data != null) {
			initFieldsData(data);
		}
		
		exc4_refreshImg.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData()
				.getAccessibilityStrings().getRefreshHour());
		
		return v;
		
	}
	
	/**
	 * Picks one of three layouts. With isOshMatach the notice box replaces the rate row and the
	 * charged amount is hidden. With isOshShekelInstance the immediate-rate box, its refresh
	 * listeners and the countdown are enabled. Otherwise the rate row is shown without the
	 * immediate-rate box, the notice is shown and the commission gets the estimated wording.
	 */
	public void initFieldsData(MatachOrderEnd data) {
		this.data = data;
		String commisionLable = getString(R.string.oc_amala_desc);
		
		// Hidden by default, so only the branches that call for the notice make it visible again.
		FCS3_container_rate.setVisibility(View.GONE);
		
		// These are the live layout params, so addRule changes exc4_details' placement in place,
		// anchoring it below readText or the separator.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) exc4_details.getLayoutParams();
		
		if (((ExchangeCurrencyActivity) getActivity()).isOshMatach()) {
			FCS3_container_rate.setVisibility(View.VISIBLE);
			exc4_RateRl.setVisibility(View.GONE);
			exc4_seperator1.setVisibility(View.GONE);
			lp.addRule(RelativeLayout.BELOW, exc4_readText.getId());
		} else {
			lp.addRule(RelativeLayout.BELOW, exc4_seperator1.getId());
			exc4_seperator1.setVisibility(View.VISIBLE);
			exc4_RateRl.setVisibility(View.VISIBLE);
			if (((ExchangeCurrencyActivity) getActivity()).isOshShekelInstance()) {
				showImmidiateRateBox(true);
				
				// The running countdown is cancelled first so its onFinish alert cannot fire while
				// the refresh request is pending.
				View.OnClickListener oClickListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						myCounterDownTimer.cancel();
						refreshRate();
					}
				};
				
				exc4_RateRl.setOnClickListener(oClickListener);
				exc4_refreshImg.setOnClickListener(oClickListener);
				
			} else {
				showImmidiateRateBox(false);
				FCS3_container_rate.setVisibility(View.VISIBLE);
			}
		}
		
		// The same flag is tested again here to place the charged-account label and to fill the
		// charged amount.
		if (!((ExchangeCurrencyActivity) getActivity()).isOshMatach()) {
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) exc4_chargedAccountLable.getLayoutParams();
			lp1.addRule(RelativeLayout.BELOW, exc4_chargedAmountLable.getId());
			
			exc4_chargedAmountValue.setVisibility(View.VISIBLE);
			exc4_chargedAmountLable.setVisibility(View.VISIBLE);
			
			exc4_chargedAmountValue.setText(data.getAmountDebitFormatted());
			if (!((ExchangeCurrencyActivity) getActivity()).isOshShekelInstance()) {
				exc4_chargedAmountLable.setText(getString(R.string.exc4_order_charged_amount));
				// Only this case switches the commission text to the estimated wording, which is
				// later passed to getCommissionMatachAmalot.
				commisionLable = getString(R.string.oc_amala_estimated_desc);
			} else {
				exc4_chargedAmountLable.setText(getString(R.string.exc4_order_charged_instance_amount));
				exc4_txtRateValue.setText(data.getShaarFormatted());
				// The countdown starts only in the immediate-rate case; refreshRate restarts it
				// after each successful reply.
				initTimer();
			}
		} else {
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) exc4_chargedAccountLable.getLayoutParams();
			exc4_chargedAmountLable.setVisibility(View.GONE);
			exc4_chargedAmountValue.setVisibility(View.GONE);
			
			// With the charged-amount row gone, the account label is anchored under the
			// order-amount label instead.
			lp1.addRule(RelativeLayout.BELOW, exc4_amountLable.getId());
		}
		
		exc4_amountValue.setText(data.getAmountOrderFormatted());
		exc4_charged_accountValue.setText(data.getShemSugCheshbonChiuv());
		exc4_FlightDateValue.setText(data.getTaarich8NechonutFormatted());
		exc4_mutavNameValue.setText(data.getShemMekabelBeIvrit());
		exc4_passportNumberValue.setText(data.getMisparMezaheDarkon());
		exc4_passportNameValue.setText(data.getShemPrati() + " " + data.getShemMishpacha());
		exc4_mutavCellphoneValue.setText(data.getMisparTelephon());
		exc4_orederCellphoneValue.setText(data.getMisparTelephonMazmin());
		exc4_mutavDateValue.setText(data.getTaarich8MesiraFormatted());
		exc4_locationValue.setText(data.getShemSnif());
		
		// The comments section is built only for a non-null, non-empty comments string.
		if (data.getComments() != null && data.getComments().length() != 0) {
			initFyi(exc4_fyiLayout, data.getComments(), exc4_ScrollView);
		}
		
		// The activity builds the commission block from the charges summary, the commission sum
		// and the chosen label; null means no commission section is added.
		Amlot amlot = ((ExchangeCurrencyActivity) getActivity()).getCommissionMatachAmalot(
				data.getMatachChargesSummary(), data.getSchumAmalotLeIska(), commisionLable);
		if (amlot != null) {
			initCommissionLeadership(exc4_layoutAmala, amlot, exc4_ScrollView, true);
		}
		
		// The notice text is set only when the whole chain of session objects is present;
		// otherwise the layout's own text remains.
		if (getUserSessionData().getMutualData() != null
				&& getUserSessionData().getMutualData().getForeignCurrency() != null
				&& getUserSessionData().getMutualData().getForeignCurrency().getExchangeRateNoticeText() != null) {
			FCS3_txtNotice_rate.setText(getUserSessionData().getMutualData().getForeignCurrency()
					.getExchangeRateNoticeText());
		}
		
	}
	
	// ========Loading Dialog=======
	
	private void initLoadingDialogs() {
		// The dismiss listener closes the wizard with a slide-down animation only when the dialog
		// reports it was dismissed by the back key.
		this.loadingDialog = new LoadingDialog(getActivity(), R.style.full_screen_dialog);
		
		DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				if (loadingDialog.isBackPressed()) {
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
				}
			}
		};
		this.loadingDialog.setOnDismissListener(onDismissListener);
	}
	
	/**
	 * Does nothing when the dialog is missing or already hidden, so it can be called from any
	 * callback path.
	 */
	protected void closeLoadingDialog() {
		if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
			this.loadingDialog.dismiss();
		}
	}
	
	protected void showLoadingDialog() {
		this.loadingDialog.show();
	}
	
	// =============
	
	private void refreshRate() {
		// Cached entries for the step-3 operation type are cleared before the refresh request is
		// sent.
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.matachOrderStep3.getCode());
		showLoadingDialog();
		
		DefaultCallback<MatachOrderEnd> callback = new DefaultCallback<MatachOrderEnd>(getActivity(), getErrorManager()) {
			
			@Override
			public void onPostSuccess(MatachOrderEnd result) {
				// Only the rate text is updated from the new result; the other displayed fields
				// keep their earlier values.
				ExchangeCurrencyStep4.this.data = result;
				exc4_txtRateValue.setText(result.getShaarFormatted());
				closeLoadingDialog();
				initTimer();
			}
			
			@Override
			public void onFailure(BranotecException e) {
				// On failure the dialog is closed first, and dismissing the alert finishes the
				// whole activity.
				closeLoadingDialog();
				ExchangeCurrencyStep4.this.getErrorManager().openAlertDialog(ExchangeCurrencyStep4.this.getActivity(), e,
						new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						ExchangeCurrencyStep4.this.getActivity().finish();
						ExchangeCurrencyStep4.this.getActivity().overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
					}
				});
			}
			
			@Override
			public void onWarning(MatachOrderEnd result, BranotecException e) {
				// A warning is handled like a success (rate shown, countdown restarted), and then
				// the warning alert is shown on top.
				onPostSuccess(result);
				ExchangeCurrencyStep4.this.getErrorManager().openAlertDialog(ExchangeCurrencyStep4.this.getActivity(), e);
			}
		};
		
		getInvocationApi().getExchangeCurrency().exchangeCurrencyStep3Refresh(callback);
	}
	
	/**
	 * True once onFinish has written "0"; while ticking, the field holds the whole seconds left.
	 */
	public boolean isCounterOver() {
		return exc4_seconds_Value.getText().equals("0");
	}
	
	private void initTimer() {
		myCounterDownTimer.start();
	}
	
	public void stopTimer() {
		myCounterDownTimer.cancel();
	}
	
	/**
	 * Shows or hides the seven immediate-rate views together, and the order-rate label always
	 * takes the opposite state.
	 */
	public void showImmidiateRateBox(boolean show) {
		
		exc4_refreshImg.setVisibility(show ? View.VISIBLE : View.GONE);
		exc4_refresh.setVisibility(show ? View.VISIBLE : View.GONE);
		exc4_Rate_first_Lable.setVisibility(show ? View.VISIBLE : View.GONE);
		exc4_txtRateValue.setVisibility(show ? View.VISIBLE : View.GONE);
		exc4_Rate_second_Lable.setVisibility(show ? View.VISIBLE : View.GONE);
		exc4_seconds_Value.setVisibility(show ? View.VISIBLE : View.GONE);
		exc4_seconds_lable.setVisibility(show ? View.VISIBLE : View.GONE);
		exc4_Rate_Order_Lable.setVisibility(!show ? View.VISIBLE : View.GONE);
		
	}
	
	/**
	 * Inner (non-static) class, so its callbacks write directly to this step's seconds field.
	 */
	public class MyCounterDownTimer extends CountDownTimer {
		
		public MyCounterDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			exc4_seconds_Value.setText("0");
			// The alert is skipped when the step is no longer attached to an activity.
			if (getActivity() != null) {
				getErrorManager().openAlertDialog(getActivity(), 216);
			}
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 12999 ms left shows "12".
			exc4_seconds_Value.setText("" + millisUntilFinished / 1000);
			// The remaining seconds are announced for accessibility only while the seconds field
			// has focus.
			if (exc4_seconds_Value.hasFocus()) {
				BankAccessabilityManager.getInstance().sendAnnouncement(getContext(),
						"" + millisUntilFinished / 1000);
			}
		}
		
	}
	
}
