/*
 * Drives the first appointment-wizard screen, where the user picks a branch by typing its number
 * or by opening a branch locator, and sees info messages and the chosen branch's details. The host
 * AppointmentsActivity pushes data in through initFieldsData and updateBranchDetails, which may
 * run before or after onCreateViewInit. Each of these caches its argument in a field and touches
 * widgets only when txtCheckBranchNum exists, and onCreateViewInit replays the cached data once
 * the view is built. The activity's isNew flag decides whether the data is a
 * GetCustomerCaseListData or a QueueSelectBranchSummary. Finished typing is sent back to the
 * activity through getBranchDetails.
 */
package com.valvinia.mobile.commonwizards.appointments;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.Html;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.appointments.GetCustomerCaseListData;
import com.valvinia.mobile.commonwizards.R;
import com.valvinia.mobile.commonwizards.branch.BranchAtmMenu;
import com.valvinia.mobile.ui.customfonts.AutoResizedEditTextWithKeyboardListener;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.LocationUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ViewUtils;
import com.valvinia.mobile.ui.wizard.AbstractWizardStep;
import com.branotec.entities.transaction.BranchDetails;
import com.branotec.entities.transaction.QueueSelectBranchSummary;

import java.util.ArrayList;

public class AppointmentsStep1 extends AbstractWizardStep {

    /**
     * Branch number entry. The init and update methods check it for null to tell whether the view
     * has been created yet.
     */
    private AutoResizedEditTextWithKeyboardListener txtCheckBranchNum;
    private ScrollView appScrollView;
    private TextView appTxtBranchAddress;
    private TextView appTxtBranchName;
    private TextView appTxtBranchHours;
    private TextView appTxtBranchDistance;
    private FontableButton appBtnLocateBranch;
    private ImageView appImgStep1Ribbon;
    private TextView appTxtStep1Comments;
    private View appIncludeBranch;
    private LinearLayout appListLayout;
    /**
     * Proxy-flow data last pushed by the activity. Together with dataRest and branchDetails, it
     * lets onCreateViewInit fill a freshly inflated view even when the data arrived before the
     * view existed.
     */
    private QueueSelectBranchSummary data;
    /**
     * Set true on each view creation and cleared by the first global-layout pass, so the width
     * adjustment and default branch number happen once per view.
     */
    private boolean isFirstTime;
    /**
     * Kept from onCreateViewInit so the init methods can inflate message rows later; they only
     * reach that code after the view exists.
     */
    private LayoutInflater layoutInflater;

    private GetCustomerCaseListData dataRest;
    private BranchDetails branchDetails;

