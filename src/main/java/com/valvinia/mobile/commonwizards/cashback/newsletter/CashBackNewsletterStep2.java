/*
 * Shows the confirmation screen of a newsletter registration or removal request. onCreateViewInit
 * inflates the layout and keeps references to its panels and labels. initFieldsData then fills
 * them from a NewsletterRegistrationConfirm and two flags that say whether email or phone removal
 * was requested. A contact panel is shown only when its value is non-null and non-empty. The
 * removal notice's visibility depends on the mix of both flags. initFieldsData uses the fields set
 * during inflation, so it must run only after onCreateViewInit has returned a view.
 */
package com.valvinia.mobile.commonwizards.cashback.newsletter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.NewsletterRegistrationConfirm;

public class CashBackNewsletterStep2 extends AbstractWizardStep{
	
	private RelativeLayout rlCashbackEmailPanel;
	private RelativeLayout rlCashbackPhonePanel;
	private AutoResizeTextView cashBackSelectedEmail;
	private AutoResizeTextView cashBackSelectedPhone;
	private FontableTextView cashbackMyDetails1;
	private FontableTextView cashbackMyDetails2;
	private FontableTextView cashBackNewsletterRemoveNoticeTxt;
	
	@Override
	public void onReenterStep() {
		
	}

	@Override
	public boolean onFinishStep() {
		// No validation is done here; the step always reports true.
		return true;
	}

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        View view = null;
		// Without a container no view is built and every field stays null, so initFieldsData must
		// not be called in that case.
		if (container == null) {
			return null;
		} else {
		  // attachToRoot is false, so the container only supplies layout parameters and the caller
		  // attaches the view.
		  view = inflater.inflate(R.layout.cashback_newsletter_step2, container, false);
		  rlCashbackEmailPanel = (RelativeLayout) view.findViewById(R.id.rlCashbackEmailPanel);
		  rlCashbackPhonePanel = (RelativeLayout) view.findViewById(R.id.rlCashbackPhonePanel);
		  cashBackSelectedEmail = (AutoResizeTextView) view.findViewById(R.id.cashBackSelectedEmail);
			cashBackSelectedPhone = (AutoResizeTextView) view.findViewById(R.id.cashBackSelectedPhone);
			cashbackMyDetails1 = (FontableTextView) view.findViewById(R.id.cashbackMyDetails1);
			cashbackMyDetails2 = (FontableTextView) view.findViewById(R.id.cashbackMyDetails2);
			cashBackNewsletterRemoveNoticeTxt = (FontableTextView) view.findViewById(R.id.cashBackNewsletterRemoveNoticeTxt);
		}
		return view;
	}

	public void initFieldsData(NewsletterRegistrationConfirm data , boolean isRemoveEmail, boolean isRemovePhone) {
		 log("initFieldsata");
		 // The two FYI lines are joined with a newline and set in every case, even when the notice
		 // ends up hidden.
		 cashBackNewsletterRemoveNoticeTxt.setText(data.getFYI1()+"\n"+data.getFYI2());
		 // An email counts only when non-null and non-empty; otherwise the email panel and its
		 // detail label are both hidden.
		 if(data.getUserApprovalEmail2show()!=null && !data.getUserApprovalEmail2show().equals("")){
			 cashBackSelectedEmail.setText(data.getUserApprovalEmail2show());
			 rlCashbackEmailPanel.setVisibility(View.VISIBLE);
			 // The detail label wording follows isRemoveEmail: removal text when true, request
			 // text when false.
			 if(isRemoveEmail){
				 cashbackMyDetails1.setText(getResources().getString(R.string.cashback_newsletter_you_requested_removal));
			 }else{
				 cashbackMyDetails1.setText(getResources().getString(R.string.cashback_newsletter_you_requested));
			 }
		 }else{
			 rlCashbackEmailPanel.setVisibility(View.GONE);
			 cashbackMyDetails1.setVisibility(View.GONE);
		 }
		 if(data.getUserApprovalPhone2show()!=null && !data.getUserApprovalPhone2show().equals("")){
			 cashBackSelectedPhone.setText(data.getUserApprovalPhone2show());
			 rlCashbackPhonePanel.setVisibility(View.VISIBLE);
			 
			 // Four cases: both removed hides detail 2 and shows the notice; phone only shows the
			 // removal text; email only shows the request text and hides the notice; neither shows
			 // detail 2 and hides the notice.
			 if(isRemovePhone){
				 if(isRemoveEmail){
					 cashbackMyDetails2.setVisibility(View.GONE);
					 cashBackNewsletterRemoveNoticeTxt.setVisibility(View.VISIBLE);
				 }else{
					 cashbackMyDetails2.setVisibility(View.VISIBLE);
					cashbackMyDetails2.setText(getResources().getString(R.string.cashback_newsletter_you_requested_removal));
				 }
			 }else {
				 if(isRemoveEmail){
					 cashBackNewsletterRemoveNoticeTxt.setVisibility(View.GONE);
					 cashbackMyDetails2.setVisibility(View.VISIBLE);
					 cashbackMyDetails2.setText(getResources().getString(R.string.cashback_newsletter_you_requested));
				 }else{
					 // No text is set in this branch, so the label keeps what it already shows,
					 // either its layout text or the text from an earlier call.
					 cashbackMyDetails2.setVisibility(View.VISIBLE);
					 cashBackNewsletterRemoveNoticeTxt.setVisibility(View.GONE);
				 }
			 }
		 }else{
			 // With no phone, everything phone-related is hidden first; an email removal then
			 // brings the notice back.
			 rlCashbackPhonePanel.setVisibility(View.GONE);
			 cashbackMyDetails2.setVisibility(View.GONE);
			 cashBackNewsletterRemoveNoticeTxt.setVisibility(View.GONE);
			 if(isRemoveEmail){
				 cashbackMyDetails2.setVisibility(View.GONE);
				 cashBackNewsletterRemoveNoticeTxt.setVisibility(View.VISIBLE);
			 }
		 }
	}
}
