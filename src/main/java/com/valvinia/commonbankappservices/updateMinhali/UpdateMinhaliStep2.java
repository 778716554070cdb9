/*
 * A wizard step that shows the result of an update, built from two keyed message maps in an
 * UpdateMinhaliOutput. onCreateViewInit inflates the layout and caches its views in fields, and
 * initFieldsData then fills them. presentSection25 appends inflated text rows to the results list,
 * presentSection26 fills the mail section or hides it, and presentBottomMessages sets a fixed
 * string. The present methods write into the cached views and call getActivity(), so
 * initFieldsData must run after onCreateViewInit has returned a view and while the step is
 * attached to an activity.
 */
package com.valvinia.commonbankappservices.updateMinhali;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliMessage;
import com.valvinia.mobile.bl.entities.updateminhali.UpdateMinhaliOutput;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class UpdateMinhaliStep2 extends AbstractWizardStep {

	/**
	 * Starts as an empty output and is replaced by initFieldsData; every present method reads its
	 * message maps from this field.
	 */
	private UpdateMinhaliOutput mData = new UpdateMinhaliOutput();
	private View rootView;
	private LinearLayout umLinearResults, umMailUpdateSection;
	private View includeUpdatedRow, includeMailRow;
	private RelativeLayout mailImageSectionRL;
	private FontableTextView umRightMailText, umLeftMailText, umPayAttentionMessage, umBottumMessage;
	
	/**
	 * Keys looked up in getMessagesMap25(), one per kind of updated detail shown in the results
	 * list.
	 */
	private static final String ADDITIONAL_TELEPHONE_MESSAGE = "telephone";
	private static final String ADDITIONAL_SMS_MESSAGE = "sms";
	private static final String ADDITIONAL_ADDRESS_MESSAGE = "geoAddress";
	private static final String ADDITIONAL_EMAIL_MESSAGE = "email";
	/**
	 * Keys looked up in getMessagesMap26(); presentSection26 needs all seven whenever that map is
	 * non-empty.
	 */
	private static final String EMAIL_TITLE_MESSAGE = "title";
	private static final String EMAIL_SUBTITLE_MESSAGE = "subtitle";
	private static final String EMAIL_SMSTELEPHONE_MESSAGE = "smsTelephone";
	private static final String EMAIL_IMAGETITLE_MESSAGE = "imageTitle";
	private static final String EMAIL_IMAGEPIC1_MESSAGE = "imagePic1";
	private static final String EMAIL_IMAGEPIC2_MESSAGE = "imagePic2";
	private static final String EMAIL_FYI_MESSAGE = "fyi";
	private static final int REQUIRED_MAIL_TEXT_ROWS = 7;

	private int numOfMailTexts;
	private int mailRowPosition;

	public UpdateMinhaliStep2(){
		
	}
	
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		CrittercismManager.leaveBreadcrumb(String.format("UpdateMinhaliStep2_onCreateViewInit"));
		// With no parent container nothing is inflated and the cached view fields stay null, so a
		// later initFieldsData call would have no views to write into.
		if (container == null) {
			return null;
		}
		rootView = (RelativeLayout) inflater.inflate(
				R.layout.update_minhali_step_2, container, false);
		umLinearResults = (LinearLayout) rootView
				.findViewById(R.id.um_linear_results);
		includeUpdatedRow = rootView.findViewById(R.id.includeUpdatedRow);
		umMailUpdateSection = (LinearLayout) rootView
				.findViewById(R.id.um_mail_update_section);
		includeMailRow = rootView.findViewById(R.id.includeMailRow);
		mailImageSectionRL = (RelativeLayout) rootView
				.findViewById(R.id.mail_image_section_rl);
		umRightMailText = (FontableTextView) rootView
				.findViewById(R.id.um_right_mail_text);
		umLeftMailText = (FontableTextView) rootView
				.findViewById(R.id.um_left_mail_text);
		umPayAttentionMessage = (FontableTextView) rootView
				.findViewById(R.id.um_pay_attention_message);
		umBottumMessage = (FontableTextView) rootView
				.findViewById(R.id.umBottumMessage);
		return rootView;
	}

	/**
	 * Rows are appended with addView and never cleared, so calling this twice on the same view
	 * shows every result row twice.
	 */
	public void initFieldsData(final UpdateMinhaliOutput data) {
		this.mData = data;
		presentSection25();
		presentSection26();
		presentBottomMessages();
	}

	@SuppressLint("NewApi")
	private void presentSection25() {
		
		// Each of the four keys must be in map 25 with a non-null description; a missing key makes
		// get() return null and the chained call throws NullPointerException.
		String telephoneUpdatedMessage = mData.getMessagesMap25().get(ADDITIONAL_TELEPHONE_MESSAGE).getMessageDescription().toString();
		String smsUpdatedMessage = mData.getMessagesMap25().get(ADDITIONAL_SMS_MESSAGE).getMessageDescription().toString();
		String geoAddressUpdatedMessage = mData.getMessagesMap25().get(ADDITIONAL_ADDRESS_MESSAGE).getMessageDescription().toString();
		String emailUpdatedMessage = mData.getMessagesMap25().get(ADDITIONAL_EMAIL_MESSAGE).getMessageDescription().toString();
		
		// Rows are inflated with a null parent, so the layout params in the row XML are not
		// applied until the row is added to umLinearResults.
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The telephone group is shown only when the telephone text is non-empty, and it also
		// carries the SMS row; the SMS text is never checked on its own, so an empty SMS message
		// still adds an empty row here.
		if (!TextUtils.isEmpty(telephoneUpdatedMessage)) {
			// The first row of each group is a blank spacer with a small 10dip text size, which
			// leaves a short vertical gap before the real row.
			View view = layoutInflater.inflate(R.layout.um_result_update_row, null);
			FontableTextView textView = (FontableTextView) view
					.findViewById(R.id.um_updated_text);
			textView.setText("");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			umLinearResults.addView(view);
			
			view = layoutInflater.inflate(R.layout.um_result_update_row, null);
			textView = (FontableTextView) view
					.findViewById(R.id.um_updated_text);
			// setTextDirection exists only from API 17, which is why the method carries
			// @SuppressLint("NewApi"); on older devices the layout's default direction applies.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				textView.setTextDirection(View.TEXT_DIRECTION_RTL);
			}
			textView.setFont("ARIAL.TTF");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			// applyBoldTags turns the server text into styled text before display; every row in
			// both sections goes through it.
			textView.setText(StringUtils.applyBoldTags(telephoneUpdatedMessage));
			umLinearResults.addView(view);
		
			view = layoutInflater.inflate(R.layout.um_result_update_row, null);
			textView = (FontableTextView) view.findViewById(R.id.um_updated_text);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				textView.setTextDirection(View.TEXT_DIRECTION_RTL);
			}
			textView.setFont("ARIAL.TTF");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			textView.setText(StringUtils.applyBoldTags(smsUpdatedMessage));
			umLinearResults.addView(view);
		}
		
		// The address row is added only when its own text is non-empty, independent of the
		// telephone group.
		if (!TextUtils.isEmpty(geoAddressUpdatedMessage)) {
			View view = layoutInflater.inflate(R.layout.um_result_update_row, null);
			FontableTextView textView = (FontableTextView) view
					.findViewById(R.id.um_updated_text);
			textView.setText("");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			umLinearResults.addView(view);
			
			view = layoutInflater.inflate(R.layout.um_result_update_row, null);
			textView = (FontableTextView) view
					.findViewById(R.id.um_updated_text);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// Unlike the other rows, the address is forced left-to-right, so mixed content
				// such as street numbers keeps its order.
				textView.setTextDirection(View.TEXT_DIRECTION_LTR);
			}
			textView.setFont("ARIAL.TTF");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			textView.setText(StringUtils.applyBoldTags(geoAddressUpdatedMessage));
			umLinearResults.addView(view);
		}
		
		// The email group follows the same spacer-then-text pattern as the others.
		if (!TextUtils.isEmpty(emailUpdatedMessage)) {
			View view = layoutInflater.inflate(R.layout.um_result_update_row, null);
			FontableTextView textView = (FontableTextView) view
					.findViewById(R.id.um_updated_text);
			textView.setText("");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			umLinearResults.addView(view);
			
			view = layoutInflater.inflate(R.layout.um_result_update_row, null);
			textView = (FontableTextView) view
					.findViewById(R.id.um_updated_text);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				textView.setTextDirection(View.TEXT_DIRECTION_RTL);
			}
			// Only the email row also sets right gravity on top of the RTL direction, so its text
			// aligns to the right edge.
			textView.setGravity(Gravity.RIGHT);
			textView.setFont("ARIAL.TTF");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			textView.setText(StringUtils.applyBoldTags(emailUpdatedMessage));
			umLinearResults.addView(view);
		}
	}
	
	@SuppressLint("NewApi")
	private void presentSection26() {

		LayoutInflater layoutMailInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A null or empty map 26 hides both the mail rows and the image section; any non-empty map
		// must hold all seven keys, or a get() returns null and throws.
		if (mData.getMessagesMap26() != null && mData.getMessagesMap26().size() > 0) {
			
			// get messages from response
			String titleText = mData.getMessagesMap26().get(EMAIL_TITLE_MESSAGE).getMessageDescription();
			String subtitleText = mData.getMessagesMap26().get(EMAIL_SUBTITLE_MESSAGE).getMessageDescription();
			String smsTelephoneText = mData.getMessagesMap26().get(EMAIL_SMSTELEPHONE_MESSAGE).getMessageDescription();
			String imageTitleText = mData.getMessagesMap26().get(EMAIL_IMAGETITLE_MESSAGE).getMessageDescription();
			String imagePic1Text = mData.getMessagesMap26().get(EMAIL_IMAGEPIC1_MESSAGE).getMessageDescription();
			String imagePic2Text = mData.getMessagesMap26().get(EMAIL_IMAGEPIC2_MESSAGE).getMessageDescription();
			String fyiText = mData.getMessagesMap26().get(EMAIL_FYI_MESSAGE).getMessageDescription();
			// Rows are added in a fixed order: title, subtitle bullet, SMS/telephone bullet, then
			// the image title, which sits just above the image section.
			View view = layoutMailInflater.inflate( R.layout.um_result_mail_row,null);
			FontableTextView textView = (FontableTextView) view.findViewById(R.id.um_updated_text);
				
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				textView.setTextDirection(View.TEXT_DIRECTION_RTL);
			}
			textView.setFont("ARIAL.TTF");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			textView.setText(StringUtils.applyBoldTags(titleText));
			umMailUpdateSection.addView(view);

			view = layoutMailInflater.inflate(R.layout.um_custom_bullet_text_row,null);
			textView = (FontableTextView) view.findViewById(R.id.um_bullet_text);
			ImageView img = (ImageView) view.findViewById(R.id.um_bullet_img);
			
			// INVISIBLE rather than GONE keeps the bullet's space, so an empty line stays aligned
			// with the bulleted lines around it.
			if (TextUtils.isEmpty(subtitleText)) {
				img.setVisibility(View.INVISIBLE);     
				} else {
					img.setVisibility(View.VISIBLE);
				}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				textView.setTextDirection(View.TEXT_DIRECTION_RTL);
			}
			textView.setFont("ARIAL.TTF");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			textView.setText(StringUtils.applyBoldTags(subtitleText));
			umMailUpdateSection.addView(view);
				
			view = layoutMailInflater.inflate(R.layout.um_custom_bullet_text_row,null);
			textView = (FontableTextView) view.findViewById(R.id.um_bullet_text);
			img = (ImageView) view.findViewById(R.id.um_bullet_img);
			
			// Same rule for the second bullet row: the bullet is hidden but keeps its space when
			// its text is empty.
			if (TextUtils.isEmpty(smsTelephoneText)) {
				img.setVisibility(View.INVISIBLE);     
			} else {
				img.setVisibility(View.VISIBLE);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				textView.setTextDirection(View.TEXT_DIRECTION_RTL);
			}
			textView.setFont("ARIAL.TTF");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			textView.setText(StringUtils.applyBoldTags(smsTelephoneText));
			umMailUpdateSection.addView(view);

		    view = layoutMailInflater.inflate( R.layout.um_result_mail_row,null);
			textView = (FontableTextView) view.findViewById(R.id.um_updated_text);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				textView.setTextDirection(View.TEXT_DIRECTION_RTL);
			}
			textView.setFont("ARIAL.TTF");
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
			textView.setText(StringUtils.applyBoldTags(imageTitleText));
			umMailUpdateSection.addView(view);

			// The two image captions and the notice go into views fixed in the layout rather than
			// into inflated rows.
			umRightMailText.setText(StringUtils.applyBoldTags(imagePic1Text));
			umLeftMailText.setText(StringUtils.applyBoldTags(imagePic2Text));
			umPayAttentionMessage.setText(StringUtils.applyBoldTags(fyiText));
		
			// Both mail parts are shown only on this path, so the layout's initial visibility does
			// not matter once this method runs.
			umMailUpdateSection.setVisibility(View.VISIBLE);
			mailImageSectionRL.setVisibility(View.VISIBLE);
		}
		
		else{
			
			umMailUpdateSection.setVisibility(View.GONE);
			mailImageSectionRL.setVisibility(View.GONE);		
		}
	}

	/**
	 * Sets a string resource that does not depend on mData; getString needs the step to be
	 * attached to an activity.
	 */
	public void presentBottomMessages() {
		umBottumMessage.setText(getString(R.string.um_buttom_message));
	}
}
