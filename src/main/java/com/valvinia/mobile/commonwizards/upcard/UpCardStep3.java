/*
 * Fills a summary step of the card wizard with the card name, the amount to update and the
 * resulting figure taken from a RechargeableCardsInfoSummary. onCreateViewInit must first bind the
 * views from a non-null container. initFieldsData then chooses the labels by operation type. A
 * charge shows the commission block through the base class's initCommission, while a withdrawal
 * hides it. The information block is filled for both operation types.
 */
package com.valvinia.mobile.commonwizards.upcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.movilut.RechargeableCardsInfoSummary;

public class UpCardStep3 extends AbstractWizardStep {

	// Bottom layout fields
	private FontableTextView UPCS3_sum;
	private FontableTextView UPCS3_yitra;
	private FontableTextView UPCS3_sumValue;
	private AutoResizeTextView UPCS3_yitraValue;
	private RelativeLayout UPCS3_commisionLayout;
	private FontableTextView UPCS3_upcardValue;
	private ScrollView UPCS3_ScrollView;
	private Context context;
	private View UPCS3_fyiLayout;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        // Returns null, and leaves every field unbound, when there is no container.
        View v = null;
        if (container != null) {
            v = inflater.inflate(R.layout.up_card_step_3, container, false);
            //Bottom layout - init text fields
            UPCS3_upcardValue = (FontableTextView) v
                    .findViewById(R.id.UPCS3_upcardValue);
            UPCS3_sumValue = (FontableTextView) v
                    .findViewById(R.id.UPCS3_sumValue);
            UPCS3_yitraValue = (AutoResizeTextView) v
                    .findViewById(R.id.UPCS3_yitraValue);
            UPCS3_commisionLayout = (RelativeLayout) v
                    .findViewById(R.id.UPCS3_commisionLayout);
            UPCS3_ScrollView =(ScrollView)v.findViewById(R.id.UPCS3_ScrollView);
            UPCS3_sum = (FontableTextView) v.findViewById(R.id.UPCS3_sum);
            UPCS3_yitra = (FontableTextView) v.findViewById(R.id.UPCS3_yitra);
            UPCS3_fyiLayout = v.findViewById(R.id.UPCS3_fyiLayout);
            context = inflater.getContext();
        }

		return v;
	}

	/**
	 * Initialize screen data fields
	 * 
	 * @param getisCharge
	 *            Information about current operation type
	 * @param data
	 *            Data container that contains all card information
	 * @param cardName
	 *            Name of the user's credit card
	 */
	public void initFieldsData(RechargeableCardsInfoSummary data,
							   boolean getisCharge, String cardName) {
		//Bottom layout - Fill ui controls
		if (UPCS3_commisionLayout != null) {
			// All views are bound together, so the null check on the commission layout above
			// covers every field used here. Without it, nothing is filled.
			UPCS3_upcardValue.setText(cardName);
			UPCS3_sumValue.setText(data.getSchumToUpdate());
			UPCS3_yitraValue.setText(data.getNewYitra());
			// Runs for both operation types and passes the scroll view along with the balance
			// description text.
			initFyi(UPCS3_fyiLayout,data.getBalanceDescText(), UPCS3_ScrollView);
			if (getisCharge) {
				UPCS3_sum.setText(getResources().getString(
						R.string.up_card_step_3_sum_text));
				UPCS3_yitra.setText(data.getBalanceAfterCharge());
                // Only the charge path fills the commission block, using the three commission
                // values from the summary.
                initCommission(UPCS3_commisionLayout,data.getAmala(),data.getAmalaAmount(),data.getAmalaDetails(), UPCS3_ScrollView);
			} else {
				UPCS3_sum
						.setText(getResources()
								.getString(
										R.string.up_card_step_3_sum_text_withdraw));
				UPCS3_yitra.setText(data.getBalanceAfterDischarge());
				UPCS3_commisionLayout.setVisibility(View.GONE);
			}
		}
	}
}