    @Override
    public View onCreateViewInit(LayoutInflater inflater, ViewGroup container) {
        View v = null;

        // With no container nothing is inflated and null is returned, so every widget field stays
        // null and later init calls only cache their data.
        if (container == null) {
            v = null;
        } else {
            // Reset so that the layout listener added by the next init call does its one-time
            // sizing again for this new view.
            isFirstTime = true;

            layoutInflater = inflater;

            v = inflater.inflate(R.layout.wzd_appointments_step1, container, false);

            //check the branch text box
            appIncludeBranch = v.findViewById(R.id.appIncludeBranch);
            appBtnLocateBranch = (FontableButton) v.findViewById(R.id.appBtnLocateBranch);
            // The edit text is built inside the included branch layout with numeric input; its
            // label is restyled below.
            txtCheckBranchNum = (AutoResizedEditTextWithKeyboardListener) setCustemEditTextWithoutMargin(
                    appIncludeBranch,
                    getResources().getString(R.string.appointments_step1_branch_num),
                    InputType.TYPE_CLASS_NUMBER,
                    3);
            appScrollView = (ScrollView) v.findViewById(R.id.appScrollView);
            appTxtBranchAddress = (TextView) v.findViewById(R.id.appTxtBranchAddress);
            appTxtBranchName = (TextView) v.findViewById(R.id.appTxtBranchName);
            appTxtBranchHours = (TextView) v.findViewById(R.id.appTxtBranchHours);
            appTxtBranchDistance = (TextView) v.findViewById(R.id.appTxtBranchDistance);
            appImgStep1Ribbon = (ImageView) v.findViewById(R.id.appImgStep1Ribbon);
            appListLayout = (LinearLayout) v.findViewById(R.id.appListLayout);

            //**********************************
            //********* get branch details *****
            //**********************************

            txtCheckBranchNum.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    ((AppointmentsActivity)getActivity()).getBranchDetails(v.getText().toString());
                    return false;
                }
            });

            txtCheckBranchNum.setOnKeyboardListener(new AutoResizedEditTextWithKeyboardListener.OnKeyboardStateChangedListener() {
                @Override
                public void onKeyBoardStateChanged(View view, boolean isKeyshown) {
                    if (!isKeyshown) {
                        ((AppointmentsActivity) getActivity()).getBranchDetails(
                                ((AutoResizedEditTextWithKeyboardListener) view)
                                        .getText().toString());
                    }

                }
            });

            //**********************************
            //********* styling the txtLabel ***
            //**********************************
            Resources r = getResources();

            FontableTextView CETTL_txtLabel = (FontableTextView) appIncludeBranch.findViewById(R.id.CETTL_txtLabel);
            // setTextSize with a plain float uses scaled-pixel units.
            CETTL_txtLabel.setTextSize(23);

            RelativeLayout.LayoutParams paramsLabelLayout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pins the label to the right edge of its RelativeLayout parent, with right and top
            // margins computed from the resources by ResolutionUtils.getPixels.
            paramsLabelLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            paramsLabelLayout.rightMargin = ResolutionUtils.getPixels(8, r);
            paramsLabelLayout.topMargin = ResolutionUtils.getPixels(8, r);
            CETTL_txtLabel.setLayoutParams(paramsLabelLayout);

            //**********************************
            //*********** locate Brunch ********
            //**********************************

            appBtnLocateBranch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Opens the branch/ATM locator in branch-search mode; the pick comes back
                    // through onActivityResult under BRANCH_REQUEST.
                    Intent locateBranchesIntent = new Intent(getActivity(), BranchAtmMenu.class);
                    locateBranchesIntent.putExtra("search", "branch");
                    startActivityForResult(locateBranchesIntent, BRANCH_REQUEST);

                }
            });

            //**********************************
            //*********** view branch hours ****
            //**********************************

            appTxtBranchHours.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String openingHours;
                    // Any exception here, for example when no branch is selected yet, skips the
                    // dialog without a message.
                    try {
                        openingHours = ((AppointmentsActivity) getActivity()).getSelectedBranchDetails().getOpeningHours();

                        // Html.fromHtml drops the markup and resolves entities, so the dialog gets
                        // plain text.
                        openingHours = Html.fromHtml(openingHours).toString();

                    } catch (Exception e) {
                        return;
                    }

                    Dialog activityHoursDialog = new OpeningHoursDialog(getActivity(), R.style.full_screen_dialog_with_animation, openingHours);
                    activityHoursDialog.show();

                }
            });

            // Replays cached data for whichever flow the activity is in. Branch details are only
            // replayed when summary data was also cached, because that call sits inside the data
            // check.
            if (((AppointmentsActivity)getActivity()).isNew()) {

                if (dataRest != null) {
                    initFieldsData(dataRest);
                    if (branchDetails != null) {
                        updateBranchDetails(branchDetails);
                    }
                }

            } else {
                if (data != null) {
                    initFieldsData(data);
                    if (branchDetails != null) {
                        updateBranchDetails(branchDetails);
                    }
                }
            }
        }

        return v;
    }

    /**
     * Callers must pass a GetCustomerCaseListData when isNew is true and a
     * QueueSelectBranchSummary otherwise, or the cast throws ClassCastException.
     */
    public void initFieldsData(Object data) {
        if (((AppointmentsActivity)getActivity()).isNew()) {
            initFieldsDataRest((GetCustomerCaseListData) data);
        } else {
            initFieldsDataProxy((QueueSelectBranchSummary) data);
        }
    }

    /**
     * Proxy flow: caches the summary and, if the view exists, rebuilds the message list from the
     * summary's info messages and schedules the one-time sizing and default branch number.
     */
    public void initFieldsDataProxy(QueueSelectBranchSummary data) {
        this.data = data;
        if (txtCheckBranchNum != null) {
            // show the ribbon only for an experimental service
            appImgStep1Ribbon
                    .setVisibility(getUserSessionData().getPreLoginData().getqSchedulingIsExperimentalService() ? View.VISIBLE : View.GONE);

            if (appListLayout != null) {

                // Clearing first means a repeated call replaces the rows instead of appending to
                // them.
                appListLayout.removeAllViews();

                for (int i=0; i < data.getInfoMessages().size(); i++) {
                    String msg = data.getInfoMessages().get(i);
                    // Only the second message is bolded: for messages A, B, C the rows show A,
                    // then B wrapped in b tags and rendered bold by Html.fromHtml, then C.
                    if (i == 1) {
                        msg = "<b>" + msg  + "</b>";
                    }
                    final RelativeLayout ellLayout = (RelativeLayout) layoutInflater.inflate(
                            R.layout.appoitment_row, appListLayout, false);
                    // Row ids start at 1, so messages at index 0, 1, 2 get ids 1, 2, 3.
                    ellLayout.setId(i+1);

                    TextView appTxtStep1Comments = (TextView) ellLayout.findViewById(R.id.appTxtStep1Comments);
                    appTxtStep1Comments.setText(Html.fromHtml(msg));
                    appListLayout.addView(ellLayout);
                }
            }

            // The edit text's width is only known after layout, so the sizing waits for the scroll
            // view's next global layout.
            ViewTreeObserver viewTreeObserver = appScrollView.getViewTreeObserver();
            viewTreeObserver
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            log("onGlobalLayout");
                            if (isFirstTime) {
                                Resources r = getResources();
                                // Shrinks the edit text from its laid-out width by getPixels(81).
                                // For example, at 400 px, if getPixels returns 162, the new width
                                // is 238.
                                int w = txtCheckBranchNum.getWidth();
                                // get the width of the
                                // editText

                                txtCheckBranchNum.getLayoutParams().width = w
                                        - ResolutionUtils.getPixels(81,
                                        r);
                                BranchDetails branchDetails = (((AppointmentsActivity) getActivity()).getSelectedBranchDetails());
                                // Prefers the activity's selected branch and its getMisparSnif
                                // value. Otherwise it uses the first space-separated token of the
                                // selected account number, so "12 345678" gives "12".
                                if (null != branchDetails) {
                                    txtCheckBranchNum.setText(branchDetails.getMisparSnif());
                                } else {
                                    String branchId = getUserSessionData().getSelectedAccountNumber().split(" ")[0];
                                    txtCheckBranchNum.setText(branchId);
                                }
                                // requestLayout is needed because changing the LayoutParams width
                                // alone does not remeasure the view.
                                txtCheckBranchNum.requestLayout();
                                txtCheckBranchNum.invalidate();

                                isFirstTime = false;
                            }
                            // The listener removes itself after its first callback. A later init
                            // call while isFirstTime is false only adds and removes a listener.
                            ViewUtils.removeOnGlobalLayoutListener(
                                    appScrollView, this);

                        }
                    });
        }
    }

    /**
     * REST flow: the same as the proxy path, except the message list comes from the session's
     * shared appointments REST data; the argument is only cached.
     */
    public void initFieldsDataRest(GetCustomerCaseListData dataRest) {
        this.dataRest = dataRest;
        if (txtCheckBranchNum != null) {
            // show the ribbon only for an experimental service
            appImgStep1Ribbon
                    .setVisibility(getUserSessionData().getPreLoginData().getqSchedulingIsExperimentalService() ? View.VISIBLE : View.GONE);

            // Read from UserSessionData's mutual data whatever dataRest was passed in.
            ArrayList<String> appointmentsRestData = UserSessionData.getInstance().getMutualData().getAppointmentsRestData().getInfoMessagesStep1();

            if (appListLayout != null) {

                appListLayout.removeAllViews();

                for (int i=0; i < appointmentsRestData.size(); i++) {
                    String msg = appointmentsRestData.get(i);
                    // As in the proxy flow, only index 1 is bolded.
                    if (i == 1) {
                        msg = "<b>" + msg  + "</b>";
                    }
                    final RelativeLayout ellLayout = (RelativeLayout) layoutInflater.inflate(
                            R.layout.appoitment_row, appListLayout, false);
                    ellLayout.setId(i+1);

                    TextView appTxtStep1Comments = (TextView) ellLayout.findViewById(R.id.appTxtStep1Comments);
                    appTxtStep1Comments.setText(Html.fromHtml(msg));
                    appListLayout.addView(ellLayout);
                }
            }

            ViewTreeObserver viewTreeObserver = appScrollView.getViewTreeObserver();
            viewTreeObserver
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            log("onGlobalLayout");
                            if (isFirstTime) {
                                Resources r = getResources();
                                int w = txtCheckBranchNum.getWidth();
                                // get the width of the
                                // editText

                                txtCheckBranchNum.getLayoutParams().width = w
                                        - ResolutionUtils.getPixels(81,
                                        r);
                                BranchDetails branchDetails = (((AppointmentsActivity) getActivity()).getSelectedBranchDetails());
                                if (null != branchDetails) {
                                    txtCheckBranchNum.setText(branchDetails.getMisparSnif());
                                } else {
                                    String branchId = getUserSessionData().getSelectedAccountNumber().split(" ")[0];
                                    txtCheckBranchNum.setText(branchId);
                                }
                                txtCheckBranchNum.requestLayout();
                                txtCheckBranchNum.invalidate();

                                isFirstTime = false;
                            }
                            ViewUtils.removeOnGlobalLayoutListener(
                                    appScrollView, this);

                        }
                    });
        }

    }

    /**
     * Caches the details and, if the view exists, fills the address (rendered from HTML), name,
     * distance from LocationUtils and the number field, then shows the hours link. That link reads
     * the activity's selected branch, not this cached copy.
     */
    public void updateBranchDetails(BranchDetails details) {
        this.branchDetails = details;
        if (txtCheckBranchNum != null) {
            appTxtBranchAddress.setText(Html.fromHtml(details.getAddress()));
            appTxtBranchName.setText(details.getShemSnif());
            appTxtBranchDistance.setText(LocationUtils.getDistanceStr(getActivity(), details));
            txtCheckBranchNum.setText(details.getMisparSnif());
            appTxtBranchHours.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the entry field directly, so it may only be called after onCreateViewInit has created
     * it.
     */
    public String getBranchNum() {
        return (txtCheckBranchNum.getText().toString());
    }

    public void setBranchNum(String branchNum) {
        txtCheckBranchNum.setText(branchNum);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only BRANCH_REQUEST is handled. The chosen branch is taken from the session's
        // getLocationDataChosen rather than from the returned Intent, and passed to the activity
        // with setSelectedBranch. The superclass always receives the result.
        if (requestCode != 0) {

            switch (requestCode) {

                case BRANCH_REQUEST:
                    ((AppointmentsActivity)getActivity()).setSelectedBranch(getUserSessionData().getLocationDataChosen());
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // A hardware keyboard being hidden counts as finishing entry and triggers a branch lookup
        // with the current text.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            ((AppointmentsActivity)getActivity()).getBranchDetails(getBranchNum());
        }
    }

}
