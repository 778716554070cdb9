/*
 * Builds the final wizard step of an ATM cash withdrawal, showing the withdrawn amount, the
 * closing comment from an IskaHemshech and the large-withdrawal notice. setAmountWithdrawal must
 * be called before initFieldsData, which reads the stored amount. When the view is built again,
 * onCreateViewInit reapplies the data kept by an earlier initFieldsData call.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.IskaHemshech;

public class CashWithdrawalAtmStep2 extends AbstractWizardStep {
	
	private DecimalTextView cwa2_AmountValue;
	private FontableTextView cwa2_withdrawalTextLable;
	private View cwa2_fyiLayout;
	private RelativeLayout cwa2_rlCommLayout;

    private ScrollView cwa2_ScrollView;

	/**
	 * Set only by initFieldsData and kept so that a rebuilt view can be filled again.
	 */
	private IskaHemshech data;
	private String amountWithdrawal;

	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		View v = null;

		if (container == null) {
			// If we are returning, don't do anything.
			v = null;
		} else {
			v = inflater.inflate(com.valvinia.mobile.commonwizards.R.layout.wzd_cash_withdrawal_atm_step2, container, false);

			cwa2_AmountValue = (DecimalTextView)v.findViewById(R.id.cwa2_AmountValue);
			cwa2_withdrawalTextLable = (FontableTextView)v.findViewById(R.id.cwa2_withdrawalTextLable);
			cwa2_rlCommLayout = (RelativeLayout)v. findViewById(R.id.cwa2_rlCommLayout);
			cwa2_fyiLayout = v. findViewById(R.id.cwa2_fyiLayout);
            cwa2_ScrollView = (ScrollView) v.findViewById(R.id.cwa2_ScrollView);

			// Data is non-null only after initFieldsData has run once, so a first build leaves the
			// fields empty until the caller supplies it.
			if(data != null){
				initFieldsData(data);
			}

			View thanks = v.findViewById(R.id.thank_pic);
			// The thank-you picture gets its spoken description from the accessibility strings in
			// the static session data.
			String accessibilityName = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing();
			thanks.setContentDescription(accessibilityName);
		}
		return v;
	}
	
	public void initFieldsData(IskaHemshech data) {
		this.data = data;
		
		// Shows the amount passed to setAmountWithdrawal, or null if it was never set.
		cwa2_AmountValue.setText(amountWithdrawal);
		
		cwa2_withdrawalTextLable.setText(data.getEndIskaComment());
        String comments = getUserSessionData().getPreLoginText("large-amount-withdrawal-notice");

        initFyi(cwa2_fyiLayout, comments, cwa2_ScrollView);
	}
	
	public void setAmountWithdrawal(String amountWithdrawal) {
		this.amountWithdrawal = amountWithdrawal;
	}

}
