/*
 * Builds the first deposit wizard step, where the user enters a code, their own mobile number and
 * the sender's mobile number. Each mobile number is split into an area-code spinner and a digit
 * field. onCreateViewInit inflates the layout and binds the views. initFieldsData must then run
 * with the init object to fill both spinners from one prefix list and to show or hide the
 * description, info and pick-contact views. The getters read the entered values back as strings,
 * using an empty string when a field has no text. A picked contact returns through setContactData,
 * which fills the sender fields.
 */
package com.valvinia.mobile.commonwizards.digitalchecks.depositWizard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.digitalCheck.CheckDepositInitObject;
import com.valvinia.mobile.bl.entities.digitalCheck.Value;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.custom.SpinnerButton;
import com.valvinia.mobile.ui.customfonts.AutoResizeEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.valvinia.mobile.ui.wizard.DataTextDialog;

import java.util.ArrayList;
import java.util.List;

public class DigitalCheckDepositStep1 extends AbstractWizardStep {

    /**
     * Both spinners are filled from the same prefix list in initAreaCodesSpinner and start on the
     * same first prefix.
     */
    private SpinnerButton mSpnBtnAreaCode;
    private SpinnerButton mSpnBtnSenderAreaCode;
    private RelativeLayout mLayoutAreaCode;
    private RelativeLayout mLayoutSenderAreaCode;
    private AutoResizeEditText mIncludeNumber;
    private AutoResizeEditText mIncludeSenderNumber;
    private AutoResizeEditText mTxtCodeValue;
    private RelativeLayout mLayoutNumber;
    private RelativeLayout mLayoutSenderNumber;

    private FontableTextView mDescriptionText;
    private FontableTextView mDescriptionText2;

    private ImageView mInfoButton;
    /**
     * Created only when the session supplies info text, at the same moment the info button's
     * listener is set, so the listener never runs with this still unset.
     */
    private DataTextDialog mInfoText;
    private RelativeLayout mPickContact;

    public DigitalCheckDepositStep1() {
        super();
    }

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

        // Returns no view when there is nothing to inflate into, before the loading dialog is
        // shown.
        if (container == null) {
            return null;
        }

        ((AbstractWizard) getActivity()).showLoadingDialog();

        View view = inflater.inflate(R.layout.digital_check_deposit_step1, container, false);

        // The code field's helper gets the found view itself, while the two number fields below
        // are given their wrapping layouts.
        mTxtCodeValue = setCustemEditText(view.findViewById(R.id.DCDS1_includeCode), getString(R.string.digital_check_deposit_code), InputType.TYPE_CLASS_NUMBER, 36, getString(R.string.digital_check_deposit_details_step1_sms_code_hint), false);

        mLayoutNumber = (RelativeLayout) view.findViewById(R.id.DCDS1_layoutNumber);
        mIncludeNumber = setCustemEditText(mLayoutNumber, getString(R.string.cell_number), InputType.TYPE_CLASS_NUMBER, 7, getString(R.string.digital_check_deposit_cell_phone), false);
        mSpnBtnAreaCode = (SpinnerButton) view.findViewById(R.id.DCDS1_spnBtnAreaCode);
        mLayoutAreaCode = (RelativeLayout) view.findViewById(R.id.DCDS1_layoutAreaCode);

