/*
 * Closing step that shows the result of a completed withdrawal from
 * MeshihaLeloKartisMyAccntEnding. initFieldsData builds one summary sentence from resource strings
 * and data fields, and shows the commission only when its amount is non-empty and the comment row
 * only when a comment exists. Tapping the how-to layout opens a full-screen HowToWithdrawalDialog
 * with the context captured at inflate time. The thank-you image gets its accessibility
 * description from the session's static data.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.MeshihaLeloKartisMyAccntEnding;

public class CashWithdrawalMyselfStep4 extends AbstractWizardStep implements DialogInterface.OnDismissListener {
	
	private FontableTextView CWMS4_txtDetalis, CWMS4_txtDateValue;
	private Context context;
	private View CWMS4_layoutAmala;
	private ScrollView CWMS4_ScrollView;
	private RelativeLayout CWMS4_LayoutHowTo,CWMS4_layoutInerrComment;
	private AutoResizeTextView CWMS4_txtCommentValue;
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View v;
		// With no container, no views, listeners or context are set.
		if(container == null){
			v = null;
		}else{
			v = inflater.inflate(R.layout.cash_withdrawal_myself_step_4, container, false);
			
			CWMS4_txtDetalis = (FontableTextView) v.findViewById(R.id.CWMS4_txtDetalis);
			CWMS4_txtDateValue = (FontableTextView) v.findViewById(R.id.CWMS4_txtDateValue);
			CWMS4_layoutAmala = v.findViewById(R.id.CWMS4_layoutAmala);
			CWMS4_ScrollView = (ScrollView)v.findViewById(R.id.CWMS4_ScrollView);
			CWMS4_LayoutHowTo = (RelativeLayout)v.findViewById(R.id.CWMS4_LayoutHowTo);
			CWMS4_layoutInerrComment =(RelativeLayout)v.findViewById(R.id.CWMS4_layoutInerrComment);
			CWMS4_txtCommentValue =(AutoResizeTextView)v.findViewById(R.id.CWMS4_txtCommentValue) ;
			// Kept so the how-to dialog, opened later from a click, has a context to build on.
			context = inflater.getContext();
			
			CWMS4_LayoutHowTo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openHowToWithdrawalDialog();
				}
			});
			View imgCWMS4_imgToda = v.findViewById(R.id.CWMS4_imgToda);
			// Gives screen readers a spoken description for the image, taken from the session's
			// accessibility strings.
			imgCWMS4_imgToda.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());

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
	 * Precondition: the view was inflated with a container, otherwise the view fields are null.
	 */
	public void initFieldsData(MeshihaLeloKartisMyAccntEnding data) {
	    log("initFieldsData");
		// Joins the parts with single spaces: message_5, the amount, message_6, the receiver name,
		// message_7, the receiver's cell number, message_8 and the completion date, e.g. amount
		// 200 yields message_5 followed by " 200 " and then message_6.
		CWMS4_txtDetalis.setText(getResources().getString(R.string.message_5) + " " + data.getAmount() + " " + getResources().getString(R.string.message_6) + " " + data.getRecieverName() + " " + getResources().getString(R.string.message_7) + " " + data.getRecieverCelularNumber() + " " + getResources().getString(R.string.message_8) + " " + data.getActionCompletedDisplayDate());
		CWMS4_txtDateValue.setText(data.getBirthDate());
		// TextUtils.isEmpty is true for both null and "", and in that case the commission layout
		// stays as inflated.
		if (!TextUtils.isEmpty(data.getAmalaAmount())) {
			initCommission(CWMS4_layoutAmala, data.getAmala(),data.getAmalaAmount(), data.getAmalaDetails(), CWMS4_ScrollView);
		}
		// getComment must not return null because its length is read; an empty comment hides the
		// row.
		if(data.getComment().length() > 0){
			CWMS4_layoutInerrComment.setVisibility(View.VISIBLE);
			CWMS4_txtCommentValue.setText(data.getComment());
		}else{
			CWMS4_layoutInerrComment.setVisibility(View.GONE);
		}
	}
	
	private void openHowToWithdrawalDialog(){
		log("openPickPrevWithdrawalDialog");
		// Uses the context saved in onCreateViewInit; this is reachable only from the how-to click
		// listener set there.
		Dialog dialog = new HowToWithdrawalDialog(context, R.style.full_screen_dialog_with_animation);
		dialog.show();
	}

}
