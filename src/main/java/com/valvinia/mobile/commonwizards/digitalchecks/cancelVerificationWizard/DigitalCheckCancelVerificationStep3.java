/*
 * Inflates the closing wizard step and fills it from a CheckCancelVerificationStep2: a header with
 * execution date and time, a five-row details table, a notice line, and a bulleted list of
 * follow-up messages. onCreateViewInit must run first because initFieldsData writes to the views
 * it stores.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.cancelVerificationWizard;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvinia.mobile.bl.entities.digitalCheck.CheckCancelVerificationStep2;
import com.valvinia.mobile.bl.entities.digitalCheck.WhatsNowMesssage;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.DataDetails;
import com.valvinia.mobile.ui.customfonts.BulletTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class DigitalCheckCancelVerificationStep3 extends AbstractWizardStep {

	private LinearLayout DCCVS3_whatsNowLayout;
	private FontableTextView DCCVS3_whatsNowHeader;

	private DataDetails DCCVS3_checkDetailsLayout;
	private FontableTextView DCCVS3_detailsHeader2;
	private FontableTextView txtNotice;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(
				R.layout.digital_check_cancel_verification_step3, container,
				false);
		
		DCCVS3_detailsHeader2 = (FontableTextView) view
				.findViewById(R.id.DCCVS3_detailsHeader2);

		DCCVS3_checkDetailsLayout = (DataDetails) view
				.findViewById(R.id.DCCVS3_checkDetailsLayout);
		
		txtNotice = (FontableTextView) view.findViewById(R.id.txtNotice);

		DCCVS3_whatsNowHeader = (FontableTextView) view
				.findViewById(R.id.DCCVS3_whatsNowHeader);
		DCCVS3_whatsNowLayout = (LinearLayout) view
				.findViewById(R.id.DCCVS3_whatsNowLayout);
		return view;
	}

	public void initFieldsData(CheckCancelVerificationStep2 data) {

		// The summary string resource is a format pattern that takes the date first and the time
		// second.
		DCCVS3_detailsHeader2.setText(String.format(
				getString(R.string.digital_check_cancel_step3_summary2),
				data.getExecutingDateFormatted(),
				data.getExecutingTimeFormatted()));

		// labelsIds and valuesStr pair up by index, so both must keep the same order and length.
		int[] labelsIds = new int[] {
				R.string.digital_check_cancel_step3_details_first_name,
				R.string.digital_check_cancel_step3_details_last_name,
				R.string.digital_check_cancel_step3_details_id_number,
				R.string.digital_check_cancel_step3_details_phone_number,
				R.string.digital_check_cancel_step3_details_verification_number };

		String[] valuesStr = new String[] { data.getBeneficiaryFirstName(),
				data.getBeneficiaryLastName(),
				String.valueOf(data.getPartyShortId()),
				String.format("%s-%s",
						data.getBeneficiaryPhoneNumberPrefix(),
						data.getBeneficiaryPhoneNumber()),
				String.valueOf(data.getReferenceNumber()) };

		DCCVS3_checkDetailsLayout.setText(getResources(), labelsIds, valuesStr);

		txtNotice
				.setText(data.getReferenceNumberMessage()
						.getMessageDescription());

		DCCVS3_whatsNowHeader.setText(data.getWhatsNowMessage().getMessage());

		BulletTextView bt;

		// Each message adds a new bullet view, and the layout is not cleared first, so calling
		// initFieldsData again appends another copy after the existing bullets.
		for (WhatsNowMesssage msg : data.getWhatsNowMessageList()) {
			bt = new BulletTextView(getActivity());
			bt.setText(msg.getMessage());
			bt.setBulletColor(R.color.red_9);
			bt.setTextSize(15);
			
			// setTextDirection exists only from API 17, so older devices keep the default text
			// direction.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				bt.setTextDirection(View.TEXT_DIRECTION_RTL);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// Only a top margin is set, which spaces each bullet from the one above it;
			// LayoutParams margins are in pixels.
			params.setMargins(0, 7, 0, 0);

			DCCVS3_whatsNowLayout.addView(bt, params);
		}

	}
}
