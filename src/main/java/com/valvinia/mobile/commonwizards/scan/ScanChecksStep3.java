/*
 * Final confirmation screen of the check-scan wizard: it inflates the receipt layout and fills it
 * from a ChecksDepositEnd result. The result may arrive before or after the view exists, so
 * initFieldsData stores it in data and writes to the views only once they are bound.
 * onCreateViewInit replays the stored result after binding them. The "important to know" block
 * comes either from session data as a bulleted list or from ScanChecksCarification, depending on
 * two session keys.
 */
package com.valvinia.mobile.commonwizards.scan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.ChecksDepositEnd;

import java.util.List;

public class ScanChecksStep3 extends AbstractWizardStep {
	private boolean isFirstTime;
	private ScrollView SCS3_ScrollView;
	private FontableTextView SCS3_txtAccount;
	private FontableTextView SCS3_txtReceivedAt;
	private FontableTextView SCS3_DRWS3_whatsNow;
	private FontableTextView SCS3_DRWS3_whatsNow_headLine;
	private FontableTextView SCS3_txtActionNumberValue;
	private AutoResizeTextView SCS3_txtAmountForDepositValue;
	private View SCS3_layoutAmala;
	private View SCS3_wiLayout;
	/**
	 * Last result passed to initFieldsData; kept so a later onCreateViewInit can fill the views
	 * with it.
	 */
	private ChecksDepositEnd data;

	public ScanChecksStep3() {
		super();

	}

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		// With no parent container nothing is inflated and the step has no view.
		if (container == null) {
			return null;
		}

		View view = inflater.inflate(R.layout.scan_check_step_3, container, false);
		SCS3_ScrollView = (ScrollView) view.findViewById(R.id.SCS3_ScrollView);
		SCS3_txtAccount = (FontableTextView) view.findViewById(R.id.SCS3_txtAccount);
		SCS3_txtReceivedAt = (FontableTextView) view.findViewById(R.id.SCS3_txtReceivedAt);
		SCS3_DRWS3_whatsNow = (FontableTextView) view.findViewById(R.id.SCS3_DRWS3_whatsNow);
		SCS3_DRWS3_whatsNow_headLine = (FontableTextView) view.findViewById(R.id.SCS3_DRWS3_whatsNow_headLine);
		SCS3_txtActionNumberValue = (FontableTextView) view.findViewById(R.id.SCS3_txtActionNumberValue);
		SCS3_txtAmountForDepositValue = (AutoResizeTextView) view.findViewById(R.id.SCS3_txtAmountForDepositValue);
		SCS3_layoutAmala = view.findViewById(R.id.SCS3_layoutAmala);
		SCS3_wiLayout = view.findViewById(R.id.SCS3_wiLayout);

		isFirstTime = true;
		// Covers the case where initFieldsData ran before the views were bound.
		if (data != null) {
			initFieldsData(data);
		}
		view.findViewById(R.id.DRWS3_imgToda)
				.setContentDescription(UserSessionData
						.getInstance()
						.getStaticDataObject()
						.getAccessibilityData()
						.getAccessibilityStrings()
						.getThanksForChoosing());

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onReenterStep() {
	}

	/**
	 * Always lets the wizard leave this step; nothing here is validated.
	 */
	@Override
	public boolean onFinishStep() {

		return true;
	}

	public void initFieldsData(ChecksDepositEnd data) {
		this.log("initFieldsData");
		this.data = data;
		// SCS3_txtAccount stays null until onCreateViewInit binds it, so this check skips every
		// view write while the layout is not inflated; data is still stored above for later.
		if (SCS3_txtAccount != null) {
			SCS3_ScrollView.setVisibility(View.VISIBLE);
			SCS3_txtAccount.setText(getUserSessionData().getSelectedAccountNumber());
			SCS3_txtReceivedAt.setText(String.format("%s %s", this.getResources().getString(R.string.sc_received_at), data.getActionCompletedDisplayDate()));

			SCS3_txtActionNumberValue.setText(data.getMisparCheck());
			SCS3_txtAmountForDepositValue.setText(data.getSchumCheck());
			SCS3_DRWS3_whatsNow.setText(data.getWhatHappensNow());
			SCS3_DRWS3_whatsNow_headLine.setText(data.getWhatHappensNowHeadline());

			// When getMelelHodaaKlaliMkzr is empty, it is overwritten on the shared data object
			// with the value of getMelelHodaaKlaliMkzrFormatted before initCommissionLeadership
			// reads it.
			if(TextUtils.isEmpty(data.getAmlot().getMelelHodaaKlaliMkzr())){
				data.getAmlot().setMelelHodaaKlaliMkzr(data.getAmlot().getMelelHodaaKlaliMkzrFormatted());
			}

			initCommissionLeadership(SCS3_layoutAmala, data.getAmlot(), SCS3_ScrollView);

			// Both keys must be true for the session list to be used; otherwise the static content
			// from ScanChecksCarification is shown.
			if (getUserSessionData().getAndroidData().getKeys().isForeignBankAgreements() &&
					getUserSessionData().getAndroidData().getKeys().isEnableForeignBanks())
			{
				// Builds a string separated by <br> tags: for title "T" and list ["a","b"] the
				// result is "T<br><br>• a<br>• b<br>".
				StringBuilder builder = new StringBuilder();
				builder.append(getUserSessionData().getMutualData().getCheckScanData().getImportantToKnowTitle());
				builder.append("<br>");
				builder.append("<br>");

				List<String> bulletTextList = getUserSessionData().getMutualData().getCheckScanData().getImportantToKnowList();
				for (String text : bulletTextList)
				{
					builder.append("\u2022").append(" ").append(text);
					builder.append("<br>");
				}
				initWhatImportant(SCS3_wiLayout,  builder.toString(), SCS3_ScrollView);
			}
			else {
				initWhatImportant(SCS3_wiLayout, ScanChecksCarification.getImportantToKnowContent(), SCS3_ScrollView);
			}

		}

	}

}
