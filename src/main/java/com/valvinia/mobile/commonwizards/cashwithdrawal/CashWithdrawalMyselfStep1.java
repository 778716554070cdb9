/*
 * Fragment for the wizard's first step, collecting the receiver's cell number (an area-code
 * spinner plus a number field), a remark and a date in dd/MM/yyyy form. The activity fills it
 * through initFieldsData and reads the entries through the getters; validation happens in the
 * activity, since onFinishStep accepts everything. initFieldsData may be called before the view
 * exists: it always stores the data, and onCreateViewInit replays that data once the widgets are
 * inflated.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.AreaCodeItem;
import com.branotec.entities.transaction.MeshihaLeloKartisMyAccntStart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CashWithdrawalMyselfStep1 extends AbstractWizardStep implements DialogInterface.OnDismissListener {

	private AutoResizeEditText CWMS1_txtCellNumberValue;
	private AutoResizeEditText CWMS1_txtCommentValue;
	private FontableTextView CWMS1_txtDateValue;

	private RelativeLayout CWMS1_layoutDatePicker;
	private RelativeLayout CWMS1_layoutCellNumber;
	private View CWMS1_includeComment;
	private View CWMS1_includeNumber;
	private View CWMS1_includeDate;
	private Context context;
	private ScrollView CWMS1_ScrollView;
	private SpinnerButton CWMS1_spnBtnAreaCode;
	/**
	 * Last data passed to initFieldsData, kept so onCreateViewInit can fill the widgets when the
	 * view is inflated again.
	 */
	private MeshihaLeloKartisMyAccntStart meshihaLeloKartisMyAccntStart;
	private Typeface tfCountryNotSelected;
	/**
	 * Set to true on each inflation, so the default area code is applied on the first fill after
	 * every inflation.
	 */
	private boolean isFirstTime;
	private final String DEFAULT_AREA_CODE = "050";

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

		View v;
		log("onCreateView");
		// With no container nothing is inflated and null is returned, so the widget fields stay
		// unset.
		if (container == null) {
			v = null;
		} else {
			v = inflater.inflate(R.layout.cash_withdrawal_myself_step_1, container, false);
			CWMS1_layoutDatePicker = (RelativeLayout) v.findViewById(R.id.CWMS1_layoutDatePicker);
			CWMS1_includeNumber = v.findViewById(R.id.CWMS1_includeNumber);

			// The value 7 matches the exact length that initServerDataStep2 requires of the
			// number.
			CWMS1_txtCellNumberValue = setCustemEditText(CWMS1_includeNumber, getResources().getString(R.string.cell_number), InputType.TYPE_CLASS_NUMBER, 7);

			// Comment Extras
			CWMS1_includeComment = v.findViewById(R.id.CWMS1_includeComment);
			CWMS1_txtCommentValue = setCustemEditTextComment(CWMS1_includeComment);
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			sdf.format(new Date());
			CWMS1_includeDate = v.findViewById(R.id.CWMS1_includeDate);
			// The date field starts at today's date in dd/MM/yyyy form, the layout the birth-date
			// getters slice by position.
			CWMS1_txtDateValue = setCustemEditTextDate(CWMS1_includeDate, DateUtils.getCurrentDate("dd/MM/yyyy"));

			CWMS1_layoutCellNumber = (RelativeLayout) v.findViewById(R.id.CWMS1_layoutCellNumber);
			CWMS1_spnBtnAreaCode = (SpinnerButton) v.findViewById(R.id.CWMS1_spnBtnAreaCode);
			tfCountryNotSelected = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/BranotecM.TTF");
			CWMS1_spnBtnAreaCode.setTypeface(tfCountryNotSelected);

			context = inflater.getContext();
			CWMS1_ScrollView = (ScrollView) v.findViewById(R.id.CWMS1_ScrollView);

			isFirstTime = true;
			CWMS1_txtCellNumberValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					log("CWMS1_txtCellNumberValue onEditorAction");
					// Consumes the key-down of an IME_NULL action so it has no further effect;
					// every other editor action returns false and is left to default handling.
					if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
						// Consume the key press without doing anything
						return true;
					} else {
						return false;
					}
				}
			});

			// Replays stored data with a null receiver number, so a re-inflated view gets the area
			// codes but not the number from the intent.
			if (meshihaLeloKartisMyAccntStart != null)
				initFieldsData(meshihaLeloKartisMyAccntStart, null);

		}
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log("onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onReenterStep() {

	}

	@Override
	public boolean onFinishStep() {

		return true;
	}

	public void initFieldsData(MeshihaLeloKartisMyAccntStart data, String recieverCelularNumber) {

		log("initFieldsData");
		meshihaLeloKartisMyAccntStart = data;
		// The widgets exist only after inflation; before that the data is only stored.
		if (CWMS1_layoutDatePicker != null) {
			List<Pair<String, String>> arraySpinnerAreaCodes = new ArrayList<Pair<String, String>>();
			// Define area code spinner
			log("initFieldsData3");

			for (AreaCodeItem code : data.getAreaCodeItemList()) {
				// Each area code serves as both id and label, so setSpinnerItemId and
				// setSpinnerItemValue below both match on the code text.
				Pair<String, String> i = new Pair<String, String>(code.getCode(), code.getCode());
				arraySpinnerAreaCodes.add(i);
			}
			log("initFieldsData4");
			CWMS1_spnBtnAreaCode.initSpinner(context, arraySpinnerAreaCodes, CWMS1_layoutCellNumber);

			log("recieverCelularNumber=" + recieverCelularNumber);
			if (isFirstTime) {
				// Set default area code for the initial load
				CWMS1_spnBtnAreaCode.setSpinnerItemId(DEFAULT_AREA_CODE);
				isFirstTime = false;
			}
			// Dashes are removed, the first 3 characters become the area code and characters 3 to
			// 9 become the number; for example, "050-1234567" gives "050" and "1234567". At least
			// 10 characters must remain after the dashes are removed, or substring throws.
			if (recieverCelularNumber != null) {
				String s = recieverCelularNumber.replace("-", "");
				String currenAreaCode = s.substring(0, 3);
				String number = s.substring(3, 10);
				CWMS1_spnBtnAreaCode.setSpinnerItemValue(currenAreaCode);
				CWMS1_txtCellNumberValue.setText(number);
			}

		}
	}

	public String getTransferToBirthDay() {
		log("getTransferToBirthDay");
		log("CWMS1_txtDateValue.getText()=" + CWMS1_txtDateValue.getText());

		// Slices the dd/MM/yyyy text by position: "15/03/1990" gives "15" here, "03" for the month
		// and "1990" for the year; empty text gives null.
		return CWMS1_txtDateValue.getText().length() <= 0 ? null : CWMS1_txtDateValue.getText().toString().substring(0, 2);
	}

	public String getTransferToBirthMonth() {
		log("getTransferToBirthMonth");
		return CWMS1_txtDateValue.getText().length() <= 0 ? null : CWMS1_txtDateValue.getText().toString().substring(3, 5);
	}

	public String getTransferToBirthYear() {
		log("getTransferToBirthYear");
		return CWMS1_txtDateValue.getText().length() <= 0 ? null : CWMS1_txtDateValue.getText().toString().substring(6, 10);
	}

	public String getTransferToTelephon() {
		log("getTransferToTelephon");
		// Returns the raw text, which may be empty; the activity checks both its presence and its
		// length.
		return CWMS1_txtCellNumberValue.getText().toString();
	}

	public String getTransferToKidomet() {
		log("getTransferToKidomet");
		// Returns the selected spinner id, which initFieldsData made equal to the area code text.
		return CWMS1_spnBtnAreaCode.getSpinnerItemId();
	}

	public String getTransferFromRemark() {
		log("getTransferFromRemark");
		return CWMS1_txtCommentValue.getText().toString();
	}

}
