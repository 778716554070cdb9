/*
 * Shows a support screen for a running wizard, built from a JSON list of support activities passed
 * in the launching intent. onCreate parses that list, init fills the header, continue and skip
 * controls, and buildSupportView turns each activity code into a question, write-us or
 * contact-banker card or rebinds skip and continue. Clicks on cards and answers go through
 * DWHListener, which posts a SupportLog to the injected assist API and collapses other cards,
 * while the call-me button goes through performCallMe. The write-us and call-me views are kept in
 * fields so the asynchronous callbacks can swap the input for a confirmation.
 */
package com.valvinia.mobile.commonwizards.WizardAssist;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.entities.staticdata.wizardAssistant.WizardAssistantData;
import com.valvinia.mobile.bl.entities.wizardAssistance.SupportActivityEntity;
import com.valvinia.mobile.bl.entities.wizardAssistance.SupportEvents;
import com.valvinia.mobile.bl.entities.wizardAssistance.SupportLog;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.wizardAssistanceRestApi.WizardAssistInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.DeeplinkActions;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.custom.FlatIconableEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.dialogs.SelectableListDialog;
import com.valvinia.mobile.ui.dialogs.SelectableListDialog.OnDialogItemPicked;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.ui.wizard.views.ExpandableItemLayout2;
import com.valvinia.mobile.ui.wizard.views.WizardNumericEditText;
import com.valvinia.mobile.utils.LogUtils;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.AreaCodeItem;
import com.branotec.entities.transaction.CallMeSummary;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Exit paths either set RESULT_OK or return an Intent as the result for a deep link with a target;
 * the continue buttons finish without setting a result.
 */
public class WizardSupportActivity extends BranotecActivity {

	/**
	 * Injected API used only inside DWHListener to post each support event.
	 */
	@Inject
	private WizardAssistInvocation assistAPI;
	/**
	 * Set to true by each add method that appends a card, and checked after the build loop to
	 * decide whether the screen has anything to show.
	 */
	private boolean hasViableSupportItems = false;
	/**
	 * Intent extra keys: DATA_KEY must hold the JSON form of SupportEvents, WIZARD_ID a string,
	 * and WIZARD_CODE an int.
	 */
	public static final String WIZARD_ID = "wId";
	public static final String DATA_KEY = "data";
	public static final String WIZARD_CODE = "wCode";
	/**
	 * Sent as both the activity code and the initiator code of every SupportLog; it is -1 when the
	 * extra is absent.
	 */
	private int wizardCode;
	private String wizardId;
	private SupportEvents rawData;
	private static final boolean SORT_RECEIVED_ACTIVITIES = false;
	private SupportEvents.Gender gender;
	/**
	 * These six fields point at the views of the most recently built write-us and call-me cards,
	 * so if the data has two such items the later one wins and the callbacks only update that one.
	 */
	private View confirmWriteUsView;
	private View writeUsInput;
	private View writeUsInputContainer;
	private View callMeExpandable;
	private View callMeInput;
	private View confirmCallMeView;
	/**
	 * Created lazily by showLoadingDialog and reused for every call-me request.
	 */
	protected LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wizardCode = getIntent().getIntExtra(WIZARD_CODE, -1);
		wizardId = getIntent().getStringExtra(WIZARD_ID);


		try {
			// Gson returns null for a null extra, so the next line then throws and the catch block
			// takes over.
			rawData = new Gson().fromJson(getIntent().getStringExtra(DATA_KEY),
					SupportEvents.class);
			gender = SupportEvents.Gender.matchValue(rawData.getGenderCode());

		} catch (Exception e) {
			// Reports the parse failure before replacing the data with a safe default.
			CrittercismManager.logException(e);
			// fall back to empty data when the extra can't be parsed
			rawData = new SupportEvents();
			// With an empty array the build loop adds no cards, hasViableSupportItems stays false,
			// and the activity closes itself right after init.
			rawData.setSupportActivities(new SupportActivityEntity[0]);
			gender = SupportEvents.Gender.MALE;
		}

