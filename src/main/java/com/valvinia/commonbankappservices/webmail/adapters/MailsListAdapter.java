/*
 * Drives a RecyclerView of webmail messages in which position 0 is always a header row and every
 * later position is either one mail or a single empty-state row. The header holds folder and
 * account dropdowns, a search field, an info banner and a checkbox. Header taps and searches are
 * passed to the MailsDataMediator. Checkbox taps on mail rows fill mMarkedItems and a picked
 * count, and these drive the ItemActionMenu. The mail list given to a constructor is held by
 * reference, so deleteMarkedItems also removes entries from the caller's list.
 */
package com.valvinia.commonbankappservices.webmail.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.webmail.interfaces.ItemActionMenu;
import com.valvinia.commonbankappservices.webmail.logic.MailsDataMediator;
import com.valvinia.mobile.bl.entities.webmail.Mail;
import com.valvinia.mobile.ui.custom.DropDownButton;
import com.valvinia.mobile.ui.custom.SearchEditText;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Mails list adapter
 */
public class MailsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected List<Mail> mEmails;
    protected ItemActionMenu mItemActionMenu;
    /**
     * Mails whose checkbox is ticked. They are the same objects held in mEmails, so removeAll in
     * deleteMarkedItems matches them.
     */
    protected List<Mail> mMarkedItems;
    /**
     * Count of ticked mails. onItemChecked, deleteMarkedItems and dropMarkedItems keep it in step
     * with mMarkedItems, and its value decides when the action menu is shown or dismissed.
     */
    protected int mPickedItems;
    /**
     * getItemCount and getItemViewType both read this flag to choose between mail rows and the
     * single empty row.
     */
    public boolean mIsTypeEmpty;
    /**
     * Message shown in the VHEmpty row.
     */
    protected String mText;

    /**
     * View types returned by getItemViewType; onCreateViewHolder throws on any other value.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 2;
    /**
     * Maximum length of the header search field, applied through an InputFilter.
     */
    private final int MAX_CHARS_FOR_EDIT_TEXT = 100;

    private MailsDataMediator mMediator;
    /**
     * Last search term sent to the mediator. Header holders read and write it, and a non-empty
     * value at holder creation makes the search field start with that text.
     */
    private String searchText;
    /**
     * The field is static, so its value is shared by every adapter instance and outlives this one.
     * The header binding restores the checkbox from it.
     */
    private static boolean isBankaiMail = false;
    /**
     * Stays null unless the hosting activity implements MailsListAdapterInterface; checkbox
     * callbacks are skipped while it is null.
     */
    private MailsListAdapterInterface adapterInterface;


    /**
     * Builds an adapter for a folder. The empty message is formatted from a string resource with
     * the folder name; String.valueOf turns a null name into the text "null". The search text
     * starts empty, so the header is created without a query.
     */
    public MailsListAdapter(Activity activity, List<Mail> emails, ItemActionMenu itemActionMenu,
                            String folderName, MailsDataMediator mediator) {
        mContext = activity;
        mEmails = emails;
        mItemActionMenu = itemActionMenu;
        mMarkedItems = new ArrayList<Mail>();
        mPickedItems = 0;
        // This flag is set in the constructors and after deleting marked items. A null or empty
        // list gives two rows: the header plus one empty row.
        mIsTypeEmpty = mEmails == null || mEmails.isEmpty();
        mText = String.format(mContext.getString(R.string.webmail_no_mails_format), String.valueOf(folderName));
        mMediator = mediator;

        // The activity receives header checkbox callbacks only when it implements the interface.
        if(activity instanceof MailsListAdapterInterface) {
            adapterInterface = (MailsListAdapterInterface) activity;
        }

        searchText = "";
    }

    /**
     * Builds an adapter that shows only the empty state. With no mails, getItemCount is 2 and
     * every non-header row is TYPE_EMPTY, so mail-row code that uses the null action menu is never
     * reached while binding.
     */
    public MailsListAdapter(Activity activity, String txt, MailsDataMediator mediator, String searchText) {
        mContext = activity;
        mEmails = null;
        mItemActionMenu = null;
        mMarkedItems = new ArrayList<Mail>();
        mPickedItems = 0;
        mIsTypeEmpty = mEmails == null || mEmails.isEmpty();
        // Wraps the message in U+200F right-to-left marks so its direction resolves as
        // right-to-left.
        mText = '\u200F' + txt + '\u200F';
        mMediator = mediator;

        this.searchText = searchText;

        if(activity instanceof MailsListAdapterInterface) {
            adapterInterface = (MailsListAdapterInterface) activity;
        }
    }

    /**
     * Works like the folder constructor but keeps the given search term. The header shows this
     * term, and new searches are compared against it.
     */
    public MailsListAdapter(Activity activity, List<Mail> emails, ItemActionMenu itemActionMenu,
                            String folderName, MailsDataMediator mediator, String searchText) {
        mContext = activity;
        mEmails = emails;
        mItemActionMenu = itemActionMenu;
        mMarkedItems = new ArrayList<Mail>();
        mPickedItems = 0;
        mIsTypeEmpty = mEmails == null || mEmails.isEmpty();
        mText = String.format(mContext.getString(R.string.webmail_no_mails_format), String.valueOf(folderName));
        mMediator = mediator;

        this.searchText = searchText;

        if(activity instanceof MailsListAdapterInterface) {
            adapterInterface = (MailsListAdapterInterface) activity;
        }
    }

    /**
     * Picks the layout and holder for each view type. Both header branches inflate the same
     * layout; the second one also puts the current search text into the field.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder vh;
        View v;

        if (type == TYPE_ITEM) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.web_mail_row_item, viewGroup, false);
            vh = new VHItem(v);
        } else if (type == TYPE_HEADER && searchText.equals("")) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.web_mail_list_header_item, viewGroup, false);
            vh = new VHHeader(v);
        } else if(type == TYPE_EMPTY){
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.web_mail_empty_row_item, viewGroup, false);
            vh = new VHEmpty(v);
        } else if(type == TYPE_HEADER && !searchText.equals("")) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.web_mail_list_header_item, viewGroup, false);
            vh = new VHHeader(v, searchText);
        } else {
            throw new RuntimeException("there is no type that matches the type " + type + " make sure your using types correctly");
        }

        return vh;
    }

    /**
     * Binds by holder class rather than by view type. Listeners are attached again on every bind,
     * replacing those on a recycled holder. Mail-row listeners capture the position and mail from
     * this bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VHHeader) {
            final VHHeader headerViewHolder = (VHHeader) holder;
            // The folder dropdown shows the mediator's working folder and opens its mailbox
            // picker.
            headerViewHolder.wmIncomingMail.setText(mMediator.getWorkingFolderName());
            headerViewHolder.wmIncomingMail.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMediator.showMailBoxesSelctionDialog();
                }
            });

            headerViewHolder.wmAccounts.setText(mMediator.getWorkingAccount());

            // The account dropdown opens a picker only when the mediator reports several accounts;
            // otherwise it is made unselectable.
            if(mMediator.isMultipleAccounts()) {
                headerViewHolder.wmAccounts.setOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMediator.showAccountsSelectionDialog();
                    }
                });
            } else {
                headerViewHolder.wmAccounts.setIsSelectable(false);
            }

            // A search is sent only when the text differs from the last one sent, so tapping again
            // with the same query does nothing. After sending, the shared searchText is updated.
            headerViewHolder.wmSearch.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!headerViewHolder.getLastSearchText().equals(headerViewHolder.wmSearch.getText())) {
                        mMediator.searchForMails(headerViewHolder.wmSearch.getText());
                        headerViewHolder.setLastSearchText(headerViewHolder.wmSearch.getText());
                    }
                }
            });

            headerViewHolder.wmSearch.getmSearchTextField().setFilters(new InputFilter[] {new InputFilter.LengthFilter(MAX_CHARS_FOR_EDIT_TEXT)});

            // The keyboard's search action follows the same rule. Returning false lets the editor
            // also run its default handling.
            headerViewHolder.wmSearch.getmSearchTextField().
                    setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                if (!headerViewHolder.getLastSearchText().equals(headerViewHolder.wmSearch.getText())) {
                                    mMediator.searchForMails(headerViewHolder.wmSearch.getText());
                                    headerViewHolder.setLastSearchText(headerViewHolder.wmSearch.getText());
                                }
                            }
                            return false;
                        }
                    });

            // The info banner shows while the stored value under "app_open_usage_key" is 2 or
            // less, with 0 used when none is stored. For example, 0, 1 and 2 show it and 3 hides
            // it.
            if(PreferencesUtils.loadPreferences(mContext, "app_open_usage_key", 0) <= 2) {
                headerViewHolder.wmInfoText.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.wmInfoText.setVisibility(View.GONE);
            }

            ((VHHeader) holder).bankaiMailCheckBox.setChecked(isBankaiMail);
            ((VHHeader) holder).bankaiMailCheckBox.setClickable(false);

            ((VHHeader) holder).bankaiMailCheckBoxLayout.setOnClickListener(new View.OnClickListener(){

                // Taps on the surrounding layout toggle the checkbox, which is made non-clickable
                // just above so it changes only through this handler. The static flag and the
                // activity callback change only when adapterInterface is set; without it, the
                // checkbox still flips for this bind.
                @Override
                public void onClick(View v) {
                    if(!((VHHeader) holder).bankaiMailCheckBox.isChecked()) {
                        ((VHHeader) holder).bankaiMailCheckBox.setChecked(true);
                        if(adapterInterface != null) {
                            adapterInterface.onBankaiCheckBoxPressed(true);
                            isBankaiMail = true;
                        }
                    } else {
                        ((VHHeader) holder).bankaiMailCheckBox.setChecked(false);
                        if(adapterInterface != null) {
                            adapterInterface.onBankaiCheckBoxPressed(false);
                            isBankaiMail = false;
                        }
                    }

                }
            });

        } else if (holder instanceof VHItem) {
            final VHItem mailViewHolder = (VHItem) holder;
            // Hides the shadow on the last row.
            setVisibility(position, mailViewHolder);

            // getItem skips the header row, so position 1 reads mEmails index 0.
            final Mail mailItem = getItem(position);

            setEmailSubjectText(mailViewHolder, mailItem);

            // The checkbox follows the mail's isChecked flag, so a recycled row shows the correct
            // state.
            mailViewHolder.wmMailCheckbox.setChecked(mailItem.isChecked);
            // The time shows only for today's mails whose time is not "00:00". INVISIBLE keeps its
            // space in the layout.
            if(mailItem.isToday() && !mailItem.getTime().equals("00:00")) {
                mailViewHolder.wmTime.setVisibility(View.VISIBLE);
                mailViewHolder.wmTime.setText(mailItem.getTime());
            } else {
                mailViewHolder.wmTime.setVisibility(View.INVISIBLE);
            }
            mailViewHolder.wmMailIDate.setText(String.valueOf(mailItem.getDate()));

            // Ticking the checkbox toggles the mail in the marked set through onItemChecked.
            mailViewHolder.wmMailCheckbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemChecked(mailItem);
                }
            });

            mailViewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Subtracting one skips the header, so row 3 is reported as mail index 2.
                    if (v.getId() != mailViewHolder.wmMailCheckbox.getId()) {
                        onItemPicked(position - 1);
                    }
                }
            });

            // An id containing "pdf" gets the attachment icon; any other id gets the plain mail
            // icon.
            if(!mailItem.getOriginalSystemDocumentId().contains("pdf")){
                mailViewHolder.wmMailTypeImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.webmail_man));
            } else{
                mailViewHolder.wmMailTypeImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.webmail_attach));
            }

            // Read mails use the regular font and unread mails use bold.
            if(mailItem.isReadEmailSwitch()) {
                mailViewHolder.wmEmailSubject.setFont("ARIAL.TTF");
            } else {
                mailViewHolder.wmEmailSubject.setFont("ArialBold.ttf");
            }

        } else if(holder instanceof VHEmpty) {
            // The empty row shows the message built in the constructor.
            final VHEmpty emptyViewHolder = (VHEmpty) holder;
            emptyViewHolder.wmNoEmailsText.setText(mText);
        }
    }

    /**
     * The extra row is the header. For example, 3 mails give 4 rows, with the mails at positions 1
     * to 3.
     */
    @Override
    public int getItemCount() {
        int typeViewEmptyOrItem = mIsTypeEmpty ? 1 : mEmails.size();

        return typeViewEmptyOrItem + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. Any other position is an empty row or a mail, depending
        // only on mIsTypeEmpty.
        return isPositionHeader(position) ? TYPE_HEADER : mIsTypeEmpty ? TYPE_EMPTY : TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private Mail getItem(int position) {
        return mEmails.get(position - 1);
    }

    /**
     * Appends to the held list, but neither notifies the RecyclerView nor recomputes mIsTypeEmpty.
     */
    public void addMails(List<Mail> emails) {
        mEmails.addAll(emails);
    }

    /**
     * Holds a mail row's views. The date and time views are found inside the time container, which
     * sits inside the clickable container.
     */
    class VHItem extends RecyclerView.ViewHolder {
        protected ImageView wmShadow;
        protected CheckBox wmMailCheckbox;
        protected FontableTextView wmEmailSubject;
        protected FontableTextView wmMailIDate;
        protected LinearLayout mTimeContainer;
        protected FontableTextView wmTime;
        protected RelativeLayout mContainer;
        protected RelativeLayout mMainContainer;
        protected ImageView wmMailTypeImageView;


        public VHItem(View v) {
            super(v);

            mMainContainer = (RelativeLayout) v.findViewById(R.id.wmContainer);
            mContainer = (RelativeLayout) v.findViewById(R.id.container);
            mTimeContainer = (LinearLayout) mContainer.findViewById(R.id.wmTimeContainer);
            
            wmMailCheckbox = (CheckBox) mContainer.findViewById(R.id.wmCheckBox);
            wmEmailSubject = (FontableTextView) mContainer.findViewById(R.id.wmEmailText);

            wmMailIDate = (FontableTextView) mTimeContainer.findViewById(R.id.wmMailIDate);
            wmTime = (FontableTextView) mTimeContainer.findViewById(R.id.wmTime);
            
            wmShadow = (ImageView) v.findViewById(R.id.wmShadow);

            wmMailTypeImageView = (ImageView)v.findViewById(R.id.wmMailTypeImageView);
        }
    }

    class VHEmpty extends RecyclerView.ViewHolder {
        protected FontableTextView wmNoEmailsText;
        private RelativeLayout mMainContainer;

        public VHEmpty(View v) {
            super(v);
            mMainContainer = (RelativeLayout) v.findViewById(R.id.wmContainer);
            wmNoEmailsText = (FontableTextView) v.findViewById(R.id.wmNoEmailsText);
        }
    }

    /**
     * Holds the header's views. As an inner class, its last-search accessors read and write the
     * adapter's searchText, so the value survives rebinding and recycling of the header.
     */
    class VHHeader extends RecyclerView.ViewHolder {
        protected DropDownButton wmIncomingMail;
        protected DropDownButton wmAccounts;
        protected SearchEditText wmSearch;
        protected RelativeLayout wmInfoText;
        protected LinearLayout bankaiMailCheckBoxLayout;
        protected CheckBox bankaiMailCheckBox;

        public VHHeader(View v) {
            super(v);
            wmIncomingMail = (DropDownButton) v.findViewById(R.id.wmIncomingMail);
            wmAccounts = (DropDownButton) v.findViewById(R.id.wmAccounts);
            wmSearch = (SearchEditText) v.findViewById(R.id.wmSearch);
            wmInfoText = (RelativeLayout) v.findViewById(R.id.wmInfoText);
            bankaiMailCheckBoxLayout = (LinearLayout) v.findViewById(R.id.bankaiMessagesFrameCheckBoxFrame);
            bankaiMailCheckBox = (CheckBox) v.findViewById(R.id.bankaiMessagesFrameCheckBox);
        }

        /**
         * Used when a search term exists; it shows that term in the search field.
         */
        public VHHeader(View v, String searchText) {
            super(v);
            wmIncomingMail = (DropDownButton) v.findViewById(R.id.wmIncomingMail);
            wmAccounts = (DropDownButton) v.findViewById(R.id.wmAccounts);
            wmSearch = (SearchEditText) v.findViewById(R.id.wmSearch);
            wmInfoText = (RelativeLayout) v.findViewById(R.id.wmInfoText);
            bankaiMailCheckBoxLayout = (LinearLayout) v.findViewById(R.id.bankaiMessagesFrameCheckBoxFrame);
            bankaiMailCheckBox = (CheckBox) v.findViewById(R.id.bankaiMessagesFrameCheckBox);
            wmSearch.setText(searchText);
        }

        public String getLastSearchText() { return searchText; }
        public void setLastSearchText(String searchTerm) {searchText = searchTerm;}
    }

    /**
     * Returns the live marked list rather than a copy, so changes made by the caller change the
     * adapter's state.
     */
    public List<Mail> getMarkedItems() {
        return mMarkedItems;
    }

    /**
     * Removes every marked mail, lowers the picked count by the number removed, then recomputes
     * mIsTypeEmpty so that deleting the last mail switches to the empty row. The count must be
     * lowered before clear because it reads the marked list's size; for example, 3 picked and 3
     * marked drops to 0.
     */
    public void deleteMarkedItems() {
        mPickedItems -= mMarkedItems.size();
        mEmails.removeAll(mMarkedItems);
        mIsTypeEmpty = mEmails.isEmpty();
        mMarkedItems.clear();
        notifyDataSetChanged();
        mItemActionMenu.dismissActionMenu();
    }

    /**
     * Unticks marked mails without removing them. isChecked has to be reset because binding reads
     * it to set each checkbox.
     */
    public void dropMarkedItems() {
        mPickedItems -= mMarkedItems.size();
        for (int i = 0; i < mMarkedItems.size(); i++) {
            mMarkedItems.get(i).isChecked = false;
        }
        mMarkedItems.clear();
        notifyDataSetChanged();
        mItemActionMenu.dismissActionMenu();
    }

    /**
     * A chain of more than one mail gets its count appended and is laid out left-to-right; for
     * example, subject "Loan" with 3 mails shows "Loan (3)". A single mail is laid out
     * right-to-left. Direction is set only on API 17 and above, where these View methods exist.
     */
    protected void setEmailSubjectText(VHItem mailViewHolder, Mail mailItem) {
        int mails = mailItem.getEmailsInChainCounter();
        boolean shouldTextBeRTL;
        if(mails > 1) {
            mailViewHolder.wmEmailSubject.setText(mailItem.getEmailSubject() + " (" + mails + ")");
            shouldTextBeRTL = false;
        } else {
            mailViewHolder.wmEmailSubject.setText(mailItem.getEmailSubject());
            shouldTextBeRTL = true;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (shouldTextBeRTL) {
                mailViewHolder.wmEmailSubject.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                mailViewHolder.wmEmailSubject.setTextDirection(View.TEXT_DIRECTION_RTL);
            } else {
                mailViewHolder.wmEmailSubject.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                mailViewHolder.wmEmailSubject.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }
    }

    /**
     * The last row sits at position getItemCount() - 1; for example, with 4 rows, position 3 gets
     * no shadow.
     */
    protected void setVisibility(int position, VHItem mailViewHolder) {
        if (position == getItemCount() - 1) {
            mailViewHolder.wmShadow.setVisibility(View.INVISIBLE);
        } else {
            mailViewHolder.wmShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the mail and keeps mMarkedItems and mPickedItems in step. The action menu is
     * dismissed when the count reaches 0. It is told of a check whenever the count lands on 1,
     * which happens both when the first mail is ticked and when going from 2 down to 1.
     */
    protected void onItemChecked(Mail mailItem) {
        mailItem.isChecked = !mailItem.isChecked;
        if (mailItem.isChecked) {
            mMarkedItems.add(mailItem);
            mPickedItems++;
        } else {
            mMarkedItems.remove(mailItem);
            mPickedItems--;
        }

        if (mPickedItems == 0) {
            mItemActionMenu.dismissActionMenu();
        } else if (mPickedItems == 1) {
            mItemActionMenu.onItemChecked();
        }
    }

    /**
     * Reads mEmails directly without the header offset, so it expects a mail index like the one
     * onItemPicked passes.
     */
    public Mail getMailItem(int position){
        return mEmails.get(position);
    }

    /**
     * Receives a mail index that has already been shifted past the header.
     */
    protected void onItemPicked(int position) {
        mItemActionMenu.onItemPicked(position);
    }

}
