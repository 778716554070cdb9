/*
 * Shows a full-screen dialog that lists account actions. Tapping an action picks the screen to
 * open, using session settings, then flips the list away with a 3D rotation before launching that
 * screen. onClick decides what a tap does: it picks a target class, hands the stock actions to the
 * navigator, or shows an alert when the device can't scan checks. applyRotation runs the flip and,
 * through the swap callback, starts the activity and dismisses the dialog 200 ms later.
 * isFirstView records whether the list face has been flipped away, and onWindowFocusChanged uses
 * it to dismiss the dialog when focus comes back.
 */
package com.valvinia.commonbankappservices.sidemenu;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvinia.commonbankappservices.R;
import com.valvinia.commonbankappservices.UpControl.UpControlActivity;
import com.valvinia.commonbankappservices.checks.checkordertoclient.NewOrderChecksActivity;
import com.valvinia.commonbankappservices.checks.order.OrderChecksActivity;
import com.valvinia.commonbankappservices.creditcardloan.CreditCardLoanList;
import com.valvinia.commonbankappservices.creditcardloan.creditcardloanlobby.CreditCardLoanLobbyActivity;
import com.valvinia.commonbankappservices.dailyrate.DailyRateMenu;
import com.valvinia.commonbankappservices.deposites.DepositWithdrawalMenu;
import com.valvinia.commonbankappservices.foreigncurrency.actions.ForeignCurrencyMenu;
import com.valvinia.commonbankappservices.loans.minuteloan.MinuteLoanActivity;
import com.valvinia.commonbankappservices.saveAndGo.SaveAndGoActivity;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.commonwizards.DisplayNextWizard;
import com.valvinia.mobile.commonwizards.SwapWizards;
import com.valvinia.mobile.commonwizards.cashwithdrawal.CashWithdrawalMenu;
import com.valvinia.mobile.commonwizards.cashwithdrawal.CashWithdrawalTransferQuestions;
import com.valvinia.mobile.commonwizards.scan.ChecksDepositNavigator;
import com.valvinia.mobile.commonwizards.scan.ScanChecksCarification;
import com.valvinia.mobile.commonwizards.scan.flip.Flip3dAnimation;
import com.valvinia.mobile.commonwizards.transfer.TransferToAccountActivity;
import com.valvinia.mobile.commonwizards.transfers.TransferToOthersActivity;
import com.valvinia.mobile.ui.BranotecActivity;
import com.valvinia.mobile.ui.navigation.Navigator;
import com.valvinia.mobile.utils.LogUtils;
import com.branotec.entities.transaction.PreLoginData;

import java.io.IOException;
import java.io.RandomAccessFile;

public class ActionListViewActivity extends Dialog implements View.OnClickListener {

    private BranotecActivity activity;

    private RelativeLayout  actionListLayout, wizardLayout, rlActionLayout;
    private ImageView imgActionClose;
    private Navigator navigator = null;

    //Wizard views
    //Transfer between own account
    private RelativeLayout actionsTransferRl;

    //transfer to others
    private RelativeLayout actionsTransferToOtherRl;

    //Cash withdrawal
    private RelativeLayout actionsCashWithdrawalRl;

    //Deposits
    private RelativeLayout actionsDepositRl;

    //MinuteLoan
    private RelativeLayout actionsMinuteLoanRl;

    //Order checkbook
    private RelativeLayout actionsOrderCheckRl;

    //Deposit checks (scan)
    private RelativeLayout actionsScanCheckRl;

    //Save and Go
    private RelativeLayout actionsSaveAndGoRl;

    //UP Control
    private RelativeLayout actionsUpControlRl;

    //Foreign Exchange
    private RelativeLayout actionsForeignExchangeRl;

    //Buy Stocks
    private RelativeLayout actionsBuyStockRl;

    //Sell Stocks
    private RelativeLayout actionsSellStockRl;

    /**
     * True while the list face is in front. Set to false once the list flip starts, and read by
     * onWindowFocusChanged.
     */
    private boolean isFirstView=true;
    /**
     * Set by the cash-withdrawal and deposit choices and used to pick the fade-out transition.
     * Nothing in this class sets it back to false, so it stays set for later taps on the same
     * dialog.
     */
    private boolean isMenu=false;

