/*
 * Builds the third step of a forgot-password wizard: two password fields, each inside a tappable
 * row layout. onCreateViewInit inflates the layout and stores the fields and rows. It then wires
 * text watchers, animations and the touch and focus listeners, in that order, because each later
 * step reads fields that the earlier ones set. Tapping a row focuses its field and toggles the
 * soft keyboard. Leaving a field holding 1 to 7 characters raises an alert and empties both
 * fields, and getters expose the field texts to the surrounding wizard.
 */
package com.valvinia.commonbankappservices.login.change;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class NewForgotPasswordStep3 extends AbstractWizardStep {

	private RelativeLayout rlpass1Field;
	private RelativeLayout rlpass2Field;
	private AutoResizeEditText txtPass1;
	private AutoResizeEditText txtPass2;
	private RelativeLayout.LayoutParams pass1Lp;
	private RelativeLayout.LayoutParams pass2Lp;
	private Context context;
	private View mainView;
	private Animation animationFadeIn;
	private Animation animationFadeOut;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

		log("onCreateView");

		// Without a container no view is built, so every view field and the context stay null, and
		// the later getters return null.
		if (container == null) {
			return null;
		}
		
		mainView = inflater.inflate(R.layout.new_forgot_password_step_3, container, false);

		setPass1Text((AutoResizeEditText) mainView.findViewById(R.id.txtPassword));
		rlpass1Field = (RelativeLayout) mainView.findViewById(R.id.rlPasswordField);
		
		setPass2Text((AutoResizeEditText) mainView.findViewById(R.id.txtPassword2));
		rlpass2Field = (RelativeLayout) mainView.findViewById(R.id.rlPassword2Field);
		
		// The context is captured before initAnimations and the touch listener, which both read
		// it; getContext also returns it and is null until this line runs.
		context = inflater.getContext();
		setClearButtons();
		initAnimations();		
		setTouchLiseteners();				

		return mainView;
	}

	private void setTouchLiseteners() {

		// One listener serves both rows and picks the field from the touched view's id; it returns
		// false, so the touch is not consumed and the row's own handling still runs.
		View.OnTouchListener clickListener = new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

				int id = v.getId();
				if (id == R.id.rlPasswordField) {
					getPass1TextView().requestFocus();
					if ( imm != null ) {
						// toggleSoftInput switches the keyboard's visibility, with no show flags
						// and HIDE_IMPLICIT_ONLY as the hide flag.
						imm.toggleSoftInput(0,InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
				} else if (id == R.id.rlPassword2Field) {
					getPass2TextView().requestFocus();
					if ( imm != null ) {
						imm.toggleSoftInput(0,InputMethodManager.HIDE_IMPLICIT_ONLY);
					}
				}
				
				return false;
			}
		};

		rlpass1Field.setOnTouchListener(clickListener);
		txtPass1.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The check runs only when the field loses focus. A length of 5 raises alert 263
				// and clears both fields, while 0 (never typed) or 8 and more pass silently.
				if (!hasFocus) {
					int passLength = txtPass1.getText().length();

					if (passLength > 0 && passLength < 8) {
						getErrorManager().openAlertDialog(getActivity(), 263);
						clearFileds();
					}
				}

			}
		});
		rlpass2Field.setOnTouchListener(clickListener);	
		txtPass2.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					int passLength = txtPass2.getText().length();

					// Same rule as the first field; a short second password also wipes the first
					// one, since clearFileds empties both.
					if (passLength > 0 && passLength < 8) {
						getErrorManager().openAlertDialog(getActivity(), 263);
						clearFileds();
					}
				}

			}
		});

	}
	
	/**
	 * Clearing focus first makes a focused password field lose focus, so its length check runs
	 * before the given view takes focus.
	 */
	public void setFocusForView(View view) {
		mainView.clearFocus(); 
		view.requestFocus();
	}
	
	public void clearFileds() {
		txtPass1.setText(""); 
		txtPass2.setText(""); 
	}

	public void initAnimations() {
		// Durations set here override those in the animation resources: fade-in runs 300 ms and
		// setFillAfter keeps its end state, while fade-out runs 100 ms with no fill.
		setAnimationFadeIn(AnimationUtils.loadAnimation(context, R.anim.fadein));
		getAnimationFadeIn().setDuration(300);
		getAnimationFadeIn().setFillAfter(true);
		setAnimationFadeOut(AnimationUtils.loadAnimation(context, R.anim.image_fade_out));
		getAnimationFadeOut().setDuration(100);
	}

	/**
	 * based on editText length change button visibility
	 * @param clear
	 * @param editText
	 */
	private void setClearVisibiliaty(ImageButton clear, AutoResizeEditText editText){

		if (editText.getText().length() > 0){
			clear.setVisibility(View.VISIBLE);
		}else{
			clear.setVisibility(View.GONE);
		}
	}

	private void setClearButtons()
	{
		getPass1TextView().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		getPass2TextView().addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log("onViewCreated");
		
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
	
	public void initFieldsData() {
		log("initFieldsData3");
	}

	@Override
	public Context getContext() {
		log("getContext");
		return context;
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

	public void setPass1Text(AutoResizeEditText txtUserId) {
		this.txtPass1 = txtUserId;
	}

	public AutoResizeEditText getPass1TextView(){
		return txtPass1;
	}

	/**
	 * Requires the view to have been inflated, since txtPass1 is set only in onCreateViewInit;
	 * reads the field's current text on each call.
	 */
	public String getPass1()
	{
		return txtPass1.getText().toString();
	}

	public AutoResizeEditText getPass1EditText(){
		return txtPass1;
	}

	public AutoResizeEditText getPass2EditText(){
		return txtPass2;
	}

	public RelativeLayout.LayoutParams getPass1Lp() {
		return pass1Lp;
	}

	public void setPass1Lp(RelativeLayout.LayoutParams userLp) {
		this.pass1Lp = userLp;
	}

	public void setPass2Text(AutoResizeEditText txtPass2) {
		this.txtPass2 = txtPass2;
	}

	public AutoResizeEditText getPass2TextView(){
		return txtPass2;
	}

	public String getPass2()
	{
		return txtPass2.getText().toString();
	}
	
	public RelativeLayout.LayoutParams getPass2Lp() {
		return pass2Lp;
	}

	public void setPass2Lp(RelativeLayout.LayoutParams pass2LP) {
		this.pass2Lp = pass2LP;
	}



}
