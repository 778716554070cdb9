/*
 * Fills the final result step of the card wizard and sets up sharing of its details.
 * onCreateViewInit binds the views and sets accessibility descriptions, and it must run with a
 * non-null container before initFieldsData. initFieldsData writes the confirmation text, extracts
 * a timestamp from it into mUpCardupdatetimeStamp, and fills the card, amount and result fields. A
 * charge shows the commission block. A withdrawal hides the commission block and the share button
 * and shows the information block. The share click handler builds four label and value rows from
 * the filled views and the summary, then opens SharingActivity with them.
 */
package com.valvinia.mobile.commonwizards.upcard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.sharing.SharingWizardsData;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.sharing.SharingActivity;
import com.valvinia.mobile.ui.sharing.SharingRelativeLayout;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.RechargeableCardsInfoSummary;

import java.util.ArrayList;

public class UpCardStep4 extends AbstractWizardStep {

	// Bottom layout fields
	private FontableTextView UPCS4_sum;
	private AutoResizeTextView UPCS4_yitraValue;
	private FontableTextView UPCS4_sumValue;
	private RelativeLayout UPCS4_commisionLayout;
	private FontableTextView UPCS4_upcardValue;
	private ScrollView UPCS4_ScrollView;
	// Top Layout fields
	private FontableTextView UPCS4_txtConfirmTxt;
	private FontableTextView UPCS4_IconText;
	private Context context;
	private View UPCS4_fyiLayout;
	private SharingRelativeLayout sharingWizardsRL;
	private String mUpCardupdatetimeStamp;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View v = null;
        if (container != null) {
            v = inflater.inflate(R.layout.up_card_step_4, container, false);
            context = inflater.getContext();
            UPCS4_txtConfirmTxt = (FontableTextView) v
                    .findViewById(R.id.UPCS4_txtConfirmTxt);
            UPCS4_IconText = (FontableTextView) v
                    .findViewById(R.id.UPCS4_IconText);
            //Bottom layout - init text fields
            UPCS4_upcardValue = (FontableTextView) v
                    .findViewById(R.id.UPCS4_upcardValue);
            UPCS4_sum = (FontableTextView) v.findViewById(R.id.UPCS4_sum);
            UPCS4_commisionLayout = (RelativeLayout) v
                    .findViewById(R.id.UPCS4_commisionLayout);
            UPCS4_ScrollView = (ScrollView) v.findViewById(R.id.UPCS4_ScrollView);
            UPCS4_yitraValue = (AutoResizeTextView) v
                    .findViewById(R.id.UPCS4_yitraValue);
            UPCS4_fyiLayout = v.findViewById(R.id.UPCS4_fyiLayout);
            UPCS4_sumValue = (FontableTextView) v
                    .findViewById(R.id.UPCS4_sumValue);
            sharingWizardsRL = (SharingRelativeLayout)v.findViewById(R.id.sharingWizardsRL);
            // Both accessibility descriptions come from the static data held by the
            // UserSessionData singleton.
            sharingWizardsRL.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getShare());
            v.findViewById(R.id.TTCS4_imgToda).setContentDescription(UserSessionData.getInstance().getStaticDataObject()
                    .getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());
        }
		return v;
	}

	/**
	 * Initialize screen data fields
	 * @param data
	 *            Data container that contains all card information
	 * @param isCharge
	 *            Information about current operation type
	 * @param cardName
	 *            Name of the user's credit card
	 */
	public void initFieldsData(final RechargeableCardsInfoSummary data,
							   boolean isCharge, String cardName) {
		// Top layout
		if (UPCS4_txtConfirmTxt != null) {
			UPCS4_IconText.setText(data.getWelcomeText());
			// Every literal "X" in the confirmation text is replaced with the selected account
			// number.
			String time = data.getActionConfirmation().replace("X",
					getUserSessionData().getSelectedAccountNumber());
			UPCS4_txtConfirmTxt.setText(time);
			final String sepTimeString=time;
			// String.split treats the separator resource as a regular expression. Index 1 is the
			// piece between its first and second match, trimmed, so the confirmation text must
			// contain the separator. For "A sep B", the result is "B".
			mUpCardupdatetimeStamp=sepTimeString.split(getString(R.string.up_card_step_4_timestamp_seperator))[1].trim();
			//Bottom layout
			UPCS4_upcardValue.setText(cardName);
			UPCS4_yitraValue.setText(data.getNewYitra());
			UPCS4_sumValue.setText(data.getSchumToUpdate());
			// Commission layout
			if (isCharge) {
				UPCS4_sum.setText(getResources().getString(
						R.string.up_card_step_3_sum_text));

				// A charge hides the information block and shows the commission block instead.
				UPCS4_fyiLayout.setVisibility(View.GONE);
				initCommission(UPCS4_commisionLayout,data.getAmala(),data.getAmalaAmount(),data.getAmalaDetails(), UPCS4_ScrollView);
			} else {
				// Sharing is not offered for withdrawals
				sharingWizardsRL.setVisibility(View.INVISIBLE);

				UPCS4_sum
						.setText(getResources()
								.getString(
										R.string.up_card_step_3_sum_text_withdraw));
				UPCS4_commisionLayout.setVisibility(View.GONE);
				UPCS4_fyiLayout.setVisibility(View.VISIBLE);
				initFyi(UPCS4_fyiLayout,data.getWelcomeAttentionTitle(), UPCS4_ScrollView);

			}
		}
		// Without a bound share layout, no click handler is installed.
		if (sharingWizardsRL == null) {
			return;
		}
		sharingWizardsRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens a CrittercismManager transaction named "Sharing Data Flow" before the
				// share data is built.
				CrittercismManager.beginTransaction("Sharing Data Flow");
				
				ArrayList<SharingWizardsData> sharingWizardsDataArr = new ArrayList<>();
				// Amounts are normalised by removing the sign followed by a space and putting the
				// sign back with no space, so "<sign> 150" becomes "<sign>150". The first row
				// reuses the label already set on UPCS4_sum.
				sharingWizardsDataArr.add(new SharingWizardsData(UPCS4_sum.getText().toString(), getString(R.string.nis_sign)
						+data.getSchumToUpdate().replace(getString(R.string.nis_sign)+" ", "")));
				sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_uc_credit_card_number), UPCS4_upcardValue.getText().toString()));
				sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_uc_credit_card_balance),
                        getString(R.string.nis_sign)+data.getNewYitra().replace(getString(R.string.nis_sign)+" ", "")));
				// Uses the timestamp extracted in initFieldsData, so that method must have run
				// before the click.
				sharingWizardsDataArr.add(new SharingWizardsData(UpCardStep4.this.getString(R.string.up_card_step_4_timestamp_title),mUpCardupdatetimeStamp));
				// Reports the share through the general data REST invocation before the sharing
				// screen starts.
				ViewUtils.reportDWHshare(getInvocationApi().getGeneralDataRestInvocation(),getActivity());
				Intent i = new Intent(getActivity(), SharingActivity.class);
				i.putExtra(SharingActivity.SHARING_TOP_TITLE, getString(R.string.sharing_uc_operation_title));
				// Tells SharingActivity to read its rows from the parcelable list of
				// SharingWizardsData added below.
				i.putExtra(SharingActivity.SHARING_INPUT_MODE, SharingActivity.SHARING_WIZARDS_INPUT);
				i.putParcelableArrayListExtra(SharingActivity.SHARING_WIZARDS_DATA, sharingWizardsDataArr);
				startActivity(i);
			}
		});
	}

}
