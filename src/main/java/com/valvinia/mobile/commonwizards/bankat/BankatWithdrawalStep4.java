/*
 * Shows the last screen of an ATM withdrawal wizard in one of two layouts, a regular-amount one
 * and a high-amount one, each driven by its own controller built in onCreateViewInit. The host
 * fills the screen through one of the two initFieldsData overloads, picks the visible layout with
 * setHighAmount, and ends the flow with whatHappenNow. Each of these uses views and controllers
 * created in onCreateViewInit, so they must be called after it.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.bankat.controller.AtmHighAmountStep4;
import com.valvinia.mobile.commonwizards.bankat.controller.AtmRegularAmountStep4;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.AmalaDetails;
import com.branotec.entities.transaction.BankatWithdrawalEnd;
import com.branotec.entities.transaction.movilut.HakamatIska;
import com.branotec.entities.transaction.movilut.LeloKartisGiluyNaot;

import java.util.ArrayList;

public class BankatWithdrawalStep4 extends AbstractWizardStep {

	private AtmHighAmountStep4 controllerHighAmount;
	private AtmRegularAmountStep4 controllerRegularAmount;
	private View includeRegularAmount;
	private View includeHighAmount;
	/**
	 * Set by setHighAmount; whatHappenNow also uses it to decide whether the regular result extras
	 * are added.
	 */
	private boolean isHighAmount = false;
	/**
	 * Stored here only so whatHappenNow can forward it; setBeaconEnabled also passes it on to the
	 * regular controller.
	 */
	private boolean isBeaconEnabled;
	private View includeFYI;
	private View includeCommission;
	private ScrollView scrollView;

	public void initFieldsData(BankatWithdrawalEnd result) {
		controllerRegularAmount.initFieldsData(result);

		// Turns a day/month/two-digit-year string with slashes into the same six digits without
		// separators, then stores it under the approval code.
		String dateToSave = DateUtils.formatDate(result.getBirthDate(), "dd/MM/yy", "ddMMyy");
		saveSecret(result.getApprovalCode(), dateToSave);
	}

	public void initFieldsData(HakamatIska result, String amountToSave, String dateToSave, LeloKartisGiluyNaot commissions, String highAmountComments) {
		controllerHighAmount.initFieldsData(result, amountToSave, dateToSave);
		
	    // The high-amount date arrives with a four-digit year; cutting it to ddMMyy stores it in
	    // the same shape as the regular path. The controller above still gets the original string,
	    // because the reassignment comes after that call.
	    dateToSave = DateUtils.formatDate(dateToSave, "ddMMyyyy", "ddMMyy");
		saveSecret(result.getMisparIskatBasis(), dateToSave);
		// commissions must not be null here, because its amlot list is read directly.
		initCommissionLeadership(includeCommission, commissions.getAmlot(), scrollView);
		initFyi(includeFYI, highAmountComments, scrollView);
	}

	/**
	 * Writes value into the app preferences under key, using getActivity(), so it only makes sense
	 * while the step is attached.
	 */
	private void saveSecret(String key, String value) {
		PreferencesUtils.savePreferences(getActivity(), key, value);
	}

	public void setBeaconEnabled(boolean isBeaconEnabled) {
		this.isBeaconEnabled = isBeaconEnabled;
		controllerRegularAmount.setBeaconEnabled(isBeaconEnabled);
	}

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		// Without a container no view is built, and the controllers and include fields stay null
		// for every later call on this step.
		if (container == null) {
			return null;
		}

		View view = inflater.inflate(R.layout.wzd_atm_step4, container, false);

		includeRegularAmount = view.findViewById(R.id.includeRegularAmount);
		includeHighAmount = view.findViewById(R.id.includeHighAmount);
		// The FYI, commission and scroll views are looked up inside the high-amount include,
		// because only the high-amount initFieldsData fills them.
		includeFYI = includeHighAmount.findViewById(R.id.includeFYI);
		includeCommission = includeHighAmount.findViewById(R.id.includeCommission);
		scrollView = (ScrollView) includeHighAmount.findViewById(R.id.scrollView);

		// Gives both controllers access to this step, its fragment tag and its commission
		// rendering without passing them the step class itself.
		HelperContext helperContext = new HelperContext() {
			
			@Override
			public AbstractWizardStep getWizardStep() {
				return BankatWithdrawalStep4.this;
			}
			
			@Override
			public String getTag() {
				return BankatWithdrawalStep4.this.getTag();
			}

			@Override
			public void initCommission(View containerCommission, String amalaText, String amalaAmount, ArrayList<AmalaDetails> components, ScrollView scrollView) {
				BankatWithdrawalStep4.this.initCommission(containerCommission, amalaText, amalaAmount, components, scrollView);
			}
		};
		
		controllerRegularAmount = new AtmRegularAmountStep4(helperContext, includeRegularAmount);
		controllerHighAmount = new AtmHighAmountStep4(helperContext, includeHighAmount);

		return view;
	}

	public void setHighAmount(boolean isFlag) {
		isHighAmount = isFlag;
		
		// Exactly one include is shown; the other is GONE, so it takes no space.
		includeHighAmount.setVisibility(isHighAmount ? View.VISIBLE : View.GONE);
		includeRegularAmount.setVisibility(!isHighAmount ? View.VISIBLE : View.GONE);
	}

	public void whatHappenNow() {
		// Read from the regular controller even in high-amount mode, but its values are only used
		// when the amount is not high and the result is non-null.
		BankatWithdrawalEnd endResultData = controllerRegularAmount.getEndResultData();
		Intent intent = new Intent(getActivity(), BankatWhatsNow.class);
		intent.putExtra("IS_HIGH_AMOUNT", isHighAmount);
		intent.putExtra("IS_BEACON_ENABLED", isBeaconEnabled);

		if (!isHighAmount && endResultData != null) {
			intent.putExtra("APPROVAL_CODE", endResultData.getApprovalCode());
			intent.putExtra("AMOUNT_FORMATTED", endResultData.getAmountFormatted());
		}

		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
		// Finishing after the start keeps the wizard off the back stack, so going back from the
		// next screen does not return here.
		getActivity().finish();
	}

	/**
	 * Implemented anonymously in onCreateViewInit; both controllers call back into the step
	 * through it.
	 */
	public interface HelperContext {

		AbstractWizardStep getWizardStep();
		
		String getTag();
		
		void initCommission(View containerCommission, String amalaText, String amalaAmount, ArrayList<AmalaDetails> components, ScrollView scrollView);
	}
}
