/*
 * First sample step, with four text fields and a Step created with a count of 4, one micro-step
 * per field. initFragmentViews finds the fields, and populateViewData attaches focus listeners
 * that use them, so it must run after initFragmentViews. Each listener reports through
 * updateMicroStep, which keeps the counted array matched to the fields. The micro-step count
 * therefore changes only when a field's filled state changes.
 */
package com.valvinia.mobile.commonwizards.newWizardBaseSamples;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.newwizard.Step;
import com.valvinia.mobile.ui.newwizard.WizardBaseFragment;

public class WizardStep1 extends WizardBaseFragment {

	private EditText et1;
	private EditText et2;
	private EditText et3;
	private EditText et4;

	// Whether each field is currently counted as a filled micro-step.
	private final boolean[] counted = new boolean[4];

	/**
	 * Example: et2 loses focus holding text while counted[1] is false, so it becomes true and the
	 * count goes up once. If it loses focus again still filled, it returns with no second
	 * increase; cleared and left, it goes back to false and the count goes down. The index must be
	 * 0 to 3.
	 */
	private void updateMicroStep(int index, EditText et) {
		// Only emptiness is tested, so a field that holds just spaces counts as filled.
		boolean filled = !TextUtils.isEmpty(et.getText().toString());
		if (filled == counted[index])
			return;
		counted[index] = filled;
		if (filled)
			increaseMicroStep();
		else
			decreaseMicroStep();
	}

	public static WizardBaseFragment newInstance() {
		WizardBaseFragment f = new WizardStep1();

		Bundle args = new Bundle();
		f.setArguments(args);

		return f;
	}

	@Override
	protected int getViewResource() {
		return R.layout.sample_step1;
	}

	@Override
	protected void initFragmentViews(View v) {
		et1 = (EditText) v.findViewById(R.id.et1);
		et2 = (EditText) v.findViewById(R.id.et2);
		et3 = (EditText) v.findViewById(R.id.et3);
		et4 = (EditText) v.findViewById(R.id.et4);
	}

	@Override
	protected void populateViewData(Object dataObject) {
		// When a field loses focus, a field that became non-empty increases the micro-step count and
		// one that became empty decreases it. The same rule applies to all four fields.
		et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					updateMicroStep(0, et1);
				}
			}
		});
		et2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					updateMicroStep(1, et2);
				}
			}
		});
		et3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					updateMicroStep(2, et3);
				}
			}
		});
		et4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					updateMicroStep(3, et4);
				}
			}
		});
	}

	@Override
	protected Step createStep() {
		// The 4 matches the four fields and the four slots of counted, so the three must change
		// together.
		return new Step(4);
	}

	@Override
	protected boolean onBeforeNext() {
		// Returns true without checking any of the fields.
		return true;
	}

	@Override
	protected String getWizardHeader() {
		return "שלב 1";
	}

}
