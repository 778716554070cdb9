/*
 * Shows the final confirmation step of the cheque book order wizard. The view is inflated and its
 * fields cached first, and then initFieldsData fills them from an OrderChequeBooksStep3 result.
 * Pickup, phone and negotiability follow the same rules as in the review step. This step also
 * shows separate account and branch numbers, the order date and time, and the commission section.
 * Delivery messages appear only when delivery is not HOME.
 */
package com.valvinia.commonbankappservices.checks.checkordertoclient;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.checktoclient.step2.DeliveryAddressMessage;
import com.valvinia.mobile.bl.entities.checktoclient.step3.OrderChequeBooksStep3;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class NewOrderChecksStep3 extends AbstractWizardStep {
	private static final int SEND_SMS = 1;
	private static final int SHOW_LEGAL = 1;
	private static final int TRADABILITY_RESTRICTION_YES = 2;
	private FontableTextView oc_phoneDesc, oc_phone,  oc3_txtAccountNumber, oc3_txtAccountNumberDesc, oc3_txtReqCheckQuantity, oc3_txtReqCheckType,
			ocDetailsPickupDesc, ocDetailsPickup, oc3_DetailsLimitDesc, oc3_txtReqLimitType, oc3_txtDate,oc3_account_number,oc3_branch_number,oc3_txtDateDesc3,oc3_txtTimeDesc3;
	private View oc3_rlAmalaLayout, oc3_fyiLayout;
	private MultiScrollView oc3ScrollView;
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		// With no parent container no view is built, and null is returned.
		if (container == null)
			return null;
		
		View v = inflater.inflate(R.layout.order_check_new_design_step_3, container, false);
		oc_phone = (FontableTextView) v.findViewById(R.id.oc3_phone);
		oc_phoneDesc = (FontableTextView) v.findViewById(R.id.oc3_phoneDesc);
		oc3_txtAccountNumber = (FontableTextView) v.findViewById(R.id.oc3_txtAccountNumber);
		oc3_txtAccountNumberDesc = (FontableTextView) v.findViewById(R.id.oc3_txtAccountNumberDesc);
		oc3_txtReqCheckQuantity = (FontableTextView) v.findViewById(R.id.oc3_txtReqCheckQuantity);
		oc3_txtReqCheckType = (FontableTextView) v.findViewById(R.id.oc3_txtReqCheckType);
		ocDetailsPickup = (FontableTextView) v.findViewById(R.id.oc3_txtPickup);
		ocDetailsPickupDesc = (FontableTextView) v.findViewById(R.id.oc3_txtPickupDesc);
		oc3_DetailsLimitDesc = (FontableTextView) v.findViewById(R.id.oc3_DetailsLimitDesc);
		oc3_txtReqLimitType = (FontableTextView) v.findViewById(R.id.oc3_txtReqLimitType);
		oc3_rlAmalaLayout = v.findViewById(R.id.oc3_rlAmalaLayout);
		oc3_fyiLayout = v.findViewById(R.id.oc3_fyiLayout);
		oc3ScrollView = (MultiScrollView)v.findViewById(R.id.oc3ScrollView);
		oc3_txtDate = (FontableTextView) v.findViewById(R.id.oc3_txtDateDesc);
		oc3_account_number= (FontableTextView) v.findViewById(R.id.oc3_account_number);
		oc3_branch_number= (FontableTextView) v.findViewById(R.id.oc3_branch_number);
		oc3_txtDateDesc3 = (FontableTextView) v.findViewById(R.id.oc3_txtDateDesc3);
		oc3_txtTimeDesc3 = (FontableTextView) v.findViewById(R.id.oc3_txtTimeDesc3);
		oc3ScrollView.setOnScrollViewListener(new MultiScrollView.OnScrollViewListener() {
			
			@Override
			public void onScrollChanged(MultiScrollView v, int l, int t, int oldl,
					int oldt) {
				// t is the new vertical scroll offset. Any offset other than 0 shows the host
				// activity's separator, and 0 hides it. The host must be a NewOrderChecksActivity.
				if (t != 0)
					((NewOrderChecksActivity)getActivity()).setSeperatorVisibility(true);
				else
					((NewOrderChecksActivity)getActivity()).setSeperatorVisibility(false);
			}
		});
		
		View oc3_imgToda = v.findViewById(R.id.oc3_imgToda);
		// The image's accessibility text comes from the session's static data when the view is
		// inflated, so that data must already be loaded or this chain fails.
		oc3_imgToda.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());
		
		return v;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onReenterStep() {

	}
	@Override
	public boolean onFinishStep() {
		// Returns false, while the review step returns true for the same callback.
		return false;
	}
	
	/**
	 * smsSendingApprovalSwitch is accepted but not read in this method. Every value shown here
	 * comes from data.getcheckBookData() and the data's message and disclosure lists.
	 */
	public void initFieldsData(OrderChequeBooksStep3 data, int smsSendingApprovalSwitch){
		
		oc3_txtReqCheckQuantity.setText(String.valueOf(data.getcheckBookData().getChequebookOrderedQuantity()));
		oc3_txtReqCheckType.setText(data.getcheckBookData().getChequebookTypeDescription());

		NewOrderChecksActivity.DeliveryAddressType addressType = NewOrderChecksActivity.DeliveryAddressType.byValue(data.getcheckBookData().getDeliveryAddressTypeCode());
		
		switch (addressType) {
		case HOME:
			ocDetailsPickupDesc.setText(R.string.oc_pickup_desc);
			ocDetailsPickup.setText(data.getcheckBookData().getAccountAddress());
			break;
		case BRANCH:
		case MYBRANCH:
			ocDetailsPickupDesc.setText(R.string.oc_pickup_desc_branch);
			// A branch name with the delivery branch number, such as "Central 12", is shown when a
			// name exists. Otherwise only the number is shown.
			if (data.getcheckBookData().getBranchName() != null) {
				ocDetailsPickup.setText(String.format("%s %s", data.getcheckBookData().getBranchName(), 
						String.valueOf(data.getcheckBookData().getDeliveryBranchNumber())));
			} else {
				ocDetailsPickup.setText(String.valueOf(data.getcheckBookData().getDeliveryBranchNumber()));
			}
			break;
		default:
			break;
		}		
		
		//set phone num
		if(data.getcheckBookData().getMetadata().getAttributes()!=null && data.getcheckBookData().getMetadata().getAttributes().getPhoneNumber().getDisabled()!=null && data.getcheckBookData().getMetadata().getAttributes().getPhoneNumber().getDisabled().equals("true") && data.getcheckBookData().getMetadata().getAttributes().getPhoneNumberPrefix().getDisabled()!=null && data.getcheckBookData().getMetadata().getAttributes().getPhoneNumberPrefix().getDisabled().equals("true") && data.getcheckBookData().getFormattedPhoneNumber() != null && addressType == NewOrderChecksActivity.DeliveryAddressType.HOME) {
			oc_phoneDesc.setVisibility(View.VISIBLE);
			oc_phone.setVisibility(View.VISIBLE);
			oc_phone.setText(data.getcheckBookData().getFormattedPhoneNumber());
		}else{
			oc_phoneDesc.setVisibility(View.GONE);
			oc_phone.setVisibility(View.GONE);
		}
		
		// A non-empty description is shown first. The "no limit" text is used only when the code
		// is not 2, and code 2 with no description leaves the field unchanged.
		if (data.getcheckBookData().getChequeNegotiabilityTypeDescription() != null && !data.getcheckBookData().getChequeNegotiabilityTypeDescription().isEmpty()){
			oc3_txtReqLimitType.setText(data.getcheckBookData().getChequeNegotiabilityTypeDescription());
		}else if (data.getcheckBookData().getChequeNegotiabilityTypeCode() != TRADABILITY_RESTRICTION_YES) {
			oc3_txtReqLimitType.setText(R.string.no_limit);
		}
		
		// The combined account row is hidden, and the account and branch numbers are written to
		// their own fields below it.
		oc3_txtAccountNumber.setVisibility(View.GONE);
		oc3_txtAccountNumberDesc.setVisibility(View.GONE);
		oc3_account_number.setText(String.valueOf(data.getcheckBookData().getAccountNumber()));
		oc3_branch_number.setText(String.valueOf(data.getcheckBookData().getBranchNumber()));
		
		// The short order date goes through flipTimeAndDate before display, while the time is
		// shown as formatted by the data.
		oc3_txtDateDesc3.setText((flipTimeAndDate(data.getcheckBookData().getFormattedOrderDateShort())));
		oc3_txtTimeDesc3.setText((data.getcheckBookData().getFormattedOrderTime()));
		
		// For HOME delivery the info area is hidden. For any other type, each message description
		// is joined with a trailing newline and shown there.
		if (addressType != NewOrderChecksActivity.DeliveryAddressType.HOME){
			StringBuilder builder = new StringBuilder();
			for (DeliveryAddressMessage message : data.getDeliveryAddressMessages()) {
				builder.append(message.getMessageDescription());
				builder.append("\n");
			}
			
			String fyi = builder.toString();
			initFyi(oc3_fyiLayout, fyi,oc3ScrollView);
		} else {
			oc3_fyiLayout.setVisibility(View.GONE);
		}
		
		// The commission section is filled for every address type, using the step's scroll view.
		initCommissionLeadership(oc3_rlAmalaLayout, data.getFullDisclosureData(),oc3ScrollView);
	}
}
