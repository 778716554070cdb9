/*
 * Builds the wizard step where the user types a new password and then types it again, using two
 * edit fields created by setCustemEditText from included views in the inflated layout. Both fields
 * accept at most 14 characters and pass every input through the English-letters-and-digits,
 * no-spaces filter. Callers read the two entries through getNewPass and getRetypePass.
 * onFinishStep returns true without looking at them.
 */
package com.valvinia.commonbankappservices.login.QuickViewRegistration;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.EnglishLettersAndDigitsNoSpacesInputFilter;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class QuickViewRegistrationStep4 extends AbstractWizardStep {
	private AutoResizeEditText txtPass1, txtPass2;
	private Context context;
	private View convertView;
	private View qvr4_new_password, qvr4_reTypePassword;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		View v = null;
		// With no container nothing is inflated and the fields stay null, so getNewPass,
		// getRetypePass, hideLayout and clearFileds would then throw NullPointerException.
		if (container == null) {
			return null;
		}
		convertView = inflater.inflate(R.layout.quick_view_registration_step_4, container, false);
		// Kept so the getContext override returns the inflater's context; it is null until this
		// method has inflated the view.
		context = inflater.getContext();

		// 128 is the password text variation input type, 14 the maximum password length
		qvr4_new_password  = convertView.findViewById(R.id.qvr4_new_password);
		txtPass1 = setCustemEditText(qvr4_new_password, getResources().getString(R.string.new_password_text), InputType.TYPE_TEXT_VARIATION_PASSWORD, 14);
		// Sets the field's minimum width in ems, not a minimum password length.
		txtPass1.setMinEms(6);
		// setFilters replaces any filters the field already had, so the length cap must be listed
		// here again alongside the character filter.
		txtPass1.setFilters(new InputFilter[]{new EnglishLettersAndDigitsNoSpacesInputFilter(14), new InputFilter.LengthFilter(14)});

		qvr4_reTypePassword  = convertView.findViewById(R.id.qvr4_reTypePassword);
		// The retype field gets an empty hint but the same type, length and filters as the first
		// field.
		txtPass2 = setCustemEditText(qvr4_reTypePassword, "", InputType.TYPE_TEXT_VARIATION_PASSWORD, 14);
        txtPass2.setMinEms(6);
        txtPass2.setFilters(new InputFilter[]{new EnglishLettersAndDigitsNoSpacesInputFilter(14), new InputFilter.LengthFilter(14)});

		v = convertView;

		return v;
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
		return true;
	}

	@Override
	public Context getContext() { return this.context; }

	public void initFieldsData(){
	}

	public String getNewPass() {
		return txtPass1.getText().toString();
	}

	public String getRetypePass() {
		return txtPass2.getText().toString();
	}

	public void hideLayout(){
        // INVISIBLE hides the step but still reserves its space in the parent, unlike GONE.
        convertView.setVisibility(View.INVISIBLE);
    }

    public void clearFileds() {
        txtPass1.setText("");
        txtPass2.setText("");
    }
}
