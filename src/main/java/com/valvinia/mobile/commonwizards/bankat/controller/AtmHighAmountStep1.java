/*
 * Drives the first screen of a high-amount ATM withdrawal: it wraps an amount picker and a date
 * field inside the given root view and checks them before the wizard moves on. The constructor
 * binds the views and sets the picker to START_AMOUNT. initFieldsData then fills the texts, the
 * default amount and the date field from server values. It must run before getDate,
 * getDateFormatted or isStepValid, because txtDateValue is only assigned there. Amount reads and
 * writes go through PlusMinusEditView, and isStepValid reports failures through the activity's
 * error manager.
 */
package com.valvinia.mobile.commonwizards.bankat.controller;

import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.bankat.BankatWithdrawalStep1;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.PlusMinusEditView;
import com.branotec.entities.transaction.movilut.LargeWithdrawalValues;

public class AtmHighAmountStep1 {

	private View includeAmountPicker;
	private View includeDatePicker;

	
	private TextView txtInstructions;
	private TextView txtDateInstructions;
	private TextView txtCurrentBalanceValue;
	private TextView txtDateValue;
	private TextView txtExplenationLable1;
	private TextView txtExplenationLable;
	
	private PlusMinusEditView plusMinusEditView;

	private BankatWithdrawalStep1.HelperContext controllerContext;

	/**
	 * Starting picker quantity, used until initFieldsData replaces it with the default amount from
	 * the server data.
	 */
	private final int START_AMOUNT = 1100;

	private LargeWithdrawalValues data;

	

	public LargeWithdrawalValues getData() {
		return data;
	}

	public AtmHighAmountStep1(BankatWithdrawalStep1.HelperContext controllerContext, View rootView) {
		this.controllerContext = controllerContext;
		includeDatePicker = rootView.findViewById(R.id.includeDatePicker);
		includeAmountPicker = rootView.findViewById(R.id.includeAmountPicker);
		
		// Accessibility labels join the session's add (or subtract) string, a dot, and then the
		// hundred and shekels strings with no space between them.
		ImageButton plusBtn = (ImageButton) includeAmountPicker.findViewById(R.id.CPML_imgPlus);
		plusBtn.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getAdd()
				+ "." + UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHundred()
				+ UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getShekels());		
		ImageButton minusBtn = (ImageButton) includeAmountPicker.findViewById(R.id.CPML_imgMinus);
		minusBtn.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getSubtract()
				+ "." + UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHundred()
				+ UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getShekels());
		
		txtExplenationLable1 = (TextView) rootView.findViewById(R.id.txtExplenationLable1);
		txtExplenationLable = (TextView) rootView.findViewById(R.id.txtExplenationLable);
		txtInstructions = (TextView) rootView.findViewById(R.id.txtInstructions);
		txtDateInstructions = (TextView) rootView.findViewById(R.id.txtDateInstructions);
		txtCurrentBalanceValue = (TextView) rootView.findViewById(R.id.txtCurrentBalanceValue);

		plusMinusEditView = new PlusMinusEditView(includeAmountPicker, START_AMOUNT,false);
		setQuantity(START_AMOUNT);

	}

	public void initBalance(String balanceInfo) {
		txtCurrentBalanceValue.setText(balanceInfo);
		
	}

	public void initFieldsData(LargeWithdrawalValues data) {
		this.data = data;
		// Integer.valueOf throws NumberFormatException if the default amount is not a plain
		// integer string.
		setQuantity(Integer.valueOf(data.getDefaultAmount()));
		txtExplenationLable1.setText(data.getInfoForClientMsg1());
		txtExplenationLable.setText(data.getInfoForClientMsg2());
		txtInstructions.setText(data.getRaiseAmountMsg());
		txtDateInstructions.setText(data.getDateInfoMsg());
		
		// The helper gets the date picker, the initial value and a hint string, and returns the
		// text view that shows the chosen date; getDate and getDateFormatted read that view later.
		txtDateValue = controllerContext.setCustomEditTextDate(includeDatePicker, data.getBirthDate(), controllerContext.getActivity().getString((R.string.bw1_choose_date)));
		txtDateValue.setText(data.getBirthDate());
		
		// Marks the instruction texts as labels of the quantity field and the date picker, so
		// accessibility services read each pair together.
		ViewCompat.setLabelFor(txtInstructions, includeAmountPicker.findViewById(R.id.CPML_txtQuantity).getId());
		ViewCompat.setLabelFor(txtDateInstructions, includeDatePicker.getId());

	}

	public String getDate() {
		// Strips every slash from the shown date, so text in the form dd/MM/yyyy becomes ddMMyyyy.
		return getDateFormatted().replace("/", "");
	}

	public String getDateFormatted() {
		return txtDateValue.getText().toString();
	}

	public String getAmount() {
		return plusMinusEditView.getAmount();
	}
	
	public int getMinAmount() {
		return plusMinusEditView.getMinAmount();
	}

	public int getQuantity() {
		return plusMinusEditView.getQuantity();
	}

	public void setQuantity(int checkQuantity) {
		plusMinusEditView.setQuantity(checkQuantity);
	}

	
	
	/**
	 * Runs all three checks instead of stopping at the first failure, so one call can open several
	 * alert dialogs. Example: with a minimum of 1100, an amount of 1150 passes the minimum check.
	 * It fails the multiple-of-100 check (1150 % 100 = 50) and opens alert 312, and an empty date
	 * adds one more alert.
	 */
	public boolean isStepValid() {
		boolean result = true;
		int amount = getQuantity();
		
			// is amount valid
			if (amount < getMinAmount()) {
				result = false;
				((BranotecActivity) controllerContext.getActivity()).getErrorManager().openAlertDialog(controllerContext.getActivity(), 313);
			}
			if (amount % 100 != 0) {
				result = false;
				((BranotecActivity) controllerContext.getActivity()).getErrorManager().openAlertDialog(controllerContext.getActivity(), 312);
			}

			if (TextUtils.isEmpty(getDate())) {
				result = false;
				((BranotecActivity) controllerContext.getActivity()).getErrorManager().openAlertDialog(controllerContext.getActivity(), 1,
						" " + controllerContext.getActivity().getResources().getString(R.string.bw_date_lable));

			}

		return result;

	}

	

}
