/*
 * Shows one mail thread as a list of its messages and offers reply, delete and move-to-folder
 * actions for it. newInstance packs the folder serial number, the selected Mail and its
 * IncomingMailList into the arguments bundle, and onCreateViewInit reads them back. It then marks
 * the mail as read on the server, builds the list with a subject header and a footer, and wires
 * the buttons. The host must be a WebMailActivity: its progress dialog is shown before each server
 * call and dismissed in the callbacks, and a successful delete or move removes this fragment
 * through the activity under TAG.
 */
package com.valvinia.commonbankappservices.webmail;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.webmail.adapters.TwoWayMailAdapter;
import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.webmail.DeleteEmailList;
import com.valvinia.mobile.bl.entities.webmail.Folder;
import com.valvinia.mobile.bl.entities.webmail.IncomingMail;
import com.valvinia.mobile.bl.entities.webmail.IncomingMailList;
import com.valvinia.mobile.bl.entities.webmail.Mail;
import com.valvinia.mobile.bl.entities.webmail.MoveEmailList;
import com.valvinia.mobile.bl.entities.webmail.PreResponse;
import com.valvinia.mobile.bl.entities.webmail.ReadEmailList;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.ui.BranotecFragment;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.dialogs.SelectableListDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

public class WebMailTwoWayMailFragment extends BranotecFragment {

    /**
     * Key under which the fragment registers itself in the activity's fragment map, and by which
     * the activity later removes it after back, delete or move.
     */
    public static final String TAG = WebMailTwoWayMailFragment.class.getSimpleName();

    /**
     * Argument bundle keys; newInstance writes them and onCreateViewInit reads them, so both sides
     * must use the same constants.
     */
    private static final String DATA_KEY_EMAIL = "data_key_email";
    private static final String DATA_KEY_MAILS_LIST = "data_key_mails_list";
    private static final String DATA_KEY_FOLDER_SERIAL_NUMBER = "data_key_folder_serial_number";
    private ImageButton wmImgBack;
    private ListView wmMailsList;
    private RelativeLayout wmReplay;
    private RelativeLayout wmDelete;
    private RelativeLayout wmMoveToFolder;
    private WebMailActivity mActivity;
    private TwoWayMailAdapter mAdapter;
    /**
     * Filled from the arguments in onCreateViewInit, so getmEmail returns null until the view has
     * been created.
     */
    private Mail mEmail;
    private IncomingMailList mIncomingMailList;
    private String mFolderSerialNumber;
    private WebMailRespondFragment mRespondMailFragment;
    /**
     * Stays null when the mediator lists no transfer folders; the move button checks this to
     * choose between showing the picker and an error alert.
     */
    private SelectableListDialog mFoldersDialog;

    /**
     * Use this factory rather than the constructor so the data travels in the arguments bundle;
     * Mail and IncomingMailList are stored as Parcelables and read back in onCreateViewInit.
     */
    public static WebMailTwoWayMailFragment newInstance(String folderSN, Mail email, IncomingMailList incomingMailList) {
        Bundle args = new Bundle();
        WebMailTwoWayMailFragment fragment = new WebMailTwoWayMailFragment ();
        args.putParcelable(DATA_KEY_EMAIL, email);
        args.putParcelable(DATA_KEY_MAILS_LIST, incomingMailList);
        args.putString(DATA_KEY_FOLDER_SERIAL_NUMBER, folderSN);
        fragment.setArguments(args);
        return fragment;
    }

