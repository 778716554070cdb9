/*
 * Shows the completion screen of the same order flow: a success text with the selected account and
 * completion date, the order number and date, an optional commission block and an optional
 * comments section. The share control builds a fixed list of label/value pairs from the order,
 * reports the share through the injected invocation and opens SharingActivity with that list.
 * whatHappenNow opens ExchangeWhatsNow over this screen.
 */
package com.valvinia.mobile.commonwizards.exchange;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.sharing.SharingWizardsData;
import com.valvinia.mobile.bl.invocation.generalData.IGeneralDataRestInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.sharing.SharingActivity;
import com.valvinia.mobile.ui.sharing.SharingRelativeLayout;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.google.inject.Inject;
import com.branotec.entities.transaction.MatachOrderEnd;
import com.branotec.entities.transaction.movilut.Amlot;

import java.util.ArrayList;

public class ExchangeCurrencyStep5 extends AbstractWizardStep {
	
	private ScrollView exc5_ScrollView;
	private LinearLayout exc5_layoutAmala;
	private FontableTextView exc5_successfulText;
	
	private FontableTextView exc5_orderDesc;
	private FontableTextView exc5_orderNumValue;
	
	private MatachOrderEnd data;
	
	
	private SharingRelativeLayout sharingWizardsRL;
	
	/**
	 * Injected and used only to report share clicks.
	 */
	@Inject
	private IGeneralDataRestInvocation sharingInvocation;
	
	private View exc5_fyiLayout;
	
	
	
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		// With no container nothing is inflated, so initFieldsData must not run against these
		// fields.
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(R.layout.wzd_exchange_currency_step5, container, false);
		
		exc5_layoutAmala = (LinearLayout) v.findViewById(R.id.exc5_layoutAmala);
		exc5_ScrollView = (ScrollView) v.findViewById(R.id.exc5_ScrollView);
		exc5_fyiLayout = v.findViewById(R.id.exc5_fyiLayout);
		
		exc5_orderNumValue = (FontableTextView) v.findViewById(R.id.exc5_orderNumValue);
		exc5_orderDesc = (FontableTextView) v.findViewById(R.id.exc5_orderDesc);
		
		exc5_successfulText = (FontableTextView) v.findViewById(R.id.exc5_successfulText);
		sharingWizardsRL = (SharingRelativeLayout) v.findViewById(R.id.sharingWizardsRL);
		sharingWizardsRL.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
				.getAccessibilityData().getAccessibilityStrings().getShare());
		
		// Data stored before the view existed is applied to the new views here.
		if (data != null) {
			initFieldsData(data);
		}
		
		return v;
	}
	
	/**
	 * The parameter is final because the share listener reads the order values from it when
	 * clicked, not when registered.
	 */
	public void initFieldsData(final MatachOrderEnd data) {
		this.data = data;
		String commisionLable = getString(R.string.oc_amala_desc);
		
		// Builds three lines joined by newlines: the approval text, the account label with the
		// session's selected account number, and the submitted label with the completion date.
		exc5_successfulText.setText(getString(R.string.exc5_approvel_text) + "\n" + getString(R.string.exc5_account_desc) + " "
				+ UserSessionData.getInstance().getSelectedAccountNumber() + "\n" + getString(R.string.t3rd_submitted_in) + " "
				+ data.getActionCompletedDisplayDate());
		exc5_orderDesc.setText(getResources().getString(R.string.exc5_order_desc) + " " + data.getTaarich8MesiraFormatted());
		exc5_orderNumValue.setText(data.getMisparHazmanatMatach());
		
		// The estimated commission wording is used only when both flags are false, matching the
		// charged-amount case in step 4.
		if(!((ExchangeCurrencyActivity) getActivity()).isOshMatach() && !((ExchangeCurrencyActivity) getActivity()).isOshShekelInstance()){
			commisionLable = getString(R.string.oc_amala_estimated_desc);
		}
		
		Amlot amlot = ((ExchangeCurrencyActivity) getActivity()).getCommissionMatachAmalot(
				data.getMatachChargesSummary(), data.getSchumAmalotLeIska(), commisionLable);
		if (amlot != null) {
			initCommissionLeadership(exc5_layoutAmala, amlot, exc5_ScrollView, true);
		}
	
		if (data.getComments() != null && data.getComments().length() != 0) {
			initFyi(exc5_fyiLayout, data.getComments(), exc5_ScrollView);
		}
		
		// The list of eight pairs is built on each click, so each share sends the values of the
		// order passed to initFieldsData.
		sharingWizardsRL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Start sharing sdk flow
				CrittercismManager.beginTransaction("Sharing Data Flow");
				
				// Create sharing data
				ArrayList<SharingWizardsData> sharingWizardsDataArr = new ArrayList<SharingWizardsData>();
				sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_ec_order_num), data.getMisparHazmanatMatach()));
				sharingWizardsDataArr.add(new SharingWizardsData(
						getString(R.string.sharing_ec_order_time), data.getActionCompletedDisplayDate()));
				sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_ec_charge_time),
						data.getTaarich8NechonutFormatted()));
				sharingWizardsDataArr.add(new SharingWizardsData(
						getString(R.string.sharing_ec_amount), data.getAmountOrderFormatted()));
				sharingWizardsDataArr.add(new SharingWizardsData(
						getString(R.string.sharing_ec_charge_amount), data.getAmountDebitFormatted()));
				sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_ec_account_type), data
						.getShemSugCheshbonChiuv()));
				sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_ec_flight_date),
						data.getTaarich8MesiraFormatted()));
				sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_ec_place), data
						.getShemSnif()));
				
				// Report to DWH sharing was clicked
				ViewUtils.reportDWHshare(sharingInvocation, getActivity());
				
				Intent i = new Intent(getActivity(), SharingActivity.class);
				i.putExtra(SharingActivity.SHARING_TOP_TITLE,
						getString(R.string.sharing_ec_operation_title));
				// The extras tell SharingActivity to use wizard input mode and pass the pairs as a
				// parcelable list.
				i.putExtra(SharingActivity.SHARING_INPUT_MODE, SharingActivity.SHARING_WIZARDS_INPUT);
				i.putParcelableArrayListExtra(SharingActivity.SHARING_WIZARDS_DATA, sharingWizardsDataArr);
				
				startActivity(i);
			}
		});
	}
	
	
	/**
	 * Starts ExchangeWhatsNow without finishing this activity; the transition override must follow
	 * startActivity to apply to that launch.
	 */
	public void whatHappenNow() {
		Intent i = new Intent(getActivity(), ExchangeWhatsNow.class);
		startActivity(i);
		getActivity().overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
	}
	
	
	
}
