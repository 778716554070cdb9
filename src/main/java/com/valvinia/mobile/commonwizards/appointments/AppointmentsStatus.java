/*
 * Activity that shows the user's appointment queue status, one row per queued case, and can send
 * the user on to AppointmentsActivity. On create it stores a preference flag and ends at once if
 * the session is after login but no longer logged in. Otherwise it fetches the status through one
 * of two request paths, picked by a session flag read once per instance. Each fetch shows a
 * full-screen loading dialog, drops cached queue-list entries, and in its callback either sets the
 * layout and fills the rows, or finishes and opens AppointmentsActivity when there is no queue.
 * The layout is set only after data arrives, so the view fields stay null until the first
 * successful response. The loadingDialog field is shared by both fetch paths and onPause.
 */
package com.valvinia.mobile.commonwizards.appointments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.appointments.GetCustomerCaseListData;
import com.valvinia.mobile.bl.entities.appointments.QueueListDataItem;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.customfonts.AutoResizeTextView;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.valvinia.mobile.ui.wizard.LoadingDialog;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.QueueCaseItem;
import com.branotec.entities.transaction.QueueCaseListSummary;

import retrofit.client.Response;

public class AppointmentsStatus extends BranotecActivity {
    public static String TRUE = "true";
    /**
     * Read from the session keys when the activity instance is constructed, so a later change to
     * that key does not switch the path for this instance; true selects the REST request, false
     * the proxy request.
     */
    private boolean isNew = UserSessionData.getInstance().getAndroidData().getKeys().isRestAppointnemtsKey();


    /**
     * Replaced on every load, and the previous dialog is dismissed first. It is also dismissed in
     * onPause.
     */
    private LoadingDialog loadingDialog;
    /**
     * These view fields are assigned only in initAppointmentsStatus(), which runs after a
     * successful response, so they are null until then.
     */
    private RelativeLayout refreshRL;
    private LinearLayout apStatusLl;
    private ImageView imgApsClose;
    private FontableButton aps_btnNext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNavigator().addActivityToStack(this);
        // Written before the session check below, so the flag is stored even when the activity
        // finishes at once.
        savePreferences("hasLoadAppointments", true);
        // Guard for a session that was logged in and is no longer; the method returns before any
        // request is made.
        if (getUserSessionData().isAfterLogin() && !getUserSessionData().isLoggedIn()) {
            LogUtils.v(TAG, "AppointmentsStatus onCreate - finish");
            super.finish();
            finish();
            return;
        }

