/*
 * Shows the closing wizard step, a confirmation screen. Its text comes from the pre-login text
 * keyed "change-password-step2-text", and its image gets an accessibility description from static
 * session data. The inflater's context is kept and returned by getContext.
 */
package com.valvinia.commonbankappservices.login.password;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class ChangePasswordStep2 extends AbstractWizardStep {

    private View convertView;
    private Context context;
    private FontableTextView cp_txtConfirmTxt;

	@Override
	public View onCreateViewInit(LayoutInflater inflater,ViewGroup container) {
        log("onCreateView");
		if(container == null){
			return null;
		}
		convertView = inflater.inflate(R.layout.change_password_step_2, container, false);	
		// getContext returns this stored context, so it stays null until this view has been built.
		context = inflater.getContext();

        cp_txtConfirmTxt = (FontableTextView) convertView.findViewById(R.id.cp_txtConfirmTxt);
        cp_txtConfirmTxt.setText(getUserSessionData().getPreLoginText("change-password-step2-text"));

		// The description is read through the UserSessionData singleton rather than
		// getUserSessionData.
		convertView.findViewById(R.id.cp_imgToda).setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());


		return convertView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated");	
	}
	
	@Override
	public void onReenterStep() {
        log("onReenterStep");
	}

	@Override
	public boolean onFinishStep() {
        log("onFinishStep");
		// Always lets the wizard finish.
		return true;
	}

    @Override
    public Context getContext() {
        return context;
    }
}