        mLayoutSenderNumber = (RelativeLayout) view.findViewById(R.id.DCDS1_layoutSenderNumber);
        mIncludeSenderNumber = setCustemEditText(mLayoutSenderNumber, getString(R.string.sender_cell_number), InputType.TYPE_CLASS_NUMBER, 7, getString(R.string.digital_check_deposit_sender_cell_phone), false);
        mSpnBtnSenderAreaCode = (SpinnerButton) view.findViewById(R.id.DCDS1_spnBtnSenderAreaCode);
        mLayoutSenderAreaCode = (RelativeLayout) view.findViewById(R.id.DCDS1_layoutSenderAreaCode);
        mPickContact = (RelativeLayout) view.findViewById(R.id.pick_contact);
        mDescriptionText = (FontableTextView) view.findViewById(R.id.DCDS1_textDescription);
        RelativeLayout infoContainer = (RelativeLayout) view.findViewById(R.id.infoContainer);
        mDescriptionText2 = (FontableTextView) infoContainer.findViewById(R.id.DCDS1_textDescription2);
        mInfoButton = (ImageView) infoContainer.findViewById(R.id.info);
        // The help label is read from the session's static data, so that data must already be
        // loaded when this view is created.
        mInfoButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getHelp());
        return view;
    }

    /**
     * Each prefix is used as both id and shown value, and both spinners select the first prefix.
     * The list must not be empty because get(0) is read; initFieldsData only calls this after
     * checking the size.
     */
    private void initAreaCodesSpinner(List<String> areaCodes) {

        List<Pair<String, String>> arraySpinnerAreaCodes = new ArrayList<>();

        for (String code : areaCodes) {
            Pair<String, String> pair = new Pair<>(code, code);
            arraySpinnerAreaCodes.add(pair);
        }

        mSpnBtnAreaCode.initSpinner(getActivity(), arraySpinnerAreaCodes, mLayoutAreaCode);
        mSpnBtnAreaCode.setSpinnerItemId(arraySpinnerAreaCodes.get(0).first);

        mSpnBtnSenderAreaCode.initSpinner(getActivity(), arraySpinnerAreaCodes, mLayoutSenderAreaCode);
        mSpnBtnSenderAreaCode.setSpinnerItemId(arraySpinnerAreaCodes.get(0).first);
    }

    public String getPhoneNumberAreaCode() {
        // The area code is reported only together with a number. With an empty number field this
        // returns an empty string, whatever the spinner shows.
        return !"".equals(getPhoneNumber()) ? ((mSpnBtnAreaCode.getText() != null) ? mSpnBtnAreaCode.getSpinnerItemValue() : "") : "";
    }

    public String getPhoneNumberAreaCodeId() {
        // Unlike getPhoneNumberAreaCode, this ignores the number field, so it returns the selected
        // id even when no number was typed.
        return (mSpnBtnAreaCode.getText() != null) ? mSpnBtnAreaCode.getSpinnerItemId() : "";
    }

    public String getPhoneNumber() {
        return (mIncludeNumber.getText() != null) ? mIncludeNumber.getText().toString() : "";
    }

    public String getSenderPhoneNumberAreaCode() {
        return !"".equals(getSenderPhoneNumber()) ? ((mSpnBtnSenderAreaCode.getText() != null) ? mSpnBtnSenderAreaCode.getSpinnerItemValue() : "") : "";
    }

    public String getSenderPhoneNumber() {
        return (mIncludeSenderNumber.getText() != null) ? mIncludeSenderNumber.getText().toString() : "";
    }

    public String getCode() {
        return (mTxtCodeValue.getText() != null) ? mTxtCodeValue.getText().toString() : "";
    }

    public void setContactData(Intent data) {

        if (data != null) {
            Cursor cursor = null;
            try {
                Uri contactData = data.getData();
                cursor = getActivity().getContentResolver().query(contactData, null, null, null, null);


                // Only the first row of the picked result is read.
                if (cursor.moveToFirst()) {
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // The length test runs on the raw text, before non-digits are removed. For
                    // example, "050-123-4567" (12 characters) passes and becomes "0501234567",
                    // giving area code "050" and local part "1234567". "+972 50 123 4567" becomes
                    // "972501234567" and then "0501234567".
                    if (number != null && number.length() >= 10) {
                        number = number.replaceAll("[^\\d]", "");
                        // Convert the international prefix to the local form
                        if (number.startsWith("972"))
                            number = "0" + number.substring(3);
                        mSpnBtnSenderAreaCode.setSpinnerItemValue(number.substring(0, 3));
                        mIncludeSenderNumber.setText(number.substring(3));
                    } else if (number == null) {
                        getErrorManager().openAlertDialog(getActivity(), 86);
                    } else if (number.length() != 10) {
                        getErrorManager().openAlertDialog(getActivity(), 87);
                    }
                }
            } catch (Exception e) {
                // Any failure while querying or reading the contact ends in the same alert as a
                // short number. This includes a query that returns no cursor, which makes
                // moveToFirst throw.
                getErrorManager().openAlertDialog(getActivity(), 87);
            } finally {
                // The cursor is closed whether reading succeeded or failed.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Restricting the type to phone content makes the picker return phone rows, which
     * setContactData expects. The request is started from the activity, so the activity receives
     * the result for request code CONTACT_DATA.
     */
    public void getContactFromContactsList() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        ((Activity) getContext()).startActivityForResult(intent, DigitalCheckDepositActivity.CONTACT_DATA);
    }

    /**
     * Fills the step from the server's init object and the session data.
     */
    public void initFieldsData(CheckDepositInitObject checkDepositInitObject) {

        List<String> areaCodes = new ArrayList<>();

        // The spinners are set up only when at least one prefix arrives; otherwise they stay
        // uninitialised.
        if (((checkDepositInitObject.getPhoneNumberPrefix() != null)) && (checkDepositInitObject.getPhoneNumberPrefix().getValues() != null) && (checkDepositInitObject.getPhoneNumberPrefix().getValues().size() > 0)) {
            for (Value value : checkDepositInitObject.getPhoneNumberPrefix().getValues()) {
                areaCodes.add(value.getPhoneNumberPrefix());
            }

            initAreaCodesSpinner(areaCodes);
        }

        // This text is replaced below by the session's HTML when that HTML is present, or the view
        // is hidden when it is empty.
        mDescriptionText.setText(checkDepositInitObject.getIdentificationMessage().getMessageDescription());

        if (!TextUtils.isEmpty(UserSessionData.getInstance().getMutualData().getDigitalCheckData().getHtmlData().getCheckDepositMyPhoneText())) {
            String txt = UserSessionData.getInstance().getMutualData().getDigitalCheckData().getHtmlData().getCheckDepositMyPhoneText();
            Spanned depositMyPhoneText = Html.fromHtml(txt);
            mDescriptionText.setText(depositMyPhoneText);

        } else {
            mDescriptionText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(UserSessionData.getInstance().getMutualData().getDigitalCheckData().getHtmlData().getCheckDepositSenderPhoneText())) {
            String txt = UserSessionData.getInstance().getMutualData().getDigitalCheckData().getHtmlData().getCheckDepositSenderPhoneText();
            Spanned depositSenderPhoneText = Html.fromHtml(txt);
            mDescriptionText2.setText(depositSenderPhoneText);

        } else {
            mDescriptionText2.setVisibility(View.GONE);
        }

        // The info button is made visible only when info text exists. There is no else branch, so
        // otherwise the layout's own visibility holds.
        if (!TextUtils.isEmpty(UserSessionData.getInstance().getMutualData().getDigitalCheckData().getHtmlData().getCheckDepositSenderPhoneInfoText())) {
            String txt = UserSessionData.getInstance().getMutualData().getDigitalCheckData().getHtmlData().getCheckDepositSenderPhoneInfoText();
            Spanned depositSenderPhoneInfoText = Html.fromHtml(txt);
            mInfoText = new DataTextDialog(getActivity(), depositSenderPhoneInfoText);
            mInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mInfoText.show();
                }
            });
            mInfoButton.setVisibility(View.VISIBLE);
        }

        // The picker is offered only when the session keys enable it. Without READ_CONTACTS, a tap
        // requests the permission instead of opening the picker. This class does not itself open
        // the picker once the permission is granted.
        if (UserSessionData.getInstance().getAndroidData().getKeys().getDigitalCheckPickContactEnabled()) {
            mPickContact.setVisibility(View.VISIBLE);
            mPickContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PermissionsUtils.hasPermissions(getActivity(), Manifest.permission.READ_CONTACTS))
                        getContactFromContactsList();
                    else {
                        String[] perms = {Manifest.permission.READ_CONTACTS};
                        requestPermissions(perms, PermissionsUtils.CONTACT_PERMISSION_REQUEST_CODE);
                    }
                }
            });
        } else
            mPickContact.setVisibility(View.GONE);
    }
}