        // Only the loading dialog is visible at this point, because no content view has been set
        // yet.
        loadAppointmentsStatus();
    }


    private void initAppointmentsStatus() {
        // Runs on every successful load, including refreshes, so a new view tree is created and
        // the listeners below are bound again to the new views.
        setContentView(R.layout.appointments_status);

        imgApsClose = (ImageView) findViewById(R.id.imgApsClose);
        imgApsClose.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        refreshRL = (RelativeLayout) findViewById(R.id.refreshRL);
        apStatusLl = (LinearLayout) findViewById(R.id.apStatusLl);
        aps_btnNext = (FontableButton) findViewById(R.id.aps_btnNext);


        imgApsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Refresh repeats the whole load: the dialog is shown again, the cache is cleared, and the
        // layout is rebuilt when data arrives.
        refreshRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.d(TAG, "refreshRL-onClick");
                loadAppointmentsStatus();
            }
        });

        // Same navigation as the no-queue branch of the callbacks: this screen finishes and
        // AppointmentsActivity is started.
        aps_btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d(TAG, "aps_btnNext-onClick");
                finish();
                Intent i = new Intent(AppointmentsStatus.this, AppointmentsActivity.class);
                startActivity(i);
            }
        });

    }

    private void loadAppointmentsStatus() {
        if (isNew) {
            loadAppointmentsStatusRest();
        } else {
            loadAppointmentsStatusProxy();
        }
    }

    private void loadAppointmentsStatusProxy() {
        // Dismissing the old dialog keeps repeated refreshes from stacking dialogs on top of each
        // other.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this, R.style.full_blue_screen_dialog);
        loadingDialog.show();
        // Removes cached entries for the queue scheduling case list operation before the request
        // is sent.
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.queueschedulingcaselist.getCode());
        DefaultCallback<QueueCaseListSummary> appointmentsStatusCallback = new DefaultCallback<QueueCaseListSummary>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(QueueCaseListSummary queueCaseListSummary) {
                loadingDialog.hide();
                /**isQueueExist = true  --- show status**/
                if (queueCaseListSummary.getIsQueueExist()) {
                    // The layout must be set first, because the row container apStatusLl used by
                    // the overload below only exists after this call.
                    initAppointmentsStatus();
                    loadingDialog.hide();
                    initAppointmentsStatus(queueCaseListSummary);
                } else {
                    /**isQueueExist = false --- show categories**/
                    loadingDialog.hide();
                    // finish() comes before startActivity, so AppointmentsActivity replaces this
                    // screen in the back stack instead of sitting on top of it.
                    finish();
                    Intent i = new Intent(AppointmentsStatus.this, AppointmentsActivity.class);
                    startActivity(i);
                }
            }

            @Override
            public void onFailure(BranotecException error) {
                // On failure no alert is opened here, and the activity closes right away with the
                // fade-in and slide-down animation.
                loadingDialog.hide();
                finish();
                overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
            }

            @Override
            public void onWarning(QueueCaseListSummary queueCaseListSummary,
                                  BranotecException error) {
                // A warning shows its alert and then goes on as a success, so the rows are still
                // drawn under the dialog.
                getErrorManager().openAlertDialog(AppointmentsStatus.this, error);
                onPostSuccess(queueCaseListSummary);
            }
        };
        // The call returns at once, and one of the callbacks above runs when the response arrives.
        getInvocationApi().getAppointments().appointmentsStatus(appointmentsStatusCallback);
    }

    private void loadAppointmentsStatusRest() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this, R.style.full_blue_screen_dialog);
        loadingDialog.show();
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.queueschedulingcaselist.getCode());
        DefaultRestCallback<GetCustomerCaseListData> appointmentsStatusRestCallback = new DefaultRestCallback<GetCustomerCaseListData>(this, getErrorManager()) {

            @Override
            public void onPostSuccess(GetCustomerCaseListData getCustomerCaseListData, Response response) {
                loadingDialog.hide();

                // On the REST path, whether a queue exists is judged by the presence of a first
                // queue list item instead of a flag.
                if (getCustomerCaseListData.getQueueListDataFirstItem() != null) {
                    initAppointmentsStatus();
                    loadingDialog.hide();
                    initAppointmentsStatusRest(getCustomerCaseListData);
                } else {
                    /**isQueueExist = false --- show categories**/
                    loadingDialog.hide();
                    finish();
                    Intent i = new Intent(AppointmentsStatus.this, AppointmentsActivity.class);
                    startActivity(i);
                }
            }

            @Override
            public void onPostFailure(BranotecException error) {
                loadingDialog.hide();
                // Here closing is put off until the user dismisses the error alert, unlike the
                // proxy path, which finishes straight away.
                getErrorManager().openAlertDialog(context, error, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            @Override
            public void onWarning(GetCustomerCaseListData result, Response response,
                                  BranotecException error) {
                getErrorManager().openAlertDialog(AppointmentsStatus.this, error);
                onPostSuccess(result, response);
            }
        };
        // The REST request is step1, called with null as its first argument.
        getInvocationApi().getAppointmentsRest().step1(null, appointmentsStatusRestCallback);
    }

    private void initAppointmentsStatusRest(GetCustomerCaseListData customerData) {
        LayoutInflater inflater = this.getLayoutInflater();
        // Clears rows from an earlier fill before new ones are added.
        apStatusLl.removeAllViews();
        int i = 0;
        for (QueueListDataItem queueCaseItem : customerData.getQueueListData()) {
            // If the lookup for astItemView inside apStatusLl finds nothing, the root is null, and
            // inflate returns the new row unattached; addView below then attaches it.
            View appointmentsStatusItem = inflater.inflate(R.layout.appointments_status_item, (ViewGroup) apStatusLl.findViewById(R.id.astItemView));
            // Row ids follow the loop index, so the first row gets id 0, the second id 1, and so
            // on.
            appointmentsStatusItem.setId(i);
            AutoResizeTextView txtStatusDesc = (AutoResizeTextView) appointmentsStatusItem.findViewById(R.id.txtStatusDesc);
            AutoResizeTextView txtStatusServiceDesc = (AutoResizeTextView) appointmentsStatusItem.findViewById(R.id.txtStatusServiceDesc);


            RelativeLayout rlNewAppointment = (RelativeLayout) appointmentsStatusItem.findViewById(R.id.rlNewAppointment);
            FontableTextView txtNewAppointmentValue = (FontableTextView) appointmentsStatusItem.findViewById(R.id.txtNewAppointmentValue);

            RelativeLayout rlCanclledAppointment = (RelativeLayout) appointmentsStatusItem.findViewById(R.id.rlCanclledAppointment);

            FontableTextView txtScheduleAppointmentDesc = (FontableTextView) appointmentsStatusItem.findViewById(R.id.txtScheduleAppointmentDesc);
            FontableTextView txtScheduleAppointmentValue = (FontableTextView) appointmentsStatusItem.findViewById(R.id.txtScheduleAppointmentValue);

            RelativeLayout rlScheduleAppointment = (RelativeLayout) appointmentsStatusItem.findViewById(R.id.rlScheduleAppointment);
            // A relevant case shows its queue number and the current number being served.
            // Otherwise the cancelled block is shown and the whole schedule line is hidden.
            if (queueCaseItem.isRelevant()) {
                //show number
                rlNewAppointment.setVisibility(View.VISIBLE);
                rlCanclledAppointment.setVisibility(View.GONE);
                // The numbers are turned into text, for example queue number 17 shows as "17" and
                // a current number of 12 as " 12". The leading space separates it from the label.
                txtNewAppointmentValue.setText(String.valueOf(queueCaseItem.getQueueNumber()));
                txtScheduleAppointmentDesc.setVisibility(View.VISIBLE);
                // Only the REST path sets this label text, wrapped by getAsRtl. The proxy path
                // leaves the text that comes from the layout.
                txtScheduleAppointmentDesc.setText(StringUtils.getAsRtl(getString(R.string.appointments_current_appointment_status)));
                txtScheduleAppointmentValue.setVisibility(View.VISIBLE);
                txtScheduleAppointmentValue.setText(" " + String.valueOf(queueCaseItem.getCurrentQueueNumber()));
            } else {
                rlNewAppointment.setVisibility(View.GONE);
                rlCanclledAppointment.setVisibility(View.VISIBLE);
                txtScheduleAppointmentDesc.setVisibility(View.GONE);
                txtScheduleAppointmentValue.setVisibility(View.GONE);
                rlScheduleAppointment.setVisibility(View.GONE);
            }

            txtStatusDesc.setAddEllipsis(true);
            // Built as label, branch number and branch name joined by single spaces, for example
            // "<label> 123 <name>".
            txtStatusDesc.setText(getString(R.string.appointments_branch_appointment) + " " + queueCaseItem.getBranchNumber() + " " + queueCaseItem.getBranchName());
            txtStatusServiceDesc.setAddEllipsis(true);
            txtStatusServiceDesc.setText(queueCaseItem.getBankServiceTypeDesc());
            // After the text changes, both text views and the row are asked to lay out and draw
            // again.
            txtStatusServiceDesc.requestLayout();
            txtStatusDesc.requestLayout();
            txtStatusServiceDesc.invalidate();
            txtStatusDesc.invalidate();
            appointmentsStatusItem.requestLayout();
            appointmentsStatusItem.invalidate();
            apStatusLl.addView(appointmentsStatusItem);

            // The index is advanced once per item, so ids stay unique within the list.
            i++;
        }
    }

    /**
     * Proxy-path version of the row fill. It inflates the same item layout and applies the same
     * show and hide rules, but takes its data from QueueCaseListSummary.
     */
    private void initAppointmentsStatus(QueueCaseListSummary queueCaseListSummary) {

        LayoutInflater inflater = this.getLayoutInflater();
        apStatusLl.removeAllViews();
        int i = 0;
        for (QueueCaseItem queueCaseItem : queueCaseListSummary.getCaseList()) {
            View appointmentsStatusItem = inflater.inflate(R.layout.appointments_status_item, (ViewGroup) apStatusLl.findViewById(R.id.astItemView));
            appointmentsStatusItem.setId(i);
            AutoResizeTextView txtStatusDesc = (AutoResizeTextView) appointmentsStatusItem.findViewById(R.id.txtStatusDesc);
            AutoResizeTextView txtStatusServiceDesc = (AutoResizeTextView) appointmentsStatusItem.findViewById(R.id.txtStatusServiceDesc);


            RelativeLayout rlNewAppointment = (RelativeLayout) appointmentsStatusItem.findViewById(R.id.rlNewAppointment);
            FontableTextView txtNewAppointmentValue = (FontableTextView) appointmentsStatusItem.findViewById(R.id.txtNewAppointmentValue);

            RelativeLayout rlCanclledAppointment = (RelativeLayout) appointmentsStatusItem.findViewById(R.id.rlCanclledAppointment);

            FontableTextView txtScheduleAppointmentDesc = (FontableTextView) appointmentsStatusItem.findViewById(R.id.txtScheduleAppointmentDesc);
            FontableTextView txtScheduleAppointmentValue = (FontableTextView) appointmentsStatusItem.findViewById(R.id.txtScheduleAppointmentValue);

            RelativeLayout rlScheduleAppointment = (RelativeLayout) appointmentsStatusItem.findViewById(R.id.rlScheduleAppointment);


            // Relevance comes from getIsQueueRelevant, which here plays the part of isRelevant on
            // the REST path.
            if (queueCaseItem.getIsQueueRelevant()) {
                //show number

                rlNewAppointment.setVisibility(View.VISIBLE);
                rlCanclledAppointment.setVisibility(View.GONE);
                // The queue number is passed to setText as returned, with no String.valueOf
                // conversion as on the REST path.
                txtNewAppointmentValue.setText(queueCaseItem.getqNumber());

                txtScheduleAppointmentDesc.setVisibility(View.VISIBLE);
                txtScheduleAppointmentValue.setVisibility(View.VISIBLE);
                // The current served number is put after a leading space, in the same way as the
                // REST rows.
                txtScheduleAppointmentValue.setText(" " + queueCaseItem.getServiceCurrentQnumber());
            } else {
                rlNewAppointment.setVisibility(View.GONE);
                rlCanclledAppointment.setVisibility(View.VISIBLE);
                txtScheduleAppointmentDesc.setVisibility(View.GONE);
                txtScheduleAppointmentValue.setVisibility(View.GONE);
                rlScheduleAppointment.setVisibility(View.GONE);
            }

            txtStatusDesc.setAddEllipsis(true);
            txtStatusDesc.setText(getString(R.string.appointments_branch_appointment) + " " + queueCaseItem.getBranchNumber() + " " + queueCaseItem.getBranchName());
            txtStatusServiceDesc.setAddEllipsis(true);
            // The service line shows the case's service name, where the REST path shows the bank
            // service type description.
            txtStatusServiceDesc.setText(queueCaseItem.getServiceName());
            txtStatusServiceDesc.requestLayout();
            txtStatusDesc.requestLayout();
            txtStatusServiceDesc.invalidate();
            txtStatusDesc.invalidate();
            appointmentsStatusItem.requestLayout();
            appointmentsStatusItem.invalidate();
            apStatusLl.addView(appointmentsStatusItem);

            i++;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The field is kept after this, so a callback that arrives later still calls hide on this
        // dismissed dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key event restarts the shared session timeout with this activity.
        Timeout.getInstance().restart(this);
    }
}
