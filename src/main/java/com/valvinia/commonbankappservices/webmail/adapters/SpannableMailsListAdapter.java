/*
 * Shows mail subjects with the current search text highlighted, changing only how MailsListAdapter
 * writes the subject into a row. The search string passed to the constructor is kept in mSubject
 * and applied to every bound row. Each row's text direction is chosen by whether the mail is part
 * of a chain.
 */
package com.valvinia.commonbankappservices.webmail.adapters;

import android.app.Activity;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;

import com.valvinia.commonbankappservices.webmail.interfaces.ItemActionMenu;
import com.valvinia.commonbankappservices.webmail.logic.MailsDataMediator;
import com.valvinia.mobile.bl.entities.webmail.Mail;

import java.util.List;

public class SpannableMailsListAdapter extends MailsListAdapter {
    /**
     * Search text to highlight; indexOf is case-sensitive, and only the first match in a subject
     * is marked.
     */
    protected String mSubject;

    public SpannableMailsListAdapter(Activity context, List<Mail> emails,
                                     ItemActionMenu itemActionMenu, String folderName, MailsDataMediator mailsDataMediator, String subject) {

        super(context, emails, itemActionMenu, folderName, mailsDataMediator, subject);

        mSubject = subject;
    }

    @Override
    protected void setEmailSubjectText(VHItem mailViewHolder, Mail mailItem) {
        boolean shouldTextBeRTL;
        String text;
        int mails = mailItem.getEmailsInChainCounter();

        // A chain appends its count, e.g. 2 mails give "Subject (2)", and such rows are laid out
        // left to right; single mails are laid out right to left.
        if (mails > 1) {
            text = mailItem.getEmailSubject() + " (" + mails + ")";
            shouldTextBeRTL = false;
        } else {
            text = mailItem.getEmailSubject();
            shouldTextBeRTL = true;

        }

        SpannableStringBuilder spannbleString = new SpannableStringBuilder(text);

        // Yellow background to highlight the searched subject text
        BackgroundColorSpan backgroundColor = new BackgroundColorSpan(0xFFFFFF00);

        // When the search text is absent, the plain string is set and no span is created.
        int start = text.indexOf(mSubject, 0);
        int end = start + mSubject.length();
        if (start > -1) {
            if (!text.substring(start, end).equals(mSubject)) {
                end = start - mSubject.length();
                spannbleString.setSpan(backgroundColor, end, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                spannbleString.setSpan(backgroundColor, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            mailViewHolder.wmEmailSubject.setText(spannbleString);
        } else {
            mailViewHolder.wmEmailSubject.setText(text);
        }


        // setLayoutDirection and setTextDirection exist only from API 17, so older devices keep
        // the layout's default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (shouldTextBeRTL) {
                mailViewHolder.wmEmailSubject.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                mailViewHolder.wmEmailSubject.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                mailViewHolder.wmEmailSubject.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                mailViewHolder.wmEmailSubject.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }
    }

}
