/*
 * First step of a forgot-password wizard. It inflates a screen with a user-identifier field and a
 * numeric party-identifier field, each with a help button that toggles an animated note taken from
 * the session's pre-login data. onCreateViewInit binds the views, stores the context, wires the
 * help buttons, loads the animations, attaches the touch listeners, and only then captures the
 * help containers' layout params, which the click handlers later resize. The party field and its
 * decorations are shown or hidden by the session's strong-auth flag, and the entered values are
 * read back as plain strings.
 */
package com.valvinia.commonbankappservices.login.change;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

public class NewForgotPasswordStep1 extends AbstractWizardStep {
	private AutoResizeEditText txtUserId;
	private AutoResizeEditText txtPartyId;
	private ImageButton btnUserHelp;
	private ImageButton btnPartyHelp;
	private FontableTextView txtUserHelp;
	private FontableTextView txtPartyHelp;
	private Animation animationFadeIn;
	private Animation animationFadeOut;
	/**
	 * Taken from the inflater in onCreateViewInit and null before that; initAnimations and the
	 * touch listener both depend on it.
	 */
	private Context context;
	private RelativeLayout txtUserHelpRL;
	private RelativeLayout txtPartyHelpRL;
	/**
	 * Layout params of the user help container, changed in place by the help handlers: set to a
	 * larger height when the note opens and reset to the collapsed height when it closes.
	 */
	private LayoutParams userLp;
	private LayoutParams partyLp;
	private RelativeLayout rluserField;
	private RelativeLayout rlpartyField;
	private RelativeLayout img_partyLeft;
	private RelativeLayout img_partyRight;
	private FontableTextView NFP_explanation3;

