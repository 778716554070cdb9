/*
 * Runs the first step of a cheque-book ordering wizard: it inflates the screen, wires the quantity
 * picker, the SMS and negotiability switches, the phone field and the delivery-option rows, and
 * exposes getters and a validator for the caller. Order data comes in through initFieldsData (the
 * step-1 response), initFieldsDataAfterBack (returning from a later step) and initPhonesData (the
 * phone list), and each of these writes to views found in onCreateViewInit. Data stored before
 * inflation is applied again at the end of onCreateViewInit. The field personalChecksIndex chooses
 * which chequebook entry every later lookup reads, and deliveryType records the delivery option
 * now chosen. The two boolean flags track the switches, and several expand or collapse calls are
 * posted to view queues so they run after layout.
 */
package com.valvinia.commonbankappservices.checks.checkordertoclient;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.checks.checkordertoclient.NewOrderChecksActivity.DeliveryAddressType;
import com.valvinia.commonbankappservices.updateMinhali.UpdateMinhaliActivity;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.checktoclient.backtostep1.checkOrderBackToStep1;
import com.valvinia.mobile.bl.entities.checktoclient.step1.AddressExplanation;
import com.valvinia.mobile.bl.entities.checktoclient.step1.Chequebook;
import com.valvinia.mobile.bl.entities.checktoclient.step1.NegotiabilityExplanation;
import com.valvinia.mobile.bl.entities.checktoclient.step1.OrderChequeBooksStep1;
import com.valvinia.mobile.bl.entities.checktoclient.step1.Value;
import com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities.MobilePhone;
import com.valvinia.mobile.bl.entities.checktoclient.step1.phonesentities.PhonesEntity;
import com.valvinia.mobile.ui.bean.CheckToClientDeliveryMethods;
import com.valvinia.mobile.ui.custom.autocomplete.NewDesignAutoComplete;
import com.valvinia.mobile.ui.custom.designspinner.CheckToClientDesignSpinner;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.customfonts.MultiScrollView;
import com.valvinia.mobile.ui.customlisteners.EditTextKeyboardListener;
import com.valvinia.mobile.ui.expandablelayouts.ExpandableRelativeLayout;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.utils.LogUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * Wizard step whose fields hold both the views cached at inflation and the order data, which may
 * arrive before or after those views exist.
 */
public class NewOrderChecksStep1 extends AbstractWizardStep {
	/**
	 * Set from the inflater when the view is created.
	 */
	private Context context;
	/**
	 * Step-1 response, kept so it can be applied once views exist and so the getters, the
	 * validator and the quantity-limit alert can read the selected chequebook from it.
	 */
	private OrderChequeBooksStep1 orderChecksStart;
	/**
	 * Saved phone list, applied again in onCreateViewInit when it arrived before the views did.
	 */
	private PhonesEntity phonesEntity;
	private CheckToClientDesignSpinner deliveryMethodsPicker;
	private MultiScrollView noc_ScrollView;
	private NewDesignAutoComplete autoCompleteView;
	private FontableTextView txtCheckQuantity, txtCheckLimitRemark2, deliveryPolicy, CSL_txtSwitchSendSmsEnable,
			CSL_txtSwitchrderCheckLimit, addressSchangeBiz, nocOrderCheckTitle;
	private View inflateRadioButtonLayout, oc_includePicker;
	private ImageView eraseTextButton, radiobutton_cheque_des_radio;
	private FontableButton CSL_btnSwitcSendSmsEnable, CSL_btnSwitchrderCheckLimit, updateAddressButton;
	private LinearLayout autoCompletePhonesLinearLayout, radioButtonLayoutParent, deliveryRadioButton,
			ll_switchButtons;
	private ImageButton coImgPlus, coImgMinus;
	private RelativeLayout noc_rlOrderCheckLimit, smsSwitchRelativeContainer;
	private ExpandableRelativeLayout autoCompletePhonesExpandableLayout, expandableSendSmsEnabled,
			expandableLayoutAddressText, expandableLocationServices;
	private String defaultChoice;
	private TextView radiobutton_cheque_des_title, radiobutton_cheque_des_title2;
	/**
	 * Type code compared with each chequebook's parsed type code to locate personalChecksIndex.
	 */
	public int PERSONAL_CHECKS = 1;
	public final int DAN_CHECKS = 4;
	/**
	 * Index into getChequebooks() used by every later lookup; it stays 0 when no entry matches,
	 * and when several match the last one wins.
	 */
	public int personalChecksIndex = 0;
	/**
	 * maxCheckQuantity is the upper bound for IncreaseCheckQuantity and for the plus button's
	 * auto-repeat; textDelivryLayoutSize is only passed to expandToPosition and is 0 unless set
	 * elsewhere.
	 */
	private int maxCheckQuantity, checkBookTypeCode, textDelivryLayoutSize = 0;
	private CheckToClientDeliveryMethods defaultMethod = null;
	/**
	 * isErrorOnScreen blocks a second quantity-limit alert while one is open; the two switch flags
	 * start true and are read for content descriptions before initSwitches assigns them.
	 */
	private boolean isErrorOnScreen = false, isTradabilityRestriction = true, isSmsSwitchButtonEnable = true;
	private View locationServerLinearLayout;
	private LinearLayout addressAndDeliveryTextLinearLayout;
	/**
	 * Written by initFieldsData, initFieldsDataAfterBack and initDefaultMethod, and read by
	 * getDeliveryAddressTypeCode, the phone getters and the validator; it is null until one of the
	 * writers runs.
	 */
	private DeliveryAddressType deliveryType;
	/**
	 * Tag of the last tapped delivery row, which is that option's delivery type code as a string.
	 */
	private Object selectionAddress;

