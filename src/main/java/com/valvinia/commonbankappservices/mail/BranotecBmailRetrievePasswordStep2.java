/*
 * A wizard step that shows the retrieved password. The activity calls setPassword after moving to
 * this step, and it writes one sentence into firstTextView combining two string resources, the
 * validity date and the password.
 */
package com.valvinia.commonbankappservices.mail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BranotecBmailRetrievePasswordStep2 extends BranotecBmailRegistrationBaseStep {

    private TextView firstTextView;

    @Override
    protected void bindAllViews(View v) {
        firstTextView = (TextView) v.findViewById(R.id.firstTextView);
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
        View rootView = inflater.inflate( R.layout.branotec_bmail_password_step2, container, false);
        bindAllViews(rootView);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return rootView;
    }

    /**
     * validityDate is read as yyyyMMdd and shown as dd/MM/yyyy, so eight digits in year-month-day
     * order come out as day/month/year with slashes. If parsing fails, the message shows today's
     * date instead.
     */
    public void setPassword(String currentPassword, String validityDate){

        SimpleDateFormat simpleDate = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        try {
            date = df.parse(validityDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Text order is first success string, date, second success string, then password,
        // separated by single spaces.
        String tempString = getString(R.string.branotec_bmail_password_success_1)+
                " "+simpleDate.format(date).toString()+" "+
                getString(R.string.branotec_bmail_password_success_2)+" "+currentPassword;
        firstTextView.setText(tempString);
    }

}
