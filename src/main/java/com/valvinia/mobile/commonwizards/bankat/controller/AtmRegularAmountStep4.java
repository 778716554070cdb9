/*
 * Drives the final screen of a regular-amount ATM withdrawal: it shows the withdrawal result,
 * saves its values as preferences, and hands off to the iBeacon cash-out screen. initFieldsData
 * stores the BankatWithdrawalEnd that both click paths and getEndResultData read, so it must get
 * non-null data before either clickable view is tapped. A tap on the default button disables it
 * and calls saveUserPrefrences. The save callback marks the star on success and enables the button
 * again on failure or warning. setBeaconEnabled(false) hides the iBeacon entry and anchors the
 * commission block below the details.
 */
package com.valvinia.mobile.commonwizards.bankat.controller;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.bankat.BankatWithdrawalStep4;
import com.valvinia.mobile.commonwizards.bankat.CashWithdrawalAtmActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.DecimalTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.BankatWithdrawalEnd;
import com.branotec.entities.transaction.IdkunHaadafa;

public class AtmRegularAmountStep4 implements View.OnClickListener{

	private BankatWithdrawalStep4.HelperContext controllerContext;
	private RelativeLayout bw4defaultBtn;
	private RelativeLayout bw4commisionLayout;
	private ScrollView bw4ScrollView;
	private FontableTextView bw4_dateValue;
	private FontableTextView bw4_phoneValue;
	private ImageView bw4_imgStar;
	private DecimalTextView bw4_AmountValue;
	private RelativeLayout bw4_layoutRemark;
	private FontableTextView bw4_txtComment;
	private RelativeLayout bw4_bluetoothBtn;
	private FontableTextView bw4codeValue;
	private BankatWithdrawalEnd data;
	private RelativeLayout bw4_commisionLayout;
	private RelativeLayout bw4_details;
	private View includeIBeacon;
	
	public AtmRegularAmountStep4(BankatWithdrawalStep4.HelperContext myActivity,View rootView) {
		this.controllerContext=myActivity;
		bw4codeValue=(FontableTextView)rootView.findViewById(R.id.bw4_codeValue);
		bw4commisionLayout=(RelativeLayout)rootView.findViewById(R.id.bw4_commisionLayout);
		bw4ScrollView=(ScrollView)rootView.findViewById(R.id.bw4_ScrollView);
		bw4defaultBtn=(RelativeLayout)rootView.findViewById(R.id.bw4_defaultBtn);
		bw4_dateValue=(FontableTextView)rootView.findViewById(R.id.bw4_dateValue);
		bw4_phoneValue=(FontableTextView)rootView.findViewById(R.id.bw4_phoneValue);
		bw4_imgStar=(ImageView)rootView.findViewById(R.id.bw4_imgStar);
		bw4_AmountValue=(DecimalTextView)rootView.findViewById(R.id.bw4_AmountValue);
		bw4_layoutRemark=(RelativeLayout)rootView.findViewById(R.id.bw4_layoutRemark);
		bw4_txtComment=(FontableTextView)rootView.findViewById(R.id.bw4_txtComment);
		bw4_bluetoothBtn=(RelativeLayout)rootView.findViewById(R.id.bw4_bluetoothBtn);
		// Looks up the same id as bw4commisionLayout, so both fields hold the same view:
		// initFieldsData uses the other field and setBeaconEnabled uses this one.
		bw4_commisionLayout = (RelativeLayout) rootView.findViewById(R.id.bw4_commisionLayout);
		bw4_details = (RelativeLayout) rootView.findViewById(R.id.bw4_details);
		includeIBeacon = rootView.findViewById(R.id.includeIBeacon);
		
		bw4defaultBtn.setOnClickListener(this);
		includeIBeacon.setOnClickListener(this);
		// The bluetooth button is hidden here, and nothing in this class shows it again.
		bw4_bluetoothBtn.setVisibility(View.GONE);
	}
	
	public void initFieldsData(BankatWithdrawalEnd dataIn) {
		data=dataIn;
		// With null input the views stay as they are, but data is still set to null, so later
		// clicks and getEndResultData see null.
		if (data != null) {
			bw4_dateValue.setText(data.getBirthDate());

			bw4_phoneValue.setText(data.getApprovalCelularNumber());
			
			bw4_AmountValue.setText(data.getAmountFormatted());
			bw4codeValue.setText(data.getApprovalCode());

			controllerContext.initCommission(bw4commisionLayout, data.getAmala(), data.getAmalaAmount(), data.getAmalaDetails(), bw4ScrollView);
			if (!TextUtils.isEmpty(data.getAmalaComments()) ) {
				bw4_layoutRemark.setVisibility(View.VISIBLE);
				bw4_txtComment.setText(data.getAmalaComments().toString());
			} else {
				bw4_layoutRemark.setVisibility(View.GONE);
			}

		}

	}
	
