/*
 * Shows the confirmation step of the transfer, filled from a TransferToBanksMovilutConfirm.
 * onCreateViewInit inflates the layout and binds the views. initFieldsData then writes the source
 * account from the session, the balance, the destination, the amount, the comments and the
 * commission section. initFieldsData uses the views without null checks, so it must run after
 * onCreateViewInit has been given a container.
 */
package com.valvinia.mobile.commonwizards.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutConfirm;

public class TransferToAccountStep2 extends AbstractWizardStep {

	private FontableTextView t2a2TxtBillAcc;
	private DecimalTextView t2a2TxtBalance;
	private FontableTextView t2a2TxtAccTransferTo;
	private DecimalTextView t2a2txtAmount;
	private RelativeLayout t2a2_rlCommLayout;
	private View t2a2FyiLayout;
	private ScrollView t2a2ScrollView;
	private boolean isFirstTime;

	@Override
	public View onCreateViewInit(final LayoutInflater inflater,
			final ViewGroup container) {
		log("onCreateView");
		View rootView;
		// No container means no view; the view fields stay null and a later initFieldsData would
		// fail on them.
		if (container == null) {
			rootView = null;
		} else {
			rootView = inflater.inflate(R.layout.transfer_2_acc_step2,
					container, false);

			t2a2TxtBillAcc = (FontableTextView) rootView
					.findViewById(R.id.t2a2TxtBillAcc);
			t2a2TxtBalance = (DecimalTextView) rootView
					.findViewById(R.id.t2a2TxtBalance);
			t2a2TxtAccTransferTo = (FontableTextView) rootView
					.findViewById(R.id.t2a2TxtAccTransferTo);
			t2a2txtAmount = (DecimalTextView) rootView
					.findViewById(R.id.t2a2txtAmount);
			t2a2_rlCommLayout = (RelativeLayout) rootView
					.findViewById(R.id.t2a2_rlCommLayout);
			t2a2FyiLayout = rootView.findViewById(R.id.t2a2FyiLayout);
			t2a2ScrollView = (ScrollView) rootView
					.findViewById(R.id.t2a2ScrollView);

			isFirstTime = true;

		}
		return rootView;
	}

	@Override
	public boolean onFinishStep() {

		// No checks; the step always lets the wizard continue.
		return true;
	}

	@Override
	public void onReenterStep() {

	}

	public void initFieldsData(final TransferToBanksMovilutConfirm i_Data) {
		log("initFieldsata");
		t2a2TxtBillAcc.setText(getUserSessionData().getSelectedAccountNumber());
		t2a2TxtBalance.setText(i_Data.getYitraAdkanit());
		// The two values are joined with one space, so 12 and 345678 display as "12 345678".
		t2a2TxtAccTransferTo.setText(i_Data.getMisparSnifZikuy() + " "
				+ i_Data.getMisparCheshbonZikuy());
		t2a2txtAmount.setText(i_Data.getSchumIska());
		// The scroll view is passed to both helpers along with the target layout and the list or
		// commission data.
		initFyi(t2a2FyiLayout, i_Data.getCommentsList(), t2a2ScrollView);
		initCommissionLeadership(t2a2_rlCommLayout, i_Data.getAmlot(),
				t2a2ScrollView);
	}

}
