/*
 * Shows the first deposit step: the daily-rate and current balances, the account number, an amount
 * field and a date field, all filled from a PeriDepositMovilutStart. As in the list step,
 * initFieldsData keeps the data in retrievedData when the views are not built yet, and
 * onViewCreated applies it once they are. The wizard reads the entry back through getAmount and
 * getDateForDeposit. An OutOfMemoryError while setting up the view ends the session and closes the
 * app.
 */
package com.valvinia.commonbankappservices.dailyrate;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.movilut.PeriDepositMovilutStart;

/**
 * 
 * <p>
 * Step 1 of the daily rate deposit wizard.<br>
 * Shows the balances and lets the user enter the deposit amount and date.
 * 
 */
public class DailyRateDepositStep1 extends AbstractWizardStep implements DialogInterface.OnDismissListener {

	/**
	 * Tag for the error log written when onViewCreated runs out of memory.
	 */
	private final String TAG = "DailyRateDepositStep1";
	private FontableTextView DRDS1_txtDate,DRDS1_txtDateValue;
	private AutoResizeEditText DRDS1_txtAmountForDeposit;
	private AutoResizeTextView DRDS1_txtBalanceDayilyRate, DRDS1_txtBalanceCurrent, DRDS1_txtAccount;
	private ScrollView DRDS1_ScrollView;
	private View DRDS1_includeAmount, DRDS1_includeDate, DRDS1_fyiLayout;
	/**
	 * Date from the data, used to build the date field.
	 */
	private String currentDateForDeposit;
	/**
	 * Data kept until the views exist; onViewCreated applies it with isFromEditData false, so a
	 * stored amount is not restored on that path.
	 */
	private PeriDepositMovilutStart retrievedData = null;
	private TextView infoViewText;
	private boolean isFirstTime;

