/*
 * Runs a four-step appointments wizard: the user picks a branch, then a service, then sees that
 * service's current queue state, and finally reaches a closing screen. Each step's data comes from
 * a server call whose success handler fills the matching step fragment and then calls next(), so a
 * fragment holds its data before it is shown. Two backends exist and the isNew flag picks one for
 * the whole activity: a proxy path built on DefaultCallback that clears cached results first, and
 * a REST path built on DefaultRestCallback with Retrofit responses. Activity fields such as
 * selectedService and selectedBranchDetails carry state between steps, and later steps read values
 * back from earlier fragments.
 */
package com.valvinia.mobile.commonwizards.appointments;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvinia.mobile.bl.core.DefaultCallback;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.LocationData;
import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.appointments.GetCustomerCaseListData;
import com.valvinia.mobile.bl.entities.appointments.GetServiceCurrentData;
import com.valvinia.mobile.bl.entities.appointments.GetServiceListData;
import com.valvinia.mobile.bl.entities.appointments.ServiceEarlyCheckInData;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizard;
import com.valvinia.mobile.ui.wizard.WizardStepFragment;
import com.google.inject.Inject;
import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.transaction.BranchDetails;
import com.branotec.entities.transaction.QueueCurrentCaseSummary;
import com.branotec.entities.transaction.QueueSelectBranchSummary;
import com.branotec.entities.transaction.QueueServiceSummary;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

/**
 * Wizard host that owns the four injected step fragments and moves between them. Forward moves
 * happen only inside server success callbacks; the Next and Prev buttons start requests and never
 * change steps directly.
 */
public class AppointmentsActivity extends AbstractWizard {

    /**
     * Layout parameters for a wide right-aligned button and a narrow left-aligned button. They are
     * built in onCreateViewInit, where sizes and margins are converted with
     * ResolutionUtils.getPixels against the activity's resources.
     */
    private RelativeLayout.LayoutParams paramsBigButton;
    private RelativeLayout.LayoutParams paramsSmallButton;

    @Inject
    private AppointmentsStep1 step1;

    @Inject
    private AppointmentsStep2 step2;

    @Inject
    private AppointmentsStep3 step3;

    @Inject
    private AppointmentsStep4 step4;

    /**
     * Branch chosen by the user. Assigning it through setSelectedBranch also starts a
     * branch-details load.
     */
    private LocationData selectedBranch;

    /**
     * Details of the current branch. They are written by the getBranchDetails callback or its
     * proxy/offline branch, and hasBranchInformation reads them.
     */
    private BranchDetails selectedBranchDetails;

    /**
     * Id of the service picked in step 2. Both step 3 loaders set it, and both step 4 loaders send
     * it with their request.
     */
    private String selectedService;
    private String selectedServicsName;
    /**
     * The proxy step 3 and step 4 loaders reset this to 0 and pass it on. The REST loaders read
     * the maximum waiting time from step2 instead.
     */
    private int maxWaitingTime;

    /**
     * Read once from the session singleton when the activity is created. It decides for the
     * activity's whole lifetime whether every step uses the REST calls (true) or the proxy calls
     * (false).
     */
    private boolean isNew = UserSessionData.getInstance().getAndroidData().getKeys().isRestAppointnemtsKey();

    private ServerConfig serverConfig = ServerConfig.getInstance();


