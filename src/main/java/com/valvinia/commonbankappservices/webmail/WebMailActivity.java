/*
 * Shows the user's web-mail messages in a RecyclerView and lets the user open, compose, delete and
 * move them through the webmail REST invocation. A MailsDataMediator, rebuilt on every onResume,
 * owns the list data and the adapter. dismissDialog re-reads that adapter into the list, so most
 * server callbacks end by rebinding the list. Overlay fragments for a new mail or a two-way
 * conversation are added on top of the main layout, and those registered through addFragmentToMap
 * are kept by tag and in add order for back navigation to unwind. Leaving the screen may first
 * refresh the session's unread counts, and PDF mails are written to the cache and handed to an
 * external viewer.
 */
package com.valvinia.commonbankappservices.webmail;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.webmail.adapters.MailsListAdapter;
import com.valvinia.commonbankappservices.webmail.adapters.MailsListAdapterInterface;
import com.valvinia.commonbankappservices.webmail.interfaces.EndlessRecyclerOnScrollListener;
import com.valvinia.commonbankappservices.webmail.interfaces.ItemActionMenu;
import com.valvinia.commonbankappservices.webmail.logic.BankerMail;
import com.valvinia.commonbankappservices.webmail.logic.MailsDataMediator;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.webmail.DeleteEmailList;
import com.valvinia.mobile.bl.entities.webmail.Folder;
import com.valvinia.mobile.bl.entities.webmail.IncomingMailList;
import com.valvinia.mobile.bl.entities.webmail.Mail;
import com.valvinia.mobile.bl.entities.webmail.MoveEmailList;
import com.valvinia.mobile.bl.entities.webmail.PreMailSend;
import com.valvinia.mobile.bl.entities.webmail.ReadEmailList;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.dialogs.SelectableListDialog;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.LogUtils;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

/**
 * Overrides onItemChecked, onItemPicked, dismissActionMenu and onBankaiCheckBoxPressed, so the
 * list adapter and the mediator call back into this activity for marking, opening and filtering
 * mails.
 */
