/*
 * Shows the entered withdrawal details for confirmation. onCreateViewInit inflates one of two
 * layouts and looks up the value views and optional rows. initFieldsData, called afterwards, fills
 * them from a confirm object plus the session's selected account, shows either the ID row or the
 * passport row by ID type, hides the comment row when the comment is empty, and passes the
 * commission data to the inherited initCommission.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.MeshihaLeloKartisConfirm;

/**
 * Cash withdrawal wizard step: confirmation of the entered details.
 * 
 */
public class CashWithdrawalOtherStep4 extends AbstractWizardStep implements DialogInterface.OnDismissListener 
{	

	private AutoResizeTextView CWOS4_txtAmountValue;
	private AutoResizeTextView CWOS4_txtToValue;
	private AutoResizeTextView CWOS4_txtCellNumberValue;
	private AutoResizeTextView CWOS4_txtDateValue;
	private AutoResizeTextView CWOS4_txtCommentValue;
	private AutoResizeTextView CWOS4_txtFromValue;
	private AutoResizeTextView CWOS4_txtBalanceValue;
	private AutoResizeTextView CWOS4_txtSentToValue;
	private AutoResizeTextView CWOS4_txtIdNumberValue;
	private AutoResizeTextView CWOS4_txtPassportNumberValue;
	private AutoResizeTextView CWOS4_txtCountryValue;
	/**
	 * Rows toggled in initFieldsData: the ID row, the passport-and-country row, and the comment
	 * row.
	 */
	private RelativeLayout CWOS4_layoutIdNumber;
	private RelativeLayout CWOS4_layoutPassword;
	private RelativeLayout CWOS4_layoutInerrComment;
	/**
	 * Container handed to the inherited initCommission together with the scroll view.
	 */
	private View CWOS4_layoutAmala;
	private ScrollView CWOS4_ScrollView;
	private boolean isFirstTime;
		
	public CashWithdrawalOtherStep4()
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
			view = inflater.inflate(R.layout.cash_withdrawal_other_step_4_beonline,container, false);
		}else{
			view = inflater.inflate(R.layout.cash_withdrawal_other_step_4,container, false);
		}
		
		CWOS4_txtAmountValue = (AutoResizeTextView)view.findViewById(R.id.CWOS4_txtAmountValue);
		CWOS4_txtToValue = (AutoResizeTextView)view.findViewById(R.id.CWOS4_txtToValue);
		CWOS4_txtCellNumberValue = (AutoResizeTextView)view.findViewById(R.id.CWOS4_txtCellNumberValue);
		CWOS4_txtIdNumberValue = (AutoResizeTextView)view.findViewById(R.id.CWOS4_txtIdNumberValue);
		CWOS4_txtDateValue = (AutoResizeTextView)view.findViewById(R.id.CWOS4_txtDateValue);
		CWOS4_txtCommentValue = (AutoResizeTextView)view.findViewById(R.id.CWOS4_txtCommentValue);
		CWOS4_txtFromValue = (AutoResizeTextView)view.findViewById(R.id.CWOS4_txtFromValue);
		CWOS4_txtBalanceValue = (AutoResizeTextView)view.findViewById(R.id.CWOS4_txtBalanceValue);
		CWOS4_txtSentToValue = (AutoResizeTextView)view.findViewById(R.id.CWOS4_txtSentToValue);
		CWOS4_layoutAmala = view.findViewById(R.id.CWOS4_layoutAmala);
		CWOS4_ScrollView = (ScrollView)view.findViewById(R.id.CWOS4_ScrollView);
		CWOS4_txtPassportNumberValue = (AutoResizeTextView)view.findViewById(R.id.CWOS4_txtPassportNumberValue);
		CWOS4_txtCountryValue = (AutoResizeTextView)view.findViewById(R.id.CWOS4_txtCountryValue);
    	CWOS4_layoutIdNumber = (RelativeLayout)view.findViewById(R.id.CWOS4_layoutIdNumber);
    	CWOS4_layoutPassword = (RelativeLayout)view.findViewById(R.id.CWOS4_layoutPassword);
    	CWOS4_layoutInerrComment = (RelativeLayout)view.findViewById(R.id.CWOS4_layoutInerrComment);
    	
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
    
    
	public void initFieldsData(MeshihaLeloKartisConfirm meshihaLeloKartisConfirm)
    {
    	log("initFieldsData");
    	   	
    	// Each value is shown as the confirm object returns it, with no formatting here.
    	CWOS4_txtAmountValue.setText(meshihaLeloKartisConfirm.getAmount());
    	CWOS4_txtToValue.setText(meshihaLeloKartisConfirm.getRecieverName());
    	CWOS4_txtCellNumberValue.setText(meshihaLeloKartisConfirm.getRecieverCelularNumber());
    	CWOS4_txtDateValue.setText(meshihaLeloKartisConfirm.getBirthDate());
    	CWOS4_txtCommentValue.setText(meshihaLeloKartisConfirm.getComment());
    	// The source account comes from the user session, not from the confirm object.
    	CWOS4_txtFromValue.setText(getUserSessionData().getSelectedAccountNumber());
    	CWOS4_txtBalanceValue.setText(meshihaLeloKartisConfirm.getBalance());   	
    	CWOS4_txtSentToValue.setText(meshihaLeloKartisConfirm.getApprovalCelularNumber());
    	
    	// "1" is an ID number, "2" a passport with its country
    	if (meshihaLeloKartisConfirm.getIdType().equals("1")) 
    	{
    		// getIdType() must be non-null, or equals throws; for "1" the ID row is shown and the
    		// passport row hidden.
    		CWOS4_txtIdNumberValue.setText(meshihaLeloKartisConfirm.getIdMutav());
    		CWOS4_layoutIdNumber.setVisibility(View.VISIBLE);
    		CWOS4_layoutPassword.setVisibility(View.GONE);
		}
    	else if (meshihaLeloKartisConfirm.getIdType().equals("2"))
		{
    		// getIdMutav() fills the passport field here instead of the ID field. Any type other
    		// than "1" or "2" changes neither row, so both keep their earlier visibility and text.
    		CWOS4_txtPassportNumberValue.setText(meshihaLeloKartisConfirm.getIdMutav());
    		CWOS4_txtCountryValue.setText(meshihaLeloKartisConfirm.getStateName());
    		CWOS4_layoutIdNumber.setVisibility(View.GONE);
    		CWOS4_layoutPassword.setVisibility(View.VISIBLE);
		}
    	
    	// An empty comment hides the whole comment row; getComment() must be non-null, since its
    	// length is read.
    	if (meshihaLeloKartisConfirm.getComment().length() > 0) 
    	{
    		CWOS4_layoutInerrComment.setVisibility(View.VISIBLE);
		}
    	else 
    	{
    		CWOS4_layoutInerrComment.setVisibility(View.GONE);
		}
		
		// Commission data goes to the inherited initCommission with the layout to fill and the
		// scroll view; how it is rendered is decided there.
		initCommission(CWOS4_layoutAmala, meshihaLeloKartisConfirm.getAmala(), meshihaLeloKartisConfirm.getAmalaAmount(), meshihaLeloKartisConfirm.getAmalaDetails(), CWOS4_ScrollView);
    }
    
    
}