	private void saveUserPrefrences(){
		// Clears cached entries of this operation type before the save request goes out.
		controllerContext.getWizardStep().getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.bankatWithdrawalIdkunHaadafot.getCode());
		
		DefaultCallback<IdkunHaadafa> callBackCallback = new DefaultCallback<IdkunHaadafa>(controllerContext.getWizardStep().getActivity(),
				controllerContext.getWizardStep().getErrorManager()) {

			@Override
			public void onPostSuccess(IdkunHaadafa result) {
				bw4_imgStar.setBackground(controllerContext.getWizardStep().getActivity().getResources().getDrawable(R.drawable.bankat_star_marked));
			}


			
			@Override
			public void onFailure(BranotecException exception) {
				// Enables the button again so the user can retry after the error dialog.
				bw4defaultBtn.setEnabled(true);
				controllerContext.getWizardStep().getErrorManager().openAlertDialog(controllerContext.getWizardStep().getActivity(), exception);

			}
			
			@Override
			public void onWarning(IdkunHaadafa result, BranotecException exception) {

				bw4defaultBtn.setEnabled(true);
				// A warning still counts as a save: the star is marked, and then the warning opens
				// in a dialog.
				onPostSuccess(result);
				
				controllerContext.getWizardStep().getErrorManager().openAlertDialog(controllerContext.getWizardStep().getActivity(), exception);
			}

		};
		
		// split the phone number into area code and local number
		String phoneNumber = data.getApprovalCelularNumber().replace("-", "");
		// Needs at least ten characters after the dashes are removed, or substring throws;
		// characters after the tenth are dropped. Example: 123-4567890 becomes 1234567890, which
		// splits into 123 and 4567890.
		String numer1 = phoneNumber.substring(0, 3);
		String numer2 = phoneNumber.substring(3, 10);
				
		// Sends the amount, both phone parts and the fifty, one-hundred and two-hundred quantities
		// through the card-not-present invocation; the result arrives in the callback above.
		controllerContext.getWizardStep().getInvocationApi().getCardNotPresentInvocation().saveBankatWithdrawalPrefrences(callBackCallback,data.getAmount(), numer1, numer2, data.getFiftyQuantity(), data.getOneHundredQuantity(), data.getTwoHundredQuantity());
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.includeIBeacon) {
			// Reads a saved string keyed by the approval code. An empty or null value means no ATM
			// date is stored for this code, and alert 334 opens instead of the ATM screen.
			String atmDate = PreferencesUtils.loadPreferencesString(controllerContext.getWizardStep().getActivity(), data.getApprovalCode());
			if (TextUtils.isEmpty(atmDate)) {
				controllerContext.getWizardStep().getErrorManager().openAlertDialog(controllerContext.getWizardStep().getActivity(), 334);
			} else {
				Intent i = new Intent(controllerContext.getWizardStep().getActivity(), CashWithdrawalAtmActivity.class);
				i.putExtra("IS_IBEACON", true);
				i.putExtra("EXTRA_WITHDRAWAL_AMOUNT", data.getAmountFormatted());
				i.putExtra("EXTRA_ATM_CODE", data.getApprovalCode());
				i.putExtra("EXTRA_ATM_DATE", atmDate);
				i.putExtra("EXTRA_IS_REGULAR_AMOUNT", true);
				controllerContext.getWizardStep().getActivity().startActivity(i);
				controllerContext.getWizardStep().getActivity().overridePendingTransition(R.anim.wizard_slide_up, R.anim.fadeout);
				// Finishing removes this activity from the back stack, so pressing back on the ATM
				// screen does not return here.
				controllerContext.getWizardStep().getActivity().finish();
			}
		} else if(v.getId() == R.id.bw4_defaultBtn){
			// Disabled before the request goes out so repeated taps cannot send duplicate saves;
			// the callback decides whether it is enabled again.
			bw4defaultBtn.setEnabled(false);
			saveUserPrefrences();
			BankAccessabilityManager.getInstance().sendAnnouncement(controllerContext.getWizardStep().getActivity(), UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getSaveToFav());
			
			Log.d("acc_wow", bw4defaultBtn.isEnabled()+ " " + UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getSaveToFav());
		}
	}

	public void setBeaconEnabled(boolean isEnabled) {
		if (!isEnabled) {
			((RelativeLayout.LayoutParams) bw4_commisionLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, bw4_details.getId());
			includeIBeacon.setVisibility(View.GONE);
		}
	}

	public BankatWithdrawalEnd getEndResultData() {
		return data;
	}
	
}