	/**
	 * Inflates the layout, caches views, sets accessibility text and wires every listener, then
	 * applies any order or phone data stored before the view existed; returns null when there is
	 * no parent container.
	 */
	@Override
	public View onCreateViewInit(final LayoutInflater inflater, ViewGroup parentContainer) {

		// adding the layout for the check boxes
		// this holds the layout and its data
		if (parentContainer == null) {
			// With no container there is nothing to inflate into, so the step creates no view.
			return null;
		}

		final View main;
		// A fixed application ID selects an alternate layout; both layouts are read with the same
		// view IDs below, so each must provide all of them.
		if ("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
			main = inflater.inflate(R.layout.order_check_new_design_step_1_beonline, parentContainer, false);
		} else {
			main = inflater.inflate(R.layout.order_check_new_design_step_1, parentContainer, false);
		}

		// Header & acc descriptions
		context = inflater.getContext();
		defaultChoice = getResources().getString(R.string.pick_delivery_method);
		txtCheckLimitRemark2 = (FontableTextView) main.findViewById(R.id.noc_txtCheckLimitRemark2);
		deliveryPolicy = (FontableTextView) main.findViewById(R.id.deliveryPolicy);
		oc_includePicker = main.findViewById(R.id.noc_includePicker);
		noc_ScrollView = (MultiScrollView) main.findViewById(R.id.noc_ScrollView);
		// The plus and minus buttons and the quantity text sit inside the included picker, so they
		// are looked up from oc_includePicker rather than from main.
		coImgPlus = (ImageButton) oc_includePicker.findViewById(R.id.CPML_imgPlus_newDesign);
		coImgMinus = (ImageButton) oc_includePicker.findViewById(R.id.CPML_imgMinus_newDesign);
		txtCheckQuantity = (FontableTextView) oc_includePicker.findViewById(R.id.CPML_txtQuantity_newDesign);
		noc_rlOrderCheckLimit = (RelativeLayout) main.findViewById(R.id.noc_rlOrderCheckLimit);
		// Points to the same container as deliveryRadioButton below.
		radioButtonLayoutParent = (LinearLayout) main.findViewById(R.id.deliveryRadioButton);

		// initialize all of the expandable layouts
		expandableSendSmsEnabled = (ExpandableRelativeLayout) main.findViewById(R.id.expandableSendSmsEnabled);
		autoCompletePhonesExpandableLayout = (ExpandableRelativeLayout) main
				.findViewById(R.id.autoCompletePhonesExpandableLayout);
		locationServerLinearLayout = main.findViewById(R.id.locationServerLinearLayout);
		smsSwitchRelativeContainer = (RelativeLayout) main.findViewById(R.id.smsSwitchRelativeContainer);
		autoCompleteView = (NewDesignAutoComplete) main.findViewById(R.id.autoCompleteView);
		autoCompleteView.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
				.getAccessibilityData().getAccessibilityStrings().getTypePhoneNumberForSms());
		autoCompletePhonesLinearLayout = (LinearLayout) main.findViewById(R.id.autoCompletePhonesLinearLayout);
		expandableLayoutAddressText = (ExpandableRelativeLayout) main.findViewById(R.id.expandableLayoutAddressText);
		eraseTextButton = (ImageView) main.findViewById(R.id.eraseTextButton);
		eraseTextButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().
				getAccessibilityData().getAccessibilityStrings().getDeletePhoneNumber());

		// this is where all of the delivery option buttons will be displayed
		deliveryRadioButton = (LinearLayout) main.findViewById(R.id.deliveryRadioButton);

		ll_switchButtons = (LinearLayout) main.findViewById(R.id.ll_switchButtons);

		Resources r = getResources();
		final RelativeLayout.LayoutParams paramsLabelLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		paramsLabelLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		paramsLabelLayout.rightMargin = ResolutionUtils.getPixels(8.0, r);
		paramsLabelLayout.topMargin = ResolutionUtils.getPixels(8.0, r);

		// New Design
		CSL_txtSwitchSendSmsEnable = (FontableTextView) main.findViewById(R.id.smsSwitchButtonText);
		CSL_btnSwitcSendSmsEnable = (FontableButton) main.findViewById(R.id.CSL_btnSwitcSendSmsEnable);
		// The switch label is hidden from accessibility so a screen reader announces only the
		// button, whose description joins the label and an on or off word with " . ".
		ViewCompat.setImportantForAccessibility(CSL_txtSwitchSendSmsEnable, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		if (isSmsSwitchButtonEnable) {
			// The description follows the flag's value at inflation time; initSwitches later
			// changes the switch look and flag, but only the click listener rewrites this
			// description.
			CSL_btnSwitcSendSmsEnable.setContentDescription(getResources().getString(R.string.sms_enable) + " . " + getString(R.string.acc_on));
		} else {
			CSL_btnSwitcSendSmsEnable.setContentDescription(getResources().getString(R.string.sms_enable) + " . " + getString(R.string.acc_off));
		}

		CSL_txtSwitchrderCheckLimit = (FontableTextView) main.findViewById(R.id.negotiabilitySwitchButtonText);
		CSL_btnSwitchrderCheckLimit = (FontableButton) main.findViewById(R.id.negotiabilitySwitchButton);
		ViewCompat.setImportantForAccessibility(CSL_txtSwitchrderCheckLimit, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		ViewCompat.setImportantForAccessibility(main.findViewById(R.id.id_digital_check_pic), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		if (isTradabilityRestriction) {
			CSL_btnSwitchrderCheckLimit.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
					.getAccessibilityData().getAccessibilityStrings().getAdd() + " . "
					+ UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getLamotavBelvad()
					+ " . " + getString(R.string.acc_on));
		} else {
			CSL_btnSwitchrderCheckLimit.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
					.getAccessibilityData().getAccessibilityStrings().getAdd() + " . "
					+ UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getLamotavBelvad()
					+ " . " + getString(R.string.acc_off));
		}

		nocOrderCheckTitle = (FontableTextView) main.findViewById(R.id.nocOrderCheckTitle);
		nocOrderCheckTitle.setText(getResources().getString(R.string.noc_step1_title));
		coImgMinus.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
				.getAccessibilityData().getAccessibilityStrings().getSubtract());
		coImgPlus.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
				.getAccessibilityData().getAccessibilityStrings().getAdd());
		ViewCompat.setImportantForAccessibility(main.findViewById(R.id.phoneNumberhint), ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		// The keyboard has to change the look of the edit text.
		autoCompleteView.setOnKeyboardListener(new EditTextKeyboardListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onKeyboardShow() {
				// API 16 and below have no setBackground, so the deprecated setBackgroundDrawable
				// is used there.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
					autoCompletePhonesLinearLayout.setBackgroundDrawable(
							getResources().getDrawable(R.drawable.new_design_field_active));
				} else {
					autoCompletePhonesLinearLayout.setBackground(getResources()
							.getDrawable(R.drawable.new_design_field_active));
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onKeyboardHide() {
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
					autoCompletePhonesLinearLayout.setBackgroundDrawable(
							getResources().getDrawable(R.drawable.new_design_field_no_active));
				} else {
					autoCompletePhonesLinearLayout.setBackground(getResources()
							.getDrawable(R.drawable.new_design_field_no_active));
				}
			}
		});

		// Scroll view listener for showing "you are here part" of the menu
		noc_ScrollView.setOnScrollViewListener(new MultiScrollView.OnScrollViewListener() {
			@Override
			public void onScrollChanged(final MultiScrollView noc_ScrollView, int l,
										int t, int oldl, int oldt) {
				// Any vertical offset other than 0 shows the activity's separator, and scrolling
				// back to the top hides it; the cast requires the host activity to be
				// NewOrderChecksActivity.
				if (t != 0) {
					((NewOrderChecksActivity) getActivity()).setSeperatorVisibility(true);
				} else {
					((NewOrderChecksActivity) getActivity()).setSeperatorVisibility(false);
				}

			}
		});

		autoCompleteView.addTextChangedListener(new TextWatcher() {
			private boolean isFormatting;
			private boolean deletingHyphen;
			private int hyphenStart;
			private boolean deletingBackward;

			// Note: This is called every time when the field is changed
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// isFormatting is true while afterTextChanged edits the text; those edits call
				// this watcher again, and the flag makes the nested calls return at once.
				if (isFormatting)
					return;

				// Cursor position (place where the cursor was)
				int currentCursorPosition = Selection.getSelectionStart(s);
				int currentEndposition = Selection.getSelectionEnd(s);

				// Here s is still the text before the change, so this visibility lags one edit
				// behind; afterTextChanged sets it again from the new text.
				if (s.length() >= 1) {
					eraseTextButton.setVisibility(View.VISIBLE);
				} else {
					eraseTextButton.setVisibility(View.GONE);
				}

				// The hyphen case needs exactly one character removed and none inserted, text
				// longer than one character, a removed character that is a hyphen, and no selected
				// range (selection start equals end).
				boolean deleteFirstHyphen = (s.length() > 1 && count == 1 && after == 0);
				if (deleteFirstHyphen && s.charAt(start) == '-' && currentCursorPosition == currentEndposition) {
					deletingHyphen = true;
					hyphenStart = start;
					// A backward deletion is one where the cursor sat just after the hyphen; for
					// "123-" with the cursor at 4, backspace removes index 3, so start is 3, the
					// cursor is 4, and deletingBackward is true.
					deletingBackward = currentCursorPosition == start + 1;
				} else {
					deletingHyphen = false;
				}
			}

			// Note: This is called every time when the field is changed
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// Note: This is called every time when the field is changed
			@Override
			public void afterTextChanged(Editable s) {
				if (isFormatting)
					return;

				// Make sure the edits below don't re-enter this watcher.
				isFormatting = true;

				// a backspace on the hyphen also removes the digit before it
				if (deletingHyphen && hyphenStart > 0) {
					if (deletingBackward) {
						if (hyphenStart - 1 < s.length()) {
							s.delete(hyphenStart - 1, hyphenStart);
						} else if (hyphenStart < s.length()) {
							s.delete(hyphenStart, hyphenStart + 1);
						}
					}
				}

				if (s.length() >= 1) {
					eraseTextButton.setVisibility(View.VISIBLE);
				} else {
					eraseTextButton.setVisibility(View.GONE);
				}

				// Only a length of exactly 3 adds the hyphen, so pasted longer text gets none,
				// while deleting back down to three characters adds one again.
				if (s.length() == 3) {
					s.append("-");
				}

				isFormatting = false;
			}
		});

		// Auto-repeat for the plus button: a press posts action at once, and action adds one and
		// re-posts itself every 300 ms until release, a move past the button's size, or the
		// maximum is reached.
		coImgPlus.setOnTouchListener(new View.OnTouchListener() {
			private Handler handler;
			private boolean isOnClick;
			private float downX;
			private float downY;

			Runnable action = new Runnable() {
				@Override
				public void run() {
					IncreaseCheckQuantity();
					// The runnable re-posts itself before the maximum check, so the
					// removeCallbacks just below can cancel that post; setting handler to null
					// also tells ACTION_UP and ACTION_MOVE the repeat has ended.
					handler.postDelayed(this, 300);

					// At the maximum the repeat stops; a later press runs action once more, and
					// IncreaseCheckQuantity then opens the limit alert before the repeat stops
					// again.
					if (getCheckQuantity() >= maxCheckQuantity) {
						handler.removeCallbacks(this);
						handler = null;
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// A non-null handler means a repeat is already running, so a second down
						// event is consumed without starting another.
						if (handler != null)
							return true;
						downX = event.getX();
						downY = event.getY();
						isOnClick = true;
						if (isOnClick) {
							handler = new Handler();
							handler.post(action);
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// When the repeat already stopped (maximum or move) the event is consumed
						// with true; otherwise the repeat is cancelled and false lets the view
						// handle the event too.
						if (handler != null) {
							handler.removeCallbacks(action);
							handler = null;
						} else {
							return true;
						}
						break;
					case MotionEvent.ACTION_MOVE:
						// the handler is already gone once the maximum was reached
						if (isOnClick && handler != null && ((Math.abs(downX - event.getX()) > coImgPlus.getWidth()) ||
								(Math.abs(downY - event.getY()) > coImgPlus.getHeight()))) {
							isOnClick = false;
							handler.removeCallbacks(action);
							handler = null;
						}
						break;
				}
				return false;
			}
		});

		// Same press-and-hold scheme for minus, but the runnable has no stop of its own; once the
		// value reaches 1 it keeps firing every 300 ms with no change until release or a large
		// move.
		coImgMinus.setOnTouchListener(new View.OnTouchListener() {
			private Handler handler;
			private boolean isOnClick;
			private float downX;
			private float downY;

			Runnable action = new Runnable() {
				@Override
				public void run() {
					decreaseCheckQuantity();
					handler.postDelayed(this, 300);
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (handler != null)
							return true;
						downX = event.getX();
						downY = event.getY();
						isOnClick = true;
						if (isOnClick) {
							handler = new Handler();
							handler.post(action);
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if (handler != null) {
							handler.removeCallbacks(action);
							handler = null;
						} else {
							return true;
						}
						break;
					case MotionEvent.ACTION_MOVE:
						// Uses the same width and height distance rule as the plus button.
						if (isOnClick && ((Math.abs(downX - event.getX()) > coImgMinus.getWidth()) ||
								(Math.abs(downY - event.getY()) > coImgMinus.getHeight()))) {
							isOnClick = false;
							handler.removeCallbacks(action);
							handler = null;
						}
						break;
				}
				return false;
			}
		});

		// Flips the SMS flag, updates the switch look, announces and stores the new on or off
		// description, and opens the phone section when turned on or closes it when turned off.
		CSL_btnSwitcSendSmsEnable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				log("onClick CSL_btnSwitcSendSmsEnable");
				isSmsSwitchButtonEnable = !isSmsSwitchButtonEnable;
				if (isSmsSwitchButtonEnable) {
					setNewDesignSwitchTrue(CSL_btnSwitcSendSmsEnable);
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext(),
							getResources().getString(R.string.sms_enable) + " . " + getString(R.string.acc_on));
					CSL_btnSwitcSendSmsEnable.setContentDescription(getResources().getString(R.string.sms_enable) + " . " + getString(R.string.acc_on));
					// toggle() flips whatever state the section is in, so it runs only when the
					// current state differs from the one wanted.
					if (!autoCompletePhonesExpandableLayout.isExpanded()) {
						autoCompletePhonesExpandableLayout.toggle();
					}
				} else {
					if (autoCompletePhonesExpandableLayout.isExpanded()) {
						autoCompletePhonesExpandableLayout.toggle();
					}
					setNewDesignSwitchFalse(CSL_btnSwitcSendSmsEnable);
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext(),
							getResources().getString(R.string.sms_enable) + " . " + getString(R.string.acc_off));
					CSL_btnSwitcSendSmsEnable.setContentDescription(getResources().getString(R.string.sms_enable) + " . " + getString(R.string.acc_off));
				}
			}
		});

		CSL_btnSwitchrderCheckLimit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				log("onClick CSL_btnSwitchrderCheckLimit");
				// getCheckNegotiabilityTypeCode reads this button's tag rather than
				// isTradabilityRestriction; the flag is read through getIsTradabilityRestriction.
				isTradabilityRestriction = !isTradabilityRestriction;
				if (isTradabilityRestriction) {
					setNewDesignSwitchTrue(CSL_btnSwitchrderCheckLimit);
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), UserSessionData.getInstance().getStaticDataObject()
							.getAccessibilityData().getAccessibilityStrings().getAdd() + " . "
							+ UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getLamotavBelvad()
							+ " . " + getString(R.string.acc_on));
					CSL_btnSwitchrderCheckLimit.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
							.getAccessibilityData().getAccessibilityStrings().getAdd() + " . "
							+ UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getLamotavBelvad()
							+ " . " + getString(R.string.acc_on));
				} else {
					setNewDesignSwitchFalse(CSL_btnSwitchrderCheckLimit);
					BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), UserSessionData.getInstance().getStaticDataObject()
							.getAccessibilityData().getAccessibilityStrings().getAdd() + " . "
							+ UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getLamotavBelvad()
							+ " . " + getString(R.string.acc_off));
					CSL_btnSwitchrderCheckLimit.setContentDescription(UserSessionData.getInstance().getStaticDataObject()
							.getAccessibilityData().getAccessibilityStrings().getAdd() + " . "
							+ UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getLamotavBelvad()
							+ " . " + getString(R.string.acc_off));
				}
			}
		});

		eraseTextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text runs the watcher, which hides this button for empty text.
				autoCompleteView.setText("");
			}
		});

		// init orderChecksStart fields data if object is not null - might happen
		// if we come back from next step in the wizard or back
		if (orderChecksStart != null) {
			// initFieldsData does nothing while txtCheckQuantity is null, so data handed in before
			// inflation takes effect only through this call.
			initFieldsData(orderChecksStart);
		}

		// init phones data if fetched
		if (phonesEntity != null) {
			// initPhonesData writes to autoCompleteView directly, so it can only run once the
			// views exist.
			initPhonesData(phonesEntity);
		}

		return main;
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onReenterStep() {
	}

	/**
	 * @return true if finish step process is done synchronically
	 */
	@Override
	public boolean onFinishStep() {
		super.onFinishStep();
		return true;
	}

	/**
	 * Method to initialize the fields of the UI elements
	 *
	 * @param orderChecksStart
	 */
	public void initFieldsData(OrderChequeBooksStep1 orderChecksStart) {

		// save current orderChecksStart for reference
		this.orderChecksStart = orderChecksStart;

		// Runs only once views exist: it picks the personal chequebook, builds the delivery
		// options and the default one, sets the quantity, limits, texts and switches, and adds one
		// tappable row per option. The switches then come from server values: SMS is on only when
		// the SMS switch is "1" and the account address disabled flag is "true", negotiability is
		// editable when its indication is "1", and it starts on when its type code is "2".
		if (txtCheckQuantity != null && this.orderChecksStart != null) {
			// get the index of the personal checks
			for (int i = 0; i < this.orderChecksStart.getChequebooks().size(); i++) {
				// parseInt throws NumberFormatException on a non-numeric type code; the loop never
				// breaks, so the last matching index is kept.
				if (Integer.parseInt(this.orderChecksStart.getChequebooks().get(i).getChequebookTypeCode()) == PERSONAL_CHECKS)
					personalChecksIndex = i;
			}

			// The server's ordered quantity is shown first, and getCheckQuantity parses this text
			// back.
			txtCheckQuantity.setText(this.orderChecksStart.getChequebooks().get(personalChecksIndex).getChequebookOrderedQuantity());

			/**
			 * Delivery address types - this is where we handle the different delivery methods
			 * for users
			 */
			CheckToClientDeliveryMethods method;
			List<CheckToClientDeliveryMethods> dataset = new LinkedList<>();
			for (Value value : this.orderChecksStart.getChequebooks().get(personalChecksIndex).getDeliveryAddressTypeCode().getValues()) {

				// home delivery
				if (value.getDeliveryAddressTypeCode().equals(String.valueOf(DeliveryAddressType.HOME.getValue()))) {
					// enter here, if account address has been disabled
					if (this.orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes() != null &&
							this.orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes().getAccountAddress().getDisabled() != null &&
							this.orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes().getAccountAddress().getDisabled().equals("true")) {
						method = new CheckToClientDeliveryMethods(value.getDeliveryAddressTypeCode(),
								value.getDeliveryAddressTypeDescription(), this.orderChecksStart.getChequebooks().get(personalChecksIndex).getAccountAddress());

						String deliveryPolicyText = "";
						// The delivery policy is the second address explanation's message; with
						// fewer than two entries, or an empty message, the policy view is hidden.
						if (orderChecksStart.getAddressExplanation() != null && orderChecksStart.getAddressExplanation().size() > 1) {
							deliveryPolicyText = orderChecksStart.getAddressExplanation().get(1).getMessageDescription();
						}
						if (!TextUtils.isEmpty(deliveryPolicyText)) {
							deliveryPolicy.setText(deliveryPolicyText);
						} else {
							deliveryPolicy.setVisibility(View.GONE);
						}
					} else {
						// When the address is not disabled, the first address explanation's
						// message becomes the option's extra text, or "" when the list is empty.
						Iterator<AddressExplanation> itr = orderChecksStart.getAddressExplanation().iterator();
						String addressDescription = "";
						String deliveryPolicyText = "";
						if (itr.hasNext()) {
							AddressExplanation addressExplanation = itr.next();
							addressDescription = addressExplanation.getMessageDescription();
							method = new CheckToClientDeliveryMethods(value.getDeliveryAddressTypeCode(),
									value.getDeliveryAddressTypeDescription(), addressDescription);
						} else {
							method = new CheckToClientDeliveryMethods(value.getDeliveryAddressTypeCode(),
									value.getDeliveryAddressTypeDescription(), addressDescription);
						}

						// Same rule for the delivery policy as in the disabled branch.
						if (orderChecksStart.getAddressExplanation() != null && orderChecksStart.getAddressExplanation().size() > 1) {
							deliveryPolicyText = orderChecksStart.getAddressExplanation().get(1).getMessageDescription();
						}
						if (!TextUtils.isEmpty(deliveryPolicyText)) {
							deliveryPolicy.setText(deliveryPolicyText);
						} else {
							deliveryPolicy.setVisibility(View.GONE);
						}
						// The SMS switch is turned off, disabled and its flag cleared;
						// initSwitches at the end of this method resets the look and flag from
						// server values but never enables the button again.
						setNewDesignSwitchFalse(CSL_btnSwitcSendSmsEnable);
						CSL_btnSwitcSendSmsEnable.setEnabled(false);
						isSmsSwitchButtonEnable = false;
					}
				// mybranch delivery
				} else if (value.getDeliveryAddressTypeCode().equals(String.valueOf(DeliveryAddressType.MYBRANCH.getValue()))) {
					method = new CheckToClientDeliveryMethods(value.getDeliveryAddressTypeCode(),
							this.orderChecksStart.getChequebooks().get(personalChecksIndex).getFormattedMyBranchDescription());
				} else {
					// Any other delivery type code gets no option and cannot become the default.
					continue;
				}

				// the chequebook's current delivery type is the default option
				if (this.orderChecksStart.getChequebooks().get(personalChecksIndex).getDeliveryAddressTypeCode().getCode().equals(value.getDeliveryAddressTypeCode()))
					defaultMethod = method;
				dataset.add(method);
			}

			// if code == -1, initialize as none
			if (this.orderChecksStart.getChequebooks().get(personalChecksIndex).getDeliveryAddressTypeCode().getCode().equals("-1")) {
				// NONE makes validateBranchNumber report the missing-choice error until an option
				// is chosen.
				deliveryType = DeliveryAddressType.NONE;
			} else {
				// The option matched to the current code in the loop gives the delivery type.
				deliveryType = DeliveryAddressType.byValue(Integer.parseInt(defaultMethod.getDeliveryAddressTypeCode()));
				switch (deliveryType) {
					case HOME:
						// Posted so the expansion runs after layout; for HOME the SMS and address
						// sections open, and the phone section opens unless the account address is
						// hidden, in which case the SMS switch is turned off and disabled.
						smsSwitchRelativeContainer.post(new Runnable() {
							@Override
							public void run() {
								expandableSendSmsEnabled.expand();
								expandableLayoutAddressText.expand();
								// cancel "Send by SMS" switch if account address is hidden
								if (NewOrderChecksStep1.this.orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes() != null &&
										NewOrderChecksStep1.this.orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes().getAccountAddress().getHidden() != null &&
										NewOrderChecksStep1.this.orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes().getAccountAddress().getHidden().equals("true")) {
									autoCompletePhonesExpandableLayout.collapse();
									setNewDesignSwitchFalse(CSL_btnSwitcSendSmsEnable);
									CSL_btnSwitcSendSmsEnable.setEnabled(false);
									isSmsSwitchButtonEnable = false;
								} else {
									autoCompletePhonesExpandableLayout.expand();
								}
							}
						});
						break;
				}
			}

			// The first negotiability explanation is shown as the limit remark.
			txtCheckLimitRemark2.setText(this.orderChecksStart.getNegotiabilityExplanation().get(0).getMessageDescription());

			// switch texts
			noc_rlOrderCheckLimit.setVisibility(View.VISIBLE);
			CSL_txtSwitchSendSmsEnable.setText(getResources().getString(R.string.sms_enable));
			CSL_txtSwitchrderCheckLimit.setText(getResources().getString(R.string.oc_limit_add));

			// Init extra data needed for other methods
			checkBookTypeCode = Integer.parseInt(this.orderChecksStart.getChequebooks().get(personalChecksIndex).getChequebookTypeCode());
			maxCheckQuantity = Integer.parseInt(this.orderChecksStart.getChequebooks().get(personalChecksIndex).getChequebookMaxOrderQuantity());

			// The value "1" locks the quantity by disabling both buttons.
			if (this.orderChecksStart.getChequebooks().get(personalChecksIndex).getBlockedUpdateIndication().equals("1")) {
				coImgPlus.setEnabled(false);
				coImgMinus.setEnabled(false);
			}

			// One row is inflated per option in dataset order, each tagged with its delivery code
			// string, which the click listener and DisableOtherRadioButton use to find rows; the
			// row view fields are reassigned on each pass, so after the loop they refer to the
			// last row.
			for (int i = 0; i < dataset.size(); i++) {
				// add a radio button for each type of delivery method
				inflateRadioButtonLayout = getActivity().getLayoutInflater().inflate
						(R.layout.order_check_new_design_radiobutton, null, false);

				updateAddressButton = (FontableButton) inflateRadioButtonLayout.findViewById(R.id.updateAddressButton);

				addressSchangeBiz = (FontableTextView) inflateRadioButtonLayout.findViewById(R.id.addressSchangeBiz);
				radiobutton_cheque_des_radio = (ImageView) inflateRadioButtonLayout.findViewById(R.id.radiobutton_cheque_des_radio);
				radiobutton_cheque_des_title = (TextView) inflateRadioButtonLayout.findViewById(R.id.radiobutton_cheque_des_title);
				radiobutton_cheque_des_title2 = (TextView) inflateRadioButtonLayout.findViewById(R.id.radiobutton_cheque_des_title2);

				// delivery to home
				// show the update address button
				if (dataset.get(i).getDeliveryAddressTypeCode().equals(String.valueOf(DeliveryAddressType.HOME.getValue()))) {
					radiobutton_cheque_des_title.setText(dataset.get(i).getDeliveryAddressTypeDescription());
					radiobutton_cheque_des_title2.setText(dataset.get(i).getDeliveryExtraData());
					// Posted for each HOME row whatever the server default is, so after layout
					// deliveryType becomes HOME and the HOME sections open whenever a HOME option
					// exists.
					ll_switchButtons.post(new Runnable() {
						@Override
						public void run() {
							initDefaultMethod(DeliveryAddressType.HOME.getValue());
						}
					});

					// if business
					if (UserSessionData.getInstance().isBusinessApp()) {
						updateAddressButton.setVisibility(View.GONE);
						// show the address note only on the first option
						if (i == 0) {
							addressSchangeBiz.setVisibility(View.VISIBLE);
						} else {
							addressSchangeBiz.setVisibility(View.GONE);
						}
						addressSchangeBiz.setText(orderChecksStart.getAddressExplanation().get(0).getMessageDescription());
					// is not business
					} else {
						updateAddressButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens the address update screen through the activity with
								// request code UPDATE_DETAILS, so the activity receives the
								// result.
								Intent i = new Intent(getContext(), UpdateMinhaliActivity.class);
								getActivity().startActivityForResult(i, NewOrderChecksActivity.UPDATE_DETAILS);
							}
						});
					}
				} else {
					// Rows other than HOME start with their radio mark invisible and no extra text
					// or update button; HOME rows keep the mark as the layout defines it.
					radiobutton_cheque_des_title.setText(dataset.get(i).getDeliveryAddressTypeDescription());
					radiobutton_cheque_des_radio.setVisibility(View.INVISIBLE);
					radiobutton_cheque_des_title2.setVisibility(View.GONE);
					updateAddressButton.setVisibility(View.GONE);
				}

				inflateRadioButtonLayout.setTag(dataset.get(i).getDeliveryAddressTypeCode());
				deliveryRadioButton.addView(inflateRadioButtonLayout);
				// Tapping a row shows its mark, records its tag, applies initDefaultMethod for the
				// parsed code, and then hides the marks of all other rows.
				inflateRadioButtonLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ImageView) deliveryRadioButton.findViewWithTag(v.getTag())
								.findViewById(R.id.radiobutton_cheque_des_radio)).setVisibility(View.VISIBLE);
						selectionAddress = v.getTag();
						initDefaultMethod(Integer.parseInt(selectionAddress.toString()));
						DisableOtherRadioButton(deliveryRadioButton, v.getTag());
					}
				});
			}

			// init default values of the switches
			initSwitches
				(this.orderChecksStart.getChequebooks().get(personalChecksIndex).getSmsSendingApprovalSwitch().equals("1")
								&& this.orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes() != null
								&& this.orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes().getAccountAddress().getDisabled() != null
								&& this.orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes().getAccountAddress().getDisabled().equals("true"),
						this.orderChecksStart.getChequebooks().get(personalChecksIndex).getChequeNegotiabilityLimitationUpdatingIndication().equals("1"),
						this.orderChecksStart.getChequebooks().get(personalChecksIndex).getChequeNegotiabilityTypeCode().equals("2"));
		}

	}

	/**
	 * hides the radio mark of every option other than the clicked one
	 * @param linearLayout
	 * @param Tag
	 */
	public void DisableOtherRadioButton(LinearLayout linearLayout, Object Tag) {
		// Compares each child's tag with the clicked tag as a string and hides the mark of every
		// child that differs, so each child must carry a tag; marks are found through
		// deliveryRadioButton with findViewWithTag, which returns the first view whose tag is
		// equal.
		int count = linearLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			if (!linearLayout.getChildAt(i).getTag().equals(String.valueOf(Tag))) {
				((ImageView) deliveryRadioButton.findViewWithTag(linearLayout.getChildAt(i).getTag())
						.findViewById(R.id.radiobutton_cheque_des_radio)).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Init the fields, after reentering from back
	 *
	 * @param orderChecksBack
	 */
	public void initFieldsDataAfterBack(checkOrderBackToStep1 orderChecksBack) {
		// Restores the step after back navigation: quantity, type code, maximum, phone text,
		// quantity lock, switches and delivery type; the views must already exist.
		txtCheckQuantity.setText(orderChecksBack.getSelectedChequebooks().getChequebookOrderedQuantity());

		// Init extra data needed for other methods
		checkBookTypeCode = Integer.parseInt(orderChecksBack.getSelectedChequebooks().getChequebookTypeCode());
		maxCheckQuantity = Integer.parseInt(orderChecksBack.getSelectedChequebooks().getChequebookMaxOrderQuantity());
		if (orderChecksBack.getSelectedChequebooks().getPhoneNumber() != null && orderChecksBack.getSelectedChequebooks().getPhoneNumberPrefix() != null) {
			// The text is built as prefix, hyphen, number; setText runs the watcher, which adds
			// nothing because the length is not 3.
			autoCompleteView.setText(orderChecksBack.getSelectedChequebooks().getPhoneNumberPrefix() + "-" + orderChecksBack.getSelectedChequebooks().getPhoneNumber());
		}

		if (orderChecksBack.getSelectedChequebooks().getBlockedUpdateIndication().equals("1")) {
			coImgPlus.setEnabled(false);
			coImgMinus.setEnabled(false);
		}

		// init default values of the switches
		initSwitches(orderChecksBack.getSelectedChequebooks().getSmsSendingApprovalSwitch().equals("1"),
				orderChecksBack.getSelectedChequebooks().getChequeNegotiabilityLimitationUpdatingIndication().equals("1"),
				orderChecksBack.getSelectedChequebooks().getChequeNegotiabilityTypeCode().equals("2"));

		// The delivery code is parsed and mapped with byValue; only HOME has further work.
		deliveryType = DeliveryAddressType.byValue(Integer.parseInt(orderChecksBack.getSelectedChequebooks().getDeliveryAddressTypeCode()));
		switch (deliveryType) {
			case HOME:
				// After layout, HOME opens the SMS and address sections and expands the address
				// text to textDelivryLayoutSize; the phone section closes when the original step-1
				// data marks the account address disabled, so initFieldsData needs to have set
				// orderChecksStart first.
				smsSwitchRelativeContainer.post(new Runnable() {
					@Override
					public void run() {
						expandableSendSmsEnabled.expand();
						expandableLayoutAddressText.expand();
						expandableLayoutAddressText.expandToPosition(textDelivryLayoutSize);
						//cancel "Send by SMS" switch if account address was disabled
						if (orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes() != null &&
								orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes().getAccountAddress().getDisabled() != null &&
								orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes().getAccountAddress().getDisabled().equals("true")) {
							autoCompletePhonesExpandableLayout.collapse();
						} else {
							autoCompletePhonesExpandableLayout.expand();
						}
					}
				});
				break;
		}
	}

	/**
	 * Method to initialize the fields of the phones UI elements
	 *
	 * @param phonesEntity
	 */
	public void initPhonesData(PhonesEntity phonesEntity) {
		// save the current instance of phones once we know it was initialized
		this.phonesEntity = phonesEntity;

		// updating the autoCompleteView data for the drop down
		List<String> phones = new LinkedList<>();
		// A null entity gives an empty drop-down source; otherwise each phone contributes its
		// number with prefix.
		if (this.phonesEntity != null) {
			for (MobilePhone phone : this.phonesEntity.getMobilePhones()) {
				phones.add(phone.getPhoneNumberIncludePrefix());
			}
		}
		autoCompleteView.attachDataSource(phones);
		// Posted because the container's width is known only after layout; the popup is sized to
		// the container and anchored to it.
		autoCompleteView.post(new Runnable() {
			@Override
			public void run() {
				autoCompleteView.setPopupWidth(autoCompletePhonesLinearLayout.getWidth());
				autoCompleteView.setDropDownAnchor(autoCompletePhonesLinearLayout.getId());
			}
		});
	}


	/**
	 * Get Picker selected value
	 *
	 * @return Picker selected value
	 */
	public Integer getCheckQuantity() {
		Integer checkQtyValue;
		try {
			// Any parse failure, such as empty or non-numeric text, gives 0, so the plus button
			// then steps to 1 and the minus button does nothing.
			checkQtyValue = Integer.valueOf(txtCheckQuantity.getText().toString());
		} catch (Exception e) {
			checkQtyValue = 0;
		}
		return checkQtyValue;
	}

	/**
	 * Set Picker selected value
	 *
	 * @param quantity Picker selected value
	 */
	public void setCheckQuantity(String quantity) {
		txtCheckQuantity.setText(quantity);
	}

	/**
	 * Set Picker selected value
	 *
	 * @param quantity Picker selected value
	 */
	public void setCheckQuantity(Integer quantity) {
		txtCheckQuantity.setText(quantity.toString());
	}

	public boolean getIsTradabilityRestriction() {
		return isTradabilityRestriction;
	}

	/**
	 * Below the maximum it adds one and announces the new value; at the maximum it opens an alert
	 * with the chequebook's comment unless one is already open, and dismissing it clears the flag.
	 * With a maximum of 5, the value goes from 4 to 5 and the next call shows the alert.
	 */
	private void IncreaseCheckQuantity() {
		if (getCheckQuantity() < maxCheckQuantity) {
			setCheckQuantity(getCheckQuantity() + 1);
			BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), txtCheckQuantity.getText().toString());
		} else if (!isErrorOnScreen) {
			isErrorOnScreen = true;
			getErrorManager().openAlertDialog(
					getActivity(),
					orderChecksStart.getChequebooks().get(personalChecksIndex).getComment(),
					new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							isErrorOnScreen = false;
						}
					});
		}
	}

	private void decreaseCheckQuantity() {
		// The lower bound is 1: at 1, or at 0 after a parse failure, nothing changes and nothing
		// is announced.
		if (getCheckQuantity() > 1) {
			setCheckQuantity(getCheckQuantity() - 1);
			BankAccessabilityManager.getInstance().sendAnnouncement(getContext(), txtCheckQuantity.getText().toString());
		}
	}

	/**
	 * init on/of of the switches
	 *
	 * @param initSmsButton     flag to state if sms is enabled or not.
	 * @param initNegotiability flag to state if negotiability can be changed.
	 *                          The switch is visually disabled.
	 * @param setNegoAtBegining flag to state if negotiability is set to be on
	 *                          or off. This might have different on or off value.
	 */
	private void initSwitches(boolean initSmsButton, boolean initNegotiability, boolean setNegoAtBegining) {
		// When negotiability cannot be changed, the switch is forced off and disabled; otherwise
		// setNegoAtBegining picks on or off.
		if (initNegotiability) {
			if (setNegoAtBegining) {
				isTradabilityRestriction = true;
				setNewDesignSwitchTrue(CSL_btnSwitchrderCheckLimit);
			} else {
				isTradabilityRestriction = false;
				setNewDesignSwitchFalse(CSL_btnSwitchrderCheckLimit);
			}
		} else {
			isTradabilityRestriction = false;
			setNewDesignSwitchFalse(CSL_btnSwitchrderCheckLimit);
			CSL_btnSwitchrderCheckLimit.setEnabled(false);
		}
		// The SMS flag and look are set at once, while opening or closing the phone section is
		// posted to run after layout; it opens only while the SMS section itself is expanded.
		if (initSmsButton) {
			isSmsSwitchButtonEnable = true;
			setNewDesignSwitchTrue(CSL_btnSwitcSendSmsEnable);
			autoCompletePhonesLinearLayout.post(new Runnable() {
				@Override
				public void run() {
					if (!autoCompletePhonesExpandableLayout.isExpanded() && expandableSendSmsEnabled.isExpanded()) {
						autoCompletePhonesExpandableLayout.expand();
					}
				}
			});
		} else {
			isSmsSwitchButtonEnable = false;
			setNewDesignSwitchFalse(CSL_btnSwitcSendSmsEnable);
			autoCompletePhonesLinearLayout.post(new Runnable() {
				@Override
				public void run() {
					if (autoCompletePhonesExpandableLayout.isExpanded()) {
						autoCompletePhonesExpandableLayout.collapse();
					}
				}
			});
		}
	}

	/**
	 * sets the delivery type by its code and expands or collapses
	 * the sections that belong to it
	 * @param code
	 */
	private void initDefaultMethod(int code) {
		// Sets deliveryType from the code; HOME opens the address and SMS sections, MYBRANCH
		// closes them and the phone section, and any other type changes only deliveryType.
		deliveryType = DeliveryAddressType.byValue(code);
		switch (deliveryType) {
			case HOME:
                // toggle on the collapsables
				expandableLayoutAddressText.expand();
				// toggle() runs if expand() did not leave the section expanded.
				if (!expandableLayoutAddressText.isExpanded()) {
					expandableLayoutAddressText.toggle();
				}
				if (!expandableSendSmsEnabled.isExpanded()) {
					expandableSendSmsEnabled.toggle();
					// The phone section opens here only when the account address disabled flag is
					// "true", SMS is on and the phone section is closed.
					if ((orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes() != null &&
							orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes().getAccountAddress().getDisabled() != null
							&& orderChecksStart.getChequebooks().get(personalChecksIndex).getMetadata().getAttributes().getAccountAddress().getDisabled().equals("true")) &&
							isSmsSwitchButtonEnable && !autoCompletePhonesExpandableLayout.isExpanded()) {
						autoCompletePhonesExpandableLayout.toggle();
					}
				}
				break;
			case MYBRANCH:
                // Toggle off the collapsables
				if (expandableLayoutAddressText.isExpanded()) {
					expandableLayoutAddressText.collapse();
				}
				if (expandableSendSmsEnabled.isExpanded()) {
					expandableSendSmsEnabled.toggle();
					if (autoCompletePhonesExpandableLayout.isExpanded()) {
						autoCompletePhonesExpandableLayout.toggle();
					}
				}
				break;
		}
	}

	public boolean isSmsSwitchButtonEnable() {
		return isSmsSwitchButtonEnable;
	}

	public int getDeliveryAddressTypeCode() {
		// Reads deliveryType, which stays null until an init method or a row tap sets it.
		return deliveryType.getValue();
	}

	public String getDeliveryBranchNumber() {
		// Reads the delivery branch number from the personal chequebook chosen in initFieldsData.
		return orderChecksStart.getChequebooks().get(personalChecksIndex).getDeliveryBranchNumber();
	}

	public int getCheckNegotiabilityTypeCode() {
		// The switch tag "on" maps to 2 and anything else to 1, the same "2" that initSwitches
		// treats as on when it starts the switch.
		return CSL_btnSwitchrderCheckLimit.getTag().equals("on") ? 2 : 1;
	}

	public String getPhonePrefix() {
		// Returns the text before the first hyphen when the SMS switch tag is "on" and delivery is
		// HOME, so "123-4567890" gives "123"; text with no hyphen is returned whole.
		return ((autoCompleteView.getText() != null) && CSL_btnSwitcSendSmsEnable.getTag().equals("on") &&
				deliveryType == DeliveryAddressType.HOME) ? autoCompleteView.getText().toString().split("-")[0] : "";
	}

	public String getPhone() {
		// Needs a hyphen after the first character and returns the part after it, so "123-4567890"
		// gives "4567890"; otherwise "".
		return ((autoCompleteView.getText() != null) && autoCompleteView.getText().toString().indexOf("-") > 0 &&
				CSL_btnSwitcSendSmsEnable.getTag().equals("on") &&
				deliveryType == DeliveryAddressType.HOME) ?
				autoCompleteView.getText().toString().split("-")[1] : "";
	}

	public int getCheckbookTypeCode() {
		return checkBookTypeCode;
	}

	/**
	 * Returns "" when the phone, delivery choice and branch checks all pass; the phone is checked
	 * only when the SMS switch tag is "on" and delivery is HOME.
	 */
	public String validateBranchNumber() {
		// returns an empty string in case of no errors
		boolean phoneValidation = false;
		boolean branchValidation = false;
		String phone = autoCompleteView.getText().toString();
		if ((autoCompleteView.getText() != null) && CSL_btnSwitcSendSmsEnable.getTag().equals("on") &&
				deliveryType == DeliveryAddressType.HOME) {
			// Exactly three digits, a hyphen, then seven digits.
			String regex = "\\d{3}-\\d{7}";
			try {
				if (phone.matches(regex)) {
					// Once the pattern matches, removing the hyphen always leaves 10 digits, for
					// example "123-4567890" becomes "1234567890".
					phone = phone.replace("-", "");
					if (phone.length() == 10) {
						phoneValidation = true;
					}
				}
			} catch (PatternSyntaxException e) {
				LogUtils.e("NewOrderChecksStep1", "failed on macth regex expression");
			}
		} else {
			// Always true of sms is disabled
			phoneValidation = true;
		}

		boolean choiceValidation = deliveryType != DeliveryAddressType.NONE;
		// The branch check passes when the chequebook's delivery branch number is not empty.
		if (getDeliveryBranchNumber().length() > 0) {
			branchValidation = true;
		}

		if (phoneValidation && choiceValidation && branchValidation) {
			return "";
		} else {
			// Errors are reported in a fixed order: an empty phone gives message 1 with a fixed
			// phone label, any other invalid phone gives 373, no delivery choice gives 372, and
			// otherwise message 1 with a fixed branch label. For example, with SMS on, HOME chosen
			// and the text "12", the result is message 373.
			return !phoneValidation ?
					phone.length() == 0 ?
							getErrorManager().getErrorMessage(1) + " " + "מספר טלפון" :
							getErrorManager().getErrorMessage(373) : !choiceValidation ?
							getErrorManager().getErrorMessage(372) :
							getErrorManager().getErrorMessage(1) + " " + "מספר סניף";
		}
	}

	public String getDeliveryBankNumber() {
		// Reads the delivery bank number from the personal chequebook chosen in initFieldsData.
		return orderChecksStart.getChequebooks().get(personalChecksIndex).getDeliveryBankNumber();
	}

}
