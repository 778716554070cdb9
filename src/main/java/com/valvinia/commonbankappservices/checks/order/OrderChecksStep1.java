/*
 * First step of a checkbook order: the user sets how many books to order with plus and minus
 * buttons, which stop at 1 and at the server's maximum, picks a collection branch number, and
 * toggles a tradability restriction switch that shows or hides three remark texts. Data can reach
 * initFieldsData before or after onCreateViewInit, because it is kept in orderChecksStart and
 * applied once the views exist, so either call order works. A branch can also come from the
 * BranchAtmMenu locator, whose choice is read back from session data in onActivityResult and in
 * onResume. The public getters hand the current quantity, branch, check type and restriction flag
 * to the caller.
 */
package com.valvinia.commonbankappservices.checks.order;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.branch.BranchAtmMenu;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.OrderChecksMovilutStart;

public class OrderChecksStep1 extends AbstractWizardStep {
	/**
	 * Set true when the view is created; the one-shot layout listener in initFieldsData reads it
	 * so the branch field is narrowed only once per created view.
	 */
	private boolean isFirstTime;
	
	private FontableTextView txtCheckQuantity;
	private FontableButton btnLocateBranch;
	private AutoResizeEditText txtCheckBranchNum;
	private FontableButton txtSwitchLimit;
	private FontableTextView txtCheckLimitRemark1;
	private FontableTextView txtCheckLimitRemark2;
	private FontableTextView txtCheckLimitBold;
	private ImageButton coImgMinus;
	private ImageButton coImgPlus;

	/**
	 * Flipped by each switch click, and set true by initFieldsData when the data's restriction
	 * value is 2; any other value leaves it unchanged.
	 */
	private boolean isTradabilityRestriction = false;
	/**
	 * Last data passed to initFieldsData, kept so onCreateViewInit can apply it if it arrived
	 * first; also supplies the alert text and the branch number reapplied after layout.
	 */
	private OrderChecksMovilutStart orderChecksStart;

	private View ll_includeSwitch;
	private View oc_includePicker;
	private View oc_includeBranch;

