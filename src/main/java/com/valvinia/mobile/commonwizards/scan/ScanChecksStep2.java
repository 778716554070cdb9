/*
 * Shows a wizard step that summarizes a check deposit: target account, amount, number, fee details
 * and important-to-know text, plus a button that opens a preview of the scanned images.
 * initFieldsData may be called before or after the view exists. It always stores its arguments but
 * fills views only once they are inflated, and onCreateViewInit applies the stored data after
 * inflating.
 */
package com.valvinia.mobile.commonwizards.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customAccessabilityLayouts.ClickableRelativeLayout;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.ChecksDepositConfirm;

import java.util.List;

public class ScanChecksStep2 extends AbstractWizardStep{

	private ClickableRelativeLayout 			SCS2_btnView;
	private AutoResizeTextView 					SCS2_txtToValue,SCS2_txtCellNumberValue;
	private AutoResizeTextView 					SCS2_txtAmountValue;
	private LinearLayout SCS2_layoutView;
	private Context context;
	private ChecksDepositConfirm data;
	private String amountValue;
	private String number;
	private String taarich8Peraon;
	private boolean isFirstTime;
	private ScrollView sc2_ScrollView;
	private View SCS2_layoutAmala, SCS2_wiLayout;
	

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

		// With no container no view is built, so the fields stay null and initFieldsData only
		// stores its data.
		if (container == null)
		{
			return null;
		}

		final View v = inflater.inflate(R.layout.scan_check_step_2, container, false);

		this.context = inflater.getContext();


		sc2_ScrollView = (ScrollView) v.findViewById(R.id.sc2_ScrollView);
		SCS2_txtAmountValue = (AutoResizeTextView) v.findViewById(R.id.SCS2_txtAmountValue);
		SCS2_txtToValue = (AutoResizeTextView) v.findViewById(R.id.SCS2_txtToValue);
		SCS2_txtCellNumberValue = (AutoResizeTextView) v.findViewById(R.id.SCS2_txtCellNumberValue);
		SCS2_layoutView = (LinearLayout) v.findViewById(R.id.SCS2_layoutView);
		SCS2_btnView = (ClickableRelativeLayout) v.findViewById(R.id.SCS2_btnView);
		SCS2_layoutAmala = v.findViewById(R.id.SCS2_layoutAmala);
		SCS2_wiLayout = v.findViewById(R.id.SCS2_wiLayout);
		
		isFirstTime = true;
		// Opens the preview with the images and bank info held statically by ScanChecksActivity,
		// passing showScanAgain as false.
		SCS2_btnView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				log("onClick SCS2_layoutView");
				Intent i = new Intent(getActivity(),CheckScanPreviewActivity.class);
				i.putExtra("frontCheckImage", ScanChecksActivity.getFrontImageColor());
				i.putExtra("backCheckImage", ScanChecksActivity.getBackImageColor());
				i.putExtra("banksInfo", ScanChecksActivity.getBanksInfo());
				i.putExtra("showScanAgain", false);
        		startActivity(i);
			}
		});


		// Applies data passed to initFieldsData before the view existed.
		if (data != null)
		{
			initFieldsData (data, amountValue, number);
		}

		return v;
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
	public void initFieldsData(ChecksDepositConfirm data, String amountValue, String number)
	{
		this.data = data;
		this.amountValue = amountValue;
		this.number = number;
		// SCS2_txtToValue serves as the sign that the view is inflated; before that, only the
		// arguments are stored.
		if (SCS2_txtToValue != null)
		{
			SCS2_txtToValue.setText(getUserSessionData().getSelectedAccountNumber());
			SCS2_txtAmountValue.setText(data.getSchumCheck()); 
			SCS2_txtCellNumberValue.setText(number); 
			// Fills an empty fee message from its formatted form, changing the passed data object
			// itself.
			if (TextUtils.isEmpty(data.getAmlot().getMelelHodaaKlaliMkzr()))
			{
				data.getAmlot().setMelelHodaaKlaliMkzr(data.getAmlot().getMelelHodaaKlaliMkzrFormatted());
			}
			initCommissionLeadership(SCS2_layoutAmala, data.getAmlot(), sc2_ScrollView);
			// With both foreign-bank keys on, the text is built as HTML-style markup from session
			// data: the title, two breaks, then a bullet and a break for each item. For example,
			// title T with items A and B gives "T<br><br>• A<br>• B<br>". Otherwise the static
			// content loaded by ScanChecksCarification is used, which is null if no welcome load
			// has succeeded.
			if (getUserSessionData().getAndroidData().getKeys().isForeignBankAgreements() && getUserSessionData().getAndroidData().getKeys().isEnableForeignBanks()) {
				StringBuilder importantToKnowData = new StringBuilder();
				importantToKnowData.append(getUserSessionData().getMutualData().getCheckScanData().getImportantToKnowTitle()).append("<br><br>");
				List<String> bulletTextList = getUserSessionData().getMutualData().getCheckScanData().getImportantToKnowList();
				for (String text : bulletTextList) {
					importantToKnowData.append("\u2022 ").append(text);
					importantToKnowData.append("<br>");
				}
				initWhatImportant(SCS2_wiLayout, importantToKnowData.toString(), sc2_ScrollView);
			} else {
				initWhatImportant(SCS2_wiLayout, ScanChecksCarification.getImportantToKnowContent(),sc2_ScrollView);
			}
			setTaarich8Peraon(data.getTaarich8Peraon());
		}
	}

	public String getTaarich8Peraon() {
		return taarich8Peraon;
	}

	public void setTaarich8Peraon(String taarich8Peraon) {
		this.taarich8Peraon = taarich8Peraon;
	}

}
