/*
 * Runs the first newsletter wizard step: the user picks an email address and a phone number from
 * spinners filled from a NewsletterRegistrationStart, or chooses to type new ones into two input
 * rows each, and can open a service-agreement box. initFieldsData may be called before or after
 * the view exists; the data is kept in mData and onCreateViewInit applies it once the views are
 * found. A one-shot global-layout listener then preselects the default area code, email and phone.
 * The getters expose the selections and raw inputs to callers, and onFinishStep accepts the step
 * without any checks.
 */
package com.valvinia.mobile.commonwizards.cashback.newsletter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.AreaCode;
import com.branotec.entities.transaction.EmailAddress;
import com.branotec.entities.transaction.NewsletterRegistrationStart;
import com.branotec.entities.transaction.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

public class CashBackNewsletterStep1 extends AbstractWizardStep {

    private RelativeLayout				rlCashBackSelectEmail;
    private SpinnerButton				cashBackEmailSpinner;
    private SpinnerButton				cashBackPhoneSpinner;
    private RelativeLayout				rlCashBackSelectPhoneNumber;
    /**
     * Reset to true on each view creation, so the defaults are applied by the first layout
     * callback only, even if initFieldsData registers more than one listener.
     */
    private boolean						isFirstTime;
    private View						cashback2FyiLayout;
    private ScrollView					cashbackScrollView;
    private Context						context;
    /**
     * Preselected in both area-code spinners on the first layout pass.
     */
    private final String				DEFAULT_AREA_CODE			= "050";
    private RelativeLayout				rlCashbackEmailInputFirst;
    private RelativeLayout				rlCashbackEmailInputSecond;
    private AutoResizeEditText			CBEmailInput1_txtNameValue;
    private AutoResizeEditText			CBEmailInput2_txtNameValue;
    private LinearLayout				llCashbackPhoneInputFirst;
    private SpinnerButton				CBINPUT1_spnBtnAreaCode;
    private AutoResizeEditText			CBINPUT1_txtCellNumberValue;
    private LinearLayout				llCashbackPhoneInputSecond;
    private SpinnerButton				CBINPUT2_spnBtnAreaCode;
    private AutoResizeEditText			CBINPUT2_txtCellNumberValue;
    private String						enterEmailAddressTxt;
    private String						notInterestedInEmailAddressTxt;
    private String						enterPhoneTxt;
    private String						notInterestedInPhoneTxt;
    /**
     * Holds either a real phone number or one of the two fixed labels; it stays null until the
     * user picks or a non-empty default is applied.
     */
    private String						selectedPhoneSpinnerText;
    /**
     * Same rule as the phone selection: an address, the enter label or the not-interested label,
     * or null.
     */
    private String						selectedEmailSpinnerText;
    private FontableTextView			cashBackNewsletterTitle;
    private NewsletterRegistrationStart	mData;
    private boolean						isReenterStep;
    private ImageView					FYI_imgI;
    private AutoResizeTextView			fyi_title;
    private RelativeLayout				CBINPUT1_layoutCellNumber;
    private RelativeLayout				CBINPUT2_layoutCellNumber;
    private View						CBINPUT1_includeNumber;
    private View						CBINPUT2_includeNumber;
    private View						cashbackEmailInputFirst;
    private View						cashbackEmailInputSecond;
    private String						defaultEmail;
    private String						defaultPhone;

    /**
     * Becomes true the first time the agreement box is tapped with at least one selection made,
     * and nothing in this class sets it back to false.
     */
    private boolean						isReadRules					= false;

