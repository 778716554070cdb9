/*
 * Runs a multi-step wizard screen on top of AdvancedWizard: it picks a layout by design, wires the
 * header step indicators, the prev/next buttons and the ViewFlipper, and owns the loading dialogs.
 * onCreate calls initialize (views, buttons, header, dialogs, background) and then the subclass's
 * onCreateViewInit, and any OutOfMemoryError during setup marks the session and closes the app.
 * Leaving before the last step goes through onWizardClosed, which may fetch support events and
 * open an assistance screen; the callback stored in pendingAssistCallback then completes the exit,
 * either directly or from onActivityResult. It also asks for the RECEIVE_SMS permission, registers
 * SMS receivers in mReceivers and unregisters them in onPause.
 */
package com.valvinia.mobile.ui.wizard;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.valvinia.mobile.BnhpApplication;
import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.PreLoginTimeout;
import com.valvinia.mobile.bl.core.Timeout;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.wizardAssistance.SupportEvents;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.invocation.wizardAssistanceRestApi.WizardAssistInvocation;
import com.valvinia.mobile.bl.util.CrittercismManager;
import com.valvinia.mobile.receivers.SmsReceiver;
import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.ui.customfonts.FontableButton;
import com.valvinia.mobile.ui.customfonts.FontableTextView;
import com.valvinia.mobile.ui.utils.PermissionsUtils;
import com.valvinia.mobile.ui.utils.ResolutionUtils;
import com.valvinia.mobile.ui.utils.ValidationUtils;
import com.valvinia.mobile.ui.utils.sharedpreferences.PreferencesUtils;
import com.valvinia.mobile.ui.wizard.views.CustomWizardNavigation;
import com.valvinia.mobile.utils.BitmapUtils;
import com.valvinia.mobile.utils.LogUtils;
import com.google.gson.Gson;
import com.google.inject.Inject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.client.Response;

/**
 * Subclasses supply the step titles, the main title and their own view setup through the three
 * abstract methods; step navigation itself comes from AdvancedWizard through prev, next and
 * getCurrentStepIndex.
 */
public abstract class AbstractWizard extends AdvancedWizard implements SmsReceiver.ISMSListener,OnPermissionResult {
    /**
     * Request code used both when starting the assistance screen and when matching its result in
     * onActivityResult.
     */
    public static final int REQ_CODE_ASSIST = 365;

    public static final String SPACE = " ";

    /**
     * Holds the runtime subclass's simple name, not this class's, so onPostFinish can compare it
     * against a concrete screen name and log lines show the real wizard.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * initialize only ever changes this to NEW_BEONLINE; it is read once by initializeContentView
     * to choose the layout.
     */
    protected Design design = Design.OLD;
    private boolean showBlankTitle = false;
    /**
     * Starts at 2 but is replaced in initHeader by the number of step titles, and the close, back
     * and step listeners compare one-based steps against it.
     */
    private int numOfSteps = 2;

    private FontableButton btnPrev;
    private FontableButton btnNext;
    private RelativeLayout MW_layout;
    private ViewFlipper flipper;
    private ImageView MWL_shadow;
    private ImageView wzdh_bottom_Shadow;
    private LinearLayout layoutButton;

    protected LoadingDialog loadingDialog;
    private ProgressDialog dataDialog;
    private Dialog loadingDialogBlack;
    private FontableTextView loadingDialogBlackText;

    /**
     * Read by the Step1 and Step2 header listeners: when true, tapping step 1 from step 3 goes
     * back two steps, and tapping step 2 from step 3 does nothing.
     */
    public boolean isJumpToStart = false;

    Resources resources;
    private LinearLayout.LayoutParams paramsBigButton;
    private ViewGroup.LayoutParams paramsSmallButtonOne;

    private CustomWizardNavigation customWizardNavigation;

    /**
     * Callback that finishes closing the wizard once assistance is skipped, fails or returns; it
     * is cleared after use so it runs at most once per close.
     */
    private WizardAssistanceCallback pendingAssistCallback;
    /**
     * Set once by initWizardAssistance; a non-null value stops later initialisation and is sent to
     * the server and the assistance screen.
     */
    private String wizardActionId = null;
    /**
     * onWizardClosed offers assistance only when this is not -1; getShouldAssist sets it to 1.
     */
    private int eventTypeCode = 0;
    private boolean shouldAssist = false;

    private static final boolean OVERRIDE_REMOTE_ASSIST_FLAG = true;

    @Inject
    private WizardAssistInvocation assistInvocation;

    private String mDataHeader;
    private String mIntegrityHeader;
    /**
     * Created in initialize, filled in onPermissionGranted and emptied in onPause after each
     * receiver is unregistered.
     */
    private List<BroadcastReceiver> mReceivers ;
    public Handler mSmsTimeoutHandler;

