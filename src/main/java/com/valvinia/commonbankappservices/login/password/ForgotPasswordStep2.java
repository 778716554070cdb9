/*
 * Second step of the forgot-password wizard. It collects account number, branch number and a
 * captcha answer, plus either credit-card digits or, with the switch off, a single letter and a
 * partner number. The switch flips hasCreditCard, and updateCreditSwitch rebuilds the shared
 * fp2_ccRL field for the active mode. The locate-branch button opens BranchAtmMenu, and on return
 * the chosen branch number is copied from session data. Tapping the captcha area fetches a new
 * image through the invocation API; if that fails, an error dialog is shown and dismissing it
 * steps the wizard back.
 */
package com.valvinia.commonbankappservices.login.password;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.branch.BranchAtmMenu;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.LogUtils;

public class ForgotPasswordStep2 extends AbstractWizardStep {

	/**
	 * Starts true, so the first updateCreditSwitch call shows credit-card mode. It decides whether
	 * getCreditCard holds card digits or one letter.
	 */
	private boolean hasCreditCard = true;
	private View fp2_txtSwitchRl;
	private FontableTextView fp2_txtCCLable;
	private ImageView fp2_imgSeperator2;
	private RelativeLayout fp2_exmpaleRL;
	private RelativeLayout fp2_PartnerRL;
	private RelativeLayout fp2_captchaTopRL;
	private ImageView fp2_imgCaptcha;
	private View convertView;
	private ImageView fp_imgSeperator3;
	private View fp2_AccountRL;
	private View fp2_ccRL;
	private View fp2_BranchRL;
	private View fp2_BranchNum;
	private FontableButton fp2_btnLocateBranch;
	private View fp2_CaptchaResultRL;
	private FontableButton fp2_btnSwitch;
	private LoadingDialog loadingDialog;
	private AutoResizeEditText mCreditCard;
	private AutoResizeEditText mAccountNum;
	private AutoResizeEditText mBranchNum;
	private AutoResizeEditText mPartnerNum;
	private AutoResizeEditText mCaptchaResult;
	/**
	 * Set to null at the start of each captcha fetch and to the bitmap on success. refreshCaptcha
	 * updates the image only while it is non-null.
	 */
	private Bitmap capchaPicture = null;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		log("onCreateView");
		View view = null;
		if (container == null) {
			return null;
		}

		convertView = inflater.inflate(R.layout.forgot_password_step_2,
				container, false);

		fp2_txtSwitchRl = convertView.findViewById(R.id.fp2_txtSwitchRl);
		fp2_btnSwitch = setCustemSwitch(fp2_txtSwitchRl, "", false);
		fp2_txtCCLable = (FontableTextView) convertView
				.findViewById(R.id.fp2_txtCCLable);
		fp2_ccRL = convertView.findViewById(R.id.fp2_ccRL);
		mCreditCard = setCustemEditText(fp2_ccRL,
				"", InputType.TYPE_CLASS_NUMBER, 6);
		fp2_exmpaleRL = (RelativeLayout) convertView
				.findViewById(R.id.fp2_exmpaleRL);
		fp_imgSeperator3 = (ImageView) convertView
				.findViewById(R.id.fp_imgSeperator3);

		fp2_imgSeperator2 = (ImageView) convertView
				.findViewById(R.id.fp2_imgSeperator2);
		fp2_AccountRL = convertView.findViewById(R.id.fp2_AccountRL);
		mAccountNum = setCustemEditText(fp2_AccountRL, getString(R.string.forgot_password_step2_account_number),
				InputType.TYPE_CLASS_NUMBER, 6);
		fp2_BranchRL = convertView.findViewById(R.id.fp2_BranchRL);
		fp2_BranchNum = convertView.findViewById(R.id.fp2_BranchNum);
		mBranchNum = setCustemEditText(fp2_BranchNum, getString(R.string.forgot_password_step2_branch_number),
				InputType.TYPE_CLASS_NUMBER, 3);
		fp2_btnLocateBranch = (FontableButton) convertView
				.findViewById(R.id.fp2_btnLocateBranch);
		fp2_PartnerRL = (RelativeLayout) convertView
				.findViewById(R.id.fp2_PartnerRL);
		mPartnerNum = setCustemEditText(fp2_PartnerRL,
				"", InputType.TYPE_CLASS_NUMBER, 3);
		fp2_imgCaptcha = (ImageView) convertView
				.findViewById(R.id.fp2_imgCaptcha);

