/*
 * Builds the first screen of the mail registration wizard, where the user picks an address and
 * types a password twice. onCreateViewInit inflates the layout and calls bindAllViews, which finds
 * each widget and ends by calling setAllViews to fill the inherited viewList; only then does
 * hideAllviews hide that list, so the form stays invisible until server data arrives.
 * initServerInvocationData with a MailingSubscriptionData reveals the list, stores the data in the
 * shared mailingSubscriptionData field, loads the address choices and calls setTexts to fill the
 * labels from the server messages. The host reads the entered values back through getEmail,
 * getPassword and getPasswordEditTextSecond.
 */
package com.valvinia.commonbankappservices.mail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.customfonts.FYIButton;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionEmailData;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.valvinia.mobile.ui.wizard.views.WizardEditText;

import java.util.ArrayList;
import java.util.List;

public class BranotecBaMailRegistrationStep1 extends BranotecBmailRegistrationBaseStep {

    private FontableButton btnAgreement;
    private LinearLayout container;

    private FontableTextView stepTitleTextView,
            whichMailTextView,
            firstPasswordTextView,
            firstPasswordSecondTextView,
            numOfPasswordCharactersTextViewFirst,
            descMessageTitleTextView,
            descMessageFirstLineTextView,
            descMessageSecondLineTextView,
            descMessageThirdLineTextView,
            finishProcessTextView;

    private EditText passwordEditTextFirst,
            passwordEditTextSecond;
    private WizardEditText editableSpinner;
    private FYIButton fyiButton;
    private ScrollView scrollView;



    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

        View root = inflater.inflate(R.layout.branotec_bmail_registration_step1, container, false);

        bindAllViews(root);

        // Pans the window rather than resizing it when the keyboard opens, so the focused field is
        // moved into view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Must come after bindAllViews, because viewList is filled there; with an empty list
        // nothing would be hidden.
        hideAllviews();

        // The info button takes its content and main title from string resources and shows no
        // subtitle.
        fyiButton.setFyiContent(getString(R.string.branotec_bmail_registration_fyi_content));
        fyiButton.hideSubTitle();
        fyiButton.setMainTitle(getString(R.string.branotec_bmail_registration_fyi_title));

