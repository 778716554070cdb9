/*
 * Turns the wizard field into an amount entry: a decimal keypad, an input filter passed 13 integer
 * and 2 decimal digits, and a currency icon in place of the dropdown arrow.
 */
package com.valvinia.mobile.ui.wizard.views;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.DecimalDigitsInputFilter;

public class WizardCurrencyEditText extends WizardEditText {

	private static final int INTEGER_LENGTH = 13;
	private static final int DECIMAL_LENGTH = 2;

	public WizardCurrencyEditText(Context context) {
		super(context);
		initView(context, null);
	}

	public WizardCurrencyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		enableDropdownIcon();

        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addInputFilter(new DecimalDigitsInputFilter(INTEGER_LENGTH, DECIMAL_LENGTH));
	}
	
	/**
	 * onFinishInflate calls this method, so the override puts the currency icon, with weight 2, in
	 * the icon slot.
	 */
	@Override
	public void enableDropdownIcon() {
		getIconView().setVisibility(VISIBLE);
		getIconView().setImageResource(R.drawable.wizard_icon_nis);
		setIconWeight(2);
	}
	
	@Override
	public String getText() {
		// Commas are stripped, so a shown "1,234.50" is returned as "1234.50".
		return getAutoCompleteText().getText().toString().replace(",","");
	}
}
