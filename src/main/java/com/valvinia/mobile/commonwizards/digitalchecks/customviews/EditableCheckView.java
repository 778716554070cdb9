/*
 * A composite check form that inflates its own layout and exposes each field (contact, phone area
 * code and number, sum, date, description, signature, single/multi switch, number of checks)
 * through plain getters and setters. The constructors inflate the layout, and onFinishInflate then
 * looks up the child views, so every other method depends on that lookup having run. XML
 * constructors read a styled text size and color first, which onFinishInflate applies once the
 * views exist. The picker methods build dialogs that write the chosen value into the matching
 * field's right text. The multi-check switch keeps its state in its view tag as "on" or "off",
 * which getIsSingleCheck reads back.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.customviews;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.mobile.bl.entities.digitalCheck.Value;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.CheckSignButton;
import com.valvinia.mobile.ui.custom.DateDialog;
import com.valvinia.mobile.ui.custom.FlatIconableEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.dialogs.SelectableListDialog;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class EditableCheckView extends LinearLayout {

	/**
	 * Key under which the LinearLayout's own saved state is nested inside the Bundle returned by
	 * onSaveInstanceState.
	 */
	private static final String SUPER_CLASS_STATE = "EDITABLE_CHECK_SUPER_CLASS_STATE";

	/**
	 * Pixel size read from check_font_size; the -1 default means unset, and setValues skips
	 * resizing unless it is above zero.
	 */
	private float mTextSize = -1;
	/**
	 * Set only by the XML constructors; it gates setValues, so a view built in code never applies
	 * styled size or color.
	 */
	private boolean mHasAttrs = false;
	/**
	 * Stays null when the attribute is absent, in which case setValues leaves field colors as laid
	 * out.
	 */
	private ColorStateList mColor;

	// Background images
	private ImageView mBackGroundImage;
	private ImageView mBottomImage;

	private SelectableListDialog mPhoneNumbersAreaPicker, mNumberOfChecksPickerDialog;
	private FlatIconableEditText mCheckPickContact, mCheckPhoneNumberPicker,
			mCheckPhoneNumber, mCheckDescription, mCheckSumNumber, mCheckDateText, mNumberOfChecksPicker;
	private DateDialog mDateDialog;

	// 'static' text
	private FontableTextView mCheckShekelSignStaticText, mCheckGoalStaticText, mCheckStaticBeneficiaryText,
			mCheckStaticCellularNumber, mCheckStaticSumText, mCheckStaticSeriesText
			, mCheckSignatureStaticText, mCheckDateStaticText, mNumberOfChecks;
	
	private CheckSignButton mCheckSignButton;
	
	/**
	 * Its tag carries the single/multi state read by getIsSingleCheck.
	 */
	private ImageButton mMultiCheckSwitch;

	/**
	 * The framework calls onFinishInflate only for views inflated from XML, so this code-only
	 * constructor calls it itself after inflating the children.
	 */
	public EditableCheckView(Context context) {
		super(context);
		initializeViews(context);
		onFinishInflate();
	}

	public EditableCheckView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHasAttrs = true;
		// Styles are read before inflating so that the size and color are ready when
		// onFinishInflate runs after the children are added.
		initStyles(context, attrs);
		initializeViews(context);
	}

	public EditableCheckView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mHasAttrs = true;
		initStyles(context, attrs);
		initializeViews(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Init views
		mBackGroundImage = (ImageView) findViewById(R.id.bg_img);
		mBottomImage = (ImageView) findViewById(R.id.bottom_img);
		mCheckStaticBeneficiaryText = (FontableTextView) findViewById(R.id.check_static_beneficiary_name);
		mCheckStaticCellularNumber = (FontableTextView) findViewById(R.id.check_static_cellular_number);
		mCheckStaticSumText = (FontableTextView) findViewById(R.id.check_static_sum_text);
		mCheckStaticSeriesText = (FontableTextView) findViewById(R.id.check_static_series_text);
		mCheckGoalStaticText = (FontableTextView) findViewById(R.id.check_static_check_goal);
		mCheckSignatureStaticText = (FontableTextView) findViewById(R.id.check_static_signature_text);
		mCheckDateStaticText = (FontableTextView) findViewById(R.id.check_static_date_text);
		mCheckShekelSignStaticText = (FontableTextView) findViewById(R.id.check_static_shekel_sign);
		mNumberOfChecks = (FontableTextView) findViewById(R.id.check_static_number_of_checks_text);

		mCheckPickContact = (FlatIconableEditText) findViewById(R.id.check_pick_contact);
		mCheckPhoneNumber = (FlatIconableEditText) findViewById(R.id.phone_number_edit_text);
		mCheckPhoneNumberPicker = (FlatIconableEditText) findViewById(R.id.phone_number_picker);
		mCheckSumNumber = (FlatIconableEditText) findViewById(R.id.check_sum_number);
		mCheckDateText = (FlatIconableEditText) findViewById(R.id.check_date_text);
		mMultiCheckSwitch = (ImageButton) findViewById(R.id.mul_check_switch);
		mNumberOfChecksPicker = (FlatIconableEditText) findViewById(R.id.number_of_checks_picker);
		mCheckDescription = (FlatIconableEditText) findViewById(R.id.check_description);
		mCheckSignButton = (CheckSignButton) findViewById(R.id.check_sign_button);

		// Limits the local number to 7 digits; the area code is chosen separately through the
		// area-code picker.
		mCheckPhoneNumber.setMaxLength(7);

		// set flat view input types
		mCheckPickContact.setImeButtons(EditorInfo.IME_ACTION_DONE);
		mCheckPhoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		mCheckPhoneNumber.setImeButtons(EditorInfo.IME_ACTION_DONE);
		mCheckSumNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		mCheckSumNumber.setImeButtons(EditorInfo.IME_ACTION_DONE);
		mNumberOfChecksPicker.setInputType(InputType.TYPE_CLASS_NUMBER);
		mNumberOfChecksPicker.setImeButtons(EditorInfo.IME_ACTION_DONE);

		// Set multi check switch OnClick listener
		mMultiCheckSwitch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a tag equal to "off" turns the switch on; any other tag, including an unset
				// null tag, is treated as on, so the first click on an untagged switch sets it to
				// off.
				String tag = "off";
                //Identifying the on/off button.
				if(tag.equals(v.getTag())) {
                    //Changing background image
					BitmapUtils.setBackground(v, getResources().getDrawable(R.drawable.dc_switch_on));
					v.setTag("on");
					mNumberOfChecks.setVisibility(View.VISIBLE);
					mNumberOfChecksPicker.setVisibility(View.VISIBLE);
					// The bottom image is shown and hidden together with the number-of-checks
					// label and picker.
					mBottomImage.setVisibility(View.VISIBLE);
				}else{
                    //Changing background image
					BitmapUtils.setBackground(v, getResources().getDrawable(R.drawable.dc_switch_off));
					v.setTag("off");
					mNumberOfChecks.setVisibility(View.INVISIBLE);
					mNumberOfChecksPicker.setVisibility(View.INVISIBLE);
					mBottomImage.setVisibility(View.INVISIBLE);
				}
			}
		});

		// set values
		if(mHasAttrs) {
			setValues();
		}
	}

	@Override 
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(SUPER_CLASS_STATE, super.onSaveInstanceState());
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Unwraps the Bundle built by onSaveInstanceState; any other Parcelable is passed to the
		// superclass unchanged.
		if (state instanceof Bundle) {
			super.onRestoreInstanceState(((Bundle) state).getParcelable(SUPER_CLASS_STATE));
		} else {
			super.onRestoreInstanceState(state);
		}
	}
	
	/**
	 * Lists the strings "2" through upToNumber; for example, upToNumber 4 gives "2", "3", "4", and
	 * a value below 2 gives an empty list. Each call replaces both the dialog and the field's
	 * click handler.
	 */
	public void setNumberOfChecksPicker(String header, int upToNumber) {
		List<String> numbersTmpList = new ArrayList<String>();
        for (int i = 2; i <= upToNumber; i++) {
            numbersTmpList.add(String.valueOf(i));
        }
        mNumberOfChecksPickerDialog = new SelectableListDialog.Builder(getContext())
                .withObjects(numbersTmpList)
                .withHeader(header)
                .setAction(new SelectableListDialog.OnDialogItemPicked() {
					@Override
					public void onItemPicked(Object object) {
						mNumberOfChecksPicker.setRightText(object.toString());
					}
				}).build();
		mNumberOfChecksPicker.setOnClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mNumberOfChecksPickerDialog.show();
			}
		});
	}

	/**
	 * Setting the number area picker
	 */
	public void setNumbersAreaPicker(String header, List<Value> areaCodes) {
		// Each picked Value is shown through its toString() as the right text, which is the text
		// getPhoneNumberAreaCode returns.
		mPhoneNumbersAreaPicker = new SelectableListDialog.Builder(getContext())
				.withObjects(areaCodes)
				.withHeader(header)
				.setAction(new SelectableListDialog.OnDialogItemPicked() {
					@Override
					public void onItemPicked(Object object) {
						mCheckPhoneNumberPicker.setRightText(object.toString());
					}
				}).build();
		mCheckPhoneNumberPicker.setOnClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPhoneNumbersAreaPicker.show();
			}
		});
	}	
	//Date Pick
	public void setDatePicker(String leftBoundry,String rightBoundry,String topDescription) {
		// The dialog is bounded by the two given strings and starts at today's date formatted as
		// dd/MM/yyyy.
		mDateDialog = new DateDialog(getContext(), leftBoundry, rightBoundry,DateUtils.getCurrentDate("dd/MM/yyyy"));
				// The from-date is copied into the field on every dismiss, so the field is updated
				// however the dialog is closed.
				mDateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				mCheckDateText.setRightText(((DateDialog)dialog).getFromDate());
			}
		});
		if(topDescription != null){
			mDateDialog.setTitle(topDescription);
		}
		// The field cannot take focus for typing; the touch listener below opens the date dialog
		// instead.
		mCheckDateText.setFocusable(false);
		mCheckDateText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Acting only on ACTION_DOWN opens the dialog once per touch. The click sound is
				// played by hand, and returning false leaves the event to the view's own handling.
				if(event.getAction()==MotionEvent.ACTION_DOWN) {
					mCheckDateText.playSoundEffect(SoundEffectConstants.CLICK);
					mDateDialog.show();
				}
				return false;
			}
		});
	}
	

	public String getCheckPickContact() {
		return mCheckPickContact.getCenterText();
	}

	public void setCheckPickContact(String checkPickContact) {
		this.mCheckPickContact.setCenterText(checkPickContact);
	}
	
	public void setContactOnClick(OnClickListener onClickListener){
		mCheckPickContact.setOnImageClick(onClickListener);
	}

	public String getPhoneNumberAreaCode() {
		return mCheckPhoneNumberPicker.getRightText();
	}


	public String getPhoneNumber() {
		return mCheckPhoneNumber.getCenterText();
	}

	public void setPhoneNumber(String areaCode, String number) {
		this.mCheckPhoneNumberPicker.setRightText(areaCode);
		this.mCheckPhoneNumber.setCenterText(number);
	}

	public String getCheckDescription() {
		return mCheckDescription.getCenterText();
	}

	public void setCheckDescription(String checkDescription) {
		this.mCheckDescription.setCenterText(checkDescription);
	}

	public String getCheckSumNumber() {
		return mCheckSumNumber.getCenterText();
	}

	public void setCheckSumNumber(String checkSumNumber) {
		this.mCheckSumNumber.setCenterText(checkSumNumber);
	}

	public String getCheckDate() {
		return mCheckDateText.getRightText();
	}

	public void setCheckDate(String checkDate) {
		this.mCheckDateText.setRightText(checkDate);
	}

	/**
	 * True only when the tag is exactly "off", so an untagged switch counts as multi-check.
	 */
	public boolean getIsSingleCheck() {
		return "off".equals(mMultiCheckSwitch.getTag());
	}

	/**
	 * Sets the same visuals and tag as the switch's click branches, but assigns the state directly
	 * instead of toggling it.
	 */
	public void setIsSingleCheck(boolean isSingleCheck) {
        if (isSingleCheck) {
            //Set single check value
            BitmapUtils.setBackground(mMultiCheckSwitch, getResources().getDrawable(R.drawable.dc_switch_off));
            mMultiCheckSwitch.setTag("off");
            mNumberOfChecks.setVisibility(View.INVISIBLE);
            mNumberOfChecksPicker.setVisibility(View.INVISIBLE);
  			mBottomImage.setVisibility(View.INVISIBLE);
        } else {
        	//set multi check value
            BitmapUtils.setBackground(mMultiCheckSwitch, getResources().getDrawable(R.drawable.dc_switch_on));
            mMultiCheckSwitch.setTag("on");
            mNumberOfChecks.setVisibility(View.VISIBLE);
            mNumberOfChecksPicker.setVisibility(View.VISIBLE);
    		mBottomImage.setVisibility(View.VISIBLE);
        }
	}

	public String getNumberOfChecksToCreate() {
		return mNumberOfChecksPicker.getRightText().toString();
	}

	public void setNumberOfChecksToCreate(
			String numberOfChecksToCreate) {
		this.mNumberOfChecksPicker.setRightText(numberOfChecksToCreate);
	}

	public Bitmap getSignatureBitmap()
	{
		return mCheckSignButton.getSignature();
	}
	
	public void setSignatureBitmap(Bitmap signatureBitmap)
	{
		mCheckSignButton.setSignature(signatureBitmap);
	}

	public void setCheckSignClickListener(OnClickListener onClickListener){
		mCheckSignButton.setOnClickListener(onClickListener);
	}
	
	/**
	 * Converts the given size from dp to pixels; the result is not applied to any view.
	 */
	public void setRelativeTextSize(Resources resources,
			float sizeFloat) {
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				sizeFloat, resources.getDisplayMetrics());
	}
	
	// ==================
	// Private Methods
	// ==================
	private void initStyles(Context context, AttributeSet attrs) {

		// Load attributes
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.EditableCheckView);

		try {
			// Falls back to -1 when the attribute is missing; getDimension returns pixels, which
			// setTextSizes applies with COMPLEX_UNIT_PX.
			mTextSize = a.getDimension(R.styleable.EditableCheckView_check_font_size,-1);

			mColor = a.getColorStateList(R.styleable.EditableCheckView_check_txt_color);
			
		} catch (Exception e) {
			LogUtils.e("DropDownDoubleTextButton",
					"Exception when reading parameters " + e.getMessage());
		} finally {
			a.recycle();
		}

	}

	private void initializeViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated children directly to this layout, which
		// lets onFinishInflate find them.
		inflater.inflate(R.layout.editable_check_view1, this);
	}

	private void setValues() {
		// Zero and the unset -1 both skip resizing.
		if (mTextSize > 0) {
			setTextSizes(mTextSize);
		}
		
		if(null!=mColor){
			setTextColor(mColor);
		}
	}

	private void setTextSizes(float textSize){
		float currentSize = textSize;
		// Derives three sizes from one base: for example, 30px gives 36px for the shekel sign,
		// 20px for the static labels, and 30px for the editable fields.
		float bigSize = (float)(textSize * 1.2);
		float smallSize = (float)(textSize / 1.5);
		
        //labels - small
		mCheckStaticBeneficiaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
		mCheckStaticCellularNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
		mCheckStaticSumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
		mCheckStaticSeriesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
		mCheckGoalStaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
		mCheckSignatureStaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
		mCheckDateStaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
		mNumberOfChecks.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
		
		//labels - big
		mCheckShekelSignStaticText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigSize);
		
		// editable text views
		mCheckPickContact.setCenterTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
		mCheckPhoneNumber.setCenterTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
		mCheckPhoneNumberPicker.setRightTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
		mCheckSumNumber.setCenterTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
		mCheckDateText.setRightTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
		mNumberOfChecksPicker.setRightTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
		mCheckDescription.setCenterTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
	}
	
	/**
	 * Only the editable fields take the styled color; the static labels keep their layout colors.
	 */
	private void setTextColor(ColorStateList color){
		mCheckPickContact.setCenterTextColor(color);
		mCheckPhoneNumber.setCenterTextColor(color);
		mCheckPhoneNumberPicker.setRightTextColor(color);
		mCheckSumNumber.setCenterTextColor(color);
		mCheckDateText.setRightTextColor(color);
		mNumberOfChecksPicker.setRightTextColor(color);
		mCheckDescription.setCenterTextColor(color);
	}
}