public class WebMailActivity extends BranotecActivity implements
        ItemActionMenu, MailsListAdapterInterface {

    public static final String USAGE_COUNTER_KEY = "app_open_usage_key";
    /**
     * Boolean intent extra; when true, onCreate opens the compose fragment as soon as views and
     * listeners are set up.
     */
    public static final String OPEN_MAIL_ON_START = "webmail_opennew_mail_window_key";
    public static final int USAGE_COUNTER_SHOW_INFO = 2;
    /**
     * Request code that links the storage permission request made in convertPDF to its handling in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_STORAGE_READ_EXTERNAL = 105;
    private List<Mail> mMails;
    private ImageButton wmImgClose;
    private RecyclerView wmMailsList;
    /**
     * Created lazily by showDialog and reused for every request, so at most one loading dialog
     * instance exists per activity.
     */
    private Dialog mLoadingDialog;
    private ImageButton wmNewMail;
    /**
     * Rebuilt on each move-to-folder click from the mediator's current transfer folders.
     */
    private SelectableListDialog mFoldersDialog;
    private LinearLayout wmMailsActionsLayout;
    private RelativeLayout wmDelete;
    /**
     * Keeps the bytes of the last downloaded PDF so that writing and opening it can be retried
     * after storage permission is granted.
     */
    private PdfHolder pdfHolder;
    private RelativeLayout wmMoveToFolder;
    private RelativeLayout wmCancelMark;

    /**
     * Replaced with the mediator's adapter each time dismissDialog or onBankaiCheckBoxPressed
     * runs; delete and move read their marked mails from it.
     */
    private MailsListAdapter mAdapter;
    /**
     * Created anew in each onResume, so it is null only before the first resume; every fragment
     * and list operation goes through it.
     */
    private MailsDataMediator mMediator;
    private LinearLayoutManager wmMailsLayoutManager;
    /**
     * Calls loadMoreMails when the list is scrolled near its end; it is built in initClassObjects
     * because it needs the layout manager made in initViews.
     */
    private EndlessRecyclerOnScrollListener mEndlessScrollListener;
    private RelativeLayout wmIndicate;
    private RelativeLayout vmIndicateShadow;
    private TextView wmIndicateMessage;
    /**
     * Fragments by tag; back navigation looks a fragment up by its simple class name, so callers
     * of addFragmentToMap must use that name as the tag for back to remove it.
     */
    private Map<String, Fragment> mFragmentsMap;
    /**
     * Fragments in the order they were added; the last entry is the one a back press closes.
     */
    private List<Fragment> mLastAddedFragment;

    /**
     * Set when the compose or conversation fragment is created here; deleteEmails and
     * showDeleteEmail read the conversation one.
     */
    private WebMailNewMailFragment mNewMailFragment;
    private WebMailTwoWayMailFragment mWebMailTwoWayMailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with the app navigator's activity stack.
        getNavigator().addActivityToStack(this);
        // Starts the monitoring transaction named "WebMail Activity"; the close button and
        // back-press paths end it (or mark it failed) before the activity goes away.
        CrittercismManager.beginTransaction("WebMail Activity");
        setContentView(R.layout.web_mail_activity_layout);
        // Order matters: initViews creates the layout manager and finds the list, initClassObjects
        // attaches the scroll listener to them, and the listener setters need the found views.
        initViews();
        initClassObjects();
        setClickListeners();
        setBottomMenuClickListeners();
        // Defaults to false, so the compose screen opens only when a caller asked for it
        // explicitly.
        boolean showNewMailFragment = getIntent().getBooleanExtra(
                OPEN_MAIL_ON_START, false);
        if (showNewMailFragment) {
            openNewMailFragment();
        }
    }

    private void setClickListeners() {
        // Compose is offered only to sessions that have mail; otherwise the button is made
        // invisible, which keeps its layout space.
        if (UserSessionData.getInstance().getHasMail()) {
            wmNewMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNewMailFragment();
                }
            });
        } else {
            wmNewMail.setVisibility(View.INVISIBLE);
        }

        wmImgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // When the whole human-and-digital project is disabled, or its banker image
                    // range is below 100, the unread counts are refreshed from the server before
                    // closing; otherwise the activity closes at once.
                    if (!UserSessionData.getInstance()
                            .getStaticDataObject()
                            .getAndroidData()
                            .getKeys()
                            .getHumanAndDigital()
                            .isWholeProjectEnable()
                            || UserSessionData.getInstance().getStaticDataObject()
                                    .getAndroidData().getKeys()
                                    .getHumanAndDigital().getMyBankerImageRange() < 100) {
                        getInvocationApi().getWebmailInvocation()
                                .getUnreadEmailsQuantity(new DefaultRestCallback<JsonObject>(WebMailActivity.this, getErrorManager()) {
                                    @Override
                                    public void onPostSuccess(JsonObject json, Response response) {
                                        try {
                                            // toString gives the element's JSON text, for example
                                            // 3 for a number, or 3 wrapped in quotes for a string.
                                            // A missing key makes get return null, and the
                                            // resulting exception is only logged.
                                            String unreadMails = json.get("unreadEmailsQuentity").toString();
                                            UserSessionData.getInstance().setUnreadEmailsQuentity(unreadMails);
                                            String unreadBankerMails = json.get("unreadBankerEmailsQuentity").toString();
                                            UserSessionData.getInstance().setUnreadBankerEmailsQuentity(unreadBankerMails);
                                        } catch (Exception e) {
                                            try {
                                                LogUtils.e("ExpressLoginActivity", e.getMessage());
                                            } catch (Exception ignored) {
                                            }
                                        } finally {
                                            // Runs whether parsing succeeded or not, so the
                                            // transaction always ends and the activity always
                                            // finishes after a successful response.
                                            CrittercismManager.endTransaction("WebMail Activity");
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onPostFailure(BranotecException error) {

                                        // A failed request still ends the transaction and
                                        // finishes, so the user is never stuck on the screen.
                                        CrittercismManager.endTransaction("WebMail Activity");
                                        finish();

                                    }
                                });
                        
                    } else {
                        CrittercismManager.endTransaction("WebMail Activity");
                        finish();
                    }
                } catch (Exception e) {
                    // Any exception while reading the session's static data is logged, the
                    // transaction is marked failed and the activity still finishes.
                    CrittercismManager.logException(e);
                    CrittercismManager.failTransaction("WebMail Activity");
                    finish();
                }
            }
        });

    }

    private void setBottomMenuClickListeners() {

        wmDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In the folder whose serial number is "-2" a confirmation dialog comes first; in
                // every other folder the marked mails are deleted without asking.
                if (mMediator.getWorkingFolderSerialNumber().equals("-2")) {
                    showDeleteEmail();
                } else {
                    deleteEmails(mAdapter.getMarkedItems());
                }
            }
        });

        wmMoveToFolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no transfer folders an error alert is shown instead of an empty picker.
                final List<Folder> folders = mMediator
                        .getTranseferToFolders();
                if (folders.size() > 0) {
                    mFoldersDialog = new SelectableListDialog.Builder(
                            WebMailActivity.this)
                            .withHeader(
                                    getString(R.string.webmail_folder_dialog_header_text))
                            .withObjects(folders)
                            .setAction(new SelectableListDialog.OnDialogItemPicked() {

                                @Override
                                public void onItemPicked(Object object) {
                                    Folder folder = (Folder) object;
                                    // Picking the folder the user is already in shows a
                                    // same-folder alert and makes no server call.
                                    if (!mMediator
                                            .getWorkingFolderSerialNumber()
                                            .equals(folder
                                                    .getMailFolderSerialNumber())) {
                                        moveToFolder(folder
                                                .getMailFolderSerialNumber());
                                    } else {
                                        getErrorManager()
                                                .openAlertDialog(
                                                        WebMailActivity.this,
                                                        getString(R.string.webmail_move_mail_error_same_folder));
                                    }
                                }
                            }).build();
                    mFoldersDialog.show();
                } else {
                    getErrorManager()
                            .openAlertDialog(
                                    WebMailActivity.this,
                                    getString(R.string.webmail_error_no_folders));
                }
            }

        });

        wmCancelMark.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears all marks in the adapter.
                mAdapter.dropMarkedItems();
            }
        });
    }

    private void initViews() {

        wmImgClose = (ImageButton) findViewById(R.id.wmImgClose);
        // The close button's accessibility label comes from the session's accessibility strings,
        // so static data must be loaded before this screen opens.
        wmImgClose
                .setContentDescription(UserSessionData.getInstance()
                        .getStaticDataObject().getAccessibilityData()
                        .getAccessibilityStrings().getClose());
        wmNewMail = (ImageButton) findViewById(R.id.wmNewMail);
        wmMailsList = (RecyclerView) findViewById(R.id.wmMailsList);
        wmMailsActionsLayout = (LinearLayout) findViewById(R.id.wmMailsActions);

        wmDelete = (RelativeLayout) findViewById(R.id.wmDelete);
        wmMoveToFolder = (RelativeLayout) findViewById(R.id.wmMoveToFolder);
        wmCancelMark = (RelativeLayout) findViewById(R.id.wmCancelMark);
        wmIndicate = (RelativeLayout) findViewById(R.id.wmRelativeLayoutMessage);
        wmIndicateMessage = (TextView) findViewById(R.id.wmTxtMessage);
        vmIndicateShadow = (RelativeLayout) findViewById(R.id.wmImgIndicateShadow);
        // Vertical manager shared by the list and the endless scroll listener, which needs it to
        // tell when the end is near.
        wmMailsLayoutManager = new LinearLayoutManager(this);
        wmMailsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        wmMailsList.setLayoutManager(wmMailsLayoutManager);

        // find better way to test appID
        if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
            // Only for the build whose application id matches the string above, both the main
            // layout and the title bar are given a white background.
            findViewById(R.id.wmMainLayout).setBackgroundColor(
                    Color.parseColor("#FFFFFF"));
            findViewById(R.id.wmRelativeLayoutTitle).setBackgroundColor(
                    Color.parseColor("#FFFFFF"));
        }
        // Runs after the banner views have been found, since it may make them visible.
        checkIfCalledFromLogin();

    }

    private void checkIfCalledFromLogin() {
        // One-shot flag: the login banner and its shadow are shown once and the flag is cleared,
        // so later openings of the screen do not show it again.
        if (UserSessionData.getInstance().isMailIndicateCallFromLogin()) {
            wmIndicate.setVisibility(View.VISIBLE);
            vmIndicateShadow.setVisibility(View.VISIBLE);
            UserSessionData.getInstance().setMailIndicateCallFromLogin(false);

            String message = UserSessionData.getInstance().getStaticDataObject()
                    .getMutualData().getLoginIndication()
                    .getWebMailIndication().getMessage();
            // The message is passed through applyBoldTags before display, and its text comes from
            // the session's static data.
            wmIndicateMessage.setText(StringUtils.applyBoldTags(message));
        }
    }

    private void initClassObjects() {
        mFragmentsMap = new HashMap<String, Fragment>();
        mLastAddedFragment = new ArrayList<Fragment>();
        // Each time the scroll listener reports a new page, the next batch is requested through
        // the mediator.
        mEndlessScrollListener = new EndlessRecyclerOnScrollListener(
                wmMailsLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                loadMoreMails();
            }
        };

        wmMailsList.addOnScrollListener(mEndlessScrollListener);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // A new mediator is built on every resume, with this activity passed twice as a callback,
        // and the scroll listener is then reset on the list.
        mMediator = new MailsDataMediator(
                getInvocationApi().getWebmailInvocation(), this, this,
                getErrorManager());
        mMediator.resetScrollerListener(getRecyclerView(),
                getEndlessScrollListenerEvent());

    }

    public MailsDataMediator getMediator() {
        return mMediator;
    }

    /**
     * Adds a newly created fragment to be managed by the activity.
     *
     * @param tag
     *            The fragment's tag.
     * @param fragment
     *            the fragment to add.
     */
    public void addFragmentToMap(String tag, Fragment fragment) {
        // Adding the same tag twice replaces the map entry, but the add-order list keeps both
        // entries.
        mFragmentsMap.put(tag, fragment);
        mLastAddedFragment.add(fragment);
    }

    /**
     * Removes a fragment currently managed by the activity.
     *
     * @param tag
     *            the fragment's tag to remove.
     **/
    public void removeFragmentFromView(String tag) {
        // Null check covers calls made before the first onResume has created the mediator.
        if (mMediator != null) {
            mMediator.resetScrollerListener(getRecyclerView(),
                    getEndlessScrollListenerEvent());
        }

        // An unknown tag gives a null fragment here, which the removal transaction below does not
        // accept.
        Fragment fragment = mFragmentsMap.get(tag);
        mLastAddedFragment.remove(fragment);
        getSupportFragmentManager().beginTransaction().remove(fragment)
                .commit();
        mFragmentsMap.remove(tag);
        // The mail list is refreshed after the overlay closes, so changes made inside it appear in
        // the list.
        mMediator.refresh();
    }

    @Override
    public void onBackPressed() {
        if (mMediator != null) {
            mMediator.resetScrollerListener(getRecyclerView(),
                    getEndlessScrollListenerEvent());
        }

        // While any overlay fragment is tracked, back closes only the newest one and the activity
        // stays open.
        if (!mLastAddedFragment.isEmpty()) {
            int index = mLastAddedFragment.size() - 1;
            if (index >= 0) {
                Fragment fragment = mLastAddedFragment.get(index);
                // The tag is derived from the fragment's class, matching the tag convention noted
                // on mFragmentsMap.
                String tag = fragment.getClass().getSimpleName();
                try {
                    // Failures from the removal and from hiding the keyboard, for example when
                    // getCurrentFocus returns null, are caught and ignored so back never crashes
                    // here.
                    removeFragmentFromView(tag);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), 0);
                } catch (Exception e) {
                }
            }

        } else if (UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null
                && (!UserSessionData.getInstance()
                .getStaticDataObject()
                .getAndroidData()
                .getKeys()
                .getHumanAndDigital()
                .isWholeProjectEnable() || UserSessionData.getInstance()
                .getStaticDataObject().getAndroidData().getKeys()
                .getHumanAndDigital().getMyBankerImageRange() < 100)) {
            // The loading dialog stays up until the unread-count request completes either way.
            showDialog();
            getInvocationApi().getWebmailInvocation()
                    .getUnreadEmailsQuantity(new DefaultRestCallback<JsonObject>(WebMailActivity.this, getErrorManager()) {
                        @Override
                        public void onPostSuccess(JsonObject json, Response response) {
                            try {
                                String unreadMails = json.get("unreadEmailsQuentity").toString();
                                UserSessionData.getInstance().setUnreadEmailsQuentity(unreadMails);
                                String unreadBankerMails = json.get("unreadBankerEmailsQuentity").toString();
                                UserSessionData.getInstance().setUnreadBankerEmailsQuentity(unreadBankerMails);
                            } catch (Exception e) {
                                try {
                                    LogUtils.e("ExpressLoginActivity", e.getMessage());
                                } catch (Exception ignored) {
                                }
                            } finally {
                                dismissDialog();
                                CrittercismManager.endTransaction("WebMail Activity");
                                // The qualified super call is needed inside the callback to reach
                                // the superclass's back handling; calling onBackPressed here would
                                // re-enter this override.
                                WebMailActivity.super.onBackPressed();
                            }
                        }

                        @Override
                        public void onPostFailure(BranotecException error) {
                            dismissDialog();
                            CrittercismManager.endTransaction("WebMail Activity");
                            WebMailActivity.super.onBackPressed();
                        }
                    });

        } else {
            // With no overlay and no refresh needed, the transaction ends and the default back
            // behaviour runs at once.
            CrittercismManager.endTransaction("WebMail Activity");
            super.onBackPressed();
        }
    }

    private void moveToFolder(String folderSerialnumber) {
        // Moves every marked mail into the chosen folder in one request.
        showDialog();
        getInvocationApi()
                .getWebmailInvocation()
                .moveEmail(
                        new MoveEmailList(folderSerialnumber, mAdapter
                                .getMarkedItems()),
                        new DefaultRestCallback<Void>(WebMailActivity.this,
                                getErrorManager()) {

                            @Override
                            public void onPostSuccess(Void aVoid,
                                                      Response response) {
                                dismissDialog();
                                // The marked mails are removed from the local list before the
                                // server list is refreshed, so they disappear immediately.
                                mAdapter.deleteMarkedItems();
                                wmMailsList.invalidate();
                                // A full data-set notification is sent only when the list became
                                // empty.
                                if (mAdapter.getItemCount() == 0)
                                    mAdapter.notifyDataSetChanged();
                                mMediator.refresh();
                            }

                            @Override
                            public void onPostFailure(
                                    BranotecException error) {
                                // An error in the SERVER_NULL_ERROR group is handled as a success,
                                // so the marked mails are removed as if the move had worked; any
                                // other error only closes the loading dialog.
                                if (ExceptionGroups.SERVER_NULL_ERROR
                                        .equals(error.getGroup())) {
                                    onPostSuccess(null, null);
                                } else {
                                    dismissDialog();
                                }
                            }

                        });

    }

    /**
     * Takes an explicit list so the confirmation path can delete the single mail open in the
     * conversation fragment.
     */
    private void deleteEmails(List<Mail> markedItems) {
        showDialog();
        getInvocationApi().getWebmailInvocation().deleteEmails(
                new DeleteEmailList(markedItems),
                new DefaultRestCallback<Void>(WebMailActivity.this,
                        getErrorManager()) {

                    @Override
                    public void onPostSuccess(Void aVoid, Response response) {
                        dismissDialog();
                        mAdapter.deleteMarkedItems();
                        wmMailsList.invalidate();
                        mMediator.refresh();
                        // If the deleted mail's conversation is on screen, it is closed as well;
                        // this also resets the scroll listener and refreshes again.
                        if (mWebMailTwoWayMailFragment != null
                                && mWebMailTwoWayMailFragment.isVisible()) {
                            removeFragmentFromView(WebMailTwoWayMailFragment.class
                                    .getSimpleName());
                        }
                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        // Same rule as in moveToFolder: a SERVER_NULL_ERROR counts as a successful
                        // delete.
                        if (ExceptionGroups.SERVER_NULL_ERROR.equals(error
                                .getGroup())) {
                            onPostSuccess(null, null);
                        } else {
                            dismissDialog();
                        }
                    }
                });
    }

    /**
     * Returns every folder except the current one; when the current serial number is "-1", folders
     * "0" and "-2" are dropped too. For example, current "-1" with folders "0", "-1", "-2" and "5"
     * gives only "5".
     */
    private List<Folder> getRelevantFolders(String currentFolderSeralNumber,
                                            List<Folder> allFolders) {
        boolean isSent = currentFolderSeralNumber.equals("-1");
        List<Folder> newSet = new ArrayList<Folder>();
        for (Folder folder : allFolders) {
            if (!folder.getMailFolderSerialNumber().equals(
                    currentFolderSeralNumber)) {
                if (isSent
                        && (folder.getMailFolderSerialNumber().equals("0") || folder
                        .getMailFolderSerialNumber().equals("-2"))) {
                    continue;
                }
                newSet.add(folder);
            }
        }
        return newSet;
    }

    public void loadMoreMails() {
        // Delegates paging to the mediator, passing the list and the listener it resets.
        mMediator.loadMore(wmMailsList, mEndlessScrollListener);
    }

    private void openNewMailFragment() {
        // The compose screen needs pre-send data from the server, so the fragment is created only
        // in the success callback; a null body shows nothing.
        showDialog();
        getInvocationApi().getWebmailInvocation().preSendMail(
                new DefaultRestCallback<PreMailSend>(this, getErrorManager()) {

                    @Override
                    public void onPostSuccess(PreMailSend preMailSend,
                                              Response response) {
                        dismissDialog();

                        if (preMailSend != null) {
                            mNewMailFragment = WebMailNewMailFragment
                                    .newInstance(preMailSend);
                            // The compose fragment is added over the main layout with the
                            // full-screen animation style.
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.wmMainLayout, mNewMailFragment)
                                    .setTransitionStyle(
                                            R.style.full_screen_dialog_with_animation)
                                    .commit();
                        }

                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        dismissDialog();
                    }
                });

    }

    // MailsListAdapterInterface <--> Adapter Interactions:

    @Override
    public void onItemChecked() {
        // Marking an item swaps the compose button for the delete, move and cancel bar.
        wmNewMail.setVisibility(View.GONE);
        wmMailsActionsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemPicked(int position) {
        showDialog();

        // Today's date in yyyyMMdd form, an eight-digit year-month-day string, is sent as the
        // validity date of a PDF request.
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String validityDate = simpleDateFormat.format(now).toString();

        final Mail email = this.mAdapter.getMailItem(position);
        // Document ids that do not contain "pdf" open as a two-way conversation; the rest are
        // downloaded as a PDF file.
        if (!email.getOriginalSystemDocumentId().contains("pdf")) {
            getInvocationApi()
                    .getWebmailInvocation()
                    .getTwoWayMail(
                            email.getMailFolderSerialNumber(),
                            email.getOriginalSystemDocumentId(),
                            new DefaultRestCallback<IncomingMailList>(
                                    WebMailActivity.this, getErrorManager()) {

                                @Override
                                public void onPostSuccess(
                                        IncomingMailList incomingMails,
                                        Response response) {

                                    dismissDialog();

                                    if (incomingMails != null) {
                                        // The conversation fragment receives the working folder
                                        // serial number, the picked mail and the fetched messages;
                                        // a null response opens nothing.
                                        mWebMailTwoWayMailFragment = WebMailTwoWayMailFragment
                                                .newInstance(
                                                        mMediator
                                                                .getWorkingFolderSerialNumber(),
                                                        email, incomingMails);

                                        getSupportFragmentManager()
                                                .beginTransaction()
                                                .add(R.id.wmMainLayout,
                                                        mWebMailTwoWayMailFragment)
                                                .setTransitionStyle(
                                                        R.style.full_screen_dialog_with_animation)
                                                .commit();
                                    }

                                }

                                @Override
                                public void onPostFailure(
                                        BranotecException error) {
                                    dismissDialog();
                                }

                            });
        } else {
            // The account key joins bank, branch and account with hyphens; for example bank 12,
            // branch 345 and account 678 give "12-345-678".
            getInvocationApi()
                    .getWebmailInvocation()
                    .getMail(
                            String.valueOf(email.getEntityId()),
                            email.getBankNumber() + "-"
                                    + email.getBranchNumber() + "-"
                                    + email.getAccountNumber(),
                            email.getMailFolderSerialNumber(),
                            validityDate, new retrofit.Callback<Void>() {

                                @Override
                                public void success(Void aVoid, Response response) {

                                    try {
                                        // A body that is not a TypedByteArray throws here, and the
                                        // exception is caught and logged as a decode failure.
                                        TypedByteArray body = (TypedByteArray) response
                                                .getBody();
                                        byte[] pdfBytes = body.getBytes();
                                        // The bytes are stored before writing, so that if
                                        // convertPDF has to ask for permission, the grant can
                                        // retry with them.
                                        pdfHolder = new PdfHolder(pdfBytes);
                                        convertPDF(pdfBytes);
                                        // Marks the mail as read on the server; both callbacks are
                                        // empty, so the outcome does not affect the screen.
                                        getInvocationApi().getWebmailInvocation().sendReadEmail(new ReadEmailList(email),
                                        		new DefaultRestCallback<Void>(WebMailActivity.this, getErrorManager()){
												@Override
												public void onPostSuccess(Void aVoid, Response response) {												
												}
												@Override
												public void onPostFailure(BranotecException error) {
												}
                                        		});
                                    } catch (Exception e) {
                                        Log.e(WebMailActivity.class.getName(),
                                                "failed to decode pdf");
                                    } finally {
                                        // Always closes the loading dialog, which also rebinds the
                                        // adapter, whether the PDF was handled or not.
                                        dismissDialog();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    errorManager.openAlertDialog(WebMailActivity.this,
                                            error.getMessage());
                                    dismissDialog();
                                }
                            });
        }
        // Runs right after the request is issued, before any response arrives.
        if (mMediator != null) {
            mMediator.resetScrollerListener(getRecyclerView(),
                    getEndlessScrollListenerEvent());
        }
    }

    @Override
    public void dismissActionMenu() {
        // Restores the compose button only for sessions that have mail, mirroring
        // setClickListeners.
        if (UserSessionData.getInstance().getHasMail())
            wmNewMail.setVisibility(View.VISIBLE);
        wmMailsActionsLayout.setVisibility(View.GONE);
    }

    /**
     * Show the 'now fetching data' dialog
     */
    public void showDialog() {
        // The dialog is created once and then reused by every request in this activity.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this,
                    R.style.full_screen_dialog);
        }

        if (!mLoadingDialog.isShowing()) {
            // Showing is posted to the UI thread, so this can be called from any thread; a show
            // failure is only logged.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        mLoadingDialog.show();
                    } catch (Exception e) {
                        logE(e);
                    }
                }

            });
        }

    }

    /**
     * Dismiss the 'now fetching data' dialog
     */
    public void dismissDialog() {
        try {
            // Null and isShowing checks make it harmless to call when no dialog was ever shown.
            if (mLoadingDialog != null) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }

            // Every dismissal also rebinds the list to the mediator's current adapter; if the
            // mediator is still null, the exception is logged and the list is left unchanged.
            mAdapter = (MailsListAdapter) mMediator.getAdapter();
            wmMailsList.setAdapter(mAdapter);
        } catch (Exception e) {
            logE(e);

        }
    }

    private String getDeleteMessageErrorText() {
        String errorText = "";
        try {
            // Zero or one marked mail picks the singular text, two or more the plural; if reading
            // the marks fails, an empty message is returned.
            if (this.mAdapter.getMarkedItems().size() <= 1) {
                errorText = getString(R.string.webmail_sure_you_want_to_delete_single);

            } else {
                errorText = getString(R.string.webmail_sure_you_want_to_delete_multi);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorText;
    }

    public void showDeleteEmail() {
        final String logOutAlertString = getDeleteMessageErrorText();
        final AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);

        builderDialog.setMessage(logOutAlertString);
        builderDialog.setCancelable(false);
        builderDialog.setPositiveButton(getResources().getString(R.string.webmail_yes),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {

                        // No marked mails means the delete came from an open conversation, so the
                        // mail of the conversation fragment is deleted; this path needs that
                        // fragment to have been created.
                        if (mAdapter.getMarkedItems().size() == 0) {
                            List<Mail> DeleteEmailList = new ArrayList<Mail>();
                            DeleteEmailList.add(mWebMailTwoWayMailFragment.getmEmail());
                            deleteEmails(DeleteEmailList);
                        } else {
                            deleteEmails(mAdapter.getMarkedItems());
                        }

                    }
                });

        builderDialog.setNegativeButton(getResources().getString(R.string.webmail_no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int arg1) {
                        // Declining clears every mark as well as closing the dialog.
                        mAdapter.dropMarkedItems();
                        dialog.dismiss();
                    }
                });
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // show creates and displays the dialog, after which its message view is found
                    // and centered.
                    AlertDialog alert = builderDialog.show();
                    alert.setCanceledOnTouchOutside(false);
                    TextView messageText = (TextView) alert
                            .findViewById(android.R.id.message);
                    if (messageText != null) {
                        messageText
                                .setGravity(android.view.Gravity.CENTER);
                    }
                    alert.show();
                }
            });
        } catch (OutOfMemoryError e) {
            // Running out of memory while showing the dialog only sets the session's
            // general-exception flag.
            LogUtils.e(TAG, "OutOfMemoryError", e);
            getUserSessionData().setShowGeneralException(true);
        }

    }

    private void convertPDF(byte[] pdfAsBytes) {

        // The file lives in a documents folder under the app cache and is always named
        // lastMail.pdf.
        final String PATH_WITHOUT_FILES = getCacheDir() + "/documents";
        final String PATH_WITH_FILES = PATH_WITHOUT_FILES + "/lastMail.pdf";

        // Below Android M permissions are granted at install time, so the write goes ahead; from M
        // on the runtime permission is checked.
        int permission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (permission == PackageManager.PERMISSION_GRANTED) {
            // Write the PDF to the app's cache
            File dwldsPath = new File(PATH_WITH_FILES);
            File pathFile = new File(PATH_WITHOUT_FILES);
            FileOutputStream os = null;

            try {
                // Creates the documents folder if needed; its result is not checked, since a
                // failed folder shows up as an IOException on open.
                pathFile.mkdirs();
                // Append is false, so each PDF overwrites the previous one.
                os = new FileOutputStream(dwldsPath, false);
                os.write(pdfAsBytes);
                os.flush();
            } catch (IOException e) {
                // The viewer is not opened on a file that was not written.
                e.printStackTrace();
                return;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            // Open the saved file in a PDF viewer

            File file = new File(PATH_WITH_FILES);

            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            // FileProvider gives the viewer a content URI; the authority string must match a
            // provider declared in the manifest, or getUriForFile throws.
            intent.setDataAndType(FileProvider.getUriForFile(this,
                    "com.renletix.hapoalim.features.common.dialogs.fileprovider", file), "application/pdf");
            // The read-grant flag lets the viewer open the content URI, and NO_HISTORY keeps the
            // viewer out of the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When no app can view PDFs, the user is offered a store search for a reader.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(
                        getResources().getString(R.string.download_pdf_string)) //
                        .setCancelable(true).setPositiveButton(getString(R.string.yes_bank),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int arg1) {

                                Uri uri = Uri
                                        .parse("http://play.google.com/store/search?q=Acrobat Reader&c=apps");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                startActivity(intent);

                            }
                        }).setNegativeButton(getString(R.string.no_bank),
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int arg1) {

                                dialog.cancel();

                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } else {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // The write is retried only from onRequestPermissionsResult, using pdfHolder.
                requestPermissions(new
                                String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_STORAGE_READ_EXTERNAL);
            }

        }

    }

    @Override
    public void onBankaiCheckBoxPressed(boolean checked) {
        if (!checked) {
            // Unchecked selects WITH_BANKER and checked selects ONLY_BANKER; the list is then
            // rebound to the adapter the mediator returns.
            mMediator.selectWithWithoutBankerMail(BankerMail.WITH_BANKER);
        } else {
            mMediator.selectWithWithoutBankerMail(BankerMail.ONLY_BANKER);
        }

        mAdapter = (MailsListAdapter) mMediator.getAdapter();
        wmMailsList.setAdapter(mAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_STORAGE_READ_EXTERNAL:
                // An empty result array, as when the request is interrupted, counts as denied and
                // opens the app's storage permission explanation.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // pdfHolder is null when the screen was created again while the request was shown.
                    if (pdfHolder != null) {
                        convertPDF(pdfHolder.getByteArray());
                    }
                } else {
                    PermissionsUtils.openBnhpPermissionRequest(this, PermissionsUtils.PermissionType.STORAGE, null);
                }
                break;
        }
        // The superclass still receives every result, including request codes this switch does not
        // handle.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Used with getEndlessScrollListenerEvent each time the mediator's scroll listener is reset.
     */
    public RecyclerView getRecyclerView() {
        return wmMailsList;
    }

    public EndlessRecyclerOnScrollListener getEndlessScrollListenerEvent() {
        return mEndlessScrollListener;
    }
}
