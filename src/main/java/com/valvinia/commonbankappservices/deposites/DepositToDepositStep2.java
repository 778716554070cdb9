/*
 * Builds and drives the second step of the deposit wizard: it inflates the step layout, then fills
 * it from a PikadonDepositMovilutStart once initFieldsData is called, and shows, hides or locks
 * each field according to the product's "Tc" and code flags. The user chooses either a period in
 * days or an until date through the two-button picker, sets renewals with a switch, and picks
 * currency and promotional-interest codes. Check interest asks the activity through checkStep2,
 * and setIntrest builds one row per interest route from a PikadonDepositMovilutConfirm. The public
 * getters read the entered values back as strings. onCreateViewInit must run before
 * initFieldsData, because initFieldsData fills nothing while the views are still null.
 */
package com.valvinia.commonbankappservices.deposites;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.custom.DateDialog;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.SelectBean;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutConfirm;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutRibit;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutStart;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * Second step of the deposit wizard: amount, period or end date, renewals and interest details.
 * */
public class DepositToDepositStep2 extends AbstractWizardStep {

	/**
	 * Root of the inflated step layout; every view field below is looked up inside it.
	 */
	private View convertView;
	private Context context;


	private RelativeLayout 	WPDS2_layoutCurrencyName;

	private SpinnerButton WPDS2_spnCurrency;

	private AutoResizeEditText WPDS2_depositAmountValue;
	private AutoResizeEditText WPDS2_depositAmountKevaValue;
	private AutoResizeEditText WPDS2_txtPeriodValue;
	private AutoResizeEditText WPDS2_NumOfRenwelValue;

	private AutoResizeTextView WPDS2_txtBalanceFrameValue;
	private AutoResizeTextView WPDS2_txtEstimatedBalanceCurrent;
	private AutoResizeTextView WPDS2_txtBalanceCurrent;

	private FontableTextView WPDS2_txtIntrestDepositTitle;
	private FontableTextView WPDS2_txtDateValue;

	private FontableTextView WPDS2_txtCheckIntrest;
	private FontableTextView WPDS2_txtIntrestLable;
	private FontableTextView WPDS2_txtIntrestValue;
	private FontableTextView WPDS2_txtHoratKeva;

	private FontableButton WPDS2_btnCheckIntrest;
	private FontableButton WPDS2_periodButton;
	private FontableButton WPDS2_untilDateButton;
	private FontableButton WPDS2_btnSwitch;
	
	private FontableButton[] FontableButtons;

	private View WPDS2_includePeriod;
	
	private SpinnerButton WPDS2_spnPayment;
	private SpinnerButton WPDS2_spnPromotional;

	private RelativeLayout WPDS2_layoutNumOfRenwel;
	private RelativeLayout WPDS2_layoutPaymentMethod;
	private RelativeLayout WPDS2_layoutPromoitionalInterest;

	
	private RelativeLayout WPDS2_checkIntrestMainLayout;
	private RelativeLayout WPDS2_rlPeriod;
	private RelativeLayout WPDS2_RelativHoratKeva;

	private View WPDS2_includeDepositAmount;
	private View WPDS2_includeDate;
	private View WPWD2_includePicker;
	private View WPDS2_includeNumOfRenwel;
	private View WPDS2_layoutToDatePicker;

	private View WPDS2_includeToDate;

	private View WPDS2_includeHoratKeva;
	private View WPDS2_includeSwitch;

	/**
	 * True in period mode and false in until-date mode; only changePeriodButtonState changes it,
	 * and isPeriod reports it.
	 */
	private boolean isPeriodBtn = true;
	private boolean isCheckOk = false;

	private RelativeLayout wzdp2_rlintrestDetails;
	private LinearLayout wzdp2_intrestDetails;

	/**
	 * Start data stored by initFieldsData; setRenewelNum and the until-date branch of
	 * changePeriodButtonState read the product values from it.
	 */
	private PikadonDepositMovilutStart pikadonDepositeStart;

	private FontableTextView WPDS2_txtDatePicker;	
	/**
	 * Label texts of the deposit-date and until-date includes. Each is emptied when a value is
	 * written into its row, and clearFileds sets it back to the select_date text.
	 */
	private FontableTextView CETDL_txtDate;
	private FontableTextView CETDL_txtDate2;

	/**
	 * Kept so that openDialog can tell whether a dialog is already showing and avoid opening a
	 * second one.
	 */
	private	DateDialog dateDialog;

	private LayoutInflater layoutInflater;

	private View WPWS2_fyiLayout;

	private ScrollView WPDS2_ScrollView;

