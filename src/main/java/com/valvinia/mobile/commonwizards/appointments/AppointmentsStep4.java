/*
 * Final appointments wizard step: shows the branch, service, current queue number and the user's
 * own number, an info message block and an optional waiting time, then slides the queue panel
 * down, and offers a share button. onCreateViewInit inflates and binds the views. initFieldsData
 * then routes by the hosting AppointmentsActivity's isNew() to the REST path
 * (ServiceEarlyCheckInData plus limits from UserSessionData) or the proxy path
 * (QueueCurrentCaseSummary). Each path stores its data object, which the share click later reads
 * under the same isNew() test, and each writes views only if the view was already created.
 */
package com.valvinia.mobile.commonwizards.appointments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.appointments.ServiceEarlyCheckInData;
import com.valvinia.mobile.bl.entities.sharing.SharingWizardsData;
import com.valvinia.mobile.bl.invocation.generalData.IGeneralDataRestInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.sharing.SharingActivity;
import com.valvinia.mobile.ui.sharing.SharingRelativeLayout;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.StringUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.google.inject.Inject;
import com.branotec.entities.transaction.QueueCurrentCaseSummary;

import java.util.ArrayList;

public class AppointmentsStep4 extends AbstractWizardStep {

    private TextView appStep4TxtBranch;
    private TextView appStep4TxtService;
    private TextView appStep4TxtCurrentQueue;
    private TextView appStep4TxtAvailableQueue;
    private TextView appStep4TxtWhatsNowTitle;
    private TextView appStep4TxtWhatsNowContent;
    private TextView appStep4TxtWaitingTime;

    private LinearLayout appStep4LayoutQueueInner;
    private LinearLayout appStep4WaitingLayout;

    /**
     * Kept for the share click in the proxy path and set by initFieldsDataProxy.
     */
    private QueueCurrentCaseSummary data;
    /**
     * REST-path counterpart read by the share click; its first queue item supplies both the
     * current queue number and the user's own number.
     */
    private ServiceEarlyCheckInData dataRest;
    private SharingRelativeLayout sharingWizardsRL;

