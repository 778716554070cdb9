/*
 * A wizard step for digital-branch registration that shows a user-id field and a password field,
 * with inline help texts and a forgot-password link. The view is built in onCreateViewInit, which
 * wires the listeners and then calls initScreenForCa. initScreenForCa calls getUserPref, which
 * reads the device's AID accounts. When there is exactly one account and the one-identifier
 * preference is set, the user-id row is hidden and showOnlyPassword becomes true. The host
 * activity reads the entered values through getPassword, getUserName, getUserId and
 * isShowOnlyPassword, and pressing Done on the password keyboard calls its handleNext.
 * contentVisible is applied only when the view is inflated, so setContentVisible must run before
 * onCreateViewInit to take effect.
 */
package com.renletix.hapoalim.DigitalBranch;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.aid.lib.AID;
import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;
import com.valvinia.commonbankappservices.login.change.NewForgotPasswordActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.renletix.hapoalim.R;

public class DigitalBranchRegisterStep1 extends AbstractWizardStep {

	/**
	 * Layout params of the help containers, kept by reference so that later height writes change
	 * the params the views themselves hold; the user and password heights switch between 46 and
	 * 14.67 units, and the id height between 58.67 and 14.67.
	 */
	private RelativeLayout.LayoutParams userLp,idLp;
	private RelativeLayout.LayoutParams passLp;

	private View v;
	/**
	 * Read only in onCreateViewInit, where false inflates the view as INVISIBLE rather than GONE,
	 * so it still takes up its layout space.
	 */
	private boolean contentVisible = true;
	private RelativeLayout cmr1_login_feilds_layout;
	private AutoResizeEditText txtUserId;
	private AutoResizeEditText txtPassword;

	private ImageButton btnUserHelp;
	private ImageButton btnIdHelp;
	private ImageButton btnPasswardHelp;
	
	private RelativeLayout txtUserHelpRL;
    private RelativeLayout txtIdHelpRL;
	private RelativeLayout txtPasswardHelpRL;

	private FontableTextView txtUserHelp;
	private FontableTextView txtIdHelp;
	private FontableTextView txtPasswardHelp;
	private FontableTextView txtForgotPassLink;
	private ImageButton btnPassDescClear;
	private ImageButton btnUserDescClear;
	private ImageButton btnIdDescClear;

	private RelativeLayout rlIdField;
	private Animation animationFadeIn;
	private Animation animationFadeOut;
	private String userName;
	private String quaterenId;
	protected static final String COL_VALUE = "value";
	/**
	 * Set by initScreenForCa; when true, the user-id focus check below is skipped because that row
	 * is hidden.
	 */
	private boolean showOnlyPassword = false;
	private AutoResizeEditText txtId;
	private RelativeLayout rluserField;
	private RelativeLayout rlPasswardField;
	private RelativeLayout img_userLeft;
	private RelativeLayout img_userRight;
	private RelativeLayout img_PasswardLeft;
	private RelativeLayout img_PasswardRight;
	/**
	 * Loaded in getUserPref from the SHOW_ONE_IDENTIFIER preference with default false, and only
	 * when exactly one account exists.
	 */
	private boolean showOneIdetifier;
	private AutoResizeTextView txtUserName;
	private AutoResizeTextView txtNotYou;
	private FontableTextView cp_new_pass_exp;
	
	private boolean hasQuateren = false;
	
	public boolean isHasQuateren() {
		return hasQuateren;
	}

