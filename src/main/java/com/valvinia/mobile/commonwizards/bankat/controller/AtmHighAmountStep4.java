/*
 * Fills the confirmation screen of a high-amount withdrawal and opens the how-to screen when
 * asked. initFieldsData stores the server data, amount and date, then sets the amount, the date
 * and three reminder texts. The constructor registers this class as the click listener of
 * layoutHowTo, and a tap there starts BankatWhatsNow with IS_HIGH_AMOUNT set.
 */
package com.valvinia.mobile.commonwizards.bankat.controller;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.bankat.BankatWhatsNow;
import com.valvinia.mobile.commonwizards.bankat.BankatWithdrawalStep4;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.branotec.entities.transaction.movilut.HakamatIska;

public class AtmHighAmountStep4 implements View.OnClickListener {
	private BankatWithdrawalStep4.HelperContext controllerContext;

	private TextView txtAmountValue;
	private TextView txtDateValue;
	private TextView txtRemindYou1;
	private TextView txtRemindYou2;
	private TextView txtRemindYou3;
	private LinearLayout layoutHowTo;

	private HakamatIska data;
	private String amount;
	private String date;

	public AtmHighAmountStep4(BankatWithdrawalStep4.HelperContext controllerContext, View rootView) {
		this.controllerContext = controllerContext;
		txtAmountValue = (TextView) rootView.findViewById(R.id.txtAmountValue);
		txtDateValue = (TextView) rootView.findViewById(R.id.txtDateValue);
		txtRemindYou1 = (TextView) rootView.findViewById(R.id.txtRemindYou1);
		txtRemindYou2 = (TextView) rootView.findViewById(R.id.txtRemindYou2);
		txtRemindYou3 = (TextView) rootView.findViewById(R.id.txtRemindYou3);
		layoutHowTo = (LinearLayout) rootView.findViewById(R.id.layoutHowTo);

		layoutHowTo.setOnClickListener(this);

	}

	public void initFieldsData(HakamatIska data, String amount, String date) {
		this.data = data;
		this.amount = amount;
		this.date = date;
		// Here the date is read with the ddMMyyyy pattern, without slashes, and shown as dd/MM/yy.
		String dateToUse = DateUtils.formatDate(date, "ddMMyyyy", "dd/MM/yy");
		String amountToUse = controllerContext.getWizardStep().getString(R.string.nis_sign) + " " + StringUtils.formatAmount(amount);

		txtAmountValue.setText(amountToUse);
		txtDateValue.setText(dateToUse);
		// Needs at least three reminders, since a shorter list makes get throw
		// IndexOutOfBoundsException; reminders after the third are not shown.
		txtRemindYou1.setText(data.getReminders().get(0));
		txtRemindYou2.setText(data.getReminders().get(1));
		txtRemindYou3.setText(data.getReminders().get(2));

	}

	@Override
	public void onClick(View v) {
		// The intent stays null for any view other than layoutHowTo, so a click on such a view
		// starts nothing.
		Intent i = null;
		if (v.getId() == R.id.layoutHowTo) {
			i = new Intent(controllerContext.getWizardStep().getActivity(), BankatWhatsNow.class);
			i.putExtra("IS_HIGH_AMOUNT", true);

		} 
		if (i != null) {
			controllerContext.getWizardStep().getActivity().startActivity(i);
			// Called right after startActivity, so the new screen slides up while this one fades
			// out.
			controllerContext.getWizardStep().getActivity().overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
		}

	}

}
