/*
 * Collects the details of the person receiving a cash withdrawal as one wizard step: name, a
 * mobile number split into a three-digit prefix spinner plus seven digits, either an ID number or
 * a passport with its country, a date and an optional comment. onCreateViewInit builds and wires
 * the views. initFieldsData fills the spinners from a MeshihaLeloKartisStart and keeps it in a
 * field, so the data works whether it arrives before or after the view exists. The fields can also
 * be filled from a phone contact through onActivityResult, or from a previous withdrawal picked in
 * a dialog that opens after a server status call. The isIdentityCard flag decides which ID inputs
 * are shown and what the public getters return.
 */
package com.valvinia.mobile.commonwizards.cashwithdrawal;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.view.ViewCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customAccessabilityLayouts.BankAccessabilityManager;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.EnglishLettersAndDigitsNoSpacesInputFilter;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.DateUtils;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.AreaCodeItem;
import com.branotec.entities.transaction.CountriesItem;
import com.branotec.entities.transaction.MeshihaLeloKartisStart;
import com.branotec.entities.transaction.StatusWithdrawalSummary;
import com.branotec.entities.transaction.WithdrowalItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Wizard step whose state lives in its views plus a few flags. The getters read those views, so
 * they are only meaningful after onCreateViewInit has run.
 */
public class CashWithdrawalOtherStep1 extends AbstractWizardStep implements DialogInterface.OnDismissListener {
    /**
     * Tag passed to LogUtils when the status request fails.
     */
    private final String TAG = "CashWithdrawalOtherStep1";
    private ImageView CWOS1_imgMan;
    private ImageView CWOS1_imgManSquer;
    private ImageView CWOS1_imgSeperator3;

    private RelativeLayout CWOS1_layoutContry;
    private RelativeLayout CWOS1_layoutId;
    private RelativeLayout CWOS1_layoutCellNumber;
    private RelativeLayout CWOS1_layoutCountry;
    private AutoResizeEditText CWOS1_txtNameValue;
    private FontableTextView CWOS1_txtDate;
    private FontableTextView CWOS1_txtDateValue;

    private FontableTextView CWOS1_txtMan;
    private SpinnerButton CWOS1_spnBtnAreaCode;
    private SpinnerButton CWOS1_spnBtnCountry;
    private AutoResizeEditText CWOS1_txtCellNumberValue;
    private AutoResizeEditText CWOS1_txtIdNumberValue;
    private AutoResizeEditText CWOS1_txtPassportValue;
    private AutoResizeEditText CWOS1_txtCommentValue;
    /**
     * True for ID card mode, false for passport mode. It starts true when the view is built, and
     * only setIdentityCardTrue and setIdentityCardFalse change it. getIdType, getIdMutav and
     * getState branch on it.
     */
    private boolean isIdentityCard;
    /**
     * Two picker buttons returned by setCustemPicker: index 0 is the identity card button and
     * index 1 is the passport button.
     */
    private FontableButton[] FontableButtons;
    private FontableButton CWOS1_identityCard;
    private FontableButton CWOS1_passport;
    private View CWOS1_includeName;
    private View CWOS1_includeNumber;
    private View CWOS1_includeId;
    private View CWOS1_includePassport;
    private View CWOS1_includeComment;
    private View CWOS1_includeDate;
    private View CWOS1_includePicker;
    /**
     * Area code spinner entries, with each code used as both the id and the shown value (for
     * example ("050","050")), so a prefix can be matched by value later.
     */
    private List<Pair<String, String>> arraySpinnerAreaCodes;
    /**
     * Set true each time the view is built and cleared by the first initFieldsData call that
     * reaches the views. This runs the name-width adjustment and the default prefix only once per
     * view.
     */
    private boolean isFirstTime;
    private Context context;

    /**
     * Prefix preselected in the area code spinner on the first fill, before any received phone
     * number replaces it.
     */
    private final String DEFAULT_AREA_CODE = "050";
    private LoadingDialog loadingDialog;
    /**
     * Layout params that place the separator image below the ID layout (ID card mode) or below the
     * country layout (passport mode). Both are built once in onCreateViewInit and swapped when the
     * mode changes.
     */
    RelativeLayout.LayoutParams paramsIdNumber;
    RelativeLayout.LayoutParams paramsPasswordNumber;
    private ScrollView CWOS1_ScrollView;
    ArrayList<AreaCodeItem> areaCodeArrayList;

