/*
 * Runs the login-fields step of a save-and-go wizard. It inflates the step layout and loads a
 * two-field sub-layout (user id and password) into a container. It then adds focus-loss length
 * alerts, help buttons that fade a note in or out and resize its row, and a Done key on the
 * password that hides the keyboard and calls the host activity's handleNext. At the end of
 * creation, initScreenForCa uses getUserPref to decide whether to collapse to a password-only view
 * with a "not you" link, which restores both fields through showTwoIdentifiers.
 * switchToThreeIdentifier swaps in a three-field layout, finds every field view again and
 * reattaches the stored help listeners, so it depends on onCreateViewInit having run first.
 */
package com.valvinia.commonbankappservices.saveAndGo;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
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
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.login.QuickViewRegistration.QuickViewRegistrationDialog;
import com.valvinia.commonbankappservices.login.change.NewForgotPasswordActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.common.activities.LoginBaseActivity;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class SaveAndGoStep2 extends AbstractWizardStep {

	//Provider 
	protected final static String COL_VALUE = "value";
	private static final String PROVIDER_NAME = "com.valvinia.commonbankappservices.BnhpContentProvider";
	private static final String PROVIDER_URL = "content://" + PROVIDER_NAME;
	private static final String PROVIDER_URL_PREF = PROVIDER_URL + "/pref";
	protected static final String PROVIDER_URL_CHALLENGE = PROVIDER_URL + "/challenge";

	/**
	 * txtId stays null until initIdFeilds runs for the three-field layout, and getUserId and
	 * hideUserIdHelp test it for that reason.
	 */
	private AutoResizeEditText txtUserId, txtPassword, txtId;
	private View v;
	private ImageButton btnUserHelp, btnPasswardHelp,btnIdHelp;
	/**
	 * Kept as fields so switchToThreeIdentifier can attach the same listeners to the new buttons
	 * after it replaces the sub-layout.
	 */
	private View.OnClickListener userHelpListener, passwardHelpListener, idHelpListener;
	private FontableTextView txtUserHelp, txtPasswardHelp,txtIdHelp;
	private RelativeLayout txtUserHelpRL, txtPasswardHelpRL,txtIdHelpRL;
	private RelativeLayout rlIdField;
	private LinearLayout rluserField, rlPasswardField;
	/**
	 * Help rows are resized through these params: getPixels(46.0) for an open user or password
	 * note, getPixels(58.67) for an open id note and getPixels(14.67) when a note is closed.
	 */
	private RelativeLayout.LayoutParams userLp, passLp,idLp;
	private ImageButton btnUserDescClear, btnPassDescClear, btnIdDescClear;
	private RelativeLayout sag2_login_feilds_layout;

	private Animation animationFadeIn, animationFadeOut;

	private RelativeLayout img_userLeft, img_userRight;
	private RelativeLayout img_PasswardLeft, img_PasswardRight;

	private FontableTextView sag2_Exptxt, cp_new_pass_exp;

	private TextView qvr1_Exptxt;

	private AutoResizeTextView txtUserName;
	private AutoResizeTextView txtNotYou;

	private String userName;
	private String quaterenId;
	/**
	 * Set only by getUserPref, and only when exactly one account is found.
	 */
	private boolean showOneIdetifier;
	/**
	 * True only after initScreenForCa has rearranged the layout for password-only entry, and
	 * cleared again by the "not you" link.
	 */
	private boolean showOnlyPassword = false;
	private boolean hasQuateren = false;
	/**
	 * Set by setShowLayover and read only by openHowTo, where false hides the dialog's "not now"
	 * button.
	 */
	private boolean isShowLayover;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		// With no container the method returns before inflating, so v and every view field stay
		// unset.
		if ((container == null)) {
			return null;
		}
		v = inflater.inflate(R.layout.save_and_go_step_2, container, false);
		sag2_login_feilds_layout = (RelativeLayout) v.findViewById(R.id.sag2_login_feilds_layout);
		// The field sub-layout is inflated into the container inside v, which is why the lookups
		// below find its children through v.findViewById.
		View.inflate(getActivity(), R.layout.login_feilds_layout, sag2_login_feilds_layout);
		btnUserHelp = (ImageButton) v.findViewById(R.id.btnUserHelp);
		btnUserHelp.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHelp());
		btnPasswardHelp = (ImageButton) v.findViewById(R.id.btnPasswardHelp);
		btnPasswardHelp.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHelp());
		txtUserId = (AutoResizeEditText) v.findViewById(R.id.txtUserId);
		txtUserId.setFocusableInTouchMode(true);
		txtPassword = (AutoResizeEditText) v.findViewById(R.id.txtPassword);

		sag2_Exptxt = (FontableTextView) v.findViewById(R.id.sag2_Exptxt);
		sag2_Exptxt.setText(getUserSessionData().getPreLoginText("save-and-go-login-header"));

		txtUserId.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// do nothing

				} else {

					// Runs on focus loss only: any user id shorter than 6 characters, empty
					// included, opens alert 69; for example "12345" has length 5 and triggers it.
					if (txtUserId.getText().length() < 6) getErrorManager().openAlertDialog(getActivity(), 69);

				}
			}
		});

		txtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				final int passLength = 6;

				if (hasFocus) {
					// do nothing

				} else {

					// An empty password raises no alert, and only a non-empty one under 6
					// characters opens alert 263; for example "" passes and "abc" triggers it.
					if (!TextUtils.isEmpty(txtPassword.getText()) && (txtPassword.getText().length() < passLength)) getErrorManager().openAlertDialog(getActivity(), 263);

				}
			}
		});

		btnUserHelp = (ImageButton) v.findViewById(R.id.btnUserHelp);
		btnPasswardHelp = (ImageButton) v.findViewById(R.id.btnPasswardHelp);

		txtUserHelp = (FontableTextView) v.findViewById(R.id.txtUserHelp);
		txtPasswardHelp = (FontableTextView) v.findViewById(R.id.txtPasswardHelp);

		txtUserHelpRL = (RelativeLayout) v.findViewById(R.id.txtUserHelpRL);
		txtPasswardHelpRL = (RelativeLayout) v.findViewById(R.id.txtPasswardHelpRL);
		userLp = (RelativeLayout.LayoutParams) txtUserHelpRL.getLayoutParams();
		passLp = (RelativeLayout.LayoutParams) txtPasswardHelpRL.getLayoutParams();

		img_PasswardLeft = (RelativeLayout) v.findViewById(R.id.img_PasswardLeft);
		img_PasswardRight = (RelativeLayout) v.findViewById(R.id.img_PasswardRight);

		rluserField = (LinearLayout) v.findViewById(R.id.rluserField);
		rlPasswardField = (LinearLayout) v.findViewById(R.id.rlPasswardField);

		// Fade-in lasts 300 ms and setFillAfter keeps its end state so the note stays shown;
		// fade-out lasts 100 ms and sets no fill.
		setAnimationFadeIn(AnimationUtils.loadAnimation(getActivity(), R.anim.fadein));
		getAnimationFadeIn().setDuration(300);
		getAnimationFadeIn().setFillAfter(true);
		setAnimationFadeOut(AnimationUtils.loadAnimation(getActivity(), R.anim.image_fade_out));
		getAnimationFadeOut().setDuration(100);

		btnUserHelp.setOnClickListener(userHelpListener = new View.OnClickListener() {
			public void onClick(View v) {
				// GONE visibility serves as the toggle state: opening sets the note text, grows
				// the row and shows the pushed icon, while closing plays fade-out and lets
				// hideUserHelp undo each step.
				if (txtUserHelp.getVisibility() == View.GONE) {
					txtUserHelp.setText(UserSessionData.getInstance().getPreLoginData().getUserCodeNote());
					txtUserHelp.startAnimation(getAnimationFadeIn());
					userLp.height = ResolutionUtils.getPixels(46.0, getResources());
					txtUserHelp.setVisibility(View.VISIBLE);
					btnUserHelp.setBackgroundResource(R.drawable.login_question_mark_push);

				} else {
					txtUserHelp.startAnimation(getAnimationFadeOut());
					hideUserHelp();
				}
			}
		});
		
		// btnIdHelp is assigned only by initIdFeilds. This listener is attached here if the
		// three-field layout was loaded before this method runs, else by switchToThreeIdentifier.
		idHelpListener = new View.OnClickListener() {
				public void onClick(View v) {
					if (txtIdHelp.getVisibility() == View.GONE) {
						txtIdHelp.setText(getUserSessionData().getPreLoginData().getIDNote());
						txtIdHelp.startAnimation(getAnimationFadeIn());
						// The id note row opens taller (58.67) than the user and password rows
						// (46.0).
						idLp.height = ResolutionUtils.getPixels(58.67, getResources());
						txtIdHelp.setVisibility(View.VISIBLE);
						btnIdHelp.setBackgroundResource(R.drawable.login_question_mark_push);
		
					} else {
						txtIdHelp.startAnimation(getAnimationFadeOut());
						hideUserIdHelp();
					}
				}
			};
		if(null != btnIdHelp){
			btnIdHelp.setOnClickListener(idHelpListener);
		}

		btnPasswardHelp.setOnClickListener(passwardHelpListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (txtPasswardHelp.getVisibility() == View.GONE) {
					txtPasswardHelp.setText(UserSessionData.getInstance().getPreLoginData().getPasswordNote());
					txtPasswardHelp.startAnimation(getAnimationFadeIn());
					passLp.height = ResolutionUtils.getPixels(46.0, getResources());
					txtPasswardHelp.setVisibility(View.VISIBLE);
					btnPasswardHelp.setBackgroundResource(R.drawable.login_question_mark_push);

				} else {
					txtPasswardHelp.startAnimation(getAnimationFadeOut());
					hideUserPassward();
				}
			}
		});

		txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// IME_ACTION_DONE on the password hands off to the activity, which means the host
				// must be a SaveAndGoActivity for the cast to succeed.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// hide keyboard
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

					((SaveAndGoActivity) getActivity()).handleNext();
				}
				// Returning false leaves the editor's own handling of the action in place.
				return false;
			}
		});
		
		// Called last, so the collapse logic can use the user and password views already found
		// above.
		initScreenForCa(v);

		return v;
	}

	/**
	 * Finds the third field's views; findViewById returns null for them until
	 * login_three_feilds_layout has been inflated into the container, so this must follow that
	 * inflate.
	 */
	private void initIdFeilds(View v) {
		txtId = (AutoResizeEditText) v.findViewById(R.id.txtId);
		btnIdHelp = (ImageButton) v.findViewById(R.id.btnIdHelp);
		txtIdHelp = (FontableTextView) v.findViewById(R.id.txtIdHelp);
		btnIdDescClear = (ImageButton) v.findViewById(R.id.btnIdDescClear);
		txtIdHelpRL = (RelativeLayout) v.findViewById(R.id.txtIdHelpRL);
		idLp = (RelativeLayout.LayoutParams) txtIdHelpRL.getLayoutParams();       
        rlIdField = (RelativeLayout) v.findViewById(R.id.rlIdField);
	}
	

	/**
	 * Shows only the password field when a single stored Quateren account is found.
	 */
	protected void initScreenForCa(View v) {
		// Must run first: the check below reads quaterenId and showOneIdetifier, which getUserPref
		// fills.
		getUserPref();
		// These four views are looked up before the early return so showTwoIdentifiers and the
		// hidden name lines can use them in either mode.
		img_userLeft = (RelativeLayout) v.findViewById(R.id.img_userLeft);
		img_userRight = (RelativeLayout) v.findViewById(R.id.img_userRight);
		txtUserName = (AutoResizeTextView) v.findViewById(R.id.txtUserName);
		txtNotYou = (AutoResizeTextView) v.findViewById(R.id.txtNotYou);
		txtUserName.setVisibility(View.GONE);
		txtNotYou.setVisibility(View.GONE);
		// Single-identifier mode needs all three: a stored Quateren id, the saved SHOW_ONE_IDENTIFIER
		// preference, and the session flag. Otherwise the layout is left as inflated.
		if (TextUtils.isEmpty(quaterenId) || !showOneIdetifier || !getUserSessionData().isDisplaySingleIdentifier()) {
			showOnlyPassword = false;
			return;
		}

		hasQuateren = true;
		// With the user row hidden, the password becomes the only input and the saved user name is
		// shown as text instead.
		rluserField.setVisibility(View.GONE);
		img_userLeft.setVisibility(View.GONE);
		img_userRight.setVisibility(View.GONE);

		txtUserName.setVisibility(View.VISIBLE);
		txtNotYou.setVisibility(View.VISIBLE);
		// Both strings are format resources filled with userName, which getUserPref loads from the
		// PRIVATE_USER_NAME preference rather than from the account.
		String strUserName = String.format(getResources().getString(R.string.login_user_name), userName);
		String strNotYou = String.format(getResources().getString(R.string.login_not_you), userName);
		txtUserName.setText(strUserName);
		SpannableString content = new SpannableString(strNotYou);
		// Underlining the whole "not you" text makes it read as a link; its click handler restores
		// the two-field layout.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		txtNotYou.setText(content);
		txtNotYou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOnlyPassword = false;
				showTwoIdentifiers();
			}

		});

		// Because the user row is gone, the password row and its two side images are anchored
		// below txtUserName with a 20.0 top margin instead.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPasswardField.getLayoutParams();
		lp.setMargins(0, ResolutionUtils.getPixels(20.0, getResources()), 0, 0);
		lp.addRule(RelativeLayout.BELOW, txtUserName.getId());

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) img_PasswardLeft.getLayoutParams();
		lp1.setMargins(0, ResolutionUtils.getPixels(20.0, getResources()), 0, 0);
		lp1.addRule(RelativeLayout.BELOW, txtUserName.getId());

		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) img_PasswardRight.getLayoutParams();
		lp2.setMargins(0, ResolutionUtils.getPixels(20.0, getResources()), 0, 0);
		lp2.addRule(RelativeLayout.BELOW, txtUserName.getId());
		// Set only after every layout change above, so isShowOnlyPassword reports true only for a
		// finished password-only screen.
		showOnlyPassword = true;

	}

	/**
	 * Reverses the password-only layout: shows the user row and images, hides the name lines, and
	 * anchors the password row and images below the user help row with zero margin.
	 */
	private void showTwoIdentifiers() {
		rluserField.setVisibility(View.VISIBLE);
		img_userLeft.setVisibility(View.VISIBLE);
		img_userRight.setVisibility(View.VISIBLE);
		txtUserName.setVisibility(View.GONE);
		txtNotYou.setVisibility(View.GONE);

		txtUserHelpRL.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) txtUserHelpRL.getLayoutParams();
		// addRule replaces any earlier BELOW anchor on these params, so calling this again leaves
		// the same placement.
		lp3.addRule(RelativeLayout.BELOW, rluserField.getId());
		// Resets the user help row to its closed height, matching hideUserHelp.
		userLp.height = ResolutionUtils.getPixels(14.67, getResources());

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlPasswardField.getLayoutParams();
		lp.setMargins(0, ResolutionUtils.getPixels(0.0, getResources()), 0, 0);
		lp.addRule(RelativeLayout.BELOW, txtUserHelpRL.getId());

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) img_PasswardLeft.getLayoutParams();
		lp1.setMargins(0, ResolutionUtils.getPixels(0.0, getResources()), 0, 0);
		lp1.addRule(RelativeLayout.BELOW, txtUserHelpRL.getId());

		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) img_PasswardRight.getLayoutParams();
		lp2.setMargins(0, ResolutionUtils.getPixels(0.0, getResources()), 0, 0);
		lp2.addRule(RelativeLayout.BELOW, txtUserHelpRL.getId());

	}

	/**
	 * Fills userName, quaterenId and showOneIdetifier only when exactly one Quateren account exists.
	 * With zero accounts, several accounts, or an AIDException, they stay unset and the screen
	 * keeps both identifiers.
	 */
	protected void getUserPref() {
		AID aid = new AID(getActivity());
		// Stays null if getAllAccounts throws, and the log line then reports 0.
		Account[] accounts = null;
		try {
			accounts = aid.getAllAccounts();
		} catch (AIDException e) {
			e.printStackTrace();
		}
		log("accounts.length:" + (accounts != null ? accounts.length : 0));

		if (accounts != null && accounts.length == 1) {
			hasQuateren = true;
			// userName comes from shared preferences, while quaterenId is the id of the one
			// account returned.
			userName = PreferencesUtils.loadPreferencesString(getActivity(), "PRIVATE_USER_NAME");
			quaterenId = accounts[0].getId();
			// Defaults to false when the preference was never saved, which keeps both identifiers
			// on screen.
			showOneIdetifier = PreferencesUtils.loadPreferencesBoolean(getActivity(), "SHOW_ONE_IDENTIFIER", false);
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
	 * Undoes the open state set by userHelpListener: clears the note, collapses the row to 14.67
	 * and restores the plain icon.
	 */
	public void hideUserHelp() {
		txtUserHelp.setText("");
		txtUserHelp.setVisibility(View.GONE);
		userLp.height = ResolutionUtils.getPixels(14.67, getResources());
		btnUserHelp.setBackgroundResource(R.drawable.login_question_mark);

	}

	public void hideUserIdHelp() {
		
		// In the two-field layout txtId is null, so this does nothing; the other id views are set
		// together with txtId by initIdFeilds.
		if (null != txtId) {
			txtIdHelp.setText("");
			txtIdHelp.setVisibility(View.GONE);
			idLp.height = ResolutionUtils.getPixels(14.67, getResources());
			btnIdHelp.setBackgroundResource(R.drawable.login_question_mark);
		}
	}

	/**
	 * Closes the password note the same way hideUserHelp closes the user note.
	 */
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

		// Returns true with no checks, so the wizard can leave this step without validation here.
		return true;
	}

	public void initFieldsData() {

	}

	private void openHowTo() {
		log("openHowTo");
		QuickViewRegistrationDialog dialog = new QuickViewRegistrationDialog(getActivity(), R.style.full_screen_dialog_with_animation);

		// The "not now" button is kept only when setShowLayover(true) was called earlier.
		if (!isShowLayover) {
			dialog.hideBtnNotNow();
		}
		dialog.show();
	}

	private void runForgotPassDialog() {

		Intent i = new Intent(getActivity(), NewForgotPasswordActivity.class);
		// The result returns to this step with request code LoginBaseActivity.FORGOT_PASSWARD.
		startActivityForResult(i, LoginBaseActivity.FORGOT_PASSWARD);
	}

	public String getPassword() {

		return txtPassword.getText().toString();
	}

	public void setPassword(String password) {

		txtPassword.setText(password);
	}

	/**
	 * Returns the typed user id text, not the stored userName field.
	 */
	public String getUserName() {

		return txtUserId.getText().toString();
	}

	public String getUserId() {

		// Returns an empty string in the two-field layout, where txtId was never assigned.
		return null != txtId ? txtId.getText().toString() : "";
	}

	public void clearFileds(){
		// Clears the password and user id only; the third id field is left as typed.
		txtPassword.setText("");
		txtUserId.setText("");
	}
	
	public void setShowLayover(boolean isShowLayover) {
		this.isShowLayover = isShowLayover;
	}

	public void switchToThreeIdentifier() {
		// removeAllViews drops the old field views, so each reference below has to be found again
		// in the newly inflated three-field layout.
		sag2_login_feilds_layout.removeAllViews();
		View.inflate(getActivity(), R.layout.login_three_feilds_layout, sag2_login_feilds_layout);
		txtUserId = (AutoResizeEditText) v.findViewById(R.id.txtUserId);
		txtPassword = (AutoResizeEditText) v.findViewById(R.id.txtPassword);
		initIdFeilds(v);
		btnUserHelp = (ImageButton) v.findViewById(R.id.btnUserHelp);
		btnPasswardHelp = (ImageButton) v.findViewById(R.id.btnPasswardHelp);
		txtUserHelp = (FontableTextView) v.findViewById(R.id.txtUserHelp);
		txtPasswardHelp = (FontableTextView) v.findViewById(R.id.txtPasswardHelp);
		txtUserHelpRL = (RelativeLayout) v.findViewById(R.id.txtUserHelpRL);
		txtPasswardHelpRL = (RelativeLayout) v.findViewById(R.id.txtPasswardHelpRL);
		userLp = (RelativeLayout.LayoutParams) txtUserHelpRL.getLayoutParams();
		passLp = (RelativeLayout.LayoutParams) txtPasswardHelpRL.getLayoutParams();
		btnUserHelp.setOnClickListener(userHelpListener);
		btnPasswardHelp.setOnClickListener(passwardHelpListener);
		// btnIdHelp now exists because initIdFeilds ran above, so the id help listener created in
		// onCreateViewInit is attached here.
		btnIdHelp.setOnClickListener(idHelpListener);
	}

	public boolean isShowOnlyPassword() {
		return showOnlyPassword;
	}
	
}