    /**
     * Injected invocation that is passed to ViewUtils.reportDWHshare each time the user shares.
     */
    @Inject
    private IGeneralDataRestInvocation sharingInvocation;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, final ViewGroup container) {

        log("onCreateView");

        // With no parent container no view is built, so the widget fields stay null and the
        // appStep4TxtBranch null check in both init methods skips every view update.
        if (container == null) return null;
        View v = inflater.inflate(R.layout.wzd_appointments_step4, container, false);

        appStep4TxtBranch = (TextView) v.findViewById(R.id.appStep4TxtBranch);
        appStep4TxtService = (TextView) v.findViewById(R.id.appStep4TxtService);
        appStep4TxtCurrentQueue = (TextView) v.findViewById(R.id.appStep4TxtCurrentQueue);
        appStep4TxtAvailableQueue = (TextView) v.findViewById(R.id.appStep4TxtAvailableQueue);
        appStep4TxtWhatsNowTitle = (TextView) v.findViewById(R.id.appStep4TxtWhatsNowTitle);
        appStep4TxtWhatsNowContent = (TextView) v.findViewById(R.id.appStep4TxtWhatsNowContent);
        appStep4LayoutQueueInner = (LinearLayout) v.findViewById(R.id.appStep4LayoutQueueInner);
        sharingWizardsRL = (SharingRelativeLayout) v.findViewById(R.id.sharingWizardsRL);
        // The share button's accessibility label comes from session static data, so that data must
        // be loaded before this view is created.
        sharingWizardsRL.setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().
                getAccessibilityStrings().getShare());
        appStep4TxtWaitingTime = (TextView) v.findViewById(R.id.appStep4TxtWaitingTime);
        appStep4WaitingLayout = (LinearLayout) v.findViewById(R.id.appStep4WaitingLayout);

        sharingWizardsRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CrittercismManager.beginTransaction("Sharing Data Flow");

                /* Start : Generate the TextMessage for Sharing */
                ArrayList<SharingWizardsData> sharingWizardsDataArr = new ArrayList<SharingWizardsData>();
                // Entries are label/value pairs in display order: branch number, branch name, the
                // service text as currently shown, then the current queue number and the user's
                // own number.
                sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_ap_branch_num), ((AppointmentsActivity) getActivity()).getSelectedBranchDetails()
                        .getMisparSnif()));
                sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_ap_branch_name), ((AppointmentsActivity) getActivity()).getSelectedBranchDetails().getShemSnif()));
                sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_ap_selected_service), appStep4TxtService.getText().toString()));

                // This uses the same isNew() test as initFieldsData, so the field that path
                // populated (dataRest or data) is the one read; the REST numbers are converted
                // with String.valueOf.
                if (((AppointmentsActivity) getActivity()).isNew()) {
                    sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_ap_current_appointment), String.valueOf(dataRest.getQueueListFirstItem()
                            .getCurrentQueueNumber())));
                    sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_ap_my_appointment), String.valueOf(dataRest.getQueueListFirstItem().getQueueNumber())));
                } else {
                    sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_ap_current_appointment), data.getServiceCurrentQnumber()));
                    sharingWizardsDataArr.add(new SharingWizardsData(getString(R.string.sharing_ap_my_appointment), data.getqNumber()));
                }
                /* End : Generate the TextMessage for Sharing */

                ViewUtils
                        .reportDWHshare(
                                sharingInvocation,
                                getActivity());

                // The share event is reported before SharingActivity starts, and the intent
                // carries a title, the wizards input mode and the parcelable list built above.
                Intent i = new Intent(getActivity(), SharingActivity.class);

                i.putExtra(SharingActivity.SHARING_TOP_TITLE, getString(R.string.sharing_ap_operation_title));
                i.putExtra(SharingActivity.SHARING_INPUT_MODE, SharingActivity.SHARING_WIZARDS_INPUT);
                i.putParcelableArrayListExtra(SharingActivity.SHARING_WIZARDS_DATA, sharingWizardsDataArr);

                startActivity(i);
            }
        });

        return v;
    }


    /**
     * Dispatches on isNew(): the Object must be a ServiceEarlyCheckInData when true and a
     * QueueCurrentCaseSummary otherwise, or the cast throws ClassCastException. waitingTime and
     * serviceName are used only by the REST path.
     */
    public void initFieldsData(Object data, int waitingTime, String serviceName) {
        if (((AppointmentsActivity) getActivity()).isNew()) {
            initFieldsDataRest((ServiceEarlyCheckInData) data, waitingTime, serviceName);
        } else {
            initFieldsDataProxy((QueueCurrentCaseSummary) data);
        }
    }


    /**
     * Proxy path: stores the summary, then fills in the branch, queue numbers and info messages;
     * the service line is not written here and is set only through setAppStep4TxtService.
     */
    public void initFieldsDataProxy(QueueCurrentCaseSummary data) {

        this.data = data;

        if (appStep4TxtBranch != null) {

            // The branch line is written only when the activity has branch details, as the label,
            // then the branch number, " - " and the branch name.
            if (((AppointmentsActivity) getActivity()).hasBranchInformation())
                appStep4TxtBranch.setText(getResources().getString(R.string.appointments_step4_branch) + " " + ((AppointmentsActivity) getActivity())
                        .getSelectedBranchDetails().getMisparSnif() + " - " +
                        ((AppointmentsActivity) getActivity()).getSelectedBranchDetails().getShemSnif());

            appStep4TxtCurrentQueue.setText(getResources().getString(R.string.appointments_step3_current_queue) + " " + data.getServiceCurrentQnumber());
            appStep4TxtAvailableQueue.setText(data.getqNumber());
            appStep4TxtWhatsNowTitle.setText(data.getInfoMessagesTitle());
            StringBuilder sb = new StringBuilder();
            // Messages are joined with a blank HTML line and rendered by Html.fromHtml: ["A","B"]
            // becomes "A<br><br>B", a single message gets no separator, and an empty list gives
            // empty text.
            for (int i = 0; i < data.getInfoMessages().size(); i++) {
                String msg = data.getInfoMessages().get(i);
                sb.append(msg);
                if (i < data.getInfoMessages().size() - 1) {
                    sb.append("<br><br>");
                }
            }
            appStep4TxtWhatsNowContent.setText(Html.fromHtml(sb.toString()));

            animate();
        }

    }

    /**
     * REST path: the waiting-time limits, title and step-4 messages come from session mutual data,
     * while dataRest supplies only the two queue numbers through its first queue item.
     */
    public void initFieldsDataRest(ServiceEarlyCheckInData dataRest, int waitingTimeInMinutes, String serviceName) {

        this.dataRest = dataRest;

        int maxWaitingTimeInMinutes = UserSessionData.getInstance().getMutualData().getAppointmentsRestData().getMaxWaitingTimeMinutes();
        int minWaitingTimeInMinutes = UserSessionData.getInstance().getMutualData().getAppointmentsRestData().getMinWaitingTimeMinutes();
        String appointmentsRestmessageTitle = UserSessionData.getInstance().getMutualData().getAppointmentsRestData().getInfoTitleMessages();
        ArrayList<String> appointmentsRestData = UserSessionData.getInstance().getMutualData().getAppointmentsRestData().getInfoMessagesStep4();

        if (appStep4TxtBranch != null) {

            if (((AppointmentsActivity) getActivity()).hasBranchInformation())
                appStep4TxtBranch.setText(getResources().getString(R.string.appointments_step4_branch) + " " + ((AppointmentsActivity) getActivity())
                        .getSelectedBranchDetails().getMisparSnif() + " - " +
                        ((AppointmentsActivity) getActivity()).getSelectedBranchDetails().getShemSnif());

            appStep4TxtService.setText(getResources().getString(R.string.appointments_step3_service) + " " + serviceName);
            appStep4TxtCurrentQueue.setText(getResources().getString(R.string.appointments_step3_current_queue) + " " + String.valueOf(dataRest.getQueueListFirstItem()
                    .getCurrentQueueNumber()));
            appStep4TxtAvailableQueue.setText(String.valueOf(dataRest.getQueueListFirstItem().getQueueNumber()));
            appStep4TxtWhatsNowTitle.setText(appointmentsRestmessageTitle);

            // Both bounds are exclusive: with min 5 and max 60, a 30-minute wait is shown, while 5
            // or 60 hides the waiting row.
            if (waitingTimeInMinutes > minWaitingTimeInMinutes && waitingTimeInMinutes < maxWaitingTimeInMinutes) {
                appStep4WaitingLayout.setVisibility(View.VISIBLE);
                appStep4TxtWaitingTime.setText(String.valueOf(waitingTimeInMinutes));
            } else {
                appStep4WaitingLayout.setVisibility(View.GONE);
            }

            StringBuilder sb = new StringBuilder();
            // Messages are joined by newlines, so ["A","B"] gives "A\nB", before
            // StringUtils.applyBoldTags produces the displayed text.
            for (int i = 0; i < appointmentsRestData.size(); i++) {
                String msg = appointmentsRestData.get(i);
                sb.append(msg);
                if (i < appointmentsRestData.size() - 1) {
                    sb.append("\n");
                }
            }
            appStep4TxtWhatsNowContent.setText(StringUtils.applyBoldTags(sb.toString()));

            animate();
        }

    }

    /**
     * After a 400 ms delay, moves the queue panel down by ResolutionUtils.getPixels(120, ...) over
     * 600 ms with accelerating speed. translationYBy is relative, so each init call moves the
     * panel down by another step.
     */
    private void animate() {
        appStep4LayoutQueueInner.postDelayed(new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                appStep4LayoutQueueInner
                        .animate()
                        .translationYBy(
                                ResolutionUtils.getPixels(120,
                                        getResources()))
                        .setDuration(600)
                        .setInterpolator(
                                new AccelerateInterpolator());
            }
        }, 400);
    }

    /**
     * Writes the service line directly, so appStep4TxtService must already have been bound by
     * onCreateViewInit.
     */
    public void setAppStep4TxtService(String appStep4TxtService) {
        this.appStep4TxtService.setText(appStep4TxtService);
    }
}
