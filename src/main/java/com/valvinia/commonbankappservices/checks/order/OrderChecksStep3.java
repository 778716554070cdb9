/*
 * Final step of the checkbook order, showing the completed request: quantity, check type, branch
 * description followed by its number, the session's selected account, and the completion date
 * passed through flipTimeAndDate. The restriction row is shown only when the value matches
 * TRADABILITY_RESTRICTION_YES. Unlike the other two steps, onFinishStep returns false here.
 * initFieldsData uses the views directly, so it must run after onCreateViewInit.
 */
package com.valvinia.commonbankappservices.checks.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.OrderChecksMovilutEnd;

public class OrderChecksStep3 extends AbstractWizardStep {
	private ScrollView oc3ScrollView;
	
	private FontableTextView oc3_txtAccountNumber;
	private FontableTextView oc3_txtReqCheckQuantity;
	private FontableTextView oc3_txtReqCheckType;
	private FontableTextView oc3_txtReqBranchToCollect;
	private FontableTextView oc3_txtReqLimitType;

	
	private FontableTextView oc3_DetailsLimitDesc;
	private FontableTextView oc3_txtDate;
	
	private View oc3_rlAmalaLayout;
	private View oc3_fyiLayout;
	

	/**
	 * Restriction value that shows the limit rows, the same value used in step 2.
	 */
	private static final int TRADABILITY_RESTRICTION_YES = 2;
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater,
			ViewGroup container) {
		View view = null;

		// With a null container no views are bound and null is returned.
		if (container != null) {
			// The last two arguments ensure LayoutParams are inflated
			// properly.
			view = 	inflater.inflate(R.layout.order_check_step_3, container, false);	

			oc3_txtAccountNumber 	= (FontableTextView) view.findViewById(R.id.oc3_txtAccountNumber);
			oc3_txtReqCheckQuantity	 	= (FontableTextView) view.findViewById(R.id.oc3_txtReqCheckQuantity);
			oc3_txtReqCheckType 	= (FontableTextView) view.findViewById(R.id.oc3_txtReqCheckType);
			oc3_txtReqBranchToCollect 	= (FontableTextView) view.findViewById(R.id.oc3_txtReqBranchToCollect);
			oc3_DetailsLimitDesc 	= (FontableTextView) view.findViewById(R.id.oc3_DetailsLimitDesc);
			oc3_txtReqLimitType 	= (FontableTextView) view.findViewById(R.id.oc3_txtReqLimitType);
			
			oc3_rlAmalaLayout 	= view.findViewById(R.id.oc3_rlAmalaLayout);
			oc3_fyiLayout 	= view.findViewById(R.id.oc3_fyiLayout);
			oc3ScrollView 	= (ScrollView) view.findViewById(R.id.oc3ScrollView);
			
			oc3_txtDate 	= (FontableTextView) view.findViewById(R.id.oc3_txtDate);
			
			View imgTodaP = view.findViewById(R.id.oc3_imgToda);
			
			// The image's accessibility description comes from the session's static accessibility
			// strings.
			String imgTodaPDesc = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing();
			imgTodaP.setContentDescription(imgTodaPDesc);

		}
		
		return view;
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
		// The only step of the three that returns false here.
		return false;
	}

	public void initFieldsData(OrderChecksMovilutEnd data) {
		oc3_txtReqCheckQuantity.setText(data.getBooksQuantity().toString());
		oc3_txtReqCheckType.setText(data.getCheckTypeDesc());
		// Description first, then number, which is the reverse of the order step 2 uses.
		oc3_txtReqBranchToCollect.setText(data.getBranchCollectionDescription() + " " + data.getBranchCollectionNum());
		
		// Otherwise both limit rows are GONE and take no space.
		if (data.getTradabilityRestriction() == TRADABILITY_RESTRICTION_YES) {
			oc3_DetailsLimitDesc.setVisibility(View.VISIBLE);
			oc3_txtReqLimitType.setVisibility(View.VISIBLE);
			oc3_txtReqLimitType.setText(data.getTradabilityRestrictionDesc());
		} else {
			oc3_DetailsLimitDesc.setVisibility(View.GONE);
			oc3_txtReqLimitType.setVisibility(View.GONE);
		}
		
		
		oc3_txtAccountNumber.setText(getUserSessionData().getSelectedAccountNumber());
		// The response's display date is passed through the inherited flipTimeAndDate before it is
		// shown.
		oc3_txtDate.setText(flipTimeAndDate( data.getActionCompletedDisplayDate()));
		
		// Same inherited helpers as step 2, fed from the final response.
		initFyi(oc3_fyiLayout, data.getCommentsList(), oc3ScrollView);
		initCommissionLeadership(oc3_rlAmalaLayout, data.getAmlot(), oc3ScrollView);
	}
}