    public Mail getmEmail() {
        return mEmail;
    }

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web_mail_fragment_two_way_mail_layout, container, false);
        // For one specific application id, both the main layout and the title bar are painted
        // white; other builds keep the layout's own colours.
        if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
            view.findViewById(R.id.wmMainLayout).setBackgroundColor(Color.parseColor("#FFFFFF"));
            view.findViewById(R.id.wmRelativeLayoutTitle).setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        mEmail = getArguments().getParcelable(DATA_KEY_EMAIL);
        mIncomingMailList = getArguments().getParcelable(DATA_KEY_MAILS_LIST);
        mFolderSerialNumber = getArguments().getString(DATA_KEY_FOLDER_SERIAL_NUMBER);
        // The cast makes WebMailActivity a hard requirement for the host; registering under TAG
        // lets removeFragmentFromView(TAG) find this instance later.
        mActivity = (WebMailActivity) getActivity();
        mActivity.addFragmentToMap(TAG, this);

        // Opening the thread reports it as read to the server; the progress dialog is dismissed on
        // both success and failure, and a failure does not stop the screen from being built.
        mActivity.showDialog();
        mActivity.getInvocationApi().getWebmailInvocation().sendReadEmail(new ReadEmailList(mEmail), new DefaultRestCallback<Void>(mActivity, getErrorManager()) {

            @Override
            public void onPostSuccess(Void o, Response response) {
                mActivity.dismissDialog();
            }

            @Override
            public void onPostFailure(BranotecException error) {
                mActivity.dismissDialog();
            }
        });

        wmImgBack = (ImageButton) view.findViewById(R.id.wmImgBack);
        LinearLayout relativeLayout = (LinearLayout) view.findViewById(R.id.wmMailsListContainer);
        wmMailsList = (ListView) relativeLayout.findViewById(R.id.wmEmailsList);
        wmReplay = (RelativeLayout) view.findViewById(R.id.wmReplay);
        wmDelete = (RelativeLayout) view.findViewById(R.id.wmDelete);
        wmMoveToFolder = (RelativeLayout) view.findViewById(R.id.wmMoveToFolder);

        // The adapter gets its own list holding the thread's mails, so adding or removing its rows
        // does not change the list held by mIncomingMailList.
        List<IncomingMail> data = new ArrayList<>();
        data.addAll(mIncomingMailList.getMails());
        mAdapter = new TwoWayMailAdapter(getActivity(), R.layout.web_mail_two_way_mail_clickable_row_item, data, mIncomingMailList);
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.web_mail_two_way_mail_header_item, wmMailsList, false);
        // When the chain counter is above one, the count is appended to the subject, e.g. subject
        // "Loan" with counter 3 shows "Loan (3)"; otherwise the bare subject is shown.
        int mails = mEmail.getEmailsInChainCounter();
        if(mails > 1){
            String text = mEmail.getEmailSubject() + " (" + mails + ")";
            ((FontableTextView) header.findViewById(R.id.wmEmailSubject)).setText(text);
        }else {
            ((FontableTextView) header.findViewById(R.id.wmEmailSubject)).setText(mEmail.getEmailSubject());
        }
        // Header and footer are added as non-selectable views before setAdapter; the header takes
        // list position 0, which is why the item click handler below subtracts one.
        wmMailsList.addHeaderView(header, null, false);
        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.web_mail_two_way_mail_footer_item, wmMailsList, false);
        wmMailsList.addFooterView(footer, null, false);
        wmMailsList.setAdapter(mAdapter);

        // The folder picker is built only when there is at least one transfer folder at the time
        // the view is created.
        List<Folder> folders = mActivity.getMediator().getTranseferToFolders();
        if(folders.size() > 0){
            mFoldersDialog = new SelectableListDialog.Builder(mActivity)
                    .withHeader(getString(R.string.webmail_folder_dialog_header_text))
                    .withObjects(folders)
                    .setAction(new SelectableListDialog.OnDialogItemPicked() {
                        @Override
                        public void onItemPicked(Object object) {
                            mActivity.showDialog();
                            Folder folder = (Folder) object;
                            // Moving to the folder currently being viewed is refused locally with
                            // an alert, and no server call is made.
                            if(!mActivity.getMediator().getWorkingFolderSerialNumber().equals(folder.getMailFolderSerialNumber())) {
                                getInvocationApi().getWebmailInvocation().moveEmail(new MoveEmailList(folder.getMailFolderSerialNumber(), mEmail.getEntityId()), new DefaultRestCallback<Void>(mActivity, getErrorManager()) {
                                    @Override
                                    public void onPostSuccess(Void aVoid, Response response) {
                                        mActivity.dismissDialog();
                                        mActivity.removeFragmentFromView(TAG);
                                    }

                                    @Override
                                    public void onPostFailure(BranotecException error) {
                                        // A SERVER_NULL_ERROR group is handled as a successful
                                        // move, so the fragment closes just as in onPostSuccess;
                                        // any other error only dismisses the progress dialog.
                                        if (ExceptionGroups.SERVER_NULL_ERROR.equals(error.getGroup())) {
                                            onPostSuccess(null, null);
                                        } else {
                                            mActivity.dismissDialog();
                                        }
                                    }
                                });
                            } else {
                                mActivity.dismissDialog();
                                getErrorManager().openAlertDialog(mActivity, getString(R.string.webmail_move_mail_error_same_folder));
                            }
                        }
                    })
                    .build();
        }

        // Whenever the picker is dismissed, the activity's progress dialog is dismissed as well.
        if (mFoldersDialog != null) {
            mFoldersDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mActivity.dismissDialog();
                }
            });
        }

        // Tap-to-toggle of message content is enabled only for threads with more than one message;
        // because the header shifts positions by one, tapping the first message row (position 1)
        // toggles adapter index 0.
        if(mIncomingMailList.getMails().size() > 1) {
            wmMailsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mAdapter.setMailContentVisibility(position - 1);
                    mAdapter.notifyDataSetChanged();
                    wmMailsList.invalidate();
                }
            });
        }

        wmImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mActivity.removeFragmentFromView(TAG);
            }
        });

        wmReplay.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                mActivity.showDialog();
                // preSendResponse must succeed before the reply screen opens; a null PreResponse
                // leaves the user on this screen with only the progress dialog closed.
                mActivity.getInvocationApi().getWebmailInvocation().preSendResponse(mEmail.getEntityId(), mEmail.getOriginalSystemDocumentId(), mFolderSerialNumber, new DefaultRestCallback<PreResponse>(mActivity, getErrorManager()) {
                    @Override
                    public void onPostSuccess(PreResponse preResponse, Response response) {
                        mActivity.dismissDialog();
                        if (preResponse != null) {
                            // The respond fragment receives the PreResponse, the thread's insarea
                            // value, the current mail and the adapter's last mail data, and is
                            // added over wmMainLayout rather than replacing this fragment.
                            mRespondMailFragment = WebMailRespondFragment.newInstance(preResponse, mIncomingMailList.getInsarea(), mEmail, mAdapter.getLastMailData());
                            mActivity.getSupportFragmentManager().beginTransaction().add(R.id.wmMainLayout, mRespondMailFragment).setTransitionStyle(R.style.full_screen_dialog_with_animation).commit();
                        }
                    }

                    @Override
                    public void onPostFailure(BranotecException error) {
                        mActivity.dismissDialog();
                    }
                });
            }
        });

        wmDelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // When the working folder serial number is "-2", deletion is handed to the
                // activity's showDeleteEmail; otherwise the mail is deleted directly through the
                // server.
                if(mActivity.getMediator().getWorkingFolderSerialNumber().equals("-2")){
                    mActivity.showDeleteEmail();
                } else {
                    mActivity.showDialog();
                    mActivity.getInvocationApi().getWebmailInvocation().deleteEmails(new DeleteEmailList(mEmail.getEntityId()), new DefaultRestCallback<Void>(mActivity, getErrorManager()) {

                        @Override
                        public void onPostSuccess(Void aVoid, Response response) {
                            mActivity.dismissDialog();
                            mActivity.removeFragmentFromView(TAG);
                        }

                        @Override
                        public void onPostFailure(BranotecException error) {
                            // As with moving, SERVER_NULL_ERROR counts as a successful delete and
                            // closes the fragment; other errors only close the progress dialog.
                            if(ExceptionGroups.SERVER_NULL_ERROR.equals(error.getGroup())){
                                onPostSuccess(null, null);
                            } else {
                                mActivity.dismissDialog();
                            }
                        }
                    });
                }
            }
        });

        wmMoveToFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mFoldersDialog is null when no transfer folders were available at view creation,
                // so the user gets an error alert instead of the picker.
                if(mFoldersDialog != null){
                    mFoldersDialog.show();
                } else {
                    getErrorManager().openAlertDialog(mActivity, getString(R.string.webmail_error_no_folders));
                }
            }
        });

        // Resets the scroll listener on the activity's recycler view through the mediator; the
        // null checks skip this when the activity or mediator is absent.
        if(mActivity != null && mActivity.getMediator() != null){
            mActivity.getMediator().resetScrollerListener(mActivity.getRecyclerView(), mActivity.getEndlessScrollListenerEvent());
        }

        return view;
    }
}