    public boolean isReadRules() {
	return isReadRules;
    }

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
	log("onCreateView");
	View v = null;
	// With no container, no view is built and the view fields stay null, so a later initFieldsData
	// only stores its data.
	if (container == null) {
	    return null;
	}
	v = inflater.inflate(R.layout.cashback_newsletter_step1, container, false);
	cashBackNewsletterTitle = (FontableTextView) v.findViewById(R.id.cashBackNewsletterTitle);
	cashBackEmailSpinner = (SpinnerButton) v.findViewById(R.id.cashBackEmailSpinner);
	CBINPUT1_layoutCellNumber = (RelativeLayout) v.findViewById(R.id.CBINPUT1_layoutCellNumber);
	CBINPUT2_layoutCellNumber = (RelativeLayout) v.findViewById(R.id.CBINPUT2_layoutCellNumber);
	rlCashBackSelectEmail = (RelativeLayout) v.findViewById(R.id.rlCashBackSelectEmail);
	// The whole row opens the spinner dialog, not only the spinner button itself.
	rlCashBackSelectEmail.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		cashBackEmailSpinner.openDialog();
	    }
	});
	rlCashBackSelectPhoneNumber = (RelativeLayout) v.findViewById(R.id.rlCashBackSelectPhoneNumber);
	rlCashBackSelectPhoneNumber.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View arg0) {
		cashBackPhoneSpinner.openDialog();
	    }
	});
	rlCashbackEmailInputFirst = (RelativeLayout) v.findViewById(R.id.rlCashbackEmailInputFirst);
	rlCashbackEmailInputSecond = (RelativeLayout) v.findViewById(R.id.rlCashbackEmailInputSecond);
	CBEmailInput1_txtNameValue = (AutoResizeEditText) v.findViewById(R.id.cbEmailInput1);
	CBEmailInput2_txtNameValue = (AutoResizeEditText) v.findViewById(R.id.cbEmailInput2);
	cashBackPhoneSpinner = (SpinnerButton) v.findViewById(R.id.cashBackPhoneSpinner);
	llCashbackPhoneInputFirst = (LinearLayout) v.findViewById(R.id.llCashbackPhoneInputFirst);
	CBINPUT1_spnBtnAreaCode = (SpinnerButton) v.findViewById(R.id.CBINPUT1_spnBtnAreaCode);
	CBINPUT1_txtCellNumberValue = (AutoResizeEditText) v.findViewById(R.id.cbPhoneInput1);
	llCashbackPhoneInputSecond = (LinearLayout) v.findViewById(R.id.llCashbackPhoneInputSecond);
	CBINPUT2_spnBtnAreaCode = (SpinnerButton) v.findViewById(R.id.CBINPUT2_spnBtnAreaCode);
	CBINPUT2_txtCellNumberValue = (AutoResizeEditText) v.findViewById(R.id.cbPhoneInput2);
	cashbackScrollView = (ScrollView) v.findViewById(R.id.cashbackScrollView);
	cashback2FyiLayout = v.findViewById(R.id.cashback2FyiLayout);
	FYI_imgI = (ImageView) cashback2FyiLayout.findViewById(R.id.FYI_imgI);
	fyi_title = (AutoResizeTextView) cashback2FyiLayout.findViewById(R.id.fyi_title);

	// These labels are both the first and last spinner entries and the values the update listeners
	// compare against, so the same strings must be used in both places.
	enterEmailAddressTxt = getString(R.string.cashback_newsletter_enter_email);
	notInterestedInEmailAddressTxt = getString(R.string.cashback_newsletter_not_interested_in_email);
	enterPhoneTxt = getString(R.string.cashback_newsletter_enter_phone);
	notInterestedInPhoneTxt = getString(R.string.cashback_newsletter_not_interested_in_phone);

	// Kept for the initSpinner calls in initFieldsData, which may run long after this method
	// returns.
	context = inflater.getContext();
	isReenterStep = false;

	isFirstTime = true;

	cashBackEmailSpinner.setOnUpdateEventListener(new SpinnerButton.OnUpdateEventListener() {
	    public void onUpdateSpinner() {
		// Empty or null ids are ignored. Choosing the enter label shows both input rows, and any
		// other choice hides them; for example, picking an existing address hides the email
		// inputs.
		if (cashBackEmailSpinner.getSpinnerItemId() != null && cashBackEmailSpinner.getSpinnerItemId().length() > 0) {
		    selectedEmailSpinnerText = cashBackEmailSpinner.getSpinnerItemId();
		    if (selectedEmailSpinnerText.equals(enterEmailAddressTxt)) {
			rlCashbackEmailInputFirst.setVisibility(View.VISIBLE);
			rlCashbackEmailInputSecond.setVisibility(View.VISIBLE);
		    } else {
			rlCashbackEmailInputFirst.setVisibility(View.GONE);
			rlCashbackEmailInputSecond.setVisibility(View.GONE);
		    }
		}
	    }
	});

	cashBackPhoneSpinner.setOnUpdateEventListener(new SpinnerButton.OnUpdateEventListener() {
	    public void onUpdateSpinner() {
		// Same rule for phones: the two area-code and number rows appear only when the enter label
		// is chosen.
		if (cashBackPhoneSpinner.getSpinnerItemId() != null && cashBackPhoneSpinner.getSpinnerItemId().length() > 0) {
		    selectedPhoneSpinnerText = cashBackPhoneSpinner.getSpinnerItemId();
		    if (selectedPhoneSpinnerText.equals(enterPhoneTxt)) {
			llCashbackPhoneInputFirst.setVisibility(View.VISIBLE);
			llCashbackPhoneInputSecond.setVisibility(View.VISIBLE);
		    } else {
			llCashbackPhoneInputFirst.setVisibility(View.GONE);
			llCashbackPhoneInputSecond.setVisibility(View.GONE);
		    }
		}
	    }
	});

	// Replays data that arrived before the view existed.
	if (null != mData) {
	    initFieldsData(mData);
	}
	return v;
    }

    @Override
    public void onReenterStep() {
	isReenterStep = true;
    }

    @Override
    public boolean onFinishStep() {
	return true;
    }

    public void initFieldsData(NewsletterRegistrationStart data) {
	log("initFieldsata");
	mData = data;
	// Without a view the data is only stored; onCreateViewInit applies it once the view is built.
	if (cashBackNewsletterTitle == null) {
	    return;
	}
	// The cast requires the host to be CashBackNewsletterActivity, and "update" matches the
	// operation extra set by the selection screen.
	if (((CashBackNewsletterActivity) getActivity()).getNewsletterOperation().equals("update")) {
	    cashBackNewsletterTitle.setText(data.getUpdateText());
	} else {
	    cashBackNewsletterTitle.setText(data.getJoinText());
	}
	defaultEmail = data.getDefaultEmail();
	defaultPhone = data.getDefaultPhone();
	// Each area code is used as both its label and its id, so setSpinnerItemId can select it by
	// number, as in the "050" default.
	List<Pair<String, String>> arraySpinnerAreaCodes = new ArrayList<Pair<String, String>>();
	Pair<String, String> i;
	for (AreaCode code : data.getAreaCodes()) {
	    i = new Pair<String, String>(code.getAreaCodeNumber(), code.getAreaCodeNumber());
	    arraySpinnerAreaCodes.add(i);
	}
	CBINPUT1_spnBtnAreaCode.initSpinner(context, arraySpinnerAreaCodes, CBINPUT1_layoutCellNumber);
	CBINPUT2_spnBtnAreaCode.initSpinner(context, arraySpinnerAreaCodes, CBINPUT2_layoutCellNumber);

	// Entries are ordered as the enter label, then the user's addresses, then the not-interested
	// label; two addresses give four entries.
	List<Pair<String, String>> userEmails = new ArrayList<Pair<String, String>>();
	userEmails.add(new Pair<String, String>(enterEmailAddressTxt, enterEmailAddressTxt));
	for (EmailAddress email : data.getEmails()) {
	    i = new Pair<String, String>(email.getEmail(), email.getEmail());
	    userEmails.add(i);
	}
	userEmails.add(new Pair<String, String>(notInterestedInEmailAddressTxt, notInterestedInEmailAddressTxt));
	cashBackEmailSpinner.initSpinnerWithoutParamsChange(context, userEmails, rlCashBackSelectEmail);

	List<Pair<String, String>> userPhoneNumbers = new ArrayList<Pair<String, String>>();
	userPhoneNumbers.add(new Pair<String, String>(enterPhoneTxt, enterPhoneTxt));
	for (PhoneNumber phoneNumber : data.getPhoneNumbers()) {
	    // Phone entries use the getMisparTelephonVeEzor value as both label and id, so a default
	    // phone has to match that text to be selected.
	    i = new Pair<String, String>(phoneNumber.getMisparTelephonVeEzor(), phoneNumber.getMisparTelephonVeEzor());
	    userPhoneNumbers.add(i);
	}
	userPhoneNumbers.add(new Pair<String, String>(notInterestedInPhoneTxt, notInterestedInPhoneTxt));
	cashBackPhoneSpinner.initSpinnerWithoutParamsChange(context, userPhoneNumbers, rlCashBackSelectPhoneNumber);

	FYI_imgI.setBackgroundResource(R.drawable.blue_i);
	fyi_title.setText(getString(R.string.cashback_newsletter_agreement_title));
	// Hands the agreement text and the scroll view to initFyi before this class installs its own
	// click handling.
	initFyi(cashback2FyiLayout, data.getServiceAgreement(), cashbackScrollView);
	// Runs after initFyi, so the listener set here is the one left on the box, because
	// setOnClickListener keeps only the last listener.
	overrideFYILayoutClick();

	// The defaults wait for the first layout pass, after the spinners have been filled and laid
	// out.
	ViewTreeObserver viewTreeObserver = cashbackScrollView.getViewTreeObserver();
	viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	    @Override
	    public void onGlobalLayout() {
		log("onGlobalLayout");
		if (isFirstTime) {
		    CBINPUT1_spnBtnAreaCode.setSpinnerItemId(DEFAULT_AREA_CODE);
		    CBINPUT2_spnBtnAreaCode.setSpinnerItemId(DEFAULT_AREA_CODE);
		    // A null or empty default leaves the spinner at its initial item and the selected text
		    // null.
		    if (null != defaultEmail && !defaultEmail.equals("")) {
			cashBackEmailSpinner.setSpinnerItemId(defaultEmail);
			selectedEmailSpinnerText = defaultEmail;
		    }
		    if (null != defaultPhone && !defaultPhone.equals("")) {
			cashBackPhoneSpinner.setSpinnerItemId(defaultPhone);
			selectedPhoneSpinnerText = defaultPhone;
		    }
		    isFirstTime = false;
		}
		// The listener removes itself after its first callback, so later relayouts do not reapply
		// the defaults.
		ViewUtils.removeOnGlobalLayoutListener(cashbackScrollView, this);
	    }
	});
    }

    /**
     * The box opens only once an email or a phone has been selected; otherwise the tap shows the
     * alert instead. Each accepted tap marks the rules as read and toggles the inner box.
     */
    private void overrideFYILayoutClick() {
	cashback2FyiLayout.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View arg0) {
		String selectedEmailSpinnerText = getSelectedEmailSpinnerText();
		String selectedPhoneSpinnerText = getSelectedPhoneSpinnerText();
		if (selectedEmailSpinnerText == null && selectedPhoneSpinnerText == null) {
		    // Nothing selected yet: show the "save without details" alert
		    getErrorManager().openAlertDialog(getActivity(), 184);
		}else{
		    isReadRules = true;
		    if (isFYILayoutOpen()) {
			getFYI_expandingInsideBox().setVisibility(View.GONE);
			setFYILayoutOpen(false);
		    } else {
			getFYI_expandingInsideBox().setVisibility(View.VISIBLE);
			if (cashbackScrollView != null) {
			    // Posting defers the scroll until after the layout pass that includes the newly
			    // visible box; scrolling right away would use the old content height.
			    cashbackScrollView.post(new Runnable() {
				@Override
				public void run() {
				    cashbackScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			    });
			}
			setFYILayoutOpen(true);
		    }
		}
	    }
	});
    }

    public String getSelectedEmailSpinnerText() {
	return this.selectedEmailSpinnerText;
    }

    public String getSelectedPhoneSpinnerText() {
	return this.selectedPhoneSpinnerText;
    }

    public String getDefaultPhoneNumber() {
	return this.defaultPhone;
    }

    public String getDefaultEmail() {
	return this.defaultEmail;
    }

    /**
     * Unlike the text getters, this reads the spinner directly, so it needs the view to have been
     * created.
     */
    public String getPhoneInput1AreaCode() {
	return this.CBINPUT1_spnBtnAreaCode.getSpinnerItemId();
    }

    public String getPhoneInput1Number() {
	// Returns an empty string before the view exists, so callers get no null from the number
	// getters.
	return this.CBINPUT1_txtCellNumberValue != null ? this.CBINPUT1_txtCellNumberValue.getText().toString() : "";
    }

    public String getPhoneInput2AreaCode() {
	return this.CBINPUT2_spnBtnAreaCode.getSpinnerItemId();
    }

    public String getPhoneInput2Number() {
	return this.CBINPUT2_txtCellNumberValue != null ? this.CBINPUT2_txtCellNumberValue.getText().toString() : "";
    }

    public String getEmailInput1Text() {
	return this.CBEmailInput1_txtNameValue != null ? this.CBEmailInput1_txtNameValue.getText().toString() : "";
    }

    public String getEmailInput2Text() {
	return this.CBEmailInput2_txtNameValue != null ? this.CBEmailInput2_txtNameValue.getText().toString() : "";
    }

    /**
     * Exposed so that callers can tell a real address from the enter or not-interested choice held
     * in getSelectedEmailSpinnerText.
     */
    public String getEnterEmailAddressTxt(){
	return this.enterEmailAddressTxt;
    }

    public String getNotInterestedInEmailAddressTxt(){
	return this.notInterestedInEmailAddressTxt;
    }

    /**
     * Same purpose for phones, set against getSelectedPhoneSpinnerText.
     */
    public String getEnterPhoneTxt(){
	return this.enterPhoneTxt;
    }

    public String getNotInterestedInPhoneTxt(){
	return this.notInterestedInPhoneTxt;
    }
}