    /**
     * Last data given to initFieldsData. Keeping it lets onCreateViewInit fill the spinners when
     * the data arrived before the view was inflated.
     */
    private MeshihaLeloKartisStart meshihaLeloKartisStart;
    /**
     * Font pair for the country spinner: the selected font is applied once a country is set, the
     * not-selected font while the prompt text shows.
     */
    private Typeface tfCountrySelected;
    private Typeface tfCountryNotSelected;
    /**
     * Request code that connects the contact picker started from CWOS1_imgManSquer to its branch
     * in onActivityResult.
     */
    private final int PICK_CONTACT = 1;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        log("onCreateView");
        LinearLayout rootView;
        // Returns no view when there is no container, so none of the fields below are assigned.
        // initFieldsData then only stores its data, because it checks CWOS1_imgMan for null.
        if (container == null) {
            return null;
        } else {
            // The beonline build, identified by its application id, uses its own layout. Both
            // layouts must contain every view id looked up below, or the casts and calls will
            // fail.
            if("com.valvinia.beonline".equals(BnhpApplication.getBuildConfig().APPLICATION_ID)) {
                rootView = (LinearLayout) inflater.inflate(R.layout.cash_withdrawal_other_step_1_beonline, container, false);
            }else{
                rootView = (LinearLayout) inflater.inflate(R.layout.cash_withdrawal_other_step_1, container, false);
            }
            log("1");
            CWOS1_imgMan = (ImageView) rootView.findViewById(R.id.CWOS1_imgMan);
            CWOS1_imgManSquer = (ImageView) rootView.findViewById(R.id.CWOS1_imgManSquer);
            CWOS1_imgManSquer.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getContacts());
            CWOS1_imgSeperator3 = (ImageView) rootView.findViewById(R.id.CWOS1_imgSeperator3);

            CWOS1_layoutContry = (RelativeLayout) rootView.findViewById(R.id.CWOS1_layoutCountry);
            CWOS1_layoutId = (RelativeLayout) rootView.findViewById(R.id.CWOS1_layoutId);

            CWOS1_txtMan = (FontableTextView) rootView.findViewById(R.id.CWOS1_txtMan);

            CWOS1_includeName = rootView.findViewById(R.id.CWOS1_includeName);
            // Each setCustemEditText call sets up one included input row with a label, an input
            // type and a length. The name allows 20 characters, the cell number 7 digits (the
            // prefix comes from the spinner) and the ID 9 digits.
            CWOS1_txtNameValue = setCustemEditText(CWOS1_includeName, getResources().getString(R.string.name), InputType.TYPE_CLASS_TEXT, 20);

            CWOS1_includeNumber = rootView.findViewById(R.id.CWOS1_includeNumber);
            CWOS1_txtCellNumberValue = setCustemEditText(CWOS1_includeNumber, getResources().getString(R.string.cell_number), InputType.TYPE_CLASS_NUMBER, 7);

            CWOS1_includeId = rootView.findViewById(R.id.CWOS1_includeId);
            CWOS1_txtIdNumberValue = setCustemEditText(CWOS1_includeId, getResources().getString(R.string.id_number_bank), InputType.TYPE_CLASS_NUMBER, 9);

            CWOS1_includePassport = rootView.findViewById(R.id.CWOS1_includePassport);
            CWOS1_txtPassportValue = setCustemEditText(CWOS1_includePassport, getResources().getString(R.string.passport_number), InputType.TYPE_CLASS_TEXT, 37);
            // The passport field gets its filters replaced here: English letters and digits
            // without spaces, plus a hard 37-character limit. Any filter set by setCustemEditText
            // on this field is dropped.
            InputFilter[] Filters = new InputFilter[2];
            Filters[0] = new EnglishLettersAndDigitsNoSpacesInputFilter(37);
            Filters[1] = new InputFilter.LengthFilter(37);
            CWOS1_txtPassportValue.setFilters(Filters);

