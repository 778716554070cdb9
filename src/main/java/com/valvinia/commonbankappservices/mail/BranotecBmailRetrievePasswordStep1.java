/*
 * A wizard step that lets the user pick one of their mobile phones and optionally a date, exposing
 * both to the hosting activity through getPhoneNumber and getDatePicked. Its views are hidden on
 * creation. When the activity passes the server's phone list into setPhoneNumbers, it fills the
 * phone spinner, or, if there are no phones, swaps the spinner for a message. The date starts
 * unset: the by-date button only reveals the picker row with today's text. Only the picker
 * dialog's confirm button stores a date, and it rejects any time later than now.
 */
package com.valvinia.commonbankappservices.mail;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionData;
import com.valvinia.mobile.bl.entities.poalimbmail.phones.MobilePhone;
import com.valvinia.mobile.bl.entities.poalimbmail.phones.MobilePhoneResponse;
import com.valvinia.mobile.ui.custom.designspinner.NewDesignSpinner;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BranotecBmailRetrievePasswordStep1 extends BranotecBmailRegistrationBaseStep {

    private FontableTextView byDateButton;
    private LinearLayout hiddenFrame;
    private LinearLayout datePickerButton;
    private FontableTextView dateTextView;
    private NewDesignSpinner phonePicker;
    private FontableTextView goneText;
    private FYIButton fyiButton;
    private LinearLayout container;
    private FontableTextView editTextTextView;

    /**
     * Null until a date is confirmed in the picker dialog; the activity treats null as now.
     */
    @Nullable private Date date;

    @Override
    protected void bindAllViews(View v) {
        byDateButton = (FontableTextView) v.findViewById(R.id.byDateButton);
        hiddenFrame = (LinearLayout) v.findViewById(R.id.hiddenFrame);
        datePickerButton = (LinearLayout) v.findViewById(R.id.datePickerButton);
        dateTextView = (FontableTextView) v.findViewById(R.id.dateTextView);
        phonePicker = (NewDesignSpinner) v.findViewById(R.id.phonePicker);
        goneText = (FontableTextView) v.findViewById(R.id.goneText);
        fyiButton = (FYIButton) v.findViewById(R.id.fyiButton);
        container = (LinearLayout) v.findViewById(R.id.container);
        editTextTextView = (FontableTextView) v.findViewById(R.id.editTextTextView);

        // Only container is registered in the inherited viewList.
        viewList.add(container);

    }

    @Override
    protected void setAllViews() {

    }

    @Override
    public void initServerInvocationData(MailingSubscriptionData subscriptionData) {

    }

    @Override
    public void initServerInvocationData(MailingSubscriptionActionData subscriptionData) {

    }

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate( R.layout.branotec_bmail_password_step1, container, false);
        bindAllViews(rootView);
        setOnClickListeners();
        // The window pans instead of resizing when the keyboard opens. The views are hidden here
        // until setPhoneNumbers calls reviealAllViews.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideAllviews();

        fyiButton.setFyiContent(getString(R.string.branotec_bmail_password_fyi_content));
        fyiButton.hideSubTitle();
        fyiButton.setMainTitle(getString(R.string.branotec_bmail_password_fyi_title));
        return rootView;
    }

    private void setOnClickListeners() {
        // Reveals the date row and shows today's date as text, but leaves the date field
        // untouched, so getDatePicked stays null until the dialog confirms a date.
        byDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byDateButton.setVisibility(View.GONE);
                hiddenFrame.setVisibility(View.VISIBLE);

                //set date to current screen date
                SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new Date();
                dateTextView.setText(simpleDate.format(date).toString());   //here we set todays date
            }
        });

        datePickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open date picker dialog
                Calendar cal = Calendar.getInstance();
                // The dialog opens on today, and these captured values also build the replacement
                // text when a future date is rejected.
                final int year = cal.get(Calendar.YEAR);
                final int month = cal.get(Calendar.MONTH); // Note: zero based!
                final int day = cal.get(Calendar.DAY_OF_MONTH);
                // No date-set listener is passed; the pick is read from the dialog's picker in the
                // positive button handler instead.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), null, year, month, day);
                datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.branotec_bmail_password_date_picker_positive_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        DatePicker datePicker = ((DatePickerDialog) dialog).getDatePicker();
                        // Builds day/month/year without zero padding, adding 1 to the zero-based
                        // month, so day 5 of month index 2 gives "5/3/" followed by the year.
                        String dateString = datePicker.getDayOfMonth() + "/" + String.valueOf(datePicker.getMonth() +1) +"/"+datePicker.getYear();
                        DateFormat df = new SimpleDateFormat("dd/MM/yy");
                        try {
                            // A pick of today parses to midnight, which is not after now, so it is
                            // accepted; only a later day triggers the reset below.
                            date = df.parse(dateString);

                            //if picked date is after today:
                            if (date.getTime() > new Date().getTime()){
                                //show error and set date to today

                                String todaysDate = String.format("%d/%d/%d",day,month+1,year);

                                // The date resets to now and the displayed text shows today.
                                date = new Date();
                                dateTextView.setText(todaysDate);
                                errorHandlingManager.openAlertDialog(getContext(), getString(R.string.branotec_bmail_retrive_password_validation_error_date)+" "+ todaysDate);
                                // Returns so the rejected dateString never reaches the text view.
                                return;

                            }

                        } catch (ParseException e) {
                            // On a parse failure the date field keeps its previous value while the
                            // text still shows dateString.
                            e.printStackTrace();
                        }

                        dateTextView.setText(dateString);
                    }
                });
                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.branotec_bmail_password_date_picker_negative_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // canceled
                    }
                });
                datePickerDialog.show();
            }
        });
    }

    /**
     * Called by the activity with the phone-list response; revealing first makes the step visible
     * even when the list is empty or missing.
     */
    public void setPhoneNumbers(MobilePhoneResponse phoneListResponse){

        reviealAllViews();

        List<String> phoneNumbers = new ArrayList<String>();
        if (phoneListResponse != null && phoneListResponse.getMobilePhones() != null){
            for (MobilePhone data : phoneListResponse.getMobilePhones()) {
                // Only the prefixed form of each phone is listed, which is the string the activity
                // later splits into prefix and number.
                phoneNumbers.add(data.getPhoneNumberIncludePrefix());
            }
            if (phoneNumbers.size() > 0){
                // The first phone is preselected as the spinner text, so getPhoneNumber returns it
                // if the user changes nothing.
                phonePicker.setText(phoneNumbers.get(0));
                phonePicker.attachDataSource(phoneNumbers);
            }
            else{
                // No phones: the picker and its label give way to goneText.
                phonePicker.setVisibility(View.GONE);
                editTextTextView.setVisibility(View.GONE);
                goneText.setVisibility(View.VISIBLE);
            }
        }
        else{
            // Same fallback when the response or its phone list is null.
            phonePicker.setVisibility(View.GONE);
            editTextTextView.setVisibility(View.GONE);
            goneText.setVisibility(View.VISIBLE);
        }

        
    }

    /**
     * Returns the spinner's current text, the value the activity splits in handleNext.
     */
    public String getPhoneNumber(){
        return phonePicker.getText().toString();
    }

    public @Nullable Date getDatePicked(){
        return date;
    }

}
