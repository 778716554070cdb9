/*
 * Shows the confirmation page of a wizard flow, where one product's terms and its list of interest
 * tracks are laid out for the user to check. onCreateViewInit inflates the layout and caches every
 * view, so initFieldsData, which writes into those views, must be called after it. initFieldsData
 * shows or hides each labelled row based on a companion flag whose value "1" means hide, then
 * fills the info section and rebuilds the interest rows. The agreement button asks the hosting
 * activity to fetch the legal PDF. Once setPdfOpened(true) has been called, the next onResume
 * marks the user as having agreed, and isAgree reports it.
 */
package com.valvinia.commonbankappservices.deposites;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutConfirm;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutRibit;

import java.util.ArrayList;
import java.util.List;

public class DepositToDepositStep3 extends AbstractWizardStep {
	private RelativeLayout  rl_deposit_data,rl_deposite_amount,rl_deposite_coin,
	rl_period,rl_deposite_close_exit,rl_renewel_code,rl_stops_number 
	, rl_last_date, rl_direct_debit,rl_payment_method,rl_zikui_ribit,rl_max_num_of_renew;

	private AutoResizeTextView wzdp3_deposit_date,wzdp3_deposite_amount,wzdp3_deposite_coin,
	wzdp3_deposite_period,wzdp3_deposite_close_exit,wzdp3_renewel_code,wzdp3_stops_number 
	, wzdp3_last_date, wzdp3_direct_debit,wzdp3_payment_method,wzdp3_zikui_ribit ,wzdp3_max_num_of_renew, wzdp3_depositAmount;
	private FontableButton WPDS3_btnAgreement;

	private ScrollView wzdp3_ScrollView;
	private LinearLayout  wzdp3_intrestDetails;
	private View convertView, wzdp3_fyiLayout;
	private FontableTextView  txtCommitDepositExp, wzdp3_sumAmountTitle;

	/**
	 * Last data passed to initFieldsData, kept for later use by the step.
	 */
	PikadonDepositMovilutConfirm dataPack;

	/**
	 * Becomes true on the first resume after the PDF was opened; nothing shown sets it back to
	 * false.
	 */
	private boolean isAgree = false;
	/**
	 * Set from outside through setPdfOpened, and read in onResume.
	 */
	private boolean pdfOpened = false;

	private Context context;

	private LayoutInflater layoutInflater;


	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		// With no container, no view is inflated and every cached field stays null, so
		// initFieldsData must not be called in that case.
		if (container == null) {
			return null;
		}

		convertView = inflater.inflate(R.layout.wzd_pikdonot_deposit_step_3, container, false);

