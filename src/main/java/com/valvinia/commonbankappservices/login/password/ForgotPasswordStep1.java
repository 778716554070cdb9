/*
 * First step of a forgot-password wizard. It collects first name, last name and birth date, plus
 * either an ID number or a passport number with a country, chosen with a two-button picker.
 * onCreateViewInit inflates the layout, builds each field, wires the listeners, applies any
 * summary that initFieldsData stored earlier, and then opens HowToRenewPassword for a result.
 * onActivityResult closes the host activity when that screen asks for it. The getters expose the
 * typed values, and getIdentityCard tells the caller which identity fields apply.
 */
package com.valvinia.commonbankappservices.login.password;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.CountryItem;
import com.valvinia.mobile.bl.entities.ForgotPasswordSummary;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

import java.util.ArrayList;
import java.util.List;

public class ForgotPasswordStep1 extends AbstractWizardStep {

	/**
	 * Request code for the HowToRenewPassword launch; onActivityResult compares against it so
	 * other results are ignored.
	 */
	public static final int EXPLENATION_REQUEST = 10;

	private FontableButton[] FontableButtons;
	private View fp_first_name;
	private View fp_last_name;
	private View fp_includePicker;
	private View fp_id;
	private View fp_passportRL;
	private View fp_birth_date;

	private FontableButton fp_identityCard;
	private FontableButton fp_passport;

	private AutoResizeEditText mFirstName;
	private AutoResizeEditText mLastName;
	private AutoResizeEditText mPassport;
	private AutoResizeEditText mId;
	private FontableTextView mBirthDate;

	private RelativeLayout fp_idRL;
	private RelativeLayout fp_passportMainRl;
	private View fp_layoutCountryRL;
	private ImageView fp_imgSeperator2;
	/**
	 * True while ID-card mode is shown. Only setIdentityCardTrue and setIdentityCardFalse change
	 * it, and the click listeners read it to skip a switch to the mode already active.
	 */
	private boolean isIdentityCard;
	private FontableTextView cp_new_pass_exp;

	private SpinnerButton fp_spnBtnCountry;

	/**
	 * Summary last passed to initFieldsData. It is kept so the country spinner can be filled in
	 * onCreateViewInit when the data arrives before the view exists.
	 */
	private ForgotPasswordSummary data;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View v = null;
		// Without a container nothing is inflated, and every view field stays unset.
		if (container == null) {
			return null;
		}

		v = inflater.inflate(R.layout.forgot_password_step_1, container, false);

		fp_first_name = v.findViewById(R.id.fp_firstNameRL);
		mFirstName = setCustemEditText(fp_first_name,
				getString(R.string.forgot_password_step1_firstname),
				InputType.TYPE_CLASS_TEXT, 20,
				getString(R.string.forgot_password_step1_name_hint), 120);

		fp_last_name = v.findViewById(R.id.fp_lastNameRL);
		mLastName = setCustemEditText(fp_last_name,
				getString(R.string.forgot_password_step1_lastname),
				InputType.TYPE_CLASS_TEXT, 20,
				getString(R.string.forgot_password_step1_name_hint), 120);

		fp_birth_date = v.findViewById(R.id.fp_birth_date);
		mBirthDate = setCustemEditTextDate(fp_birth_date, "01/01/1950",
				getString(R.string.forgot_password_step1_birthdate));

		fp_includePicker = v.findViewById(R.id.fp_includePicker);
		FontableButtons = setCustemPicker(fp_includePicker, getResources()
				.getString(R.string.identity_card), getResources().getString(
				R.string.passport));

		// The picker returns the buttons in the order of the labels passed, so index 0 is the
		// identity-card button and index 1 is the passport button.
		fp_identityCard = FontableButtons[0];
		fp_passport = FontableButtons[1];

		fp_idRL = (RelativeLayout) v.findViewById(R.id.fp_idRL);

		fp_id = v.findViewById(R.id.fp_id);
		mId = setCustemEditText(fp_id, getResources().getString(
				R.string.forgot_password_step1_id), InputType.TYPE_CLASS_NUMBER, 9);

		fp_passportRL = v.findViewById(R.id.fp_passportRL);
		mPassport = setCustemEditText(fp_passportRL, getResources().getString(
				R.string.forgot_password_step1_passport),
				InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, 16);

		fp_passportMainRl = (RelativeLayout) v
				.findViewById(R.id.fp_passportMainRl);

		fp_imgSeperator2 = (ImageView) v.findViewById(R.id.fp_imgSeperator2);

		fp_layoutCountryRL = v.findViewById(R.id.fp_layoutCountryRL);
		fp_spnBtnCountry = (SpinnerButton) v.findViewById(R.id.fp_spnBtnCountry);

		// Starts in ID-card mode. setIdentityCardTrue hides the passport block, clears the ID
		// field and focuses it.
		isIdentityCard = true;
		setIdentityCardTrue();

