/*
 * Lists the mails of one conversation as expandable rows through an ArrayAdapter. The constructor
 * builds two lists parallel to the mails, one MailData holding open and last flags and one reduced
 * body string per mail, and getView reads all three at the same position. The first mail starts
 * expanded and the last one has its divider hidden. setMailContentVisibility flips a row's open
 * flag, which shows on the next getView.
 */
package com.valvinia.commonbankappservices.webmail.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.mobile.bl.entities.webmail.IncomingMail;
import com.valvinia.mobile.bl.entities.webmail.IncomingMailList;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.ArrayList;
import java.util.List;

public class TwoWayMailAdapter extends ArrayAdapter {
    private Context mContext;
    private IncomingMailList mIncomingMailList;
    /**
     * Parallel to mEmails by index and built once in the constructor, so mails added to the list
     * later have no entry here.
     */
    private List<MailData> mEmailsHeaders;
    private List<String> mEmailsBodies;
    private int mResourceId;
    private List<IncomingMail> mEmails;

    public TwoWayMailAdapter(Context context, int resource, List<IncomingMail> emails,
                             IncomingMailList incomingMailList) {
        super(context, resource, emails);

        mContext = context;
        mResourceId = resource;
        mIncomingMailList = incomingMailList;
        mEmails = emails;
        mEmailsHeaders = new ArrayList<>();
        mEmailsBodies = new ArrayList<>();

        for (IncomingMail mail : mEmails) {
            mEmailsHeaders.add(new MailData());
            mEmailsBodies.add(mail.getEmailReducedContent());
        }

        // Needs at least one mail, because with an empty list get(0) throws; with a single mail
        // that row is both open and last.
        mEmailsHeaders.get(0).setIsOpen(true);
        mEmailsHeaders.get(mEmailsHeaders.size() - 1).setIsLast();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClickableMailViewHolder holder;

        // A recycled view is reused only when its tag is this holder type; otherwise a new row is
        // inflated and its holder stored in the tag.
        if (convertView != null && convertView.getTag() instanceof ClickableMailViewHolder) {
            holder = (ClickableMailViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.web_mail_two_way_mail_clickable_row_item, parent, false);

            holder = new ClickableMailViewHolder(convertView);
            convertView.setTag(holder);
        }

        MailData mailData = mEmailsHeaders.get(position);
        IncomingMail mail = mEmails.get(position);
        String emailBody = mEmailsBodies.get(position);

        holder.wmEmailFromTo.setText(mail.getEmailPartyTypeCode());
        holder.wmEmailTime.setText(mail.getDateAndTime());
        holder.wmEmailText.setText(emailBody);

        if (mailData.isLastEmail) {
            holder.wmDivider.setVisibility(View.INVISIBLE);
        } else {
            holder.wmDivider.setVisibility(View.VISIBLE);
        }

        // Collapsed rows use GONE, so the body takes no space instead of leaving a blank gap.
        holder.wmTextContainer.setVisibility(mailData.isOpen ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * Only flips the flag; the adapter must be notified of the change for the row to redraw.
     */
    public void setMailContentVisibility(int position) {
        MailData mailData = mEmailsHeaders.get(position);
        mailData.setIsOpen(!mailData.isOpen);
    }

    /**
     * Returns the mail at index 0, the same one the constructor opens.
     */
    public IncomingMail getLastMailData() {
        return mEmails.get(0);
    }

    public static class MailData {
        boolean isOpen;
        boolean isLastEmail;

        public MailData() {
            isOpen = false;
            isLastEmail = false;
        }

        public void setIsOpen(boolean isOpen) {
            this.isOpen = isOpen;
        }

        public void setIsLast() {
            isLastEmail = true;
        }
    }

    public static class ClickableMailViewHolder {
        private RelativeLayout wmContainer;
        private RelativeLayout wmTextContainer;
        private FontableTextView wmEmailFromTo;
        private FontableTextView wmEmailTime;
        private FontableTextView wmEmailText;
        private ImageView wmDivider;

        /**
         * The sender, time and body views are found inside their containers, so the row layout
         * must nest them under wmContainer and wmTextContainer.
         */
        public ClickableMailViewHolder(View v) {
            wmContainer         = (RelativeLayout) v.findViewById(R.id.wmContainer);
            wmTextContainer     = (RelativeLayout) v.findViewById(R.id.wmTextContainer);
            wmEmailFromTo       = (FontableTextView) wmContainer.findViewById(R.id.wmEmailFromTo);
            wmEmailTime         = (FontableTextView) wmContainer.findViewById(R.id.wmEmailTime);
            wmEmailText         = (FontableTextView) wmTextContainer.findViewById(R.id.wmEmailText);

            wmDivider = (ImageView) v.findViewById(R.id.wmDivider);
        }
    }
}
