/*
 * A wizard step that inflates the step-5 registration layout, returning null when no container is
 * given; initFieldsData accepts a widget-join entity and a money-caption flag.
 */
package com.renletix.hapoalim.DigitalBranch;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.renletix.hapoalim.R;
import com.branotec.entities.transaction.movilut.ShukHoonWidgetJoin;

public class DigitalBranchRegisterStep5 extends AbstractWizardStep {

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		if (container == null) {
			return null;
		} else {
			return inflater.inflate(R.layout.digital_branch_register_step_5, container, false);
		}
	}

	public void initFieldsData(ShukHoonWidgetJoin shukHoonWidgetJoin, boolean isMoneyCaption) {
		
	}

}
