/*
 * Drives a wizard step collecting two phone numbers, each made of an area code picked from a
 * spinner and a number typed into an edit field, and shows the order's comments when there are
 * any. onCreateViewInit builds the views and, if data was stored earlier, fills them at once;
 * otherwise initFieldsData does the filling, so either call order ends in the same state.
 * fieldsInitialized limits the filling to once per created view.
 */
package com.valvinia.mobile.commonwizards.exchange;

import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.MatachOrderConfirm;

import java.util.ArrayList;
import java.util.List;

public class ExchangeCurrencyStep3 extends AbstractWizardStep {

	private ScrollView exc3_ScrollView;
	private View exc3_layoutNumber;
	private View exc3_layoutNumberMutav;
	private AutoResizeEditText exc3_includeNumber;
	private AutoResizeEditText exc3_includeNumberMutav;
	private View exc3_layoutCellNumber;
	private View exc3_layoutCellNumberMutav;
	private View exc3_fyiLayout;

	/**
	 * Set true once the views are filled and reset in onCreateViewInit, so each newly inflated
	 * view is filled exactly once.
	 */
	private boolean fieldsInitialized = false;

	private MatachOrderConfirm data;
	private SpinnerButton exc3_spnBtnAreaCode;
	private SpinnerButton exc3_spnBtnAreaCodeMutav;

	@Override
	public View onCreateViewInit(final LayoutInflater inflater, final ViewGroup container) {
		log("onCreateView"); //$NON-NLS-1$
		View v = null;

		if (container != null) {

			v = inflater.inflate(R.layout.wzd_exchange_currency_step3, container, false);

			exc3_layoutNumber = v.findViewById(R.id.exc3_layoutNumber);
			exc3_includeNumber = setCustemEditText(exc3_layoutNumber,
				"", 
				InputType.TYPE_NUMBER_FLAG_DECIMAL, 
				7,
				getResources().getString(R.string.exc3_cell_order_lable),
				180.0);
			exc3_layoutCellNumber = v.findViewById(R.id.exc3_layoutCellNumber);
			
			exc3_spnBtnAreaCode = (SpinnerButton) v.findViewById(R.id.exc3_spnBtnAreaCode);
			exc3_spnBtnAreaCode.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChoosePhonePrefix());

			exc3_layoutNumberMutav = v.findViewById(R.id.exc3_layoutNumberMutav);
			exc3_includeNumberMutav = setCustemEditText(exc3_layoutNumberMutav,
					"",
					InputType.TYPE_NUMBER_FLAG_DECIMAL,
					7,
					getResources().getString(R.string.exc3_cell_reciever_lable),
					180.0);
			exc3_layoutCellNumberMutav = v.findViewById(R.id.exc3_layoutCellNumberMutav);

			exc3_spnBtnAreaCodeMutav = (SpinnerButton) v.findViewById(R.id.exc3_spnBtnAreaCodeMutav);
			exc3_spnBtnAreaCodeMutav.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChoosePhonePrefix());

			exc3_fyiLayout = v.findViewById(R.id.exc3_fyiLayout);
			
			exc3_ScrollView = (ScrollView) v.findViewById(R.id.exc3_ScrollView);

			// Reset before the fill below so data stored by an earlier initFieldsData call, made
			// before this view existed, is applied to it.
			fieldsInitialized = false;
			if(data!=null)
				initFieldsData(data);
		}

		return v;
	}


	public void initFieldsData(MatachOrderConfirm data) {
		// Runs once per created view. Later calls on the same view are ignored and keep the first
		// data; calls before the view exists only store the data.
		if(!fieldsInitialized){
			this.data = data;
			if (exc3_spnBtnAreaCodeMutav == null)
				return;

			initAreaCodesSpinner();
			
			exc3_includeNumber.setText("");
			exc3_includeNumberMutav.setText("");

			// The comments block is set up only for a non-null, non-empty string; otherwise
			// exc3_fyiLayout is left as the layout defines it.
			if (data.getComments()!=null && data.getComments().length() != 0){
				initFyi(exc3_fyiLayout,data.getComments(),exc3_ScrollView);
			}
			fieldsInitialized = true;
		}
	}

	/**
	 * Each area code serves as both id and text, and one list feeds both spinners, each tied to
	 * its own cell-number layout; an empty dialing-area list makes get(0) throw.
	 */
	private void initAreaCodesSpinner(){
		List<Pair<String, String>> arraySpinnerAreaCodes = new ArrayList<Pair<String, String>>();
		for (String code : data.getDialingAreaList()){

			Pair<String, String> pair = new Pair<String, String>(code, code);
			arraySpinnerAreaCodes.add(pair);
		}	
		exc3_spnBtnAreaCode.initSpinner(getActivity(), arraySpinnerAreaCodes, exc3_layoutCellNumber);
		exc3_spnBtnAreaCode.setSpinnerItemId(arraySpinnerAreaCodes.get(0).first);

		exc3_spnBtnAreaCodeMutav.initSpinner(getActivity(), arraySpinnerAreaCodes, exc3_layoutCellNumberMutav);
		exc3_spnBtnAreaCodeMutav.setSpinnerItemId(arraySpinnerAreaCodes.get(0).first);
	}

	/**
	 * Like the other getters, reads its view without a null check, so it must only be called once
	 * the view is created.
	 */
	public String getCellular()
	{
		return exc3_includeNumber.getText()!=null?exc3_includeNumber.getText().toString():"";
	}

	public String getCelularMazmin()
	{
		return exc3_includeNumberMutav.getText()!=null?exc3_includeNumberMutav.getText().toString():"";
	}
	
	/**
	 * Returns the spinner's text rather than its item id.
	 */
	public String getKidomet()
	{
		return exc3_spnBtnAreaCode.getText()!=null?exc3_spnBtnAreaCode.getText().toString():"";
	}

	public String getKidometMazmin()
	{
		return exc3_spnBtnAreaCodeMutav.getText()!=null?exc3_spnBtnAreaCodeMutav.getText().toString():"";
	}
	
	/**
	 * Empties both number fields only; area codes stay selected and fieldsInitialized stays true,
	 * so a later initFieldsData call on this view does nothing.
	 */
	public void ClearScreen()
	{
		exc3_includeNumber.setText("");
		exc3_includeNumberMutav.setText("");
		
	}
}