		layoutInflater = inflater;
		wzdp3_ScrollView =(ScrollView) convertView.findViewById(R.id.wzdp3_ScrollView);
		txtCommitDepositExp = (FontableTextView) convertView.findViewById(R.id.txtCommitDepositExp);
		wzdp3_sumAmountTitle = (FontableTextView)convertView.findViewById(R.id.wzdp3_sumAmountTitle);
		rl_deposit_data = (RelativeLayout) convertView.findViewById(R.id.rl_deposit_data);
		wzdp3_deposit_date = (AutoResizeTextView)convertView.findViewById(R.id.wzdp3_deposit_date);
		rl_deposite_amount = (RelativeLayout) convertView.findViewById(R.id.rl_deposite_amount);
		wzdp3_deposite_amount = (AutoResizeTextView)convertView.findViewById(R.id.wzdp3_deposite_amount);
		rl_deposite_coin = (RelativeLayout) convertView.findViewById(R.id.rl_deposite_coin);
		wzdp3_deposite_coin = (AutoResizeTextView)convertView.findViewById(R.id.wzdp3_deposite_coin);
		rl_period = (RelativeLayout) convertView.findViewById(R.id.rl_period);
		wzdp3_deposite_period = (AutoResizeTextView)convertView.findViewById(R.id.wzdp3_deposite_period);
		rl_deposite_close_exit = (RelativeLayout) convertView.findViewById(R.id.rl_deposite_close_exit);
		wzdp3_deposite_close_exit = (AutoResizeTextView)convertView.findViewById(R.id.wzdp3_deposite_close_exit);
		rl_renewel_code = (RelativeLayout) convertView.findViewById(R.id.rl_renewel_code);
		wzdp3_renewel_code = (AutoResizeTextView)convertView.findViewById(R.id.wzdp3_renewel_code);
		rl_stops_number = (RelativeLayout) convertView.findViewById(R.id.rl_stops_number);
		wzdp3_stops_number = (AutoResizeTextView)convertView.findViewById(R.id.wzdp3_stops_number);
		rl_last_date = (RelativeLayout) convertView.findViewById(R.id.rl_last_date);
		wzdp3_last_date = (AutoResizeTextView)convertView.findViewById(R.id.wzdp3_last_date);
		rl_direct_debit = (RelativeLayout) convertView.findViewById(R.id.rl_direct_debit);
		wzdp3_direct_debit = (AutoResizeTextView)convertView.findViewById(R.id.wzdp3_direct_debit);
		rl_payment_method = (RelativeLayout) convertView.findViewById(R.id.rl_payment_method);
		wzdp3_payment_method = (AutoResizeTextView)convertView.findViewById(R.id.wzdp3_payment_method);
		rl_zikui_ribit = (RelativeLayout) convertView.findViewById(R.id.rl_zikui_ribit);
		wzdp3_zikui_ribit = (AutoResizeTextView)convertView.findViewById(R.id.wzdp3_zikui_ribit);

		rl_max_num_of_renew = (RelativeLayout) convertView.findViewById(R.id.rl_max_num_of_renew);
		wzdp3_max_num_of_renew = (AutoResizeTextView)convertView.findViewById(R.id.wzdp3_max_num_of_renew);

		wzdp3_intrestDetails = (LinearLayout)convertView.findViewById(R.id.wzdp3_intrestDetails);

		wzdp3_fyiLayout = convertView.findViewById(R.id.wzdp3_fyiLayout);