	/**
	 * Fallback codes. The init methods set coinCode and zikuiRibit when there are zero or one
	 * options, and initFieldsData sets paymentMethod; the getters return them when the spinner
	 * gives no selection.
	 */
	private String coinCode 	= "",
				   zikuiRibit 	= "",
				   paymentMethod = "";


	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		if (container == null) {
			return null;
		}
		layoutInflater = inflater;
		convertView = inflater.inflate(
				R.layout.wzd_pikdonot_deposit_step_2, container, false);

		
		WPDS2_layoutPromoitionalInterest = (RelativeLayout)convertView.findViewById(R.id.WPDS2_layoutPromoitionalInterest);
		WPDS2_spnPromotional = (SpinnerButton)convertView.findViewById(R.id.WPDS2_spnPromotional);
		
		WPDS2_spnCurrency = (SpinnerButton)convertView.findViewById(R.id.WPDS2_spnCurrency);
		WPDS2_layoutCurrencyName = (RelativeLayout)convertView.findViewById(R.id.WPDS2_layoutCurrencyName);

		WPDS2_txtBalanceFrameValue = (AutoResizeTextView)convertView.findViewById(R.id.WPDS2_txtBalanceFrameValue);
		WPDS2_txtEstimatedBalanceCurrent = (AutoResizeTextView)convertView.findViewById(R.id.WPDS2_txtEstimatedBalanceCurrent);

		WPDS2_txtBalanceCurrent = (AutoResizeTextView)convertView.findViewById(R.id.WPDS2_txtBalanceCurrent);

		WPDS2_includeDepositAmount = convertView.findViewById(R.id.WPDS2_includeDepositAmount);
		WPDS2_includeHoratKeva = convertView.findViewById(R.id.WPDS2_includeHoratKeva);

		WPDS2_txtIntrestDepositTitle = (FontableTextView)convertView.findViewById(R.id.WPDS2_txtIntrestDepositTitle);

		wzdp2_intrestDetails = (LinearLayout)convertView.findViewById(R.id.wzdp2_intrestDetails);
		wzdp2_rlintrestDetails = (RelativeLayout)convertView.findViewById(R.id.wzdp2_rlintrestDetails);
		WPDS2_checkIntrestMainLayout = (RelativeLayout)convertView.findViewById(R.id.WPDS2_checkIntrestMainLayout);
	
		WPDS2_txtHoratKeva = (FontableTextView)convertView.findViewById(R.id.WPDS2_txtHoratKeva);
		WPDS2_RelativHoratKeva = (RelativeLayout)convertView.findViewById(R.id.WPDS2_RelativHoratKeva);
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date d = new Date();
		String currentDateandTime = sdf.format(d);
		
		WPDS2_includeDate = convertView.findViewById(R.id.WPDS2_includeDate);
		View transAmount = convertView.findViewById(R.id.WPDS2_txtAmount);
		// Makes the amount text the accessibility label for the date include.
		ViewCompat.setLabelFor(transAmount, R.id.WPDS2_includeDate);
		// The deposit date starts at today, and each tap on the row reopens the dialog seeded with
		// this same date.
		setDate(WPDS2_includeDate, DateUtils.getCurrentDate("dd/MM/yyyy"));
		WPWD2_includePicker = convertView.findViewById(R.id.WPWD2_includePicker);
		
		// The picker returns its buttons in the order of the strings passed: index 0 is the period
		// button and index 1 is the until-date button.
		FontableButtons = setCustemPicker(WPWD2_includePicker,getResources().getString(R.string.deposit_during_lable),
				getResources().getString(R.string.deposit_until_date));

		WPDS2_periodButton = FontableButtons[0];
		WPDS2_untilDateButton = FontableButtons[1];
		WPDS2_ScrollView     = (ScrollView)convertView.findViewById(R.id.WPDS2_ScrollView);

		WPDS2_includePeriod     = convertView.findViewById(R.id.WPDS2_includePeriod);
		WPDS2_rlPeriod = (RelativeLayout)convertView.findViewById(R.id.WPDS2_rlPeriod);

		WPDS2_layoutNumOfRenwel = (RelativeLayout)convertView.findViewById(R.id.WPDS2_layoutNumOfRenwel);
		WPDS2_includeNumOfRenwel = convertView.findViewById(R.id.WPDS2_includeNumOfRenwel);
		WPDS2_layoutToDatePicker = convertView.findViewById(R.id.WPDS2_layoutToDatePicker);
		WPDS2_includeToDate =    convertView.findViewById(R.id.WPDS2_includeToDate);
		
