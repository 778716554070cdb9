/*
 * Fills a read-only summary of a transfer to others from a TransferStep2 result: balance and
 * amount with the nis_sign string, credited bank, branch and account, delivery date, and optional
 * phone, name and comment rows, then passes disclosure data and messages to base-class helpers.
 * onCreateViewInit binds the views and must run with a non-null container before initFieldsData.
 * onFinishStep always returns true and onReenterStep does nothing.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.entities.transfers.TransferStep2;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class TransferToOthersStep3 extends AbstractWizardStep {

	private ScrollView T3PS3_scrollView;
	private DecimalTextView T3PS3_txtCurrentBalanceValue;
	private AutoResizeTextView T3PS3_txtBankTransferValue;
	private AutoResizeTextView T3PS3_txtBranchValue;
	private AutoResizeTextView T3PS3_txtAccountValue;
	private AutoResizeTextView T3PS3_txtTransferDateValue;
	private AutoResizeTextView T3PS3_txtCellPHoneValue;
	private AutoResizeTextView T3PS3_txtNameValue;
	private AutoResizeTextView T3PS3_txtCommentValue;
	private DecimalTextView T3PS3_txtAmountValue;
	private boolean isFirstTime;
	private FontableTextView T3PS3_txtName;
	private FontableTextView T3PS3_txtComment;
	private FontableTextView T3PS3_txtCellPhone;
	private View T3PS3_layoutAmala;
	private View T3PS3_fyiLayout;

	public String getName() {
		return null;
	}

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");

		View v = null;
		// No container means no view and no bound fields, so initFieldsData must not follow.
		if (container == null) {
			v = null;
		} else {
			// The application id picks the layout variant; both must contain every id looked up
			// below.
			if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
				v = inflater.inflate(R.layout.transfer_to_others_step3_beonline, container, false);
			} else {
				v = inflater.inflate(R.layout.transfer_to_others_step3, container, false);
			}

			T3PS3_scrollView = (ScrollView) v.findViewById(R.id.T3PS3_scrollView);
			T3PS3_txtCurrentBalanceValue = (DecimalTextView) v.findViewById(R.id.T3PS3_txtCurrentBalanceValue);
			T3PS3_txtBankTransferValue = (AutoResizeTextView) v.findViewById(R.id.T3PS3_txtBankTransferValue);
			T3PS3_txtBranchValue = (AutoResizeTextView) v.findViewById(R.id.T3PS3_txtBranchValue);
			T3PS3_txtAccountValue = (AutoResizeTextView) v.findViewById(R.id.T3PS3_txtAccountValue);
			T3PS3_txtTransferDateValue = (AutoResizeTextView) v.findViewById(R.id.T3PS3_txtTransferDateValue);
			T3PS3_txtCellPHoneValue = (AutoResizeTextView) v.findViewById(R.id.T3PS3_txtCellPHoneValue);
			T3PS3_txtNameValue = (AutoResizeTextView) v.findViewById(R.id.T3PS3_txtNameValue);
			T3PS3_txtCommentValue = (AutoResizeTextView) v.findViewById(R.id.T3PS3_txtCommentValue);
			T3PS3_txtAmountValue = (DecimalTextView) v.findViewById(R.id.T3PS3_txtAmountValue);
			T3PS3_txtName = (FontableTextView) v.findViewById(R.id.T3PS3_txtName);
			T3PS3_txtComment = (FontableTextView) v.findViewById(R.id.T3PS3_txtComment);
			T3PS3_txtCellPhone = (FontableTextView) v.findViewById(R.id.T3PS3_txtCellPhone);

			T3PS3_layoutAmala = v.findViewById(R.id.T3PS3_layoutAmala);
			T3PS3_fyiLayout = v.findViewById(R.id.T3PS3_fyiLayout);


			isFirstTime = true;

		}
		return v;
	}

	@Override
	public boolean onFinishStep() {

		return true;
	}

	@Override
	public void onReenterStep() {

	}

	public void initFieldsData(TransferStep2 transferStep2) {
		log("initFieldsata");
		// Balance and amount both go through NumberUtils.formatNisNumber with the nis_sign string.
		T3PS3_txtCurrentBalanceValue.setText(NumberUtils.formatNisNumber(transferStep2.getCurrentBalance(),
				getString(R.string.nis_sign)));
		// Bank shown as number, a space, then name, e.g. "10 BankName".
		T3PS3_txtBankTransferValue.setText(String.format("%s %s", transferStep2.getCreditedBankNumber(),
				transferStep2.getCreditedBankName()));
		T3PS3_txtBranchValue.setText(transferStep2.getCreditedBranchNumber());
		T3PS3_txtAccountValue.setText(transferStep2.getCreditedAccountNumber());
		// Delivery date rendered as dd.MM.yy, e.g. "15.03.24".
		T3PS3_txtTransferDateValue.setText(DateUtils.formatDate(transferStep2.getDeliveryDate(), "dd.MM.yy"));

		// Phone shown only when both prefix and number are non-empty, joined by a hyphen, e.g.
		// "050-1234567"; otherwise the value is cleared and its label hidden.
		if (!TextUtils.isEmpty(transferStep2.getPhoneNumberPrefix()) && !TextUtils.isEmpty(transferStep2.getPhoneNumber())) {
			T3PS3_txtCellPHoneValue.setText(transferStep2.getPhoneNumberPrefix().concat("-")
					.concat(transferStep2.getPhoneNumber()));
			T3PS3_txtCellPhone.setVisibility(View.VISIBLE);
		} else {
			T3PS3_txtCellPHoneValue.setText("");
			T3PS3_txtCellPhone.setVisibility(View.GONE);
		}

		// Beneficiary name is used unless the credited bank number is "12" or the name is empty;
		// then the credited account name is tried, and with neither the value is cleared and its
		// label hidden.
		if (!"12".equals(transferStep2.getCreditedBankNumber()) && !TextUtils.isEmpty(transferStep2.getBeneficiaryName())) {
			T3PS3_txtNameValue.setText(transferStep2.getBeneficiaryName());
			T3PS3_txtName.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(transferStep2.getCreditedAccountName())) {
			T3PS3_txtNameValue.setText(transferStep2.getCreditedAccountName());
			T3PS3_txtName.setVisibility(View.VISIBLE);
		} else {
			T3PS3_txtNameValue.setText("");
			T3PS3_txtName.setVisibility(View.GONE);
		}

		// Comment row follows the same rule: cleared with its label hidden when empty.
		if (!TextUtils.isEmpty(transferStep2.getPartyComment())) {
			T3PS3_txtCommentValue.setText(transferStep2.getPartyComment());
			T3PS3_txtComment.setVisibility(View.VISIBLE);
		} else {
			T3PS3_txtCommentValue.setText("");
			T3PS3_txtComment.setVisibility(View.GONE);
		}

		T3PS3_txtAmountValue.setText(NumberUtils.formatNisNumber(transferStep2.getEventAmount(),
				getString(R.string.nis_sign)));

		// Disclosure data and concatenated messages go to base-class helpers along with the scroll
		// view; their target layouts were bound in onCreateViewInit.
		initCommissionLeadership(T3PS3_layoutAmala, transferStep2.getFullDisclosureData(), T3PS3_scrollView);

		initFyi(T3PS3_fyiLayout, transferStep2.getConcatenatedMessages(), T3PS3_scrollView);

	}



}
