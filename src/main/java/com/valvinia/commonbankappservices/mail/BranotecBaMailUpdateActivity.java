/*
 * Shows a mail-settings screen with two sections, one for a mailing subscription and one for
 * Doarnet, and lets a subscribed user change the subscribed email, change the mail password,
 * retrieve the password or unsubscribe. onCreate binds the views once. Each onResume hides the
 * main layout, shows a loading dialog and starts two independent server chains through
 * loadAllData. Both chains report into finishLoadAllData through shared finish and error flags,
 * and that method picks which sections to show only after both have finished. The subscription
 * chain checks two account levels before fetching full data, which initMyMailData turns into two
 * expandable forms that call the update, delete and password services.
 */
package com.valvinia.commonbankappservices.mail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.customfonts.FYIButtonHtmlContentWithBullet;
import com.valvinia.commonbankappservices.doarnet.DoarnetActivity;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.doarnet.DoarNetDataObject;
import com.valvinia.mobile.bl.entities.poalimbmail.Account;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionInputData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionEmailData;
import com.valvinia.mobile.bl.entities.poalimbmail.SpamDetails;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.doarnetaccountdetails.DoarNetAccountDetailsInvocation;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.AnimationUtils;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.valvinia.mobile.ui.wizard.views.ExpandableItemLayout;
import com.valvinia.mobile.ui.wizard.views.WizardEditText;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class BranotecBaMailUpdateActivity extends BranotecActivity {

	/**
	 * Injected by Guice before use; loadDoarnetData relies on it to ask for the Doarnet
	 * authorization.
	 */
	@Inject
	private DoarNetAccountDetailsInvocation doarNetAccountDetailsInvocation;

	private ImageView closeButton;
	private ScrollView scrollView;
	private FrameLayout retrievePasswordButton, disconnectButton;

	/**
	 * Starts as an empty object so the disconnect flow can read it before any load;
	 * loadMyMailThirdRun replaces it with the server's data.
	 */
	private MailingSubscriptionData mailingSubscriptionData = new MailingSubscriptionData();

	// Accordion
	private ExpandableItemLayout expandableItemLayout1, expandableItemLayout2;

	/**
	 * Whether the update section is currently expanded. myMailButtonClick flips it on each tap,
	 * and finishLoadAllData sets it true when the section is already shown open.
	 */
	boolean expande = false;
	/**
	 * Measured height of updateMailParentLayout, captured once after layout by the listener in
	 * initMyMailData; expande and collapse animate to and from it, and it is 0 until that listener
	 * runs.
	 */
	int heightOfUpdateMailParentLayout = 0;
	FrameLayout updateMailParentLayout;
	/**
	 * True only after the full subscription data loaded; it decides whether the subscription
	 * button toggles the forms or opens registration.
	 */
	boolean myMailRegisterUser = false;

	// main root layout
	LinearLayout mainRootLayout;
	//my mail section
	LinearLayout myMailRootLayout;
	/**
	 * Set by the subscription load chain and read by finishLoadAllData; myMailFinishLoading must
	 * be true before the screen is revealed.
	 */
	boolean subscribedToMyMail, myMailFinishLoading, myMailError;
	RelativeLayout myMailButton;
	FYIButtonHtmlContentWithBullet branotecBamailMyMailFYI;
	FrameLayout myMailRegisterLayout;
//doarnet section
	LinearLayout doarNetRootLayout;
	/**
	 * Set by loadDoarnetData; isAllAccountActionDisable makes the Doarnet button show an alert
	 * instead of opening DoarnetActivity.
	 */
	boolean doarnetFinishLoading, doarnetError, subscribedToDoarnet, isAllAccountActionDisable;
	RelativeLayout doarnetButton;
	FYIButtonHtmlContentWithBullet doarnetFyiButtonHtmlContentWithBullet;

	/**
	 * Binds views only; data loading is left to onResume so it repeats every time the screen
	 * returns to the foreground.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.branotec_bmail_update_activity);

		initializeAllViews();
	}

	/**
	 * Looks up every view once and wires the click handlers. Layouts that depend on server data
	 * keep their XML visibility until finishLoadAllData or showMyMailView change them.
	 */
	private void initializeAllViews() {

		// accordion
		expandableItemLayout1 = (ExpandableItemLayout) findViewById(R.id.expandableItemLayout1);
		expandableItemLayout2 = (ExpandableItemLayout) findViewById(R.id.expandableItemLayout2);

		myMailRegisterLayout = (FrameLayout) findViewById(R.id.branotec_bmail_update_my_mail_register_layout_label);

		retrievePasswordButton = (FrameLayout) findViewById(R.id.thirdFrame);
		retrievePasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myMailRetrievePasswordClick();
			}
		});

		disconnectButton = (FrameLayout) findViewById(R.id.fourthFrame);
		disconnectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myMailDisconnectClick();
			}
		});
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		closeButton = (ImageView) findViewById(R.id.closeButton);
		// The close icon gets its accessibility label from the session's static data, and tapping
		// it just finishes the activity.
		closeButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		myMailRootLayout = (LinearLayout) findViewById(R.id.branotec_bmail_main_my_mail_root_layout);
		doarNetRootLayout = (LinearLayout) findViewById(R.id.branotec_bmail_main_doarnet_root_layout);
		// The Doarnet section appears only when the session's Android keys enable it; otherwise it
		// keeps its layout visibility.
		if(getUserSessionData().getAndroidData().getKeys().isDoarnetEnabled()) {
			doarNetRootLayout.setVisibility(View.VISIBLE);
		}
		myMailButton = (RelativeLayout) findViewById(R.id.branotec_bmail_update_my_mail_button);
		myMailButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myMailButtonClick();
			}
		});

		doarnetButton = (RelativeLayout) findViewById(R.id.branotec_bmail_update_doarnet_button);
		doarnetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doarnetButtonClick();
			}
		});

		mainRootLayout = (LinearLayout) findViewById(R.id.branotec_bmail_main_root_layout);
		updateMailParentLayout = (FrameLayout) findViewById(R.id.branotec_bmail_update_parent);

		doarnetFyiButtonHtmlContentWithBullet = (FYIButtonHtmlContentWithBullet) findViewById(R.id.branotec_bamail_main_doarnet_fyi);
		doarnetFyiButtonHtmlContentWithBullet.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
		doarnetFyiButtonHtmlContentWithBullet.setFyiContent(getString(R.string.branotec_bamail_fyi_doarnet), null);
		doarnetFyiButtonHtmlContentWithBullet.hideSubTitle();
		doarnetFyiButtonHtmlContentWithBullet.setMainTitle("");
		branotecBamailMyMailFYI = (FYIButtonHtmlContentWithBullet) findViewById(R.id.branotec_bamail_my_mail_fyi);
		branotecBamailMyMailFYI.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getInfo());
		branotecBamailMyMailFYI.setFyiContent(getString(R.string.branotec_bamail_fyi_my_mail), null);
		branotecBamailMyMailFYI.hideSubTitle();
		branotecBamailMyMailFYI.setMainTitle("");
	}

	/**
	 * Opens the password retrieval screen; nothing is returned to this activity.
	 */
	private void myMailRetrievePasswordClick() {
		Intent intent = new Intent(this, BranotecBmailRetrievePasswordActivity.class);
		startActivity(intent);
	}

	/**
	 * Asks for confirmation first; the delete request is built and sent only inside onConfirm.
	 */
	private void myMailDisconnectClick() {
		BranotecBmailDisconnectDialog dialog = new BranotecBmailDisconnectDialog(this, R.style.full_screen_dialog_with_animation, new BranotecBmailDisconnectDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				final MailingSubscriptionActionInputData updateData = new MailingSubscriptionActionInputData();

				updateData.setAddressId(mailingSubscriptionData.getAddressId());
				updateData.setDetailsTypeCode(mailingSubscriptionData.getDetailsTypeCode());
				SpamDetails spamDetails = new SpamDetails();
				spamDetails.setEmailAddress(mailingSubscriptionData.getEmailAddress());
				Account account = new Account();
				account.setEmailAddress(mailingSubscriptionData.getEmailAddress());
				String accountNumber = UserSessionData.getInstance().getSelectedAccountNumber();
				// Keeps the part after the first space, so "123 456789" becomes "456789". With no
				// space indexOf gives -1 and the whole string is kept.
				account.setAccountNumber(accountNumber.substring(accountNumber.indexOf(" ") + 1, accountNumber.length()));
				account.setBankNumber(UserSessionData.getInstance().getBankNumber());
				// "0" marks the mailing subscription as switched off for this account; the update
				// flow sends "1" instead.
				account.setEmailMailingSubscriptionSwitch("0");
				String branchNumber;
				// A session branch takes precedence. Otherwise the branch is taken from before the
				// space, when a space is present.
				if(UserSessionData.getInstance().getUserBranch() == null && accountNumber.indexOf(" ") >= 0) {
					branchNumber = accountNumber.substring(0, accountNumber.indexOf(" "));
				} else {
					branchNumber = UserSessionData.getInstance().getUserBranch();
				}
				account.setBranchNumber(branchNumber);
				List<Account> list = new ArrayList<Account>() ;
				list.add(account);
				updateData.setAccounts(list);

				// The loading dialog is dismissed in every callback below, so it stays up only
				// while the request is pending.
				getRedLoadingDialog().show();
				getInvocationApi().getBranotecBamailInvocation().actionDelete(updateData, new DefaultRestCallback<MailingSubscriptionActionData>(BranotecBaMailUpdateActivity.this, getErrorManager()) {

					@Override
					public void onPostSuccess(MailingSubscriptionActionData result, Response response) {
						// After a successful delete, confirming the information dialog finishes
						// this activity and starts it again with the same intent, so onResume
						// reloads everything and the screen shows the unsubscribed state.
						BranotecBmailInformationDialog informationDialog = new BranotecBmailInformationDialog(BranotecBaMailUpdateActivity.this, R.style.full_screen_dialog_with_animation, new BranotecBmailInformationDialog.OnConfirmListener() {
							@Override
							public void onConfirm() {
								BranotecBaMailUpdateActivity.this.finish();
								BranotecBaMailUpdateActivity.this.startActivity(BranotecBaMailUpdateActivity.this.getIntent());
							}
						});
						informationDialog.show();
						getRedLoadingDialog().dismiss();
					}

					@Override
					public void onPostFailure(BranotecException error) {
						super.onPostFailure(error);
						getRedLoadingDialog().dismiss();
						getErrorManager().openAlertDialog(BranotecBaMailUpdateActivity.this, error, new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
							}
						});
					}

					@Override
					public void onWarning(MailingSubscriptionActionData result, Response response, BranotecException error) {
						super.onWarning(result, response, error);
						// A warning is handled as a success, which queues the information dialog,
						// and then the warning text is also shown in an alert.
						onPostSuccess(result, response);
						getRedLoadingDialog().dismiss();
						getErrorManager().openAlertDialog(BranotecBaMailUpdateActivity.this, error);
					}
				});
			}
		});
		dialog.show();
	}

	/**
	 * A registered user toggles the forms with an animation. Anyone else is sent to registration
	 * with no transition animation.
	 */
	private void myMailButtonClick() {
		if (myMailRegisterUser == true) {
			if (expande == false) {
				expande = true;
				expande();
			} else {
				expande = false;
				collapse();
			}
		} else {
			Intent i = new Intent(this, BranotecBaMailRegistrationActivity.class);

			startActivity(i);
			this.overridePendingTransition(0,0);
		}
	}

	/**
	 * When the server says every account action is disabled, the user gets an alert and Doarnet is
	 * not opened.
	 */
	private void doarnetButtonClick() {
		if (isAllAccountActionDisable) {
			getErrorManager().openAlertDialog(this, getResources().getString(R.string.doarnet_step1_choose_title_all_disable));
		} else {
			Intent intent = new Intent(this, DoarnetActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Rebuilds both expandable sections from mailingSubscriptionData. removeAllViews runs first
	 * because each successful load calls this again and would otherwise stack a second copy of
	 * every form. Section 1 changes the subscribed email and section 2 changes the password; each
	 * swaps its form view for a result view on success.
	 */
	private void initMyMailData() {
		expandableItemLayout1.removeAllViews();

		inflateAndSetLabel(R.layout.branotec_bmail_settings_update_step1, expandableItemLayout1, getString(R.string.branotec_bmail_update_step_1_title), new OnAttachListener() {

			@Override
			public void onAttach(View root) {
				final FontableTextView updateDescTextView = (FontableTextView) root.findViewById(R.id.descTextView);
				FontableButton updateSubmitTextView = (FontableButton) root.findViewById(R.id.submitTextView);
				final WizardEditText updateWhichMailEditSpiner = (WizardEditText) root.findViewById(R.id.whichMailEditSpiner);
				updateWhichMailEditSpiner.enableDropdownIcon();
				updateWhichMailEditSpiner.setPromtText("");
				List<String> possibleEmailList = new ArrayList<String>();
				// Collects the address of every email entry into the dropdown's choices; a null
				// data object or email list leaves the choices empty.
				if (mailingSubscriptionData != null && mailingSubscriptionData.getEmails() != null) {
					for (MailingSubscriptionEmailData data : mailingSubscriptionData.getEmails()) {
						possibleEmailList.add(data.getEmailAddress());
					}
				}
				// With at least one address, the first one is preselected and the description
				// comes from the first account message, so that message list is expected to have
				// an entry whenever emails exist.
				if (possibleEmailList.size() > 0) {
					updateWhichMailEditSpiner.setText(possibleEmailList.get(0));
					BranotecBmailStringAdapter branotecBmailStringAdapter = new BranotecBmailStringAdapter(BranotecBaMailUpdateActivity.this, possibleEmailList);
					updateWhichMailEditSpiner.disableDescription();
					updateWhichMailEditSpiner.setAdapter(branotecBmailStringAdapter);
					updateDescTextView.setText(mailingSubscriptionData.getAccountMessages().get(0).getMessageDescription());
				}
				updateSubmitTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Validates whatever text the field holds, whether picked from the list or
						// typed, and sends nothing when the check fails.
						boolean isValidEmail = BranotecBmailUtils.validateEmailV2(updateWhichMailEditSpiner.getText());
						if (isValidEmail) {
							final MailingSubscriptionActionInputData updateData = new MailingSubscriptionActionInputData();

							updateData.setAddressId(mailingSubscriptionData.getAddressId());
							updateData.setDetailsTypeCode(mailingSubscriptionData.getDetailsTypeCode());
							SpamDetails spamDetails = new SpamDetails();
							spamDetails.setEmailAddress(updateWhichMailEditSpiner.getText());
							Account account = new Account();
							account.setEmailAddress(updateWhichMailEditSpiner.getText());
							String accountNumber = UserSessionData.getInstance().getSelectedAccountNumber();
							// The same split as in the disconnect flow: for "123 456789" with no
							// session branch, the account is "456789" and the branch "123"; with a
							// session branch, that branch is used.
							account.setAccountNumber(accountNumber.substring(accountNumber.indexOf(" ") + 1, accountNumber.length()));
							account.setBankNumber(UserSessionData.getInstance().getBankNumber());
							String branchNumber;
							if(UserSessionData.getInstance().getUserBranch() == null && accountNumber.indexOf(" ") >= 0) {
								branchNumber = accountNumber.substring(0, accountNumber.indexOf(" "));
							} else {
								branchNumber = UserSessionData.getInstance().getUserBranch();
							}
							account.setBranchNumber(branchNumber);
							account.setEmailMailingSubscriptionSwitch("1");
							List<Account> list = new ArrayList<Account>() ;
									list.add(account);
							updateData.setAccounts(list);

							getRedLoadingDialog().show();
							// On success the form at index 0 is replaced by the result view in the
							// same section.
							getInvocationApi().getBranotecBamailInvocation().actionUpdate(updateData, new DefaultRestCallback<MailingSubscriptionActionData>(BranotecBaMailUpdateActivity.this, getErrorManager()) {

								@Override
								public void onPostSuccess(final MailingSubscriptionActionData result, Response response) {

									// Index 0 is the step 1 form added by inflateAndSetLabel,
									// since the section was emptied before it was added.
									expandableItemLayout1.removeViewAt(0);

									inflateAndSetLabel(R.layout.branotec_bmail_settings_update_step2, expandableItemLayout1, getString(R.string.branotec_bmail_update_step_1_title), new OnAttachListener() {

										@Override
										public void onAttach(final View root) {
											FontableTextView firstTextView = (FontableTextView) root.findViewById(R.id.firstTextView);
											FontableTextView secondTextView = (FontableTextView) root.findViewById(R.id.secondTextView);
											FontableTextView thirdTextView = (FontableTextView) root.findViewById(R.id.thirdTextView);
											LinearLayout frameLayout = (LinearLayout) root.findViewById(R.id.imageLinearLayout);
											FontableTextView titleTextView = (FontableTextView) root.findViewById(R.id.titleTextView);

											List<FontableTextView> fontableTextViews = new ArrayList<FontableTextView>();
											fontableTextViews.add(firstTextView);
											fontableTextViews.add(secondTextView);
											fontableTextViews.add(thirdTextView);

											// Fills at most three text views from the end of the
											// message list backwards. With messages A, B and C the
											// views get C, B and A. With only A and B they get B
											// and A, and the third view keeps its layout text.
											int textCount = result.getDisplayedMessages().size();
											for (int i = 0; i < fontableTextViews.size(); i++) {
												if (textCount > 0) {
													fontableTextViews.get(i).setText(StringUtils.applyBoldTags(result.getDisplayedMessages().get(textCount - 1).getMessageDescription()));
													textCount--;
												}
											}
											// When the server's SMS display switch is 0, the third
											// line and the image row are hidden and the title
											// switches to the updated wording.
											if(result.getSmsSendingMessageDisplaySwitch()==0){
												thirdTextView.setVisibility(View.GONE);
												frameLayout.setVisibility(View.GONE);
												titleTextView.setText(getString(R.string.branotec_bmail_registration_updated));
											}
										}
									});
									getRedLoadingDialog().dismiss();
								}

								@Override
								public void onPostFailure(BranotecException error) {
									super.onPostFailure(error);
									getRedLoadingDialog().dismiss();
									getErrorManager().openAlertDialog(BranotecBaMailUpdateActivity.this, error, new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
										}
									});
								}

								@Override
								public void onWarning(MailingSubscriptionActionData result, Response response, BranotecException error) {
									// Treated as success, so the result view is shown before the
									// warning alert opens.
									super.onWarning(result, response, error);
									onPostSuccess(result, response);
									getErrorManager().openAlertDialog(BranotecBaMailUpdateActivity.this, error);
									getRedLoadingDialog().dismiss();
								}
							});

						} else {
							getErrorManager().openAlertDialog(BranotecBaMailUpdateActivity.this, getString(R.string.branotec_bmail_update_invalid_email), new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
								}
							});
						}
					}
				});
			}
		});
		// Section 2 is rebuilt the same way as section 1, with its own step 1 and step 2 layouts.
		expandableItemLayout2.removeAllViews();

		inflateAndSetLabel(R.layout.branotec_bmail_settings_change_password_step1, expandableItemLayout2, getString(R.string.branotec_bmail_update_step_2_title), new OnAttachListener() {

			@Override
			public void onAttach(View root) {
				final EditText currentPasswordEditText = (EditText) root.findViewById(R.id.currentPasswordEditText);
				// Each password field reuses its hint text as its accessibility description.
				currentPasswordEditText.setContentDescription(currentPasswordEditText.getHint().toString());
				final EditText newPasswordEditTextOne = (EditText) root.findViewById(R.id.newPasswordEditTextOne);
				newPasswordEditTextOne.setContentDescription(newPasswordEditTextOne.getHint().toString());
				final EditText newPasswordEditTextTwo = (EditText) root.findViewById(R.id.newPasswordEditTextTwo);
				newPasswordEditTextTwo.setContentDescription(newPasswordEditTextTwo.getHint().toString());
				FontableButton textButton = (FontableButton) root.findViewById(R.id.textButton);
				textButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						String currentPassword = currentPasswordEditText.getText().toString();
						String newPassword1 = newPasswordEditTextOne.getText().toString();
						String newPassword2 = newPasswordEditTextTwo.getText().toString();
						// Only the two new-password entries are checked, against each other, and
						// the activity is passed along as the context. When the check fails
						// nothing more happens here.
						boolean isPasswordOk = BranotecBmailUtils.validatePassword(newPassword1, newPassword2, BranotecBaMailUpdateActivity.this);

						if (isPasswordOk) {
							MailingSubscriptionActionInputData updateData = new MailingSubscriptionActionInputData();
							// The text typed in the fields is passed straight to the
							// encoded-password setters; no transformation happens in this method.
							updateData.setEncodedPassword(newPassword1);
							updateData.setExistingEncodedPassword(currentPassword);

							getRedLoadingDialog().show();
							getInvocationApi().getBranotecBamailInvocation().updatePassword(updateData, new DefaultRestCallback<MailingSubscriptionActionData>(BranotecBaMailUpdateActivity.this, getErrorManager()) {

								@Override
								public void onPostSuccess(MailingSubscriptionActionData result, Response response) {
									// Replaces the step 1 form with the step 2 view, which needs
									// no binding, so no listener is passed.
									expandableItemLayout2.removeViewAt(0);

									inflateAndSetLabel(R.layout.branotec_bmail_settings_change_password_step2, expandableItemLayout2, getString(R.string.branotec_bmail_update_step_2_title), null);
									getRedLoadingDialog().dismiss();
								}

								@Override
								public void onPostFailure(BranotecException error) {
									super.onPostFailure(error);
									getRedLoadingDialog().dismiss();
									getErrorManager().openAlertDialog(BranotecBaMailUpdateActivity.this, error, new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
										}
									});
								}

								@Override
								public void onWarning(MailingSubscriptionActionData result, Response response, BranotecException error) {
									super.onWarning(result, response, error);
									onPostSuccess(result, response);
									getErrorManager().openAlertDialog(BranotecBaMailUpdateActivity.this, error);
									getRedLoadingDialog().dismiss();
								}
							});
						}
					}
				});
			}
		});
		// The scroll view appears only once the forms exist, which means after a registered user's
		// data loaded.
		scrollView.setVisibility(View.VISIBLE);
		// Height is read on the first layout pass after the forms are added, and the listener
		// removes itself so later layouts do not overwrite the stored height.
		updateMailParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				heightOfUpdateMailParentLayout = updateMailParentLayout.getHeight();
				// removeOnGlobalLayoutListener exists from Jelly Bean on; older platforms only
				// have the method spelled removeGlobalOnLayoutListener.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					updateMailParentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					updateMailParentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}

	/**
	 * Inflates without a parent so the view can be bound before it joins the layout. The label is
	 * set each time, and a null listener skips binding.
	 */
	private void inflateAndSetLabel(int resourceId, ExpandableItemLayout expandableItemLayout, String label, @Nullable OnAttachListener listener) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(resourceId, null, false);

		expandableItemLayout.setLabel(label);
		if (listener != null) {
			// Runs before addView, so callbacks find their child views by ID on the detached root.
			listener.onAttach(view);
		}
		expandableItemLayout.addView(view);
	}

	/**
	 * Callback that binds a freshly inflated view before inflateAndSetLabel adds it to its
	 * section.
	 */
	interface OnAttachListener {
		void onAttach(View root);
	}

	/**
	 * First step of the subscription chain, at account level 0. A switch value of 0 ends the chain
	 * as not subscribed; any other value moves on to level 1. A failure ends it with myMailError
	 * set.
	 */
	private void loadMyMailDataFirstRun() {
		getInvocationApi().getBranotecBamailInvocation().firstTimeExtractUserDataByAccountLevel(0, new DefaultRestCallback<MailingSubscriptionData>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(MailingSubscriptionData result, Response response) {
				// A warning also reaches this point, because onWarning delegates here.
				if (result.getEmailMailingSubscriptionSwitch() == 0) {
					showMyMailView(false);
					myMailFinishLoading = true;
					myMailError = false;
					finishLoadAllData();
				} else {
					loadMyMailSecondRun();
				}
			}

			@Override
			public void onWarning(MailingSubscriptionData result, Response response, BranotecException error) {
				super.onWarning(result, response, error);
				onPostSuccess(result, response);
			}

			@Override
			public void onPostFailure(BranotecException error) {
				super.onPostFailure(error);
				myMailFinishLoading = true;
				myMailError = true;
				finishLoadAllData();
			}
		});
	}

	/**
	 * Second step, at account level 1, with the same rules; a non-zero switch leads to the full
	 * data fetch.
	 */
	private void loadMyMailSecondRun() {
		getInvocationApi().getBranotecBamailInvocation().firstTimeExtractUserDataByAccountLevel(1, new DefaultRestCallback<MailingSubscriptionData>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(MailingSubscriptionData result, Response response) {
				if (result.getEmailMailingSubscriptionSwitch() == 0) {
					showMyMailView(false);
					myMailFinishLoading = true;
					myMailError = false;
					finishLoadAllData();
				} else {
					loadMyMailThirdRun();
				}
			}

			@Override
			public void onWarning(MailingSubscriptionData result, Response response, BranotecException error) {
				super.onWarning(result, response, error);
				onPostSuccess(result, response);
			}

			@Override
			public void onPostFailure(BranotecException error) {
				super.onPostFailure(error);
				myMailFinishLoading = true;
				myMailError = true;
				finishLoadAllData();
			}
		});
	}

	/**
	 * Final step: the full subscription data is stored, the forms are built and the user is marked
	 * registered and subscribed.
	 */
	private void loadMyMailThirdRun() {
		getInvocationApi().getBranotecBamailInvocation().extractUserData(new DefaultRestCallback<MailingSubscriptionData>(this, getErrorManager()) {
			@Override
			public void onPostSuccess(MailingSubscriptionData result, Response response) {
				myMailRegisterUser = true;
				mailingSubscriptionData = result;
				initMyMailData();
				subscribedToMyMail = true;
				showMyMailView(subscribedToMyMail);
				myMailFinishLoading = true;
				myMailError = false;
				finishLoadAllData();
			}

			@Override
			public void onPostFailure(BranotecException error) {
				super.onPostFailure(error);
				myMailFinishLoading = true;
				// A failure here is recorded as finished without an error flag, unlike the two
				// earlier steps, so finishLoadAllData still reveals the screen.
				myMailError = false;
				finishLoadAllData();
			}

			@Override
			public void onWarning(MailingSubscriptionData result, Response response, BranotecException error) {
				super.onWarning(result, response, error);
				onPostSuccess(result, response);
			}
		});
	}

	/**
	 * Runs in parallel with the subscription chain. Success and failure both mark Doarnet as
	 * finished without error, so finishLoadAllData is never blocked by this call.
	 */
	private void loadDoarnetData() {
		doarNetAccountDetailsInvocation.getDoarnetAuthorization(new DefaultRestCallback<DoarNetDataObject>(this, getErrorManager()) {

			@Override
			public void onPostSuccess(DoarNetDataObject result, Response response) {

				doarnetFinishLoading = true;
				doarnetError = false;
				// Read later by doarnetButtonClick to decide between an alert and opening Doarnet.
				isAllAccountActionDisable = result.isAllMyMailEntitlementSwitchDisable();
				// Counts as subscribed unless the server reports that none of the user's accounts
				// are registered.
				subscribedToDoarnet = !result.isAllUserAccountNotRegister();
				doarnetRegisterViews(subscribedToDoarnet);
				finishLoadAllData();
			}

			@Override
			public void onWarning(DoarNetDataObject result, Response response, BranotecException error) {
				super.onWarning(result, response, error);
				onPostSuccess(result, response);

			}

			@Override
			public void onPostFailure(BranotecException error) {
				super.onPostFailure(error);
				doarnetFinishLoading = true;
				doarnetError = false;
				finishLoadAllData();
			}
		});
	}

	/**
	 * Shows the Doarnet registered label only for a subscribed user.
	 */
	void doarnetRegisterViews(boolean register) {
		if (register) {
			findViewById(R.id.branotec_bmail_doarnet_register_layout_label).setVisibility(View.VISIBLE);

		} else {
			findViewById(R.id.branotec_bmail_doarnet_register_layout_label).setVisibility(View.GONE);
		}

	}

	/**
	 * Shows or hides the registered label and the update container together, so they always share
	 * one visibility.
	 */
	void showMyMailView(boolean register) {
		if (register) {
			myMailRegisterLayout.setVisibility(View.VISIBLE);
			updateMailParentLayout.setVisibility(View.VISIBLE);
		} else {
			myMailRegisterLayout.setVisibility(View.GONE);
			updateMailParentLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Grows the update container from 0 to the stored height. If that height was never measured,
	 * the end value is 0.
	 */
	public void expande() {

		updateMailParentLayout.getLayoutParams().height = 0;
		updateMailParentLayout.setVisibility(View.VISIBLE);
		// 300 is the duration argument handed to AnimationUtils, and the same value is used for
		// collapsing.
		AnimationUtils.startVisibleGoneAnimation(updateMailParentLayout, 0, heightOfUpdateMailParentLayout, 300, new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// After the animation the fixed height is replaced by wrap-content params with the
				// dimension margins, so the container can resize when a form is swapped for its
				// result view.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins((int) getResources().getDimension(R.dimen.branotec_bmail_update_expand_layout_margin_left_right),
						(int) getResources().getDimension(R.dimen.branotec_bmail_update_expand_layout_margin_top),
						(int)getResources().getDimension(R.dimen.branotec_bmail_update_expand_layout_margin_left_right),
						0);
				updateMailParentLayout.setLayoutParams(params);
			}
		});
	}

	/**
	 * Pins the container to the stored height and animates from its current height down to 0. Both
	 * accordion items close at the end, so the next expand starts with them closed.
	 */
	public void collapse() {
		updateMailParentLayout.getLayoutParams().height = heightOfUpdateMailParentLayout;
		updateMailParentLayout.setVisibility(View.VISIBLE);
		AnimationUtils.startVisibleGoneAnimation(updateMailParentLayout, updateMailParentLayout.getHeight(), 0, 300, new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				expandableItemLayout1.collapse();
				expandableItemLayout2.collapse();
			}
		});
	}

	/**
	 * Only these three flags are reset here; subscribedToMyMail, myMailError and doarnetError keep
	 * the values from any earlier load.
	 */
	private void loadAllData() {
		myMailRegisterUser = false;
		myMailFinishLoading = false;
		doarnetFinishLoading = false;
		loadMyMailDataFirstRun();
		loadDoarnetData();
	}

	/**
	 * Called by both chains; it acts only on the call that finds both finish flags set. When both
	 * error flags are set, the main layout stays invisible and the loading dialog stays up.
	 */
	private void finishLoadAllData() {
		if (myMailFinishLoading && doarnetFinishLoading) {
			if (myMailError && doarnetError) {

			} else {
				// A subscriber sees only the expanded update container, with Doarnet hidden and
				// expande already true so the first tap collapses it. Others see the subscription
				// section and, if enabled, Doarnet.
				if (subscribedToMyMail) {
					doarNetRootLayout.setVisibility(View.GONE);
					updateMailParentLayout.setVisibility(View.VISIBLE);
					expande = true;
				} else {
					myMailRootLayout.setVisibility(View.VISIBLE);
					if(getUserSessionData().getAndroidData().getKeys().isDoarnetEnabled()) {
						doarNetRootLayout.setVisibility(View.VISIBLE);
					}
				}
				mainRootLayout.setVisibility(View.VISIBLE);

				// Dismissal is wrapped so that any exception it throws is printed to the stack
				// trace instead of propagating out of the network callback.
				try {
					getRedLoadingDialog().dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Every return to the screen hides the content, shows the loading dialog and loads everything
	 * again, so changes made in registration or Doarnet screens are picked up.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		mainRootLayout.setVisibility(View.INVISIBLE);
		getRedLoadingDialog().show();
		loadAllData();
	}
}