		fp2_CaptchaResultRL = convertView
				.findViewById(R.id.fp2_CaptchaResultRL);
		mCaptchaResult = setCustemEditText(fp2_CaptchaResultRL,
				"", InputType.TYPE_CLASS_TEXT, 6);
		fp2_captchaTopRL = (RelativeLayout) convertView
				.findViewById(R.id.fp2_captchaTopRL);

		// Finds the inner value field of the branch row so its text can start to the right of the
		// locate button.
		AutoResizeEditText CETTL_txtValue = (AutoResizeEditText) fp2_BranchNum
				.findViewById(R.id.CETTL_txtValue);
		// MeasureSpec 0 is UNSPECIFIED, so the button reports its natural width before layout. The
		// value field's left margin becomes that width plus 4 pixels; for example, a 90 px button
		// gives a 94 px margin.
		fp2_btnLocateBranch.measure(0, 0);
		RelativeLayout.LayoutParams paramsLabelLayout = (RelativeLayout.LayoutParams) CETTL_txtValue
				.getLayoutParams();
		paramsLabelLayout.leftMargin = fp2_btnLocateBranch.getMeasuredWidth() + 4;
		CETTL_txtValue.setLayoutParams(paramsLabelLayout);

		// Applies the initial credit-card mode before any listener is attached.
		updateCreditSwitch();

