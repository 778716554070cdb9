/*
 * Shows the second wizard screen, where the user chooses by check box whether to receive mail at
 * an address and at a phone number. bindAllViews finds the widgets, sets the two notice texts from
 * session data and adds the container, both check boxes and both texts to the inherited viewList.
 * The host fills the check boxes through initServerInvocationData, setMailCheckBox and
 * setPhoneCheckBox, and reads the choices back with getEmailCheckBoxResult and
 * getPhoneCheckBoxResult.
 */
package com.valvinia.commonbankappservices.mail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionData;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

public class BranotecBaMailRegistrationStep2 extends BranotecBmailRegistrationBaseStep{

    private CheckBox mailCheckBox,
            phoneCheckBox;


    private FontableTextView termsTextView,
            commercialContentTextView;

    private LinearLayout container;



    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.branotec_bmail_registration_step2, container, false);
        bindAllViews(root);
        showLoading();

        return root;
    }

    @Override
    protected void bindAllViews(View root) {
        container = (LinearLayout)root.findViewById(R.id.container);
        mailCheckBox = (CheckBox) root.findViewById(R.id.emailCheckBox);
        phoneCheckBox = (CheckBox) root.findViewById(R.id.phoneCheckBox);

        termsTextView = (FontableTextView) root.findViewById(R.id.termsTextView);
        commercialContentTextView = (FontableTextView) root.findViewById(R.id.commercialContentTextView);
        setUpTexts();
        viewList.add(container);
        viewList.add(mailCheckBox);
        viewList.add(phoneCheckBox);
        viewList.add(termsTextView);
        viewList.add(commercialContentTextView);
    }

    @Override
    protected void setAllViews() {
        viewList.add(mailCheckBox);
        viewList.add(phoneCheckBox);
        viewList.add(termsTextView);
        viewList.add(commercialContentTextView);
    }

    /**
     * Both texts come from the session's mutual message data: the first spam message feeds the
     * commercial content text and the second feeds the terms text.
     */
    private void setUpTexts() {
        commercialContentTextView.setText(getUserSessionData().getMutualData().getBranotecBmailMsg().getBranotecBmailSpamMsg1());
        termsTextView.setText(getUserSessionData().getMutualData().getBranotecBmailMsg().getBranotecBmailSpamMsg2());
    }

    @Override
    public void initServerInvocationData(MailingSubscriptionData bnhpRestMailingSubscriptionData) {
        // Sets only the phone label; setPhoneCheckBox also writes this label, so whichever call
        // runs last decides the text.
        phoneCheckBox.setText(bnhpRestMailingSubscriptionData.getFullPhoneNumber());
    }

    @Override
    public void initServerInvocationData(MailingSubscriptionActionData bnhpRestMailingSubscriptionActionData) {

    }



    public boolean getEmailCheckBoxResult() {
        return mailCheckBox.isChecked();
    }

    public boolean getPhoneCheckBoxResult() {
        return phoneCheckBox.isChecked();
    }

    /**
     * A null or empty address hides the box with INVISIBLE, which keeps its space in the layout;
     * any other value shows the container and the box labelled with it. The container is never
     * hidden here, so it stays visible once either setter got a value.
     */
    public void setMailCheckBox(String mail){
        if(mail==null || mail.equals("")){
            mailCheckBox.setVisibility(View.INVISIBLE);
        }else {
            container.setVisibility(View.VISIBLE);
            mailCheckBox.setVisibility(View.VISIBLE);
            mailCheckBox.setText(mail);
        }
    }

    /**
     * Follows the same rules as setMailCheckBox, applied to the phone box.
     */
    public void setPhoneCheckBox(String phone){
        if(phone==null || phone.equals("")){
            phoneCheckBox.setVisibility(View.INVISIBLE);
        }else {
            container.setVisibility(View.VISIBLE);
            phoneCheckBox.setVisibility(View.VISIBLE);
            phoneCheckBox.setText(phone);
        }
    }

}
