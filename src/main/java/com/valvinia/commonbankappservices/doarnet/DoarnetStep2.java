/*
 * Shows the final step of a wizard, which reports which accounts are signed up for the service.
 * onCreateViewInit inflates the layout and keeps the root view and the account list container in
 * fields. initFieldData uses those fields, so it must run afterwards. It picks message texts by
 * comparing the caller's flag with the data's own flag. It then fills the container with one
 * read-only row per account whose indication equals 1, and only then reveals the scroll area.
 */
package com.valvinia.commonbankappservices.doarnet;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetDataItem;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetDataObject;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class DoarnetStep2 extends AbstractWizardStep {
	
	/**
	 * Row container for the account list; it is assigned in onCreateViewInit and filled by
	 * initFieldData.
	 */
	LinearLayout accountThatRegisterToDoarNetContainer;
	View rootView;


	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		
		// With no parent container no view is built, and rootView and the container field stay
		// unassigned. initFieldData therefore needs a view that was created with a non-null
		// container.
		if(container == null) {
			
			return null;
		}
		
		rootView = inflater.inflate(R.layout.doarnet_step2,
				container, false);
		accountThatRegisterToDoarNetContainer = (LinearLayout) rootView
				.findViewById(R.id.doarnet_step2_result_layout);
		
		return rootView;
	}

	/**
	 * Initiates the field data
	 */
	public void initFieldData(DoarNetDataObject doarNetData, boolean isAllAccountNotRegister) {

		// init the thank you string from the accessibility
		ImageView thankYou = (ImageView) rootView
				.findViewById(R.id.thank_you);
		// The image is given a spoken description from the session's accessibility strings,
		// because it has no visible text.
		thankYou.setContentDescription(UserSessionData.getInstance()
				.getStaticDataObject().getAccessibilityData()
				.getAccessibilityStrings().getThanksForChoosing());

		((TextView) rootView.findViewById(R.id.doarnet_step2_suc_text2))
				.setText(Html
						.fromHtml(getResources().getString(
								R.string.doarnet_step2_suc_text3)));
		
		// Only two flag combinations replace texts. A true flag with data that is not
		// all-unregistered gives the register text. A false flag with all-unregistered data gives
		// both unregister texts. Every other combination keeps the layout's first text and the
		// text3 string set just above.
		if(isAllAccountNotRegister && !doarNetData.isAllUserAccountNotRegister()) {
			
			((TextView) rootView.findViewById(R.id.doarnet_step2_suc_text1))
					.setText(Html
							.fromHtml(getResources().getString(
									R.string.doarnet_step2_suc_text2_register)));
			
			initializeRegisterViews(doarNetData);
			
		} else if(!isAllAccountNotRegister && doarNetData.isAllUserAccountNotRegister()) {
			
			((TextView) rootView.findViewById(R.id.doarnet_step2_suc_text1))
			.setText(Html
					.fromHtml(getResources().getString(
							R.string.doarnet_step2_suc_text2_unregister)));
			((TextView) rootView.findViewById(R.id.doarnet_step2_suc_text2))
			.setText(Html
					.fromHtml(getResources().getString(
							R.string.doarnet_step2_suc_text3_unregister)));
		}
			
		// Clearing also removes the rows initializeRegisterViews may have just added, so the list
		// always comes from the loop below. Repeated calls do not stack duplicate rows.
		accountThatRegisterToDoarNetContainer.removeAllViews();
		LayoutInflater inflater;
		View v;
		// for building the check items
		for (DoarNetDataItem item : doarNetData.getDoarNetData()
				.getDoarNetDataList()) {
			// Only an indication of exactly 1 produces a row; any other value is skipped.
			if (item.getNetMailSubscriptionIndication() == 1) {
				inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.doarnet_choose_item, null);

				TextView accountNumberTextView = (TextView) v
						.findViewById(R.id.doarnet_checkitem_count_id);
				accountNumberTextView.setText(item.getProductLabel());

				// The checkbox area is hidden so the shared item layout shows only the account
				// label, without a choice.
				v.findViewById(R.id.doarnet_checkitem_checkbox_container)
						.setVisibility(View.GONE);
				accountThatRegisterToDoarNetContainer.addView(v);
			}
			
		}
		// The scroll area is made visible only after all rows have been added.
		rootView.findViewById(R.id.doarnet_step2_scroll).setVisibility(
				View.VISIBLE);
	}

	/**
	 * Appends one row per account whose indication is 1, without clearing the container first.
	 */
	private void initializeRegisterViews(DoarNetDataObject doarNetData) {
		
		LayoutInflater inflater;
		View v;
		// for building the check items
		for (DoarNetDataItem item : doarNetData.getDoarNetData()
				.getDoarNetDataList()) {
			if (item.getNetMailSubscriptionIndication() == 1) {
				inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.doarnet_choose_item, null);

				TextView accountNumberTextView = (TextView) v
						.findViewById(R.id.doarnet_checkitem_count_id);
				accountNumberTextView.setText(item.getProductLabel());

				v.findViewById(R.id.doarnet_checkitem_checkbox_container)
						.setVisibility(View.GONE);
				accountThatRegisterToDoarNetContainer.addView(v);
			}
			
		}
	}

}
