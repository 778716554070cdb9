/*
 * Builds the first withdrawal step as two tabs, a regular-amount panel and a high-amount panel,
 * each driven by its own controller that receives a HelperContext created here. onCreateViewInit
 * must run with a non-null container before any other method, because it looks up every view and
 * creates both controllers. Tapping a picker calls switchTab, which flips isHighAmount, notifies
 * the registered OnHighAmountChange listener, restyles the header and shows one panel. isStepValid
 * and getAmount then read from the controller that matches isHighAmount, while the other getters
 * always read one fixed controller whatever tab is shown.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.bankat.controller.AtmHighAmountStep1;
import com.valvinia.mobile.commonwizards.bankat.controller.AtmRegularAmountStep1;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.BankatWithdrawalStart;
import com.branotec.entities.transaction.movilut.LargeWithdrawalValues;

public class BankatWithdrawalStep1 extends AbstractWizardStep implements View.OnClickListener {

	private AtmRegularAmountStep1 controllerRegularAmount;
	private AtmHighAmountStep1 controllerHighAmount;
	
	private View includeRegularAmount;
	private View includeHighAmount;

	
	private TextView txtPicker2Line1;
	private TextView txtPicker2Line2;
	private TextView txtPicker1;
	
	private LinearLayout layoutTabs;
	
	private LinearLayout layoutPicker1;
	private LinearLayout layoutPicker2;
	private FontableTextView layoutPicker1status;
	private FontableTextView layoutPicker2status;
	private ImageView imgArrowRight;
	private ImageView imgArrowLeft;
	/**
	 * Starts false, so the regular panel is active until switchTab(true) runs, and only switchTab
	 * changes it.
	 */
	private boolean isHighAmount = false;
	private BankatWithdrawalActivity.OnHighAmountChange onHighAmountChange;
	
	/**
	 * Set from the start data in initFieldsData; when false the tab row is hidden and reaching the
	 * regular maximum shows no dialog.
	 */
	private boolean isLargeAmountEnabled;
	
	// ================================================================================================================
	// Public methods Functions - Inflate layout, Override and Implement the Interfaces methods
	// ================================================================================================================

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		View view;
		if (container == null) {
			view = null;
		} else {
            // The layout depends on the running build's application id; both layouts must define
            // every id looked up below, since each view is used later without a null check.
            if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
                view = inflater.inflate(R.layout.wzd_atm_step1_beonline, container, false);
            }
            else {
                view = inflater.inflate(R.layout.wzd_atm_step1, container, false);
            }
			
			includeRegularAmount=view.findViewById(R.id.includeRegularAmount);
			includeHighAmount=view.findViewById(R.id.includeHighAmount);
			txtPicker2Line1=(TextView)view.findViewById(R.id.txtPicker2Line1);
			txtPicker2Line2=(TextView)view.findViewById(R.id.txtPicker2Line2);
			txtPicker1=(TextView)view.findViewById(R.id.txtPicker1);
			layoutTabs=(LinearLayout)view.findViewById(R.id.layoutTabs);
			layoutPicker1=(LinearLayout)view.findViewById(R.id.layoutPicker1);
			layoutPicker1status=(FontableTextView)view.findViewById(R.id.layoutPicker1status);
			layoutPicker2=(LinearLayout)view.findViewById(R.id.layoutPicker2);
			layoutPicker2status=(FontableTextView)view.findViewById(R.id.layoutPicker2status);	
			imgArrowRight=(ImageView)view.findViewById(R.id.imgArrowRight);
			imgArrowLeft=(ImageView)view.findViewById(R.id.imgArrowLeft);
			
			// One HelperContext is shared by both controllers, so a call from either reaches this
			// step's activity, tag and date helper.
			HelperContext helperContext = createControllerContext();

			controllerRegularAmount=new AtmRegularAmountStep1(helperContext, includeRegularAmount);
			controllerHighAmount=new AtmHighAmountStep1(helperContext, includeHighAmount);
			

			// The first picker starts marked as selected and the second as unselected, which
			// matches isHighAmount starting false.
			layoutPicker1status.setText(getUserSessionData().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getSelected());
			layoutPicker2status.setText(getUserSessionData().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getUnSelected());

			layoutPicker1.setOnClickListener(this);
			layoutPicker2.setOnClickListener(this);
			
			
		}

		return view;
	}


	
	public boolean isStepValid()
	{
		// Delegates to the controller of the active tab, so the hidden panel's input never affects
		// validity.
		if (isHighAmount)
		{
			
			return controllerHighAmount.isStepValid();
		}
		else
		{
			return controllerRegularAmount.isStepValid();
		}
	}
	
	
	@Override
	public void onClick(View view) {
		// The first picker selects the regular tab and the second the high-amount tab; clicks from
		// any other view are ignored.
		if (view.getId()==R.id.layoutPicker1)
		{
			switchTab(false);
		}
		else if (view.getId()==R.id.layoutPicker2)
		{
			switchTab(true);
		}

	}

	
	private HelperContext createControllerContext() {
		HelperContext helperContext = new HelperContext() {
			@Override
			public Activity getActivity() {
				return BankatWithdrawalStep1.this.getActivity();
			}

			@Override
			public String getTag() {
				return BankatWithdrawalStep1.this.getTag();
			}
			@Override
			public FontableTextView setCustomEditTextDate(View v,String fromLimit, String lable) {	
				FontableTextView fontableTextView = setCustemEditTextDate(v, fromLimit, lable);
				// After the date field is built, the inherited CETDL_txtDate text is cleared
				// before the field is returned to the controller.
				CETDL_txtDate.setText("");
				return fontableTextView;
		    }
			
			@Override
			public void onRegularAmountReachMax() {
				
				// Only when large amounts are enabled does reaching the regular maximum offer the
				// high-amount tab; otherwise this callback does nothing.
				if (isLargeAmountEnabled)
				{	
					AtmHighAmountAlertDialog atmHighAmountAlertDialog=
							new AtmHighAmountAlertDialog(getActivity(), R.style.full_screen_dialog, new AtmHighAmountAlertDialog.OnClickListener() {
								
								@Override
								public void onPositiveClick() {
									 // Simulating a click on the second picker runs onClick and
									 // then switchTab(true), so the switch follows the same path
									 // as a user tap, including the listener call and the status
									 // texts.
									 layoutPicker2.performClick();
								}
							});
					atmHighAmountAlertDialog.show();
				}
			}
		};
		return helperContext;
	}

	/**
	 * Must be set before the user can change tabs, because switchTab calls this listener directly
	 * whenever the tab changes.
	 */
	public void setOnHighAmountChange(BankatWithdrawalActivity.OnHighAmountChange onHighAmountChange)
	{
		this.onHighAmountChange = onHighAmountChange;
	}
	
	
	public void initFieldsData(BankatWithdrawalStart data) 
	{
		isLargeAmountEnabled=data.getIndLargeAmount();
		
		// With large amounts disabled the tab row is removed, which keeps the user on the regular
		// panel.
		if (!isLargeAmountEnabled)
		{
			layoutTabs.setVisibility(View.GONE);
		}
		
		// Both controllers get today's balance, but only the regular one gets the start data; the
		// high-amount controller is filled through the LargeWithdrawalValues overload.
		controllerRegularAmount.initBalance(data.getBalancetoday());
		controllerHighAmount.initBalance(data.getBalancetoday());
		
		controllerRegularAmount.initFieldsData(data);
	}
	
	
	public void initFieldsData(LargeWithdrawalValues data) 
	{
		controllerHighAmount.initFieldsData(data);
	}
	
	
	public BankatWithdrawalStart getDataRegular() 
	{
		return controllerRegularAmount.getData();
	}
	
	public LargeWithdrawalValues getDataHighAmount() 
	{
		return controllerHighAmount.getData();
	}
	
	public String getHighAmountDate() 
	{
		return controllerHighAmount.getDate();
	}
	public String getHighAmountDateFormatted() 
	{
		return controllerHighAmount.getDateFormatted();
	}
	
	public String getAmount()
	{
		// Same tab rule as isStepValid: when isHighAmount is true the high-amount controller's
		// amount is returned.
		if (isHighAmount)
		{
			return controllerHighAmount.getAmount();
		}
		else
		{
			return controllerRegularAmount.getAmount();
		}
	}

	/**
	 * The minimum, the maximum and the bill counters always come from the regular controller, even
	 * while the high-amount tab is active.
	 */
	public int getMinAmount()
	{
		return controllerRegularAmount.getMinAmount();
	}
	
	public int getMaxAmount()
	{
		return controllerRegularAmount.getMaxAmount();
	}
	
	public String getBill50Counter()
	{
		return controllerRegularAmount.getBill50Counter();	
	}
	
	public String getBill100Counter()
	{
		return controllerRegularAmount.getBill100Counter();	
	}
	
	public String getBill200Counter()
	{
		return controllerRegularAmount.getBill200Counter();	
	}
	
	
	private void switchTab(boolean enableHighAmountTab)
	{
		// The chosen tab's picker reads as selected, the other as not, whether or not the tab changes.
		String selected = getUserSessionData().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getSelected();
		String unSelected = getUserSessionData().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getUnSelected();
		layoutPicker1status.setText(enableHighAmountTab ? unSelected : selected);
		layoutPicker2status.setText(enableHighAmountTab ? selected : unSelected);
		// Repeated clicks on the active picker only rewrite the status texts. For example, with
		// isHighAmount false, switchTab(true) notifies the listener, sets the flag to true,
		// restyles the header and hides the regular panel, and a second switchTab(true) stops
		// here.
		if (isHighAmount!=enableHighAmountTab)
		{
			
			// The listener runs before the flag flips, so during onChange this step's
			// isHighAmount, getAmount and isStepValid still reflect the previous tab.
			onHighAmountChange.onChange(enableHighAmountTab);
			isHighAmount=!isHighAmount;
			switchTabHeader(enableHighAmountTab);
			includeRegularAmount.setVisibility(enableHighAmountTab?View.GONE:View.VISIBLE);
			includeHighAmount.setVisibility(enableHighAmountTab?View.VISIBLE:View.GONE);
			
		}
	}

	
	/**
	 * Only restyles the header and does not touch isHighAmount or the panels. The first picker
	 * uses the right-side drawables and the second the left-side ones, and exactly one arrow is
	 * visible: left for high-amount, right for regular, with INVISIBLE keeping the hidden arrow's
	 * space.
	 */
	public void switchTabHeader(boolean enableHighAmountTab)
	{
		layoutPicker1.setBackgroundResource((enableHighAmountTab?  R.drawable.picker_button_right_off:R.drawable.picker_button_right_on));
		txtPicker1.setTextColor(getResources().getColor(enableHighAmountTab? R.color.grey_light : R.color.white));
		imgArrowRight.setVisibility(enableHighAmountTab?View.INVISIBLE:View.VISIBLE);
		
		layoutPicker2.setBackgroundResource((enableHighAmountTab? R.drawable.picker_button_left_on : R.drawable.picker_button_left_off));
    	txtPicker2Line1.setTextColor(getResources().getColor(enableHighAmountTab? R.color.white : R.color.grey_light));
    	txtPicker2Line2.setTextColor(getResources().getColor(enableHighAmountTab? R.color.white : R.color.grey_light));
    	imgArrowLeft.setVisibility(enableHighAmountTab?View.VISIBLE:View.INVISIBLE);
	}

	/**
	 * Callbacks the controllers use to reach this step, implemented as an anonymous class in
	 * createControllerContext.
	 */
	public interface HelperContext {
		Activity getActivity();
		String getTag();
		public FontableTextView setCustomEditTextDate(View v,String fromLimit, String lable);
		void onRegularAmountReachMax();
	}

	/**
	 * Gives callers the high-amount controller directly, without the tab check that getAmount
	 * applies.
	 */
	public AtmHighAmountStep1 getControllerHighAmount() {
		return controllerHighAmount;
	}
	
	
	
}