		fp2_btnLocateBranch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Class<?> activityToOpen = BranchAtmMenu.class;
				Intent locateBranchesIntent = new Intent(getActivity(), activityToOpen);
				locateBranchesIntent.putExtra("search", "branch");
				// The result comes back through onActivityResult under BRANCH_REQUEST.
				ForgotPasswordStep2.this.startActivityForResult(
						locateBranchesIntent, BRANCH_REQUEST);

			}
		});

		fp2_btnSwitch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				log("onClick fp2_btnSwitch");

				// Flips the mode and rebuilds the field, which clears what was typed in the
				// card/letter and partner fields.
				hasCreditCard = !hasCreditCard;
				updateCreditSwitch();
			}
		});

		fp2_exmpaleRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Dialog dialog = new ForgotPasswordCCPerviewDialog(getActivity(),
						R.style.animated_graph_dialog);
				dialog.show();
			}
		});

		fp2_captchaTopRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getCaptchaBitmap();
			}
		});

		view = convertView;
		return view;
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 0 is explicitly ignored.
		case 0:
			break;
		case BRANCH_REQUEST:
			// resultCode is not checked. The branch field is overwritten only when session data
			// holds a non-empty branch number, so a typed value survives when none was chosen.
			if (!TextUtils.isEmpty(getUserSessionData().getLocationDataChosen().getBranchNumber())) {
				mBranchNum.setText(getUserSessionData().getLocationDataChosen().getBranchNumber());
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Both modes reuse the fp2_ccRL container. setCustemEditText is called again and mCreditCard
	 * is reassigned, so the getters always read the current field. The separator is re-anchored
	 * under the last visible row: the branch row in card mode (partner hidden), or the partner row
	 * in letter mode.
	 */
	private void updateCreditSwitch() {
		if (hasCreditCard) {

			setSwitchTrue();

			fp2_exmpaleRL.setVisibility(View.VISIBLE);
			fp2_txtCCLable.setText(getString(R.string.forgot_password_step2_cc_lable));
			fp2_PartnerRL.setVisibility(View.GONE);

			// Card mode allows 6 digits, while letter mode uses a text input limited to 1
			// character.
			mCreditCard = setCustemEditText(fp2_ccRL,
					"", InputType.TYPE_CLASS_NUMBER, 6);
			mCreditCard.setText("");
			mPartnerNum.setText("");
			RelativeLayout.LayoutParams sep3Lp = (RelativeLayout.LayoutParams) fp_imgSeperator3
					.getLayoutParams();
			sep3Lp.addRule(RelativeLayout.BELOW, fp2_BranchRL.getId());

		} else {
			setSwitchFalse();

			// INVISIBLE, not GONE, so the example row keeps its space and the layout does not
			// shift.
			fp2_exmpaleRL.setVisibility(View.INVISIBLE);
			fp2_txtCCLable.setText(getString(R.string.forgot_password_step2_father_first_letter));
			fp2_PartnerRL.setVisibility(View.VISIBLE);
			mCreditCard = setCustemEditText(fp2_ccRL, "",
					InputType.TYPE_CLASS_TEXT, 1);
			mCreditCard.setText("");
			mPartnerNum.setText("");

			android.widget.RelativeLayout.LayoutParams sep3Lp = (android.widget.RelativeLayout.LayoutParams) fp_imgSeperator3
					.getLayoutParams();
			sep3Lp.addRule(RelativeLayout.BELOW, fp2_PartnerRL.getId());
			
			// Letter mode validates on focus loss, showing error dialog 97 and clearing the letter
			// when isEnglishLetter matches.
			mCreditCard.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (!hasFocus) {
						String firstLetter = mCreditCard.getText().toString();
						if (isEnglishLetter(firstLetter)) {//opens dialog of error
							getErrorManager().openAlertDialog(getActivity(), 97);
							mCreditCard.setText("");
						}
					}
				}
			});
		}

	}

	public boolean hasCreditCard() {
		return hasCreditCard;
	}

	public String getCreditCard() {
		return mCreditCard.getText().toString();
	}

	public String getAccountNum() {
		return mAccountNum.getText().toString();
	}

	public String getBranchNum() {
		return mBranchNum.getText().toString();
	}

	public String getPartnerNum() {
		return mPartnerNum.getText().toString();
	}

	public String getCaptcha() {
		return mCaptchaResult.getText().toString();
	}

	/**
	 * Shows the new image and clears the previous answer, but only after the view exists and a
	 * fetch has succeeded.
	 */
	public void refreshCaptcha(Bitmap result) {
		if (mCaptchaResult != null) {
			if (capchaPicture != null) {
				fp2_imgCaptcha.setImageBitmap(result);
				mCaptchaResult.setText("");
			}
		}

	}

	private void getCaptchaBitmap() {
		// Cleared first so a stale image is not treated as the result of this request.
		capchaPicture = null;

		DefaultCallback<Bitmap> callback = new DefaultCallback<Bitmap>(
				getActivity(), getErrorManager()) {

			@Override
			public void onPostSuccess(Bitmap result) {
				capchaPicture = result;
				refreshCaptcha(capchaPicture);
			}

			@Override
			public void onFailure(com.valvinia.mobile.bl.exception.BranotecException throwable) {
				LogUtils.v(TAG, "onFailure step1");
				ForgotPasswordStep2.this.getErrorManager().openAlertDialog(
						ForgotPasswordStep2.this.getActivity(),
						throwable,
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								((ForgotPasswordActivity) ForgotPasswordStep2.this.getActivity())
										.prev();
							}
						});

			}

			@Override
			public void onWarning(Bitmap result,
					com.valvinia.mobile.bl.exception.BranotecException warning) {
				LogUtils.v(TAG, "onWarning step2");

				// A warning still carries a bitmap, so it is handled exactly like a success.
				onPostSuccess(result);

			}
		};

		// Starts the request. The outcome arrives later through one of the callback methods above.
		getInvocationApi().getLogin().forgotPasswordCapcha(callback);
	}

	/**
	 * Triggers a fresh captcha fetch through getCaptchaBitmap.
	 */
	public void setCapthchaUrl(String capthchaUrl) {
		getCaptchaBitmap();
	}

	/**
	 * Same value as hasCreditCard().
	 */
	public boolean getHasCreditCard() {
		return hasCreditCard;
	}
}
