/*
 * Shows the details of the card picked for cancellation from a CancelCCMovilutConfirm reply.
 * onCreateViewInit looks up the views, and initFieldsData then fills them. initFieldsData uses the
 * views without null checks, so it must run after onCreateViewInit. Rows for the date and for each
 * name form are hidden when their data is missing.
 */
package com.valvinia.commonbankappservices.creditcard.cancelcc;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.CancelCCMovilutConfirm;

public class CancelCCStep2 extends AbstractWizardStep {

	private ScrollView CCCS2_ScrollView;
	private RelativeLayout CCCS2_layoutNameEng;
	private RelativeLayout CCCS2_layoutNameHeb;
	private RelativeLayout CCCS2_layoutDate;
	private AutoResizeTextView CCCS2_txtCardTypeValue;
	private AutoResizeTextView CCCS2_txtDateValue;
	private AutoResizeTextView CCCS2_txtNameHebValue;
	private AutoResizeTextView CCCS2_txtNameEngValue;
	private AutoResizeTextView CCCS2_txtCardNumberValue;
	private AutoResizeTextView CCCS2_txtOwnerNameValue;

	private View CCCS2_layoutAmala;
	private View CCCS2_fyiLayout;

	private boolean isFirstTime;

	public CancelCCStep2() {
	}

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View v = null;

		if (container == null) {
			return null;
		}

		v = inflater.inflate(R.layout.cancel_cc_step_2, container, false);

		CCCS2_txtCardTypeValue = (AutoResizeTextView) v.findViewById(R.id.CCCS2_txtCardTypeValue);
		CCCS2_txtDateValue = (AutoResizeTextView) v.findViewById(R.id.CCCS2_txtDateValue);
		CCCS2_txtCardNumberValue = (AutoResizeTextView) v.findViewById(R.id.CCCS2_txtCardNumberValue);
		CCCS2_txtNameHebValue = (AutoResizeTextView) v.findViewById(R.id.CCCS2_txtNameHebValue);
		CCCS2_txtNameEngValue = (AutoResizeTextView) v.findViewById(R.id.CCCS2_txtNameEngValue);
		CCCS2_txtOwnerNameValue = (AutoResizeTextView) v.findViewById(R.id.CCCS2_txtOwnerNameValue);

		CCCS2_layoutAmala = v.findViewById(R.id.CCCS2_layoutAmala);

		CCCS2_fyiLayout = v.findViewById(R.id.CCCS2_fyiLayout);

		CCCS2_ScrollView = (ScrollView) v.findViewById(R.id.CCCS2_ScrollView);

		CCCS2_layoutDate = (RelativeLayout) v.findViewById(R.id.CCCS2_layoutDate);
		CCCS2_layoutNameEng = (RelativeLayout) v.findViewById(R.id.CCCS2_layoutNameEng);
		CCCS2_layoutNameHeb = (RelativeLayout) v.findViewById(R.id.CCCS2_layoutNameHeb);

		isFirstTime = true;

		return v;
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

	public void initFieldsData(CancelCCMovilutConfirm data) {
		log("initFieldsData");

		// Card type, date, number and owner name are always set. The optional rows below are shown
		// or hidden afterwards.
		CCCS2_txtCardTypeValue.setText(data.getTeurSugKartis());
		CCCS2_txtDateValue.setText(data.getMoed());
		CCCS2_txtCardNumberValue.setText(data.getCreditNumber());
		CCCS2_txtOwnerNameValue.setText(data.getCardOwnerDisplayName());

		// init Commission Leadership
		initCommissionLeadership(CCCS2_layoutAmala, data.getAmlot(), CCCS2_ScrollView);

		// init Fyi
		if (data.getCommentsList() != null) {
			// The information block is filled only when the reply has comments, so otherwise it
			// keeps its layout state.
			initFyi(CCCS2_fyiLayout, data.getCommentsList(), CCCS2_ScrollView);
		}

		// The check reads the text that was just set, so an empty or null date hides the row. For
		// example "" gives length 0, and the row becomes GONE.
		if (CCCS2_txtDateValue.length() > 0) {
			CCCS2_layoutDate.setVisibility(View.VISIBLE);
		} else {
			CCCS2_layoutDate.setVisibility(View.GONE);
		}

		// Both names must be non-empty. If either is missing the row is hidden and its text is not
		// updated.
		if (!TextUtils.isEmpty(data.getFirstName()) && !TextUtils.isEmpty(data.getLastName())) {
			CCCS2_layoutNameHeb.setVisibility(View.VISIBLE);
			CCCS2_txtNameHebValue.setText(data.getFirstName() + " " + data.getLastName());
		} else {
			CCCS2_layoutNameHeb.setVisibility(View.GONE);
		}

		// The English name row follows the same rule, using getFirstNameEn and getLastNameEn.
		if (!TextUtils.isEmpty(data.getFirstNameEn()) && !TextUtils.isEmpty(data.getLastNameEn())) {
			CCCS2_layoutNameEng.setVisibility(View.VISIBLE);
			CCCS2_txtNameEngValue.setText(data.getFirstNameEn() + " " + data.getLastNameEn());
		} else {
			CCCS2_layoutNameEng.setVisibility(View.GONE);
		}
	}
}