        return root;
    }

    @Override
    protected void bindAllViews(View root) {

        fyiButton = (FYIButton) root.findViewById(R.id.fyiButton);
        // The spoken description comes from the session's static data, so that data must already
        // be loaded when the step is bound.
        fyiButton.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().
                getAccessibilityStrings().getInfo());
        container = (LinearLayout) root.findViewById(R.id.container);
        scrollView = (ScrollView) root.findViewById(R.id.scrollView);
        stepTitleTextView = (FontableTextView) root.findViewById(R.id.stepTitleTextView);
        whichMailTextView = (FontableTextView) root.findViewById(R.id.whichMailTextView);
        firstPasswordTextView = (FontableTextView) root.findViewById(R.id.firstPasswordTextView);
        firstPasswordSecondTextView = (FontableTextView) root.findViewById(R.id.firstPasswordSecondTextView);
        numOfPasswordCharactersTextViewFirst = (FontableTextView) root.findViewById(R.id.numOfPasswordCharactersTextViewFirst);
        descMessageTitleTextView = (FontableTextView) root.findViewById(R.id.descMessageTitleTextView);
        descMessageFirstLineTextView = (FontableTextView) root.findViewById(R.id.descMessageFirstLineTextView);
        descMessageSecondLineTextView = (FontableTextView) root.findViewById(R.id.descMessageSecondLineTextView);
        descMessageThirdLineTextView = (FontableTextView) root.findViewById(R.id.descMessageThirdLineTextView);
        finishProcessTextView = (FontableTextView) root.findViewById(R.id.finishProcessTextView);

        passwordEditTextFirst = (EditText) root.findViewById(R.id.passwordEditTextFirst);
        // The hint doubles as the spoken description, so the layout must give both password fields
        // a hint or toString fails on null.
        String desc = passwordEditTextFirst.getHint().toString();
        passwordEditTextFirst.setContentDescription(desc);
        passwordEditTextSecond = (EditText) root.findViewById(R.id.passwordEditTextSecond);
        String desc2 = passwordEditTextSecond.getHint().toString();
        passwordEditTextSecond.setContentDescription(desc2);
        // Whenever the confirmation field gains focus, the scroll view is moved down by a large
        // amount, bringing the lower part of the form into view.
        passwordEditTextSecond.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    scrollView.smoothScrollBy(0,99999);
                }
            }
        });
        editableSpinner = (WizardEditText) root.findViewById(R.id.whichMailEditSpiner);
        editableSpinner.enableDropdownIcon();
        editableSpinner.setPromtText("");
        btnAgreement = (FontableButton) root.findViewById(R.id.btnAgreement);
        // Tapping asks the host activity for the terms document and then flags the terms as read
        // at once, in that order.
        btnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBranotecBaMailRegistrationActivity().getPdf();
                getBranotecBaMailRegistrationActivity().setTermsBeenRead(true);
            }
        });

        setAllViews();
    }

    @Override
    protected void setAllViews() {

        // Only the views listed here are hidden at creation and revealed when data arrives; the
        // info button, container and scroll view stay visible throughout.
        viewList.add(stepTitleTextView);
        viewList.add(whichMailTextView);
        viewList.add(firstPasswordTextView);
        viewList.add(firstPasswordSecondTextView);
        viewList.add(numOfPasswordCharactersTextViewFirst);
        viewList.add(descMessageTitleTextView);
        viewList.add(descMessageFirstLineTextView);
        viewList.add(descMessageSecondLineTextView);
        viewList.add(descMessageThirdLineTextView);
        viewList.add(finishProcessTextView);
        viewList.add(passwordEditTextFirst);
        viewList.add(passwordEditTextSecond);
        viewList.add(editableSpinner);
        viewList.add(btnAgreement);


    }

    @Override
    public void initServerInvocationData(MailingSubscriptionData bnhpRestMailingSubscriptionData) {
        // Reveals the hidden form; the assignment below replaces the empty placeholder data set by
        // the base constructor.
        reviealAllViews();
        mailingSubscriptionData = bnhpRestMailingSubscriptionData;

        List<String> possibleEmailList = new ArrayList<String>();

        // Collects the addresses in server order; getEmails must not return null.
        for (MailingSubscriptionEmailData bnhpRestMailingSubscriptionEmailData : mailingSubscriptionData.getEmails()) {
            possibleEmailList.add(bnhpRestMailingSubscriptionEmailData.getEmailAddress());
        }

        // With no addresses the field keeps its current text and gets no adapter, so getEmail
        // returns whatever text the field holds.
        if (possibleEmailList.size() > 0) {
            // The first address is preselected, so getEmail returns it unless another is chosen.
            editableSpinner.setText(possibleEmailList.get(0));
            BranotecBmailStringAdapter branotecBmailStringAdapter = new BranotecBmailStringAdapter(getActivity(), possibleEmailList);
            editableSpinner.disableDescription();
            editableSpinner.setAdapter(branotecBmailStringAdapter);
        }

        setTexts();
    }

    /**
     * This step has no use for action results, so the overload does nothing.
     */
    @Override
    public void initServerInvocationData(MailingSubscriptionActionData bnhpRestMailingSubscriptionActionData) {

    }

    /**
     * Reads fixed positions in reverse order, so it needs at least two account messages, two
     * password messages and four phone messages, or get throws IndexOutOfBoundsException. For
     * example, phone message 3 becomes the description title and phone message 0 its third line.
     */
    private void setTexts() {

        stepTitleTextView.setText(StringUtils.applyBoldTags(mailingSubscriptionData.getAccountMessages().get(1).getMessageDescription()));
        whichMailTextView.setText(StringUtils.applyBoldTags(mailingSubscriptionData.getAccountMessages().get(0).getMessageDescription()));

        firstPasswordTextView.setText(StringUtils.applyBoldTags(mailingSubscriptionData.getPasswordMessages().get(1).getMessageDescription()));
        firstPasswordSecondTextView.setText(StringUtils.applyBoldTags(mailingSubscriptionData.getPasswordMessages().get(0).getMessageDescription()));

        descMessageTitleTextView.setText(StringUtils.applyBoldTags(mailingSubscriptionData.getPhoneMessages().get(3).getMessageDescription()));
        descMessageFirstLineTextView.setText(StringUtils.applyBoldTags(mailingSubscriptionData.getPhoneMessages().get(2).getMessageDescription()));
        descMessageSecondLineTextView.setText(StringUtils.applyBoldTags(mailingSubscriptionData.getPhoneMessages().get(1).getMessageDescription()));
        descMessageThirdLineTextView.setText(StringUtils.applyBoldTags(mailingSubscriptionData.getPhoneMessages().get(0).getMessageDescription()));
    }

    public String getEmail() {
        return editableSpinner.getText().toString();
    }

    public String getPassword() {
        return passwordEditTextFirst.getText().toString();
    }

    /**
     * Returns the confirmation entry as typed; nothing in this class compares it with getPassword.
     */
    public String getPasswordEditTextSecond() {
        return passwordEditTextSecond.getText().toString();
    }

}
