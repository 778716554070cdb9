/*
 * Gives the three mail registration steps a shared list of views to hide and reveal together, plus
 * a shared subscription data field. Subclasses fill viewList in bindAllViews or setAllViews and
 * receive server data through the two initServerInvocationData overloads, one for the subscription
 * details and one for the action result.
 */
package com.valvinia.commonbankappservices.mail;

import android.view.View;

import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionData;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;

import java.util.ArrayList;
import java.util.List;

public abstract class BranotecBmailRegistrationBaseStep extends AbstractWizardStep {

    protected List<View> viewList = new ArrayList<View>();
    protected MailingSubscriptionData mailingSubscriptionData;


    public BranotecBmailRegistrationBaseStep() {
        // Starts with an empty data object so the field is not null before a subclass stores the
        // server data.
        mailingSubscriptionData = new MailingSubscriptionData();
    }


    protected BranotecBaMailRegistrationActivity getBranotecBaMailRegistrationActivity() {
        // Valid only while the step is hosted by BranotecBaMailRegistrationActivity; any other host
        // throws ClassCastException.
        return (BranotecBaMailRegistrationActivity) getActivity();
    }

    /**
     * INVISIBLE keeps each view's space, and views absent from the list are left as they are.
     */
    protected void hideAllviews() {
        for (View view : viewList) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    protected void reviealAllViews() {
        for (View view : viewList) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected abstract void bindAllViews(View root);

    public abstract void initServerInvocationData(MailingSubscriptionActionData bnhpRestMailingSubscriptionActionData);


    public abstract void initServerInvocationData(MailingSubscriptionData bnhpRestMailingSubscriptionData);

    protected abstract void setAllViews();


}
