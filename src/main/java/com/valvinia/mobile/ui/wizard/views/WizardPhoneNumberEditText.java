package com.valvinia.mobile.ui.wizard.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/** Wizard field for a phone number, completed from the device's contacts. */
public class WizardPhoneNumberEditText extends WizardContactsEditText {

	public WizardPhoneNumberEditText(Context context) {
		super(context);
	}

	public WizardPhoneNumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setInputType(InputType.TYPE_CLASS_PHONE);
	}
}