    /**
     * Builds the button layout parameters, wires the Next and Prev buttons to the listeners below,
     * sets step 1's buttons, and starts loading step 1 data with doInitField true so the step 1
     * fragment gets filled.
     */
    @Override
    public void onCreateViewInit(Bundle savedInstanceState) {
        log("onCreateView");

        Resources r = getResources();

        paramsBigButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(290, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsBigButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, r);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

        paramsSmallButton = new RelativeLayout.LayoutParams(ResolutionUtils.getPixels(138.6, r), RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsSmallButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        paramsSmallButton.leftMargin = ResolutionUtils.getPixels(14.6, r);
        paramsSmallButton.topMargin = ResolutionUtils.getPixels(9.3, r);
        paramsSmallButton.bottomMargin = ResolutionUtils.getPixels(9.3, r);

        getBtnNext().setOnClickListener(new OnNextClickListener());
        getBtnPrev().setOnClickListener(new OnPrevClickListener());

        // setStep1 runs here directly so step 1's buttons are set before the first load starts.
        setStep1();
        initServerDataStep1(true);
    }

    @Override
    public String provideMainTitle() {
        return getResources().getString(R.string.appointments_title);
    }

    /**
     * Returns null: in this wizard, stepping forward is driven by the Next listener and by server
     * callbacks.
     */
    @Override
    public View getNextClickable() {
        return null;
    }

    /**
     * Four titles in step order. The last one reuses the generic finish string and matches step4
     * in provideListOfStepFragments.
     */
    @Override
    public List<String> provideStepsTitles() {
        List<String> titlesList = new ArrayList<String>();
        titlesList.add(getResources().getString(R.string.appointments_step1));
        titlesList.add(getResources().getString(R.string.appointments_step2));
        titlesList.add(getResources().getString(R.string.appointments_step3));
        titlesList.add(getResources().getString(R.string.wzd_finish));
        return titlesList;
    }

    /**
     * The order of this list defines the step indexes 0 to 3 that prev, afterStepChanged and the
     * Next listener switch on.
     */
    @Override
    protected List<WizardStepFragment> provideListOfStepFragments() {
        List<WizardStepFragment> res = new ArrayList<WizardStepFragment>();
        res.add(step1);
        res.add(step2);
        res.add(step3);
        res.add(step4);
        return res;
    }

    /**
     * doInitField is true on first entry, where results fill step 1. It is false when prev
     * re-requests the data, in which case the response is only used to close the loading dialog.
     */
    private void initServerDataStep1(boolean doInitField) {
        if (isNew) {
            initServerDataStep1Rest(doInitField);
        } else {
            initServerDataStep1Proxy(doInitField);

        }
    }

    /**
     * Clears cached step 1 results of this operation type so the request is not answered from
     * stale cache. On success with doInitField, it fills step 1 and then looks up details of the
     * session's selected branch.
     */
    private void initServerDataStep1Proxy(final boolean doInitField) {
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.queueschedulingstep1.getCode());
        showLoadingDialog();
        DefaultCallback<QueueSelectBranchSummary> callback = new DefaultCallback<QueueSelectBranchSummary>(AppointmentsActivity.this, getErrorManager()) {
            @Override
            public void onPostSuccess(QueueSelectBranchSummary result) {
                if (doInitField) {
                    step1.initFieldsData(result);
                    String numSnif = getUserSessionData().getSelectedAccountNumber();
                    // The selected account number's first space-separated token is taken as the
                    // branch id. For example "123 456789" gives "123"; a value with no space is
                    // used whole.
                    String[] branchId = numSnif.split(" ");
                    getBranchDetails(branchId[0]);
                }
                closeLoadingDialog();
            }

            // A step 1 failure leaves the user nothing to work with, so the whole activity closes
            // once the alert is dismissed, with the wizard's slide-down animation.
            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        AppointmentsActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            // A warning is handled as a success, and the alert is shown afterwards over the filled
            // step.
            @Override
            public void onWarning(QueueSelectBranchSummary result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        getInvocationApi().getAppointments().step1(callback);
    }

    /**
     * Unlike the proxy path, the branch-details lookup starts before the case-list request and
     * regardless of doInitField. Both callbacks call closeLoadingDialog, so whichever of the two
     * finishes first closes the dialog.
     */
    private void initServerDataStep1Rest(final boolean doInitField) {
        showLoadingDialog();
        String numSnif = getUserSessionData().getSelectedAccountNumber();
        String[] branchId = numSnif.split(" ");
        getBranchDetails(branchId[0]);
        DefaultRestCallback<GetCustomerCaseListData> callback = new DefaultRestCallback<GetCustomerCaseListData>(AppointmentsActivity.this, getErrorManager()) {
            @Override
            public void onPostSuccess(GetCustomerCaseListData result, Response response) {
                if (doInitField) {
                    step1.initFieldsData(result);
                }
                closeLoadingDialog();
            }

            @Override
            public void onPostFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        AppointmentsActivity.this.overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
                    }
                });
            }

            @Override
            public void onWarning(GetCustomerCaseListData result, Response response, BranotecException e) {
                onPostSuccess(result, response);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        // The REST step 1 request is keyed by the branch id taken from the session account number.
        getInvocationApi().getAppointmentsRest().step1(branchId[0], callback);
    }

    /**
     * Dispatches to the backend chosen by isNew. doInitField true comes from the Next button on
     * step 1; false comes from prev on step 3.
     */
    private void initServerDataStep2(final boolean doInitField) {
        if (isNew)
            initServerDataStep2Rest(doInitField);
        else
            initServerDataStep2Proxy(doInitField);
    }

