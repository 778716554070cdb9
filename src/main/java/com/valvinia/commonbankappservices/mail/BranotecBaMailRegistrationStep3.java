/*
 * Builds the closing wizard screen that reports the result of the subscription action. The layout
 * is bound on creation, and the thank-you image gets a spoken description from session data;
 * setAllViews and the subscription-data overload do nothing, so viewList stays empty. All content
 * arrives through initServerInvocationData with a MailingSubscriptionActionData, which fills up to
 * four text lines from the server's displayed messages and, when the SMS switch is zero, hides the
 * SMS lines and the image and changes the title.
 */
package com.valvinia.commonbankappservices.mail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionActionData;
import com.valvinia.mobile.bl.entities.poalimbmail.MailingSubscriptionData;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class BranotecBaMailRegistrationStep3 extends BranotecBmailRegistrationBaseStep{

    private FontableTextView firstTextView,
            secondTextView,
            thirdTextView,
            forthTextView,
            frameRightTextView,
            frameLeftTextView,
            titleTextView;

    private LinearLayout imageLinearLayout;

    private ImageView thankYou;


    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {

        View root = inflater.inflate(R.layout.branotec_bmail_registration_step3, container, false);

        bindAllViews(root);

        return root;
    }

    @Override
    protected void bindAllViews(View root) {
        titleTextView = (FontableTextView) root.findViewById(R.id.titleTextView);
        firstTextView = (FontableTextView) root.findViewById(R.id.firstTextView);
        secondTextView = (FontableTextView) root.findViewById(R.id.secondTextView);
        thirdTextView = (FontableTextView) root.findViewById(R.id.thirdTextView);
        frameRightTextView = (FontableTextView) root.findViewById(R.id.frameRightTextView);
        frameLeftTextView = (FontableTextView) root.findViewById(R.id.frameLeftTextView);
        forthTextView = (FontableTextView) root.findViewById(R.id.forthTextView);

        imageLinearLayout = (LinearLayout) root.findViewById(R.id.imageLinearLayout);
        thankYou = (ImageView)root.findViewById(R.id.thank_you);
        thankYou.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().
                getAccessibilityStrings().getThanksForChoosing());
    }

    @Override
    protected void setAllViews() {

    }

    @Override
    public void initServerInvocationData(MailingSubscriptionData bnhpRestMailingSubscriptionData) {

    }

    @Override
    public void initServerInvocationData(MailingSubscriptionActionData bnhpRestMailingSubscriptionActionData) {
        // The order of this list decides which view receives which message in the loop below.
        List<FontableTextView> fontableTextViews = new ArrayList<FontableTextView>();
        fontableTextViews.add(firstTextView);
        fontableTextViews.add(secondTextView);
        fontableTextViews.add(thirdTextView);
        fontableTextViews.add(forthTextView);

        // fill the text views with the displayed messages, last message first
        int textCount = bnhpRestMailingSubscriptionActionData.getDisplayedMessages().size();
        for(int i = 0; i < fontableTextViews.size(); i++) {
            if(textCount > 0) {
                fontableTextViews.get(i).setText(StringUtils.applyBoldTags(bnhpRestMailingSubscriptionActionData.getDisplayedMessages().get(textCount-1).getMessageDescription()));
                textCount--;
            }
        }

        // SMS sending message switched off: hide the SMS part and show the "updated" title
        if(bnhpRestMailingSubscriptionActionData.getSmsSendingMessageDisplaySwitch() == 0) {
            // INVISIBLE keeps the hidden views' space, so the rest of the layout does not shift.
            thirdTextView.setVisibility(View.INVISIBLE);
            forthTextView.setVisibility(View.INVISIBLE);
            titleTextView.setText(getString(R.string.branotec_bmail_registration_updated));
            imageLinearLayout.setVisibility(View.INVISIBLE);
        }
    }
}
