/*
 * Shows the final step of a transfer between the user's own accounts, after it was submitted.
 * onCreateViewInit inflates the layout, binds the views and gives the thank-you image an
 * accessibility description from session static data. initFieldsData fills the acceptance message,
 * delivery date, optional phone, amount, and the FYI and commission sections from a TransferStep3.
 * Re-entering does nothing, and finishing always returns true.
 */
package com.valvinia.mobile.commonwizards.transfers;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.transfers.TransferStep3;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.NumberUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class TransferToMyselfStep3 extends AbstractWizardStep {

	private FontableTextView t2a3TxtDate;
	private FontableTextView t2a3TxtPhone;
	private View t2a3fyiLayout;
	private RelativeLayout t2a3_rlCommLayout;
	private FontableTextView t2a3txtAcceptanceMessage;
	private DecimalTextView t2a3txtAmount;
	private ScrollView t2a3ScrollView;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");

		// Without a container there are no views to bind, so the method returns before touching
		// the thank-you image.
		if (container == null) {
			return null;
		}

		
		View v = inflater.inflate(R.layout.transfer_to_myself_step3, container,
				false);

		t2a3TxtDate = ((FontableTextView) v.findViewById(R.id.t2a3TxtDate));
		t2a3TxtPhone = ((FontableTextView) v.findViewById(R.id.t2a3TxtPhone));
		t2a3txtAcceptanceMessage = ((FontableTextView) v
				.findViewById(R.id.t2a3txtAcceptanceMessage));
		t2a3txtAmount = ((DecimalTextView) v.findViewById(R.id.t2a3txtAmount));
		t2a3_rlCommLayout =  (RelativeLayout)v.findViewById(R.id.t2a3_rlCommLayout);
		t2a3fyiLayout =  v.findViewById(R.id.t2a3fyiLayout);
		t2a3ScrollView = ((ScrollView) v.findViewById(R.id.t2a3ScrollView));
		// accessibility description for thank_pic
		View thank_pic = v.findViewById(R.id.thank_pic);
		// The description comes from the session singleton's accessibility strings, so screen
		// readers announce the image.
		thank_pic.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());
		return v;
	}
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Only defers to the superclass; the step adds no work after view creation.
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onReenterStep() {		
	}

	@Override
	public boolean onFinishStep() {
		return true;
	}

	public void initFieldsData(TransferStep3 transferStep3) {
		log("initFieldsata");
		
		t2a3txtAcceptanceMessage.setText(transferStep3.getAcceptanceMessageText().replace(" "," \u200F"));
		
		t2a3TxtDate.setText(DateUtils.formatDate(transferStep3.getFormattedDeliveryDate(), "dd.MM.yy"));
		
		// TextUtils.isEmpty treats null and "" alike. A missing prefix or number clears and hides
		// the whole phone view, where step 2 hides only its label.
		if (!TextUtils.isEmpty(transferStep3.getPhoneNumberPrefix()) && !TextUtils.isEmpty(transferStep3.getPhoneNumber())){
			StringBuilder sb = new StringBuilder(transferStep3.getPhoneNumberPrefix()).
					append("-").append(transferStep3.getPhoneNumber());
			t2a3TxtPhone.setText(sb.toString());
			t2a3TxtPhone.setVisibility(View.VISIBLE);
		}else{
			t2a3TxtPhone.setText("");
			t2a3TxtPhone.setVisibility(View.GONE);
		}
		t2a3txtAmount.setText(NumberUtils.formatNisNumber(
				transferStep3.getEventAmount(), getString(R.string.nis_sign)));
		
		// FYI & Commission & Leadership layout ->
		initFyi(t2a3fyiLayout, transferStep3.getConcatenatedMessages(), t2a3ScrollView);
		initCommissionLeadership(t2a3_rlCommLayout, transferStep3.getFullDisclosureData(), t2a3ScrollView);
	}

}
