/*
 * Shows the final result of the transfer from a TransferToBanksMovilutEnd: source and destination
 * accounts, completion date, amount, comments and commission. onCreateViewInit inflates the
 * layout, binds the views and sets the thank-you image's accessibility description from the
 * session's static data. As in the confirmation step, initFieldsData uses the views without null
 * checks and must follow onCreateViewInit with a container.
 */
package com.valvinia.mobile.commonwizards.transfer;

import android.os.Bundle;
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
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutEnd;

public class TransferToAccountStep3 extends AbstractWizardStep {

	private FontableTextView t2a3txtAccountFrom;
	private FontableTextView t2a3txtAccountTo;
	private FontableTextView t2a3txtDate;
	private DecimalTextView t2a3txtAmount;
	private RelativeLayout t2a3_rlCommLayout;
	private View t2a3fyiLayout;
	private ScrollView t2a3ScrollView;

	@Override
	public View onCreateViewInit(final LayoutInflater inflater,
			final ViewGroup container) {
		log("onCreateView");
		View rootView;
		// No container yields a null view, leaving every field unbound.
		if (container == null) {
			rootView = null;
		} else {
			rootView = inflater.inflate(R.layout.transfer_2_acc_step3,
					container, false);
			t2a3txtAccountFrom = (FontableTextView) rootView
					.findViewById(R.id.t2a3txtAccountFrom);
			t2a3txtAccountTo = (FontableTextView) rootView
					.findViewById(R.id.t2a3txtAccountTo);
			t2a3txtDate = (FontableTextView) rootView
					.findViewById(R.id.t2a3txtDate);
			t2a3txtAmount = (DecimalTextView) rootView
					.findViewById(R.id.t2a3txtAmount);
			t2a3_rlCommLayout = (RelativeLayout) rootView
					.findViewById(R.id.t2a3_rlCommLayout);
			t2a3fyiLayout = rootView.findViewById(R.id.t2a3fyiLayout);
			t2a3ScrollView = (ScrollView) rootView
					.findViewById(R.id.t2a3ScrollView);

			// The image is looked up first so the description is set only when the layout contains
			// it.
			if (rootView.findViewById(R.id.thank_pic) != null) {
				rootView.findViewById(R.id.thank_pic)
						.setContentDescription(
								UserSessionData.getInstance()
										.getStaticDataObject()
										.getAccessibilityData()
										.getAccessibilityStrings()
										.getThanksForChoosing());
			}

		}
		return rootView;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		// Only delegates to the base class; no extra setup happens here.
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onReenterStep() {

	}

	/**
	 * No checks; finishing is always allowed.
	 */
	@Override
	public boolean onFinishStep() {

		return true;
	}

	public void initFieldsData(final TransferToBanksMovilutEnd i_Data) {
		log("initFieldsata");

		// The source account comes from the session, not from i_Data, matching the earlier steps.
		t2a3txtAccountFrom.setText(getUserSessionData()
				.getSelectedAccountNumber());
		// Same space-joined format as the confirmation step, for example "12 345678".
		t2a3txtAccountTo.setText(i_Data.getMisparSnifZikuy() + " "
				+ i_Data.getMisparCheshbonZikuy());
		// The completion date is passed through flipTimeAndDate before it is displayed.
		t2a3txtDate
				.setText(flipTimeAndDate(i_Data.getActionCompletedDisplayDate()));
		t2a3txtAmount.setText(i_Data.getSchumIska());

		// Reuses the base helpers from the confirmation step with this step's layouts and scroll
		// view.
		initFyi(t2a3fyiLayout, i_Data.getCommentsList(), t2a3ScrollView);
		initCommissionLeadership(t2a3_rlCommLayout, i_Data.getAmlot(),
				t2a3ScrollView);

	}

}