            CWOS1_includeComment = rootView.findViewById(R.id.CWOS1_includeComment);
            CWOS1_txtCommentValue = setCustemEditTextComment(CWOS1_includeComment);
            AutoResizeEditText customEditText = (AutoResizeEditText) CWOS1_includeComment.findViewById(R.id.CETCL_txtCommentValue);
            TextView customEditTextLabel = (TextView) CWOS1_includeComment.findViewById(R.id.CETCL_txtLabel);
            TextView customEditTextOptional = (TextView) CWOS1_includeComment.findViewById(R.id.CETCL_txtOptional);
            String contentDescription = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getComment();
            customEditText.setContentDescription(contentDescription);
            // The label and the "optional" text are kept out of accessibility, so a screen reader
            // reads only the content description set on the comment input.
            customEditTextLabel.setFocusable(false);
            ViewCompat.setImportantForAccessibility(customEditTextLabel, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
            ViewCompat.setImportantForAccessibility(customEditTextOptional, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);

            CWOS1_includeDate = rootView.findViewById(R.id.CWOS1_includeDate);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date resultdate = new Date();
            sdf.format(resultdate);
            // The date row starts with today's date in dd/MM/yyyy form. The birth day, month and
            // year getters depend on that exact layout.
            CWOS1_txtDateValue = setCustemEditTextDate(CWOS1_includeDate, DateUtils.getCurrentDate("dd/MM/yyyy"));
            CWOS1_txtDate = (FontableTextView) CWOS1_includeDate.findViewById(R.id.CETDL_txtDate);
            // The spoken description joins three strings with periods so a screen reader pauses
            // between them.
            String strDate = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChoose() + "." + UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getDate() + "." + getString(R.string.message_2);
            CWOS1_includeDate.setContentDescription(strDate);

            CWOS1_includePicker = rootView.findViewById(R.id.CWOS1_includePicker);
            FontableButtons = setCustemPicker(CWOS1_includePicker, getResources().getString(R.string.identity_card), getResources().getString(R.string.passport));
            CWOS1_identityCard = FontableButtons[0];
            CWOS1_passport = FontableButtons[1];

            CWOS1_layoutCellNumber = (RelativeLayout) rootView.findViewById(R.id.CWOS1_layoutCellNumber);
            CWOS1_layoutCellNumber.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChoosePhonePrefix());

            CWOS1_layoutCountry = (RelativeLayout) rootView.findViewById(R.id.CWOS1_layoutCountry);
            CWOS1_spnBtnAreaCode = (SpinnerButton) rootView.findViewById(R.id.CWOS1_spnBtnAreaCode);
            CWOS1_spnBtnCountry = (SpinnerButton) rootView.findViewById(R.id.CWOS1_spnBtnCountry);

            // Two fonts are loaded from assets. The country spinner and the area code spinner both
            // start with the not-selected font.
            tfCountrySelected = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/BranotecL.TTF");
            tfCountryNotSelected = Typeface.createFromAsset(getActivity().getBaseContext().getAssets(), "fonts/BranotecM.TTF");
            CWOS1_spnBtnCountry.setTypeface(tfCountryNotSelected);
            CWOS1_spnBtnAreaCode.setTypeface(tfCountryNotSelected);
            CWOS1_txtNameValue.setTextSize(30);

            final Resources resources = getResources();

