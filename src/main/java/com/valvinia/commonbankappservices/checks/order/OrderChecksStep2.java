/*
 * Second step of the checkbook order, which shows the server's confirmation read-only: quantity,
 * the session's selected account, check type, branch number with its description, and the
 * restriction description only when the restriction value matches TRADABILITY_RESTRICTION_YES. The
 * detail items are joined into one string, which opens in OrderCheckDetailsDialog when the details
 * area is tapped. Comments and commission data go to the inherited initFyi and
 * initCommissionLeadership helpers. initFieldsData uses the views without a null check, so it must
 * run after onCreateViewInit has built them.
 */
package com.valvinia.commonbankappservices.checks.order;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.CheckDetailstItem;
import com.branotec.entities.transaction.movilut.OrderChecksMovilutConfirm;

public class OrderChecksStep2 extends AbstractWizardStep {

	/**
	 * Separator placed between detail items, never after the last one.
	 */
	private static String NEW_LINE = "\n" ;
	/**
	 * Restriction value that shows the limit rows, the same value step 1 treats as restriction on.
	 */
	private static final int TRADABILITY_RESTRICTION_YES = 2;
	
	/**
	 * Built by initFieldsData and read only when the details dialog opens, so a click always shows
	 * the latest build.
	 */
	private String strCheckDetails = "";
	
	private FontableTextView coTxtCheckQuantity;
	private FontableTextView ocDetailsAccount;
	private FontableTextView ocDetailsCheckType;
	private FontableTextView ocDetailsLimitDesc;
	private FontableTextView ocDetailsLimit;
	private FontableTextView ocDetailsBranchForShip;
	
	private ScrollView oc2ScrollView;

	private View ocCommLayout; 
	private View oc2_fyiLayout;
	
	private boolean isFirstTime;
	private RelativeLayout oc_rlDetailsZoomLayout;
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater,
			ViewGroup container) {
		View view = null;

		// With a null container no views are bound and null is returned.
		if (container != null) {
			// The last two arguments ensure LayoutParams are inflated
			// properly.
			view = 	inflater.inflate(R.layout.order_check_step_2, container, false);	

			coTxtCheckQuantity 	= (FontableTextView) view.findViewById(R.id.coTxtCheckQuantity);
			ocDetailsAccount 	= (FontableTextView) view.findViewById(R.id.ocDetailsAccount);
			ocDetailsCheckType 	= (FontableTextView) view.findViewById(R.id.ocDetailsCheckType);
			ocDetailsLimitDesc 	= (FontableTextView) view.findViewById(R.id.ocDetailsLimitDesc);
			ocDetailsBranchForShip	= (FontableTextView) view.findViewById(R.id.ocDetailsBranchForShip);
			ocDetailsLimit 		= (FontableTextView) view.findViewById(R.id.ocDetailsLimit);
			ocCommLayout 		= view.findViewById(R.id.oc2_commLayout);
			oc2_fyiLayout 		= view.findViewById(R.id.oc2_fyiLayout);
			oc_rlDetailsZoomLayout = (RelativeLayout) view.findViewById(R.id.oc_rlDetailsZoomLayout);
			oc2ScrollView = (ScrollView) view.findViewById(R.id.oc2ScrollView);
			isFirstTime = true;
		}
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public boolean onFinishStep() {
		return true;
	}

	@Override
	public void onReenterStep() {
	}

	public void initFieldsData(OrderChecksMovilutConfirm data) {
		this.coTxtCheckQuantity.setText(data.getBooksQuantity().toString());
		this.ocDetailsAccount.setText(getUserSessionData().getSelectedAccountNumber());
		this.ocDetailsCheckType.setText(data.getCheckTypeDesc());
		// Branch number first, then its description, separated by a single space.
		this.ocDetailsBranchForShip.setText(data.getBranchCollectionNum() + " " + data.getBranchCollectionDescription());
		
		if (data.getTradabilityRestriction() == TRADABILITY_RESTRICTION_YES) {
			ocDetailsLimitDesc.setVisibility(View.VISIBLE);
			ocDetailsLimit.setVisibility(View.VISIBLE);
			ocDetailsLimit.setText(data.getTradabilityRestrictionDesc());
		} else {
			// Both limit rows are GONE, so they take no space when there is no restriction.
			ocDetailsLimitDesc.setVisibility(View.GONE);
			ocDetailsLimit.setVisibility(View.GONE);
		}
		
		// Reset before rebuilding, so repeat calls do not append to the old text. Items " A" and
		// "B " become "A\nB", and an empty list leaves "".
		strCheckDetails = "";
		for( int i = 0; i < data.getCheckNewDetails().size(); i++){
			strCheckDetails += data.getCheckNewDetails().get(i).getDetailItem().trim();
			if(i!=data.getCheckNewDetails().size()-1)
				strCheckDetails+=NEW_LINE;
		}
		
		// Each click opens a new dialog instance showing the joined details.
		oc_rlDetailsZoomLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				 Dialog dialog = new OrderCheckDetailsDialog( getActivity(), R.style.animated_graph_dialog, strCheckDetails);
			     dialog.show();
			}
		});
		
		// The scroll view is passed to both inherited helpers together with their section layouts.
		initFyi(oc2_fyiLayout,data.getCommentsList(), oc2ScrollView);
		initCommissionLeadership(ocCommLayout, data.getAmlot(), oc2ScrollView);
	}
}