    /**
     * These three values are added as extras only when the target is
     * CashWithdrawalTransferQuestions. This class never assigns them, so they keep their empty
     * initial values.
     */
    private String activityName="";
    private String activityTitle="";
    private String activityClass="";
    private RelativeLayout actionsDepositWithdrawalRl;


    /**
     * Instantiates a new Action List View activity.
     *
     * @param activity  the activity
     * @param navigator the navigator
     */
    public ActionListViewActivity(BranotecActivity activity, Navigator navigator) {
         // The content view is set before Init because Init looks up the views in it.
         super(activity, R.style.full_screen_dialog_with_animation);
        setContentView(R.layout.action_frame_layout);
        isFirstView=true;
        this.activity= activity;
        this.navigator = navigator;
        Init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stretches the dialog window to fill the parent in both directions.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Finds the views and makes this dialog the click listener for all thirteen action rows. The
     * close icon gets its own listener.
     */
    private void Init() {
        imgActionClose=(ImageView)findViewById(R.id.imgActionClose);
        actionListLayout=(RelativeLayout)findViewById(R.id.actionListLayout);
        wizardLayout=(RelativeLayout)findViewById(R.id.wizardLayout);
        // The wizard layout stays hidden until a flip reveals it, so the list shows first.
        wizardLayout.setVisibility(View.GONE);
        //Transfer between own accounts
        actionsTransferRl=(RelativeLayout)findViewById(R.id.actionsTransferRl);
        //Transfer to others
        actionsTransferToOtherRl=(RelativeLayout)findViewById(R.id.actionsTransferToOtherRl);
        //Cash withdrawal
        actionsCashWithdrawalRl=(RelativeLayout)findViewById(R.id.actionsCashWithdrawalRl);
        //Deposits
        actionsDepositRl=(RelativeLayout)findViewById(R.id.actionsDepositRl);
        //update Deposits and Withdrawals Instructions
        actionsDepositWithdrawalRl=(RelativeLayout)findViewById(R.id.actionsDepositWithdrawalRl);
        //Minute loan
        actionsMinuteLoanRl=(RelativeLayout)findViewById(R.id.actionsMinuteLoanRl);
        //Order checks
        actionsOrderCheckRl=(RelativeLayout)findViewById(R.id.actionsOrderCheckRl);
        //Deposit checks (scan)
        actionsScanCheckRl=(RelativeLayout)findViewById(R.id.actionsScanCheckRl);
        //Save and Go
        actionsSaveAndGoRl=(RelativeLayout)findViewById(R.id.actionsSaveAndGoRl);
        //UP Control
        actionsUpControlRl=(RelativeLayout)findViewById(R.id.actionsUpControlRl);
        //Foreign Exchange
        actionsForeignExchangeRl=(RelativeLayout)findViewById(R.id.actionsForeignExchangeRl);
        //Buy Stocks
        actionsBuyStockRl=(RelativeLayout)findViewById(R.id.actionsBuyStockRl);
        //Sell Stocks
        actionsSellStockRl=(RelativeLayout)findViewById(R.id.actionsSellStockRl);

        actionsTransferRl.setOnClickListener(this);
        actionsTransferToOtherRl.setOnClickListener(this);
        actionsCashWithdrawalRl.setOnClickListener(this);
        actionsDepositRl.setOnClickListener(this);
        actionsDepositWithdrawalRl.setOnClickListener(this);
        actionsMinuteLoanRl.setOnClickListener(this);
        actionsOrderCheckRl.setOnClickListener(this);
        actionsScanCheckRl.setOnClickListener(this);
        actionsBuyStockRl.setOnClickListener(this);
        actionsSellStockRl.setOnClickListener(this);
        actionsSaveAndGoRl.setOnClickListener(this);
        actionsUpControlRl.setOnClickListener(this);
        actionsForeignExchangeRl.setOnClickListener(this);

        imgActionClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closing this way dismisses the dialog at once, with no flip.
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Two flags control the flip. applyRotation is cleared by the stock actions, which open
        // another app through the navigator, and openWizard is cleared when the device can't scan.
        // An id that matches no branch leaves activityToOpen null while both flags stay true.
        Class<?> activityToOpen = null;
        boolean applyRotation = true;
        boolean openWizard = true;

        // Read only by the buy and sell stock branches.
        PreLoginData preLoginData = UserSessionData.getInstance().getPreLoginData();

        // Passed to navigator.openApplication by the stock branches.
        NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        int viewId = view.getId();
        if (viewId == R.id.actionsTransferRl) {
                activityToOpen = TransferToAccountActivity.class;
        } else if (viewId == R.id.actionsTransferToOtherRl) {
                activityToOpen = TransferToOthersActivity.class;
        } else if (viewId == R.id.actionsCashWithdrawalRl) {
                activityToOpen = CashWithdrawalMenu.class;
                isMenu=true;
        } else if (viewId == R.id.actionsDepositRl) {
                activityToOpen = DailyRateMenu.class;
                isMenu=true;
        } else if (viewId == R.id.actionsDepositWithdrawalRl) {
                activityToOpen = DepositWithdrawalMenu.class;
        } else if (viewId == R.id.actionsMinuteLoanRl) {

                // The new-version flag chooses CreditCardLoanList over MinuteLoanActivity. The
                // lobby check below then overrides either choice when it is enabled.
                if(UserSessionData.getInstance().isInstantCreditNewVersion())
                activityToOpen = CreditCardLoanList.class;
                else
                    activityToOpen = MinuteLoanActivity.class;

                if (CreditCardLoanLobbyActivity.getIsCredditLobbyEnabled()) {

                    activityToOpen = CreditCardLoanLobbyActivity.class;
                }

        } else if (viewId == R.id.actionsOrderCheckRl) {
                // Each level is null-checked. If the static data or its Android data is missing,
                // OrderChecksActivity is opened.
                if (UserSessionData.getInstance().getStaticDataObject() != null &&
                        UserSessionData.getInstance().getStaticDataObject().getAndroidData() != null &&
                        UserSessionData.getInstance().getStaticDataObject().getAndroidData().getOrderChecksRestEnabled()) {
                    activityToOpen = NewOrderChecksActivity.class;
                } else {
                    activityToOpen = OrderChecksActivity.class;
                }
        } else if (viewId == R.id.actionsScanCheckRl) {
                // Supported devices go to ScanChecksCarification for business apps or when digital
                // checks are disabled, and to ChecksDepositNavigator otherwise. Unsupported
                // devices get alert 163, and no flip follows.
                if (isDeviceSupported()) {

                    if (UserSessionData.getInstance().isBusinessApp() ||
                            !UserSessionData.getInstance().getAndroidData().getProjectsKeys().isDigitalCheckEnabled()) {
                        activityToOpen = ScanChecksCarification.class;
                    } else {
                        activityToOpen = ChecksDepositNavigator.class;
                    }
                } else {
                    openWizard = false;
                    activity.getErrorManager().openAlertDialog(activity, 163);
                }
        } else if (viewId == R.id.actionsBuyStockRl) {
                // Buy and sell pass the same arguments except for "search" versus "tik". No flip
                // or dismiss follows either one.
                navigator.openApplication(activity,
                        preLoginData.getAndroidMarketRedirectId(),
                        preLoginData.getAndroidMarketRedirectApp(),
                        128,
                        45,
                        true, true, "search", false, mNotificationManager);
                applyRotation = false;
        } else if (viewId == R.id.actionsSaveAndGoRl) {
                activityToOpen = SaveAndGoActivity.class;
        } else if (viewId == R.id.actionsSellStockRl) {
                navigator.openApplication(activity,
                        preLoginData.getAndroidMarketRedirectId(),
                        preLoginData.getAndroidMarketRedirectApp(),
                        128,
                        45, true, true, "tik", false, mNotificationManager);
                applyRotation = false;
        } else if (viewId == R.id.actionsUpControlRl) {
                activityToOpen = UpControlActivity.class;
        } else if (viewId == R.id.actionsForeignExchangeRl) {
                activityToOpen = ForeignCurrencyMenu.class;
        }
        // Reset so that a tap with no flip, such as a stock action or an unsupported device,
        // leaves no pending dismiss on the next focus change.
        isFirstView=true;

        if (applyRotation && openWizard) {
            // Turns the list from 0 to 90 degrees as the first view, which ends edge-on to the
            // user.
            applyRotation(0, 90, activityToOpen, true);
        }
    }

    private void applyRotation(float start, float end, final Class<?> activityToOpen, boolean firstView) {
        // The pivot x comes from the list width and the pivot y from the list height. For
        // example, a list 1080 px wide gives centerX = 540.
        float centerX = actionListLayout.getWidth() / 2.0f;
        float centerY = actionListLayout.getHeight() / 2.0f;

        Flip3dAnimation rotation = new Flip3dAnimation(start, end, centerX,
                centerY);
        // The flip lasts 150 ms, and fill-after keeps the final 90-degree transform so the list
        // doesn't snap back when the animation ends.
        rotation.setDuration(150);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());

        // Handed to DisplayNextWizard together with the layouts. When onSwapEnd runs, it starts
        // the chosen activity and then schedules the dialog's dismissal.
        final SwapWizards.SwapWizardCallBack swapWizardCallBack = new SwapWizards.SwapWizardCallBack() {
            public void onSwapEnd() {

                Intent i = new Intent(activity, activityToOpen);
                if (activityToOpen == CashWithdrawalTransferQuestions.class) {
                    i.putExtra("ACTIVITY_NAME",activityName);
                    i.putExtra("Title",activityTitle);
                    i.putExtra("Class",activityClass);
                }

                activity.startActivity(i);
                // Menu targets leave with a fade-out. All other targets leave with the wizard
                // slide-down transition.
                if (isMenu)
                    activity.overridePendingTransition(R.anim.nothing,R.anim.fadeout);
                else activity.overridePendingTransition(R.anim.nothing, R.anim.wizard_slide_down);
                Handler  startAnimationHandler = new Handler();

                Runnable startAnimationRunnable = new Runnable() {
                    public void run() {
                        dismiss();
                    }
                };
                // Dismissal runs 200 ms after the activity is started, so the dialog is still
                // shown while the new transition begins.
                int ANIMATION_DURATION = 200;
                startAnimationHandler.postDelayed(startAnimationRunnable, ANIMATION_DURATION);
            }
        };

        rotation.setAnimationListener(new DisplayNextWizard(swapWizardCallBack, firstView, actionListLayout,
                rlActionLayout, wizardLayout));

        // The list branch marks isFirstView false, and the wizard branch sets it back to true.
        // onClick in this class always passes true, so only the list branch runs from here.
        if (firstView) {
            actionListLayout.startAnimation(rotation);
            isFirstView = false;
        } else {
            wizardLayout.startAnimation(rotation);
            isFirstView=true;

            getWindow().setWindowAnimations(android.R.anim.slide_in_left);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fires when the dialog regains focus after the list has flipped, for example when the
        // user returns from the launched activity, and closes the dialog.
        if(!isFirstView && hasFocus){
            dismiss();
        }
    }

    /**
     * The CPU's maximum frequency is read in kHz and converted to MHz. The device counts as
     * unsupported only when it is below 1000 MHz and has at most one processor. For example,
     * 800000 kHz gives 800 MHz: with one core that is unsupported, with two cores it is supported.
     * An empty file leaves -1, which counts as below 1000. An IOException keeps the default of
     * true, but a non-numeric value throws NumberFormatException, which this catch does not
     * handle.
     */
    public static boolean isDeviceSupported(){
        boolean isSupported = true;
        int fileSize = -1;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq", "r");
            String load = reader.readLine();
            if (load != null) {
                fileSize = Integer.parseInt(load) / 1000; // Return value is measured in kHz so we divide by 1k to get MHz.
            }
            LogUtils.d(ActionListViewActivity.class.getSimpleName(), "device CPU speed is " + fileSize);
            int numOfProcessors = Runtime.getRuntime().availableProcessors();
            if (fileSize < 1000 && numOfProcessors <= 1) {
                isSupported = false;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // Closed in finally so the file is released whether the read succeeds or throws.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return isSupported;
    }

}
