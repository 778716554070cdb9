/*
 * Fills the third screen of a regular-amount withdrawal from a BankatWithdrawalConfirm: the
 * amount, the date, the approval phone number, the commission block and an optional remark. The
 * constructor binds the views. initFieldsData does nothing when it gets null, and the views keep
 * whatever they showed before.
 */
package com.valvinia.mobile.commonwizards.bankat.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.bankat.BankatWithdrawalStep3;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.branotec.entities.transaction.BankatWithdrawalConfirm;

public class AtmRegularAmountStep3  {
private BankatWithdrawalStep3.HelperContext helperContext;
	
	RelativeLayout bw3_commisionLayout;
	ScrollView bw3_ScrollView;
	private AutoResizeTextView bw3_AmountValue;
	private FontableTextView bw3_dateValue;
	private RelativeLayout bw3_layoutRemark;
	private FontableTextView bw3_txtComment;
	private FontableTextView bw3_phoneValue;
	private FontableTextView bw3_phoneLable;
	
	public AtmRegularAmountStep3(BankatWithdrawalStep3.HelperContext myActivity,View rootView) {
		this.helperContext=myActivity;
		bw3_AmountValue=(AutoResizeTextView)rootView.findViewById(R.id.bw3_AmountValue);
		bw3_dateValue=(FontableTextView)rootView.findViewById(R.id.bw3_dateValue);
		bw3_commisionLayout=(RelativeLayout)rootView.findViewById(R.id.bw3_commisionLayout);
		bw3_phoneValue=(FontableTextView)rootView.findViewById(R.id.bw3_phoneValue);
		bw3_ScrollView=(ScrollView)rootView.findViewById(R.id.bw3_ScrollView);
		bw3_layoutRemark=(RelativeLayout)rootView.findViewById(R.id.bw3_layoutRemark);
		bw3_txtComment=(FontableTextView)rootView.findViewById(R.id.bw3_txtComment);
		bw3_phoneLable=(FontableTextView)rootView.findViewById(R.id.bw3_phoneLable);
	}
	
	public void initFieldsData(BankatWithdrawalConfirm data) {
		if (data != null) {
			// Uses the server-formatted amount string as it comes, while the high-amount screens
			// format the amount themselves.
			bw3_AmountValue.setText(data.getAmountFormatted());
			 bw3_dateValue.setText(data.getBirthDate());

		   bw3_phoneValue.setText(data.getApprovalCelularNumber());
		   
		   // Hands the commission display to the helper context, passing the layout, the
		   // commission values and the scroll view.
		   helperContext.initCommission(bw3_commisionLayout, data.getAmala(), data.getAmalaAmount(), data.getAmalaDetails(),bw3_ScrollView);
			// Shows the remark row only when the comment text is non-empty and hides it otherwise,
			// so a later call with no comment clears a remark shown earlier.
			if (!TextUtils.isEmpty(data.getAmalaComments())) {
				bw3_layoutRemark.setVisibility(View.VISIBLE);
				bw3_txtComment.setText(data.getAmalaComments().toString());
			} else {
				bw3_layoutRemark.setVisibility(View.GONE);
			}
		}
	}
}
