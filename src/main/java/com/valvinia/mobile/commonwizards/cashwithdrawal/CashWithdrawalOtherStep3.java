/*
 * Collects an area code and a cell number for the recipient. onCreateViewInit inflates one of two
 * layouts and sets up the number field, the accessibility descriptions and the spinner font.
 * initFieldsData must follow, because it stores the start object and attaches a one-shot global
 * layout listener to the scroll view that fills the area code spinner, hands it the default code
 * and focuses the number field. The two getters read the typed number and the chosen code back for
 * the wizard.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.AreaCodeItem;
import com.branotec.entities.transaction.MeshihaLeloKartisStart;

import java.util.ArrayList;
import java.util.List;

/**
 * Cash withdrawal wizard step: entering the recipient's cell number.
 * 
 */
public class CashWithdrawalOtherStep3 extends AbstractWizardStep implements DialogInterface.OnDismissListener 
{	
	private SpinnerButton CWOS3_spnBtnAreaCode;
	private AutoResizeEditText CWOS3_txtCellNumberValue;
	private MeshihaLeloKartisStart meshihaLeloKartisStart;
	private ScrollView CWOS3_ScrollView;
	private boolean isFirstTime;
	private Context context;
	private Typeface tfCountryNotSelected;
	private RelativeLayout CWOS3_layoutCellNumber;
	/**
	 * Passed to setSpinnerItemId once the spinner list has been filled.
	 */
	private final String DEFAULT_AREA_CODE = "050";
	private View CWOS3_includeNumber;
		
	public CashWithdrawalOtherStep3()
	{
	}
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container)
	{
		log("onCreateView");
		if (container == null) {
            return null;
        }
			
		View view = null;
		if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID) ){
			view = inflater.inflate(R.layout.cash_withdrawal_other_step_3_beonline,container, false);
		}else{
			view = inflater.inflate(R.layout.cash_withdrawal_other_step_3,container, false);
		}
		CWOS3_includeNumber = view.findViewById(R.id.CWOS3_includeNumber);
    	CWOS3_txtCellNumberValue = setCustemEditText(CWOS3_includeNumber,getResources().getString(R.string.cell_number),InputType.TYPE_CLASS_NUMBER,7);
    	// The include's inner CETTL_txtValue field is looked up here to set its spoken
    	// description: the cell_number string and message_4 joined by a period.
    	AutoResizeEditText cellNumberTxt = (AutoResizeEditText) CWOS3_includeNumber.findViewById(R.id.CETTL_txtValue);
		String contentDescription = getResources().getString(R.string.cell_number) + "." + getString(R.string.message_4);
    	cellNumberTxt.setContentDescription(contentDescription);
		
    	CWOS3_spnBtnAreaCode = (SpinnerButton) view.findViewById(R.id.CWOS3_spnBtnAreaCode);
    	CWOS3_layoutCellNumber = (RelativeLayout) view.findViewById(R.id.CWOS3_layoutCellNumber);
    	// The row holding the number gets its description from the session's accessibility strings
    	// and is also handed to initSpinner.
    	CWOS3_layoutCellNumber.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChoosePhonePrefix());
    	tfCountryNotSelected = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/BranotecM.TTF");
    	CWOS3_spnBtnAreaCode.setTypeface(tfCountryNotSelected);
    	CWOS3_ScrollView = (ScrollView) view.findViewById(R.id.CWOS3_ScrollView);
    	
    	context = inflater.getContext();
    	
		// Reset on every view creation so the next layout listener added by initFieldsData fills
		// the spinner again.
		isFirstTime = true;
					
		return view;
	}
	
	
	public void onDismiss(DialogInterface dialog)
	{
		log("onDismiss");
	}

		
    @Override
    public void onReenterStep()
    {
    	log("onReenterStep");
    }
    
    
    @Override
    public boolean onFinishStep()
    {
    	log("onFinishStep");
    	return true;
    }	    
    
    
	public void initFieldsData(MeshihaLeloKartisStart meshihaLeloKartisStart)
    {
    	log("initFieldsData");
    	// onCreateViewInit must have run first, since the scroll view's tree observer is used
    	// right away.
    	this.meshihaLeloKartisStart = meshihaLeloKartisStart;
    	final ViewTreeObserver viewTreeObserver = CWOS3_ScrollView.getViewTreeObserver();
		
    	// The area code spinner is filled once, after the first layout pass
    	viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
		{
			@Override
			public void onGlobalLayout() 
			{
				log("onGlobalLayout");
				
				// Only the first layout after view creation fills the spinner; a listener added by
				// a later initFieldsData call, with no new view, just removes itself. The list
				// comes from the start object stored on the instance when the layout fires.
				if (isFirstTime == true) 
				{
					List<Pair<String, String>> arraySpinnerAreaCodes = new ArrayList<Pair<String,String>>();
					
					log("initFieldsData3");
					
					for(AreaCodeItem areaCodeObj : CashWithdrawalOtherStep3.this.meshihaLeloKartisStart.getAreaCodeItemList())
					{
						// Both halves of each pair hold the same area code.
						Pair<String, String> areaCodePair = new Pair<String, String>(areaCodeObj.getCode(), areaCodeObj.getCode());
						arraySpinnerAreaCodes.add(areaCodePair);
					}
					
					log("initFieldsData4");
					CWOS3_spnBtnAreaCode.initSpinner(context, arraySpinnerAreaCodes, CWOS3_layoutCellNumber);
					
					getResources();
					CWOS3_spnBtnAreaCode.setSpinnerItemId(DEFAULT_AREA_CODE);
					CWOS3_txtCellNumberValue.requestFocus();
					isFirstTime = false;
				}
				
				// Removed after its first call whether or not it filled the spinner, so each
				// listener runs at most once.
				ViewUtils.removeOnGlobalLayoutListener(CWOS3_ScrollView, this);
			}
		});
    }
    
    public String getTransferFromTelephon()
    {
    	// Returns the number exactly as typed, with no formatting or validation here.
    	return CWOS3_txtCellNumberValue.getText().toString();
    }
    
    
    public String getTransferFromKidomet()
    {
    	// The chosen area code, read as the spinner's item id.
    	return CWOS3_spnBtnAreaCode.getSpinnerItemId();
    }
    
}
