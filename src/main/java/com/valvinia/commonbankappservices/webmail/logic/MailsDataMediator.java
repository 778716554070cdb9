/*
 * Loads and holds the web-mail state for one screen, namely the account list, the folder list and
 * the mails of the working folder, and turns them into the RecyclerView adapter the activity
 * shows. Construction shows the busy dialog and starts three loads. The account list is built at
 * once, while folders and mails arrive through REST callbacks that each set a populated flag.
 * Whichever of them finishes last builds the adapter and dismisses the busy dialog, because
 * createAdapter waits for all three flags. Folder and account picks, search, paging and the
 * banker-mail mode all re-query through mApi, using the shared working folder serial, sender code
 * and mode fields.
 */
package com.valvinia.commonbankappservices.webmail.logic;

import android.content.DialogInterface;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.webmail.WebMailActivity;
import com.valvinia.commonbankappservices.webmail.adapters.MailsListAdapter;
import com.valvinia.commonbankappservices.webmail.adapters.SpannableMailsListAdapter;
import com.valvinia.commonbankappservices.webmail.interfaces.EndlessRecyclerOnScrollListener;
import com.valvinia.commonbankappservices.webmail.interfaces.ItemActionMenu;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.webmail.EmailsList;
import com.valvinia.mobile.bl.entities.webmail.Folder;
import com.valvinia.mobile.bl.entities.webmail.FoldersList;
import com.valvinia.mobile.bl.entities.webmail.Mail;
import com.valvinia.mobile.bl.exception.ErrorHandlingManager;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.webmailApi.IWebMailInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.dialogs.SelectableListDialog;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.OshAccountEntry;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class MailsDataMediator {

    private final String TAG = MailsDataMediator.class.getSimpleName();

    private IWebMailInvocation mApi;
    /**
     * Null until all three loads have finished once. Each full reload, folder switch or search
     * replaces it with a new adapter rather than updating the old one, so callers must fetch it
     * again through getAdapter.
     */
    private RecyclerView.Adapter mAdapter;

    /* Email members */
    private EmailsList mMailsList = new EmailsList();
    /**
     * Mails of the latest response. After loadMore it holds only the newest page, while the
     * accumulated rows live in the adapter.
     */
    private List<Mail> mMails;
    /**
     * Null until the folder list loads and a folder with serial "0" is found, or until a folder is
     * picked in the dialog. getTranseferToFolders reads it.
     */
    private Folder mCurrentFolder;
    /**
     * The code treats "0" as the inbox, "-1" as sent and "-2" as garbage. It starts as "0" so that
     * the first mail load can run before any folder has arrived.
     */
    private String mCurrentFolderSerialNumber;
    private String mCurrentFolderName;
    private boolean mEmailsPopulated;
    /**
     * Sender codes sent with mail requests: setWorkingFolder picks "1" when the working serial is
     * "-1" and "2" for any other folder.
     */
    private final String EMAIL_SENDER_SENT_FOLDER = "1";
    private final String EMAIL_SENDER_ANY_FOLDER_NOT_SENT = "2";
    private String mEmailSenderCode;
    /**
     * True while the list shows results for a non-empty search term. loadMore checks it so that
     * search results are not paged, and createAdapter clears it.
     */
    private boolean mShowingSearchResults;

    /* Folder members */
    protected FoldersList mFolderList;
    /**
     * Set true only by a successful folder load. A failed load sets it false, which keeps both
     * adapter builders from building anything.
     */
    private boolean mFoldersPopulated;

    /* Osh Accounts members */
    private List<String> mOshAccounts;
    private boolean mOshAccountsPopulated;
    /**
     * True only when the session holds more than one account. In that case the account dialog
     * offers an all-accounts entry ahead of the account names.
     */
    private boolean mIsMultipleAccounts;
    /**
     * Starts as the session's selected account number. After a pick in the account dialog it holds
     * the picked display name or the all-accounts label, which is the value mApi.setAccount then
     * receives.
     */
    private String mCurrentOshAccount;

    /* Screen members */
    private ItemActionMenu mActionMenu;
    private WebMailActivity mActivity;
    private ErrorHandlingManager mErrorManager;
    /**
     * Scratch holder for the layout manager state, used only while a page is appended in loadMore.
     */
    private Parcelable recyclerViewState;

    /* Select dialogs */
    private SelectableListDialog mMailBoxesDialog;
    private SelectableListDialog mAccountNumbersDialog;

    /**
     * For the inbox, other non-sent folders, search and paging, ONLY_BANKER selects the getEmails,
     * searchForEmail and getNextEmailsPage calls, and WITH_BANKER selects their getAll
     * counterparts. It defaults to WITH_BANKER and changes only through
     * selectWithWithoutBankerMail.
     */
    private BankerMail bankkerMail = BankerMail.WITH_BANKER;

    /**
     * The fields must be assigned before notifyBusy and init run, because both go through
     * mActivity and mApi. The busy dialog is therefore already up when init sends the first
     * requests.
     */
    public MailsDataMediator(IWebMailInvocation api, ItemActionMenu actionMenu, WebMailActivity activity, ErrorHandlingManager errorHandlingManager) {

        this.mApi = api;
        this.mActionMenu = actionMenu;
        this.mActivity = activity;
        this.mErrorManager = errorHandlingManager;
        notifyBusy();
        init();
    }


    /**
     * Returns null until all three loads have finished once.
     */
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * It does not reload mails; the folder dialog follows it with getEmails. A null folder throws
     * at once, since its name is read immediately.
     */
    public void setWorkingFolder(Folder folder) {
        mCurrentFolder = folder;
        mCurrentFolderName = mCurrentFolder.getEmailFolderName();
        mCurrentFolderSerialNumber = mCurrentFolder.getMailFolderSerialNumber();
        // Example: serial "-1" gives sender code "1", while "0", "-2" or a private serial such as
        // "5" give "2". A null serial would throw here.
        if (mCurrentFolderSerialNumber.equals("-1"))
            mEmailSenderCode = EMAIL_SENDER_SENT_FOLDER;
        else
            mEmailSenderCode = EMAIL_SENDER_ANY_FOLDER_NOT_SENT;
    }

    /**
     * Fails with a NullPointerException until the folder list has loaded, because mFolderList is
     * null before then. The same holds for hasPrivateFolders.
     */
    public List<Folder> getFolderList() {
        return mFolderList.getFolders();
    }

    public List<Mail> getMailsList() {
        return mMails;
    }

    public Folder getWorkingFolder() {
        return mCurrentFolder;
    }

    public String getWorkingFolderSerialNumber() {
        return mCurrentFolderSerialNumber;
    }

    public String getWorkingFolderName() {
        return mCurrentFolderName;
    }

    public String getEmailSenderCode() {
        return mEmailSenderCode;
    }

    public String getWorkingAccount() {
        return mCurrentOshAccount;

    }

    public boolean hasPrivateFolders() {
        return mFolderList.hasPrivateFolders();
    }

    public boolean isMultipleAccounts() {
        return mIsMultipleAccounts;
    }

    /**
     * Removing before adding leaves the listener registered exactly once, even if it is already
     * attached. Any exception is logged and swallowed, so a problem here does not interrupt the
     * folder switch that calls it.
     */
    public void resetScrollerListener(RecyclerView recyclerView, EndlessRecyclerOnScrollListener scrollListener) {
        try {
            if (recyclerView != null && scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
                recyclerView.addOnScrollListener(scrollListener);
                scrollListener.resetValues();
            }
        } catch (Exception exception) {
            CrittercismManager.logException(exception);
        }
    }

    /**
     * Does nothing until the folder list has loaded, because this dialog is built in the folder
     * callback.
     */
    public void showMailBoxesSelctionDialog() {
        if (mMailBoxesDialog != null)
            mMailBoxesDialog.show();
    }

    /**
     * The dialog is built synchronously by init, so it exists after construction. With a single
     * account its list is empty.
     */
    public void showAccountsSelectionDialog() {
        if (mAccountNumbersDialog != null)
            mAccountNumbersDialog.show();
    }

    /**
     * Both endpoints receive the working sender code, the folder serial and the term. A success
     * replaces mMailsList, turning a null response into an empty list, and builds a new term-aware
     * adapter. A failure only dismisses the busy dialog and leaves the current list in place.
     * mEmailsPopulated is not touched, so a search made before the first mail load succeeds builds
     * no adapter.
     */
    public void searchForMails(final String searchTerm) {
        notifyBusy();
        if (bankkerMail.equals(BankerMail.ONLY_BANKER)) {
            mApi.searchForEmail(mEmailSenderCode, mCurrentFolderSerialNumber, searchTerm, new DefaultRestCallback<EmailsList>(mActivity, mErrorManager) {
                @Override
                public void onPostSuccess(EmailsList list, Response response) {
                    if (list != null)
                        mMailsList = list;
                    else
                        mMailsList = new EmailsList();

                    // Hands the term to a freshly built adapter instead of filtering the old one.
                    createSpanableAdapter(searchTerm);

                }

                @Override
                public void onPostFailure(BranotecException error) {
                    notifyDone();
                }
            });
        } else if (bankkerMail.equals(BankerMail.WITH_BANKER)) {
            mApi.searchForAllEmail(mEmailSenderCode, mCurrentFolderSerialNumber, searchTerm, new DefaultRestCallback<EmailsList>(mActivity, mErrorManager) {
                @Override
                public void onPostSuccess(EmailsList list, Response response) {
                    if (list != null)
                        mMailsList = list;
                    else
                        mMailsList = new EmailsList();
                    createSpanableAdapter(searchTerm);

                }

                @Override
                public void onPostFailure(BranotecException error) {
                    notifyDone();
                }
            });
        }
    }


    /**
     * Computes the folders the mails can be moved to from the current location:
     * From the garbage or a private folder - the inbox and the private folders
     * From the sent folder or the inbox - only the private folders
     * The current folder is never included
     */
    public List<Folder> getTranseferToFolders() {


        // Example with general folders 0, -1 and -2 and private folders 5 and 7. From -2 the
        // result is 0, 5 and 7. From 5 it is 0 and 7. From 0 or -1 it is 5 and 7. A general folder
        // with any other serial matches no branch and gets an empty list.
        boolean isGarbage = mCurrentFolderSerialNumber.equals("-2");
        boolean isInbox = mCurrentFolderSerialNumber.equals("0");

        boolean isSent = mCurrentFolderSerialNumber.equals("-1");
        // Reads mCurrentFolder, so a working folder must already be set. That first happens when
        // the folder list loads.
        boolean isPrivateFolder = !mCurrentFolder.isGeneralFolder();


        List<Folder> newSet = new ArrayList<Folder>();
        if (isGarbage) {
            for (Folder folder : getFolderList()) {
                if (!folder.getMailFolderSerialNumber().equals(mCurrentFolderSerialNumber) && (folder.getMailFolderSerialNumber().equals("0") || !folder.isGeneralFolder())) {
                    newSet.add(folder);
                }
            }
        }
        // Private folder can be transferred to only to inbox and to private folder
        // avoid also of current folder
        else if (isPrivateFolder) {
            for (Folder folder : getFolderList()) {
                if (!folder.getMailFolderSerialNumber().equals(mCurrentFolderSerialNumber) && (folder.getMailFolderSerialNumber().equals("0") || !folder.isGeneralFolder())) {
                    newSet.add(folder);
                }
            }
        }
        // Sent folder can be transferred only to private folders
        else if (isSent) {
            for (Folder folder : getFolderList()) {
                if (!folder.getMailFolderSerialNumber().equals(mCurrentFolderSerialNumber) && (!folder.isGeneralFolder())) {
                    newSet.add(folder);
                }
            }
        }
        // Inbox folder can be transferred only to private folders
        else if (isInbox) {
            for (Folder folder : getFolderList()) {
                if (!folder.getMailFolderSerialNumber().equals(mCurrentFolderSerialNumber) && !folder.isGeneralFolder()) {
                    newSet.add(folder);
                }
            }
        }
        return newSet;
    }

    /**
     * Re-runs the mail load with the current folder, account and mode, so the adapter is rebuilt
     * rather than updated.
     */
    public void refresh() {
        getEmails();
    }


    private void notifyBusy() {
        mActivity.showDialog();
    }

    /**
     * The defaults let getEmails run before the folder list exists, and setting the API account
     * from the session makes the first requests target the selected account. getOshAccounts runs
     * first and synchronously, then the two asynchronous loads start. Their order of arrival does
     * not matter, because only the last one to finish passes the three-flag gate.
     */
    private void init() {
        // Folder name handed to the adapter until the folder list supplies the real one.
        mCurrentFolderName = "דואר נכנס";
        mCurrentFolderSerialNumber = "0";
        mEmailsPopulated = false;
        mOshAccountsPopulated = false;
        mFoldersPopulated = false;
        mIsMultipleAccounts = false;
        mEmailSenderCode = EMAIL_SENDER_ANY_FOLDER_NOT_SENT;
        mOshAccounts = new ArrayList<String>();
        mCurrentOshAccount = UserSessionData.getInstance().getSelectedAccountNumber();
        mApi.setAccount(mCurrentOshAccount, false);
        getOshAccounts();
        getFolders();
        getEmails();
    }

    /**
     * On success it selects a working folder without reloading mails, since init has already
     * requested serial "0". If no folder has that serial, mCurrentFolder stays null and the serial
     * stays "0". On failure an alert is shown, and dismissing it leaves the screen through
     * onBackPressed.
     */
    private void getFolders() {
        notifyBusy();
        mApi.getFolders(new DefaultRestCallback<FoldersList>(mActivity, mErrorManager) {
            @Override
            public void onPostSuccess(final FoldersList model, Response response) {
                mFolderList = model;
                mFoldersPopulated = true;

                for (Folder folder : mFolderList.getFolders()) {
                    // The first folder with serial "0" wins.
                    if (folder.getMailFolderSerialNumber().equals("0")) {
                        setWorkingFolder(folder);
                        break;
                    }
                }

                // Rebuilt after every successful folder load, replacing any earlier dialog.
                mMailBoxesDialog = new SelectableListDialog.Builder(mActivity)
                        .withHeader(mActivity.getString(R.string.webmail_emails_dialog_header_text))
                        .withObjects(mFolderList.getFolders())
                        .withIcons()
                        .setAction(new SelectableListDialog.OnDialogItemPicked() {
                            @Override
                            public void onItemPicked(Object object) {
                                // Any exception here is logged with its message and not rethrown.
                                try {
                                    Folder folder = (Folder) object;
                                    setWorkingFolder(folder);
                                    getEmails();
                                    // Re-registers endless scrolling for the new folder, because
                                    // loadMore removes the listener once it reaches the last page.
                                    resetScrollerListener(mActivity.getRecyclerView(), mActivity.getEndlessScrollListenerEvent());
                                } catch (Exception ex) {
                                    LogUtils.e(TAG, ex.getMessage());
                                }
                            }
                        }).build();

                // If the mails have already arrived, this is the call that builds the adapter.
                createAdapter();
            }

            @Override
            public void onPostFailure(BranotecException error) {
                mActivity.getErrorManager().openAlertDialog(mActivity, error, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        mActivity.onBackPressed();
                    }
                });
                mFoldersPopulated = false;
            }
        });
    }

    /**
     * The sent folder ("-1") always uses getEmails with the sender code, whatever the mode. The
     * inbox and other-folder branches send identical requests: getEmails with a null sender code
     * in ONLY_BANKER mode, and getAllEmails with the sender code in WITH_BANKER mode. Every
     * success stores the list, turning null into an empty EmailsList, marks mails populated and
     * rebuilds the adapter. Every failure clears the flag and shows an alert that leaves the
     * screen when dismissed.
     */
    private void getEmails() {
        notifyBusy();
        boolean isInbox = mCurrentFolderSerialNumber.equals("0");
        boolean isSent = mCurrentFolderSerialNumber.equals("-1");
        if (isInbox) {
            if (bankkerMail.equals(BankerMail.ONLY_BANKER)) {
                mApi.getEmails(null, mCurrentFolderSerialNumber, new DefaultRestCallback<EmailsList>(mActivity, mErrorManager) {
                    @Override
                    public void onPostSuccess(EmailsList model, Response response) {
                        if (model != null)
                            mMailsList = model;
                        else
                            mMailsList = new EmailsList();

                        mEmailsPopulated = true;
                        createAdapter();
                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        mActivity.getErrorManager().openAlertDialog(mActivity, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                mActivity.onBackPressed();
                            }
                        });
                        // With the flag cleared, no adapter is built over the old mails until a
                        // later load succeeds.
                        mEmailsPopulated = false;
                    }
                });
            } else if (bankkerMail.equals(BankerMail.WITH_BANKER)) {
                mApi.getAllEmails(mEmailSenderCode, mCurrentFolderSerialNumber, new DefaultRestCallback<EmailsList>(mActivity, mErrorManager) {
                    @Override
                    public void onPostSuccess(EmailsList model, Response response) {
                        if (model != null)
                            mMailsList = model;
                        else
                            mMailsList = new EmailsList();

                        mEmailsPopulated = true;
                        createAdapter();
                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        mActivity.getErrorManager().openAlertDialog(mActivity, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                mActivity.onBackPressed();
                            }
                        });
                        mEmailsPopulated = false;
                    }
                });
            }
        } else if (isSent) {
            // For serial "-1", mEmailSenderCode is "1" once setWorkingFolder has run.
            mApi.getEmails(mEmailSenderCode, mCurrentFolderSerialNumber, new DefaultRestCallback<EmailsList>(mActivity, mErrorManager) {
                @Override
                public void onPostSuccess(EmailsList model, Response response) {
                    if (model != null)
                        mMailsList = model;
                    else
                        mMailsList = new EmailsList();

                    mEmailsPopulated = true;
                    createAdapter();
                }

                @Override
                public void onPostFailure(BranotecException error) {
                    mActivity.getErrorManager().openAlertDialog(mActivity, error, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            mActivity.onBackPressed();
                        }
                    });
                    mEmailsPopulated = false;
                }
            });
        } else {
            if (bankkerMail.equals(BankerMail.ONLY_BANKER)) {
                mApi.getEmails(null, mCurrentFolderSerialNumber, new DefaultRestCallback<EmailsList>(mActivity, mErrorManager) {
                    @Override
                    public void onPostSuccess(EmailsList model, Response response) {
                        if (model != null)
                            mMailsList = model;
                        else
                            mMailsList = new EmailsList();

                        mEmailsPopulated = true;
                        createAdapter();
                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        mActivity.getErrorManager().openAlertDialog(mActivity, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                mActivity.onBackPressed();
                            }
                        });
                        mEmailsPopulated = false;
                    }
                });
            } else if (bankkerMail.equals(BankerMail.WITH_BANKER)) {
                mApi.getAllEmails(mEmailSenderCode, mCurrentFolderSerialNumber, new DefaultRestCallback<EmailsList>(mActivity, mErrorManager) {
                    @Override
                    public void onPostSuccess(EmailsList model, Response response) {
                        if (model != null)
                            mMailsList = model;
                        else
                            mMailsList = new EmailsList();

                        mEmailsPopulated = true;
                        createAdapter();
                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        mActivity.getErrorManager().openAlertDialog(mActivity, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                mActivity.onBackPressed();
                            }
                        });
                        mEmailsPopulated = false;
                    }
                });
            }
        }
    }

    /**
     * Runs synchronously from session data, so its flag is set during construction. Example: with
     * three session accounts the list holds the all-accounts label followed by three display
     * names, four entries in all. With one account the list stays empty and mIsMultipleAccounts
     * stays false, though the dialog is still built.
     */
    private void getOshAccounts() {
        if (UserSessionData.getInstance().getAccountsList().size() > 1) {
            mIsMultipleAccounts = true;
            mOshAccounts.add(mActivity.getString(R.string.webmail_all_account));
            for (OshAccountEntry value : UserSessionData.getInstance().getAccountsList()) {
                mOshAccounts.add(value.getAccountDisplayName());
            }
        }

        mAccountNumbersDialog = new SelectableListDialog.Builder(mActivity)
                .withHeader(mActivity.getString(R.string.webmail_emails_dialog_header_text))
                .withObjects(mOshAccounts)
                .setAction(new SelectableListDialog.OnDialogItemPicked() {
                    @Override
                    public void onItemPicked(Object object) {
                        boolean isAllAccounts = false;
                        if (object.toString().equals(mActivity.getString(R.string.webmail_all_account))) {
                            isAllAccounts = true;
                        }
                        // setAccount receives the display name or the label, not an account
                        // number. The reload that follows uses the new account with the current
                        // folder and mode.
                        mCurrentOshAccount = object.toString();
                        mApi.setAccount(mCurrentOshAccount, isAllAccounts);
                        getEmails();
                    }
                }).build();

        mOshAccountsPopulated = true;
        // Called from init before the other two loads start, so both of their flags are still
        // false and nothing is built here.
        createAdapter();
    }


    /**
     * Every success callback calls this, but only the call that finds all three flags set builds a
     * new MailsListAdapter with the working folder name and dismisses the busy dialog. The search
     * flag is cleared first, even when nothing is built, so a plain reload re-enables paging. Any
     * open action menu is dismissed before the list is replaced.
     */
    private void createAdapter() {
        mShowingSearchResults = false;
        if (mEmailsPopulated && mOshAccountsPopulated && mFoldersPopulated) {
            mActionMenu.dismissActionMenu();
            if (mMailsList != null)
                mMails = mMailsList.getMails();
            else
                mMails = null;
            mAdapter = new MailsListAdapter(mActivity, mMails, mActionMenu, mCurrentFolderName, MailsDataMediator.this);
            notifyDone();
        }
    }

    /**
     * Uses the same three-flag gate as createAdapter. A null term also counts as empty, since
     * TextUtils.isEmpty returns true for null.
     */
    private void createSpanableAdapter(String searchTerm) {
        // An empty search term lists the whole folder, which pages as usual.
        mShowingSearchResults = !TextUtils.isEmpty(searchTerm);
        if (mEmailsPopulated && mOshAccountsPopulated && mFoldersPopulated) {
            mActionMenu.dismissActionMenu();

            if (mMailsList != null) {
                mMails = mMailsList.getMails();
                mAdapter = new SpannableMailsListAdapter(mActivity, mMails, mActionMenu, mCurrentFolderName, MailsDataMediator.this, searchTerm);
            } else {
                mAdapter = new MailsListAdapter(mActivity, mActivity.getString(R.string.webmail_no_mails_found), MailsDataMediator.this, searchTerm);
            }
            notifyDone();
        }
    }

    /**
     * mMailsList is read here without a null check. That is sound because the field starts as an
     * empty EmailsList and every assignment in this class replaces a null response with a new one.
     * The request carries the current sender code, the folder serial and the stored offset, and
     * the mode chooses the endpoint.
     */
    public void loadMore(final RecyclerView recyclerView, final EndlessRecyclerOnScrollListener scrollListener) {
        // A page offset of 0 means there are no further pages, so nothing is requested. mMailsList
        // is replaced by each page response, so the next request uses the offset returned by the
        // latest page. Search results are not paged, since the folder pages do not match the term.
        if (mMailsList.getPageOffset() != 0 && !mShowingSearchResults) {
            notifyBusy();
            if (bankkerMail.equals(BankerMail.ONLY_BANKER)) {
                mApi.getNextEmailsPage(mEmailSenderCode, mCurrentFolderSerialNumber, mMailsList.getPageOffset(), new DefaultRestCallback<EmailsList>(mActivity, mErrorManager) {
                    @Override
                    public void onPostSuccess(EmailsList model, Response response) {

                        // A null page still replaces mMailsList with an empty list, and the next
                        // call reads that list's offset rather than the old one.
                        if (model != null)
                            mMailsList = model;
                        else
                            mMailsList = new EmailsList();

                        // Rows are appended only when the page carries a mail list. Otherwise only
                        // the busy dialog is dismissed and the scroll listener stays as it was.
                        if (model != null && model.getMails() != null) {
                            // Keep listening for scrolls only while there are more pages
                            if (mMailsList.getPageOffset() != 0) {
                                recyclerView.removeOnScrollListener(scrollListener);
                                recyclerView.addOnScrollListener(scrollListener);
                            } else {
                                recyclerView.removeOnScrollListener(scrollListener);
                            }
                            // From here mMails holds only this page, while the adapter holds every
                            // row loaded so far through addMails.
                            mMails = model.getMails();
                            if (mAdapter != null)
                                ((MailsListAdapter) mAdapter).addMails(model.getMails());
                            // Captures the layout manager's scroll state and reapplies it before
                            // notifyDataSetChanged is signalled.
                            recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                            mAdapter.notifyDataSetChanged();

                        }

                        notifyDone();
                    }

                    // A failed page leaves mMailsList and the adapter unchanged, so a later scroll
                    // retries with the same offset.
                    @Override
                    public void onPostFailure(BranotecException error) {
                        mActivity.getErrorManager().openAlertDialog(mActivity, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                mActivity.onBackPressed();
                            }
                        });
                    }
                });
            } else if (bankkerMail.equals(BankerMail.WITH_BANKER)) {
                // Same handling as the ONLY_BANKER branch, through the getAllNextEmailsPage
                // endpoint.
                mApi.getAllNextEmailsPage(mEmailSenderCode, mCurrentFolderSerialNumber, mMailsList.getPageOffset(), new DefaultRestCallback<EmailsList>(mActivity, mErrorManager) {
                    @Override
                    public void onPostSuccess(EmailsList model, Response response) {

                        if (model != null)
                            mMailsList = model;
                        else
                            mMailsList = new EmailsList();

                        if (model != null && model.getMails() != null) {
                            // Keep listening for scrolls only while there are more pages
                            if (mMailsList.getPageOffset() != 0) {
                                recyclerView.removeOnScrollListener(scrollListener);
                                recyclerView.addOnScrollListener(scrollListener);
                            } else {
                                recyclerView.removeOnScrollListener(scrollListener);
                            }
                            mMails = model.getMails();
                            if (mAdapter != null)
                                ((MailsListAdapter) mAdapter).addMails(model.getMails());
                            recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState();
                            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                            mAdapter.notifyDataSetChanged();

                        }

                        notifyDone();
                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        mActivity.getErrorManager().openAlertDialog(mActivity, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                mActivity.onBackPressed();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Called when an adapter is built, when a page has been handled, or when a search fails.
     */
    private void notifyDone() {
        mActivity.dismissDialog();
    }

    /**
     * Stores the mode first, so later refreshes, searches and pages use it, then reloads the
     * current folder at once. Both branches pass mEmailSenderCode, whereas getEmails sends null
     * for ONLY_BANKER outside the sent folder. A success rebuilds the adapter through
     * createAdapter; a failure clears mEmailsPopulated and shows the alert that leaves the screen.
     */
    public void selectWithWithoutBankerMail(BankerMail withOrWithoutBankerMail) {

        bankkerMail = withOrWithoutBankerMail;

        switch (withOrWithoutBankerMail) {
            case WITH_BANKER:
                mApi.getAllEmails(mEmailSenderCode, mCurrentFolderSerialNumber, new DefaultRestCallback<EmailsList>(mActivity, mActivity.getErrorManager()) {
                    @Override
                    public void onPostSuccess(EmailsList model, Response response) {
                        if (model != null)
                            mMailsList = model;
                        else
                            mMailsList = new EmailsList();

                        mEmailsPopulated = true;
                        createAdapter();
                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        mActivity.getErrorManager().openAlertDialog(mActivity, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                mActivity.onBackPressed();
                            }
                        });
                        mEmailsPopulated = false;
                    }
                });
                break;
            case ONLY_BANKER:
                mApi.getEmails(mEmailSenderCode, mCurrentFolderSerialNumber, new DefaultRestCallback<EmailsList>(mActivity, mActivity.getErrorManager()) {
                    @Override
                    public void onPostSuccess(EmailsList model, Response response) {
                        if (model != null)
                            mMailsList = model;
                        else
                            mMailsList = new EmailsList();

                        mEmailsPopulated = true;
                        createAdapter();
                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        mActivity.getErrorManager().openAlertDialog(mActivity, error, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                mActivity.onBackPressed();
                            }
                        });
                        mEmailsPopulated = false;
                    }
                });
                break;
        }
    }
}