		WPDS2_txtCheckIntrest = (FontableTextView)convertView.findViewById(R.id.WPDS2_txtCheckIntrest);

		WPDS2_btnCheckIntrest = (FontableButton)convertView.findViewById(R.id.WPDS2_btnCheckIntrest);
		WPWS2_fyiLayout = convertView.findViewById(R.id.WPWS2_fyiLayout);
		WPDS2_includeSwitch = convertView.findViewById(R.id.WPDS2_includeSwitch);

		WPDS2_periodButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				log("onClick WPDS2_periodButton");
				changePeriodButtonState(true);
				WPDS2_periodButton.setSelected(true);
				WPDS2_untilDateButton.setSelected(false);
				// The accessibility focus event moves screen-reader focus to the button just
				// chosen.
				WPDS2_periodButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
			}
		});
		WPDS2_untilDateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				log("onClick WPDS2_untilDateButton");
				changePeriodButtonState(false);	
				WPDS2_periodButton.setSelected(false);
				WPDS2_untilDateButton.setSelected(true);
				WPDS2_untilDateButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
			}
		});
		WPDS2_btnCheckIntrest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				log("onClick WPDS2_btnCheckIntrest");
				// The button toggles. While the details are hidden it only asks the activity to
				// check; this branch does not show them itself, because setIntrest opens them
				// through openIntrest.
				if (wzdp2_rlintrestDetails.getVisibility() == View.GONE) {
					((DepositToDepositActivity)getActivity()).checkStep2(true);
				} else {
					// While the details are shown, a tap hides them and restores the button label,
					// as closeIntrest does.
					wzdp2_rlintrestDetails.setVisibility(View.GONE);
					WPDS2_btnCheckIntrest.setText(getResources().getString(R.string.deposit_check_intrest_btn));
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Binds the include's label and value texts to the fields and makes the whole include open the
	 * date dialog. fromLimitDate is captured when the listener is made, so every tap starts from
	 * the same date.
	 */
	private void setDate(View mainView, final String fromLimitDate){
		CETDL_txtDate = (FontableTextView) mainView.findViewById(R.id.CETDL_txtDate);
		WPDS2_txtDateValue = (FontableTextView) mainView.findViewById(R.id.CETDL_txtDateValue);

		mainView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				log("onClick DRDS1_layoutDatePicker");
				openDialog(fromLimitDate);

			}
		});
	}
	
	// Fills one row per interest route from the confirmation data
	public void setIntrest(PikadonDepositMovilutConfirm list) {
		// Does nothing before the view exists. Otherwise it shows the panel and removes the old
		// rows first, so a repeated check replaces the routes instead of appending to them.
		if (wzdp2_intrestDetails != null) {
			openIntrest();
			wzdp2_intrestDetails.removeAllViews();

			ArrayList<PikadonDepositMovilutRibit> ribiot ;
			if (list.getRibitList() instanceof List) {
				ribiot = (ArrayList<PikadonDepositMovilutRibit>) list.getRibitList();
			}
			else {
				ribiot = new ArrayList<PikadonDepositMovilutRibit>(list.getRibitList());
			}

			// Rows are inflated without attaching and are added at the end of each pass, so they
			// appear in the order of the route list.
			for (int i = 0; i < ribiot.size(); i++) {
				//In each will be submitted a route of interest
				RelativeLayout		rl		= (RelativeLayout)layoutInflater.inflate(
						R.layout.wzd_pikdonot_ribit_row,wzdp2_intrestDetails,false);
				// note : give the layout a numeric id so you later can use to get positions
				rl.setId(i + 1);

				FontableTextView		ribit_route_number		= (FontableTextView)rl.findViewById(R.id.ribit_route_number);

				// yearly intrest line
				RelativeLayout		rl_yearly_intrest		= (RelativeLayout)rl.findViewById(R.id.rl_yearly_intrest);
				AutoResizeTextView		ribit_yearly_intrest		= (AutoResizeTextView)rl.findViewById(R.id.ribit_yearly_intrest);


				// intrest coordinated line
				RelativeLayout		rl_intrest_coordinated		= (RelativeLayout)rl.findViewById(R.id.rl_intrest_coordinated);

				AutoResizeTextView		ribit_intrest_coordinated		= (AutoResizeTextView)rl.findViewById(R.id.ribit_intrest_coordinated);

				// intrest type  line
				RelativeLayout		rl_intrest_type		= (RelativeLayout)rl.findViewById(R.id.rl_intrest_type);

				AutoResizeTextView		ribit_intrest_type		= (AutoResizeTextView)rl.findViewById(R.id.ribit_intrest_type);

				// intrest space percent line
				RelativeLayout		rl_intrest_space_precent		= (RelativeLayout)rl.findViewById(R.id.rl_intrest_space_precent);

				AutoResizeTextView		ribit_space_precent		= (AutoResizeTextView)rl.findViewById(R.id.ribit_space_precent);

				// intrest linked percent line
				RelativeLayout		rl_intrest_linked_precent		= (RelativeLayout)rl.findViewById(R.id.rl_intrest_linked_precent);

				AutoResizeTextView		ribit_linked_precent		= (AutoResizeTextView)rl.findViewById(R.id.ribit_linked_precent);

				// intrest base  line
				RelativeLayout		rl_intrest_base_precent		= (RelativeLayout)rl.findViewById(R.id.rl_intrest_base_precent);

				AutoResizeTextView		ribit_base_precent		= (AutoResizeTextView)rl.findViewById(R.id.ribit_base_precent);

				// intrest Linkage  line
				RelativeLayout		rl_intrest_linkage		= (RelativeLayout)rl.findViewById(R.id.rl_intrest_linkage);

				AutoResizeTextView		ribit_linkage_precent		= (AutoResizeTextView)rl.findViewById(R.id.ribit_linkage_precent);

				// Headings appear only when there is more than one route. With three routes they
				// read the intrest_course text followed by " 1:", " 2:" and " 3:"; a single route
				// hides its heading.
				if(ribiot.size()>1){
					ribit_route_number.setText(
							getResources().getString(R.string.intrest_course)+" "+(i+1)+":");
				}
				else {
					ribit_route_number.setVisibility(View.GONE);
				}

				// Each "Tc" flag equal to "1" hides its line. Any other value shows the line with
				// the route's text, and a null flag throws NullPointerException at equals.
				if (ribiot.get(i).getShiurRibitNominalitTc().equals("1")){
					rl_yearly_intrest.setVisibility(View.GONE);
				}
				else {
					ribit_yearly_intrest.setText(ribiot.get(i).getShiurRibitNominalit());
				}

				if (ribiot.get(i).getShiurRibitMetuemetTc().equals("1")){
					rl_intrest_coordinated.setVisibility(View.GONE);
				}
				else {
					ribit_intrest_coordinated.setText(ribiot.get(i).getShiurRibitMetuemet());
				}

				if (ribiot.get(i).getTeurSugRibitTc().equals("1")){
					rl_intrest_type.setVisibility(View.GONE);
				}
				else {
					ribit_intrest_type.setText(ribiot.get(i).getTeurSugRibit());
				}

				if (ribiot.get(i).getAchuzMirvachTc().equals("1")){
					rl_intrest_space_precent.setVisibility(View.GONE);
				}
				else {
					ribit_space_precent.setText(ribiot.get(i).getAchuzMirvach());
				}

				if (ribiot.get(i).getAchuzHatzmadaTc().equals("1")){
					rl_intrest_linked_precent.setVisibility(View.GONE);
				}
				else {
					ribit_linked_precent.setText(ribiot.get(i).getAchuzHatzmada());
				}

				if (ribiot.get(i).getAchuzBasisRibitTc().equals("1")){
					rl_intrest_base_precent.setVisibility(View.GONE);
				}
				else {
					ribit_base_precent.setText(ribiot.get(i).getAchuzBasisRibit());
				}

				// The linkage line has no flag; it is shown only when its description is not
				// empty.
				if(ribiot.get(i).getTeurPrtBasisHatzmada().isEmpty()){
					rl_intrest_linkage.setVisibility(View.GONE);
				}
				else {
					ribit_linkage_precent.setText(ribiot.get(i).getTeurPrtBasisHatzmada());
				}

				wzdp2_intrestDetails.addView(rl);

			}
		}
	}

	/**
	 * Writes currentDate back into the date row, then opens a DateDialog seeded with it unless one
	 * is already showing.
	 */
	private void openDialog(String currentDate){
		log("openDialog");
		if(WPDS2_txtDateValue.toString()!=null||!WPDS2_txtDateValue.toString().equals("")){
			log("CETDL_txtDateValue="+WPDS2_txtDateValue);
				CETDL_txtDate.setText("");
				WPDS2_txtDateValue.setText(currentDate);
		}
		// A fresh dialog is built whenever none is showing, so a dismissed dialog is never reused,
		// and a second tap while one is open does nothing.
		if(dateDialog==null || !dateDialog.isShowing()){
			dateDialog = new DateDialog(getActivity(), currentDate);
			dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// When the dialog returns no from date, the row keeps the value written before
					// the dialog opened.
					if ((((DateDialog) dialog).getFromDate() != null) ) {
						String fromDate = ((DateDialog) dialog).getFromDate();
						CETDL_txtDate.setText("");
						WPDS2_txtDateValue.setText(fromDate);
						String todayDate = DateUtils.getCurrentDate("dd/MM/yyyy");
						// Check interest is offered only for a deposit that starts today. The
						// dd/MM/yyyy strings are compared, so only the exact same day matches and
						// any other chosen day hides the check-interest layout.
						if(fromDate.equals(todayDate)){
							WPDS2_checkIntrestMainLayout.setVisibility(View.VISIBLE);
						}else{
							WPDS2_checkIntrestMainLayout.setVisibility(View.GONE);
						}
					}

				}
			});
		dateDialog.setTitle(getResources().getString(R.string.select_date));
		dateDialog.show();
		}

	}
	/**
	 * Switches between the two modes: it sets isPeriodBtn, updates the picker through
	 * setClickPicker1 or setClickPicker2, and shows exactly one of the period row and the
	 * until-date picker.
	 */
	private void changePeriodButtonState(boolean loadPeriodLayout) {
		log("onClick WPDS2_untilDateButton");
		if (loadPeriodLayout) {
				setClickPicker1();
				isPeriodBtn = true;
				WPDS2_rlPeriod.setVisibility(View.VISIBLE);
				WPDS2_layoutToDatePicker.setVisibility(View.GONE);
			
		} else {
			setClickPicker2();
			isPeriodBtn = false;

			WPDS2_rlPeriod.setVisibility(View.GONE);
			WPDS2_layoutToDatePicker.setVisibility(View.VISIBLE);
			// Once start data is loaded, entering until-date mode resets the date to the product's
			// getTaarich8TachanaKrova value, replacing any date picked before.
			if (pikadonDepositeStart != null) {				
					CETDL_txtDate2.setText("");
					WPDS2_txtDatePicker.setText(pikadonDepositeStart.getMutzar().getTaarich8TachanaKrova());

			}

		}
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log("onViewCreated");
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


	// switch
	
	private void setRenewelNum() {
		// Rebuilds the renewal-count field and the renewal switch, then applies the product flags.
		// It reads pikadonDepositeStart, so initFieldsData must have stored it first.
		WPDS2_NumOfRenwelValue = setCustemEditText(
				WPDS2_includeNumOfRenwel, getResources().getString(
				R.string.deposite_stops_number), InputType.TYPE_NUMBER_FLAG_DECIMAL,
				13);

		setCustemSwitch(WPDS2_includeSwitch, getResources().getString(R.string.switch_text_deposite),true);
		// KodChidushPikadonTc "1" hides the switch. Otherwise the switch starts off when
		// KodChidushPikadon is "1" and on for any other value, and the renewal-count row is shown
		// only while the switch is on.
		if(pikadonDepositeStart.getMutzar().getKodChidushPikadonTc().equals("1"))
		{
			WPDS2_includeSwitch.setVisibility(View.GONE);
		}else{
			WPDS2_includeSwitch.setVisibility(View.VISIBLE);
			if (pikadonDepositeStart.getMutzar().getKodChidushPikadon().equals("1")) {
				setSwitchFalse();
				WPDS2_layoutNumOfRenwel.setVisibility(View.GONE);
			} else {
				setSwitchTrue();
				WPDS2_layoutNumOfRenwel.setVisibility(View.VISIBLE);
			}
			// Code "4" leaves the switch at its initial state, disables the include and attaches
			// no toggle listener. Every other code lets toggling show or hide the count row.
			if (!pikadonDepositeStart.getMutzar().getKodChidushPikadonTc()
					.equals("4")) {
				setInterfaceForCustomSwitch(new OnBtnSwitch() {

					@Override
					public void onClick(boolean isOn) {
						if (isOn) {
							WPDS2_layoutNumOfRenwel
									.setVisibility(View.VISIBLE);
						} else {
							WPDS2_layoutNumOfRenwel.setVisibility(View.GONE);
						}
					}
				});
			}
			else {
				WPDS2_includeSwitch.setEnabled(false);
			}
		}
		// MisparChidushimTc "1" hides the count row and forces "0". Code "0" leaves the count
		// editable, and any other code shows it read-only. The product's count is written only
		// when it is not empty.
		if (	!pikadonDepositeStart.getMutzar().getMisparChidushimTc().equals("1"))
						{
			if (	pikadonDepositeStart.getMutzar().getMisparChidushimTc().equals("0"))
			{
				WPDS2_NumOfRenwelValue.setEnabled(true);
			}else{
				WPDS2_NumOfRenwelValue.setEnabled(false);
			}
			
			if(!pikadonDepositeStart.getMutzar().getMisparChidushim().isEmpty()){
			WPDS2_NumOfRenwelValue.setText(pikadonDepositeStart.getMutzar()
					.getMisparChidushim());
			}
		} else {
			WPDS2_layoutNumOfRenwel.setVisibility(View.GONE);
			WPDS2_NumOfRenwelValue.setText("0");
		}

	}
	
	/**
	 * Stores the start data and, once the views exist, fills balances, amounts, period, until
	 * date, mode, renewals, title, currency, promotional interest, payment method and the FYI
	 * comments. The order matters: changePeriodButtonState uses the until-date views created just
	 * before it, and setRenewelNum reads the data stored at the top.
	 */
	public void initFieldsData(PikadonDepositMovilutStart pikadonDepositeStart) {
		log("initFieldsData1");
		this.pikadonDepositeStart = pikadonDepositeStart;
		if (
				WPDS2_rlPeriod != null ) { // null until the view has been created
			
			
			WPDS2_txtBalanceFrameValue.setText(pikadonDepositeStart
					.getSachMisgarotOsh());
			WPDS2_txtEstimatedBalanceCurrent.setText(pikadonDepositeStart
					.getYitraAdkanit());
			WPDS2_txtBalanceCurrent.setText(pikadonDepositeStart.getYitraLeMeshicha());
			
			String misparMutzar = pikadonDepositeStart.getMutzar().getMisparMutzar();
			DepositToDepositActivity activity = (DepositToDepositActivity)getActivity();
			// Only the FLEXIBLEACCOUNT product builds the standing-order amount field; for any
			// other product its rows are hidden and the field is not built here.
			if(misparMutzar.equals(DepositToDepositActivity.FLEXIBLEACCOUNT)){
				WPDS2_txtHoratKeva.setVisibility(View.VISIBLE);
				WPDS2_RelativHoratKeva.setVisibility(View.VISIBLE);
				// The hint shows the product amount formatted through deposit_amount_hint; the
				// main amount below shows the minimum deposit the same way.
				String strKevaFormat = getResources().getString(R.string.deposit_amount_hint,pikadonDepositeStart.getMutzar().getSchumHoraatKeva());
				WPDS2_depositAmountKevaValue = setCustemEditText(WPDS2_includeHoratKeva, getResources().getString(R.string.deposit_amount_keva_hint),
						InputType.TYPE_NUMBER_FLAG_DECIMAL, 13, strKevaFormat, -1.0);
			}else{
				WPDS2_txtHoratKeva.setVisibility(View.GONE);
				WPDS2_RelativHoratKeva.setVisibility(View.GONE);
			}
			String strFormat = getResources().getString(R.string.deposit_amount_hint, pikadonDepositeStart.getMutzar().getSchumHafkadaMinimum());
			WPDS2_depositAmountValue = setCustemEditText(WPDS2_includeDepositAmount, getResources().getString(R.string.amount_deposit_lable),
					InputType.TYPE_NUMBER_FLAG_DECIMAL, 13, strFormat, -1.0);

			WPDS2_depositAmountValue.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {
					// a changed amount hides the interest details shown for the old one
					if (wzdp2_rlintrestDetails.getVisibility() == View.VISIBLE) {
						closeIntrest();
					}
				}
			});

			WPDS2_txtPeriodValue = setCustemEditText(WPDS2_includePeriod,
				getResources().getString(R.string.deposit_days_lable), InputType.TYPE_NUMBER_FLAG_DECIMAL, 13,
				getResources().getString(R.string.deposit_days_hint), -1.0);
			// The period field starts with the product's period, whether or not it is then locked.
			WPDS2_txtPeriodValue.setText(pikadonDepositeStart.getMutzar().getTkufatTachana());
			// A period code of "4" locks the period field with the product's value; any other code
			// leaves it open.
			if (pikadonDepositeStart.getMutzar().getMetegTkufa().equals("4")) {
				WPDS2_includePeriod.setEnabled(false);
				WPDS2_txtPeriodValue.setEnabled(false);
			} else {
				WPDS2_txtPeriodValue.setEnabled(true);
			}
		
// The until-date field starts at today. Its label is fetched from the same include so it can be
// emptied whenever a value is written.
WPDS2_txtDatePicker = setCustemEditTextDate(WPDS2_includeToDate, DateUtils.getCurrentDate("dd/MM/yyyy"));
		
		CETDL_txtDate2 =  (FontableTextView)WPDS2_includeToDate.findViewById(R.id.CETDL_txtDate);
		
			// Until-date code "4" fills in the product's date and disables the include, like the
			// period lock above.
			if (pikadonDepositeStart.getMutzar().getTaarich8TachanaKrovaTc().equals("4")) {
				CETDL_txtDate2.setText("");
				WPDS2_txtDatePicker.setText(pikadonDepositeStart.getMutzar().getTaarich8TachanaKrova());
				WPDS2_includeToDate.setEnabled(false);
			} 

			
			
			// MetegTkufa "1" starts in period mode; any other value, including the locking "4",
			// starts in until-date mode.
			if (pikadonDepositeStart.getMutzar().getMetegTkufa().equals("1")) {
				changePeriodButtonState(true);
			} else {
				changePeriodButtonState(false);
			}
			setRenewelNum();

			WPDS2_txtIntrestDepositTitle.setText(pikadonDepositeStart.getMutzar().getShemMutzar());

			// set Currency
			initCurrencySpinner(pikadonDepositeStart);
			// init Promoional Intrest
			
			initPromotionalInterest(pikadonDepositeStart);

			// The first payment code becomes the payment method. With no codes, paymentMethod
			// keeps whatever value it already held.
			if (pikadonDepositeStart.getKodeyTashlumRibit().size() > 0){
				SelectBean diplomatCode = pikadonDepositeStart.getKodeyTashlumRibit().iterator().next();
				paymentMethod = diplomatCode.getKey();
				}
			
		// Shows the start data's comments in the FYI layout, passing the step's scroll view along.
		initFyi(WPWS2_fyiLayout,pikadonDepositeStart.getCommentsList(),WPDS2_ScrollView);
		}
		
	}

	/**
	 * Empties the entered values, but only after initFieldsData has built the amount field. It
	 * calls setRenewelNum again, so the start data must still be stored. The date labels go back
	 * to the select_date text with empty values, while currency, promotional interest and the
	 * period/until-date mode keep their state.
	 */
	public void clearFileds() {
		if(WPDS2_depositAmountValue!=null){
			if (WPDS2_depositAmountKevaValue != null) {
				WPDS2_depositAmountKevaValue.setText("");
			}
			WPDS2_depositAmountValue.setText("");
			setRenewelNum();
			WPDS2_txtPeriodValue.setText("");
			CETDL_txtDate2.setText(getResources().getString(R.string.select_date));
			WPDS2_txtDatePicker.setText("");
			WPDS2_txtIntrestDepositTitle.setText("");
			CETDL_txtDate.setText(getResources().getString(R.string.select_date));
		WPDS2_txtDateValue.setText("");
		}
		
	}

	@Override
	public Context getContext() {
		log("getContext");
		return this.context;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public String getCoinCode() {
		// A non-null spinner selection overwrites coinCode. A null one returns coinCode as last
		// set, either the fallback from initCurrencySpinner or an earlier selection.
		if(WPDS2_spnCurrency.getSpinnerItemId()!=null){
			coinCode= WPDS2_spnCurrency.getSpinnerItemId();
		}
		return coinCode;
	}

	public String getKodZikuyRibit() {
		// Works like getCoinCode: a non-null promotional selection overwrites zikuiRibit, and
		// otherwise the last stored code is returned.
		if(WPDS2_spnPromotional.getSpinnerItemId()!=null){
			zikuiRibit= WPDS2_spnPromotional.getSpinnerItemId();
		}
		return zikuiRibit;
	}

	public String getPaymentMethod() {
		// Holds only the first payment code chosen in initFieldsData; nothing on this step changes
		// it.
		return paymentMethod;
	}


	public boolean isCurrencyNeeded() {
		// initCurrencySpinner hides this row when there are zero or one currency codes, so this
		// returns false in those cases.
		return WPDS2_layoutCurrencyName.getVisibility() != View.GONE;
	}

	public boolean isKodZikuyNeeded() {
		return WPDS2_layoutPromoitionalInterest.getVisibility() != View.GONE;
	}

	public boolean isPaymentMethodNeeded() {
		return WPDS2_layoutPaymentMethod != null && WPDS2_layoutPaymentMethod.getVisibility() != View.GONE;
	}

	public String getDepositAmount() {
		// Returns the raw text, untrimmed and unparsed, so an empty field gives an empty string.
		return (WPDS2_depositAmountValue.getText() != null) ? WPDS2_depositAmountValue.getText().toString() : "";
	}
	public String getDepositKevaAmount() {
		return (WPDS2_depositAmountKevaValue.getText() != null) ? WPDS2_depositAmountKevaValue.getText().toString() : "";
	}

	public String getNumOfRenewel() {
		// Returns "0" whenever the count row is hidden, whether by the switch or by
		// MisparChidushimTc "1", whatever text the field holds.
		return (WPDS2_NumOfRenwelValue.getText() != null && WPDS2_layoutNumOfRenwel.getVisibility() == View.VISIBLE) ?
				WPDS2_NumOfRenwelValue.getText().toString() : "0";
	}

	public String getDepositDate() {
		// Returns the date row's text as shown, in the dd/MM/yyyy form used for today's date.
		return (WPDS2_txtDateValue.getText() != null) ? WPDS2_txtDateValue.getText().toString() : "";
	}

	public boolean isPeriod() {
		return isPeriodBtn;
	}

	public String getPeriod() {
		// Returns "0" when the field is not built or is empty, so a period entry of "30" gives
		// "30" and a cleared field gives "0".
		return (WPDS2_txtPeriodValue != null)
				? ((WPDS2_txtPeriodValue.getText() != null && !WPDS2_txtPeriodValue.getText().toString().isEmpty()) ?
				WPDS2_txtPeriodValue.getText().toString() : "0")
				: "0";
	}

	public String getUntilDate() {
		// Returns the shown until date, which is either today, the product date or the user's
		// pick.
		return (WPDS2_txtDatePicker.getText() != null)
				? WPDS2_txtDatePicker.getText().toString()
				: "";
	}

	public String getSwitch() {
		// An off switch gives "1", which setRenewelNum maps back from KodChidushPikadon "1", so an
		// untouched switch returns "1" for such products and "2" for all others.
		return (getSwitchStatus()) ? "2" : "1";
	}
	
	
	/**
	 * More than one currency code fills the spinner with key/value pairs. Exactly one code stores
	 * its key in coinCode, and none stores "0"; in both of those cases the currency row is hidden.
	 */
	private void initCurrencySpinner(PikadonDepositMovilutStart list) {
		List<Pair<String, String>> arraySpinnerCurrency = new ArrayList<Pair<String, String>>();
		if(list.getKodeyMatbea().size() > 1){
			for (SelectBean code : list.getKodeyMatbea()) {
			Pair<String, String> i = new Pair<String, String>(code.getKey(),code.getValue());
				arraySpinnerCurrency.add(i);
			}
			WPDS2_spnCurrency.initSpinner(getActivity(),arraySpinnerCurrency,WPDS2_layoutCurrencyName);
		}else{
			if(list.getKodeyMatbea().size() == 1){
				SelectBean coinCodeP = list.getKodeyMatbea().iterator().next();
				coinCode = coinCodeP.getKey();
			}else{
				coinCode = "0";
			}
			
			WPDS2_layoutCurrencyName.setVisibility(View.GONE);
		}
	}
	/**
	 * Follows the currency pattern for promotional interest codes: several fill the spinner, one
	 * stores its key in zikuiRibit, none stores "0", and the last two cases hide the row.
	 */
	private void initPromotionalInterest(PikadonDepositMovilutStart list) {
		List<Pair<String, String>> arraySpinnerCurrency = new ArrayList<Pair<String, String>>();
		if(list.getKodeyZikuyRibit().size() > 1){
			for (SelectBean code : list.getKodeyZikuyRibit()) {
			Pair<String, String> i = new Pair<String, String>(code.getKey(),code.getValue());
				arraySpinnerCurrency.add(i);
			}
			WPDS2_spnPromotional.initSpinner(getActivity(),arraySpinnerCurrency,WPDS2_layoutPromoitionalInterest);
		}else{
			if(list.getKodeyZikuyRibit().size() == 1){
				SelectBean coinCodeP = list.getKodeyZikuyRibit().iterator().next();
				zikuiRibit = coinCodeP.getKey();
			}else{
				zikuiRibit = "0";
			}
			
			WPDS2_layoutPromoitionalInterest.setVisibility(View.GONE);
		}
	}

	private void openIntrest() {
		// Shows the interest panel and switches the button to its close label, keeping the label
		// in step with the panel.
		wzdp2_rlintrestDetails.setVisibility(View.VISIBLE);
		WPDS2_btnCheckIntrest.setText(getResources().getString(R.string.deposit_check_intrest_btn_close));
	}

	private void closeIntrest() {
		// Hides the interest panel and restores the check label, so the next tap of the button
		// asks the activity to check again.
		wzdp2_rlintrestDetails.setVisibility(View.GONE);
		WPDS2_btnCheckIntrest.setText(getResources().getString(R.string.deposit_check_intrest_btn));
	}

}
