/*
 * Inflates a wizard step that shows a check's details and an optional check image, and collects a
 * first name, last name and numeric id from three entry fields. onCreateViewInit wires the views
 * and hides the image and its ribbon. initFieldsData fills the detail rows and the beneficiary
 * phone from a DigitalCheckCancelVerification, and initCheckImage later reveals the image. The
 * getters read the typed text and rely on onCreateViewInit having run.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.cancelVerificationWizard;

import android.graphics.Bitmap;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.valvinia.mobile.bl.entities.digitalCheck.DigitalCheckCancelVerification;
import com.valvinia.mobile.bl.entities.digitalCheck.DigitalChequeList;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.DataDetails;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class DigitalCheckCancelVerificationStep2 extends AbstractWizardStep {

	private ImageView mCheckImage;
	private ImageView mCancelRibbon;
	private DataDetails mCheckDetails;
	private ScrollView mScrollView;
	private final float FIRST_LINE_SIZE = 25;
	private AutoResizeEditText mTxtFirstName;
	private AutoResizeEditText mTxtLastName;
	private AutoResizeEditText mTxtIdNumber;
	private AutoResizeTextView mTxtBeneficaryPhone;
	

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.digital_check_cancel_verification_step2,
				/* parent= */container, false);
		mScrollView = (ScrollView) view.findViewById(R.id.DCCVS2_scrollView);
		mCheckDetails = (DataDetails) view.findViewById(R.id.DCCVS2_checkDetailsLayout);
		mCheckImage = (ImageView) view.findViewById(R.id.DCCVS2_checkImage);
		mCancelRibbon  = (ImageView) view.findViewById(R.id.DCCVS2_cancelRibbon);
		mTxtFirstName = setCustemEditText(view.findViewById(R.id.DCCVS2_layoutFirstName),
				getString(R.string.digital_check_cancel_step2_first_name), InputType.TYPE_CLASS_TEXT, 30);
		mTxtLastName = setCustemEditText(view.findViewById(R.id.DCCVS2_layoutLastName),
				getString(R.string.digital_check_cancel_step2_last_name), InputType.TYPE_CLASS_TEXT, 30);
		mTxtIdNumber = setCustemEditText(
				view.findViewById(R.id.DCCVS2_layoutIdNumber),
				getString(R.string.digital_check_cancel_step2_id_number), InputType.TYPE_CLASS_NUMBER, 9);
		mTxtBeneficaryPhone = (AutoResizeTextView) view.findViewById(R.id.DCCVS2_txtBeneficaryPhone);
		// Image and ribbon stay hidden until initCheckImage supplies a bitmap and shows both
		// together.
		mCheckImage.setVisibility(View.GONE);
		mCancelRibbon.setVisibility(View.GONE);
		return view;
	}
	
	public void initFieldsData(DigitalCheckCancelVerification data) {
		
		// Only the first cheque in the list is read, for its status description, so the list must
		// be non-empty.
		DigitalChequeList checkData = data.getDigitalChequeList().get(0);
		
		// labels and values are parallel arrays: the label at each index names the value at the
		// same index, so reordering one without the other mislabels rows.
		int labels[] = {
				R.string.digital_check_cancel_step2_sum, 
				R.string.digital_check_cancel_step2_date,
				R.string.digital_check_cancel_step2_sender, 
				R.string.digital_check_cancel_step2_sender_phone,
				R.string.digital_check_cancel_step2_purpose, 
				R.string.digital_check_cancel_step2_reason,
		};
		String values[] = {
				data.getSubRequestAmountFormatted(), 
				data.getFirstChequePayoffDateFormatted(),
				data.getRequesterNickname(),
				String.format("%s%s", data.getPhoneNumberPrefix(), data.getPhoneNumber()),
				data.getRequestSubjectDescription(), 
				checkData.getDisplayChequeStatusDescription()}; 
		
		mCheckDetails.setText(getResources(), labels, values, 30.0F);
		
		mTxtBeneficaryPhone.setText(String.format("%s%s", 
				data.getBeneficiaryPhoneNumberPrefix(), data.getBeneficiaryPhoneNumber()));
	}

	
	/**
	 * Sets the bitmap and makes the ribbon visible together with the image.
	 */
	public void initCheckImage(Bitmap image)
	{
		mCheckImage.setImageBitmap(image);
		mCheckImage.setVisibility(View.VISIBLE);	
		mCancelRibbon.setVisibility(View.VISIBLE);
	}
	
	public String getFirstName()
	{
		return mTxtFirstName.getText().toString();
	}
	
	public String getLastName()
	{
		return mTxtLastName.getText().toString();
	}
	
	public String getIdNumber()
	{
		return mTxtIdNumber.getText().toString();
	}

}
