/*
 * Binds a list of Mail objects to RecyclerView rows and tracks which rows the user has checked.
 * onBindViewHolder fills each row's subject, date, time and checkbox, and wires two click paths.
 * The checkbox toggles the mail into mMarkedItems and updates mPickedItems, while a row tap
 * forwards its position to the ItemActionMenu. The menu is shown or hidden from the checked count,
 * and clear, deleteMarkedItems and dropMarkedItems each empty mMarkedItems, lower the count and
 * dismiss the menu. Mail.isChecked, mMarkedItems and mPickedItems must stay in step for the count
 * to be right.
 */
package com.valvinia.commonbankappservices.webmail.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.webmail.interfaces.ItemActionMenu;
import com.valvinia.mobile.bl.entities.webmail.Mail;
import com.valvinia.mobile.ui.customfonts.FontableTextView;

import java.util.ArrayList;
import java.util.List;

public class MailsListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed in is stored as-is and changed in place by clear, deleteMarkedItems and
     * addMails, so the caller's list changes with it.
     */
    protected List<Mail> mEmails;
    protected List<Mail> mMarkedItems;
    protected Context mContext;
    protected ItemActionMenu mItemActionMenu;
    /**
     * Number of checked mails; every add to or remove from mMarkedItems moves it by the same
     * amount.
     */
    protected int mPickedItems;

    public MailsListAdapter2(Context context,
                             List<Mail> emails,
                             ItemActionMenu itemActionMenu) {
        super();
        mContext = context;
        mEmails = emails;
        mItemActionMenu = itemActionMenu;
        mMarkedItems = new ArrayList<>();
        mPickedItems = 0;
    }

    @Override
    public int getItemCount() {
        return mEmails.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder view, final int position) {
        // onCreateViewHolder only ever creates MailViewHolder, so this cast holds.
        final MailViewHolder mailViewHolder = (MailViewHolder) view;

        setVisibility(position, mailViewHolder);

        final Mail mailItem = mEmails.get(position);
        setEmailSubjectText(mailViewHolder, mailItem);
        // Rows are recycled, so the checkbox is reset from the mail's flag on every bind instead
        // of keeping the last row's state.
        mailViewHolder.wmMailCheckbox.setChecked(mailItem.isChecked);
        mailViewHolder.wmTime.setText(mailItem.getTime());
        mailViewHolder.wmMailIDate.setText(String.valueOf(mailItem.getDate()));

        mailViewHolder.wmMailCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemChecked(mailItem, mailViewHolder);
            }
        });

        // The position captured at this bind is the one onItemPicked forwards.
        mailViewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() != mailViewHolder.wmMailCheckbox.getId()) {
                onItemPicked(position);
                }
            }
        });

        // Read mails get the regular font and unread ones the bold font.
        if (mailItem.isReadEmailSwitch()) {
            mailViewHolder.wmEmailSubject.setFont("ARIAL.TTF");
        } else {
            mailViewHolder.wmEmailSubject.setFont("ArialBold.ttf");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        View itemView = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.web_mail_row_item, viewGroup, false);

        return new MailViewHolder(itemView);
    }

    public void clear() {
        // Size is read before clearing so the removal notice covers every old row.
        int size = mEmails.size();
        mEmails.clear();
        mPickedItems -= mMarkedItems.size();
        mMarkedItems.clear();
        notifyItemRangeRemoved(0, size);
        mItemActionMenu.dismissActionMenu();
    }

    /**
     * Returns the adapter's own list, so any change the caller makes also changes the
     * checked-state tracking.
     */
    public List<Mail> getMarkedItems() {
        return mMarkedItems;
    }

    /**
     * removeAll drops every mail equal to a marked one, then the whole old range, sized before
     * removal, is reported as removed.
     */
    public void deleteMarkedItems() {
        int size = mEmails.size();
        mPickedItems -= mMarkedItems.size();
        mEmails.removeAll(mMarkedItems);
        mMarkedItems.clear();
        notifyItemRangeRemoved(0, size);
        mItemActionMenu.dismissActionMenu();
    }

    /**
     * Unchecks the marked mails without removing them; the change notice rebinds all rows so each
     * checkbox reads its cleared flag.
     */
    public void dropMarkedItems() {
        int size = mEmails.size();
        mPickedItems -= mMarkedItems.size();
        for (int i = 0; i < mMarkedItems.size(); ++i) {
            Mail item = mMarkedItems.get(i);
            item.isChecked = false;
        }
        mMarkedItems.clear();
        notifyItemRangeChanged(0, size);
        mItemActionMenu.dismissActionMenu();
    }

    /**
     * No change notice is sent here, so the caller has to notify the adapter before the new rows
     * appear.
     */
    public void addMails(List<Mail> emails) {
        mEmails.addAll(emails);
    }

    protected void setEmailSubjectText(MailViewHolder mailViewHolder, Mail mailItem) {
        // A chain count above one prefixes the subject, e.g. 3 mails give "(3) Subject"; a count
        // of one or less shows the subject alone.
        int mails = mailItem.getEmailsInChainCounter();
        if (mails > 1) {
            mailViewHolder.wmEmailSubject.setText("(" + mails + ") " + mailItem.getEmailSubject());
        } else {
            mailViewHolder.wmEmailSubject.setText(mailItem.getEmailSubject());
        }
    }

    protected void setVisibility(final int position, final MailViewHolder mailViewHolder) {
        // Only the last row hides its shadow: with 5 mails row 4 has none and rows 0 to 3 show it.
        if (position == getItemCount() - 1) {
            mailViewHolder.wmShadow.setVisibility(View.INVISIBLE);
        } else {
            mailViewHolder.wmShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips the mail's flag, then adds it to or removes it from the marked list and adjusts the
     * count to match.
     */
    protected void onItemChecked(Mail mailItem, MailViewHolder mailViewHolder) {
        mailItem.isChecked = !mailItem.isChecked;
        if (mailItem.isChecked) {
            mMarkedItems.add(mailItem);
            mPickedItems++;
        } else {
            mMarkedItems.remove(mailItem);
            mPickedItems--;
        }

        // The menu is dismissed when the count reaches zero, and onItemChecked fires whenever the
        // count becomes exactly one, both on the first check and when unchecking from two down to
        // one.
        if (mPickedItems == 0) {
            mItemActionMenu.dismissActionMenu();
        } else if (mPickedItems == 1){
            mItemActionMenu.onItemChecked();
        }
    }

    protected void onItemPicked(int position) {
        mItemActionMenu.onItemPicked(position);
    }

    public static class MailViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout mMainContainer;
        protected RelativeLayout mContainer;
        protected RelativeLayout mTimeContainer;
        protected FontableTextView wmMailIDate;
        protected FontableTextView wmTime;
        protected CheckBox wmMailCheckbox;
        protected FontableTextView wmEmailSubject;
        protected ImageView wmShadow;

        /**
         * The subject, checkbox and time container are looked up inside R.id.container, and the
         * date and time inside the time container, so the row layout must nest them that way.
         */
        public MailViewHolder(View v) {
            super(v);
            mMainContainer = (RelativeLayout) v.findViewById(R.id.wmContainer);
            mContainer = (RelativeLayout) v.findViewById(R.id.container);
            mTimeContainer = (RelativeLayout) mContainer.findViewById(R.id.wmTimeContainer);
            wmMailCheckbox = (CheckBox) mContainer.findViewById(R.id.wmCheckBox);
            wmEmailSubject = (FontableTextView) mContainer.findViewById(R.id.wmEmailText);
            wmMailIDate = (FontableTextView) mTimeContainer.findViewById(R.id.wmMailIDate);
            wmTime = (FontableTextView) mTimeContainer.findViewById(R.id.wmTime);

            wmShadow = (ImageView) v.findViewById(R.id.wmShadow);
        }
    }
}
