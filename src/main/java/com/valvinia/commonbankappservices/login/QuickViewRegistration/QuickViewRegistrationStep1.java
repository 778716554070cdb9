/*
 * The first step of the quick view registration wizard collects a user code and password, plus an
 * ID once the three-field layout is in use. Building the view first shows the how-to dialog and
 * then inflates the two-field login layout into a container. It then attaches listeners for length
 * checks on focus loss, help-text toggles, a forgot-password link, and a keyboard Done action that
 * calls the host activity's handleNext. initScreenForCa then reads the stored AID accounts and
 * preferences to decide whether only the password field is shown. switchToThreeIdentifier replaces
 * the field layout and reuses the listener objects created during view setup, so it must run after
 * onCreateViewInit. The getters read the current field views for the host activity.
 */
package com.valvinia.commonbankappservices.login.QuickViewRegistration;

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
import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.login.change.NewForgotPasswordActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.common.activities.LoginBaseActivity;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class QuickViewRegistrationStep1 extends AbstractWizardStep{
	private static final String PROVIDER_NAME = "com.valvinia.commonbankappservices.BnhpContentProvider";

	private static final String PROVIDER_URL = "content://" + PROVIDER_NAME;

	private static final String PROVIDER_URL_PREF = PROVIDER_URL + "/pref";
	
	protected static final String COL_VALUE = "value";
	
	protected static final String PROVIDER_URL_CHALLENGE = PROVIDER_URL + "/challenge";

	private String userName;

	private String quaterenId;

	private boolean showOneIdetifier;
	
	private TextView qvr1_Exptxt;
	private FontableTextView cp_new_pass_exp;
	
	
	/**
	 * Must be set through setShowLayover before the view is created, because openHowTo reads it
	 * during onCreateViewInit.
	 */
	private boolean isShowLayover;
	
	private RelativeLayout qvr1_login_feilds_layout;
	
	private RelativeLayout.LayoutParams userLp,idLp,passLp;
	/**
	 * Applied only when the view is inflated, so a later setContentVisible call does not affect an
	 * existing view.
	 */
	private boolean contentVisible = true;
	private boolean showOnlyPassword = false;
	
	private FontableTextView txtForgotPassLink;
	/**
	 * Root of the inflated step. switchToThreeIdentifier finds the re-inflated fields through it.
	 */
	private View v;
	private FontableTextView txtUserHelp,txtIdHelp,txtPasswardHelp;
	private RelativeLayout txtIdHelpRL,txtUserHelpRL,txtPasswardHelpRL;
	
	private ImageButton btnUserHelp,btnIdHelp,btnPasswardHelp,btnUserDescClear,btnIdDescClear,btnPassDescClear;
	
	private Animation animationFadeIn,animationFadeOut;
	
	/**
	 * txtId stays null until switchToThreeIdentifier calls initIdFeilds. getUserId and
	 * hideUserIdHelp check for that.
	 */
	private AutoResizeEditText txtUserId,txtId,txtPassword;
	
	private AutoResizeTextView txtUserName,txtNotYou;
	
	private RelativeLayout img_userLeft,img_userRight,img_PasswardRight,img_PasswardLeft;
	
	private LinearLayout rluserField,rlPasswardField;
	
	private RelativeLayout rlIdField;
			
	private boolean hasQuateren = false;

	/**
	 * Kept in fields so switchToThreeIdentifier can attach the same listener instances to the
	 * newly inflated views.
	 */
	private View.OnFocusChangeListener userIdFocusListener, passwordFocusListener;
	private View.OnClickListener userHelpClickListener, idHelpClickListener, passwardHelpClickListener;
	private TextView.OnEditorActionListener passwordEditorListener;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container)
	{
		log("onCreateView");
		// With no container the method returns null, and no dialog, views or listeners are set up.
		if (container == null) 
		{
            return null;
        }

    	v = inflater.inflate(R.layout.quick_view_registration_step_1, container,false);
    	v.setVisibility(!contentVisible ? View.INVISIBLE : View.VISIBLE);
    	
    	// The dialog is shown before the fields are built, so isShowLayover already decides
    	// whether it offers "not now".
    	openHowTo();
    	
		qvr1_login_feilds_layout = ((RelativeLayout) v.findViewById(R.id.qvr1_login_feilds_layout)); 

			// Inflates the two-field layout into the container. Every lookup below finds its view
			// inside that layout through v.
			View.inflate(getActivity(), R.layout.login_feilds_layout, qvr1_login_feilds_layout);
			
			btnUserHelp = (ImageButton) v.findViewById(R.id.btnUserHelp);
			btnUserHelp.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHelp());
			
			btnPasswardHelp = (ImageButton) v.findViewById(R.id.btnPasswardHelp);
			btnPasswardHelp.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHelp());
			
			txtUserId = (AutoResizeEditText)v.findViewById(R.id.txtUserId);
			txtUserId.setFocusableInTouchMode(true);
			txtPassword = (AutoResizeEditText)v.findViewById(R.id.txtPassword);
			// Fires on focus loss before login. A user code shorter than 6, for example 5
			// characters, opens error alert 69.
			txtUserId.setOnFocusChangeListener(userIdFocusListener = new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus && !getUserSessionData().isAfterLogin()) {
						if (!showOnlyPassword) {
							if (txtUserId.getText().length() < 6 && !getUserSessionData().isAfterLogin()) {
								getErrorManager().openAlertDialog(getActivity(), 69);
							}
						}
					}
				}
			});
			
			txtPassword.setOnFocusChangeListener(passwordFocusListener = new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus && !getUserSessionData().isAfterLogin()) {
						// A 5-character password opens error alert 127 when focus leaves the
						// field, while a 6-character one does not.
						int passLength = 6;
						if (txtPassword.getText().length() < passLength)
							getErrorManager().openAlertDialog(getActivity(), 127);
					}
				}
			});
			
			btnUserHelp = (ImageButton)v.findViewById(R.id.btnUserHelp);
			btnPasswardHelp = (ImageButton)v.findViewById(R.id.btnPasswardHelp);
			txtUserHelp = (FontableTextView)v.findViewById(R.id.txtUserHelp);
			txtPasswardHelp = (FontableTextView)v.findViewById(R.id.txtPasswardHelp);
			txtUserHelpRL = (RelativeLayout)v.findViewById(R.id.txtUserHelpRL);
			txtPasswardHelpRL = (RelativeLayout)v.findViewById(R.id.txtPasswardHelpRL);
			
			txtForgotPassLink = (FontableTextView) v.findViewById(R.id.qvr1_txtViewForgotPass);
			
			// The help toggles change these heights to grow the space under a field when its note
			// is shown and shrink it again when the note is hidden.
			userLp = (android.widget.RelativeLayout.LayoutParams) txtUserHelpRL.getLayoutParams();
			passLp = (android.widget.RelativeLayout.LayoutParams) txtPasswardHelpRL.getLayoutParams();
			
			img_PasswardLeft = (RelativeLayout)v.findViewById(R.id.img_PasswardLeft);
			img_PasswardRight = (RelativeLayout)v.findViewById(R.id.img_PasswardRight);
			qvr1_Exptxt = (TextView)v.findViewById(R.id.qvr1_Exptxt); 
			
			rluserField = ((LinearLayout) v.findViewById(R.id.rluserField));
			rlPasswardField = ((LinearLayout) v.findViewById(R.id.rlPasswardField));
			
				
			// The fade-in lasts 300 ms and keeps its end state. The 100 ms fade-out is followed at
			// once by a hide method that sets the text GONE.
			setAnimationFadeIn(AnimationUtils.loadAnimation(getActivity(), R.anim.fadein));
			getAnimationFadeIn().setDuration(300);
			getAnimationFadeIn().setFillAfter(true);		
			
			setAnimationFadeOut(AnimationUtils.loadAnimation(getActivity(), R.anim.image_fade_out));
			getAnimationFadeOut().setDuration(100);
			
			btnUserHelp.setOnClickListener(userHelpClickListener = new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// GONE is the closed state. Opening fills the note from pre-login data, fades
					// it in, sets the container to the pixel size for 46, and shows the pressed
					// icon. Closing goes through hideUserHelp.
					if (txtUserHelp.getVisibility() == View.GONE) {
						txtUserHelp.setText(UserSessionData.getInstance().getPreLoginData().getUserCodeNote());
						txtUserHelp.startAnimation(getAnimationFadeIn());
						userLp.height = ResolutionUtils.getPixels(46, getResources());
						txtUserHelp.setVisibility(View.VISIBLE);
						btnUserHelp.setBackgroundResource(R.drawable.login_question_mark_push);
					}else{
						txtUserHelp.startAnimation(getAnimationFadeOut());
						hideUserHelp();
					}
				}
			});
			
			// Created now but attached only if btnIdHelp exists. In the two-field layout btnIdHelp
			// is still null, so switchToThreeIdentifier attaches this listener later. The open
			// height here is the pixel size for 58.67.
			idHelpClickListener = new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (txtIdHelp.getVisibility() == View.GONE) {
							txtIdHelp.setText(getUserSessionData().getPreLoginData().getIDNote());
							txtIdHelp.startAnimation(getAnimationFadeIn());
							idLp.height = ResolutionUtils.getPixels(58.67, getResources());
							txtIdHelp.setVisibility(View.VISIBLE);
							btnIdHelp.setBackgroundResource(R.drawable.login_question_mark_push);
						}else{
							txtIdHelp.startAnimation(getAnimationFadeOut());
							hideUserIdHelp();
						}
					}
				};
			if (btnIdHelp != null) {
				btnIdHelp.setOnClickListener(idHelpClickListener);
			}
			
			btnPasswardHelp.setOnClickListener(passwardHelpClickListener = new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					if (txtPasswardHelp.getVisibility() == View.GONE) {
						txtPasswardHelp.setText(UserSessionData.getInstance().getPreLoginData().getPasswordNote());
						txtPasswardHelp.startAnimation(getAnimationFadeIn());
						passLp.height = ResolutionUtils.getPixels(46, getResources());
						txtPasswardHelp.setVisibility(View.VISIBLE);
						btnPasswardHelp.setBackgroundResource(R.drawable.login_question_mark_push);
					}else{
						txtPasswardHelp.startAnimation(getAnimationFadeOut());
						hideUserPassward();
					}
				}
			});

			txtForgotPassLink.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					runForgotPassDialog();
					
				}
			});
			
			// On Done, the keyboard is hidden and the host, which must be a
			// QuickViewRegistrationActivity, advances the wizard. Returning false leaves the
			// editor's default handling in place.
			txtPassword.setOnEditorActionListener(passwordEditorListener = new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						  if (actionId == EditorInfo.IME_ACTION_DONE) {
					            InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(
					                Context.INPUT_METHOD_SERVICE);
					            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
								((QuickViewRegistrationActivity) getActivity()).handleNext();
					            
					          }			            
					          return false;					}
			});
			
		// Runs last so the views it hides already exist.
		initScreenForCa(v);
		return v;

    }

    public void setContentVisible(boolean isBackground)
    {
    	contentVisible = isBackground;
    }
   
	/**
	 * These views exist only in the three-field layout. idLp comes from txtIdHelpRL so the ID help
	 * toggle can resize it.
	 */
	private void initIdFeilds(View v) {
		txtId = (AutoResizeEditText)v.findViewById(R.id.txtId);		
		btnIdHelp = (ImageButton)v.findViewById(R.id.btnIdHelp);
		txtIdHelp = (FontableTextView)v.findViewById(R.id.txtIdHelp);
		btnIdDescClear = (ImageButton)v.findViewById(R.id.btnIdDescClear);
		txtIdHelpRL = (RelativeLayout)v.findViewById(R.id.txtIdHelpRL);
		idLp = (RelativeLayout.LayoutParams) txtIdHelpRL.getLayoutParams();
		rlIdField = ((RelativeLayout) v.findViewById(R.id.rlIdField));	
	}

	

	
	/**
	 * getUserPref runs first because the check below reads the quaterenId and showOneIdetifier
	 * values it sets.
	 */
	protected void initScreenForCa(View v) {
		getUserPref();
		
		img_userLeft = (RelativeLayout)v.findViewById(R.id.img_userLeft);
		img_userRight = (RelativeLayout)v.findViewById(R.id.img_userRight);
		txtUserName = (AutoResizeTextView)v.findViewById(R.id.txtUserName);
		txtNotYou = (AutoResizeTextView)v.findViewById(R.id.txtNotYou);
		
			// The stored user name and "not you" labels are hidden in both branches.
			txtUserName.setVisibility(View.GONE);
			txtNotYou.setVisibility(View.GONE);
		// Password-only mode needs all three: exactly one stored AID account (quaterenId set), the
		// SHOW_ONE_IDENTIFIER preference true, and the session's single-identifier flag. It hides
		// the user field and also turns off the user code length check.
		if (!TextUtils.isEmpty(quaterenId) && showOneIdetifier && getUserSessionData().isDisplaySingleIdentifier()) {
			hasQuateren = true;
			rluserField.setVisibility(View.GONE);
			img_userLeft.setVisibility(View.GONE);
			img_userRight.setVisibility(View.GONE);
			showOnlyPassword = true;
			// In password-only mode the explanation text is swapped for a password-only message.
			qvr1_Exptxt.setText(getResources().getString(R.string.quick_view_step1_exp_only_password));
		} else {
			// Cleared explicitly so that a run which does not qualify drops any earlier
			// password-only state.
			showOnlyPassword = false;
		}	
		
	}

	/**
	 * An AIDException is treated as no accounts. userName, quaterenId and showOneIdetifier are
	 * assigned only when exactly one account exists. With zero or several, they keep their
	 * previous values (null/false at first).
	 */
	protected void getUserPref() {
		
		// Queries the AID library for its stored accounts. The account count decides what happens
		// below.
		AID aid = new AID(getActivity());	
		
		Account []accounts = null;
		try {
			accounts = aid.getAllAccounts();
		} catch (AIDException e) {
			accounts=null;
			e.printStackTrace();
		}
		
		log("accounts.length:" + (accounts != null ? accounts.length : 0));
		if (accounts != null) {
			if (accounts.length == 1) {
				hasQuateren = true;
				userName = PreferencesUtils.loadPreferencesString(getActivity(), "PRIVATE_USER_NAME");
				quaterenId = accounts[0].getId();
				showOneIdetifier = PreferencesUtils.loadPreferencesBoolean(getActivity(), "SHOW_ONE_IDENTIFIER",false);
			}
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
	 * Reverses the open branch: clears the note, hides it, shrinks the container to the pixel size
	 * for 14.67, and restores the normal icon. The other hide methods work the same way.
	 */
	public void hideUserHelp() {
			txtUserHelp.setText("");
			txtUserHelp.setVisibility(View.GONE);
			userLp.height = ResolutionUtils.getPixels(14.67, getResources());
			btnUserHelp.setBackgroundResource(R.drawable.login_question_mark);
	}
	
	public void hideUserIdHelp() {
		// Checks txtId because the ID views exist only after switchToThreeIdentifier. In the
		// two-field layout this method does nothing.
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
	public void onReenterStep() 
	{
		log("onReenterStep");
	}

	/**
	 * Always returns true, so the wizard may leave this step without any check here.
	 */
	@Override
	public boolean onFinishStep() {
		log("onFinishStep");
		
		return true;
	}

	public void initFieldsData() {
    }

    private void openHowTo()
    {
		log("openHowTo");

    	// A new dialog is built on every call, so each time onCreateViewInit runs the how-to
    	// screen appears again.
    	QuickViewRegistrationDialog dialog = new QuickViewRegistrationDialog(getActivity(),R.style.full_screen_dialog_with_animation);
    	if (!isShowLayover) {
    		dialog.hideBtnNotNow();
    	}
		dialog.show();
    }
	
	private void runForgotPassDialog() {
		Intent intent = new Intent(getActivity(), NewForgotPasswordActivity.class);
		// The request code LoginBaseActivity.FORGOT_PASSWARD lets the returning result be told
		// apart from others.
		startActivityForResult(intent, LoginBaseActivity.FORGOT_PASSWARD);
	}
	
	public String getPassword()
	{
		// Reads the current view, so txtPassword must already be set by onCreateViewInit or
		// switchToThreeIdentifier.
		return txtPassword.getText().toString();
	}
	
	public void setPassword(String pass)
	{
		txtPassword.setText(pass);
	}
	
	public String getUserName()
	{
		return txtUserId.getText().toString();
	}
	
	public String getUserId()
	{
		// Returns an empty string rather than null while the ID field has not been inflated.
		return (txtId != null ? txtId.getText().toString() : "");
	}
	
	public void clearFileds(){
		// Only the user code and password are cleared. The ID field keeps its text.
		txtPassword.setText("");
		txtUserId.setText("");
	}

	public void setShowLayover(boolean isShowLayover) {
		this.isShowLayover = isShowLayover;
	}
	
	/**
	 * The old views are removed, so the fields and help views are looked up again in the new
	 * layout and given the listeners that onCreateViewInit made.
	 */
	public void switchToThreeIdentifier() {
		// Removing the two-field views makes the cached references stale, which is why each one is
		// looked up again below.
		qvr1_login_feilds_layout.removeAllViews();
		View.inflate(getActivity(), R.layout.login_three_feilds_layout, qvr1_login_feilds_layout);
		txtUserId = (AutoResizeEditText)v.findViewById(R.id.txtUserId);
		txtPassword = (AutoResizeEditText)v.findViewById(R.id.txtPassword);
		txtUserId.setOnFocusChangeListener(userIdFocusListener);
		txtPassword.setOnFocusChangeListener(passwordFocusListener);
		txtPassword.setOnEditorActionListener(passwordEditorListener);
		btnUserHelp = (ImageButton)v.findViewById(R.id.btnUserHelp);
		btnPasswardHelp = (ImageButton)v.findViewById(R.id.btnPasswardHelp);
		txtUserHelp = (FontableTextView)v.findViewById(R.id.txtUserHelp);
		txtPasswardHelp = (FontableTextView)v.findViewById(R.id.txtPasswardHelp);
		txtUserHelpRL = (RelativeLayout)v.findViewById(R.id.txtUserHelpRL);
		txtPasswardHelpRL = (RelativeLayout)v.findViewById(R.id.txtPasswardHelpRL);
		userLp = (android.widget.RelativeLayout.LayoutParams) txtUserHelpRL.getLayoutParams();
		passLp = (android.widget.RelativeLayout.LayoutParams) txtPasswardHelpRL.getLayoutParams();
		btnUserHelp.setOnClickListener(userHelpClickListener);
		btnPasswardHelp.setOnClickListener(passwardHelpClickListener);
		
		initIdFeilds(v);		
		// initIdFeilds has just set btnIdHelp, so the ID help listener can be attached here.
		btnIdHelp.setOnClickListener(idHelpClickListener);
	}

	public boolean isShowOnlyPassword() {
		return showOnlyPassword;
	}
	
}