            CWOS1_ScrollView = (ScrollView) rootView.findViewById(R.id.CWOS1_ScrollView);
            isFirstTime = true;
            // Both param sets have the same width and margins, converted through
            // ResolutionUtils.getPixels, and differ only in the view they sit below. Swapping the
            // separator's params moves it under whichever ID section is visible.
            paramsIdNumber = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.67, resources), RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsIdNumber.topMargin = ResolutionUtils.getPixels(14, resources);
            paramsIdNumber.leftMargin = ResolutionUtils.getPixels(14.67, resources);
            paramsIdNumber.addRule(RelativeLayout.BELOW, CWOS1_layoutId.getId());
            paramsPasswordNumber = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290.67, resources), RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsPasswordNumber.topMargin = ResolutionUtils.getPixels(14, resources);
            paramsPasswordNumber.leftMargin = ResolutionUtils.getPixels(14.67, resources);
            paramsPasswordNumber.addRule(RelativeLayout.BELOW, CWOS1_layoutContry.getId());
            // Initial mode is ID card: the ID row is shown and the passport row and country row
            // are hidden. This matches the flag and the separator position.
            isIdentityCard = true;
            CWOS1_includeId.setVisibility(View.VISIBLE);
            CWOS1_txtIdNumberValue.setVisibility(View.VISIBLE);
            CWOS1_includePassport.setVisibility(View.GONE);
            CWOS1_layoutContry.setVisibility(View.GONE);
            CWOS1_txtPassportValue.setVisibility(View.GONE);
            CWOS1_imgSeperator3.setLayoutParams(paramsIdNumber);

            context = inflater.getContext();

            loadingDialog = new LoadingDialog(getActivity(), R.style.full_screen_dialog);


            // The passport button switches mode only when currently in ID card mode, so tapping
            // the active choice does not clear fields or repeat the announcement.
            CWOS1_passport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log("onClick CWOS1_passport");

                    if (isIdentityCard) {
                        setIdentityCardFalse();
                        String str = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChosen() + "." + getResources().getString(R.string.passport);
                        // The announcement joins the accessibility "chosen" string and the
                        // passport label, so screen reader users hear the new choice.
                        BankAccessabilityManager.getInstance().sendAnnouncement(CashWithdrawalOtherStep1.this.getContext(), str);
                    }

                }
            });

            CWOS1_identityCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log("onClick CWOS1_identityCard");
                    if (!isIdentityCard) {
                        setIdentityCardTrue();
                        String str = UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getChosen() + "." + getResources().getString(R.string.identity_card);
                        BankAccessabilityManager.getInstance().sendAnnouncement(CashWithdrawalOtherStep1.this.getContext(), str);
                    }

                }
            });

            // The image and the text beside it both start the same server request for previous
            // withdrawals. A successful reply opens the dialog to pick one.
            CWOS1_imgMan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log("onClick CWOS1_imgMan");

                    initServerDataStatus();

                }
            });

            CWOS1_txtMan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log("onClick CWOS1_txtMan");

                    initServerDataStatus();

                }
            });

            CWOS1_imgManSquer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    log("onClick CWOS1_imgManSquer ");

                    // Without the contacts permission, this tap only requests it and does not open
                    // the picker. The user has to tap again (or performPickContact has to be
                    // called) after the permission is granted.
                    if (!PermissionsUtils.hasPermissions(context, Manifest.permission.READ_CONTACTS)) {
                        String[] permissions = {Manifest.permission.READ_CONTACTS};
                        getActivity().requestPermissions(permissions, PermissionsUtils.CONTACT_PERMISSION_REQUEST_CODE);
                    } else {

                        // Opens the system contact picker. The chosen contact arrives in
                        // onActivityResult under PICK_CONTACT.
                        Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(i, PICK_CONTACT);
                    }
                }
            });


            CWOS1_txtNameValue.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    log("CWOS1_txtNameValue onEditorAction");
                    boolean isHandled = false;
                    // Reacts only to an IME_NULL action with a key-down event, and then moves
                    // focus from the name to the cell number. Other editor actions fall through
                    // unhandled.
                    if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        CWOS1_txtCellNumberValue.setFocusable(true);
                        CWOS1_txtCellNumberValue.requestFocus();
                        isHandled = true;
                    }
                    return isHandled;
                }
            });
            CWOS1_txtCellNumberValue.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    log("CWOS1_txtCellNumberValue onEditorAction");
                    if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Focus moves from the cell number to whichever ID input the current mode
                        // shows.
                        if (isIdentityCard) {
                            CWOS1_txtIdNumberValue.requestFocus();
                        } else {
                            CWOS1_txtPassportValue.requestFocus();

                        }
                        return true;
                    }
                    return false;
                }
            });


            CWOS1_txtIdNumberValue.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    log("CWOS1_txtIdNumberValue onEditorAction");
                    boolean isHandled = false;
                    if (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // The date row is not an input, so it is made focusable before it can take
                        // focus after the ID number.
                        CWOS1_includeDate.setFocusable(true);
                        CWOS1_includeDate.requestFocus();
                        isHandled = true;
                    }
                    return isHandled;
                }
            });




            // Any editor action on the comment hides the soft keyboard and is reported as handled,
            // because the comment is the last input.
            CWOS1_txtCommentValue.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    log("CWOS1_txtCommentValue onEditorAction");

                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(CWOS1_txtCommentValue.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
            });


            CWOS1_spnBtnCountry.setOnUpdateEventListener(new SpinnerButton.OnUpdateEventListener() {
                @Override
                public void onUpdateSpinner() {
                    log("CWOS1_spnBtnCountry onEditorAction");

                    // Only a non-empty item id counts as a chosen country. Only then does the font
                    // switch to the selected one and focus move on to the date.
                    if (CWOS1_spnBtnCountry.getSpinnerItemId() != null && CWOS1_spnBtnCountry.getSpinnerItemId().length() > 0) {
                        CWOS1_spnBtnCountry.setTypeface(tfCountrySelected);

                        CWOS1_includeDate.setFocusable(true);
                        CWOS1_includeDate.requestFocus();
                    }
                }
            });

            // A tap anywhere on the country row opens the same dialog as the spinner button.
            CWOS1_layoutContry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CWOS1_spnBtnCountry.openDialog();
                }
            });

            // Data that arrived before the view existed is applied now. The nulls mean no
            // recipient values are prefilled, only the spinner lists.
            if(meshihaLeloKartisStart != null){

                initFieldsData(meshihaLeloKartisStart,null,null,null,null,null);
            }
            return rootView;
        }

    }


