/*
 * Shows the result of a card cancellation as the last step of a wizard. onCreateViewInit inflates
 * the layout and keeps its views in fields. initFieldsData then writes a CancelCCMovilutEnd into
 * those views and shows or hides the date and name rows, so it must run after the view exists. The
 * fee and comment sections go to inherited helpers together with the scroll view.
 */
package com.valvinia.commonbankappservices.creditcard.cancelcc;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.CancelCCMovilutEnd;

public class CancelCCStep3 extends AbstractWizardStep {
	private RelativeLayout CCCS3_layoutDate;
	private FontableTextView CCCS3_txtDetalis;
	private AutoResizeTextView CCCS3_txtCardTypeValue;
	private AutoResizeTextView CCCS3_txtDateValue;
	private AutoResizeTextView CCCS3_txtCardNumberValue;
	private AutoResizeTextView CCCS3_txtNameHebValue;
	private AutoResizeTextView CCCS3_txtNameEngValue;
	private RelativeLayout CCCS3_layoutNameEng;
	private RelativeLayout CCCS3_layoutNameHeb;
	private View CCCS3_layoutAmala;
	private View CCCS3_fyiLayout;
	private ScrollView CCCS3_ScrollView;
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View v = null;
		// With no container, no view is inflated and every view field stays null, so
		// initFieldsData cannot run afterwards.
		if (container == null) {
			return null;
		}

		v = inflater.inflate(R.layout.cancel_cc_step_3, container, false);
		CCCS3_txtDetalis = (FontableTextView) v.findViewById(R.id.CCCS3_txtDetalis);
		CCCS3_txtCardTypeValue = (AutoResizeTextView) v.findViewById(R.id.CCCS3_txtCardTypeValue);
		CCCS3_txtDateValue = (AutoResizeTextView) v.findViewById(R.id.CCCS3_txtDateValue);
		CCCS3_txtCardNumberValue = (AutoResizeTextView) v.findViewById(R.id.CCCS3_txtCardNumberValue);
		CCCS3_txtNameHebValue = (AutoResizeTextView) v.findViewById(R.id.CCCS3_txtNameHebValue);
		CCCS3_txtNameEngValue = (AutoResizeTextView) v.findViewById(R.id.CCCS3_txtNameEngValue);
		
		CCCS3_layoutAmala = v.findViewById(R.id.CCCS3_layoutAmala);
		CCCS3_fyiLayout = v.findViewById(R.id.CCCS3_fyiLayout);
		this.CCCS3_ScrollView = (ScrollView) v.findViewById(R.id.CCCS3_ScrollView);
		CCCS3_layoutDate = (RelativeLayout) v.findViewById(R.id.CCCS3_layoutDate);
		CCCS3_layoutNameEng = (RelativeLayout) v.findViewById(R.id.CCCS3_layoutNameEng);
		CCCS3_layoutNameHeb = (RelativeLayout) v.findViewById(R.id.CCCS3_layoutNameHeb);

		// The thank-you image takes its accessibility description from the session's static data,
		// not from a string resource.
		v.findViewById(R.id.CCCS3_imgToda).setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());

		return v;
	}

	@Override
	public void onReenterStep() {
		log("onReenterStep");

	}

	@Override
	public boolean onFinishStep() {
		// The step collects no input to check, so it always reports success.
		log("onFinishStep");
		// do nothing.
		return true;
	}
	
	public void initFieldsData(CancelCCMovilutEnd data){
		log("initFieldsData");
		// Joins four string resources with the card type, card number and completion display date,
		// using spaces and commas; a null value from data is appended as the text "null" by string
		// concatenation.
		CCCS3_txtDetalis.setText(getResources().getString(R.string.cancel_cc_message1_step3) + " " + data.getTeurSugKartis() + " " + getResources().getString(R.string.cancel_cc_message2_step3) + " " + data.getCreditNumber() + ", " + getResources().getString(R.string.cancel_cc_message3_step3) + " " + data.getActionCompletedDisplayDate() + ", " + getResources().getString(R.string.cancel_cc_message4_step3));
		CCCS3_txtCardTypeValue.setText(data.getTeurSugKartis());
		// The date row shows getMoed, which differs from the completion display date used in the
		// summary sentence.
		CCCS3_txtDateValue.setText(data.getMoed());
		CCCS3_txtCardNumberValue.setText(data.getCreditNumber());
		initCommissionLeadership(CCCS3_layoutAmala, data.getAmlot(), CCCS3_ScrollView);
		// The comments section is filled only for a non-null list; otherwise the fyi layout keeps
		// the state set by the layout file.
		if(data.getCommentsList() != null)
			initFyi(CCCS3_fyiLayout ,data.getCommentsList() , CCCS3_ScrollView);
		// Visibility follows the text just set, so an empty getMoed gives length 0 and hides the
		// date row.
		if(CCCS3_txtDateValue.length() > 0)
			CCCS3_layoutDate.setVisibility(View.VISIBLE);
		else
			CCCS3_layoutDate.setVisibility(View.GONE);
		
		// TextUtils.isEmpty treats null and "" alike, so a missing first or last name hides the
		// whole row rather than showing half a name.
		if(TextUtils.isEmpty(data.getFirstName()) || TextUtils.isEmpty(data.getLastName())){
			CCCS3_layoutNameHeb.setVisibility(View.GONE);
		}else{
			CCCS3_layoutNameHeb.setVisibility(View.VISIBLE);
			CCCS3_txtNameHebValue.setText(data.getFirstName() + " " + data.getLastName());
		}
		// The English name row follows the same rule as the Hebrew one.
		if(TextUtils.isEmpty(data.getFirstNameEn()) || TextUtils.isEmpty(data.getLastNameEn()))
			CCCS3_layoutNameEng.setVisibility(View.GONE);
		else{
			CCCS3_layoutNameEng.setVisibility(View.VISIBLE);
			CCCS3_txtNameEngValue.setText(data.getFirstNameEn() + " " + data.getLastNameEn());
		}
	}

}