	/**
	 * Upper bound for the plus button, taken from getMaxBooksQuantity; it stays 0 until
	 * initFieldsData runs with the views present.
	 */
	private int maxCheckQuantity;
	private ScrollView oc_ScrollView;
	private Context context;
	private String checkType;
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater,
			ViewGroup container) {
		View view = null;

		// With a null container nothing is inflated, no view fields are bound, and null is
		// returned.
		if (container != null) {
			// The last two arguments ensure LayoutParams are inflated
			// properly.
			view = 	inflater.inflate(R.layout.order_check_step_1, container, false);	
			
			// Kept for building the locator Intent inside the branch button listener.
			context = inflater.getContext();
			
			txtCheckLimitBold = (FontableTextView) view.findViewById(R.id.txtCheckLimitBold);
			btnLocateBranch = (FontableButton) view.findViewById(R.id.btnLocateBranch);
			txtCheckLimitRemark1 = (FontableTextView) view.findViewById(R.id.txtCheckLimitRemark1);
			txtCheckLimitRemark2 = (FontableTextView) view.findViewById(R.id.txtCheckLimitRemark2);
			
			oc_includePicker = view.findViewById(R.id.oc_includePicker);
			
			coImgPlus = (ImageButton) oc_includePicker.findViewById(R.id.CPML_imgPlus);
			coImgMinus = (ImageButton) oc_includePicker.findViewById(R.id.CPML_imgMinus);
			
			// Accessibility descriptions for the plus and minus buttons come from the session's
			// static data.
			coImgPlus.setContentDescription( UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getAdd() );
			coImgMinus.setContentDescription( UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getSubtract() );		
			
			txtCheckQuantity = (FontableTextView) oc_includePicker.findViewById(R.id.CPML_txtQuantity);
			oc_includeBranch = view.findViewById(R.id.oc_includeBranch);
			
			// Numeric-only input, built by the shared helper that also sets the field's label.
			txtCheckBranchNum 	= setCustemEditText(oc_includeBranch, 	getResources().getString(R.string.oc_snif_for_ship), InputType.TYPE_CLASS_NUMBER, 3);
			
			Resources r = getResources();
			FontableTextView CETTL_txtLabel = (FontableTextView) oc_includeBranch.findViewById(R.id.CETTL_txtLabel);
	        // TextView.setTextSize(float) takes scaled pixels, so this label follows the user's
	        // font scale.
	        CETTL_txtLabel.setTextSize(23);

	        // The label is pinned to the parent's right edge.
	        RelativeLayout.LayoutParams paramsLabelLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsLabelLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);


			// Margins go through ResolutionUtils.getPixels rather than raw pixel values.
			paramsLabelLayout.rightMargin = ResolutionUtils.getPixels(8, r);
			paramsLabelLayout.topMargin = ResolutionUtils.getPixels(8, r);
			CETTL_txtLabel.setLayoutParams(paramsLabelLayout);
			
			ll_includeSwitch 	= view.findViewById(R.id.ll_includeSwitch);
			
			
			// The switch starts off; updateLimitSwitch brings it in line with the flag once data
			// is applied.
			txtSwitchLimit 		= setCustemSwitch(ll_includeSwitch, 	getResources().getString(R.string.oc_limit), false);
			oc_ScrollView		= (ScrollView) view.findViewById(R.id.oc_ScrollView);
			
			isFirstTime = true;
			
			
			coImgMinus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					decreaseCheckQuantity();
				}
			});
			
			coImgPlus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					IncreaseCheckQuantity();
				}
			});
			
			txtSwitchLimit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					log("onClick txtSwitchLimit");
					// Toggle the flag, then refresh the switch and the remark texts so the two
					// stay in step.
					if (isTradabilityRestriction) {
						isTradabilityRestriction = false;
					} else {
						isTradabilityRestriction = true;
					}
					updateLimitSwitch();
				}
			});
			
			 // fill the fields if the data arrived before the view was created
	        if(orderChecksStart != null)
	        	initFieldsData(orderChecksStart);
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
		return true;
	}
	
	/**
	 * Safe to call at any point in the lifecycle: it always stores the data, and it stops there if
	 * the views are not built yet, using a null txtCheckQuantity as the sign.
	 */
	public void initFieldsData(OrderChecksMovilutStart data) {
		// store the data in case the view hasn't been created yet
		orderChecksStart = data;

		// views not created yet
		if(txtCheckQuantity==null)
			return;
		
		txtCheckQuantity.setText(data.getBooksQuantity().toString());
		txtCheckBranchNum.setText(data.getBranchCollectionNum());
		this.maxCheckQuantity = data.getMaxBooksQuantity();
		this.checkType = data.getChecksType();
		// Only the value 2 turns the restriction on here, the same value steps 2 and 3 treat as
		// restriction on.
		if (data.getTradabilityRestriction() == 2) {
			this.isTradabilityRestriction = true;
		}
		updateLimitSwitch();
		
		// in case it is editable, we add an action to the Button, else it is disabled
		if (data.getIsBranchEditabel()) {
			// When the branch is editable, both the field and the locator button are enabled;
			// otherwise both are disabled and the button gets no listener.
			btnLocateBranch.setEnabled(true);
			txtCheckBranchNum.setEnabled(true);
			btnLocateBranch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Class<?> activityToOpen = BranchAtmMenu.class;
					Intent locateBranchesIntent = new Intent(context, activityToOpen);
					locateBranchesIntent.putExtra("search", "branch");
					// The locator's result comes back through onActivityResult under
					// BRANCH_REQUEST.
					startActivityForResult(locateBranchesIntent, BRANCH_REQUEST);
				}
			});
		} else {
			btnLocateBranch.setEnabled(false);
			txtCheckBranchNum.setEnabled(false);
		}

        // The field's real width is known only after layout, so a global layout listener narrows
        // it then. For example, if getPixels(81) gives 162, a 600 px field becomes 438 px wide.
        ViewTreeObserver viewTreeObserver = oc_ScrollView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                    	log( "onGlobalLayout" );
                            if (isFirstTime) {
                            	Resources r = getResources();

                            	int w = txtCheckBranchNum.getWidth();
                            	log( "w= " + w );
                            	txtCheckBranchNum.getLayoutParams().width = w - ResolutionUtils.getPixels(81, r);
         
                                isFirstTime = false;
                                
                            	// The branch text is set again after the width change.
                            	txtCheckBranchNum.setText(orderChecksStart.getBranchCollectionNum());
                            	
                                // The width was changed on the existing LayoutParams object, so a
                                // new layout pass must be requested for it to take effect.
                                txtCheckBranchNum.requestLayout();
                                txtCheckBranchNum.invalidate();
                            }
                            // The listener removes itself after its first callback, whether or not
                            // it resized anything.
                            ViewUtils.removeOnGlobalLayoutListener(oc_ScrollView, this);
                    }     

        });
	}
	
	//Getters and setters of editable fields
	
	public Integer getCheckQuantity(){
		// Parses the displayed quantity; any failure, such as empty or non-numeric text, yields 0.
		Integer result;
		
		try{
			result = Integer.valueOf(txtCheckQuantity.getText().toString());
		}catch(Exception e){
			result = 0;
		}
		
		return result;
	}
	
	public String getCheckType() {
		return checkType;
	}
	
	public void setCheckQuantity(String checkQuantity){
		txtCheckQuantity.setText(checkQuantity);
	}
	
	public void setCheckQuantity(Integer checkQuantity){
		txtCheckQuantity.setText(checkQuantity.toString());
	}
	
	public void setBranchNumber(String branchNumber){
		txtCheckBranchNum.setText(branchNumber);
	}
	
	public String getBranchNumber(){
		return txtCheckBranchNum.getText().toString();
	}
	
	public boolean getIsTradabilityRestriction(){
		return isTradabilityRestriction;
	}
	
	/**
	 * Adds one while below the maximum. With a maximum of 3, the presses go 1→2→3, and the next
	 * press opens an alert with the data's checkbook text instead.
	 */
	private void IncreaseCheckQuantity(){
		if(getCheckQuantity() < maxCheckQuantity)
			setCheckQuantity(getCheckQuantity()+1);
		else
			getErrorManager().openAlertDialog(getActivity(), orderChecksStart.getCheckbookNumText());
	}
	
	/**
	 * Never goes below 1; a press at 1 does nothing and shows no message.
	 */
	private void decreaseCheckQuantity(){
		if(getCheckQuantity() > 1)
			setCheckQuantity(getCheckQuantity()-1);
	}
	
	/**
	 * GONE rather than INVISIBLE, so the hidden remarks take no space in the layout.
	 */
	private void updateLimitSwitch(){
		if(isTradabilityRestriction){
			setSwitchTrue();
			txtCheckLimitBold.setVisibility(View.VISIBLE);
			txtCheckLimitRemark1.setVisibility(View.VISIBLE);
			txtCheckLimitRemark2.setVisibility(View.VISIBLE);
		}
		else {
			setSwitchFalse();
			txtCheckLimitBold.setVisibility(View.GONE);
			txtCheckLimitRemark1.setVisibility(View.GONE);
			txtCheckLimitRemark2.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		// Request code 0 is ignored. For BRANCH_REQUEST the chosen branch is read from session
		// data, not from the result Intent, and an empty value keeps the current text; super is
		// called in every case.
		switch (requestCode) {
		case 0:
			//Do nothing
		break;
		case BRANCH_REQUEST:
			if (!TextUtils.isEmpty(getUserSessionData().getLocationDataChosen().getBranchNumber())) {
				setBranchNumber(getUserSessionData().getLocationDataChosen().getBranchNumber());
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only when the user is not logged in does resuming copy a non-empty chosen branch from
		// the session into the field.
		if (!getUserSessionData().isLoggedIn() && !TextUtils.isEmpty(getUserSessionData().getLocationDataChosen().getBranchNumber())) {
			setBranchNumber(getUserSessionData().getLocationDataChosen().getBranchNumber());
		}
	}
	
	
}
