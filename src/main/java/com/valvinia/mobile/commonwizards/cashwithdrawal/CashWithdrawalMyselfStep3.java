/*
 * Confirmation step that shows the withdrawal details from MeshihaLeloKartisMyAccntConfirm.
 * onCreateViewInit binds the text views and layouts, and initFieldsData fills them, so it needs a
 * view that was inflated first. The source account comes from the user session, not from the data
 * object. The comment row is shown only when there is a comment, and the commission section is
 * handed to the inherited initCommission.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.MeshihaLeloKartisMyAccntConfirm;

public class CashWithdrawalMyselfStep3 extends AbstractWizardStep implements DialogInterface.OnDismissListener {
	
	private AutoResizeTextView CWMS3_txtToValue, CWMS3_txtCellNumberValue, CWMS3_txtDateValue,CWMS3_txtFromValue;
	private AutoResizeTextView CWMS3_txtAmountValue,CWMS3_txtBalanceValue, CWMS3_txtCommentValue;
	private boolean isFirstTime;
	private View CWMS3_layoutAmala;
	private ScrollView CWMS3_ScrollView;
	private RelativeLayout CWMS3_layoutInerrComment;
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View v;
		// With no container no views are bound, and a later initFieldsData call would fail on the
		// null fields.
		if(container == null){
			v = null;
		}else{
			v = inflater.inflate(R.layout.cash_withdrawal_myself_step_3, container, false);
			
			CWMS3_txtAmountValue = (AutoResizeTextView) v.findViewById(R.id.CWMS3_txtAmountValue);
			CWMS3_txtToValue = (AutoResizeTextView) v.findViewById(R.id.CWMS3_txtToValue);
			CWMS3_txtCellNumberValue = (AutoResizeTextView) v.findViewById(R.id.CWMS3_txtCellNumberValue);
			CWMS3_txtDateValue = (AutoResizeTextView) v.findViewById(R.id.CWMS3_txtDateValue);
			CWMS3_txtCommentValue = (AutoResizeTextView) v.findViewById(R.id.CWMS3_txtCommentValue);
			CWMS3_txtFromValue = (AutoResizeTextView) v.findViewById(R.id.CWMS3_txtFromValue);
			CWMS3_txtBalanceValue = (AutoResizeTextView) v.findViewById(R.id.CWMS3_txtBalanceValue);
			CWMS3_layoutAmala = v.findViewById(R.id.CWMS3_layoutAmala);
			CWMS3_ScrollView = (ScrollView)v.findViewById(R.id.CWMS3_ScrollView);
			CWMS3_layoutInerrComment =(RelativeLayout)v. findViewById(R.id.CWMS3_layoutInerrComment);

			isFirstTime = true;
		}
		return v;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		log("onDismiss");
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
	 * Precondition: onCreateViewInit has run with a non-null container so every view field is set.
	 */
	public void initFieldsData(MeshihaLeloKartisMyAccntConfirm data) {
	    log("initFieldsData");
		CWMS3_txtAmountValue.setText(data.getAmount());
		CWMS3_txtToValue.setText(data.getRecieverName());
		CWMS3_txtCellNumberValue.setText(data.getRecieverCelularNumber());
		CWMS3_txtDateValue.setText(data.getBirthDate());
		// The source account is read from the user session.
		CWMS3_txtFromValue.setText(getUserSessionData().getSelectedAccountNumber());
		CWMS3_txtBalanceValue.setText(data.getBalance());
		// getComment must not return null because its length is read; an empty comment hides the
		// row with GONE so it takes no space.
		if(data.getComment().length() > 0){
			CWMS3_layoutInerrComment.setVisibility(View.VISIBLE);
			CWMS3_txtCommentValue.setText(data.getComment());
		}else{
			CWMS3_layoutInerrComment.setVisibility(View.GONE);
		}
		log("initFieldsData1");
		// Passes the commission layout, its values and the scroll view so initCommission can fill
		// and lay out that section.
		initCommission(CWMS3_layoutAmala, data.getAmala(),data.getAmalaAmount(), data.getAmalaDetails(), CWMS3_ScrollView);
		log("initFieldsData2");
		log("initFieldsData3");
	}

}
