/*
 * Runs a three-step join flow: a welcome request decides what the user sees, step 1 collects a
 * phone number and consent, step 2 takes a one-time code, and step 3 shows the join result. The
 * Next button dispatches on the 1-based step, validates input locally, then sends the matching
 * request through UpControlInvocation. Each success callback loads the server result into the next
 * injected step fragment before calling next(), and afterStepChanged then relabels the buttons.
 * From the welcome result the flow can instead hand off to UpControlCancelActivity or end with a
 * message.
 */
package com.valvinia.commonbankappservices.UpControl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.api.UpControlInvocation;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.transaction.movilut.SendOtp;
import com.branotec.entities.transaction.movilut.UpControlIchzur;
import com.branotec.entities.transaction.movilut.UpControlJoin;

import java.util.ArrayList;
import java.util.List;

public class UpControlActivity extends AbstractWizard {

	private RelativeLayout.LayoutParams paramsBigButton;
	private RelativeLayout.LayoutParams paramsSmallButton;

	/**
	 * The injected step fragments are shared by provideListOfStepFragments and by the callbacks,
	 * which fill them with server data.
	 */
	@Inject
	UpControlStep1 step1;
	@Inject
	UpControlStep2 step2;
	@Inject
	UpControlStep3 step3;
	@Inject
	private UpControlInvocation upControlInvocation;

	@Override
	public List<String> provideStepsTitles() {
		List<String> titlesList = new ArrayList<>();
		titlesList.add(getResources().getString(R.string.up_control_1_title));
		titlesList.add(getResources().getString(R.string.up_control_2_title));
		titlesList.add(getResources().getString(R.string.up_control_3_title));
		return titlesList;
	}

	@Override
	public String provideMainTitle() {
		return getResources().getString(R.string.up_control_sign_up_title);
	}

	@Override
	public View getNextClickable() {
		return null;
	}

