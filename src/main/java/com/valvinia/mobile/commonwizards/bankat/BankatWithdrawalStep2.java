/*
 * Second withdrawal step, which collects a phone number as an area code plus a seven-character
 * number, and a date whose day, month and year are read back by fixed positions. initFieldsData
 * fills the area-code spinner from the start data and sets the initial number in a fixed order:
 * the default area code, then the first phone number in the data, then the data's own default if
 * it has one, each later value overriding the earlier. When more than one phone number is
 * available, a button opens a picker dialog whose choice is split the same way. initDatePicker
 * must run before the getTransfer methods, which read the field it creates.
 */
package com.valvinia.mobile.commonwizards.bankat;

import android.content.DialogInterface;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.scan.PickPhoneNumberDialog;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.AreaCodeItem;
import com.branotec.entities.transaction.BankatWithdrawalStart;

import java.util.ArrayList;
import java.util.List;

public class BankatWithdrawalStep2 extends AbstractWizardStep implements View.OnClickListener{

	/**
	 * Applied first in initFieldsData and overwritten whenever a phone number or a default is
	 * present.
	 */
	private final String DEFAULT_AREA_CODE = "050";
	
	
	private BankatWithdrawalStart data;

	private FontableTextView bw2_includeDate;
	private AutoResizeEditText bw2_includeNumber;
	
	
	private View bw2_layoutumber;
	private View  bw2_layoutDatePicker;
	private View bw2_layoutCellNumber;
	private List<Pair<String, String>> arraySpinnerAreaCodes;
	private List<String> arrayPhoneNumbers;
	private FontableButton bw2_chooseNumberBtn;
	private ScrollView bw2_ScrollView;
	private SpinnerButton bw2_spnBtnAreaCode;
	
	
	// ================================================================================================================
	// Public methods Functions - Inflate layout, Override and Implement the Interfaces methods
	// ================================================================================================================

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		View view = null;

