/*
 * Fills in the second step of a cash-withdrawal cancel wizard, the confirmation screen, from a
 * CancelWithdrawalConfirm result. onCreateViewInit inflates the layout and caches the views, and
 * initFieldsData then writes the result into them. initFieldsData depends on those cached views,
 * so it can only run after onCreateViewInit has returned a non-null view.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.CancelWithdrawalConfirm;

public class CashWithdrawalCancelStep2 extends AbstractWizardStep implements DialogInterface.OnDismissListener {

	private FontableTextView CWCS2_txtDetalis;
	private AutoResizeTextView CWCS2_txtAmountValue;
	private AutoResizeTextView CWCS2_txtToValue;
	private AutoResizeTextView CWCS2_txtCellNumberValue;
	private AutoResizeTextView CWCS2_txtIdNumberValue;
	private AutoResizeTextView CWCS2_txtPassportNumberValue;
	private AutoResizeTextView CWCS2_txtCountryValue;
	private RelativeLayout CWCS2_layoutIdNumber; 
	private RelativeLayout CWCS2_layoutPassword;
	private View CWCS2_layoutAmala;
	private ScrollView CWCS2_ScrollView;


	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View v = null;

		if(container == null)
			return v;			

		v = inflater.inflate(R.layout.cash_withdrawal_cancel_step_2, container, false);

		CWCS2_txtDetalis = (FontableTextView)v.findViewById(R.id.CWCS2_txtDetalis);
		CWCS2_txtAmountValue = (AutoResizeTextView)v.findViewById(R.id.CWCS2_txtAmountValue);
		CWCS2_txtToValue = (AutoResizeTextView)v.findViewById(R.id.CWCS2_txtToValue);
		CWCS2_txtCellNumberValue = (AutoResizeTextView)v.findViewById(R.id.CWCS2_txtCellNumberValue);
		CWCS2_txtIdNumberValue = (AutoResizeTextView)v.findViewById(R.id.CWCS2_txtIdNumberValue);
		CWCS2_txtPassportNumberValue = (AutoResizeTextView)v.findViewById(R.id.CWCS2_txtPassportNumberValue);
		CWCS2_txtCountryValue = (AutoResizeTextView)v.findViewById(R.id.CWCS2_txtCountryValue);
		CWCS2_layoutIdNumber = (RelativeLayout)v.findViewById(R.id.CWCS2_layoutIdNumber);
		CWCS2_layoutPassword = (RelativeLayout)v.findViewById(R.id.CWCS2_layoutPassword);
		CWCS2_layoutAmala = v.findViewById(R.id.CWCS2_layoutAmala);
		CWCS2_ScrollView = (ScrollView)v.findViewById(R.id.CWCS2_ScrollView);

		// The image's accessibility description comes from server-provided static session data
		// rather than from a string resource.
		v.findViewById(R.id.CWCS2_imgToda).setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());

		return v;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		log("onDismiss");
	}

	@Override
	public void onReenterStep() {
		log("onReenterStep");
	}

	@Override
	public boolean onFinishStep() {
		log("onFinishStep");
		
		return true;
	}
	
	/**
	 * The result's getSugIska and getIdType values must be non-null, because equals is called on
	 * them directly.
	 */
	public void initFieldsData(CancelWithdrawalConfirm data)
	{
		log("initFieldsData");
		// The completion date is appended straight after the message_13 string, with no separator
		// added here.
		CWCS2_txtDetalis.setText(getResources().getString(R.string.message_13) + data.getActionCompletedDisplayDate());
		// The commission block is set up here only when an amala amount is present.
		if (!TextUtils.isEmpty(data.getAmalaAmount())) {
			initCommission(CWCS2_layoutAmala, data.getAmala(), data.getAmalaAmount(), data.getAmalaDetails(), CWCS2_ScrollView);
		}
		CWCS2_txtAmountValue.setText(data.getAmount());
		log("data.getSugIska()="+data.getSugIska());
		// When the value is "1401", the recipient field shows the localized "myself" text and both
		// identity rows are hidden.
		if (data.getSugIska().equals("1401")) {
			CWCS2_txtToValue.setText(getResources().getString(R.string.myself));
			CWCS2_layoutIdNumber.setVisibility(View.GONE);
			CWCS2_layoutPassword.setVisibility(View.GONE);
		}
		else {
			CWCS2_txtToValue.setText(data.getRecieverName());
			// An id type of "1" shows the ID-number row and "2" shows the passport row with its
			// country; any other value leaves both rows as they already were.
			if (data.getIdType().equals("1")) {
				CWCS2_txtIdNumberValue.setText(data.getIdMutav());
				CWCS2_layoutIdNumber.setVisibility(View.VISIBLE);
				CWCS2_layoutPassword.setVisibility(View.GONE);
			}
			else if (data.getIdType().equals("2")) {
				CWCS2_txtPassportNumberValue.setText(data.getIdMutav());
				CWCS2_txtCountryValue.setText(data.getState());
				CWCS2_layoutIdNumber.setVisibility(View.GONE);
				CWCS2_layoutPassword.setVisibility(View.VISIBLE);
			}
		}
		CWCS2_txtCellNumberValue.setText(data.getPhoneNumber());
		// The commission block is set up again here with the same arguments, whether or not the
		// amount is empty.
		initCommission(CWCS2_layoutAmala, data.getAmala(), data.getAmalaAmount(), data.getAmalaDetails(), CWCS2_ScrollView);
	}

}
