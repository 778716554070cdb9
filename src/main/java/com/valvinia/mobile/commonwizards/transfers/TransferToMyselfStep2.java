/*
 * Shows the confirmation step of a transfer between the user's own accounts. onCreateViewInit
 * inflates the layout and binds the views. initFieldsData then fills them from a TransferStep2:
 * source account, balance, destination, amount, date and an optional phone, followed by the FYI
 * and commission sections built by the base-class helpers. The step keeps no state between calls,
 * and finishing it always succeeds.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.entities.transfers.TransferStep2;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class TransferToMyselfStep2 extends AbstractWizardStep {

	private DecimalTextView t2a2TxtBalance;
	private FontableTextView t2a2TxtBillAcc;
	private FontableTextView t2a2TxtAccTransferTo;
	private DecimalTextView t2a2txtAmount;
	private FontableTextView t2a2TxtDate;
	private FontableTextView t2a2TxtPhoneLbl;
	private FontableTextView t2a2TxtPhone;
	private View t2a2_commLayout;
	private View t2a2FyiLayout;
	private ScrollView t2a2ScrollView;
	private boolean isFirstTime;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");

		
		// No parent means no view is built; initFieldsData must not run then, because it uses the
		// views without null checks.
		if (container == null) {
			return null;
		}
		
		
		
		View v = inflater.inflate(R.layout.transfer_to_myself_step2, container,
				false);

		t2a2TxtBillAcc = ((FontableTextView) v.findViewById(R.id.t2a2TxtBillAcc));
		t2a2TxtBalance = ((DecimalTextView) v.findViewById(R.id.t2a2TxtBalance));
		t2a2TxtAccTransferTo = ((FontableTextView) v.findViewById(R.id.t2a2TxtAccTransferTo));
		t2a2txtAmount = ((DecimalTextView) v.findViewById(R.id.t2a2txtAmount));
		t2a2TxtDate = ((FontableTextView) v.findViewById(R.id.t2a2TxtDate));
		t2a2TxtPhoneLbl = ((FontableTextView) v.findViewById(R.id.t2a2TxtPhoneLbl));
		t2a2TxtPhone = ((FontableTextView) v.findViewById(R.id.t2a2TxtPhone));
		t2a2_commLayout = v.findViewById(R.id.t2a2_commLayout);
		t2a2FyiLayout = v.findViewById(R.id.t2a2FyiLayout);
		t2a2ScrollView = ((ScrollView) v.findViewById(R.id.t2a2ScrollView));
		isFirstTime = true;
		
		return v;
	}

	@Override
	public void onReenterStep() {	
	}

	@Override
	public boolean onFinishStep() {
		return true;
	}

	/**
	 * Needs onCreateViewInit to have bound the views first, since every setText here dereferences
	 * them directly.
	 */
	public void initFieldsData(TransferStep2 transferStep2) {
		log("initFieldsata");

		t2a2TxtBillAcc.setText(getUserSessionData().getSelectedAccountNumber());
		t2a2TxtBalance.setText(NumberUtils.formatNisNumber(
				transferStep2.getCurrentBalance(), getString(R.string.nis_sign)));
		// Joins branch and account with a single space, for example branch "12" and account "3456"
		// give "12 3456".
		String accTransferTo = "".concat(transferStep2.getCreditedBranchNumber()).
													concat(" ").
													concat(transferStep2.getCreditedAccountNumber());
		t2a2TxtAccTransferTo.setText(accTransferTo);
		
		t2a2txtAmount.setText(NumberUtils.formatNisNumber(
				transferStep2.getEventAmount(), getString(R.string.nis_sign)));
		// The delivery date is shown in the "dd.MM.yy" pattern, day, month and two-digit year
		// joined by dots.
		t2a2TxtDate.setText(DateUtils.formatDate(
				transferStep2.getFormattedDeliveryDate(), "dd.MM.yy"));
				
		// Both parts must pass the null check; the shown value is prefix-hyphen-number, for
		// example "050" and "1234567" give "050-1234567".
		if (!ValidationUtils.checkNull(transferStep2.getPhoneNumberPrefix()) && !ValidationUtils.checkNull(transferStep2.getPhoneNumber())){
			StringBuilder sb = new StringBuilder(transferStep2.getPhoneNumberPrefix()).
					append("-").append(transferStep2.getPhoneNumber());
			t2a2TxtPhone.setText(sb.toString());
			t2a2TxtPhoneLbl.setVisibility(View.VISIBLE);	
		}else{
			// Clearing the text and hiding the label stops a phone from earlier data staying on
			// screen.
			t2a2TxtPhone.setText("");
			t2a2TxtPhoneLbl.setVisibility(View.GONE);
		}
		// FYI & Commission & Leadership layout ->
		
		initFyi(t2a2FyiLayout,
				transferStep2.getConcatenatedMessages(),t2a2ScrollView);

		initCommissionLeadership(t2a2_commLayout,
				transferStep2.getFullDisclosureData(),t2a2ScrollView);
		}
}