	@Override
	public View onCreateViewInit( LayoutInflater inflater ,ViewGroup container ) {
		View view = null;

		log( "onCreateView" );
		if(container==null){
			return null;
		}

		view = inflater.inflate( R.layout.daily_rate_diposit_step_1 , container , false );

		DRDS1_txtBalanceDayilyRate = (AutoResizeTextView) view.findViewById( R.id.DRDS1_txtBalanceDayilyRate );
		DRDS1_txtBalanceCurrent = (AutoResizeTextView) view.findViewById( R.id.DRDS1_txtBalanceCurrent );
		DRDS1_txtAccount = (AutoResizeTextView) view.findViewById( R.id.DRDS1_txtAccount );
		DRDS1_fyiLayout = view.findViewById( R.id.DRDS1_fyiLayout );
		DRDS1_ScrollView = (ScrollView) view.findViewById( R.id.DRDS1_ScrollView );

		DRDS1_includeAmount = view.findViewById( R.id.DRDS1_includeAmount );
		// Amount field built by setCustemEditText in the amount include, with the deposit label
		// and decimal input.
		DRDS1_txtAmountForDeposit = setCustemEditText( DRDS1_includeAmount, getResources().getString( R.string.amount_for_deposit ), InputType.TYPE_NUMBER_FLAG_DECIMAL, 9 );

		DRDS1_includeDate = view.findViewById( R.id.DRDS1_includeDate );
		infoViewText = (TextView) view.findViewById(R.id.DRDS1_txtAmount);
		// Marks infoViewText as the accessibility label of the date include.
		ViewCompat.setLabelFor(infoViewText, R.id.DRDS1_includeDate);
		DRDS1_txtDate = (FontableTextView) DRDS1_includeDate.findViewById( R.id.CETDL_txtDate );
		isFirstTime = true;
		// The asterisk's spoken description comes from the session's accessibility strings.
		view.findViewById( R.id.DRDS1_asterisk ).setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getAsterisk());

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keep the amount label from taking focus
		infoViewText.setFocusable(false);
		infoViewText.setFocusableInTouchMode(false);
	}

	@Override
	public void onViewCreated( View view , Bundle savedInstanceState ) {
		try
		{
			log( "onViewCreated" );
			super.onViewCreated(view,savedInstanceState);
			// Applies data given to initFieldsData before the views were created.
			if ( retrievedData != null ) {
				initFieldsData( retrievedData, false );
			}
		}
		catch (OutOfMemoryError er)
		{
			// Running out of memory here ends the session. The flags are set first: logged out,
			// after-login, and show the general error. Then the app closes. The activity must be a
			// BranotecActivity.
			LogUtils.e(TAG, "OutOfMemoryError", er);
			((BranotecActivity) getActivity()).getUserSessionData().setLoggedIn( false );
			((BranotecActivity) getActivity()).getUserSessionData().setAfterLogin( true );
			((BranotecActivity) getActivity()).getUserSessionData().setShowGeneralException( true );
			((BranotecActivity) getActivity()).getNavigator().closeApplication(getActivity(), true, true);
		}
	}

	@Override
	public void onReenterStep() {
		//Empty method

	}

	@Override
	public boolean onFinishStep() {
		boolean isSuccess = true;
		log( "onFinishStep" );
		
		return isSuccess;
	}

	/**
	 * 
	 * <p>
	 * Fills the step's fields, or keeps the data until the views exist.
	 *
	 * @param data
	 * @param isFromEditData whether to restore the previously entered amount.
	 */
	public void initFieldsData( PeriDepositMovilutStart data , boolean isFromEditData ) {
		log( "initFieldsData" );
		
		// A null amount include means onCreateViewInit has not run yet, so the data is only
		// stored.
		if(DRDS1_includeAmount == null ){
			retrievedData = data;
		}else{
			
			DRDS1_includeAmount.findViewById(R.id.CETTL_txtValue).setContentDescription(getString(R.string.insert_deposit_amount));
			currentDateForDeposit = data.getTaarich8Nechonout();
			// The date value field is created here, so setDateForDeposit needs a call that reached
			// this branch first, while getDateForDeposit checks for null.
			DRDS1_txtDateValue = setCustemEditTextDate( DRDS1_includeDate  ,currentDateForDeposit );
			DRDS1_txtDateValue.setText( data.getTaarich8Nechonout() );
			DRDS1_txtBalanceDayilyRate.setText( data.getSchumYitratPeriFormatted() );
			DRDS1_txtBalanceCurrent.setText( data.getYitraAdkanit() );
			DRDS1_txtAccount.setText( getUserSessionData().getSelectedAccountNumber() );
			// The date label inside the include is cleared; the date itself goes into
			// DRDS1_txtDateValue.
			DRDS1_txtDate.setText( "" );
			
			// FYI comments are attached with the scroll view passed along.
			initFyi( DRDS1_fyiLayout , data.getCommentsList() , DRDS1_ScrollView );
			
			if(isFromEditData) {
				String amount = data.getSchumHafkada();
				setAmount(amount);
			} else {
				// A new entry starts with an empty amount field.
				setAmount("");
			}
		}
	}

	/**
	 * 
	 * <p>
	 * get the chosen date from the EditText field.
	 *
	 * @return
	 */
	public String getDateForDeposit() {
		log( "getDateForDeposit" );
		String retVal = "";
		if ( DRDS1_txtDateValue != null && DRDS1_txtDateValue.getText() != null ) {
			// Returns the shown date reformatted as yyyyMMdd by DateUtils, or "" while the date
			// field is missing or has no text.
			retVal = DateUtils.formatDate( DRDS1_txtDateValue.getText().toString() , "yyyyMMdd" );
		}
		return retVal;
	}
	
	/**
	 * 
	 * <p>
	 *
	 * @param amount
	 */
	public void setAmount(String amount) {
		log( "setAmount" );
		if ( amount != null ) {
			// Strips the currency sign string and trims; an amount of the sign followed by "
			// 150.00" becomes "150.00". Any value starting with "0.00", "0.00" itself included,
			// leaves the field empty, and a null amount leaves it unchanged.
			amount = amount.replace( getString( R.string.nis_sign ) , "" ).trim();
			amount=amount.startsWith("0.00")?"":amount;
			DRDS1_txtAmountForDeposit.setText( amount );
		}
	}
	
	/**
	 * 
	 * <p>
	 *
	 * @param date
	 */
	public void setDateForDeposit(String date) {
		log( "setDateForDeposit" );
		DRDS1_txtDateValue.setText( date );
	}

	public String getAmount() {
		log( "getAmount" );
		// Returns the raw text as typed, with no parsing or checks.
		return DRDS1_txtAmountForDeposit.getText().toString();
	}
}