    /**
     * The order matters: the content view must be set before any findViewById, resources must be
     * set before initButtons converts margins, and initHeader must run before anything reads
     * numOfSteps.
     */
    protected void initialize() {
        // The beonline application id picks the white beonline layout and background; other builds
        // keep the current design.
        if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
            design = Design.NEW_BEONLINE;
        }
        try {
            initializeContentView();
            mReceivers = new ArrayList<BroadcastReceiver>();
            resources = this.getResources();
            getNavigator().addActivityToStack(this);
            MW_layout = (RelativeLayout) findViewById(R.id.MW_layout);
            flipper = (ViewFlipper) findViewById(R.id.MWL_flipper);
            wzdh_bottom_Shadow = (ImageView) findViewById(R.id.wzdh_bottom_Shadow);

            // Sends analytics for the step shown when the flipper first attaches. This assumes
            // wizardStepFragments is indexed like the flipper's children.
            flipper.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    int current = flipper.getDisplayedChild();
                    WizardStepFragment currentFragment = wizardStepFragments.get(current);
                    currentFragment.sendToAnalytics();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });

            // Must follow the resources assignment above, because the big-button margins are
            // computed from it.
            initButtons();
            setAnimationNext();

            initHeader();
            initLoadingDialogs();
            initWizardBackground();
        } catch (OutOfMemoryError e) {
            LogUtils.e(TAG, "OutOfMemoryError", e);

            getUserSessionData().setLoggedIn(false);
            getUserSessionData().setAfterLogin(true);
            getUserSessionData().setShowGeneralException(true);

            getNavigator().closeApplication(this, true, true);
        }
    }

    /**
     * NEW_BANK and OLD each get their own layout, and any other value falls back to the old
     * layout. Each layout must hold the view ids that initialize and initButtons look up.
     */
    public void initializeContentView() {
        switch (design) {
            case NEW_BEONLINE:
                setContentView(R.layout.main_wzd_layout_beonline);
                break;
            case NEW_BANK:
                setContentView(R.layout.main_wzd_layout_new_design);
                break;
            case OLD:
            default:
                setContentView(R.layout.main_wzd_layout);
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            initialize();
            // Runs after initialize so the subclass can use the flipper, the buttons and the
            // header that are already bound.
            onCreateViewInit(savedInstanceState);
            CrittercismManager.beginTransaction(TAG);
        } catch (OutOfMemoryError e) {
            LogUtils.e(TAG, "OutOfMemoryError", e);

            getUserSessionData().setLoggedIn(false);
            getUserSessionData().setAfterLogin(true);
            getUserSessionData().setShowGeneralException(true);

            getNavigator().closeApplication(this, true, true);
        }

        // Clears the wizard id first, so only an id set after this screen opens starts assistance,
        // through the one-shot listener below.
        getUserSessionData().setCurrentWizardId(null);
        getUserSessionData().setOnWizardIdChangeListener(new UserSessionData.OnWizardIdChangeListener() {
            @Override
            public void onWizardIdChanged(String wizardId) {
                if (wizardId != null) {
                    // Converts the zero-based step index to the one-based step number used for
                    // assistance; for example, index 0 becomes step 1.
                    initWizardAssistance(wizardId, (getCurrentStepIndex() + 1));
                }
                // Removes itself after the first change, so a later id change cannot set up
                // assistance a second time.
                getUserSessionData().setOnWizardIdChangeListener(null);
            }
        });
    }

    /**
     * Binds the button row inside the included buttons layout and builds the full-width params
     * used when only one button is shown.
     */
    private void initButtons() {

        View buttonView = MW_layout.findViewById(R.id.MWL_wizardButtonsInclude);

        layoutButton = (LinearLayout) buttonView.findViewById(R.id.MWL_layoutButton);
        btnNext = (FontableButton) buttonView.findViewById(R.id.MWL_btnNext);
        btnPrev = (FontableButton) buttonView.findViewById(R.id.MWL_btnPrev);
        MWL_shadow = (ImageView) MW_layout.findViewById(R.id.MWL_imgShadow);

        // Keeps the next button's layout params from the XML so the two-button mode can put them
        // back after one-button mode has replaced them.
        paramsSmallButtonOne = btnNext.getLayoutParams();

        // Full width with 14.6 dp side margins and 9.3 dp top and bottom margins, converted to
        // pixels for the current screen density.
        paramsBigButton = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsBigButton.leftMargin = ResolutionUtils.getPixels(14.6, resources);
        paramsBigButton.rightMargin = ResolutionUtils.getPixels(14.6, resources);
        paramsBigButton.topMargin = ResolutionUtils.getPixels(9.3, resources);
        paramsBigButton.bottomMargin = ResolutionUtils.getPixels(9.3, resources);
    }

    /**
     * Accepts 0, 1 or 2. With 1, the next button stretches to full width and shows the first text;
     * with 2, it gets its original params back and the previous button shows the second text. Any
     * other count leaves the buttons unchanged.
     */
    public void setButtons(int numOfButtons, String textOfButtonOne, String textOfButtonTwo) {

        if (numOfButtons == 0) {
            layoutButton.setVisibility(LinearLayout.GONE);
            btnNext.setVisibility(FontableButton.GONE);
            btnPrev.setVisibility(FontableButton.GONE);
            MWL_shadow.setVisibility(ImageView.GONE);
        } else if (numOfButtons == 1) {
            layoutButton.setVisibility(LinearLayout.VISIBLE);
            btnNext.setVisibility(FontableButton.VISIBLE);
            btnPrev.setVisibility(FontableButton.GONE);
            btnNext.setText(textOfButtonOne);
            btnNext.setLayoutParams(paramsBigButton);
            MWL_shadow.setVisibility(ImageView.VISIBLE);
            MWL_shadow.setVisibility(ImageView.VISIBLE);

        } else if (numOfButtons == 2) {
            layoutButton.setVisibility(LinearLayout.VISIBLE);
            btnNext.setVisibility(FontableButton.VISIBLE);
            btnPrev.setVisibility(FontableButton.VISIBLE);
            btnNext.setText(textOfButtonOne);
            btnNext.setLayoutParams(paramsSmallButtonOne);
            btnPrev.setText(textOfButtonTwo);
            MWL_shadow.setVisibility(ImageView.VISIBLE);
        }
    }

    private void initLoadingDialogs() {
        // A full-screen loading dialog whose dismiss listener tells a plain dismiss apart from one
        // caused by the back key.
        loadingDialog = new LoadingDialog(this, R.style.full_screen_dialog);
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                // Only a back press while loading closes the wizard; a normal dismiss from
                // closeLoadingDialog leaves the activity open.
                if (loadingDialog.isBackPressed()){
                    finish();
                    overridePendingTransition(R.anim.nothing,R.anim.wizard_slide_down);
                }
            }
        });

        // A second full-screen dialog docked at the bottom, with an optional text line, used while
        // waiting for an automatic SMS.
        loadingDialogBlack = new Dialog(this, R.style.full_screen_dialog);

        loadingDialogBlack.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loadingDialogBlack.getWindow().setGravity(Gravity.BOTTOM);
        loadingDialogBlack.setContentView(R.layout.loading_dialog_black_layout);
        // It cannot be cancelled, so it stays up until closeBlackLoadingDialog or
        // closeBlackSmsDialog dismisses it.
        loadingDialogBlack.setCancelable(false);
        loadingDialogBlackText = (FontableTextView) loadingDialogBlack.findViewById(R.id.black_dialog_text);
    }

    /**
     * Shows the text line; clearBlackDialogText empties and hides it again, so one dialog serves
     * both with and without text.
     */
    protected void setBlackDialogText(String text) {
        loadingDialogBlackText.setText(text);
        loadingDialogBlackText.setVisibility(View.VISIBLE);
    }

    protected void clearBlackDialogText() {
        loadingDialogBlackText.setText("");
        loadingDialogBlackText.setVisibility(View.GONE);
    }

    /**
     * Same application-id check as initialize: beonline gets a plain white background and other
     * builds a drawable resource, with the same out-of-memory handling.
     */
    public void initWizardBackground() {
        try {
            if (BnhpApplication.getBuildConfig().APPLICATION_ID.equals("com.valvinia.beonline")) {
                MW_layout.setBackgroundColor(Color.WHITE);
            } else {
                MW_layout.setBackgroundResource(R.drawable.accessibility_new_background);
            }
        } catch (OutOfMemoryError e) {
            LogUtils.e(TAG, "OutOfMemoryError", e);

            getUserSessionData().setLoggedIn(false);
            getUserSessionData().setAfterLogin(true);
            getUserSessionData().setShowGeneralException(true);

            getNavigator().closeApplication(this, true, true);
        }
    }

    /**
     * Decodes the given image resource through BitmapUtils into a drawable for the main layout; a
     * decode that runs out of memory closes the application like the other setup paths.
     */
    public void initWizardBackground(int resImg) {
        try {
            Drawable drawable = new BitmapDrawable(getResources(), BitmapUtils.decodeBitmapFromResource(getResources(), resImg));
            BitmapUtils.setBackground(MW_layout, drawable);
        } catch (OutOfMemoryError e) {
            LogUtils.e(TAG, "OutOfMemoryError", e);

            getUserSessionData().setLoggedIn(false);
            getUserSessionData().setAfterLogin(true);
            getUserSessionData().setShowGeneralException(true);

            getNavigator().closeApplication(this, true, true);
        }
    }

    public void changeMainTitle(String text) {
        customWizardNavigation.setTitle(text);
    }

    public void initHeader() {
        log("initHeader");

        // Header view that holds the title, the close button and up to five step indicators.
        customWizardNavigation = (CustomWizardNavigation) MW_layout.findViewById(R.id.MWL_wizardHeaderLayout);


        List<String> listStepsTitles = this.provideStepsTitles();
        // The title list's size sets the step count; for example, four titles make numOfSteps 4,
        // so the close button treats step 4 as the last.
        numOfSteps = listStepsTitles.size();




        // Accessibility text announcing step 1 of numOfSteps; handleHeaderNext rewrites it with
        // the current step.
        customWizardNavigation.setNavigationStepContentDescription(getString(R.string.acc_stage) + "1" + getString(R.string.acc_stage_of) + numOfSteps + ".");
        customWizardNavigation.getClose().setContentDescription(UserSessionData.getInstance().getStaticDataObject().getAccessibilityData().getAccessibilityStrings().getClose());
        customWizardNavigation.setTitle(provideMainTitle());
        customWizardNavigation.setNumberOfSteps(numOfSteps);


        customWizardNavigation.getClose().setOnClickListener(closeClickListener);

        // Five indicators get listeners; each only moves backwards, and only from the step just
        // after it.
        customWizardNavigation.getStep1().setOnClickListener(Step1ClickListener);
        customWizardNavigation.getStep2().setOnClickListener(Step2ClickListener);
        customWizardNavigation.getStep3().setOnClickListener(Step3ClickListener);
        customWizardNavigation.getStep4().setOnClickListener(Step4ClickListener);
        customWizardNavigation.getStep5().setOnClickListener(Step5ClickListener);
    }

    /**
     * Takes a one-based step, updates the header's highlighted step and rewrites its accessibility
     * description to match.
     */
    public void handleHeaderNext(final int currentStep) {
        log("START handleHeaderNext with currentStep= " + currentStep);

        customWizardNavigation.CheckAccessibilityOption();

        customWizardNavigation.setNavigationStepContentDescription(getString(R.string.acc_stage) + currentStep + getString(R.string.acc_stage_of) + numOfSteps + ".");
        customWizardNavigation.setCurrentStep(currentStep);
    }

    protected void setWizardResult() {
    }

    /**
     * Ends the wizard from the close button. Reaching the last step counts as success, and any
     * earlier step logs an abandonment and fails the transaction named after TAG.
     */
    private void onPostFinish(int currentStep) {
        // Check deposit gets extra client logs: codes 3012 on success, and 3001 and 3013 on exit
        // before the last step.
        if (TAG.equals("ScanChecksActivity")) {
            if (currentStep == numOfSteps) {
                CrittercismManager.endTransaction("Check Deposit Activity");
                ValidationUtils.callClientLog(this, getCache(), getErrorManager(), getInvocationApi(), "Success", "", "CheckDeposit", String.valueOf(currentStep), "3012");
            } else {
                CrittercismManager.leaveBreadcrumb("fail Check Deposit - x_btn" + " step" + currentStep);
                CrittercismManager.failTransaction("Check Deposit Activity");
                ValidationUtils.callClientLog(this, getCache(), getErrorManager(), getInvocationApi(), "Exit Button Clicked", "", "CheckDeposit", String.valueOf(currentStep), "3001");
                ValidationUtils.callClientLog(this, getCache(), getErrorManager(), getInvocationApi(), "Failure", "", "CheckDeposit", String.valueOf(currentStep), "3013");

            }
        } else {
            if (currentStep != numOfSteps) {
                CrittercismManager.leaveBreadcrumb(String.format(Locale.US, "%s - the user abandoned the wizard on step %01d ", TAG,
                        currentStep));
                CrittercismManager.failTransaction(TAG);
            }
        }
        // Lets a subclass set the activity result before finish, so the caller receives it.
        setWizardResult();
        finish();
        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
    }

    View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One-based step: index 2 gives 3, which counts as the last step when there are three
            // titles.
            final int currentStep = getCurrentStepIndex() + 1;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // On the last step the wizard ends at once; on earlier steps onWizardClosed may first
            // show assistance, and its callback later runs onPostFinish and drops the pending
            // callback and the id listener.
            if (currentStep == numOfSteps) {
                onWizardFinished();
                onPostFinish(currentStep);
            } else {
                onWizardClosed(wizardActionId, currentStep, new WizardAssistanceCallback() {
                    @Override
                    public void onAssistanceCancelled(int currentStep) {
                        onPostFinish(currentStep);
                        pendingAssistCallback = null;
                        getUserSessionData().setOnWizardIdChangeListener(null);
                    }
                });
            }
        }


    };

    View.OnClickListener Step1ClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // From step 2 this goes back one step; from step 3 it goes back two, but only when
            // isJumpToStart is set. From any other step nothing happens.
            final int currentStep = getCurrentStepIndex() + 1;
            if (currentStep == 2) {
                prev();
            } else if (currentStep == 3) {
                if (isJumpToStart) {
                    prev();
                    prev();
                }
            }
        }


    };

    View.OnClickListener Step2ClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Goes back from step 3 to step 2 only if step 3 is not the last step and
            // jump-to-start is off.
            final int currentStep = getCurrentStepIndex() + 1;
            if (currentStep == 3) {
                if (numOfSteps != 3) {
                    if (!isJumpToStart) {
                        prev();
                    }
                }
            }

        }
    };

    View.OnClickListener Step3ClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Goes back from step 4 to step 3 unless step 4 is the last step, so a finished wizard
            // cannot go back to an earlier step.
            final int currentStep = getCurrentStepIndex() + 1;
            if (currentStep == 4) {
                if (numOfSteps != 4)
                    prev();
            }

        }
    };

    View.OnClickListener Step4ClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Same rule one step further: step 5 goes back to step 4 unless step 5 is the last
            // step.
            final int currentStep = getCurrentStepIndex() + 1;
            if (currentStep == 5) {
                if (numOfSteps != 5)
                    prev();
            }
        }
    };

    View.OnClickListener Step5ClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    View.OnClickListener Step6ClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        }
    };

    public void setTitleText(int currStep, String text) {
    }

    public void setJumpToStart(boolean isJumpToStart) {
        this.isJumpToStart = isJumpToStart;
    }

    /**
     * Builds a new spinner dialog on each call and replaces the reference, so closeDataDialog only
     * dismisses the most recent one.
     */
    public void showDataDialog(final String title, final String msg) {

        dataDialog = new ProgressDialog(this, ProgressDialog.STYLE_SPINNER);
        dataDialog.setTitle(title);
        dataDialog.setMessage(msg);

        dataDialog.show();
    }

    /**
     * Posts the show to the UI thread so background callers can use it; it skips a finishing
     * activity and logs a failed show instead of crashing.
     */
    public void showLoadingDialog() {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadingDialog.show();
                    } catch (Exception e) {
                        logE(e);
                    }

                }
            });
        }
    }

    /**
     * Dismisses only a dialog that is showing and skips a finishing activity; any exception is
     * logged.
     */
    public void closeLoadingDialog() {
        try {
            if (!isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }
        } catch (Exception ex) {
            logE(ex);
        }
    }

    protected void showBlackLoadingDialog() {
        loadingDialogBlack.show();
    }

    /**
     * Hides only the spinner inside the black dialog, which stays on screen;
     * unhideBlackLoadingDialog shows the spinner again.
     */
    protected void hideBlackLoadingDialog() {
        ((ProgressBar) loadingDialogBlack.findViewById(R.id.loadingDialogBlackImg)).setVisibility(View.GONE);
    }

    protected void unhideBlackLoadingDialog() {
        ((ProgressBar) loadingDialogBlack.findViewById(R.id.loadingDialogBlackImg)).setVisibility(View.VISIBLE);
    }

    protected void closeBlackLoadingDialog() {
        if (loadingDialogBlack != null && loadingDialogBlack.isShowing()) {
            loadingDialogBlack.dismiss();
        }
    }

    public void closeDataDialog() {
        if (dataDialog != null && dataDialog.isShowing()) {
            dataDialog.dismiss();
        }

    }

    /**
     * Unlike onPostFinish, this skips transaction logging and setWizardResult, and only refreshes
     * the session and closes with the finish animation.
     */
    public void finishWizard() {
        onWizardFinished();
        finish();
        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
    }

    private void setAnimationNext() {
        getViewFlipper().setInAnimation(AnimationUtils.loadAnimation(this, R.anim.wzd_in_anim));
        getViewFlipper().setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.wzd_out_anim));
    }

    private void setAnimationPrev() {
        getViewFlipper().setInAnimation(AnimationUtils.loadAnimation(this, R.anim.wzd_in_anim_reverse));
        getViewFlipper().setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.wzd_out_anim_reverse));
    }

    /**
     * The reverse animations must be set before super.prev flips the view, and analytics is sent
     * after it so it reports the step now shown.
     */
    @Override
    public void prev() {
        setAnimationPrev();
        super.prev();
        int current = getViewFlipper().getDisplayedChild();
        WizardStepFragment currentFragment = wizardStepFragments.get(current);
        currentFragment.sendToAnalytics();
    }

    /**
     * Mirrors prev with the forward animations, then reports the newly displayed step.
     */
    @Override
    protected void next() {
        setAnimationNext();
        super.next();
        int current = getViewFlipper().getDisplayedChild();
        WizardStepFragment currentFragment = wizardStepFragments.get(current);
        currentFragment.sendToAnalytics();
    }

    /**
     * Calls prev once for each step above the first; for example, at step 4 (index 3) it goes back
     * three times.
     */
    public void goToStep1() {
        log("onClick goToStep1");
        final int currentStep = getCurrentStepIndex() + 1;
        log("currentStep=" + currentStep);
        for (int i = 1; i < currentStep; i++) {
            prev();
        }
    }

    public int getNumOfSteps() {
        return numOfSteps;
    }

    public abstract List<String> provideStepsTitles();

    public abstract String provideMainTitle();

    public abstract void onCreateViewInit(Bundle savedInstanceState);

    /**
     * Dismisses the loading dialog before the window goes away.
     */
    public void onDestroy() {
        LogUtils.v(TAG, "onDestroy");
        closeLoadingDialog();
        super.onDestroy();
    }

    /**
     * Unregisters each SMS receiver registered since the last pause and empties the list. A
     * failure is logged and reported without stopping the rest of onPause.
     */
    public void onPause() {
        LogUtils.v(TAG, "onPause");
        super.onPause();
        try {
            for (BroadcastReceiver receiver : mReceivers) {
                if(receiver != null) {
                    unregisterReceiver(receiver);
                }
            }
            mReceivers.clear();
        }catch (Exception e){
            LogUtils.e(getClass().getSimpleName() , "Threw an exception onPause when trying to clear receivers list exception message - " + e.getMessage());
            CrittercismManager.logException(e);
        }
        getUserSessionData().setShowLastEntrance(true);
        closeLoadingDialog();
    }

    /**
     * Finishes if the session was marked logged out after login, as the out-of-memory handlers do,
     * so the wizard is not shown again after that.
     */
    public void onResume() {
        LogUtils.v(TAG, "onResume");
        super.onResume();
        if (!getUserSessionData().isLoggedIn() && getUserSessionData().isAfterLogin()) {
            LogUtils.v(TAG, "finish");
            finish();
        }
    }

    /**
     * Clears the session's code, then uses reflection on the worlds loader class stored in the
     * session to call its static getInstance and then refreshOnlineWorld on that instance. Any
     * reflection failure is only logged at debug level.
     */
    protected void onWizardFinished() {
        getUserSessionData().setDwhCode(null);
        if (getUserSessionData().getWorldsLoaderCls() != null) {
            try {
                Method getInstance = getUserSessionData().getWorldsLoaderCls().getMethod("getInstance");
                getInstance.setAccessible(true);
                Object worldLoader = getInstance.invoke(null);
                Method refreshOnlineWorld = getUserSessionData().getWorldsLoaderCls().getMethod("refreshOnlineWorld");
                refreshOnlineWorld.invoke(worldLoader);
            } catch (Exception e) {
                LogUtils.d("AbstractWizard", "could not refresh online world e : " + e.getMessage());
            }
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils.v(TAG, "onBackPressed");
        // The step index is zero-based, so index numOfSteps - 1 is the last step; there the back
        // key closes normally with the finish animation.
        if (getCurrentStepIndex() == getNumOfSteps() - 1) {
            onWizardFinished();
            onPostBackPressed();
        } else {
            // Before the last step it logs an abandonment and fails the transaction, then goes
            // through onWizardClosed; the callback finishes with a slide-down animation instead of
            // calling super.onBackPressed.
            CrittercismManager.leaveBreadcrumb(String.format(Locale.US, "%s - the user abandoned the wizard on step %01d ", TAG, getCurrentStepIndex() + 1));
            CrittercismManager.failTransaction(TAG);
            onWizardClosed(wizardActionId, (getCurrentStepIndex() + 1), new WizardAssistanceCallback() {
                @Override
                public void onAssistanceCancelled(int step) {
                    pendingAssistCallback = null;
                    getUserSessionData().setOnWizardIdChangeListener(null);
                    overridePendingTransition(R.anim.nothing, R.anim.slide_up_to_down);
                    finish();
                }
            });
        }

    }

    /**
     * Runs the superclass back handling, which normally finishes the activity, after setting the
     * finish animation.
     */
    public void onPostBackPressed() {
        overridePendingTransition(R.anim.wizard_fadein, R.anim.wizard_slide_down);
        super.onBackPressed();
    }

    public FontableButton getBtnNext() {
        return btnNext;
    }

    protected void setBtnNext(FontableButton btnNext) {
        this.btnNext = btnNext;
    }

    protected FontableButton getBtnPrev() {
        return btnPrev;
    }

    protected void setBtnPrev(FontableButton btnPrev) {
        this.btnPrev = btnPrev;
    }

    /**
     * Gives AdvancedWizard the next button as the view that advances a step.
     */
    @Override
    protected View getNextClickable() {
        return btnNext;
    }

    @Override
    protected ViewFlipper getViewFlipper() {
        return flipper;
    }

    protected RelativeLayout getMW_layout() {
        return MW_layout;
    }

    protected ImageView getMWL_shadow() {
        return MWL_shadow;
    }

    public boolean isShowBlankTitle() {
        return showBlankTitle;
    }

    public void setShowBlankTitle(boolean showBlankTitle) {
        this.showBlankTitle = showBlankTitle;
    }

    public void hideWizardNavigationStep() {
        customWizardNavigation.hideWizardNavigationSteps();
    }

    public void showWizardNavigationStep() {
        customWizardNavigation.showWizardNavigationSteps();
    }

    public void setTitleFont(String font) {
        customWizardNavigation.setTitleFont(this, font);
    }

    public void setTitleTextSize(float size) {
        customWizardNavigation.setTitleTextSize(size);
    }

    public ImageButton getWizardNavigationCloseButton() {
        return customWizardNavigation.getClose();
    }

    public String getmDataHeader() {
        return mDataHeader;
    }

    public void setmDataHeader(String mDataHeader) {
        this.mDataHeader = mDataHeader;
    }

    public String getmIntegrityHeader() {
        return mIntegrityHeader;
    }

    public void setmIntegrityHeader(String mIntegrityHeader) {
        this.mIntegrityHeader = mIntegrityHeader;
    }

    public enum Design {
        NEW_BEONLINE, NEW_BANK, OLD
    }

    ;

    /**
     * Preference key: it defaults to true and is saved as false once the permission was refused
     * with no rationale to show.
     */
    String neverAskMeAgainClick = "neverAskMeAgainClick";

    @Override
    public void onSmsReceived(String sender, String text) {
    }

    /**
     * The preference defaults to true and is set to false the first time no rationale is shown. So
     * the first request shows the explanatory dialog before asking, and later ones without a
     * rationale ask directly. Without the server's auto-SMS text there is no explanatory dialog
     * and the permission is asked directly. Request code 107 must match onPermissionGranted.
     */
    @Override
    public void onSmsRequested()  {

        // When the permission is already granted, this still requests it, so the result callback
        // runs and onPermissionGranted registers a receiver.
        if (UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOtpAutoSms() == null ||
                PermissionsUtils.hasPermissions(this, Manifest.permission.RECEIVE_SMS) || (!shouldShowRequestPermissionRationale(Manifest.permission.RECEIVE_SMS) && !PreferencesUtils.loadPreferencesBoolean(this, neverAskMeAgainClick, true))) {

            String[] smsPermission = {Manifest.permission.RECEIVE_SMS};
            CrittercismManager.beginTransaction("OTP Automatic Sms Permission");
            ActivityCompat.requestPermissions(this, smsPermission, PermissionsUtils.SMS_PERMISSION_REQUEST_CODE);

        } else {
            // When there is no rationale to show on this path, the flag is saved as false, so a
            // later call with no rationale skips the dialog.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.RECEIVE_SMS)){
                PreferencesUtils.savePreferences(getApplicationContext(), neverAskMeAgainClick, false);
            }
            // Shows the server-provided text first and requests the permission only when that
            // dialog is dismissed.
            errorManager.openContinuedAlertDialog(this,  UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOtpAutoSms().getTextMsgBeforDialog(), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    String[] smsPermission = {Manifest.permission.RECEIVE_SMS};
                    CrittercismManager.beginTransaction("OTP Automatic Sms Permission");
                    ActivityCompat.requestPermissions(AbstractWizard.this, smsPermission, PermissionsUtils.SMS_PERMISSION_REQUEST_CODE);
                }
            });
        }
    }


    /**
     * Shows or removes the shadow line under the header.
     */
    public void setSeperatorVisibility(boolean isVisible) {
        if (isVisible) {
            wzdh_bottom_Shadow.setVisibility(View.VISIBLE);
        } else {
            wzdh_bottom_Shadow.setVisibility(View.GONE);
        }
    }

    /**
     * Called with a one-based step when assistance is skipped, fails or ends, so the caller can
     * finish closing.
     */
    public interface WizardAssistanceCallback {
        void onAssistanceCancelled(int currentStep);
    }

    @Override
    public void onPermissionGranted( int requestCode , String permission) {
        // Each grant registers a new SmsReceiver for incoming SMS broadcasts and keeps it in
        // mReceivers so onPause can unregister it.
        if( requestCode == PermissionsUtils.SMS_PERMISSION_REQUEST_CODE ){
            SmsReceiver receiver = new SmsReceiver();
            registerReceiver(receiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
            mReceivers.add(receiver);
        }
    }

    @Override
    public void onPermissionDenied( int requestCode , String permission) {
    }

    /**
     * Looks only at the first permission, because each request here asks for a single permission.
     */
    public void onRequestPermissionsResult(  final int requestCode,  String[] permissions,   int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // an interrupted permission request delivers empty arrays
        if (grantResults.length == 0) {
            return;
        }
        if( grantResults[0] == PackageManager.PERMISSION_GRANTED ){
            onPermissionGranted( requestCode , permissions[0]  );
        }else{
            onPermissionDenied( requestCode , permissions[0] );
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Only the digital flavour restarts timers: after login the session timeout restarts with
        // this activity, and before login the pre-login timeout restarts.
        if( "digital".equals(BnhpApplication.getBuildConfig().FLAVOR) ) {
            if (UserSessionData.getInstance().isAfterLogin()) {
                Timeout.getInstance().restart(this);
            } else {
                PreLoginTimeout.getInstance().restart();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the assistance screen counts. With a pending close
        // callback the close continues; otherwise the wizard finishes.
        if ((requestCode == REQ_CODE_ASSIST) && (resultCode == RESULT_OK)) {
            if (pendingAssistCallback != null) {
                pendingAssistCallback.onAssistanceCancelled(getCurrentStepIndex() + 1);
                pendingAssistCallback = null;
            } else {
                finish();
            }
            if (data != null) {
                // Before the returned intent is started again, its selector and every
                // URI-permission grant flag are removed, so the relaunch cannot pass on URI
                // access.
                data.setSelector(null);
                data.setFlags(data.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                // Starts the returned intent only when every activity it resolves to is exported;
                // otherwise it just logs.
                if (targetsOnlyExportedActivities(data)) {
                    try {
                        startActivity(data);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e(TAG, "DeepLinked activity not found", e);
                    }
                } else {
                    LogUtils.e(TAG, "DeepLinked activity not found");
                }
            }
        }
    }

    /**
     * Returns false when nothing resolves or when any match lacks activity info or is not
     * exported; it returns true only when all matches are exported.
     */
    private boolean targetsOnlyExportedActivities(Intent intent) {
        List<ResolveInfo> targets = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (targets == null || targets.isEmpty()) {
            return false;
        }
        for (ResolveInfo target : targets) {
            if (target.activityInfo == null || !target.activityInfo.exported) {
                return false;
            }
        }
        return true;
    }

    //-- Assistant ----------------------------------------------------------------------------

    protected void initWizardAssistance(String wizardId, int step) {
        // Returns early when assistance is turned off in the server keys or an id is already set;
        // otherwise it resets the state and records this wizard id.
        LogUtils.d(TAG, "initializing wizard assistance(" + wizardId + "," + step + ")");
        if (!getUserSessionData().getAndroidData().getKeys().getWizardAssistEnabled()) {
            // wizard assist is not enabled globally
            return;
        }
        if (this.wizardActionId != null) {
            // already initialized wizard assist
            return;
        }
        shouldAssist = false;
        pendingAssistCallback = null;
        this.wizardActionId = wizardId;

        getShouldAssist(step);
    }

    /**
     * The step argument is not used; setting code 1 passes the -1 check in onWizardClosed.
     */
    private void getShouldAssist(int step) {
        // assistance is always offered, with event type code 1
        shouldAssist = true;
        eventTypeCode = 1;
    }

    private void openQuestionerActivity(SupportEvents result) {
        // The support events go to the assistance screen as JSON in the data extra, with the
        // wizard id and event code, through an implicit VIEW intent whose result returns under
        // REQ_CODE_ASSIST.
        String data = new Gson().toJson(result);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("bnhp://com.valvinia.mobile.commonwizards.WizardAssist.WizardSupportActivity/help");
        intent.setData(uri);
        intent.putExtra("data", data);
        intent.putExtra("wId", wizardActionId);
        intent.putExtra("wCode", eventTypeCode);
        try {
            startActivityForResult(intent, REQ_CODE_ASSIST);
        } catch (ActivityNotFoundException e) {
            // If no activity handles the intent, closing goes on through the pending callback, so
            // the wizard is not left open.
            if (pendingAssistCallback != null)
                pendingAssistCallback.onAssistanceCancelled(getCurrentStepIndex() + 1);
        }
    }

    /**
     * Takes a one-based step and always clears the session code. Support events are fetched only
     * when assistance is on, the code is not -1 and the step is not the last; otherwise the id
     * listener is cleared and the callback runs at once.
     */
    public void onWizardClosed(String wizardId, final int step, WizardAssistanceCallback cbk) {
        LogUtils.d(TAG, "wizardClosing(" + wizardId + "," + step + ")");
        getUserSessionData().setDwhCode(null);
        pendingAssistCallback = cbk;
        if (shouldAssist && (eventTypeCode != -1) && (step != getNumOfSteps())) {
            getQuestionerData(step,pendingAssistCallback);
        } else {
            getUserSessionData().setOnWizardIdChangeListener(null);
            if (pendingAssistCallback != null) {
                pendingAssistCallback.onAssistanceCancelled(step);
            }
        }
    }

    /**
     * Shows the loading dialog while support events are requested for the stored wizard id, event
     * code and step.
     */
    private void getQuestionerData(final int step,WizardAssistanceCallback cbk) {
        pendingAssistCallback = cbk;
        showLoadingDialog();
        assistInvocation.getEventsBySupportActionId(wizardActionId, eventTypeCode,step,
                new DefaultRestCallback<SupportEvents>(this,errorManager) {
            @Override
            public void onPostSuccess(SupportEvents supportEvents, Response response) {
                closeLoadingDialog();
                // Opens the assistance screen only when the response has at least one support
                // activity; an empty or missing list skips straight to the callback.
                if ((supportEvents != null) && (supportEvents.getSupportActivities() != null) && (supportEvents.getSupportActivities().length > 0)) {
                    openQuestionerActivity(supportEvents);
                } else if (pendingAssistCallback != null) {
                    pendingAssistCallback.onAssistanceCancelled(step);
                }
            }

            @Override
            public void onPostFailure(BranotecException ex) {
                // The default failure handling runs first; then the dialog is closed and closing
                // continues through the callback.
                super.onPostFailure(ex);
                closeLoadingDialog();
                if (pendingAssistCallback != null) {
                    pendingAssistCallback.onAssistanceCancelled(step);
                }
            }

            @Override
            public void onWarning(SupportEvents responseObject, Response response, BranotecException ex) {
                // A warning that still carries a body is treated as success; one without a body is
                // treated as failure.
                super.onWarning(responseObject, response, ex);
                if (responseObject != null) {
                    onPostSuccess(responseObject, response);
                } else {
                    onPostFailure(ex);
                }
            }
        });
    }

    /**
     * Drops the wizard-id listener, so an id that arrives after the screen stops does not set up
     * assistance.
     */
    @Override
    protected void onStop() {
        super.onStop();
        getUserSessionData().setOnWizardIdChangeListener(null);
    }

    /**
     * Uses the server-provided text when present and the local string otherwise, then shows the
     * black dialog.
     */
    public void showBlackSmsDialog(){
       if(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOtpAutoSms() != null){
           setBlackDialogText( UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOtpAutoSms().getTextBlackDialog()  );
       }else {
           setBlackDialogText( getResources().getString(R.string.auto_sms_msg)  );
       }

        showBlackLoadingDialog();
    }

    /**
     * Clears the text first; a failed dismiss is only reported.
     */
    public void closeBlackSmsDialog(){
        clearBlackDialogText();
        try {
            closeBlackLoadingDialog();
        }catch (Exception e){
            CrittercismManager.logException(e);
        }
    }

    /**
     * Without an SMS this only closes the regular loading dialog. With an SMS it neither closes
     * that dialog nor the black one at once; it schedules closeBlackSmsDialog after the delay in
     * milliseconds, which is the server value or 6000 (six seconds).
     */
    public void closeAllLoadingDialog(boolean hasSms){
        int SmsReceiveTimeOut ;
        if(UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOtpAutoSms() != null){
            SmsReceiveTimeOut = UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOtpAutoSms().getTimeOtpDialog();
        }else{
            SmsReceiveTimeOut = 6000;
        }

        if( ! hasSms ) {
            closeLoadingDialog();
        }else{
            // close the black SMS dialog once the timeout elapses
            mSmsTimeoutHandler = new Handler();
            LogUtils.d("SMSHandler", "SMS timeout timer started !!!");
            mSmsTimeoutHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("SMSHandler", "SMS timeout arrive !!!");
                    closeBlackSmsDialog();
                }
            }, SmsReceiveTimeOut);
        }
    }
}