	public NewForgotPasswordStep1() {
	}

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View view = null;
		// Decides whether the party field is shown; 0 hides it, 1 shows it.
		int strongAuthTzIncludedFlag = 0;
		if (container != null) {
			view = inflater.inflate(R.layout.new_forgot_password_step_1, container, false);
			// first field
			this.setUserIdentifierText((AutoResizeEditText) view.findViewById(R.id.txtUserId));
			this.setBtnUserHelp((ImageButton) view.findViewById(R.id.btnUserHelp));
			view.findViewById(R.id.btnUserHelp).setContentDescription(UserSessionData.getInstance().getStaticDataObject().
					getAccessibilityData().getAccessibilityStrings().getHelp());
			this.setTxtUserHelp((FontableTextView) view.findViewById(R.id.txtUserHelp));
			rluserField = (RelativeLayout) view.findViewById(R.id.rluserField);
			txtUserHelpRL = (RelativeLayout) view.findViewById(R.id.txtUserHelpRL);

			// second field
			txtPartyId = (AutoResizeEditText) view.findViewById(R.id.txtPartyId);
			// Restricts the party identifier to digits, and the single LengthFilter caps it at 10
			// characters.
			txtPartyId.setInputType(InputType.TYPE_CLASS_NUMBER);
			InputFilter lenghtFilter[] = new InputFilter[1];
			lenghtFilter[0] = new InputFilter.LengthFilter(10);
			txtPartyId.setFilters(lenghtFilter);
			this.setBtnPartyHelp((ImageButton) view.findViewById(R.id.btnPartyHelp));
			view.findViewById(R.id.btnPartyHelp).setContentDescription(UserSessionData.getInstance().getStaticDataObject().
					getAccessibilityData().getAccessibilityStrings().getHelp());
			this.setTxtPartyHelp((FontableTextView) view.findViewById(R.id.txtPartyHelp));
			rlpartyField = (RelativeLayout) view.findViewById(R.id.rlpartyField);
			img_partyLeft = (RelativeLayout) view.findViewById(R.id.img_partyLeft);
			img_partyRight = (RelativeLayout) view.findViewById(R.id.img_partyRight);
			NFP_explanation3 = (FontableTextView) view.findViewById(R.id.NFP_explanation3);
			txtPartyHelpRL = (RelativeLayout) view.findViewById(R.id.txtPartyHelpRL);

			// Must be set before initAnimations, which loads both animations through this context.
			this.context = inflater.getContext();

			initUserField();
			initPartyField();
			initAnimations();
			setTouchLiseteners();

			// The help click handlers dereference these params, so this assignment has to happen
			// before the first tap on either help button.
			userLp = (LayoutParams) getTxtUserHelpRL().getLayoutParams();
			partyLp = (LayoutParams) getTxtPartyHelpRL().getLayoutParams();

			// show or hide the second field.
			if (!TextUtils.isEmpty(UserSessionData.getInstance().getPreLoginData().getStrongAuthTzIncluded())) {
				strongAuthTzIncludedFlag = Integer.parseInt(UserSessionData.getInstance().getPreLoginData().getStrongAuthTzIncluded());
			} else {
				// default value for include other.
				strongAuthTzIncludedFlag = 1;
			}
			// Example: "0" hides the field, both images and the third explanation, and "1" or an
			// empty value shows them. Any other number, such as "2", matches neither branch and
			// leaves the visibility set in the layout.
			if (strongAuthTzIncludedFlag == 0) {
				rlpartyField.setVisibility(View.GONE);
				img_partyLeft.setVisibility(View.GONE);
				img_partyRight.setVisibility(View.GONE);
				NFP_explanation3.setVisibility(View.GONE);
			} else if (strongAuthTzIncludedFlag == 1) {
				rlpartyField.setVisibility(View.VISIBLE);
				img_partyLeft.setVisibility(View.VISIBLE);
				img_partyRight.setVisibility(View.VISIBLE);
				NFP_explanation3.setVisibility(View.VISIBLE);
			}

		}
		return view;

	}

	/**
	 * One listener serves both containers and tells them apart by view id. Touching anywhere in a
	 * container focuses its edit text and opens the keyboard. It returns false so the touch is not
	 * consumed and normal handling of the event goes on.
	 */
	private void setTouchLiseteners() {
		OnTouchListener clickListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				int id = v.getId();
				if (id == R.id.rluserField) {
					getTxtUserId().requestFocus();
					if (imm != null) {
						// toggleSoftInput flips the keyboard state instead of only showing it, so
						// repeated touches alternate between showing and hiding it.
						imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, 1);
					}
				}
				if (id == R.id.rlpartyField) {
					getTxtPartyId().requestFocus();
					if (imm != null) {
						imm.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, 1);
					}
				}
				return false;
			}
		};

		rluserField.setOnTouchListener(clickListener);
		rlpartyField.setOnTouchListener(clickListener);
	}

	/**
	 * Fade-in lasts 300 ms and keeps its end state through setFillAfter. Fade-out lasts 100 ms and
	 * does not, because the hide methods make the view GONE right after it starts.
	 */
	public void initAnimations() {
		setAnimationFadeIn(AnimationUtils.loadAnimation(context, R.anim.fadein));
		getAnimationFadeIn().setDuration(300);
		getAnimationFadeIn().setFillAfter(true);
		setAnimationFadeOut(AnimationUtils.loadAnimation(context, R.anim.image_fade_out));
		getAnimationFadeOut().setDuration(100);
	}

	@SuppressWarnings("deprecation")
	private void setClearVisibiliaty(ImageButton clearButton, AutoResizeEditText field) {
		if (field.getText().length() > 0) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	private void initUserField() {
		// The note's visibility is the toggle state: GONE means open the note, anything else means
		// close it. Opening sets the text, fades it in, enlarges the container to 46 converted
		// pixels, swaps in the pushed icon, and announces the same note to accessibility services.
		this.getBtnUserHelp().setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View view) {
				if (getTxtUserHelp().getVisibility() == View.GONE) {
					getTxtUserHelp().setText(getUserSessionData().getPreLoginData().getUserCodeNote());
					getTxtUserHelp().startAnimation(getAnimationFadeIn());
					getUserLp().height = ResolutionUtils.getPixels(46, getResources());
					getTxtUserHelp().setVisibility(View.VISIBLE);
					getBtnUserHelp().setBackgroundResource(R.drawable.login_question_mark_push);
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), 
							UserSessionData.getInstance().getPreLoginData().getUserCodeNote());

				} else {
					// The fade-out is started just before hideUserHelp makes the view GONE.
					getTxtUserHelp().startAnimation(getAnimationFadeOut());
					hideUserHelp();
				}
			}
		});

	}

	private void initPartyField() {
		// Same toggle as the user help, but using the forgot-password ID note and the party
		// container's params.
		this.getBtnPartyHelp().setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View view) {
				if (getTxtPartyHelp().getVisibility() == View.GONE) {
					getTxtPartyHelp().setText(getUserSessionData().getPreLoginData().getIDForgotPasswordNote());
					getTxtPartyHelp().startAnimation(getAnimationFadeIn());
					getPartyLp().height = ResolutionUtils.getPixels(46, getResources());
					getTxtPartyHelp().setVisibility(View.VISIBLE);
					getBtnPartyHelp().setBackgroundResource(R.drawable.login_question_mark_push);
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), 
							UserSessionData.getInstance().getPreLoginData().getIDForgotPasswordNote());
				} else {
					getTxtPartyHelp().startAnimation(getAnimationFadeOut());
					hidePartyHelp();
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	public void hideUserHelp() {
		getTxtUserHelp().setText("");
		getTxtUserHelp().setVisibility(View.GONE);
		if (ResolutionUtils.isMetricsMEDIUM(getResources())) {
			getUserLp().height = ResolutionUtils.getPixels(6, getResources());
		} else {
			getUserLp().height = ResolutionUtils.getPixels(14.67, getResources());
		}
		getBtnUserHelp().setBackgroundResource(R.drawable.login_question_mark);
	}

	@SuppressWarnings("deprecation")
	public void hidePartyHelp() {
		getTxtPartyHelp().setText("");
		getTxtPartyHelp().setVisibility(View.GONE);
		if (ResolutionUtils.isMetricsMEDIUM(getResources())) {
			getPartyLp().height = ResolutionUtils.getPixels(6, getResources());
		} else {
			getPartyLp().height = ResolutionUtils.getPixels(14.67, getResources());
		}
		getBtnPartyHelp().setBackgroundResource(R.drawable.login_question_mark);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log("onViewCreated");
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onReenterStep() {
		// Does nothing but log, so returning to this step keeps the typed text and any open help
		// notes as they were.
		log("onReenterStep");
	}

	@Override
	public boolean onFinishStep() {
		log("onFinishStep");
		return true;
	}

	public void setUserIdentifierText(AutoResizeEditText txtUserId) {
		this.txtUserId = txtUserId;
	}

	public AutoResizeEditText getTxtUserId() {
		return txtUserId;
	}

	/**
	 * Returns the raw text without trimming. It throws if the view was never created, because
	 * txtUserId is then null.
	 */
	public String getUserIdentifier() {
		return this.txtUserId.getText().toString();
	}

	public AutoResizeEditText getTxtPartyId() {
		return txtPartyId;
	}

	/**
	 * Digits only and at most 10 characters because of the input type and filter set in
	 * onCreateViewInit. The result can be empty, and it still holds whatever was typed even when
	 * the party field is hidden.
	 */
	public String getPartyIdentifier() {
		return this.txtPartyId.getText().toString();
	}

	public void setBtnUserHelp(ImageButton btnUserHelp) {
		this.btnUserHelp = btnUserHelp;
	}

	public void setBtnPartyHelp(ImageButton btnPartyHelp) {
		this.btnPartyHelp = btnPartyHelp;
	}

	public FontableTextView getTxtUserHelp() {
		return txtUserHelp;
	}

	public FontableTextView getTxtPartyHelp() {
		return txtPartyHelp;
	}

	public void setTxtUserHelp(FontableTextView txtUserHelp) {
		this.txtUserHelp = txtUserHelp;
	}

	public void setTxtPartyHelp(FontableTextView txtPartyHelp) {
		this.txtPartyHelp = txtPartyHelp;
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

	public ImageButton getBtnUserHelp() {
		return btnUserHelp;
	}

	public ImageButton getBtnPartyHelp() {
		return btnPartyHelp;
	}

	public RelativeLayout getTxtUserHelpRL() {
		return txtUserHelpRL;
	}

	public RelativeLayout getTxtPartyHelpRL() {
		return txtPartyHelpRL;
	}

	public void setTxtUserHelpRL(RelativeLayout txtUserHelpRL) {
		this.txtUserHelpRL = txtUserHelpRL;
	}

	public void setTxtPartyHelpRL(RelativeLayout txtPartyHelpRL) {
		this.txtPartyHelpRL = txtPartyHelpRL;
	}

	public LayoutParams getUserLp() {
		return userLp;
	}

	public LayoutParams getPartyLp() {
		return partyLp;
	}

	public void setUserLp(LayoutParams userLp) {
		this.userLp = userLp;
	}

	public void setPartyLp(LayoutParams partyLp) {
		this.partyLp = partyLp;
	}
}
