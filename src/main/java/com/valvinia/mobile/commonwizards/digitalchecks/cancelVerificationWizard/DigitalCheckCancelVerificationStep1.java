/*
 * Inflates a wizard step with two numeric entry fields, an area-code spinner and a message text,
 * fills the message and spinner options from a CheckDepositInitObject, and returns the entered
 * values as strings. onCreateViewInit assigns every view field, so it must run with a non-null
 * container before initFieldsData or any getter. Otherwise those calls reach unset fields.
 * initFieldsData passes the collected prefixes to initAreaCodesSpinner, and the getters read back
 * what the user typed or picked.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.cancelVerificationWizard;

import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositInitObject;
import com.valvinia.mobile.bl.entities.digitalCheck.Value;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

import java.util.ArrayList;
import java.util.List;

public class DigitalCheckCancelVerificationStep1 extends AbstractWizardStep {

	private RelativeLayout DCCVS1_layoutCode;
	private RelativeLayout DCCVS1_layoutAreaCode;
	private RelativeLayout DCCVS1_layoutNumber;
	private FontableTextView DCVS1_txtData;
	private SpinnerButton DCCVS1_spnBtnAreaCode;
	private AutoResizeEditText DCCVS1_txtCodeValue;
	private AutoResizeEditText DCCVS1_includeNumber;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		// Without a container nothing is inflated and the view fields stay unset.
		if (container == null) {
			return null;
		}
		View view = inflater.inflate(
				R.layout.digital_check_cancel_verification_step1, container,
				false);

		DCCVS1_layoutCode = (RelativeLayout) view
				.findViewById(R.id.DCCVS1_layoutCode);
		DCCVS1_txtCodeValue = setCustemEditText(
				DCCVS1_layoutCode,
				getString(R.string.digital_check_cancel_type_code), InputType.TYPE_CLASS_NUMBER, 6,
				getString(R.string.digital_check_cancel_sms), false);

		DCCVS1_layoutNumber = (RelativeLayout) view
				.findViewById(R.id.DCCVS1_layoutNumber);
		DCCVS1_includeNumber = setCustemEditText(DCCVS1_layoutNumber,
				getString(R.string.cell_number), InputType.TYPE_CLASS_NUMBER, 7,
				getString(R.string.digital_check_cancel_step1_type_cell_phone), false);

		DCCVS1_spnBtnAreaCode = (SpinnerButton) view
				.findViewById(R.id.DCCVS1_spnBtnAreaCode);

		DCCVS1_layoutAreaCode = (RelativeLayout) view
				.findViewById(R.id.DCCVS1_layoutAreaCode);

		DCVS1_txtData = (FontableTextView) view.findViewById(R.id.DCVS1_txtData);

		return view;
	}

	private void initAreaCodesSpinner(List<String> areaCodes) {
		// Each prefix becomes a pair whose key and value are the same string; the list needs at
		// least one entry because its first entry is preselected.
		List<Pair<String, String>> arraySpinnerAreaCodes = new ArrayList<Pair<String, String>>();
		for (String code : areaCodes) {
			Pair<String, String> pair = new Pair<String, String>(code, code);
			arraySpinnerAreaCodes.add(pair);
		}

		DCCVS1_spnBtnAreaCode.initSpinner(getActivity(),
				arraySpinnerAreaCodes, DCCVS1_layoutAreaCode);
		DCCVS1_spnBtnAreaCode.setSpinnerItemId(arraySpinnerAreaCodes.get(0).first);
	}

	public String getPhoneNumberAreaCode() {
		String number = "";
		String phone = getPhoneNumber();

		// The area code is returned only when a phone number was typed, so an empty number gives
		// an empty string even when a prefix is selected.
		if (!"".equals(phone))
			number = ((DCCVS1_spnBtnAreaCode.getText() != null) ? DCCVS1_spnBtnAreaCode
					.getSpinnerItemValue() : "");

		return number;
	}

	public String getPhoneNumber() {
		// A null text reads as an empty string.
		return (DCCVS1_includeNumber.getText() != null ? DCCVS1_includeNumber
				.getText().toString() : "");
	}
	
	public String getCode() {
		return (DCCVS1_txtCodeValue.getText() != null ? DCCVS1_txtCodeValue
				.getText().toString() : "");
	}

	public void initFieldsData(CheckDepositInitObject data) {
		DCVS1_txtData.setText(data.getReferenceRequestIdentificationMessage().getMessageDescription());

		List<String> areaCodes = new ArrayList<String>();
		// Only the prefix of each Value is kept, in the order the data lists them, and that
		// becomes the spinner order.
		for (Value area : data.getPhoneNumberPrefix().getValues()) {
			areaCodes.add(area.getPhoneNumberPrefix());
		}

		initAreaCodesSpinner(areaCodes);

	}
}