	/**
	 * Returns null without building anything when there is no container; otherwise the returned
	 * view owns every widget field assigned here.
	 */
	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		if (container == null) {
			return null;
		} else {
			v = inflater.inflate(R.layout.digital_branch_register_step_1, container, false);
			v.setVisibility(contentVisible?View.VISIBLE:View.INVISIBLE);
			cmr1_login_feilds_layout = (RelativeLayout) v.findViewById(R.id.cmr1_login_feilds_layout);
			btnUserHelp = (ImageButton) cmr1_login_feilds_layout.findViewById(R.id.btnUserHelp);
			// Both help buttons take their accessibility description from the session's static
			// accessibility strings, so the session data must already be loaded when this step is
			// created.
			btnUserHelp.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHelp());
			btnPasswardHelp = (ImageButton) cmr1_login_feilds_layout.findViewById(R.id.btnPasswardHelp);
			btnPasswardHelp.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHelp());

			this.txtUserId = (AutoResizeEditText) cmr1_login_feilds_layout.findViewById(R.id.txtUserId);			
			this.txtUserId.setFocusableInTouchMode(true);
			this.txtPassword = (AutoResizeEditText) cmr1_login_feilds_layout.findViewById(R.id.txtPassword);

			this.txtUserId.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Opens alert code 69 when the user-id field loses focus before login with
					// fewer than 6 characters. For example, "12345" (length 5) triggers the alert
					// and "123456" does not. In password-only mode the check is skipped.
					if (!hasFocus && !getUserSessionData().isAfterLogin() && !showOnlyPassword && txtUserId.getText().length() < 6) {
						if(!getUserSessionData().isAfterLogin())
							getErrorManager().openAlertDialog(getActivity(), 69);
					}
				}
			});

			txtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// The password check has no showOnlyPassword condition, so it also runs in
					// password-only mode; fewer than 6 characters on focus loss opens alert code
					// 127.
					if (!hasFocus && !getUserSessionData().isAfterLogin()) {
						if (txtPassword.getText().length() < 6)
							getErrorManager().openAlertDialog(getActivity(), 127);
					}
				}
			});

			btnUserHelp = (ImageButton) cmr1_login_feilds_layout.findViewById(R.id.btnUserHelp);
			btnPasswardHelp = (ImageButton) cmr1_login_feilds_layout.findViewById(R.id.btnPasswardHelp);
			txtUserHelp = (FontableTextView) cmr1_login_feilds_layout.findViewById(R.id.txtUserHelp);

			txtPasswardHelp = (FontableTextView) cmr1_login_feilds_layout.findViewById(R.id.txtPasswardHelp);

			txtUserHelpRL = (RelativeLayout) cmr1_login_feilds_layout.findViewById(R.id.txtUserHelpRL);
			txtPasswardHelpRL = (RelativeLayout) cmr1_login_feilds_layout.findViewById(R.id.txtPasswardHelpRL);
			txtForgotPassLink = (FontableTextView) v.findViewById(R.id.cmr1_txtViewForgotPass);
			// These must be read after the containers are found, because the help click handlers
			// and the hide methods write heights into these objects.
			userLp = (RelativeLayout.LayoutParams) txtUserHelpRL.getLayoutParams();
			passLp = (RelativeLayout.LayoutParams) txtPasswardHelpRL.getLayoutParams();

			img_PasswardLeft = (RelativeLayout) v.findViewById(R.id.img_PasswardLeft);
			img_PasswardRight = (RelativeLayout) v.findViewById(R.id.img_PasswardRight);
			rluserField = (RelativeLayout) v.findViewById(R.id.rluserField);
			rlPasswardField = (RelativeLayout) v.findViewById(R.id.rlPasswardField);

			// Get the resource animation
			setAnimationFadeIn(AnimationUtils.loadAnimation(getActivity(), R.anim.fadein));
			// The fade-in lasts 300 ms and fillAfter keeps its final state; the 100 ms fade-out
			// has no fill, and the visibility change to GONE in the hide method removes the text.
			getAnimationFadeIn().setDuration(300);
			getAnimationFadeIn().setFillAfter(true);
			setAnimationFadeOut(AnimationUtils.loadAnimation(getActivity(), R.anim.image_fade_out));
			getAnimationFadeOut().setDuration(100);

			btnUserHelp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Help state is tracked only through the text's visibility: GONE means
					// collapsed, so a click fills the note from pre-login data and expands the
					// container to 46 units; any other state fades out and collapses it back to
					// 14.67.
					if (txtUserHelp.getVisibility() == View.GONE) {
						txtUserHelp.setText(UserSessionData.getInstance().getPreLoginData().getUserCodeNote());
						txtUserHelp.startAnimation(getAnimationFadeIn());
						userLp.height = ResolutionUtils.getPixels(46, getResources());
						txtUserHelp.setVisibility(View.VISIBLE);
						btnUserHelp.setBackgroundResource(R.drawable.login_question_mark_push);
					} else {
						txtUserHelp.startAnimation(getAnimationFadeOut());
						hideUserHelp();
					}
				}
			});

			// btnIdHelp is assigned only in initIdFeilds, so the id help listener is attached only
			// if that method has run before this point.
			if (btnIdHelp != null) {
				btnIdHelp.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (txtIdHelp.getVisibility() == View.GONE) {
							txtIdHelp.setText(getUserSessionData().getPreLoginData().getIDNote());
							txtIdHelp.startAnimation(getAnimationFadeIn());
							// The id help container expands to 58.67 units, taller than the 46
							// used for the user and password notes.
							idLp.height = ResolutionUtils.getPixels(58.67, getResources());
							txtIdHelp.setVisibility(View.VISIBLE);
							btnIdHelp.setBackgroundResource(R.drawable.login_question_mark_push);
						} else {
							txtIdHelp.startAnimation(getAnimationFadeOut());
							hideUserIdHelp();
						}
					}
				});
			}

			btnPasswardHelp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (txtPasswardHelp.getVisibility() == View.GONE) {
						txtPasswardHelp.setText(UserSessionData.getInstance().getPreLoginData().getPasswordNote());
						txtPasswardHelp.startAnimation(getAnimationFadeIn());
						passLp.height = ResolutionUtils.getPixels(46, getResources());
						txtPasswardHelp.setVisibility(View.VISIBLE);
						btnPasswardHelp.setBackgroundResource(R.drawable.login_question_mark_push);
					} else {
						txtPasswardHelp.startAnimation(getAnimationFadeOut());
						hideUserPassward();
					}
				}
			});
			txtForgotPassLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					runForgotPassDialog();
				}
			});

			txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// On Done, the soft keyboard is hidden and the host activity is cast to
					// DigitalBranchRegisterActivity, so hosting this step in any other activity
					// throws ClassCastException. Returning false lets the default editor-action
					// handling continue.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						((DigitalBranchRegisterActivity) getActivity()).handleNext();
					}
					return false;
				}
			});
			
			// Must run after rluserField has been looked up, because initScreenForCa may hide that
			// row.
			initScreenForCa(v);
			return v;
		}
	}
	
	public void setContentVisible(boolean visible){
		contentVisible = visible;
	}

	/**
	 * Looks up the id-row widgets under the given root. idLp comes from txtIdHelpRL, so the id
	 * help handlers and hideUserIdHelp depend on this having run.
	 */
	private void initIdFeilds(View v) {
		txtId = (AutoResizeEditText) v.findViewById(R.id.txtId);
		btnIdHelp = (ImageButton) v.findViewById(R.id.btnIdHelp);
		txtIdHelp = (FontableTextView) v.findViewById(R.id.txtIdHelp);
		btnIdDescClear = (ImageButton) v.findViewById(R.id.btnIdDescClear);
        txtIdHelpRL = (RelativeLayout) v.findViewById(R.id.txtIdHelpRL);
        idLp = (RelativeLayout.LayoutParams)txtIdHelpRL.getLayoutParams();
        rlIdField = (RelativeLayout) v.findViewById(R.id.rlIdField);
	}

	/**
	 * getUserPref runs first so that quaterenId and showOneIdetifier are filled before the layout
	 * decision. The name and "not you" labels start GONE in both branches.
	 */
	protected void initScreenForCa(View v) {
		getUserPref();
		img_userLeft = (RelativeLayout) v.findViewById(R.id.img_userLeft);
		img_userRight = (RelativeLayout) v.findViewById(R.id.img_userRight);
		txtUserName = (AutoResizeTextView) v.findViewById(R.id.txtUserName);
		txtNotYou = (AutoResizeTextView) v.findViewById(R.id.txtNotYou);
		txtUserName.setVisibility(View.GONE);
		txtNotYou.setVisibility(View.GONE);
		// Password-only mode needs both a non-empty account id and the preference set. For
		// example, one account with the preference false keeps the full form and leaves
		// showOnlyPassword false.
		if (TextUtils.isEmpty(quaterenId) || !showOneIdetifier) {
			showOnlyPassword = false;
		} else {
			hasQuateren = true;
			rluserField.setVisibility(View.GONE);
			img_userLeft.setVisibility(View.GONE);
			img_userRight.setVisibility(View.GONE);
			showOnlyPassword = true;
		}
	}

	/**
	 * An AIDException is printed and handled as if there were no accounts. Only exactly one
	 * account loads the user name, id and flag; zero or several leave them unset and hasQuateren
	 * false.
	 */
	protected void getUserPref() {
		AID aid = new AID(getActivity());
		Account[] accounts = null;
		try {
			accounts = aid.getAllAccounts();
		} catch (AIDException e) {
			e.printStackTrace();
		}
		log("accounts.length:"+(accounts != null ? accounts.length : 0));
		if (accounts != null && accounts.length == 1) {
			hasQuateren = true;
			userName = PreferencesUtils.loadPreferencesString(getActivity(), "PRIVATE_USER_NAME");
			quaterenId = accounts[0].getId();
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
	 * Restores the collapsed state: it clears the text, sets it to GONE, sets the container to
	 * 14.67 units and puts back the plain question-mark icon; the click handler calls it right
	 * after starting the fade-out.
	 */
	public void hideUserHelp() {
		txtUserHelp.setText("");
		txtUserHelp.setVisibility(View.GONE);
		userLp.height = ResolutionUtils.getPixels(14.67, getResources());
		btnUserHelp.setBackgroundResource(R.drawable.login_question_mark);
	}

	/**
	 * Guarded on txtId rather than on the help views, so it does nothing until initIdFeilds has
	 * assigned the id widgets.
	 */
	public void hideUserIdHelp() {
		if(txtId != null){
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
	
	/**
	 * Always returns true; no field check happens here, since validation in this step occurs on
	 * focus loss.
	 */
	@Override
	public boolean onFinishStep() {
		log("onFinishStep");
		return true;
	}
	
	private void runForgotPassDialog() {
		Intent intent = new Intent(getActivity(), NewForgotPasswordActivity.class);
		// Opens the forgot-password screen with request code 96.
		startActivityForResult(intent, 96);
	}

	public String getPassword() {
		return txtPassword.getText().toString();
	}

	public String getUserName() {
		return txtUserId.getText().toString();
	}

	/**
	 * Returns an empty string when the id field was never looked up, so callers get "" rather than
	 * a NullPointerException.
	 */
	public String getUserId() {
		return txtId !=null ? txtId.getText().toString() : "";
	}
	
	public boolean isShowOnlyPassword(){
		return showOnlyPassword;
	}
	
}
