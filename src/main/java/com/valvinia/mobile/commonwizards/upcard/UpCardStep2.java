/*
 * Runs the amount-entry step of a card wizard, where the user either charges or withdraws from the
 * card chosen from a RechargeableCardsInfoSummary. onCreateViewInit binds the views, and it must
 * run with a non-null container before initFieldsData, which otherwise fills nothing.
 * initFieldsData loads the card's figures and installs a Done handler that validates the typed
 * amount and updates the preview of the resulting figure and the progress bar. The two picker tabs
 * switch between an entered sum and the full amount. Both paths write amountToCharge, which
 * getChargeAmount hands back to the wizard.
 */
package com.valvinia.mobile.commonwizards.upcard;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.RechargeableCardInfo;
import com.branotec.entities.transaction.movilut.RechargeableCardsInfoSummary;

import java.text.DecimalFormat;

public class UpCardStep2 extends AbstractWizardStep implements View.OnClickListener {

	private LinearLayout layoutPicker1;
	private LinearLayout layoutPicker2;
	private ImageView imgArrowLeft;
	private ImageView imgArrowRight;
	private AutoResizeTextView UPCS2_accountNumberValue;
	private AutoResizeTextView UPCS2_predictedBalanceValue;
	private AutoResizeTextView UPCS2_balanceValue;
	private FontableTextView txtPicker1;
	private FontableTextView txtPicker1Line2;
	private FontableTextView txtPicker2Line1;
	private FontableTextView txtPicker2Line2;
	private AutoResizeEditText UPCS2_currentYitraValue;
	private FontableTextView UPCS2_maxValue;
	private FontableTextView UPCS2_cardName;
	private AutoResizeEditText amount;
	private RelativeLayout UPCS2_layoutAmount;
	private ProgressBar UPCS2_seek;
	private FontableTextView UPCS2_currentYitraText;
	private FontableTextView UCAL_txtMinValue;
	private FontableTextView UCAL_txtMaxValue;
	private Context mContext;
	/**
	 * Tracks which tab is active. It starts false, so the entered-sum tab is the initial state and
	 * switchTab(false) only acts after the total tab was chosen.
	 */
	private boolean isTotalAmount = false;
	private DecimalFormat decimalFormat;
	/**
	 * Parsed from getSchumYitra and used as the base for every preview and for the withdrawal
	 * limit.
	 */
	private double initialBalance;
	private boolean charge = false;
	private String chargeDifference;
	/**
	 * The value returned by getChargeAmount. It is an empty string whenever no amount has passed
	 * validation.
	 */
	private String amountToCharge;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		// Stays null, and no view is bound, when the container is null.
		View v = null;
		if (container != null) {
			v = inflater.inflate(R.layout.up_card_step_2, container, false);
			mContext = inflater.getContext();
			layoutPicker1 = (LinearLayout) v.findViewById(R.id.layoutPicker1);
			layoutPicker2 = (LinearLayout) v.findViewById(R.id.layoutPicker2);
			imgArrowLeft = (ImageView) v.findViewById(R.id.imgArrowLeft);
			imgArrowRight = (ImageView) v.findViewById(R.id.imgArrowRight);
			UPCS2_accountNumberValue = (AutoResizeTextView) v
					.findViewById(R.id.UPCS2_accountNumberValue);
			UPCS2_predictedBalanceValue = (AutoResizeTextView) v
					.findViewById(R.id.UPCS2_predictedBalanceValue);
			UPCS2_balanceValue = (AutoResizeTextView) v
					.findViewById(R.id.UPCS2_balanceValue);
			txtPicker1 = (FontableTextView) v.findViewById(R.id.txtPicker1);
			txtPicker1Line2 = (FontableTextView) v
					.findViewById(R.id.txtPicker1Line2);
			txtPicker2Line1 = (FontableTextView) v
					.findViewById(R.id.txtPicker2Line1);
			txtPicker2Line2 = (FontableTextView) v
					.findViewById(R.id.txtPicker2Line2);
			UPCS2_currentYitraValue = (AutoResizeEditText) v
					.findViewById(R.id.UPCS2_currentYitraValue);
			UPCS2_maxValue = (FontableTextView) v
					.findViewById(R.id.UPCS2_maxValue);
			UPCS2_cardName = (FontableTextView) v
					.findViewById(R.id.UPCS2_cardName);
			UPCS2_layoutAmount = (RelativeLayout) v
					.findViewById(R.id.UPCS2_layoutAmount);
			UPCS2_seek = (ProgressBar) v.findViewById(R.id.UPCS2_seek);
			UPCS2_currentYitraText = (FontableTextView) v
					.findViewById(R.id.UPCS2_currentYitraText);
			amount = (AutoResizeEditText) v.findViewById(R.id.UCAL_txtAmountValue);
			TextView editTextLabel = (TextView) v.findViewById(R.id.UCAL_txtAmountLabel);
			amount.setContentDescription(editTextLabel.getText().toString());
			amount.setDoBackLikeDone(true);
			UCAL_txtMinValue = (FontableTextView) v
					.findViewById(R.id.UCAL_txtMinValue);
			UCAL_txtMaxValue = (FontableTextView) v
					.findViewById(R.id.UCAL_txtMaxValue);
			layoutPicker1.setOnClickListener(this);
			layoutPicker2.setOnClickListener(this);
			// Two fixed decimals, so 12.5 is shown as "12.50" and 300 as "300.00".
			decimalFormat = new DecimalFormat("0.00");
		}
		return v;
	}

	public void initFieldsData(final RechargeableCardsInfoSummary recharge,
							   int cardIndex, final boolean isCharge) {
		// The list lookup runs before the null guard, so cardIndex must be a valid index even when
		// the views are not bound.
		final RechargeableCardInfo data = recharge.getRechargeableCardsInfoList().get(cardIndex);
		this.charge = isCharge;
		if (UPCS2_accountNumberValue != null) {
			UCAL_txtMinValue.setText(data.getSchumMinimaliFormatted());
			UCAL_txtMaxValue.setText(data.getSchumMaximaliFormatted());

			InputFilter[] fArray = new InputFilter[1];
			// Limits the number of typed characters to the length of the maximum's string. With a
			// maximum of "500", three digits are allowed, so 999 can still be typed and is caught
			// by validation.
			fArray[0] = new InputFilter.LengthFilter(data.getSchumMaximali().length());
			amount.setFilters(fArray);
			amount.setInputType(InputType.TYPE_CLASS_NUMBER);
			amount.setImeOptions(EditorInfo.IME_ACTION_DONE);
			UPCS2_accountNumberValue.setText(getUserSessionData()
					.getSelectedAccountNumber());
			UPCS2_predictedBalanceValue.setText(recharge.getYitraAdkanit());
			UPCS2_balanceValue.setText(data.getSchumYitraFormatted());
			UPCS2_cardName.setText(data.getUserDef());
			// The raw getSchumYitra string must parse as a number, or Double.valueOf throws.
			initialBalance = Double.valueOf(data.getSchumYitra());
			chargeDifference = data.getChargeDifference();
			// Clears any amount left from a previous card, so the preview starts again from the
			// card's figure.
			amountToCharge = "";
			amount.setText("");
			UPCS2_maxValue.setText(data.getSchumMaximaliFormatted());
			// The bar's maximum is the card's maximum. getSchumMaximali must be an integer string
			// for Integer.valueOf.
			UPCS2_seek.setMax(Integer.valueOf(data.getSchumMaximali()));
			updateBalance(initialBalance);
			if (isCharge) {
				UPCS2_currentYitraText.setText(recharge
						.getBalanceAfterCharge());
				txtPicker1.setText(getResources().getString(
						R.string.up_card_step_2_enter_sum));
				txtPicker1Line2.setVisibility(View.VISIBLE);
				txtPicker2Line1.setText(getResources().getString(
						R.string.up_card_step_2_all_sum));
				txtPicker2Line2.setVisibility(View.VISIBLE);
				txtPicker2Line2.setText(data.getSchumMaximaliFormatted());
			} else {
				UPCS2_currentYitraText.setText(recharge
						.getBalanceAfterDischarge());
				txtPicker1.setText(getResources().getString(
						R.string.up_card_step_2_enter_sum_withdraw));
				txtPicker1Line2.setVisibility(View.GONE);
				txtPicker2Line1.setText(getResources().getString(
						R.string.up_card_step_2_all_withdraw));
				txtPicker2Line2.setVisibility(View.GONE);
			}
			amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
											  KeyEvent event) {

					// Only the Done action is handled. Returning false leaves the editor's default
					// handling in place.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						String s = v.getText().toString();
						boolean passedValidation = false;
						if (!ValidationUtils.checkNull(s)) {
							// The number-only input type keeps the text to digits, so it can be
							// parsed as an Integer.
							Integer a = Integer.valueOf(s);
							if (isCharge) {
								// For a charge, the new total may equal the maximum but not exceed
								// it. With a current figure of 300 and a maximum of 500, typing
								// 200 passes (500) and 250 fails (550), showing message 321 with
								// XXX and YYY filled in. The minimum is checked next, with message
								// 320.
								if (a + initialBalance > Integer.valueOf(data
										.getSchumMaximali())) {
									String errorMsg = getErrorManager().getErrorMessage(321).replace(
											"XXX", data.getSchumYitra());
									errorMsg = errorMsg.replace("YYY", data.getSchumMaximali());
									getErrorManager().openAlertDialog(mContext, errorMsg);
								} else if (a < Integer.valueOf(data.getSchumMinimali())) {
									String errorMsg = getErrorManager().getErrorMessage(320).replace(
											"XXX", data.getSchumMinimali());
									getErrorManager().openAlertDialog(mContext, errorMsg);
								} else {
									passedValidation = true;
								}
							} else {
								// For a withdrawal, the amount must be between 1 and the current
								// figure. With 300, typing 300 passes, 301 gets message 325, and 0
								// gets message 326.
								if (a > initialBalance) {
									String errorMsg = getErrorManager().getErrorMessage(325).replace(
											"XXX", data.getSchumYitra());
									getErrorManager().openAlertDialog(mContext, errorMsg);
								} else if (a <= 0) {
									getErrorManager().openAlertDialog(mContext, 326);
								} else {
									passedValidation = true;
								}
							}
						}
						// Clearing the field on failure makes the next call reset amountToCharge
						// to "" and the preview to the initial figure.
						if (!passedValidation) {
							v.setText("");
						}
						updateFieldsFromAmountText(v.getText().toString());
					}
					return false;
				}
			});
			// Makes sure the entered-sum tab is shown. If the total tab was active, this also runs
			// the Done validation on the field that was just cleared.
			switchTab(false);
		}
	}

	@Override
	public void onClick(View clickedView) {
		if (clickedView.getId() == R.id.layoutPicker1) {
			switchTab(false);
		} else if (clickedView.getId() == R.id.layoutPicker2) {
			switchTab(true);
		}
	}

	private void switchTab(boolean showTotalAmount) {
		// Clicking the tab that is already active does nothing.
		if (isTotalAmount != showTotalAmount) {
			isTotalAmount = !isTotalAmount;
			switchTabHeader(showTotalAmount);
			if (showTotalAmount) {
				UPCS2_layoutAmount.setVisibility(View.GONE);
				UPCS2_seek.setEnabled(false);

				// Full-amount tab: a charge previews the bar's maximum and takes chargeDifference
				// as the amount. A withdrawal previews 0 and takes the whole initial figure, so
				// 300 becomes the string "300.0".
				if (charge) {
					updateBalance(UPCS2_seek.getMax());
					amountToCharge = chargeDifference;
				} else {
					updateBalance(0);
					amountToCharge = String.valueOf(initialBalance);
				}

			} else {
				UPCS2_layoutAmount.setVisibility(View.VISIBLE);
				UPCS2_seek.setEnabled(true);
				// Validates whatever is still typed in the amount field and restores the preview
				// from it.
				amount.onEditorAction(EditorInfo.IME_ACTION_DONE);
			}
		}

	}

	// Highlights the selected picker tab (entered sum or total amount)
	public void switchTabHeader(boolean showTotalAmount) {
		// The two tabs always take opposite on and off styles. The right arrow shows beside the
		// entered-sum tab and the left arrow beside the total tab.
		layoutPicker1
				.setBackgroundResource(showTotalAmount ? R.drawable.picker_button_right_off
						: R.drawable.picker_button_right_on);
		txtPicker1.setTextColor(getResources().getColor(
				showTotalAmount ? R.color.grey_light : R.color.white));
		txtPicker1Line2.setTextColor(getResources().getColor(
				showTotalAmount ? R.color.grey_light : R.color.white));
		imgArrowRight.setVisibility(showTotalAmount ? View.INVISIBLE
				: View.VISIBLE);

		layoutPicker2.setBackgroundResource(showTotalAmount ? R.drawable.picker_button_left_on
				: R.drawable.picker_button_left_off);
		txtPicker2Line1
				.setTextColor(getResources().getColor(
						showTotalAmount ? R.color.white : R.color.grey_light));
		txtPicker2Line2
				.setTextColor(getResources().getColor(
						showTotalAmount ? R.color.white : R.color.grey_light));
		imgArrowLeft
				.setVisibility(showTotalAmount ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Returns the last validated typed text, the value set by the total tab, or "" if neither has
	 * happened.
	 */
	public String getChargeAmount() {
		return amountToCharge;
	}

	/**
	 * Prefixes the up_card_nis string and a space to the formatted sum. The bar takes the sum
	 * rounded to an int, so 512.6 is shown as "512.60" and sets progress 513.
	 */
	private void updateBalance(double totalSum) {
		UPCS2_currentYitraValue.setText(getResources().getString(
				R.string.up_card_nis)
				+ " " + decimalFormat.format(totalSum));
		UPCS2_seek.setProgress((int) Math.round(totalSum));
	}

	/**
	 * An empty text resets to the initial figure. Otherwise the amount is added for a charge or
	 * subtracted for a withdrawal: from 300, charging 150 previews 450 and withdrawing 100
	 * previews 200.
	 */
	private void updateFieldsFromAmountText(String text) {
		if (!ValidationUtils.checkNull(text)) {
			amountToCharge = text;
			double totalSum;
			if (charge) {
				totalSum = Double.valueOf(text) + initialBalance;
			} else {
				totalSum = initialBalance - Double.valueOf(text);
			}
			updateBalance(totalSum);
		} else {
			amountToCharge = "";
			updateBalance(initialBalance);
		}
	}

}