    /**
     * Requests the services of the branch number currently entered in step 1. It clears cached
     * step 2 results first.
     */
    private void initServerDataStep2Proxy(final boolean doInitField) {
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.queueschedulingstep2.getCode());
        showLoadingDialog();
        DefaultCallback<QueueServiceSummary> callback = new DefaultCallback<QueueServiceSummary>(AppointmentsActivity.this, getErrorManager()) {
            @Override
            public void onPostSuccess(QueueServiceSummary result) {
                // initFieldsData runs before next() so step 2 already holds the service list when
                // it appears. With doInitField false, no step change happens here, because prev
                // moves the wizard itself.
                if (doInitField) {
                    step2.initFieldsData(result);
                    next();
                }
                closeLoadingDialog();
            }

            // From step 2 onward a failure does not close the activity. The user is sent back to
            // step 1 once the alert is dismissed.
            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                logV("onDismiss");
                                goToStep1();
                            }
                        });
            }

            @Override
            public void onWarning(QueueServiceSummary result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        getInvocationApi().getAppointments().step2(callback, step1.getBranchNum());
    }

    /**
     * Same flow as the proxy version without the cache clear: step 1's branch number is sent, and
     * success fills step 2 and advances.
     */
    private void initServerDataStep2Rest(final boolean doInitField) {
        showLoadingDialog();
        DefaultRestCallback<GetServiceListData> callback = new DefaultRestCallback<GetServiceListData>(AppointmentsActivity.this, getErrorManager()) {
            @Override
            public void onPostSuccess(GetServiceListData result, Response response) {
                if (doInitField) {
                    step2.initFieldsData(result);
                    next();
                }
                closeLoadingDialog();
            }

            @Override
            public void onPostFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                logV("onDismiss");
                                goToStep1();
                            }
                        });
            }

            @Override
            public void onWarning(GetServiceListData result, Response response, BranotecException e) {
                onPostSuccess(result, response);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        getInvocationApi().getAppointmentsRest().step2(step1.getBranchNum(), callback);
    }

    /**
     * Records the chosen service and resets the name and waiting time, so step 3 is filled with a
     * null service name and a 0 maximum waiting time on this path. It is protected, and on success
     * it moves the wizard from step 2 to step 3.
     */
    protected void initServerDataStep3Proxy(final String serviceId) {
        selectedService = serviceId;
        selectedServicsName = null;
        maxWaitingTime = 0;

        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.queueschedulingstep3.getCode());
        showLoadingDialog();
        DefaultCallback<QueueCurrentCaseSummary> callback = new DefaultCallback<QueueCurrentCaseSummary>(AppointmentsActivity.this, getErrorManager()) {
            @Override
            public void onPostSuccess(QueueCurrentCaseSummary result) {
                step3.initFieldsData(result, selectedServicsName, maxWaitingTime);
                closeLoadingDialog();
                // The loading dialog closes before next(), so the new step is shown without the
                // overlay.
                next();
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                        goToStep1();
                    }
                });
            }

            @Override
            public void onWarning(QueueCurrentCaseSummary result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        getInvocationApi().getAppointments().step3(callback, selectedService);
    }

    /**
     * REST counterpart of the proxy step 3 loader. The service name and maximum waiting time come
     * from step2's own state rather than from the activity fields.
     */
    protected void initServerDataStep3Rest(final String serviceId) {
        selectedService = serviceId;
        showLoadingDialog();
        DefaultRestCallback<GetServiceCurrentData> callback = new DefaultRestCallback<GetServiceCurrentData>(AppointmentsActivity.this, getErrorManager()) {
            @Override
            public void onPostSuccess(GetServiceCurrentData result, Response response) {
                step3.initFieldsData(result, step2.getServiceName(), step2.getMaxWaitingTime());
                closeLoadingDialog();
                next();
            }

            @Override
            public void onPostFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                        goToStep1();
                    }
                });
            }

            @Override
            public void onWarning(GetServiceCurrentData result, Response response, BranotecException e) {
                onPostSuccess(result, response);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        getInvocationApi().getAppointmentsRest().step3(selectedService, callback);
    }

    /**
     * Called only from the Next button on step 3. It loads the closing step for selectedService.
     */
    private void initServerDataStep4() {
        if (isNew)
            initServerDataStep4Rest();
        else
            initServerDataStep4Proxy();
    }

    /**
     * Resets maxWaitingTime to 0, so step 4 on the proxy path always receives 0 along with the
     * selected service id.
     */
    private void initServerDataStep4Proxy() {
        getCache().clearAllByType(ConstantsEntitiesUtils.OperationEnum.queueschedulingstep4.getCode());
        maxWaitingTime = 0;
        showLoadingDialog();
        DefaultCallback<QueueCurrentCaseSummary> callback = new DefaultCallback<QueueCurrentCaseSummary>(AppointmentsActivity.this, getErrorManager()) {
            @Override
            public void onPostSuccess(QueueCurrentCaseSummary result) {
                // The service text shown in step 4 is copied from step 3's selection before step 4
                // gets its data.
                step4.setAppStep4TxtService(step3.getAppStep3SelectedService());
                step4.initFieldsData(result, maxWaitingTime, selectedService);
                closeLoadingDialog();
                next();
            }

            @Override
            public void onFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                        goToStep1();
                    }
                });
            }

            @Override
            public void onWarning(QueueCurrentCaseSummary result, BranotecException e) {
                onPostSuccess(result);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        getInvocationApi().getAppointments().step4(callback, selectedService);
    }

    /**
     * The REST request needs both step 1's branch number and the selected service. step2 supplies
     * the waiting time and service name passed to step 4.
     */
    private void initServerDataStep4Rest() {
        showLoadingDialog();
        DefaultRestCallback<ServiceEarlyCheckInData> callback = new DefaultRestCallback<ServiceEarlyCheckInData>(AppointmentsActivity.this, getErrorManager()) {
            @Override
            public void onPostSuccess(ServiceEarlyCheckInData result, Response response) {
                step4.setAppStep4TxtService(step3.getAppStep3SelectedService());
                step4.initFieldsData(result, step2.getMaxWaitingTime(), step2.getServiceName());
                closeLoadingDialog();
                next();
            }

            @Override
            public void onPostFailure(BranotecException e) {
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, e, new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        logV("onDismiss");
                        goToStep1();
                    }
                });
            }

            @Override
            public void onWarning(ServiceEarlyCheckInData result, Response response, BranotecException e) {
                onPostSuccess(result, response);
                getErrorManager().openAlertDialog(context, e);
            }
        };
        getInvocationApi().getAppointmentsRest().step4(step1.getBranchNum(), selectedService, callback);
    }


    /**
     * Back navigation is handled only from steps 2 and 3 (indexes 1 and 2), and on any other index
     * it does nothing. The earlier step's data is re-requested with doInitField false, and
     * super.prev() moves back at once without waiting for the reply.
     */
    @Override
    public void prev() {
        switch (getCurrentStepIndex()) {
            case 1:
                initServerDataStep1(false);
                super.prev();
                break;
            case 2:
                initServerDataStep2(false);
                super.prev();
                break;
        }
    }


    /**
     * Runs after each step change. It passes the one-based step number to handleHeaderNext and
     * sets the buttons for the new index.
     */
    @Override
    protected void afterStepChanged() {
        handleHeaderNext(getCurrentStepIndex() + 1);
        switch (getCurrentStepIndex()) {
            case 0:
                setStep1();
                break;
            case 1:
                setStep2();
                break;
            case 2:
                setStep3();
                break;
            case 3:
                setStep4();
                break;
            default:
                break;
        }

    }

    /**
     * In each setStepN call, the first argument to setButtons matches the number of labels given:
     * one here, none for step 2, two for step 3.
     */
    private void setStep1() {
        setButtons(1, getResources().getString(R.string.wzd_next), null);
    }

    /**
     * Step 2 has no buttons, and the Next listener has no case for index 1. Leaving step 2 goes
     * through the protected step 3 loaders.
     */
    private void setStep2() {
        setButtons(0, null, null);
    }

    private void setStep3() {
        setButtons(2, getResources().getString(R.string.appointments_step3_next),
                getResources().getString(R.string.appointments_back)
        );
    }

    private void setStep4() {
        setButtons(1, getResources().getString(R.string.wzd_close), null);
    }

    protected LocationData getSelectedBranch() {
        return selectedBranch;
    }

    /**
     * selectedBranch must not be null, because its branch number is read right away to load the
     * branch details.
     */
    protected void setSelectedBranch(LocationData selectedBranch) {
        this.selectedBranch = selectedBranch;
        getBranchDetails(selectedBranch.getBranchNumber());
    }

    protected BranchDetails getSelectedBranchDetails() {
        return selectedBranchDetails;
    }

    protected void setSelectedBranchDetails(BranchDetails selectedBranchDetails) {
        this.selectedBranchDetails = selectedBranchDetails;
    }

    /**
     * Loads details for branchNum and pushes them into step 1. In proxy mode (proxy port set) or
     * offline mode, a fixed sample BranchDetails carrying the requested number is used instead of
     * a server call.
     */
    protected void getBranchDetails(String branchNum) {
        DefaultCallback<BranchDetails> callback = new DefaultCallback<BranchDetails>(AppointmentsActivity.this, getErrorManager()) {
            @Override
            public void onPostSuccess(BranchDetails result) {
                selectedBranchDetails = result;
                step1.updateBranchDetails(selectedBranchDetails);
                closeLoadingDialog();
            }

            // If the lookup fails and earlier details exist, step 1's branch number is put back to
            // the last branch that loaded successfully. The alert then uses the error manager's
            // numeric message id.
            @Override
            public void onFailure(BranotecException e) {
                if (selectedBranchDetails != null) {
                    step1.setBranchNum(selectedBranchDetails.getMisparSnif());
                }
                closeLoadingDialog();
                getErrorManager().openAlertDialog(context, 176);
            }

            // Unlike the step loaders, a warning here is treated purely as a success and shows no
            // alert.
            @Override
            public void onWarning(BranchDetails result, BranotecException e) {
                onPostSuccess(result);
            }
        };
        // Proxy or offline mode: fill in fixed sample branch details instead of calling the server
        if (serverConfig.getProxyPort() != 0 || getUserSessionData().isRunInOfflineMode()) {
            BranchDetails branchDetails = new BranchDetails();
            branchDetails.setAddress(
                    "&#1492;&#1510;&#1497;&#1493;&#1504;&#1493;&#1514; 13, &#1488;&#1513;&#1491;&#1493;&#1491; 77456");
            branchDetails.setShemSnif("\uFFFD\uFFFD\uFFFD \uFFFD\uFFFD\uFFFD\uFFFD\uFFFD");
            branchDetails.setMisparSnif(branchNum);
            branchDetails.setOpeningHours(
                    "&#1488;' 08:30-13:15\r&#1489;' 08:30-13:00   &#1488;&#1495;&#1492;\"&#1510; " +
                            "16:00-18:30\r&#1490;' 08:30-13:15\r&#1491;' 08:30-13:15\r&#1492;' 08:30-13:00   &#1488;&#1495;&#1492;\"&#1510; " +
                            "16:00-18:30\r&#1493;' - &#1505;&#1490;&#1493;&#1512;");
            // Fixed sample coordinates, given as strings in the form the setters take.
            branchDetails.setLongitude("34.64368");
            branchDetails.setLatitude("31.78785");
            selectedBranchDetails = branchDetails;
            step1.updateBranchDetails(branchDetails);
            closeLoadingDialog();
        } else {
            getInvocationApi().getBranchesSearchInvocation().branchDetails(callback, branchNum);
        }

    }

    /**
     * Next button handler for each step index: on step 1 it checks the branch number and loads
     * services; on step 3 it loads the closing step; on step 4 it finishes the wizard. Index 1 has
     * no case, so Next does nothing on step 2.
     */
    private class OnNextClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (getCurrentStepIndex()) {
                case 0:
                    String branchNum = step1.getBranchNum();
                    // An empty or null branch number stops the flow with an alert, and no request
                    // is sent. The field label is appended after a space to error message 1.
                    if (TextUtils.isEmpty(branchNum)) {
                        String fieldName = getResources().getString(R.string.appointments_step1_branch_num);
                        getErrorManager().openAlertDialog(AppointmentsActivity.this, 1, " " + fieldName);
                        return;
                    }
                    initServerDataStep2(true);
                    break;
                case 2:
                    initServerDataStep4();
                    break;
                case 3:
                    finishWizard();
                    break;
            }
        }

    }

    /**
     * Delegates to the overridden prev, so the Prev button is handled only on steps 2 and 3.
     */
    private class OnPrevClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            prev();
        }

    }

    /**
     * Shows other classes which backend this activity chose.
     */
    public boolean isNew() {
        return isNew;
    }

    /**
     * Returns true only when details exist and both the branch number and the branch name are
     * non-null. Otherwise it returns false, and any exception thrown while checking also leaves
     * the result false.
     */
    public boolean hasBranchInformation() {
        boolean retVal = false;
        try {
            if (getSelectedBranchDetails() != null && getSelectedBranchDetails().getMisparSnif() != null
                    && getSelectedBranchDetails().getShemSnif() != null) {
                retVal = true;
            } else {
                retVal = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }
}
