/*
 * Third withdrawal step, which shows the confirmation for either a regular or a high-amount
 * withdrawal, each in its own included panel driven by its own controller, plus commission and FYI
 * sections filled for the high-amount case. Regular confirm data may arrive before the view
 * exists: initFieldsData then only stores it, and onCreateViewInit replays it once the controllers
 * exist. The high-amount overload needs the view first, because it calls the high-amount
 * controller directly. setHighAmount chooses which panel is visible.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.bankat.controller.AtmHighAmountStep3;
import com.valvinia.mobile.commonwizards.bankat.controller.AtmRegularAmountStep3;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.AmalaDetails;
import com.branotec.entities.transaction.BankatWithdrawalConfirm;
import com.branotec.entities.transaction.movilut.LeloKartisGiluyNaot;

import java.util.ArrayList;

public class BankatWithdrawalStep3 extends AbstractWizardStep {

	private AtmRegularAmountStep3 controllerRegularAmount;
	private AtmHighAmountStep3 controllerHighAmount;
	
	private View includeRegularAmount;
	private View includeHighAmount;

	private BankatWithdrawalConfirm data;
	
	private ScrollView atm3_ScrollView;
	private View includeFYI;
	private View includeCommission;
	
	private boolean isHighAmount = false;
	private LeloKartisGiluyNaot mCurrCommissions;
	// ================================================================================================================
	// Public methods Functions - Inflate layout, Override and Implement the Interfaces methods
	// ================================================================================================================

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		View view;
		if (container == null) {
			view = null;
		} else {

			view = inflater.inflate(R.layout.wzd_atm_step3, container, false);
			
			includeRegularAmount=view.findViewById(R.id.includeRegularAmount);
			includeHighAmount=view.findViewById(R.id.includeHighAmount);
			includeFYI=view.findViewById(R.id.includeFYI);
			includeCommission=view.findViewById(R.id.includeCommission);
			atm3_ScrollView=(ScrollView)view.findViewById(R.id.atm3_ScrollView);

			// The controllers reach the step only through this context, and initCommission is
			// forwarded to the step's own initCommission.
			HelperContext helperContext = new HelperContext() {
				@Override
                public Activity getActivity() {
                    return BankatWithdrawalStep3.this.getActivity();
                }
                
                @Override
                public String getTag() {
                    return BankatWithdrawalStep3.this.getTag();
                }
                
                @Override
				public void initCommission(
						View included_Amala, String title, String value,
						ArrayList<AmalaDetails> amalaDetails, ScrollView atm3_ScrollView) {
					BankatWithdrawalStep3.this.initCommission(included_Amala, title, value, amalaDetails, atm3_ScrollView);
				}
			};

			controllerRegularAmount=new AtmRegularAmountStep3(helperContext, includeRegularAmount);
			controllerHighAmount=new AtmHighAmountStep3(helperContext, includeHighAmount);
			
			
			// Replays confirm data that was stored before the view was created.
			if (data!= null) { initFieldsData(data); }

		}

		return view;
	}
	
	// ================================================================================================================
	// Init Fields by transations Data
	// ================================================================================================================
		
	public void initFieldsData(BankatWithdrawalConfirm data) {
		// Null data is ignored and leaves any earlier data in place.
		if (data!=null)
		{
			this.data = data;
			// Before onCreateViewInit this controller is null, so the data is only kept for the
			// replay there.
			if (controllerRegularAmount != null) {
				controllerRegularAmount.initFieldsData(data);
			}
		}
	}
	
	 public void initFieldsData(String amounthigh, String dateHigh, String FYIMsgHigh, LeloKartisGiluyNaot commissions) 
	 {
		 // Kept so that getStepCommissions returns the commissions passed in the last call;
		 // commissions must be non-null because getAmlot is called on it below.
		 mCurrCommissions = commissions;
		 controllerHighAmount.initFieldsData(amounthigh,dateHigh);

		 initCommissionLeadership(includeCommission, commissions.getAmlot(), atm3_ScrollView);

		 initFyi(includeFYI, FYIMsgHigh, atm3_ScrollView);
			

	}

	public interface HelperContext {
		Activity getActivity();
		String getTag();
		void initCommission(View included_Amala, String title, String value,ArrayList<AmalaDetails> amalaDetails,ScrollView atm3_ScrollView);
	}
	 
	public void setHighAmount(boolean isHighAmount)
	{
		this.isHighAmount=isHighAmount;
		// Exactly one of the two panels is visible after this call, and GONE removes the other
		// from the layout.
		includeHighAmount.setVisibility(isHighAmount?View.VISIBLE:View.GONE);
		includeRegularAmount.setVisibility(isHighAmount?View.GONE:View.VISIBLE);
	}

	public LeloKartisGiluyNaot getStepCommissions() {
		return mCurrCommissions;
	}
	 
}
