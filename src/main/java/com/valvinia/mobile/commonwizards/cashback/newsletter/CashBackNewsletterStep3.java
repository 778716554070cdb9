/*
 * Final screen of the newsletter flow: it inflates two labels, and initFieldsData picks one of two
 * pairs of string resources for them. Only the two flags decide the wording: removal texts when
 * both email and phone are removed, regular texts otherwise.
 */
package com.valvinia.mobile.commonwizards.cashback.newsletter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.NewsletterRegistrationEnd;

public class CashBackNewsletterStep3 extends AbstractWizardStep {
	private FontableTextView cashback3txtAccountFromLbl1;
	private FontableTextView cashback3txtAccountFromLbl2;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View view = null;
		// Without a container no view is built and both labels stay null, so initFieldsData must
		// not follow.
		if (container == null) {
			return null;
		} else {
			view = inflater.inflate(R.layout.cashback_newsletter_step3, container, false);
			cashback3txtAccountFromLbl1 = (FontableTextView) view
					.findViewById(R.id.cashback3txtAccountFromLbl1);
			cashback3txtAccountFromLbl2 = (FontableTextView) view
					.findViewById(R.id.cashback3txtAccountFromLbl2);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onReenterStep() {

	}

	@Override
	public boolean onFinishStep() {
		return true;
	}

	public void initFieldsData(NewsletterRegistrationEnd data,
			boolean isRemoveEmail, boolean isRemovePhone) {
		// The removal wording needs both flags; removing only one, for example email true and
		// phone false, falls to the regular texts.
		if (isRemoveEmail && isRemovePhone) {
			cashback3txtAccountFromLbl1.setText(getResources().getString(
					R.string.cashback_newsletter_step3_removal_text));
			cashback3txtAccountFromLbl2.setText(getResources().getString(
					R.string.cashback_newsletter_step3_removal_text2));
		} else {
			cashback3txtAccountFromLbl1.setText(getResources().getString(
					R.string.cashback_newsletter_step3_text));
			cashback3txtAccountFromLbl2.setText(getResources().getString(
					R.string.cashback_newsletter_step3_text2));
		}
	}
}
