/*
 * Shows the summary screen at the end of a transfer to another bank account, as one step of a
 * wizard. onCreateViewInit inflates the layout and caches its views in fields, and initFieldsData
 * later fills those fields from a TransferToBanksMovilutEnd, so it may only run after the view was
 * created. Optional rows (comment, account name, nickname) are shown or hidden depending on the
 * data. The commission and FYI sections are filled by inherited helpers, which also receive the
 * scroll view. The step never blocks the wizard from moving on.
 */
package com.valvinia.mobile.commonwizards.transfer;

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
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutEnd;

public class TransferTo3rdPartyStep4 extends AbstractWizardStep {

	/**
	 * Not filled here; it is only passed to the inherited commission and FYI helpers.
	 */
	private ScrollView T3PS4_scrollView;

	private AutoResizeTextView T3PS4_txtNameValue;
	private AutoResizeTextView T3PS4_txtMutavNickname;
	private AutoResizeTextView T3PS4_txtCommentValue;
	private AutoResizeTextView T3PS4_txtAmountValue;
	private RelativeLayout T3PS4_layoutName;
	private RelativeLayout T3PS4_layoutMutavNickname;
	private RelativeLayout T3PS4_layoutComment;
	/**
	 * Typed as a plain View because it is only handed to initCommissionLeadership.
	 */
	private View T3PS4_layoutAmala;
	private View T3PS4_fyiLayout;
	private FontableTextView T3PS4_txtRequest;


	/**
	 * 
	 * Default ctor
	 */
	public TransferTo3rdPartyStep4() {
		super();
	}

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View v = null;
		// Without a container nothing is inflated and no field is bound, so a later initFieldsData
		// call would hit null fields.
		if (container == null) {
			return null;
		}

		v = inflater.inflate(R.layout.transfer_2_3rd_party_step4, container,
				false);

		T3PS4_scrollView = (ScrollView) v.findViewById(R.id.T3PS4_scrollView);
		T3PS4_txtNameValue = (AutoResizeTextView) v
				.findViewById(R.id.T3PS4_txtNameValue);
		T3PS4_txtMutavNickname = (AutoResizeTextView) v
				.findViewById(R.id.T3PS4_txtMutavNicknameValue);
		T3PS4_txtCommentValue = (AutoResizeTextView) v
				.findViewById(R.id.T3PS4_txtCommentValue);
		T3PS4_txtAmountValue = (AutoResizeTextView) v
				.findViewById(R.id.T3PS4_txtAmountValue);
		T3PS4_layoutName = (RelativeLayout) v
				.findViewById(R.id.T3PS4_layoutName);
		T3PS4_layoutMutavNickname = (RelativeLayout) v
				.findViewById(R.id.T3PS4_layoutMutavNickname);
		T3PS4_layoutComment = (RelativeLayout) v
				.findViewById(R.id.T3PS4_layoutComment);
		T3PS4_layoutAmala = v
				.findViewById(R.id.T3PS4_layoutAmala);
		T3PS4_fyiLayout = v.findViewById(R.id.T3PS4_fyiLayout);
		T3PS4_txtRequest = (FontableTextView) v
				.findViewById(R.id.T3PS4_txtRequest);
		
		// accessibility description for the thanks image
		View img = v.findViewById(R.id.T3PS4_imgToda);
		// Each object in this getter chain from the session's static data has to be present before
		// any transfer data arrives.
		img.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getThanksForChoosing());			

		return v;
	}

	@Override
	public boolean onFinishStep() {
		// Always true, so finishing this step never needs validation.
		return true;
	}

	@Override
	public void onReenterStep() {
	}

	public void initFieldsData(TransferToBanksMovilutEnd data) {
		log("initFieldsata");

		// Builds three lines: the request plus the selected account, then the bank, branch and
		// account numbers separated by spaces, then the completion date. For example "<request>
		// 111\n<to account> 10 800 12345\n<submitted in> <date>".
		T3PS4_txtRequest.setText(getResources().getString(
				R.string.t3rd_transfer_request)
				+ " " + getUserSessionData().getSelectedAccountNumber()
				+ "\n"
				+ getResources().getString(R.string.t3rd_to_account)
				+ " "
				+ data.getMisparBankZikuy()
				+ " "
				+ data.getMisparSnifZikuy()
				+ " "
				+ data.getMisparCheshbonZikuy()
				+ "\n"
				+ getResources().getString(R.string.t3rd_submitted_in)
				+ " "
				+ data.getActionCompletedDisplayDate());

		// comment
		if (!TextUtils.isEmpty(data.getMelelMatratTnua())) {
			T3PS4_txtCommentValue.setText(data.getMelelMatratTnua());
			T3PS4_layoutComment.setVisibility(View.VISIBLE);
		} else {
			T3PS4_layoutComment.setVisibility(View.GONE);
		}
		//account Name field
		if(!data.getMisparBankZikuy().equals("12")){
			T3PS4_txtNameValue.setText(data.getShemCheshbonMekabel());
			T3PS4_layoutName.setVisibility(View.VISIBLE);
			
		}else{
			T3PS4_layoutName.setVisibility(View.GONE);
		}

		// account nickname
		if (!TextUtils.isEmpty(data.getShemMutavIshi())) {
			T3PS4_txtMutavNickname.setText(data.getShemMutavIshi());
			T3PS4_layoutMutavNickname.setVisibility(View.VISIBLE);
		} else {
			T3PS4_layoutMutavNickname.setVisibility(View.GONE);
		}
		
		// amount
		T3PS4_txtAmountValue.setText(data.getSchumIska());

		// commission
		initCommissionLeadership(T3PS4_layoutAmala, data.getAmlot(),
				T3PS4_scrollView);

		// FYI
		initFyi(T3PS4_fyiLayout, data.getCommentsList(), T3PS4_scrollView);
	}
}
