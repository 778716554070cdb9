/*
 * Builds the first capital-market registration screen: user-code and password fields, toggleable
 * help notes, a forgot-password link and input-length alerts. onCreateViewInit inflates the
 * layout, wires every listener and then calls initScreenForCa. That method reads the stored AID
 * accounts through getUserPref and may hide the user-code row. The hosting
 * CapitalMarketRegisterActivity can read the entered values through getUserName, getPassword,
 * getUserId and isShowOnlyPassword, and the Done key calls its handleNext. All view fields stay
 * null until onCreateViewInit has run with a non-null container.
 */
package com.renletix.hapoalim.capitalmarketwidget;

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
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.renletix.hapoalim.R;

/**
 * First registration step. It asks for user code and password, or only the password when one Quateren
 * account is stored and single-identifier mode is on.
 */
public class CapitalMarketRegisterStep1 extends AbstractWizardStep {

    private static final String PROVIDER_NAME = "com.renletix.hapoalim.BnhpContentProvider";
    /**
     * Provider URIs are built by prefixing the authority with the content scheme and then
     * appending a path, so the challenge URI ends in /challenge.
     */
    private static final String PROVIDER_URL = "content://" + PROVIDER_NAME;
    private static final String PROVIDER_URL_PREF = PROVIDER_URL + "/pref";
    protected static final String PROVIDER_URL_CHALLENGE = PROVIDER_URL + "/challenge";
    protected static final String COL_VALUE = "value";

    private View v;
	private Animation animationFadeIn;
	private Animation animationFadeOut;
	private RelativeLayout.LayoutParams userLp;
	private RelativeLayout.LayoutParams passLp;
	private RelativeLayout.LayoutParams idLp;
	private RelativeLayout txtUserHelpRL;
	private RelativeLayout txtPasswardHelpRL;
	private RelativeLayout txtIdHelpRL;
	private RelativeLayout cmr1_login_feilds_layout;
	private RelativeLayout img_userLeft;
	private RelativeLayout img_userRight;
	private RelativeLayout img_PasswardLeft;
	private RelativeLayout img_PasswardRight;
	private RelativeLayout rlIdField;
	private FontableTextView txtUserHelp;
	private FontableTextView txtIdHelp;
	private FontableTextView txtPasswardHelp;
	private ImageButton btnUserHelp;
	private ImageButton btnPasswardHelp;
	private ImageButton btnIdHelp;
	private ImageButton btnIdDescClear;
	/**
	 * Set only by initScreenForCa and reported by isShowOnlyPassword. While true, the user-code
	 * length alert is skipped.
	 */
	private boolean showOnlyPassword;
	/**
	 * Read only once, when the view is inflated. Changing it later through setContentVisible does
	 * not affect an existing view.
	 */
	private boolean contentVisible = true;
	private ImageButton btnUserDescClear;
	private ImageButton btnPassDescClear;
	private AutoResizeEditText txtId;
	private AutoResizeEditText txtUserId;
	private AutoResizeEditText txtPassword;
	/**
	 * Set by getUserPref when exactly one account exists. It can be true while showOnlyPassword is
	 * false, if single-identifier mode is off.
	 */
	private boolean hasQuateren = false;
	private TextView cmr1_Exptxt;
	private LinearLayout rluserField;
	private LinearLayout rlPasswardField;
	private FontableTextView cp_new_pass_exp;
    private AutoResizeTextView txtNotYou;
    private AutoResizeTextView txtUserName;
    /**
     * Filled only in getUserPref. The userName loaded here is not what getUserName returns, since
     * that reads the text field.
     */
    private String quaterenId;
    private String userName;
    private boolean showOneIdetifier;
    private FontableTextView txtForgotPassLink;

    public boolean isHasQuateren() {
    	return hasQuateren;
	}

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		// Without a parent nothing is inflated or wired, so a later call such as getPassword would
		// throw NullPointerException.
		if (container == null) {
			return null;
		}

		v = inflater.inflate(R.layout.capital_market_register_step_1, container,
				false);
		// Lets the host create the step hidden, provided setContentVisible(false) was called
		// first.
		v.setVisibility(contentVisible ? View.VISIBLE : View.INVISIBLE);
		
		cmr1_login_feilds_layout = (RelativeLayout)v.findViewById(R.id.cmr1_login_feilds_layout);
		