		// The layout must be set before init, since init and buildSupportView look up every view
		// by id.
		setContentView(R.layout.wizard_support_layout);
		init();
	}

	/**
	 * Shared handler that only reacts to the close image; any other id is ignored.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.wzdh_imgClose) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	};

	/**
	 * Wires the fixed controls with their default handlers before buildSupportView, so skip and
	 * continue entries in the data can replace those handlers afterwards.
	 */
	private void init() {
		findViewById(R.id.wzdh_imgClose).setOnClickListener(clickListener);
		// The close image's accessibility label comes from static session data, not from a
		// resource string.
		findViewById(R.id.wzdh_imgClose).setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
	
		// header item: first name followed by the gendered greeting
		((TextView) findViewById(R.id.header_assist_item)
				.findViewById(R.id.title_text))
				.setText((rawData.getPartyFirstName() == null ? ""
						: rawData.getPartyFirstName())
						+ getString(gender == SupportEvents.Gender.FEMALE ? R.string.header_female : R.string.header_male)

				);
		((TextView) findViewById(R.id.continue_assist_item))
				.setText(gender == SupportEvents.Gender.FEMALE ? R.string.continue_female : R.string.continue_male);
		// Default continue handler; it finishes without calling setResult.
		findViewById(R.id.continue_assist_item).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.skip_assist_item)).setText(gender == SupportEvents.Gender.FEMALE ? R.string.skip_female : R.string.skip_male);
		// Default skip handler, replaced when the data holds a skip activity (code 70).
		findViewById(R.id.skip_assist_item).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		// sortActivities returns the array unchanged, so cards appear in the order the server sent
		// them.
		buildSupportView(
				sortActivities(rawData.getSupportActivities()),
				rawData.getPartyFirstName());
	}

	/**
	 * Dispatches on each activity's action code: 20, 50 and 60 append cards, 70 and 80 only rebind
	 * the existing skip and continue buttons so they also log the event, and any other code is
	 * skipped.
	 */
	private void buildSupportView(SupportActivityEntity[] activities,
			String name) {

		ViewGroup container = (ViewGroup) findViewById(R.id.support_content);
		if (container != null) {
			for (SupportActivityEntity supAct : activities) {
				switch (supAct.getSupportActionCode()) {
					case 20: // question
						addQandAItem(container, supAct);
						break;
					case 50: // write us
						addWriteUsItem(container, supAct);
						break;
					case 60: // contact banker
						addContactBankerItem(container, supAct);
						break;
					case 70: // skip
						// This listener replaces the default one, so a skip now posts a SupportLog
						// and then closes with RESULT_OK.
						findViewById(R.id.skip_assist_item).setOnClickListener(new DWHListener(supAct.getSupportActionCode(), supAct.getSupportActionId(), supAct.getMessageCode()) {
							@Override
							public void onClick(View v) {
								super.onClick(v);
								setResult(Activity.RESULT_OK);
								finish();
							}
						});
						break;
					case 80: // continue
						findViewById(R.id.continue_assist_item).setOnClickListener(new DWHListener(supAct.getSupportActionCode(), supAct.getSupportActionId(), supAct.getMessageCode()) {
							@Override
							public void onClick(View v) {
								super.onClick(v);
								finish();
							}
						});
						break;
				}
			}
			// Skip and continue entries never set the flag, so data holding only codes 70 and 80
			// also ends here and closes the screen.
			if (!hasViableSupportItems) {
				LogUtils.e(TAG,
						"Underlying data set is malformed and has no viable support items to display, closing assist activity");
				setResult(Activity.RESULT_OK);
				finish();
			}
			// Redraws the container after all cards have been added in one pass.
			container.invalidate();
		}
	}

	/**
	 * Appends a simple header row carrying the activity's message text.
	 */
	private void addHeaderItem(ViewGroup container,
			SupportActivityEntity supAct, String name,
			SupportEvents.Gender gender) {
		 ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(
				 R.layout.wizard_assistance_header, container, false);
		 ((TextView)headerView.findViewById(R.id.title_text)).setText(supAct.getMessageText());
		 container.addView(headerView);
	}

	/**
	 * Builds the call-me card: an expandable whose body holds an area-code picker, a number field
	 * and the confirmation view shown after a successful request.
	 */
	private void addContactBankerItem(ViewGroup container,
			SupportActivityEntity supAct) {
		// The tag is the child count before this card is added, e.g. the third card gets "child2";
		// collapseOthers and the scroll logic compare tags to tell this card apart.
		final int tag = container.getChildCount();
		final ViewGroup questionView = (ViewGroup) getLayoutInflater().inflate(
				R.layout.wizard_assist_contact_banker, container, false);
	    ExpandableItemLayout2 expandable = (ExpandableItemLayout2) questionView
				.findViewById(R.id.expandable);
	    callMeExpandable = expandable;
	    questionView.setTag("child" + tag);
	    LayoutInflater inflater = LayoutInflater.from(this);
	    // Inflated without a parent and handed to the expandable as its header, showing the banker
	    // image.
	    View view = inflater.inflate(R.layout.wizard_assistance_header, null, false);
	    ((ImageView)view.findViewById(R.id.right_image)).setImageResource(R.drawable.wizard_assist_banker);
	    expandable.setHeaderView(view);
	    expandable.setTitle(supAct.getMessageText());
	    setCollapseExpandClickListener(expandable, supAct);
		// Stored in fields so the performCallMe callbacks can hide the input and show the
		// confirmation.
		callMeInput = expandable
				.findViewById(R.id.call_me_input_container);
		confirmCallMeView = expandable
				.findViewById(R.id.confirm_phone_sent);
		confirmCallMeView.findViewById(R.id.go_home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		final TextView prmptText = (TextView) questionView.findViewById(R.id.prompt_text);
		final TextView errText = (TextView) questionView.findViewById(R.id.error_text);
		final WizardNumericEditText txtNumber = (WizardNumericEditText) questionView.findViewById(R.id.txtNumber);
		final FlatIconableEditText areaCodePicker = (FlatIconableEditText) questionView
				.findViewById(R.id.areaCodePicker);

	    // Area codes come from pre-login session data, in the order given there.
	    final List<String> areaCodes = new ArrayList<String>();
		for (AreaCodeItem code : getUserSessionData().getPreLoginData().getAreaCodeItems()) {
			areaCodes.add(code.getCode());
		}

	    final SelectableListDialog mPhoneNumbersAreaPicker = new SelectableListDialog.Builder(this)
		        .withObjects(areaCodes)
		        .withHeader(getString(R.string.select))
		        .setAction(new OnDialogItemPicked() {
					@Override
					public void onItemPicked(Object object) {
						areaCodePicker.setRightText(object.toString());
					}
				}).build();
		areaCodePicker.setOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhoneNumbersAreaPicker.show();
			}
		});

		// Preselects the first area code, so the list must hold at least one entry or get(0)
		// throws IndexOutOfBoundsException.
		areaCodePicker.setRightText(areaCodes.get(0));
		// Validates before sending: an empty number only restores the prompt, a number shorter
		// than 7 characters (e.g. 123456) shows the invalid-number error, and a longer one sends
		// the picked prefix followed by the digits, e.g. prefix P and 1234567 become P1234567.
		questionView.findViewById(R.id.action_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phoneNumber = txtNumber.getText();
				final String prefix = areaCodePicker.getRightText();
				
				if (TextUtils.isEmpty(phoneNumber)) {
					errText.setVisibility(View.GONE);
					prmptText.setVisibility(View.VISIBLE);
				} else if (phoneNumber.length() < 7) {
					prmptText.setVisibility(View.GONE);
					errText.setVisibility(View.VISIBLE);
					errText.setText(R.string.invalid_number);
				} else {
					errText.setVisibility(View.GONE);
					prmptText.setVisibility(View.VISIBLE);
					// request a call back to the full number
					performCallMe(prefix + phoneNumber);
					
				}
			}
		});

		// When the number field is tapped, a delayed runnable scrolls the page so the field stays
		// visible once the keyboard opens.
		callMeInput.findViewById(R.id.txtNumber).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							// Scrolls to each tagged card other than this one in turn, so the last
							// such card's y plus the 300-unit offset is where the smooth scroll
							// ends.
							int x = 0;
							ViewGroup parent = (ViewGroup) findViewById(R.id.support_content);
							for (int i = 0; i < parent.getChildCount(); i++) {
								View child = parent.getChildAt(i);
								if (child.getTag() != null && (!("child" + tag).equals(child.getTag()))) {
									((ScrollView)findViewById(R.id.scroll_view)).smoothScrollTo(x, Math.round(child.getY() + ResolutionUtils.getPixels(300, getResources())));
								}
							}
						}
					}, 200);
				}
				// Returning false lets the touch still reach the field, so it gains focus and
				// opens the keyboard.
				return false;
			}
		});
		hasViableSupportItems = true;
		container.addView(questionView);
	}

	/**
	 * A question card is added only when it has at least one child answer; otherwise it is logged
	 * and dropped, and the flag is left unchanged.
	 */
	private void addQandAItem(ViewGroup container, SupportActivityEntity supAct) {
		if ((supAct.getChildActivities() != null)
				&& (supAct.getChildActivities().length > 0)) {
			// Same "child" plus position tag scheme as the other cards, used by collapseOthers.
			final int tag = container.getChildCount();
			final ViewGroup questionView = (ViewGroup) getLayoutInflater()
					.inflate(R.layout.wizard_assist_question, container, false);
			ExpandableItemLayout2 expandable = (ExpandableItemLayout2) questionView
						.findViewById(R.id.expandable);
			questionView.setTag("child" + tag);
			expandable.setTitle(supAct.getMessageText());
			setCollapseExpandClickListener(expandable, supAct);
			attachAnswersToView(expandable, supAct.getChildActivities());
			hasViableSupportItems = true;
			container.addView(questionView);
		} else {
			LogUtils.e(TAG, "Question item without nested answers. Item ignored");
		}
	}

	/**
	 * Builds the write-us card: a free-text field plus a send button whose listener posts the text
	 * and, on success, swaps the input for a confirmation.
	 */
	private void addWriteUsItem(ViewGroup container, SupportActivityEntity supAct) {
		final int tag = container.getChildCount();
		final ViewGroup writeUsView = (ViewGroup) getLayoutInflater()
				.inflate(R.layout.wizard_assist_write_us, container, false);
		writeUsView.setTag("child" + tag);
		confirmWriteUsView = writeUsView.findViewById(R.id.confirm_message_sent);
		writeUsInputContainer = writeUsView.findViewById(R.id.write_us_input_container);
		writeUsInput = writeUsView.findViewById(R.id.action_input);
		((EditText)writeUsView.findViewById(R.id.action_input)).setHint(
			gender == SupportEvents.Gender.FEMALE ? R.string.write_us_female : R.string.write_us);
		// Same delayed-scroll logic as the call-me card, but it lands 230 units above the last
		// other tagged card.
		writeUsInput.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					v.postDelayed(new Runnable() {
						@Override
						public void run() {
							int x = 0;
							ViewGroup parent = (ViewGroup) findViewById(R.id.support_content);
							for (int i = 0; i < parent.getChildCount(); i++) {
								View child = parent.getChildAt(i);
								if (child.getTag() != null && (!("child" + tag).equals(child.getTag()))) {
									((ScrollView)findViewById(R.id.scroll_view)).smoothScrollTo(x, Math.round(child.getY() - ResolutionUtils.getPixels(230, getResources())));
								}
							}
						}
					}, 200);
				}
				return false;
			}
		});
		confirmWriteUsView.findViewById(R.id.go_home).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});

	    ExpandableItemLayout2 expandable = (ExpandableItemLayout2) writeUsView
			    .findViewById(R.id.expandable);
	    expandable.setTitle(supAct.getMessageText());
	    setCollapseExpandClickListener(expandable, supAct);
	   ((FontableTextView)writeUsView.findViewById(R.id.action_button)).setText(
			   gender == SupportEvents.Gender.FEMALE ? R.string.send_female : R.string.send);
		// The only listener created with sendText true, so this is the only click that can include
		// the customer's typed text in the log.
		writeUsView.findViewById(R.id.action_button).setOnClickListener(
				new DWHListener(supAct.getSupportActionCode(), supAct.getSupportActionId(), supAct.getMessageCode(), true));
		hasViableSupportItems = true;
		container.addView(writeUsView);

	}

	/**
	 * Builds a skip row whose whole message text is underlined and which closes with RESULT_OK.
	 */
	private void addSkipItem(ViewGroup container, SupportActivityEntity supAct) {
		View itemView = getLayoutInflater().inflate(
				R.layout.wizard_assist_skip, container, false);
		TextView actionButton = (TextView) itemView.findViewById(R.id.action_button);
		SpannableString text = new SpannableString(supAct.getMessageText());
		text.setSpan(new UnderlineSpan(), 0, text.length(), 0);
		actionButton.setText(text);
		actionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		container.addView(itemView);
	}

	/**
	 * Builds a continue row preceded by a spacer of weight 1, which takes the leftover space ahead
	 * of the button when the container is a LinearLayout.
	 */
	private void addContinueItem(ViewGroup container, SupportActivityEntity supAct) {
		View itemView = getLayoutInflater().inflate(
				R.layout.wizard_assist_continue, container, false);
		TextView actionButton = (TextView) itemView.findViewById(R.id.action_button);
		actionButton.setText(supAct.getMessageText());
		actionButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		View spacer = new View(this);
		spacer.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		container.addView(spacer);
		container.addView(itemView);
	}

	/**
	 * Header clicks only log the event through DWHListener, which also collapses the other cards.
	 */
	private void setCollapseExpandClickListener(ExpandableItemLayout2 expandableItem, final SupportActivityEntity subAct) {
		expandableItem.setOnHeaderClickListener(new DWHListener(subAct.getSupportActionCode(), subAct.getSupportActionId(), subAct.getMessageCode()) {
			@Override
			public void onClick(View v) {
				super.onClick(v);
			}
		});
	}

	/**
	 * Appends answer views for child codes 30 (plain text), 31 (bullet text) and 40 (deep link);
	 * any other code yields no view and is skipped.
	 */
	private void attachAnswersToView(ViewGroup questionView,
			SupportActivityEntity[] childActivities) {
		for (final SupportActivityEntity subAct : childActivities) {
			View answerView = null;
			switch (subAct.getSupportActionCode()) {
				case 30: // plain text
					answerView = getLayoutInflater().inflate(
							R.layout.wizard_assist_ans_plain_text, null);
					TextView textView = (TextView) answerView
							.findViewById(R.id.plainText);
					// applyBoldTags turns the server's bold markup into styled text before
					// display.
					textView.setText(StringUtils.applyBoldTags(subAct.getMessageText()));
					answerView.setOnClickListener(new DWHListener(subAct.getSupportActionCode(), subAct.getSupportActionId(), subAct.getMessageCode()));
					break;
				case 31: // bullet text
					answerView = getLayoutInflater().inflate(
							R.layout.wizard_assist_ans_bullet_text, null);
					TextView txt = (TextView) answerView.findViewById(R.id.plainText);
					txt.setText(StringUtils.applyBoldTags(subAct.getMessageText()));
					answerView.setOnClickListener(new DWHListener(subAct.getSupportActionCode(), subAct.getSupportActionId(), subAct.getMessageCode()));
					break;
				case 40: // deep link
					answerView = getLayoutInflater().inflate(
							R.layout.wizard_assist_ans_link, null);
					TextView link = (TextView) answerView.findViewById(R.id.plainText);
					// With no link description the link is hidden; setText(null) then just leaves
					// it empty.
					if (subAct.getSupportUrlAddressDescription() == null) {
						link.setVisibility(View.GONE);
					}
					link.setText(subAct.getSupportUrlAddressDescription());
					link.setOnClickListener(new DWHListener(subAct.getSupportActionCode(), subAct.getSupportActionId(), subAct.getMessageCode()) {
						@Override
						public void onClick(
								View v) {
							super.onClick(v);
							try {
								DeeplinkActions deepLinkMapper = (DeeplinkActions)
										getUserSessionData().getDeepLinkHandler();
								// The URL address must be a numeric string; anything else throws
								// NumberFormatException, which the catch below logs.
								DeeplinkActions.DeepLinkMethods deepMethod = deepLinkMapper.matchValue(Integer.parseInt(subAct.getSupportUrlAddress()), getUserSessionData().isInstantCreditNewVersion());
								if (deepMethod != null) {
									// A target class is returned to the caller as the result
									// Intent rather than started here; without a target, the
									// handler tries an external-app action and only logs a warning
									// if that reports false.
									if (deepMethod.getTarget() != null) {
										Intent i = new Intent(WizardSupportActivity.this, deepMethod
												.getTarget());
										setResult(Activity.RESULT_OK, i);
										finish();
									} else if(!deepLinkMapper.handleExternalAppAction(WizardSupportActivity.this, deepMethod.getValue(), getErrorManager(),
											getInvocationApi(), getCache(), getNavigator())) {
										LogUtils.w(TAG, "Link type support action provided with an an unfamiliar code");
									}
								} else {
									LogUtils.w(TAG, "Link type support action provided with an unsupported url address");
								}
							} catch (Exception e) {
								LogUtils.e(TAG, "Link type support action provided with an illegal support url address", e);
							}
						}
					});
					break;
			}
			if (answerView != null) {
				questionView.addView(answerView);
			}
		}
	}


	/**
	 * Click listener that logs one support activity's codes to the server; subclasses call super
	 * first and then add their own action.
	 */
	private class DWHListener implements OnClickListener {

		private int supportActionCode;
		private int supportActionId;
		private int messageCode;
		/**
		 * When true, the text typed in the write-us field is sent along with the log, and a
		 * success shows the write-us confirmation.
		 */
		private boolean sendText = false;

		public DWHListener(int supportActionCode, int supportActionId, int messageCode, boolean sendText) {
			this.supportActionCode = supportActionCode;
			this.supportActionId = supportActionId;
			this.messageCode = messageCode;
			this.sendText = sendText;
		}

		public DWHListener(int supportActionCode, int supportActionId, int messageCode) {
			this(supportActionCode, supportActionId, messageCode, false);
		}

		@Override
		public void onClick(View v) {
			// report the support action, with the customer's text if applicable
			SupportLog log = new SupportLog();
			log.setActivityCode(wizardCode);
			log.setActivityInitiatorCode(wizardCode);
			// findViewById returns the first action_input in the window, which is the write-us
			// field when such a card exists.
			EditText et = (EditText)findViewById(R.id.action_input);
			TextView tv = (TextView)findViewById(R.id.wizard_assist_write_up_shipur_shirut_tv);
			// Refreshes this text view from addShipurShirutTextToView on every click, before the
			// log is sent.
			tv.setText(addShipurShirutTextToView());
			// Customer text is sent only for a sendText listener with a non-empty field; in every
			// other case it is null.
			log.setCustomerText((et != null && et.getText() != null && sendText && et.getText().length() > 0) ? et.getText().toString() : null);
			log.setMessageCode(messageCode);
			log.setSupportActionCode(supportActionCode);
			log.setSupportActionID(supportActionId);
			InputMethodManager imm = (InputMethodManager) getSystemService(
					INPUT_METHOD_SERVICE);
			try {
				// Treats the clicked view's grandparent as the card to keep open; any exception is
				// swallowed so the event is still posted.
				collapseOthers((ViewGroup)v.getParent().getParent());
			} catch (Exception e) {;}
			// Hides the keyboard so any confirmation view is not covered.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Picks one of two callbacks: with typed text, success swaps the write-us input for
			// its confirmation; otherwise success does nothing.
			assistAPI.postSupportEventAction(log,
					sendText && et != null && et.getText().length() > 0 ?
							new DefaultRestCallback<BnhpJsonRestResponseEntity>(WizardSupportActivity.this, getErrorManager()) {

					@Override
					public void onPostSuccess(BnhpJsonRestResponseEntity result,
							Response response) {
						if (confirmWriteUsView != null) {
							confirmWriteUsView.setVisibility(View.VISIBLE);
						}
						if (writeUsInputContainer != null) {
							writeUsInputContainer.setVisibility(View.GONE);
						}
					}

					@Override
					public void onWarning(final BnhpJsonRestResponseEntity result,
							final Response response, BranotecException error) {
						// A warning first runs the default handling, then shows an alert and
						// treats its dismissal as a success.
						super.onWarning(result, response, error);
						getErrorManager().openAlertDialog(WizardSupportActivity.this, error,
						new OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								onPostSuccess(result, response);
							}
						});
					}

					@Override
					public void onPostFailure(BranotecException error) {

						// A SERVER_NULL_ERROR counts as success; onPostSuccess ignores its
						// arguments, so passing nulls is fine.
						if (ExceptionGroups.SERVER_NULL_ERROR.equals(error.getGroup())) {
							// an empty server response counts as success, otherwise use the standard error handling
							onPostSuccess(null, null);
						} else {
							super.onPostFailure(error);
							getErrorManager().openAlertDialog(WizardSupportActivity.this, error);
						}
					}
				} : new DefaultRestCallback<BnhpJsonRestResponseEntity>(
						WizardSupportActivity.this, getErrorManager()) {
					@Override
					public void onPostSuccess(BnhpJsonRestResponseEntity result, Response response) {

					}
				});
		}

	}

	/**
	 * Shows the loading dialog, clears cached call-me entries so the request is not served from
	 * cache, then asks the login invocation to call the given number.
	 */
	private void performCallMe(String phoneNumber) {
	    showLoadingDialog();
		getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.callme.getCode());
		DefaultCallback<CallMeSummary> defaultCallbackOperation = new DefaultCallback<CallMeSummary>(
				this, getErrorManager()) {

			@Override
			public void onPostSuccess(CallMeSummary result) {
	            LogUtils.d(TAG, "call me succeed.");
	            closeLoadingDialog();
				// Shows the server's user message in the confirmation view and hides the number
				// input.
				if (confirmCallMeView != null) {
					confirmCallMeView.setVisibility(View.VISIBLE);
					((TextView) confirmCallMeView
							.findViewById(R.id.confirm_phone_sent_info)).setText(result.getUserMessages());
				}
				if (callMeInput != null) {
					callMeInput.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(BranotecException error) {

			    closeLoadingDialog();
				// On failure, the server error message replaces the prompt under the number field.
				if (callMeInput != null) {
					callMeInput.findViewById(R.id.prompt_text).setVisibility(View.GONE);
					TextView errorText = (TextView) callMeInput.findViewById(R.id.error_text);
					errorText.setVisibility(View.VISIBLE);
					errorText.setText(error.getMessage());
				}
			}

			@Override
			public void onWarning(final CallMeSummary result,
					final BranotecException error) {
				// A warning is handled the same way as a success.
				onSuccess(result);

			}
		};

		getInvocationApi().getLogin().callMe(defaultCallbackOperation, phoneNumber);
	}

	/**
	 * Creates the dialog once; its dismiss listener closes the screen with a slide-down animation
	 * if the dialog was dismissed by back.
	 */
	public void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);
			loadingDialog.setOnDismissListener(new OnDismissListener() {
				public void onDismiss(DialogInterface dialogInter) {
					if (loadingDialog.isBackPressed()) {
						finish();
						overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
					}
				}
			});
		}

        // Skipped while finishing, and shown on the UI thread because callers may come from
        // callbacks; show errors are only logged.
        if (!isFinishing()) {
        	runOnUiThread(new Runnable() {

				public void run() {
					try {
						loadingDialog.show();
					} catch (Exception e) {
						logE(e);
					}
				}
			});
        }
	}

	/**
	 * Dismisses only when the dialog exists, is showing and the activity is not finishing; errors
	 * are only logged.
	 */
	public void closeLoadingDialog() {
	    try {
	        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
	        	loadingDialog.dismiss();
	        }
	    } catch (Exception e) {
	        logE(e);
	    }
	}

	/**
	 * Uses the text from static session data when wizard assistant data exists, and the bundled
	 * string resource when it is null.
	 */
	private String addShipurShirutTextToView() {
		WizardAssistantData lastStageWizardAbandonmentText = getUserSessionData().getStaticDataObject().getMutualData().getWizardAssistantData();
			return (lastStageWizardAbandonmentText!=null ? lastStageWizardAbandonmentText.getShiporShiruttext() : getString(R.string.support_shipur_shirut));
	}

	/**
	 * Collapses the expandable of every tagged card whose tag differs from the given view's tag; a
	 * view without a tag does nothing, and children without an expandable are skipped through the
	 * caught exception.
	 */
	private void collapseOthers(View view) {
		ViewGroup parent = (ViewGroup) findViewById(R.id.support_content);
		String tag = (String) view.getTag();
		if (tag == null || tag.isEmpty()) {
			return;
		}
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child.getTag() != null && (!tag.equals(child.getTag()))) {
				try {
					((ExpandableItemLayout2) child.findViewById(R.id.expandable)).collapse();
				} catch (Exception e) {;}
			}
		}
	}

	/**
	 * Returns the same array it receives, with no reordering.
	 */
	private SupportActivityEntity[] sortActivities(
			SupportActivityEntity[] src) {
		return src;
	}

	/**
	 * Back closes the screen with RESULT_OK, the same as skip or close.
	 */
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_OK);
		finish();
	}
}