		if (container != null) {


			view = inflater.inflate(R.layout.wzd_bankat_withdrawal_step2, container, false);

			 bw2_ScrollView=(ScrollView) view.findViewById(R.id.bw2_ScrollView);
			 bw2_chooseNumberBtn=(FontableButton) view.findViewById(R.id.bw2_chooseNumberBtn);
			 bw2_layoutDatePicker=view.findViewById(R.id.bw2_layoutDatePicker);
             // The description is the accessibility "choose" and "date" strings joined by a single
             // space.
             view.findViewById(R.id.bw2_layoutDatePicker).setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChoose() +" "+ UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getDate());
			 bw2_layoutumber=view.findViewById(R.id.bw2_layoutumber);
			 bw2_includeNumber=setCustemEditText(bw2_layoutumber, getResources().getString(R.string.step2_edit_text_cell), InputType.TYPE_CLASS_NUMBER, 7);
			 bw2_layoutCellNumber=view.findViewById(R.id.bw2_layoutCellNumber);
			 bw2_spnBtnAreaCode=(SpinnerButton)view.findViewById(R.id.bw2_spnBtnAreaCode);
             bw2_spnBtnAreaCode.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChoosePhonePrefix());
			 
			 bw2_chooseNumberBtn.setOnClickListener(this);
			
			
		}

		return view;
	}

	
	
	/**
	 * Set the date on step2 of the bankat
	 * date to show by default on the custemEditText
	 */
	public void initDatePicker(String birthDate)
	{
		bw2_includeDate = setCustemEditTextDate(bw2_layoutDatePicker,birthDate,getString(R.string.bw1_choose_date));
		bw2_includeDate.setText(birthDate);
		// The inherited CETDL_txtDate text is cleared, while bw2_includeDate keeps the given date.
		CETDL_txtDate.setText("");
	}

	/**
	 * Init step2 fields from the data that received on the transaction
	 */
	public void initFieldsData(BankatWithdrawalStart data) {
		this.data=data;
		// Runs after this.data is assigned, because initAreaCodesSpinner reads the area codes from
		// that field.
		initAreaCodesSpinner();
		
		bw2_spnBtnAreaCode.setSpinnerItemValue(DEFAULT_AREA_CODE);
		
		
		arrayPhoneNumbers=data.getPhoneNumbers();
		// A null list is treated as empty, so the size checks below always run on a list.
		if (arrayPhoneNumbers==null)
		{
				arrayPhoneNumbers=new ArrayList<String>();
		}
		
		
		if (arrayPhoneNumbers.size()==0)
		{
			bw2_chooseNumberBtn.setVisibility(View.GONE);
		}
		else if (arrayPhoneNumbers.size()>=1)
		{
			bw2_chooseNumberBtn.setVisibility(View.GONE);
			String phoneNumber=arrayPhoneNumbers.get(0).replace("-", "");
			String areaCode=phoneNumber.substring(0,3);
			String Number=phoneNumber.substring(3,10);
	    	bw2_spnBtnAreaCode.setSpinnerItemValue(areaCode);
	    	bw2_includeNumber.setText(Number);
		}
		
		if (arrayPhoneNumbers.size()>1)
		{
			bw2_chooseNumberBtn.setVisibility(View.VISIBLE);
		}
		
		
		// A default in the data wins over the first listed number because it is applied last.
		if (data.getHasDefault())
		{
			bw2_spnBtnAreaCode.setSpinnerItemValue(data.getDefaultAreaCode());
			bw2_includeNumber.setText(data.getDefaultTelephone());
		}
	}

	private void initAreaCodesSpinner() {
		arraySpinnerAreaCodes = new ArrayList<Pair<String,String>>();
		// Each code serves as both the key and the display text of its spinner pair.
		for (AreaCodeItem code: data.getAreaCodeItemList()){
			Pair<String,String> pair= new Pair<String, String>(code.getCode(),code.getCode());
			arraySpinnerAreaCodes.add(pair);
		}
		
		bw2_spnBtnAreaCode.initSpinner(getActivity(), arraySpinnerAreaCodes, bw2_layoutCellNumber);
		
	}

	public String getAreaCode()
	{
		return bw2_spnBtnAreaCode.getText().toString();	
	}
	
	public String getCellphone()
	{
		return bw2_includeNumber.getText().toString();
	}
	
	public String getTransferDay() {
		log("getTransferToBirthDay");
		
		// An empty date gives null for the day, the month and the year alike. Otherwise characters
		// 0-1 are the day, 3-4 the month and 6-9 the year, so the text needs one separator
		// character between the parts.
		if (bw2_includeDate.getText().length()<=0)
		{
			return null;
		}
		else
		{
			return bw2_includeDate.getText().toString().substring(0, 2);
		}
	}

	public String getTransferMonth() {
		log("getTransferToBirthMonth");
		if (bw2_includeDate.getText().length()<=0)
		{
			return null;
		}
		else
		{
			return bw2_includeDate.getText().toString().substring(3, 5);
		}
	}

	public String getTransferYear() {
		log("getTransferToBirthYear");
		if (bw2_includeDate.getText().length()<=0)
		{
			return null;
		}
		else
		{
			return bw2_includeDate.getText().toString().substring(6, 10);
		}
	}
	
	
	
	
	
	private void openPickPhoneNumberDialog() 
	{ 
		log("openPickPhoneNumberDialog"); 
		PickPhoneNumberDialog pickPhoneNumberDialog = new PickPhoneNumberDialog(getActivity(), R.style.full_screen_dialog_with_animation, arrayPhoneNumbers); 

		pickPhoneNumberDialog.setOnDismissListener(new DialogInterface.OnDismissListener() { 
			@Override
			 public void onDismiss(DialogInterface dialog) { 
					log("onDismiss"); 
					String phoneNumberItem = ((PickPhoneNumberDialog) dialog).getSelectedPhoneNumbers(); 
					// A null choice leaves the current area code and number unchanged.
					if (phoneNumberItem != null) { 
						log("PHONE selected:" + phoneNumberItem); 
						String contactNumber=phoneNumberItem;
						contactNumber=contactNumber.replace("-", "");
						// Split the same way as in initFieldsData: dashes removed, three
						// characters of area code, then seven of number.
						String areacode=contactNumber.substring(0, 3);
						String number=contactNumber.substring(3, 10);
						
						log("areacode="+areacode); 
						log("number="+number); 
						
						bw2_includeNumber.setText(number);
						bw2_spnBtnAreaCode.setSpinnerItemValue(areacode);
						// Runs after the new text is set, so the resize works on the chosen
						// number.
						bw2_includeNumber.resizeText();
					} 
				} 
			});
		pickPhoneNumberDialog.show(); 
	} 

	@Override 
	public void onClick(View view) 
	{ 
		if (view.getId() == R.id.bw2_chooseNumberBtn) 
		{ 
			openPickPhoneNumberDialog(); 
		} 
	}



	public void setHighAmount(boolean isHighAmount) {
		// INVISIBLE hides the form in high-amount mode but keeps its space in the layout.
		bw2_ScrollView.setVisibility(isHighAmount?View.INVISIBLE:View.VISIBLE);
	}

	

}