		btnUserHelp = (ImageButton) cmr1_login_feilds_layout.findViewById(R.id.btnUserHelp);
		btnUserHelp.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHelp());
		
		btnPasswardHelp = (ImageButton) cmr1_login_feilds_layout.findViewById(R.id.btnPasswardHelp);		
		btnPasswardHelp.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHelp());
		
		txtUserId = (AutoResizeEditText) cmr1_login_feilds_layout.findViewById(R.id.txtUserId);
		txtUserId.setFocusableInTouchMode(true);
		
		txtPassword = (AutoResizeEditText) cmr1_login_feilds_layout.findViewById(R.id.txtPassword);
		
		txtUserId.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The alert fires only before login and only when focus leaves the field. For
				// example, a five-character code raises alert 69, while six characters pass.
				if (!hasFocus && !getUserSessionData().isAfterLogin()) {
                    if(!showOnlyPassword) {
                        if (txtUserId.getText().length() < 6 && !getUserSessionData().isAfterLogin() ) {
                            getErrorManager().openAlertDialog(getActivity(),
                                    69);
                        }
                    }
				}
			}

		});
		
		txtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// This check runs even in password-only mode: a password shorter than six
				// characters raises alert 127 when focus leaves the field.
				if (!hasFocus && !getUserSessionData().isAfterLogin()) {
					int passLength = 6;
					if (txtPassword.getText().length() < passLength) {
						getErrorManager().openAlertDialog(getActivity(),
								127);
					}
				}
			}

		});

		// These use the same ids as above, so the references point to the views already found.
		btnUserHelp = (ImageButton) cmr1_login_feilds_layout.findViewById(R.id.btnUserHelp);
		btnPasswardHelp = (ImageButton) cmr1_login_feilds_layout.findViewById(R.id.btnPasswardHelp);
		txtUserHelp = (FontableTextView) cmr1_login_feilds_layout.findViewById(R.id.txtUserHelp);
		txtPasswardHelp = (FontableTextView) cmr1_login_feilds_layout.findViewById(R.id.txtPasswardHelp);
		txtUserHelpRL = (RelativeLayout) cmr1_login_feilds_layout.findViewById(R.id.txtUserHelpRL);
		txtPasswardHelpRL = (RelativeLayout) cmr1_login_feilds_layout.findViewById(R.id.txtPasswardHelpRL);
		txtForgotPassLink = (FontableTextView) v.findViewById(R.id.cmr1_txtViewForgotPass);

		// The help containers' layout params are kept so the help toggles can change their heights
		// in place.
		userLp = (RelativeLayout.LayoutParams) txtUserHelpRL.getLayoutParams();
		passLp = (RelativeLayout.LayoutParams) txtPasswardHelpRL.getLayoutParams();

		img_PasswardLeft = (RelativeLayout)v.findViewById(R.id.img_PasswardLeft);
		img_PasswardRight = (RelativeLayout)v.findViewById(R.id.img_PasswardRight);
		cmr1_Exptxt = (TextView) v.findViewById(R.id.cmr1_Exptxt);
		rluserField = (LinearLayout) v.findViewById(R.id.rluserField);
		rlPasswardField = (LinearLayout) v.findViewById(R.id.rlPasswardField);

		cmr1_Exptxt.setText(getUserSessionData().getPreLoginText("shuk-hoon-widget-register-instructions"));
		
		animationFadeIn = AnimationUtils.loadAnimation(getActivity(),
				R.anim.fadein);
		// Fade-in takes 300 ms and keeps its end state. Fade-out takes 100 ms, and the hide
		// helpers then set the view GONE.
		animationFadeIn.setDuration(300);
		animationFadeIn.setFillAfter(true);
		animationFadeOut = AnimationUtils.loadAnimation(getActivity(),
				R.anim.image_fade_out);
		animationFadeOut.setDuration(100);

		btnUserHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// GONE is the closed state. Opening sets the note text, grows the container to
				// 46.0 through ResolutionUtils.getPixels and switches the button to its pushed
				// image; hideUserHelp reverses this.
				if (txtUserHelp.getVisibility() == View.GONE) {
					txtUserHelp.setText(UserSessionData.getInstance()
							.getPreLoginData().getUserCodeNote());
					
					txtUserHelp.startAnimation(animationFadeIn);
					userLp.height = ResolutionUtils.getPixels(46.0, getResources());
					txtUserHelp.setVisibility(View.VISIBLE);
					btnUserHelp.setBackgroundResource(R.drawable.login_question_mark_push);
				} else {
					
					txtUserHelp.startAnimation(animationFadeOut);
					hideUserHelp();
					
				}
			}

		});

		// btnIdHelp is assigned only by initIdFeilds. If it has not been looked up before this
		// point, the id help button gets no listener.
		if (btnIdHelp != null) {
			btnIdHelp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (txtIdHelp.getVisibility() == View.GONE) {
						txtIdHelp.setText(getUserSessionData().getPreLoginData()
								.getIDNote());
						txtIdHelp.startAnimation(animationFadeIn);
						// The id note container opens taller than the others, at 58.67 instead of
						// 46.0.
						idLp.height = ResolutionUtils.getPixels(58.67, getResources());
						txtIdHelp.setVisibility(View.VISIBLE);
						btnIdHelp.setBackgroundResource(R.drawable.login_question_mark_push);
					} else {
						txtIdHelp.startAnimation(animationFadeOut);
						hideUserIdHelp();
					}
				}

			});
		}

		btnPasswardHelp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (txtPasswardHelp.getVisibility() == View.GONE) {
					txtPasswardHelp.setText(UserSessionData.getInstance()
							.getPreLoginData().getPasswordNote());
					txtPasswardHelp.startAnimation(animationFadeIn);
					passLp.height = ResolutionUtils.getPixels(46.0, getResources());
					txtPasswardHelp.setVisibility(View.VISIBLE);
					btnPasswardHelp.setBackgroundResource(R.drawable.login_question_mark_push);
				} else {
					txtPasswardHelp.startAnimation(animationFadeOut);
					hideUserPassward();
				}
			}

		});

		txtForgotPassLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				runForgotPassDialog();
			}
		});
		
		txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {

				// Done hides the soft keyboard from this field's window and then asks the host to
				// advance. The cast throws ClassCastException if the step sits in another
				// activity. Returning false lets default editor handling run as well.
				if(actionId == EditorInfo.IME_ACTION_DONE){

					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

					((CapitalMarketRegisterActivity)getActivity()).handleNext();


				}
				return false;

            }
        });


		// This must come last because it hides rluserField, which is looked up above.
		initScreenForCa(v);

		return v;
	}
	
    /**
     * Call this before the view is created, because contentVisible is read only at inflation.
     */
    public void setContentVisible(final boolean contentVisible) {
        this.contentVisible = contentVisible;
    }	
    
	/**
	 * Looks up the optional id row. Until this runs txtId stays null, and getUserId and
	 * hideUserIdHelp check for that.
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
	 * Chooses between the full form and password-only mode. showOnlyPassword is set on every call,
	 * while hasQuateren may already be true from getUserPref.
	 */
	protected void initScreenForCa(View v){
	    // This must run first, because it fills the quaterenId and showOneIdetifier values used in
	    // the condition below.
	    getUserPref();

        img_userLeft = (RelativeLayout)v.findViewById(R.id.img_userLeft);
        img_userRight = (RelativeLayout)v.findViewById(R.id.img_userRight);
        txtUserName = (AutoResizeTextView) v.findViewById(R.id.txtUserName);
        txtNotYou = (AutoResizeTextView) v.findViewById(R.id.txtNotYou);
        // The name and not-you labels start hidden in both modes.
        txtUserName.setVisibility(View.GONE);
        txtNotYou.setVisibility(View.GONE);
        // With one stored Quateren account and single-identifier mode, only the password is asked for
	    if(!TextUtils.isEmpty(quaterenId) && showOneIdetifier && getUserSessionData().isDisplaySingleIdentifier()){
	        hasQuateren = true;
	        
	        rluserField.setVisibility(View.GONE);
	        img_userLeft.setVisibility(View.GONE);
	        img_userRight.setVisibility(View.GONE);

	        showOnlyPassword = true;
	    }else{
	        // Resetting the flag here does not re-show rows that an earlier call hid.
	        showOnlyPassword = false;
	    }
	}

	/**
	 * Only exactly one stored account sets hasQuateren, userName, quaterenId and the single-identifier
	 * flag. Zero accounts, several accounts or an AIDException leave them unchanged.
	 */
	protected void getUserPref() {
		// On an AIDException accounts stays null; that is logged as length 0 and treated like
		// having no account.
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
			// Both preference reads happen only in the one-account case. SHOW_ONE_IDENTIFIER
			// defaults to false when it is absent.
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
	 * Undoes the open state: clears and hides the note, shrinks the container back to 14.67
	 * through ResolutionUtils.getPixels and restores the plain question-mark image.
	 */
	public void hideUserHelp() {
		txtUserHelp.setText("");
		txtUserHelp.setVisibility(View.GONE);
		userLp.height = ResolutionUtils.getPixels(14.67, getResources());
		btnUserHelp.setBackgroundResource(R.drawable.login_question_mark);
	}

	public void hideUserIdHelp() {
		// The guard is there because the id views exist only after initIdFeilds; otherwise the
		// call does nothing.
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

	/**
	 * Always returns true. The length checks above only show alerts and never block finishing the
	 * step.
	 */
	@Override
	public boolean onFinishStep() {
		log("onFinishStep");
		return true;
	}

	private void runForgotPassDialog() {
		Intent intent = new Intent(getActivity(), NewForgotPasswordActivity.class);
		startActivityForResult(intent, 96);
	}
	
    public String getPassword() {
        return txtPassword.getText().toString();
    }
    
    /**
     * Returns the typed user code, not the userName loaded from preferences. The field is still
     * read in password-only mode, even though it is hidden.
     */
    public String getUserName() {
        return txtUserId.getText().toString();
    }
    
    /**
     * Returns an empty string when the id field was never looked up.
     */
    public String getUserId() {
        return txtId != null ? txtId.getText().toString() : "";
    }
    
    public boolean isShowOnlyPassword(){
    	return showOnlyPassword;
    }
    
}
