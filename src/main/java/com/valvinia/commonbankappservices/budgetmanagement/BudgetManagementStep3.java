package com.valvinia.commonbankappservices.budgetmanagement;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.custom.SuccessfulFinishLayout;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

/**
 * The finish step of the budget-management wizard: tells the user the join went through.
 */
public class BudgetManagementStep3 extends AbstractWizardStep {

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(R.layout.budget_management_step_3, container, false);
		((SuccessfulFinishLayout) v.findViewById(R.id.budgMng_successLayout))
				.setSuccessText(getString(R.string.bdgt_mngmnt_joined));
		return v;
	}

	@Override
	public boolean onFinishStep() {
		return true;
	}
}