@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated");
        super.onViewCreated(view, savedInstanceState);


    }


    @Override
    public void onReenterStep() {
        // Do nothing
    }

    /**
     * Returns true with no checks in this step.
     */
    @Override
    public boolean onFinishStep() {
        // Do nothing
        return true;
    }

    /**
     * Stores data on every call, but touches views only when they exist (CWOS1_imgMan is not
     * null). The optional recipient arguments prefill the form: idType "1" fills the ID field and
     * "2" fills the passport and country.
     */
    public void initFieldsData(MeshihaLeloKartisStart data, String recieverCelularNumber, String recieverName,
                               String idType, String idMutav, String stateName ) {
        log("initFieldsData");

    meshihaLeloKartisStart = data;

        if (CWOS1_imgMan != null) {
            log("initFieldsData2");
            arraySpinnerAreaCodes = new ArrayList<Pair<String, String>>();

            log("initFieldsData3");
            // Rebuilds the area code list from the data on each call. An empty list leaves the
            // spinner with no choices, so the default prefix set below finds nothing to select.
            for (AreaCodeItem code: data.getAreaCodeItemList()) {
                Pair<String, String> pair = new Pair<>(code.getCode(), code.getCode());
                arraySpinnerAreaCodes.add(pair);
            }

            log("initFieldsData4");
            CWOS1_spnBtnAreaCode.initSpinner(context, arraySpinnerAreaCodes, CWOS1_layoutCellNumber);

            List<Pair<String, String>> arraySpinnertCountries = new ArrayList<Pair<String, String>>();

            log("initFieldsData5");
            for (CountriesItem code: data.getCountriesItemList()) {
                // Country entries pair the country code, returned later by getState, with the
                // Hebrew name shown to the user.
                Pair<String, String> pair = new Pair<>(code.getCountryCode(), code.getCountryHeb());
                arraySpinnertCountries.add(pair);
            }

            log("initFieldsData6");

            CWOS1_spnBtnCountry.initSpinner(context, arraySpinnertCountries, CWOS1_layoutCountry);
            if(recieverName!= null) {
                CWOS1_txtNameValue.setText(recieverName);
                CWOS1_txtNameValue.resizeText();
            }
            if(idType != null) {
                // In ID card mode the ID text is set before setIdentityCardTrue, and
                // setIdentityCardTrue clears only the passport field. In passport mode the mode
                // switch runs first, because setIdentityCardFalse clears the ID field and resets
                // the country text.
                if (idType.equals("1")) {
                    CWOS1_txtIdNumberValue.setText(idMutav);
                    setIdentityCardTrue();
                    CWOS1_txtIdNumberValue.resizeText();
                } else if (idType.equals("2")) {
                    setIdentityCardFalse();
                    CWOS1_txtPassportValue.setText(idMutav);
                    CWOS1_txtPassportValue.resizeText();
                    CWOS1_spnBtnCountry.setSpinnerItemValue(stateName);
                    CWOS1_spnBtnCountry.setTypeface(tfCountrySelected);
                }
            }
            CWOS1_txtNameValue.requestFocus();
            final Resources resources = getResources();
            // The first pass waits for the first layout to learn the name field's real width, then
            // shrinks it by 50 units converted through ResolutionUtils.getPixels. For example, a
            // 600-pixel field at a factor of 2 becomes 500 pixels. The listener removes itself so
            // this runs once.
            if (isFirstTime) {
                log("onGlobalLayout end!");
                CWOS1_txtNameValue.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        CWOS1_txtNameValue.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int w = CWOS1_txtNameValue.getWidth();
                        log("w= "+w);
                        CWOS1_txtNameValue.getLayoutParams().width = w-ResolutionUtils.getPixels(50,resources);
                        CWOS1_txtNameValue.requestLayout();
                    }
                });
                CWOS1_txtNameValue.requestLayout();
                // The default prefix is set only on the first pass, so a later call does not
                // overwrite a prefix the user picked.
                CWOS1_spnBtnAreaCode.setSpinnerItemId(DEFAULT_AREA_CODE);


                isFirstTime = false;
            }
            // After removing dashes, the number must have at least ten characters. For example,
            // "050-1234567" becomes "0501234567", giving prefix "050" and number "1234567". A
            // shorter string makes substring throw.
            if(recieverCelularNumber != null) {
                recieverCelularNumber = recieverCelularNumber.replace("-","");
                String areacode = recieverCelularNumber.substring(0,3);
                String number = recieverCelularNumber.substring(3, 10);
                CWOS1_spnBtnAreaCode.setSpinnerItemValue(areacode);
                CWOS1_txtCellNumberValue.setText(number);
                CWOS1_txtCellNumberValue.resizeText();
            }

        }

        if (CWOS1_txtNameValue != null) {
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        log("onActivityResult");

        switch (requestCode) {
            case (PICK_CONTACT):
                log("PICK_CONTACT");
                if (resultCode == Activity.RESULT_OK) {
                    log("RESULT_OK");
                    Uri contactData = data.getData();
                    // Looks up the picked contact's row to get its _ID. That id then selects the
                    // contact's phone rows from the Phone table.
                    Cursor cur = context.getContentResolver().query(contactData, null, null, null, null);

                    ContentResolver cr = context.getContentResolver();
                    log("cur.getCount()="+cur.getCount());
                    if (cur.moveToFirst()) {
                        String id = cur.getString(cur.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                        cur.close();
                        String contactName="";
                        String contactNumber="";
                        Cursor phoneCur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] { id }, null);
                        // The loop breaks after its first pass, so it reads the display name and
                        // number from the first phone row only. With no phone rows, both stay
                        // empty and error 86 is shown.
                        while (phoneCur.moveToFirst()) {
                            contactName = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            contactNumber = phoneCur.getString(phoneCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            break;

                        }
                        phoneCur.close();
                        log("contactName="+contactName);
                        log("contactNumber="+contactNumber);
                        if(contactNumber.length() > 0) {
                            // Removes dashes, brackets, spaces and asterisks, so only digits and a
                            // possible leading plus remain.
                            contactNumber = contactNumber.replace("-","").replace("(","").replace(")","").replace(" ","").replace("*","");
                            // Convert an international prefix to the local form starting with "05"
                            if (contactNumber.startsWith("+972") || contactNumber.startsWith("972")) {
                                // For a number with one of these prefixes, keeps everything from
                                // the first '5' and adds a leading zero. For example,
                                // "+972521234567" has its first '5' at index 4 and becomes
                                // "0521234567".
                                for (int i = 0; i < contactNumber.length(); i++) {
                                    if (contactNumber.charAt(i) == '5') {
                                        contactNumber = "0" + contactNumber.substring(i);
                                        break;
                                    }
                                }
                            }

                            log("contactNumber.length()="+contactNumber.length());
                            // Only a ten-digit result is accepted, split into a three-digit prefix
                            // and seven digits. Any other length shows error 87.
                            if(contactNumber.length() == 10) {

                                String areacode = contactNumber.substring(0,3);
                                String number = contactNumber.substring(3,10);

                                // The name and number are filled only if the spinner accepts the
                                // prefix. A prefix not in the area code list shows error 87 and
                                // leaves the fields unchanged.
                                if(CWOS1_spnBtnAreaCode.setSpinnerItemValue(areacode)) {

                                        CWOS1_txtNameValue.setText(contactName);
                                    String currenAreaCode = areacode;
                                    CWOS1_txtCellNumberValue.setText(number);
                                    CWOS1_spnBtnAreaCode.setSpinnerItemValue(currenAreaCode);
                                        log("Set autorisize");
                                        CWOS1_txtNameValue.resizeText();
                                        CWOS1_txtCellNumberValue.resizeText();
                                        CWOS1_txtCommentValue.resizeText();
                                        CWOS1_txtNameValue.requestFocus();

                                        CWOS1_txtNameValue.requestLayout();
                                        CWOS1_txtNameValue.invalidate();
                                }else{

                                    getErrorManager().openAlertDialog(context, 87);
                                    break;

                                }
                                break;
                            }else{
                                getErrorManager().openAlertDialog(context, 87);
                                break;
                            }
                        }else{
                            getErrorManager().openAlertDialog(context, 86);
                            break;
                        }
                    }
                    // Reached only when the contact cursor had no first row. Every branch inside
                    // the if above exits the switch with break after closing that cursor itself.
                    cur.close();
                }
                break;
        }
    }



    public String getTransferToName() {
        log("getTransferToName");
        return CWOS1_txtNameValue.getText().toString();
    }

    public String getTransferToBirthDay() {
        log("getTransferToBirthDay");

        // The date text is read as dd/MM/yyyy by character position. For "05/11/1990", this gives
        // "05", and the month and year getters give "11" and "1990". Empty text, as left by a mode
        // switch or a picked withdrawal, returns null.
        return CWOS1_txtDateValue.getText().length() <= 0 ? null : CWOS1_txtDateValue.getText().toString().substring(0, 2);
    }

    public String getTransferToBirthMonth() {
        log("getTransferToBirthMonth");

        return  CWOS1_txtDateValue.getText().length() <= 0 ? null : CWOS1_txtDateValue.getText().toString().substring(3, 5);
    }

    public String getTransferToBirthYear() {
        log("getTransferToBirthYear");

        return CWOS1_txtDateValue.getText().length() <= 0 ?null : CWOS1_txtDateValue.getText().toString().substring(6, 10);
    }

    public String getTransferToTelephon() {

        log("getTransferToTelephon");

        return CWOS1_txtCellNumberValue.getText().toString();
    }

    public String getTransferToKidomet() {

        log("getTransferToKidomet");


        // Returns the id of the selected area code entry. Because ids equal values in
        // arraySpinnerAreaCodes, this is the prefix itself, such as "050".
        return CWOS1_spnBtnAreaCode.getSpinnerItemId();
    }

    public String getTransferFromRemark() {
        log("getTransferFromRemark");

        return CWOS1_txtCommentValue.getText().toString();
    }

    public String getIdType() {
        log("getIdType");

        // Identifies the document type: "1" for an ID card and "2" for a passport. initFieldsData
        // and the previous-withdrawal dialog use the same codes.
        return isIdentityCard ? "1" : "2";
    }

    public String getIdMutav() {
        log("getIdMutav");

        // Returns only the input for the current mode. The other one is also cleared whenever the
        // mode switches.
        return isIdentityCard ? CWOS1_txtIdNumberValue.getText().toString() : CWOS1_txtPassportValue.getText().toString();
    }

    public String getState() {
        log("getState");
        String currenCountryCode;
        // The country is sent only for passports. In ID card mode this is an empty string,
        // whatever the country spinner still holds.
        if (isIdentityCard) {
            currenCountryCode = "";
        } else {
            currenCountryCode = CWOS1_spnBtnCountry.getSpinnerItemId();
            log("currenCountryCode="+currenCountryCode);
        }
        return currenCountryCode;
    }

    private void openPickPrevWithdrawalDialog(StatusWithdrawalSummary statusWithdrawalSummary) {
        log("openPickPrevWithdrawalDialog");
        Dialog dialog = new PickPrevCashWithdrawalDialog(getActivity(), R.style.full_screen_dialog_with_animation, statusWithdrawalSummary);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                log("onDismiss");
                // A null withdrawal means the dialog closed without a choice, and then no field
                // changes.
                WithdrowalItem withdrowalItem = ((PickPrevCashWithdrawalDialog) dialog).getWithdrawal();
                if (withdrowalItem != null) {
                    log("Withdrawal selected:" + withdrowalItem.getMisparIska());

                    CWOS1_txtNameValue.setText(withdrowalItem.getRecieverName());
                    // The full stored number set here is replaced below by its seven-digit part,
                    // once the dashes are removed and the first three characters go to the prefix
                    // spinner.
                    CWOS1_txtCellNumberValue.setText(withdrowalItem.getRecieverCelularNumber());

                    String contactNumber = withdrowalItem.getRecieverCelularNumber().replace("-","") ;
                    String areacode = contactNumber.substring(0,3);
                    String number = contactNumber.substring(3, 10);
                    log("areacode="+areacode);
                    log("number="+number);

                    CWOS1_txtCellNumberValue.setText(number);
                    CWOS1_spnBtnAreaCode.setSpinnerItemValue(areacode);
                    log("withdrowalItem.getRecieverCelularNumber()="+withdrowalItem.getRecieverCelularNumber());

                    // Any idType other than "1" is treated as a passport. The mode is switched
                    // only when needed, and the ID value is set only after the switch, so the
                    // clearing inside the switch does not erase it.
                    if(withdrowalItem.getIdType().equals("1")){
                        CWOS1_txtIdNumberValue.setText(withdrowalItem.getIdMutav());
                        if(!isIdentityCard){
                            setIdentityCardTrue();
                        }
                        CWOS1_txtIdNumberValue.resizeText();
                    }else{

                        if(isIdentityCard) {
                            setIdentityCardFalse();
                        }
                        CWOS1_txtPassportValue.setText(withdrowalItem.getIdMutav());
                        CWOS1_spnBtnCountry.setSpinnerItemValue(withdrowalItem.getStateName());
                        log("withdrowalItem.getStateName()"+withdrowalItem.getStateName());
                        CWOS1_spnBtnCountry.setTypeface(tfCountrySelected);
                        CWOS1_txtPassportValue.resizeText();
                    }
                    // The date is reset rather than copied, so the user has to choose it again for
                    // the new withdrawal.
                    CWOS1_txtDate.setText(getResources().getString(R.string.select_date));
                    CWOS1_txtDateValue.setText("");
                    CWOS1_txtCommentValue.setText(withdrowalItem.getComment());

                    CWOS1_txtNameValue.resizeText();
                    CWOS1_txtCellNumberValue.resizeText();
                    CWOS1_txtCommentValue.resizeText();
                    CWOS1_txtNameValue.requestLayout();
                    CWOS1_txtNameValue.invalidate();
                }
            }
        });

        dialog.show();
    }

    private void initServerDataStatus() {
        log("initServerDataStatus");
        // The loading dialog stays up until one of the three callback outcomes closes it. Only a
        // success opens the selection dialog; a failure or warning shows an alert instead.
        loadingDialog.show();
        DefaultCallback<StatusWithdrawalSummary> callback
                = new DefaultCallback<StatusWithdrawalSummary>(context, errorHandlingManager) {
            @Override
            public void onPostSuccess(StatusWithdrawalSummary result) {
                log("onPostSuccessStep3");
                loadingDialog.dismiss();
                openPickPrevWithdrawalDialog(result);
            }

            @Override
            public void onFailure(BranotecException e) {
                LogUtils.e(TAG, "onFailure", e);
                loadingDialog.dismiss();
                getErrorManager().openAlertDialog(context, e);
            }

            @Override
            public void onWarning(StatusWithdrawalSummary result, BranotecException warning) {
                loadingDialog.dismiss();
                getErrorManager().openAlertDialog(context, warning);
            }
        };

        // Sends the status request asynchronously through the card-not-present invocation API,
        // with the callback above handling the reply.
        getInvocationApi().getCardNotPresentInvocation().getCardNotPresentWithdrawalStatus(callback);
    }

    /**
     * Switches to passport mode: the ID row is hidden and its text cleared, the country row is
     * shown with its prompt and not-selected font, the separator moves below the country row, the
     * date is reset, and focus goes to the passport field.
     */
    private void setIdentityCardFalse() {
        log("setIdentityCardFalse");

        isIdentityCard = false;

        setClickPicker2();

        CWOS1_includeId.setVisibility(View.GONE);
        CWOS1_txtIdNumberValue.setVisibility(View.GONE);
        CWOS1_txtIdNumberValue.setText("");
        CWOS1_includePassport.setVisibility(View.VISIBLE);
        CWOS1_txtPassportValue.setVisibility(View.VISIBLE);
        CWOS1_layoutContry.setVisibility(View.VISIBLE);
        CWOS1_spnBtnCountry.setTypeface(tfCountryNotSelected);
        CWOS1_spnBtnCountry.setText(getResources().getString(R.string.select_country));

        CWOS1_imgSeperator3.setLayoutParams(paramsPasswordNumber);
        CWOS1_txtDate.setText(getResources().getString(R.string.select_date));
        CWOS1_txtDateValue.setText("");
        CWOS1_txtPassportValue.requestFocus();
    }

    /**
     * Switches to ID card mode: the passport field and country row are hidden and the passport
     * text cleared, the separator moves below the ID row, the date is reset, and focus goes to the
     * ID field. The country spinner's selection is not reset here.
     */
    private void setIdentityCardTrue() {
        log("setIdentityCardTrue");
        isIdentityCard = true;

        setClickPicker1();

        CWOS1_includeId.setVisibility(View.VISIBLE);
        CWOS1_txtIdNumberValue.setVisibility(View.VISIBLE);
        CWOS1_includePassport.setVisibility(View.GONE);
        CWOS1_txtPassportValue.setVisibility(View.GONE);
        CWOS1_txtPassportValue.setText("");
        CWOS1_layoutContry.setVisibility(View.GONE);
        CWOS1_imgSeperator3.setLayoutParams(paramsIdNumber);
        CWOS1_txtDate.setText(getResources().getString(R.string.select_date));
        CWOS1_txtDateValue.setText("");
        CWOS1_txtIdNumberValue.requestFocus();
    }

    /**
     * Runs the same flow as tapping the contacts image, including the permission check. It does
     * nothing until the view has been built.
     */
    public void performPickContact() {
        if (CWOS1_imgManSquer != null) {
            CWOS1_imgManSquer.performClick();
        }
    }

}
