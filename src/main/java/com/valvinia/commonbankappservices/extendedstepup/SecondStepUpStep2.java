/*
 * Builds the second wizard step of an extended identity check, where the user either answers two
 * date questions or enters a code in the phone section. On creation it starts the verifyIdExisting
 * request under a loading dialog, then inflates the layout and fills the two question titles from
 * the session's question list. It wires two expandable sections so that expanding one collapses
 * the other and records the choice in isTelefonQuestion. The wizard later reads the choice through
 * getIsTelefonQuestion and the answers through getAnswers, getBirthDateAnswer, getIdDateAnswer or
 * getPinCode.
 */
package com.valvinia.commonbankappservices.extendedstepup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.otp.OtpQuestions;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.views.ExpandableItemLayout2;
import com.valvinia.mobile.ui.wizard.views.ExpandableItemLayout2.OnStateChangeListener;
import com.valvinia.mobile.ui.wizard.views.ExpandableItemLayout2.State;
import com.valvinia.mobile.ui.wizard.views.WizardDatePicker;
import com.valvinia.mobile.ui.wizard.views.WizardEditText;
import com.valvinia.mobile.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class SecondStepUpStep2 extends AbstractWizardStep {

	private WizardDatePicker mBirthDate;
	private WizardDatePicker mIdDate;
	private ImageView mIdentifyIdImageView;
	private FontableTextView mBirthDateQuestionTitle;
	private FontableTextView mIdDateQuestion;
	private ExpandableItemLayout2 telefonExpandableItemLayout;
	private ExpandableItemLayout2 zihoiExpandableItemLayout;
	/**
	 * Pattern used to parse the date pickers' text; DateFormat converts from it to each answer
	 * format.
	 */
	private final String DEFAULT_FORMAT = "dd/MM/yyyy";
	/**
	 * True while the phone section is the chosen one. Each section's onExpand sets it, so it stays
	 * false until the phone section is opened.
	 */
	private boolean isTelefonQuestion = false;

	@Override
	public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
		// Shows the loading dialog and starts the ID-existence request; the callbacks in
		// checkIdExisting close that dialog.
		checkIdExisting();

		View v = inflater.inflate(R.layout.extended_step_up_step2_layout,
				container, false);
		mIdentifyIdImageView = (ImageView) v
				.findViewById(R.id.identify_id_image);
		mIdentifyIdImageView.setContentDescription(UserSessionData
				.getInstance().getStaticDataObject().getAccessibilityData()
				.getAccessibilityStrings().getInfo());
		mBirthDateQuestionTitle = (FontableTextView) v
				.findViewById(R.id.birthday_question_text);
		mIdDateQuestion = (FontableTextView) v
				.findViewById(R.id.id_question_text);
		mBirthDate = (WizardDatePicker) v.findViewById(R.id.birth_date_picker);
		mIdDate = (WizardDatePicker) v.findViewById(R.id.id_date_picker);
		telefonExpandableItemLayout = (ExpandableItemLayout2) v
				.findViewById(R.id.telefonExpandableItemLayout);
		zihoiExpandableItemLayout = (ExpandableItemLayout2) v
				.findViewById(R.id.zihoiExpandableItemLayout);

		// The first two questions in session order fill the birth-date and ID-date titles.
		// itr.next() throws NoSuchElementException if the list holds fewer than two entries, and
		// any further entries are ignored.
		if (UserSessionData.getInstance() != null
				&& UserSessionData.getInstance().getMutualData() != null
				&& UserSessionData.getInstance().getMutualData().getQuestions() != null) {
			ArrayList<OtpQuestions> questions = UserSessionData.getInstance()
					.getMutualData().getQuestions();
			if (questions != null) {
				Iterator<OtpQuestions> itr = questions.iterator();
				mBirthDateQuestionTitle.setText(itr.next().getQuestion());
				mIdDateQuestion.setText(itr.next().getQuestion());
			}
		}

		// Exceptions while wiring the sections are logged through the crash-reporting manager, and
		// the view is still set up and returned below.
		try {
			// Both headers reuse the same radio button id, so each lookup is scoped to its own
			// section's header view.
			final RadioButton zihoiRadioButton = (RadioButton) zihoiExpandableItemLayout
					.getHeaderView().findViewById(R.id.radioButton);
			final RadioButton telefonRadioButton = (RadioButton) telefonExpandableItemLayout
					.getHeaderView().findViewById(R.id.radioButton);

			zihoiExpandableItemLayout
					.setOnStateChangeListener(new OnStateChangeListener() {

						@Override
						public void onStateChange(
								ExpandableItemLayout2 expandableItemLayout,
								State currentState) {
							;
						}

						@Override
						public void onCollapse() {

						}

						// Expanding the ID-question section makes it the sole choice: its radio is
						// checked, the phone radio is cleared and the phone section is collapsed.
						@Override
						public void onExpand(
								ExpandableItemLayout2 expandableItemLayout) {
							telefonRadioButton.setChecked(false);
							zihoiRadioButton.setChecked(true);
							telefonExpandableItemLayout.collapse();
							isTelefonQuestion = false;

						}
					});
			
			// When the phone option is switched off, only the ID-question section stays visible;
			// it is expanded at once and disabled.
			if (!UserSessionData.getInstance().getAndroidData().getKeys().isAllowPhoneCodeSecondStepUp()) {
				telefonExpandableItemLayout.setVisibility(View.GONE);
				zihoiExpandableItemLayout.expandInstant();
				zihoiExpandableItemLayout.setEnabled(false);
			}
			
			telefonExpandableItemLayout
					.setOnStateChangeListener(new OnStateChangeListener() {

						@Override
						public void onStateChange(
								ExpandableItemLayout2 expandableItemLayout,
								State currentState) {
							;
						}

						@Override
						public void onCollapse() {

						}

						// Mirror of the ID section's onExpand; this is the only place where
						// isTelefonQuestion becomes true.
						@Override
						public void onExpand(
								ExpandableItemLayout2 expandableItemLayout) {
							zihoiRadioButton.setChecked(false);
							telefonRadioButton.setChecked(true);
							zihoiExpandableItemLayout.collapse();
							isTelefonQuestion = true;
						}
					});

			// Clicking a radio only expands its section; the checked states are set in the
			// onExpand listeners above.
			zihoiRadioButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					zihoiExpandableItemLayout.expand();
				}
			});

			telefonRadioButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					telefonExpandableItemLayout.expand();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			CrittercismManager.logException(e);
		}
		initView();
		initListeners();
		return v;
	}

	private void initListeners() {
		mIdentifyIdImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openIdDialog();
			}
		});
	}

	private void initView() {
		// Both pickers accept dates up to now. Using the negated current time as the minimum
		// mirrors the range around the epoch: when now is N ms after the epoch, the earliest
		// allowed date is N ms before it.
		mBirthDate.setMaxDate(System.currentTimeMillis());
		mBirthDate.setMinDate(-System.currentTimeMillis());
		mIdDate.setMaxDate(System.currentTimeMillis());
		mIdDate.setMinDate(-System.currentTimeMillis());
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

	/**
	 * Picker text in dd/MM/yyyy is reordered to yyyyMMdd for the birth date and to ddMMyy for the
	 * ID date, which cuts the ID year to two digits.
	 */
	public List<String> getAnswers() {
		List<String> answers = new ArrayList<String>();
		answers.add(DateFormat(mBirthDate.getText(), DEFAULT_FORMAT,
				"yyyyMMdd"));
		answers.add(DateFormat(mIdDate.getText(), DEFAULT_FORMAT, "ddMMyy"));
		return answers;
	}

	public String getBirthDateAnswer() {
		return DateFormat(mBirthDate.getText(), DEFAULT_FORMAT, "yyyyMMdd");
	}

	/**
	 * Unlike getAnswers, this formats the ID date as yyyyMMdd with a four-digit year.
	 */
	public String getIdDateAnswer() {
		return DateFormat(mIdDate.getText(), DEFAULT_FORMAT, "yyyyMMdd");
	}

	/**
	 * Shows the ID help layout as a full-screen dialog anchored to the bottom. It is not
	 * cancelable, so the back key leaves it open and the exit button is what closes it.
	 */
	private void openIdDialog() {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.full_screen_dialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(R.layout.second_stepup_id_dialog);
		dialog.setCancelable(false);
		dialog.show();
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				dialog.cancel();

			}
		});
		dialog.findViewById(R.id.id_dialog_exit_button).setContentDescription(
				UserSessionData.getInstance().getStaticDataObject()
						.getAccessibilityData().getAccessibilityStrings()
						.getClose());
		((ImageView) dialog.findViewById(R.id.id_dialog_exit_button))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
	}

	/**
	 * Parses dateToConvert with pattern from and prints it with pattern to, both in Locale.US, so
	 * the device locale does not change the result. A ParseException is logged and yields an empty
	 * result. The parser is lenient by default, so an out-of-range day such as 32 rolls into the
	 * next month instead of failing.
	 */
	private String DateFormat(String dateToConvert, String from, String to) {
		SimpleDateFormat fromUser = new SimpleDateFormat(from, Locale.US);
		SimpleDateFormat myFormat = new SimpleDateFormat(to, Locale.US);
		String reformatDate = "";

		try {

			reformatDate = myFormat.format(fromUser.parse(dateToConvert));

		} catch (ParseException e) {
			LogUtils.e("ExtendedStepUpRadioButtonAdapter",
					"Failed on date formatting, please look with date format you sent!");
		}

		return reformatDate;
	}

	/**
	 * Returns the code typed in the phone section whichever section is expanded;
	 * getIsTelefonQuestion tells which answer applies.
	 */
	public String getPinCode() {
		return ((WizardEditText) telefonExpandableItemLayout
				.findViewById(R.id.picCodeEditText)).getText().toString();
	}

	public boolean getIsTelefonQuestion() {
		return isTelefonQuestion;
	}

	/**
	 * Shows the wizard's loading dialog and sends verifyIdExisting with the flow and stage labels;
	 * the success, failure and warning paths each close the dialog.
	 */
	private void checkIdExisting() {
		((AbstractWizard) getActivity()).showLoadingDialog();
		DefaultCallback<CaResponse> callback = new DefaultCallback<CaResponse>(
				getActivity(), getErrorManager()) {

			@Override
			public void onPostSuccess(CaResponse result) {
				((AbstractWizard) SecondStepUpStep2.this.getActivity()).closeLoadingDialog();

			}

			// Failure hides the ID-question section. If the phone option is also off, no section
			// is left to answer, so alert 381 is shown and dismissing it calls
			// returnToActivity(false) on the hosting SecondStepUpActivity.
			@Override
			public void onFailure(BranotecException e) {
				zihoiExpandableItemLayout.setVisibility(View.GONE);
				((AbstractWizard) SecondStepUpStep2.this.getActivity()).closeLoadingDialog();
				if (!UserSessionData.getInstance().getAndroidData().getKeys()
						.isAllowPhoneCodeSecondStepUp())
					SecondStepUpStep2.this.getErrorManager()
							.openAlertDialog(
									SecondStepUpStep2.this.getActivity(),
									381,
									new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(
												DialogInterface dialog) {
											logV("onDismiss");
											((SecondStepUpActivity) SecondStepUpStep2.this.getActivity())
													.returnToActivity(false);

										}
									});
			}

			// A warning still counts as a result: the success path runs first, then the exception
			// is shown as an alert.
			@Override
			public void onWarning(CaResponse result, BranotecException e) {
				onPostSuccess(result);
				SecondStepUpStep2.this.getErrorManager().openAlertDialog(SecondStepUpStep2.this.getActivity(), e);
				((AbstractWizard) SecondStepUpStep2.this.getActivity()).closeLoadingDialog();
			}

		};
		getInvocationApi().getCAInvocation().verifyIdExisting(callback,
				"secondstepup", "start");
	}

}
