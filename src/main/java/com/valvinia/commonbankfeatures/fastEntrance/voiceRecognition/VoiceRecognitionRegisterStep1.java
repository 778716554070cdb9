/*
 * First step of a voice-recognition registration wizard: it shows a login form with a user-code
 * field, a password field, help texts that toggle open and closed, and a forgot-password link.
 * onCreateViewInit inflates the layout, binds the views and listeners, and finishes with
 * initScreenForCa, which runs getUserPref to query AID accounts. When exactly one account exists
 * and the SHOW_ONE_IDENTIFIER preference is true, the user-code row is hidden and only the
 * password is asked for. The hosting VoiceRecognitionRegisterActivity reads the input through
 * getPassword, getUserName, getUserId and isShowOnlyPassword, and the Done key on the password
 * field calls its handleNext.
 */
package com.valvinia.commonbankfeatures.fastEntrance.voiceRecognition;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.login.change.NewForgotPasswordActivity;
import com.valvinia.commonbankfeatures.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.common.activities.LoginBaseActivity;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class VoiceRecognitionRegisterStep1 extends AbstractWizardStep {

	private ImageButton btnUserHelp;
	private ImageButton btnPasswardHelp;
	private ImageButton btnIdHelp;
	private ImageButton btnIdDescClear;
	private FontableTextView txtUserHelp;
	private FontableTextView txtPasswardHelp;
	private FontableTextView txtIdHelp;
	private RelativeLayout txtUserHelpRL;
	private RelativeLayout txtPasswardHelpRL;
	private RelativeLayout txtIdHelpRL;
	private RelativeLayout.LayoutParams userLp;
	private RelativeLayout.LayoutParams passLp;
	private RelativeLayout.LayoutParams idLp;
	private RelativeLayout rlIdField;
	private LinearLayout rluserField;
	private LinearLayout rlPasswardField;
	private AutoResizeTextView txtUserName;
	private AutoResizeTextView txtNotYou;

	private Animation animationFadeIn;
	private Animation animationFadeOut;
	private RelativeLayout img_PasswardLeft;
	private RelativeLayout img_PasswardRight;
	private RelativeLayout img_userLeft;
	private RelativeLayout img_userRight;
	private RelativeLayout vrr1_login_feilds_layout;
	private View v;
	private TextView vrr1_Exptxt;

	private FontableTextView cp_new_pass_exp;

	private FontableButton txtForgotPassLink;

	private static final String PROVIDER_NAME = "com.renletix.hapoalim.BnhpContentProvider";
	private static final String PROVIDER_URL = "content://" + PROVIDER_NAME;
	protected static final String PROVIDER_URL_CHALLENGE = "content://"
			+ PROVIDER_NAME + "/challenge";
	private static final String PROVIDER_URL_PREF = "content://"
			+ PROVIDER_NAME + "/pref";

	private AutoResizeEditText txtId, txtUserId, txtPassword;
	private String userName;
	private String quaterenId;
	protected static final String COL_VALUE = "value";
	/**
	 * Set only by getUserPref from a stored preference, and read only when exactly one AID account
	 * was found.
	 */
	private boolean showOneIdetifier;

	public boolean isHasQuateren() {
		return hasQuateren;
	}

	/**
	 * Applied once, when the view is inflated, so setContentVisible has to be called before
	 * onCreateViewInit to take effect.
	 */
	private boolean contentVisible = true;
	/**
	 * Besides hiding the user-code row, this flag also suppresses the short-user-code alert in the
	 * focus listener.
	 */
	private boolean showOnlyPassword = false;
	private boolean hasQuateren = false;

	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		// With no container nothing is inflated or bound, and initScreenForCa does not run, so the
		// AID lookup is skipped as well.
		if (container == null) {
			return null;
		}

		// The view is not attached here; it is returned so the wizard can attach it itself.
		v = inflater.inflate(R.layout.voice_recognition_register_step_1,
				container, false);
		v.setVisibility(contentVisible ? View.VISIBLE : View.INVISIBLE);

		vrr1_login_feilds_layout = (RelativeLayout) v
				.findViewById(R.id.vrr1_login_feilds_layout);
		btnUserHelp = (ImageButton) vrr1_login_feilds_layout
				.findViewById(R.id.btnUserHelp);
		
		// The accessibility label for the help button comes from session static data, so that data
		// must already be loaded before this step is created.
		btnUserHelp.setContentDescription(UserSessionData
				.getInstance().getStaticDataObject()
				.getAccessibilityData().getAccessibilityStrings()
				.getHelp());
		
		btnPasswardHelp = (ImageButton) vrr1_login_feilds_layout
				.findViewById(R.id.btnPasswardHelp);

		btnPasswardHelp.setContentDescription(UserSessionData
				.getInstance().getStaticDataObject().getAccessibilityData()
				.getAccessibilityStrings().getHelp());
		
		txtUserId = (AutoResizeEditText) vrr1_login_feilds_layout
				.findViewById(R.id.txtUserId);
		txtUserId.setFocusableInTouchMode(true);
		txtPassword = (AutoResizeEditText) vrr1_login_feilds_layout
				.findViewById(R.id.txtPassword);

		txtUserId
				.setOnFocusChangeListener(new AutoResizeEditText.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// The alert fires when focus leaves the user-code field, no login has
						// happened yet, both fields are shown, and fewer than 6 characters were
						// typed: "abcde" (5) triggers it, while "abcdef" (6) does not.
						if (!hasFocus
								&& !getUserSessionData().isAfterLogin()
								&& !showOnlyPassword
								&& txtUserId.getText().length() < 6
								&& !getUserSessionData().isAfterLogin()) {
							getErrorManager().openAlertDialog(getActivity(),
									69);

						}
					}
				});

		txtPassword
				.setOnFocusChangeListener(new AutoResizeEditText.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Same rule for the password: leaving the field with 5 characters before
						// login opens alert 127, while 6 or more passes.
						if (!hasFocus && !getUserSessionData().isAfterLogin()) {
							int passLength = 6;
							if (txtPassword.getText().length() < passLength)
								getErrorManager().openAlertDialog(getActivity(),
										127);
						}
					}
				});

		btnUserHelp = (ImageButton) vrr1_login_feilds_layout
				.findViewById(R.id.btnUserHelp);

		btnPasswardHelp = (ImageButton) vrr1_login_feilds_layout
				.findViewById(R.id.btnPasswardHelp);

		txtUserHelp = (FontableTextView) vrr1_login_feilds_layout
				.findViewById(R.id.txtUserHelp);

		txtPasswardHelp = (FontableTextView) vrr1_login_feilds_layout
				.findViewById(R.id.txtPasswardHelp);

		txtUserHelpRL = (RelativeLayout) vrr1_login_feilds_layout
				.findViewById(R.id.txtUserHelpRL);

		txtPasswardHelpRL = (RelativeLayout) vrr1_login_feilds_layout
				.findViewById(R.id.txtPasswardHelpRL);

		txtForgotPassLink = (FontableButton) v
				.findViewById(R.id.vrr1_txtViewForgotPass);

		// These keep references to the live layout params of the help containers, so the click
		// handlers can resize a container by editing its height in place; the visibility change
		// that follows triggers the relayout.
		userLp = (RelativeLayout.LayoutParams) this.txtUserHelpRL
				.getLayoutParams();

		passLp = (RelativeLayout.LayoutParams) this.txtPasswardHelpRL
				.getLayoutParams();

		img_PasswardLeft = (RelativeLayout) v
				.findViewById(R.id.img_PasswardLeft);

		img_PasswardRight = (RelativeLayout) v
				.findViewById(R.id.img_PasswardRight);

		vrr1_Exptxt = (TextView) v.findViewById(R.id.vrr1_Exptxt);

		rluserField = (LinearLayout) v.findViewById(R.id.rluserField);

		rlPasswardField = (LinearLayout) v.findViewById(R.id.rlPasswardField);

		// Fade-in runs for 300 ms and keeps its final state through fillAfter, while fade-out runs
		// for 100 ms; both are shared by all the help toggles.
		setAnimationFadeIn(AnimationUtils.loadAnimation(getActivity(),
				R.anim.fadein));
		getAnimationFadeIn().setDuration(300);
		getAnimationFadeIn().setFillAfter(true);
		setAnimationFadeOut(AnimationUtils.loadAnimation(getActivity(),
				R.anim.image_fade_out));
		getAnimationFadeOut().setDuration(100);

		btnUserHelp.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Toggle: when the help is hidden, fill it with the pre-login note, fade it in and
				// enlarge its container using 46.00 through ResolutionUtils.getPixels; otherwise
				// collapse it through hideUserHelp.
				if (txtUserHelp.getVisibility() == View.GONE) {
					txtUserHelp.setText(UserSessionData.getInstance()
							.getPreLoginData().getUserCodeNote());
					txtUserHelp.startAnimation(getAnimationFadeIn());
					userLp.height = ResolutionUtils.getPixels(46.00, getResources());
					txtUserHelp.setVisibility(View.VISIBLE);
					btnUserHelp
							.setBackgroundResource(R.drawable.login_question_mark_push);
					// The note is also announced so screen-reader users hear the help that just
					// appeared.
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext(),UserSessionData.getInstance()
							.getPreLoginData().getUserCodeNote());
				} else {
					txtUserHelp.startAnimation(getAnimationFadeOut());
					hideUserHelp();
				}

			}

		});
		
		// btnIdHelp is assigned only in initIdFeilds; when that has not run by this point the
		// field is null and the ID help toggle is left unwired.
		if (btnIdHelp != null) {
			btnIdHelp.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					if (txtIdHelp.getVisibility() == View.GONE) {
						txtIdHelp.setText(getUserSessionData()
								.getPreLoginData().getIDNote());
						txtIdHelp.startAnimation(getAnimationFadeIn());
						// The ID help container opens taller than the others (58.67 against 46.00)
						// and collapses back to 14.67 in hideUserIdHelp.
						idLp.height = ResolutionUtils.getPixels(58.67, getResources());
						txtIdHelp.setVisibility(View.VISIBLE);
						btnIdHelp
								.setBackgroundResource(R.drawable.login_question_mark_push);
					} else {
						txtIdHelp.startAnimation(getAnimationFadeOut());
						hideUserIdHelp();
					}

				}

			});
		}

		btnPasswardHelp.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (txtPasswardHelp.getVisibility() == View.GONE) {
					txtPasswardHelp.setText(UserSessionData.getInstance()
							.getPreLoginData().getPasswordNote());
					txtPasswardHelp.startAnimation(getAnimationFadeIn());
					passLp.height = ResolutionUtils.getPixels(46.00, getResources());
					txtPasswardHelp.setVisibility(View.VISIBLE);
					btnPasswardHelp
							.setBackgroundResource(R.drawable.login_question_mark_push);
					
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext(),UserSessionData.getInstance()
							.getPreLoginData().getPasswordNote());

				} else {
					txtPasswardHelp.startAnimation(getAnimationFadeOut());
					hideUserPassward();
				}

			}

		});

		txtForgotPassLink.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				runForgotPassDialog();
			}

		});

		// Pressing Done hides the soft keyboard and advances the wizard, which requires the host
		// activity to be VoiceRecognitionRegisterActivity; returning false still lets the default
		// editor action run.
		txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

					((VoiceRecognitionRegisterActivity) getActivity())
							.handleNext();

				}
				return false;

			}
		});

		// This runs last because it hides rluserField and other views that must already be bound
		// above.
		initScreenForCa(v);
		return v;
	}

	public void setContentVisible(boolean visible) {
		this.contentVisible = visible;
	}

	/**
	 * Binds the optional ID-field views; txtIdHelpRL must exist in v, because its layout params
	 * are read immediately.
	 */
	private void initIdFeilds(View v) {
		txtId = (AutoResizeEditText) v.findViewById(R.id.txtId);
		btnIdHelp = (ImageButton) v.findViewById(R.id.btnIdHelp);
		txtIdHelp = (FontableTextView) v.findViewById(R.id.txtIdHelp);
		btnIdDescClear = (ImageButton) v.findViewById(R.id.btnIdDescClear);
		txtIdHelpRL = (RelativeLayout) v.findViewById(R.id.txtIdHelpRL);
		idLp = (RelativeLayout.LayoutParams) this.txtIdHelpRL.getLayoutParams();
		rlIdField = (RelativeLayout) v.findViewById(R.id.rlIdField);
	}

	/**
	 * getUserPref runs first because the branch below depends on quaterenId and showOneIdetifier. The
	 * name and "not you" labels always start hidden.
	 */
	protected void initScreenForCa(View v) {
		getUserPref();
		img_userLeft = (RelativeLayout) v.findViewById(R.id.img_userLeft);
		img_userRight = (RelativeLayout) v.findViewById(R.id.img_userRight);
		txtUserName = (AutoResizeTextView) v.findViewById(R.id.txtUserName);
		txtNotYou = (AutoResizeTextView) v.findViewById(R.id.txtNotYou);
		txtUserName.setVisibility(View.GONE);
		txtNotYou.setVisibility(View.GONE);
		// With no stored ID or the preference off, both fields stay visible and showOnlyPassword
		// is reset, though hasQuateren may already be true from getUserPref.
		if (TextUtils.isEmpty(quaterenId) || !showOneIdetifier) {
			showOnlyPassword = false;
		} else { // single stored identifier: only the password field is shown
			hasQuateren = true;
			rluserField.setVisibility(View.GONE);
			img_userLeft.setVisibility(View.GONE);
			img_userRight.setVisibility(View.GONE);
			showOnlyPassword = true;

		}
	}

	/**
	 * Only exactly one AID account sets hasQuateren, userName, quaterenId and showOneIdetifier. Zero
	 * accounts, several accounts, or a failed lookup leave them unchanged, which is null or false
	 * on first use.
	 */
	protected void getUserPref() {
		AID aid = new AID(getActivity());
		Account[] accounts = null;
		try {
			accounts = aid.getAllAccounts();
		} catch (AIDException e1) {
			// A failed lookup is printed and treated the same as having no accounts.
			accounts = null;
			e1.printStackTrace();
		}
		log("accounts.length:" + (accounts != null ? accounts.length : 0));
		if (accounts != null && accounts.length == 1) {
			hasQuateren = true;
			// userName comes from a separate preference, not from the account; getUserName below
			// returns the typed field instead.
			userName = com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils.loadPreferencesString(
					getActivity(), "PRIVATE_USER_NAME");
			quaterenId = accounts[0].getId();
			// If the preference has never been saved, the default false keeps both fields visible.
			showOneIdetifier = com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils
					.loadPreferencesBoolean(getActivity(),
							"SHOW_ONE_IDENTIFIER", false);
		}
	}

	public Animation getAnimationFadeIn() {
		return animationFadeIn;
	}

	public void setAnimationFadeIn(Animation animationFadeIn) {
		this.animationFadeIn = animationFadeIn;
	}

	public Animation getAnimationFadeOut() {
		return animationFadeOut;
	}

	public void setAnimationFadeOut(Animation animationFadeOut) {
		this.animationFadeOut = animationFadeOut;
	}

	/**
	 * Returns the user help to its collapsed state: empty text, gone, container height 14.67, and
	 * the plain question-mark icon.
	 */
	public void hideUserHelp() {

		txtUserHelp.setText("");
		txtUserHelp.setVisibility(View.GONE);
		userLp.height = ResolutionUtils.getPixels(14.67, getResources());
		btnUserHelp.setBackgroundResource(R.drawable.login_question_mark);

	}

	public void hideUserIdHelp() {

		if (txtId != null) {
			txtIdHelp.setText("");
			txtIdHelp.setVisibility(View.GONE);
			idLp.height = ResolutionUtils.getPixels(14.67, getResources());
			btnIdHelp.setBackgroundResource(R.drawable.login_question_mark);
		}

	}

	public void hideUserPassward() {
		txtPasswardHelp.setText("");
		txtPasswardHelp.setVisibility(View.GONE);
		passLp.height = ResolutionUtils.getPixels(14.67, getResources());
		btnPasswardHelp.setBackgroundResource(R.drawable.login_question_mark);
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

	private void runForgotPassDialog() {

		Intent i = new Intent(getActivity(), NewForgotPasswordActivity.class);
		// The forgot-password screen is started from this step with request code FORGOT_PASSWARD,
		// so its result comes back to this step.
		this.startActivityForResult(i, LoginBaseActivity.FORGOT_PASSWARD);

	}

	/**
	 * Returns the raw text as typed, with no trimming or length check.
	 */
	public String getPassword() {
		return txtPassword.getText().toString();
	}

	/**
	 * Returns the typed user code, not the userName loaded in getUserPref.
	 */
	public String getUserName() {
		return txtUserId.getText().toString();
	}

	public String getUserId() {
		// Returns an empty string when the ID field was never bound, so callers get no null.
		return txtId != null ? txtId.getText().toString() : "";
	}

	/**
	 * True only when initScreenForCa found one stored identifier and the preference allowed
	 * showing it alone.
	 */
	public boolean isShowOnlyPassword() {
		return showOnlyPassword;
	}
	
}