	@Override
	public void onCreateViewInit(Bundle savedInstanceState) {
		log("onCreateView");

		Resources r = getResources();
		paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
		paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
		paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
		paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

		initialize();
		setTitleFont("ARIAL.TTF");

		// Navigation steps stay hidden and no buttons are shown until the welcome response decides
		// whether the user may continue; only the eligible branch shows them again.
		hideWizardNavigationStep();
		setButtons(0, null, null);
		handleHeaderNext(1);

		// The welcome request starts right away; the wizard has no usable step until its callback
		// runs.
		initServerDataStep1();

		getBtnNext().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// getCurrentStepIndex is zero-based, so cases 1 to 3 match the fragment order from
				// provideListOfStepFragments.
				int currentStep = getCurrentStepIndex() + 1;
				log("currentStep=" + currentStep);

				switch (currentStep) {
					case 1:
						String ezorChiug = step1.getAreaCode();
						String misparTelephone = step1.getTelephone();

						// Checks run in order and only the first failure is shown: the checkNull
						// test, a length other than 7, a leading zero, then missing consent. For
						// example "0123456" passes the length test but stops at the leading-zero
						// check. The area code is sent without any local check.
						if (ValidationUtils.checkNull(misparTelephone)) {
							String fieldName = getResources().getString(R.string.up_control_phone_error);
							getErrorManager().openAlertDialog(UpControlActivity.this, 1, " " + fieldName);
						} else if (misparTelephone.length() != 7) {
							getErrorManager().openAlertDialog(UpControlActivity.this, 309);
						} else if (misparTelephone.startsWith("0")) {
							getErrorManager().openAlertDialog(UpControlActivity.this, 53);
						}else if (!step1.isAgree()) {
							getErrorManager().openAlertDialog(UpControlActivity.this, 305);
						} else {
							initServerDataStep2(ezorChiug, misparTelephone);
						}
						break;
					case 2:
						// Only presence of the code is checked here; whether it is correct is
						// decided by the join response.
						String code = step2.getCode();

						if (ValidationUtils.checkNull(code)) {
							String fieldName = getResources().getString(R.string.up_control_code_error);
							getErrorManager().openAlertDialog(UpControlActivity.this, 1, " " + fieldName);
						} else {
							initServerDataStep3(code);
						}
						break;
					case 3:
						finish();
						break;
					default:
						break;
				}
			}
		});

		getBtnPrev().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				prev();
			}
		});
	}

	private void initServerDataStep1() {
		log("initServerDataStep1 - start");
		// The loading dialog opened here is closed in each callback before any other dialog
		// appears.
		showLoadingDialog();

		DefaultCallback<UpControlIchzur> callback = new DefaultCallback<UpControlIchzur>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(final UpControlIchzur result) {
				closeLoadingDialog();

				// Both status fields are compared with the string "1", and KodStatusHitztarfut
				// takes precedence: its alert lets the user either close the activity or open
				// cancellation with this result. Otherwise MetegZakaut decides between continuing
				// the wizard and ending with a message.
				if (result.getKodStatusHitztarfut().equals("1")) {

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// setCancelable(false) keeps the back key from dismissing the alert, so one of
					// its two buttons must be chosen.
					alertDialogBuilder.setMessage(getErrorManager().getErrorMessage(298)).setCancelable(false).setNegativeButton(R.string.up_control_alert_close, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					}).setPositiveButton(R.string.up_control_alert_cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							goToCancellation(result);
						}
					});

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();

				} else if (result.getMetegZakaut().equals("1")) {
					UpControlSignUp upControlSignUp = new UpControlSignUp(context, R.style.full_screen_dialog_with_animation, result);
					upControlSignUp.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(final DialogInterface dialog) {
							// The sign-up dialog records whether continue was pressed; only then
							// are navigation and step-1 buttons shown and step 1 filled from the
							// welcome result.
							boolean isContinuePressed = ((UpControlSignUp)dialog).isContinuePressed();
							if (isContinuePressed) {
								showWizardNavigationStep();
								setStep1();
								step1.initFieldsData(result);
							} else {
								finishWizard();
							}
						}
					});
					upControlSignUp.show();
				} else {
					UpControlSignUp upControlSignUp = new UpControlSignUp(context, R.style.full_screen_dialog_with_animation, result);
					upControlSignUp.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(final DialogInterface dialog) {
							boolean isContinuePressed = ((UpControlSignUp)dialog).isContinuePressed();
							if (isContinuePressed) {
								// In this branch continue still ends the wizard, right after the
								// alert for message 297 is dismissed.
								getErrorManager().openAlertDialog(UpControlActivity.this, 297).setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(final DialogInterface dialog) {
										finishWizard();
									}
								});
							} else {
								finishWizard();
							}
						}
					});
					upControlSignUp.show();
				}
			}

			// A failed welcome request leaves no step to show, so the activity finishes once the
			// error alert is closed.
			@Override
			public void onFailure(final BranotecException e) {
				logE(e);
				closeLoadingDialog();
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(final DialogInterface dialog) {
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						finish();
					}
				});
			}

			@Override
			public void onWarning(UpControlIchzur result, BranotecException e) {
				getErrorManager().openAlertDialog(context, e);
				onPostSuccess(result);
			}
		};

		upControlInvocation.upControlWelcome(callback);
	}

	private void initServerDataStep2(String ezorChiug, String misparTelephone) {
		log("initServerDataStep2 - start");
		showLoadingDialog();

		DefaultCallback<SendOtp> callback = new DefaultCallback<SendOtp>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(final SendOtp result) {
				closeLoadingDialog();

				// Step 2 is filled before next() so its fields are set when it becomes current; an
				// optional msgCode, parsed as a decimal number, then opens the matching message.
				step2.initFieldsData(result);
				next();

				if (result.getMsgCode() != null) {
					getErrorManager().openAlertDialog(context, Integer.valueOf(result.getMsgCode()).intValue());
				}

			}

			@Override
			public void onFailure(final BranotecException e) {
				logE(e);
				closeLoadingDialog();
				// On failure the alert closes first and prev() runs only in its dismiss listener.
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(final DialogInterface dialog) {
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						prev();
					}
				});
			}

			@Override
			public void onWarning(SendOtp result, BranotecException e) {
				getErrorManager().openAlertDialog(context, e);
				onPostSuccess(result);
			}
		};

		upControlInvocation.upControlOtpSend(callback, ezorChiug, misparTelephone);
	}

	private void initServerDataStep3(String code) {
		log("initServerDataStep3 - start");

		// The black overlay is hidden on success and closed only later, after the success screen,
		// or right away when the code is rejected or the call fails.
		showBlackLoadingDialog();

		DefaultCallback<UpControlJoin> callback = new DefaultCallback<UpControlJoin>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(final UpControlJoin result) {
				hideBlackLoadingDialog();
				// When otpSuccess does not read as true, the user stays on step 2 and may see the
				// server's message by its code.
				if (Boolean.valueOf(result.getOtpSuccess())) {
					setSuccessDialog(result);
				} else {
					if (result.getMsgCode() != null) {
						getErrorManager().openAlertDialog(UpControlActivity.this, Integer.valueOf(result.getMsgCode()).intValue());
					}
					closeBlackLoadingDialog();
				}
			}

			@Override
			public void onFailure(final BranotecException e) {
				closeBlackLoadingDialog();
				logE(e);
				getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(final DialogInterface dialog) {
						overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
						prev();
					}
				});
			}

			@Override
			public void onWarning(UpControlJoin result, BranotecException e) {
				getErrorManager().openAlertDialog(context, e);
				onPostSuccess(result);
			}
		};

		upControlInvocation.upControlJoin(callback, code);
	}

	@Override
	protected List<WizardStepFragment> provideListOfStepFragments() {
		// List order defines the step indices used by afterStepChanged and by the Next switch.
		List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
		res.add(step1);
		res.add(step2);
		res.add(step3);
		return res;
	}

	private void setStep1() {
		log("setStep1");
		// The first setButtons argument matches how many labels follow: step 1 shows a single join
		// button.
		setButtons(1, getResources().getString(R.string.up_control_join), null);
	}

	private void setStep2() {
		log("setStep2");
		setButtons(2, getResources().getString(R.string.wzd_approval), getResources().getString(R.string.wzd_back));
	}

	private void setStep3() {
		log("setStep3");
		// Step 3 has only a close button, which the Next switch maps to finish.
		setButtons(1, getResources().getString(R.string.wzd_close), null);
	}

	@Override
	protected void afterStepChanged() {
		log("STEP_CHANGED");
		// handleHeaderNext gets the 1-based step while the switch below uses the zero-based index.
		handleHeaderNext(getCurrentStepIndex() + 1);
		switch (getCurrentStepIndex()) {
			case 0:
				setStep1();
				break;
			case 1:
				setStep2();
				break;
			case 2:
				setStep3();
				break;
			default:
				break;
		}
	}

	public void setSuccessDialog(final UpControlJoin result) {
		log("setSuccessDialog");

		// A full-screen success layout covers the wizard; the join result is applied only when the
		// delayed task below runs.
		final Dialog dialog = new Dialog(this, R.style.full_screen_dialog);
		dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		dialog.setContentView(R.layout.wzd_pikdonot_withdrawl_successfully);
		dialog.show();

		// Show the success screen briefly, then move on to the summary step
		Handler handler = new android.os.Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				log("run");
				// The success screen and overlay are removed before step 3 is filled and next()
				// moves to it, so the summary appears with nothing on top.
				dialog.cancel();
				closeBlackLoadingDialog();
				step3.initFieldsData(result);
				next();
			}
		}, 2000);
	}

	public void goToCancellation(UpControlIchzur upControlData){
		// The "quitText" key must match the one UpControlCancelActivity reads; finishing here
		// means Back from cancellation does not return to this wizard.
		Intent intent = new Intent(this, UpControlCancelActivity.class);
		intent.putExtra("quitText", upControlData.getUpControlQuitText());
		startActivity(intent);
		overridePendingTransition(R.anim.nothing, R.anim.nothing);
		finish();
	}

	@Override
	public void onPermissionGranted(int requestCode, String permission) {
		// Only the storage request opens the agreement in step 1; other grants are ignored.
		if (PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE == requestCode) {
			step1.openAgreement();
		}
	}
}
