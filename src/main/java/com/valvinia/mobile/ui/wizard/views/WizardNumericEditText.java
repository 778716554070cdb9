package com.valvinia.mobile.ui.wizard.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/** Wizard field that accepts digits only (account, branch, amount, number answers). */
public class WizardNumericEditText extends WizardEditText {

	public WizardNumericEditText(Context context) {
		super(context);
	}

	public WizardNumericEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setInputType(InputType.TYPE_CLASS_NUMBER);
	}
}