		fp_passport.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				log("onClick fb_passport");
				// The guard stops a tap on the already-active button from running the switch
				// again, which would clear the number already typed.
				if (isIdentityCard) {
					setIdentityCardFalse();
				}

			}
		});

		fp_identityCard.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				log("onClick fb_identityCard");
				if (!isIdentityCard) {
					setIdentityCardTrue();
				}

			}
		});

		// reject English letters in the first name
		mFirstName.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Checked only when focus leaves the field. If isEnglishLetter matches, error
				// dialog 96 is shown and the text is wiped. The last-name listener below does the
				// same with dialog 97.
				if (!hasFocus) {
					String firstName = mFirstName.getText().toString();
					if (isEnglishLetter(firstName)) {// opens dialog of error
						getErrorManager().openAlertDialog(getActivity(), 96);
						mFirstName.setText("");
					}
				}
			}
		});
		
		mLastName.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String lastName = mLastName.getText().toString();
					if (isEnglishLetter(lastName)) {// opens dialog of error
						getErrorManager().openAlertDialog(getActivity(), 97);
						mLastName.setText("");
					}
				}
			}
		});
		// If initFieldsData ran before the view existed, the spinner was skipped because
		// fp_spnBtnCountry was null, so the stored data is applied now.
		if (data != null) {
			initFieldsData(data);
		}

		// The explanation screen is launched every time this view is created. Its result comes
		// back through onActivityResult with EXPLENATION_REQUEST.
		Intent intent = new Intent(getActivity(), HowToRenewPassword.class);
		startActivityForResult(intent, EXPLENATION_REQUEST);
		getActivity().overridePendingTransition(R.anim.wizard_slide_up,
				R.anim.fadeout);

		return v;
	}

	public void initFieldsData(ForgotPasswordSummary data1) {
		log("initFieldsData1");
		data = data1;

		// Before the view is built, only data is stored, and onCreateViewInit fills the spinner
		// later.
		if (fp_spnBtnCountry != null) {
			List<Pair<String, String>> arraySpinnerContries = new ArrayList<Pair<String, String>>();
			Pair<String, String> pair;
			// Each country becomes a (code, name) pair in list order, and the spinner is rebuilt
			// from this list on every call.
			for (CountryItem code : data.getCountriesList()) {
				pair = new Pair<String, String>(code.getCode(), code.getName());
				arraySpinnerContries.add(pair);
			}

			fp_spnBtnCountry.initSpinnerWithoutParamsChange(getActivity(), arraySpinnerContries, fp_layoutCountryRL);
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log("onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onReenterStep() {
		log("onReenterStep");
	}

	@Override
	public boolean onFinishStep() {
		log("onFinishStep");

		return true;
	}



	/**
	 * Switches to passport mode. It hides the ID row, shows the passport block and empties it,
	 * resets the country spinner to its prompt text and font, re-anchors the separator and focuses
	 * the passport field.
	 */
	private void setIdentityCardFalse() {
		log("setIdentityCardFalse");
		isIdentityCard = false;
		setClickPicker2();

		fp_id.setVisibility(View.GONE);
		fp_passportMainRl.setVisibility(View.VISIBLE);
		mPassport.setText("");

		Typeface tfCountryNotSelected = Typeface.createFromAsset(
				getActivity().getBaseContext().getAssets(),
				"fonts/BranotecM.TTF");
		fp_spnBtnCountry.setTypeface(tfCountryNotSelected);
		fp_spnBtnCountry.setText(getResources().getString(
				R.string.forgot_password_step1_country));

		RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) fp_imgSeperator2
				.getLayoutParams();
		// addRule with BELOW replaces the previous anchor, so the separator now sits under the
		// passport block instead of the ID row.
		imgLp.addRule(RelativeLayout.BELOW, fp_passportMainRl.getId());

		mPassport.requestFocus();
	}

	private void setIdentityCardTrue() {

		log("setIdentityCardTrue");
		isIdentityCard = true;
		setClickPicker1();

		fp_id.setVisibility(View.VISIBLE);
		fp_passportMainRl.setVisibility(View.GONE);
		mId.setText("");

		RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) fp_imgSeperator2
				.getLayoutParams();
		// Anchors the separator under the ID row, undoing the passport-mode anchor.
		imgLp.addRule(RelativeLayout.BELOW, fp_idRL.getId());

		mId.requestFocus();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result is acted on. A cancel leaves the user on this step.
		if (requestCode == EXPLENATION_REQUEST
				&& resultCode == Activity.RESULT_OK) {
			boolean finishActivity = data.getBooleanExtra("finishActivity",
					false);
			// The explanation screen sets finishActivity to close the whole flow. If it is absent,
			// the default false keeps the wizard open.
			if (finishActivity) {
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.wizard_fadein,
						R.anim.wizard_slide_down);
			}
		}
	}

	public String getFirstName() {
		return mFirstName.getText().toString();
	}

	public String getLastName() {
		return mLastName.getText().toString();
	}

	public String getBirthDate() {
		return mBirthDate.getText().toString();
	}

	public String getCustomerId() {
		return mId.getText().toString();
	}

	public String getPassport() {
		return mPassport.getText().toString();
	}

	/**
	 * Returns the spinner's selected item id, taken from the pairs built in initFieldsData.
	 */
	public String getCountry() {
		return fp_spnBtnCountry.getSpinnerItemId();
	}

	/**
	 * Tells the caller whether getCustomerId applies (true) or getPassport and getCountry apply
	 * (false).
	 */
	public boolean getIdentityCard() {
		return isIdentityCard;
	}

	public ForgotPasswordSummary getData() {
		return data;
	}

}