		WPDS3_btnAgreement = (FontableButton) convertView.findViewById(R.id.WPDS3_btnAgreement);
		WPDS3_btnAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The host must be a DepositToDepositActivity; with any other activity this cast
				// throws ClassCastException.
				DepositToDepositActivity activity = (DepositToDepositActivity) DepositToDepositStep3.this.getActivity();
				activity.getPdfBase64Legal();

			}
		});


		wzdp3_fyiLayout = convertView.findViewById(R.id.wzdp3_fyiLayout);

		// The context is taken from the inflater so that it matches the inflated layout.
		context = inflater.getContext();

		return convertView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log("onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onReenterStep() {
		log("onReenterStep");

	}

	@Override
	public boolean onFinishStep() {
		log("onFinishStep");
		return true;
	}


	/**
	 * Fills the page from a confirmation object. Each flag getter is compared with equals, so a
	 * null flag throws NullPointerException; the maximum-renewals row is the one exception and is
	 * controlled by a null check instead.
	 */
	public void initFieldsData(PikadonDepositMovilutConfirm data) {

		log("initFieldsData");

		// The explanatory text from the session replaces the layout's default only when it is
		// non-empty; otherwise the default text stays.
		if (!TextUtils.isEmpty(getUserSessionData().getPreLoginText("pikadon-deposit-confirm"))){
			txtCommitDepositExp.setText(getUserSessionData().getPreLoginText("pikadon-deposit-confirm"));
		}

		dataPack = data;

		wzdp3_sumAmountTitle.setText(data.getMutzar().getShemMutzar()); // set deposite name

		//check deposite date
		if((data.getMutzar().getTaarich8NechonutTc()).equals("1")){
			// A flag of "1" hides the whole labelled row; any other value shows it and copies the
			// matching value in. Every field block below follows the same pattern.
			rl_deposit_data.setVisibility(View.GONE);
		}
		else{
			rl_deposit_data.setVisibility(View.VISIBLE);
			wzdp3_deposit_date.setText(data.getMutzar().getTaarich8Nechonut());	
		}

		//check for max number of renew
		if(data.getMutzar().getMisparChidushimMax()==null){
			// This row uses no flag: a null value hides it, and an empty string still shows it
			// with no text.
			rl_max_num_of_renew.setVisibility(View.GONE);
		}else{
			rl_max_num_of_renew.setVisibility(View.VISIBLE);
			wzdp3_max_num_of_renew.setText(data.getMutzar().getMisparChidushimMax());
		}

		//check deposite amount
		if((data.getMutzar().getSchumHafkadaTc()).equals("1")){
			rl_deposite_amount.setVisibility(View.GONE);
		}
		else{
			rl_deposite_amount.setVisibility(View.VISIBLE);
			wzdp3_deposite_amount.setText(data.getMutzar().getSchumHafkada());
		}

		//check deposite coin
		if((data.getMutzar().getShemMatbeaTc()).equals("1")){
			rl_deposite_coin.setVisibility(View.GONE);
		}
		else{
			rl_deposite_coin.setVisibility(View.VISIBLE);
			wzdp3_deposite_coin.setText(data.getMutzar().getShemMatbea());	

		}

		//check deposite period
		if((data.getMutzar().getTkufatTachanaTc()).equals("1")){
			rl_period.setVisibility(View.GONE);
		}
		else{
			rl_period.setVisibility(View.VISIBLE);
			// The period count and its description are joined with a space, so "12" and "months"
			// give "12 months".
			wzdp3_deposite_period.setText(data.getMutzar().getTkufatTachana() + " " + data.getMutzar().getTeurTkufa());	

		}

		//check debit amount month
		if((data.getMutzar().getSchumHoraatKevaTc()).equals("1")){
			rl_direct_debit.setVisibility(View.GONE);
		}
		else{
			rl_direct_debit.setVisibility(View.VISIBLE);
			wzdp3_direct_debit.setText(data.getMutzar().getSchumHoraatKeva());	
		}

		//check deposite close date
		if((data.getMutzar().getTaarich8TachanaKrovaTc()).equals("1")){
			rl_deposite_close_exit.setVisibility(View.GONE);
		}
		else{
			rl_deposite_close_exit.setVisibility(View.VISIBLE);
			wzdp3_deposite_close_exit.setText(data.getMutzar().getTaarich8TachanaKrova());	

		}

		//check for renew code
		if((data.getMutzar().getKodChidushPikadonTc()).equals("1")){
			rl_renewel_code.setVisibility(View.GONE);
		}
		else{
			rl_renewel_code.setVisibility(View.VISIBLE);
			// A renewal code of "1" shows the deposite_no string; any other value, including an
			// empty one, shows deposite_yes.
			if((data.getMutzar().getKodChidushPikadon()).equals("1")){
				wzdp3_renewel_code.setText(getResources().getString(R.string.deposite_no));	
			}
			else{
				wzdp3_renewel_code.setText(getResources().getString(R.string.deposite_yes));	
			}
		}

		//check for number of renews
		if((data.getMutzar().getMisparChidushimTc()).equals("1")){
			rl_stops_number.setVisibility(View.GONE);
		}
		else{
			rl_stops_number.setVisibility(View.VISIBLE);
			wzdp3_stops_number.setText(data.getMutzar().getMisparChidushim());	

		}

		//check for payment method
		if((data.getMutzar().getTeurKodTashlumRibitTc()).equals("1")){
			rl_payment_method.setVisibility(View.GONE);
		}
		else{
			rl_payment_method.setVisibility(View.VISIBLE);
			wzdp3_payment_method.setText(data.getMutzar().getTeurKodTashlumRibit());
		}

		//check for last date
		if((data.getMutzar().getTaarich8PeraonTc()).equals("1")){
			rl_last_date.setVisibility(View.GONE);
		}
		else{
			rl_last_date.setVisibility(View.VISIBLE);
			wzdp3_last_date.setText(data.getMutzar().getTaarich8Peraon());	
		}

		//check for ribit ofen zikuy
		if((data.getMutzar().getTeurOfenZikuiRibitTc()).equals("1")){
			rl_zikui_ribit.setVisibility(View.GONE);
		}
		else{
			rl_zikui_ribit.setVisibility(View.VISIBLE);
			wzdp3_zikui_ribit.setText(data.getMutzar().getTeurOfenZikuiRibit());	
		}

		// initFyi is passed the scroll view as well as the info layout and the comments list that
		// it fills.
		initFyi(wzdp3_fyiLayout, data.getCommentsList(), wzdp3_ScrollView);

		// The interest rows are built last, after every fixed row has been set.
		setIntrest(data);
	};

	private void setIntrest(PikadonDepositMovilutConfirm data) {
		// The old interest rows are removed first, so calling initFieldsData again rebuilds the
		// list and does not append duplicates.
		if (wzdp3_intrestDetails != null){
			wzdp3_intrestDetails.removeAllViews();

			ArrayList<PikadonDepositMovilutRibit> ribiot = null;

			// The list from getRibitList is cast straight to ArrayList when it is a List; the copy
			// branch only runs for a value that is not a List.
			if (data.getRibitList() instanceof List)
			{
				ribiot = (ArrayList<PikadonDepositMovilutRibit>) data.getRibitList();
			}
			else {
				ribiot = new ArrayList<>(data.getRibitList());
			}

			for (int i=0; i<ribiot.size(); i++){
				RelativeLayout itemLayout = (RelativeLayout) layoutInflater.inflate(R.layout.wzd_pikdonot_ribit_row, wzdp3_intrestDetails, false);
				// Set id of the current item holder by its position
				itemLayout.setId(i+1);

				//check ribit direction number
				FontableTextView ribit_route_number = (FontableTextView) itemLayout.findViewById(R.id.ribit_route_number);
				// The numbered heading appears only when there are two or more tracks: three
				// tracks give "<intrest_course> 1:", "2:", "3:", while a single track hides the
				// heading.
				if(ribiot.size()>1){ 
					ribit_route_number.setText(getResources().getString(R.string.intrest_course)+" " +(i+1)+":");
				}
				else{
					ribit_route_number.setVisibility(View.GONE);
				}
				//check yearly intrest 
				RelativeLayout rl_yearly_intrest = (RelativeLayout) itemLayout.findViewById(R.id.rl_yearly_intrest);
				AutoResizeTextView ribit_yearly_intrest = (AutoResizeTextView) itemLayout.findViewById(R.id.ribit_yearly_intrest);
				// A flag of "1" hides a sub-row; otherwise its text is set, and the sub-row keeps
				// whatever visibility the layout gives it.
				if((ribiot.get(i).getShiurRibitNominalitTc()).equals("1")){
					rl_yearly_intrest.setVisibility(View.GONE);
				}
				else{
					ribit_yearly_intrest.setText(ribiot.get(i).getShiurRibitNominalit());
				}
				//check coordinated yearly intrest
				RelativeLayout rl_intrest_coordinated = (RelativeLayout) itemLayout.findViewById(R.id.rl_intrest_coordinated);
				AutoResizeTextView ribit_intrest_coordinated = (AutoResizeTextView) itemLayout.findViewById(R.id.ribit_intrest_coordinated);
				if((ribiot.get(i).getShiurRibitMetuemetTc()).equals("1")){
					rl_intrest_coordinated.setVisibility(View.GONE);
				}
				else{
					ribit_intrest_coordinated.setText(ribiot.get(i).getShiurRibitMetuemet());
				}

				//check for intrest type
				RelativeLayout rl_intrest_type = (RelativeLayout) itemLayout.findViewById(R.id.rl_intrest_type);
				AutoResizeTextView ribit_intrest_type = (AutoResizeTextView) itemLayout.findViewById(R.id.ribit_intrest_type);
				if((ribiot.get(i).getTeurSugRibitTc()).equals("1")){
					//no intrest type
					rl_intrest_type.setVisibility(View.GONE);
				}
				else{
					ribit_intrest_type.setText(ribiot.get(i).getTeurSugRibit());
				}

				//check for intrest space precentage
				RelativeLayout rl_intrest_space_precent = (RelativeLayout) itemLayout.findViewById(R.id.rl_intrest_space_precent);
				AutoResizeTextView ribit_space_precent = (AutoResizeTextView) itemLayout.findViewById(R.id.ribit_space_precent);
				if((ribiot.get(i).getAchuzMirvachTc()).equals("1")){
					//no intrest
					rl_intrest_space_precent.setVisibility(View.GONE);
				}
				else{
					ribit_space_precent.setText(ribiot.get(i).getAchuzMirvach());
				}

				//check for intrest linked precentage
				RelativeLayout rl_intrest_linked_precent = (RelativeLayout) itemLayout.findViewById(R.id.rl_intrest_linked_precent);
				AutoResizeTextView ribit_linked_precent = (AutoResizeTextView) itemLayout.findViewById(R.id.ribit_linked_precent);
				if((ribiot.get(i).getAchuzHatzmadaTc()).equals("1")){
					//no intrest
					rl_intrest_linked_precent.setVisibility(View.GONE);
				}
				else{
					ribit_linked_precent.setText(ribiot.get(i).getAchuzHatzmada());
				}

				//check for base precentage
				RelativeLayout rl_intrest_base_precent = (RelativeLayout) itemLayout.findViewById(R.id.rl_intrest_base_precent);
				AutoResizeTextView ribit_base_precent = (AutoResizeTextView) itemLayout.findViewById(R.id.ribit_base_precent);
				if((ribiot.get(i).getAchuzBasisRibitTc()).equals("1")){
					//no intrest
					rl_intrest_base_precent.setVisibility(View.GONE);
				}
				else{
					ribit_base_precent.setText(ribiot.get(i).getAchuzBasisRibit());
				}

				//check for linkage 
				RelativeLayout rl_intrest_linkage = (RelativeLayout) itemLayout.findViewById(R.id.rl_intrest_linkage);
				AutoResizeTextView ribit_linkage_precent = (AutoResizeTextView) itemLayout.findViewById(R.id.ribit_linkage_precent);
				// The linkage sub-row has no flag; it is hidden when its description is empty, and
				// a null description would throw.
				if(ribiot.get(i).getTeurPrtBasisHatzmada().isEmpty()){
					//no intrest
					rl_intrest_linkage.setVisibility(View.GONE);
				}
				else{
					ribit_linkage_precent.setText(ribiot.get(i).getTeurPrtBasisHatzmada());
				}

				// addView attaches the row here because it was inflated with attachToRoot false.
				wzdp3_intrestDetails.addView(itemLayout);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The check runs on every resume, so returning from the PDF viewer after
		// setPdfOpened(true) marks the user as having agreed.
		if(pdfOpened){
			isAgree = true;
		}
	}

	public boolean isAgree() {
		return isAgree;
	}

	/**
	 * This must be set before the step resumes for onResume to turn agreement on.
	 */
	public void setPdfOpened(boolean pdfOpened) {
		this.pdfOpened = pdfOpened;
	}

	/**
	 * Returns the value of getFyiClicked unchanged.
	 */
	public boolean isFyiClicked(){
		return getFyiClicked();
	}

}
