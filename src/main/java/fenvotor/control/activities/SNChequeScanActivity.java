/*
 * Runs a landscape camera session that reads the front and/or back of a cheque through
 * SNChequeOCRManager and reports each outcome to the callback held by
 * SNChequeScanObserversManager. setupActivity runs once per instance and reads intent extras into
 * flags and UI customizations; initChequeOCRManager and setScanListener must follow it before
 * startScan can open the camera. The anonymous SNChequeOCRListener drives the flow: it recolors
 * the frame, shows toasts and popups, switches from front to back scanning, or hands off to
 * SNManuallyEntryActivity, whose answers come back through manualEntryCallback. The SNChequeData
 * singleton carries state between these steps.
 */
package fenvotor.control.activities;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.dynatrace.android.callback.Callback;

import fenvotor.control.cheque.SNCancellationRationale;
import fenvotor.control.cheque.SNChequeFrontScanResult;
import fenvotor.control.cheque.SNChequeScanCallback;
import fenvotor.control.cheque.SNChequeScanObserversManager;
import fenvotor.control.cheque.manualentry.SNChequeManualEntryCallback;
import fenvotor.control.cheque.manualentry.SNChequeManualEntryObserversManager;
import fenvotor.control.fragments.SNChequeBackButtonViewFragment;
import fenvotor.control.models.uicustomization.SNChequePopupUICustomization;
import fenvotor.control.models.uicustomization.SNChequeUICustomization;
import fenvotor.control.models.uicustomization.SNManualEntryUICustomization;
import fenvotor.control.views.dialogs.SNChequeScanFailDualButtonPopup;
import fenvotor.control.views.dialogs.SNChequeScanFailSingleButtonPopup;
import fenvotor.control.views.dialogs.SNChequeScanSuccessSingleButtonPopup;
import fenvotor.control.views.scanframe.SNOCRScanFrameDrawer;
import fenvotor.control.views.scanframe.SNOCRScanFrameView;
import fenvotor.ocr.cheque.SNChequeData;
import fenvotor.ocr.cheque.SNChequeOCRListener;
import fenvotor.ocr.cheque.SNChequeOCRManager;
import fenvotor.ocr.common.SNLogger;
import fenvotor.ocr.common.SNUtils;
import fenvotor.ocr.common.screenoffbroadcast.SNOnScreenOffListener;
import fenvotor.ocr.common.screenoffbroadcast.SNScreenStateBroadcastReceiver;
import fenvotor.scanovateimaging.R;

/**
 * The lint suppression covers the setRequestedOrientation calls, which pin this screen to
 * landscape while scanning and may request portrait again in onPause.
 */
@SuppressLint("SourceLockedOrientationActivity")
public class SNChequeScanActivity extends AppCompatActivity {
    // region Members
    static final String TAG = SNChequeScanActivity.class.getName();

    // Scanning used objects
    SNChequeOCRManager chequeOCRManager;
    /**
     * Singleton handle whose getCallback receives the success, failure and cancel reports; it is
     * assigned in setupActivity, so it stays null until setup has run.
     */
    SNChequeScanObserversManager chequeScanObserversManager;
    /**
     * Front result that manualEntryCallback fills field by field from the manual entry screen's
     * answer before reporting it; it is created once in setupActivity, so it is non-null only
     * after setup.
     */
    private SNChequeFrontScanResult mutableFrontResult;

    // Visual objects in the scan process
    private FrameLayout cameraLayout;
    SNOCRScanFrameView scanFrameView;
    /**
     * Color resources for the scan frame, copied from ocrUICustomization in
     * setMutableConfigurations: found while the OCR sees a cheque, success after a side is read,
     * failure when the cheque is missing, the tilt is bad or a new scan starts.
     */
    int foundFrameColor;
    int successFrameColor;
    int failureFrameColor;
    private TextView toastTextView;
    /**
     * Set while a toast is on screen; showToastWithMessage drops new messages until its 2.5 second
     * timer collapses the toast and clears the flag.
     */
    private boolean isAlertON;
    /**
     * Set by startScan once the front or back scan has been started without an exception and
     * cleared in onStop; startActivityFromNewOrientationConfigListener only re-runs setup and
     * scanning while it is false.
     */
    private boolean isCameraOpen;
    /**
     * Guards startScan against starting a second session; paths that want a new attempt (retry
     * buttons, the switch to the back side, onStop) clear it first.
     */
    boolean isScanStarting;
    /**
     * Set on the paths that end the session with a reported outcome (success, front-only failure,
     * cancellation, exception) and cleared when startScan begins a scan; onStop reports
     * APP_GOES_TO_BACKGROUND only while it is still false.
     */
    boolean isScanStatusDetermined;
    private TextView titleTextView;
    private ImageView accelerometerBBImageView;
    private Bitmap accelerometerBallGood;
    private Bitmap accelerometerBallBad;
    private Bitmap accelerometerBackgroundGood;
    private Bitmap accelerometerBackgroundBad;
    private boolean accelerometerViewON;
    private ImageView accelerometerBallImageView;
    /**
     * Ball size in pixels, measured after layout by configAccelerometerOverlay; it stays 0 until
     * then, while the ball view is still null and setBallPositionForAcceleration skips the move.
     */
    private int accelerometerBallHeight;
    private int accelerometerBallWidth;
    private ConstraintLayout accelerometerOverlay;
    /**
     * Overlay size in pixels, also measured after layout; setBallPositionForAcceleration scales
     * the two acceleration axes by these values.
     */
    private int accelerometerOverlayHeight;
    private boolean isBallAnimationRunning;
    private boolean isAngeleGood;
    /**
     * Millisecond timestamps: angeleBadTime is taken when the angle turns from bad to good and
     * angeleGoodTime when it turns from good to bad; each is compared to the current time so that
     * more than one second must pass before the overlay hides or the tilt toast repeats.
     */
    private double angeleBadTime;
    private double angeleGoodTime;
    private int accelerometerOverlayWidth;
    /**
     * Set by manualEntryCallback when the user returns from the manual entry screen and cleared in
     * onStop; together with a non-null mutableFrontResult it makes onConfigurationChanged restart
     * the scan after 100 ms instead of at once.
     */
    private boolean restartedFromManualEntryScreen;

    // Activity lifecycle configurations
    private boolean isSetupCalled;
    /**
     * Read once from the CHANGE_TO_PORTRAIT_BEFORE_FINISH extra; onPause requests portrait when it
     * is set, unless the manual entry screen is about to open.
     */
    private boolean changeToPortraitBeforeFinish;
    /**
     * Registered in onCreate, unregistered before each hand-off to manual entry and in onDestroy,
     * and registered again by manualEntryCallback when the user comes back.
     */
    private SNScreenStateBroadcastReceiver screenOffBroadcast;
    private IntentFilter screenOffFilter;

    // User intents
    private boolean onBackPressedCalled;
    /**
     * Mode flags from KEY_FRONT_SIDE_ONLY and KEY_BACK_SIDE_ONLY: in front-only mode results and
     * failures go straight to the callback with its last argument true, and in back-only mode a
     * back success is reported without the confirmation popup.
     */
    boolean frontSideOnly;
    boolean backSideOnly;

    // UI customizations
    SNChequeUICustomization ocrUICustomization;
    /**
     * Passed to each popup and forwarded to the manual entry screen; unlike ocrUICustomization it
     * gets no default, so it is null when its extra is absent.
     */
    SNChequePopupUICustomization popupUICustomization;

    /**
     * True while SNManuallyEntryActivity is open as an approve view after a successful front read
     * rather than as a fallback after failure; manualEntryCallback uses it to label the result
     * source and pick the cancellation reason, then resets it.
     */
    boolean isManualEntryIsApproveView = false;

   // endregion Members

    // region activity call back methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override calls its Callback monitoring hook before the superclass method.
        // The screen-off receiver is registered first, so a screen lock at any later point cancels
        // the session with APP_GOES_TO_BACKGROUND.
        Callback.onCreate(this);
        super.onCreate(savedInstanceState);
        screenOffBroadcast = new SNScreenStateBroadcastReceiver(new SNOnScreenOffListener() {
            @Override
            public void onScreenOff() {
                SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "Screen is off, going to background");
                exitActivityWithCancellationRationale(SNCancellationRationale.APP_GOES_TO_BACKGROUND);
            }
        });
        // The filter is kept in a field so manualEntryCallback can register the same receiver
        // again after the hand-off to manual entry unregistered it.
        screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

        registerReceiver(screenOffBroadcast, screenOffFilter);
        // Setup only runs if the activity is already landscape; in portrait, onResume requests
        // landscape, and setup then happens through onConfigurationChanged, or in onCreate again
        // if the platform recreates the activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Adhoc initialization
            setupActivity();
            // Verifications
            if (isCameraUsedByApp()) {
                // The camera is probed before the OCR manager is created; if the probe fails, the
                // session ends with CANNOT_OPEN_CAMERA and neither the manager nor the listener is
                // set up.
                exitActivityWithCancellationRationale(SNCancellationRationale.CANNOT_OPEN_CAMERA);
            } else {
                initChequeOCRManager();
                setScanListener();
            }
        }
    }

    @Override
    protected void onStart() {
        Callback.onStart(this);
        super.onStart();
        // Once setupActivity has marked a start as required, each start in landscape resets the
        // title, toast and overlays through prepareScanScreen, including after returning from the
        // manual entry screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && SNChequeData.getInstance().isStartRequired()) {
            prepareScanScreen();
        }
    }

    @Override
    protected void onResume() {
        Callback.onResume(this);
        super.onResume();

        // In landscape a scan starts unless one is already starting; in portrait only the
        // orientation request is made, and scanning begins after the switch to landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isScanStarting) {
                startScan();
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "orientation: " + newConfig.orientation);

        // When the user has come back from manual entry with a front result in place, the restart
        // is deferred by 100 ms through a Handler on the main thread; otherwise it runs
        // immediately.
        if (mutableFrontResult != null && restartedFromManualEntryScreen) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivityFromNewOrientationConfigListener();
                }
            }, 100);
        } else {
            startActivityFromNewOrientationConfigListener();
        }
    }

    private void startActivityFromNewOrientationConfigListener() {
        // Does nothing while the camera session from startScan is open, so a configuration change
        // during scanning does not set anything up again; otherwise it repeats the landscape path
        // of onCreate and also starts the scan, since onResume in portrait only requested the
        // orientation.
        if (!isCameraOpen) {
            // Adhoc initialization
            setupActivity();

            // Verifications
            if (isCameraUsedByApp()) {
                exitActivityWithCancellationRationale(SNCancellationRationale.CANNOT_OPEN_CAMERA);
            } else {
                initChequeOCRManager();
                setScanListener();
                startScan();
            }
        }
    }

    private void setupActivity() {
        // isSetupCalled makes this run once per instance even though onCreate and
        // onConfigurationChanged can both reach it; onDestroy clears it, and startScan refuses to
        // run until it is set.
        if (!isSetupCalled) {
            isSetupCalled = true;

            setVisualComponents(); // Visual components

            chequeScanObserversManager = SNChequeScanObserversManager.getInstance(); // use SN Cheque Scan Observers Manager

            mutableFrontResult = new SNChequeFrontScanResult();

            // KEY_IS_FRONT defaults to true, so without the extra the first scan reads the front
            // side; the front success popup later sets this to false to scan the back.
            SNChequeData.getInstance().setScanFrontRequired(getIntent().getBooleanExtra("KEY_IS_FRONT", true));
            SNChequeData.getInstance().setStartRequired(true);

            changeToPortraitBeforeFinish = shouldChangeToPortraitBeforeFinish();

            // On O_MR1 and later the landscape request is also made here; onPause makes the
            // matching portrait request on the same versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    private void setVisualComponents() {
        Window window = getWindow();
        // The order matters: the layout is inflated before views are looked up, views exist before
        // setMutableConfigurations styles them, and ocrUICustomization is read before the back
        // arrow fragment draws itself from it.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sn_cheque_scan_activity);
        findAndConfigViews();
        setMutableConfigurations();
        setBackArrowFragment();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // Hide action bar
        if (getActionBar() != null) {
            getActionBar().hide();
        }
    }

    private void initChequeOCRManager() {
        try {
            chequeOCRManager = new SNChequeOCRManager();
            // A false result from init ends the session as INVALID_LICENSE; an exception from
            // construction or init goes to onScanException, which reports SCAN_EXCEPTION.
            if (!chequeOCRManager.init(cameraLayout, this)) {
                exitActivityWithCancellationRationale(SNCancellationRationale.INVALID_LICENSE);
            }
        } catch (Exception e) {
            onScanException(e);
        }
    }

    private void setScanListener() {
        // One listener receives every outcome the OCR manager reports; UI changes such as popups,
        // frame colors and ball moves are posted with runOnUiThread.
        chequeOCRManager.setScanListener(new SNChequeOCRListener() {

            @Override
            public void chequeScanFrontSucceededWithData(final SNChequeFrontScanResult result) {
                /*
                 * This method is called when the front scan method of cheque ocr succeded.
                 */
                scanFrameView.setScanFrameColorRes(successFrameColor);
                scanFrameView.invalidate();
                // The frame turns to the success color and the tilt indicator is put into its good
                // state; the result itself is handled after a one-second delay through a new
                // Handler.
                preformGoodAngele();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Front-only mode reports the result with the last callback argument
                            // true and stops; marking the session determined keeps onStop from
                            // also reporting a background cancellation.
                            if (frontSideOnly) {
                                isScanStatusDetermined = true;
                                chequeScanObserversManager.getCallback().onSuccessFrontSide(SNChequeScanActivity.this, result, true);
                            } else {
                                SNChequeData chequeDataManager = SNChequeData.getInstance();
                                // Mutable copies of the cropped cheque and number-line bitmaps are
                                // kept in SNChequeData for the later steps, apart from the result
                                // object handed to the callback.
                                chequeDataManager.setChequeFrontCroppedImage(result.getChequeImage().copy(result.getChequeImage().getConfig(), true));
                                chequeDataManager.setChequeNumberLineImage(result.getChequeNumberLineImage().copy(result.getChequeNumberLineImage().getConfig(), true));
                                chequeScanObserversManager.getCallback().onSuccessFrontSide(SNChequeScanActivity.this, result, false);

                                // With the approve view enabled, the scan is freed and the manual
                                // entry screen opens pre-filled with the OCR data for the user to
                                // confirm; otherwise a popup offers to continue with the back
                                // side.
                                if (ocrUICustomization.isChequeFrontSuccessShowApproveView()) {
                                    isManualEntryIsApproveView = true;
                                    // Freeing the manager and setting the go-to-manual-entry flag
                                    // before the intent starts makes startScan return early, and
                                    // makes onStop and onPause skip the cancel report and the
                                    // portrait request while the other screen is shown.
                                    chequeOCRManager.free();
                                    isScanStarting = false;
                                    isScanStatusDetermined = true;

                                    SNChequeData.getInstance().setGoToManuallyEntry(true);
                                    chequeDataManager.setBlocksCharacterArray(result.getChequeNumberLineCharactersArray());

                                    chequeDataManager.setInputImage(result.getInputImage());
                                    chequeDataManager.setMinimumCorrelation(result.getMinimumCorrelation());
                                    chequeDataManager.setAverageCorrelation(result.getAverageCorrelation());
                                    chequeDataManager.setRequiredMinimumCorrelation(result.getRequiredMinimumCorrelation());

                                    // manualEntryCallback receives the user's answer from the
                                    // manual entry screen; the screen-off receiver is unregistered
                                    // before leaving and registered again by that callback on
                                    // return.
                                    SNChequeManualEntryObserversManager.getInstance().register(manualEntryCallback);

                                    Intent intent = new Intent(SNChequeScanActivity.this, SNManuallyEntryActivity.class);

                                    intent.putExtra("KEY_MANUAL_ENTRY_UI_CUSTOMIZATION",
                                            (SNManualEntryUICustomization) getIntent().getParcelableExtra("KEY_MANUAL_ENTRY_UI_CUSTOMIZATION"));
                                    intent.putExtra("KEY_MANUAL_ENTRY_FAILURE_DIALOG_UI_CUSTOMIZATION", popupUICustomization);
                                    intent.putExtra("KEY_IS_APPROVE_VIEW", true);
                                    // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's result
                                    // target on to the manual entry screen, so that screen's
                                    // result goes to whoever started this one.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                    unregisterScreenOffReceiver();
                                    startActivity(intent);
                                } else {
                                    final SNChequeScanSuccessSingleButtonPopup popup = new SNChequeScanSuccessSingleButtonPopup(SNChequeScanActivity.this);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            popup.setUiCustomization(popupUICustomization);

                                            popup.showPopup(ocrUICustomization.getChequeFrontSuccessPopupTitleText(), ocrUICustomization.getChequeFrontSuccessScanBackButtonText());
                                            popup.btnListener = new SNChequeScanSuccessSingleButtonPopup.SNChequeScanSuccessDialogButtonListener() {

                                                @Override
                                                public void onClick(View view) {
                                                    // The continue button switches SNChequeData to
                                                    // back-side scanning, resets the screen and starts a
                                                    // new session; isScanStarting is cleared first
                                                    // because startScan skips while it is set, and
                                                    // startScan clears isScanStatusDetermined again.
                                                    isScanStarting = false;
                                                    isScanStatusDetermined = true;
                                                    SNChequeData.getInstance().setScanFrontRequired(false);
                                                    prepareScanScreen();
                                                    startScan();
                                                    popup.dismiss();
                                                }
                                            };
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            onScanException(e);
                        }
                    }
                }, 1000);
            }

            @Override
            public void chequeScanBackSucceededWithCroppedChequeImage(final Bitmap croppedChequeImage, final Bitmap inputImage) {
                /*
                 * This method is called when the back scan method of cheque ocr succeded.
                 */
                scanFrameView.setScanFrameColorRes(successFrameColor);
                scanFrameView.invalidate();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Copies of both bitmaps are taken after the one-second delay and are what
                        // the callback receives; on the two-sided path the original cropped bitmap
                        // is also stored in SNChequeData.
                        final Bitmap croppedChequeCopy = croppedChequeImage.copy(croppedChequeImage.getConfig(), true);
                        final Bitmap inputImageCopy = inputImage.copy(inputImage.getConfig(), true);
                        final SNChequeScanSuccessSingleButtonPopup popup = new SNChequeScanSuccessSingleButtonPopup(SNChequeScanActivity.this);
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Back-only mode clears SNChequeData and reports at once; in
                                    // two-sided mode the popup button reports the back side, sets
                                    // RESULT_OK and then clears the shared data.
                                    if (backSideOnly) {
                                        isScanStatusDetermined = true;
                                        SNChequeData.getInstance().clear();
                                        chequeScanObserversManager.getCallback().onSuccessBackSide(SNChequeScanActivity.this, croppedChequeCopy, inputImageCopy);
                                    } else {
                                        SNChequeData.getInstance().setChequeFrontCroppedImage(croppedChequeImage);

                                        popup.setUiCustomization(popupUICustomization);

                                        popup.showPopup(ocrUICustomization.getChequeBackSuccessPopupTitleText(),
                                                ocrUICustomization.getChequeBackSuccessPopupExitButtonText());
                                        popup.btnListener = new SNChequeScanSuccessSingleButtonPopup.SNChequeScanSuccessDialogButtonListener() {
                                            @Override
                                            public void onClick(View view) {
                                                isScanStarting = false;
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        isScanStatusDetermined = true;
                                                        popup.dismiss();
                                                        SNChequeScanCallback chequeCallback =
                                                                SNChequeScanObserversManager.getInstance().getCallback();
                                                        chequeCallback.onSuccessBackSide(SNChequeScanActivity.this, croppedChequeCopy, inputImageCopy);
                                                        setResult(RESULT_OK, new Intent());
                                                        SNChequeData.getInstance().clear();
                                                    }
                                                });
                                            }
                                        };
                                    }
                                }
                            });
                        } catch (Exception e) {
                            onScanException(e);
                        }
                    }
                }, 1000);
            }

            @Override
            public void chequeScanCanceled() {
                /*
                 * Handle change from status: 'scan in progress' to 'scan canceled'.
                 */
                isScanStarting = false;
                // Clearing isScanStarting and marking the session determined keeps onStop from
                // adding a second, background cancellation on top of USER_CANCELED_DURING_SCAN.
                isScanStatusDetermined = true;
                try {
                    exitActivityWithCancellationRationale(SNCancellationRationale.USER_CANCELED_DURING_SCAN);
                } catch (Exception e) {
                    onScanException(e);
                }
            }

            @Override
            public void chequeScanOCRFailedWithData(final SNChequeFrontScanResult result) {
                /**
                 * Handle change from status: 'scan in progress' to 'scan failed'.
                 */

                try {
                    // In two-sided mode the failure is reported with last argument false, then a
                    // dialog offers retry plus either exit or manual entry, chosen by the flag
                    // stored from KEY_DISABLE_MANUAL_ENTRY_ACTIVITY; front-only mode only reports
                    // the failure and marks the session determined.
                    if (!frontSideOnly) {
                        chequeScanObserversManager.getCallback().onFailure(SNChequeScanActivity.this, result, false);
                        if (SNChequeData.getInstance().isManualEntryDisabled()) {
                            showFailDialogWithExitSessionOption();
                        } else {
                            showFailDialogWithGoToManualEntry(result);
                        }
                    } else {
                        isScanStatusDetermined = true;
                        chequeScanObserversManager.getCallback().onFailure(SNChequeScanActivity.this, result, true);
                    }
                } catch (Exception e) {
                    onScanException(e);
                }
            }

            // The main button retries, clearing isScanStarting so startScan opens a new session;
            // the optional button ends the session with USER_CANCELED_AFTER_FAILURE.
            private void showFailDialogWithExitSessionOption() {
                final SNChequeScanFailDualButtonPopup popup = new SNChequeScanFailDualButtonPopup(SNChequeScanActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popup.setUiCustomization(popupUICustomization);

                        popup.show(ocrUICustomization.getChequeOCRFailPopupTitleText(),
                                ocrUICustomization.getChequeOCRFailWithoutManualEntryPopupMessageText(),
                                ocrUICustomization.getChequeOCRFailPopupRetryButtonText(),
                                ocrUICustomization.getChequeOCRFailPopupExitButtonText());

                        popup.btnListener = new SNChequeScanFailDualButtonPopup.SNChequeScanFailDialogButtonListener() {
                            @Override
                            public void onMainButtonClick(View view) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isScanStarting = false;
                                        startScan();
                                    }
                                });
                            }

                            @Override
                            public void onOptionalButtonClick(View view) {
                                isScanStatusDetermined = true;
                                exitActivityWithCancellationRationale(SNCancellationRationale.USER_CANCELED_AFTER_FAILURE);
                            }
                        };
                    }
                });
            }

            // Here the main button opens manual entry and the optional button retries; the button
            // texts are passed to show in that same order.
            private void showFailDialogWithGoToManualEntry(final SNChequeFrontScanResult result) {
                final SNChequeScanFailDualButtonPopup popup = new SNChequeScanFailDualButtonPopup(SNChequeScanActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        popup.setUiCustomization(popupUICustomization);

                        popup.show(ocrUICustomization.getChequeOCRFailPopupTitleText(),
                                ocrUICustomization.getChequeOCRFailWithManualEntryPopupMessageText(),
                                ocrUICustomization.getChequeOCRFailPopupPresentManualEntryButtonText(),
                                ocrUICustomization.getChequeOCRFailPopupRetryButtonText());

                        popup.btnListener = new SNChequeScanFailDualButtonPopup.SNChequeScanFailDialogButtonListener() {
                            @Override
                            public void onMainButtonClick(View view) {
                                // Same hand-off as the approve-view path after a front success,
                                // but KEY_IS_APPROVE_VIEW is not set and
                                // isManualEntryIsApproveView stays false, so manualEntryCallback
                                // labels the result MANUAL_ENTRY and a cancel becomes
                                // USER_CANCELED_AFTER_FAILURE.
                                chequeOCRManager.free();
                                isScanStarting = false;
                                isScanStatusDetermined = true;

                                SNChequeData.getInstance().setGoToManuallyEntry(true);
                                SNChequeData chequeDataManager = SNChequeData.getInstance();
                                chequeDataManager.setBlocksCharacterArray(result.getChequeNumberLineCharactersArray());
                                chequeDataManager.setChequeFrontCroppedImage(result.getChequeImage().copy(result.getChequeImage().getConfig(), true));
                                chequeDataManager.setChequeNumberLineImage(result.getChequeNumberLineImage().copy(result.getChequeNumberLineImage().getConfig(), true));
                                chequeDataManager.setInputImage(result.getInputImage());
                                chequeDataManager.setMinimumCorrelation(result.getMinimumCorrelation());
                                chequeDataManager.setAverageCorrelation(result.getAverageCorrelation());
                                chequeDataManager.setRequiredMinimumCorrelation(result.getRequiredMinimumCorrelation());

                                SNChequeManualEntryObserversManager.getInstance().register(manualEntryCallback);

                                Intent intent = new Intent(SNChequeScanActivity.this, SNManuallyEntryActivity.class);

                                intent.putExtra("KEY_MANUAL_ENTRY_UI_CUSTOMIZATION",
                                        (SNManualEntryUICustomization) getIntent().getParcelableExtra("KEY_MANUAL_ENTRY_UI_CUSTOMIZATION"));
                                intent.putExtra("KEY_MANUAL_ENTRY_FAILURE_DIALOG_UI_CUSTOMIZATION", popupUICustomization);
                                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                unregisterScreenOffReceiver();
                                startActivity(intent);
                            }

                            @Override
                            public void onOptionalButtonClick(View view) {
                                //start another try
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isScanStarting = false;
                                        startScan();
                                    }
                                });
                            }
                        };
                    }
                });

            }

            @Override
            public void chequeScanShouldDisplayFrame(final boolean shouldDisplayFrame) {
                /*
                 * Handle change in 'should draw cheque frame' status.
                 */
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The frame shows the found color while the OCR reports a cheque in view
                        // and the failure color otherwise.
                        if (shouldDisplayFrame) {
                            scanFrameView.setScanFrameColorRes(foundFrameColor);
                            scanFrameView.invalidate();
                        } else {
                            scanFrameView.setScanFrameColorRes(failureFrameColor);
                            scanFrameView.invalidate();
                        }
                    }
                });
            }

            @Override
            public void chequeScanOCRError(SNChequeOCRManager.SNChequeScanError error) {
                /*
                 * Handle OCR error.
                 */
                if (error == SNChequeOCRManager.SNChequeScanError.CHEQUE_SCAN_ERROR_NO_FOCUS) {
                    // Image-quality errors only show a toast with the matching customizable text;
                    // error values not listed in this chain are ignored by this handler.
                    showToastWithMessage(ocrUICustomization.getChequeOutOfFocusText());
                } else if (error == SNChequeOCRManager.SNChequeScanError.CHEQUE_SCAN_ERROR_NO_CONTRAST) {
                    showToastWithMessage(ocrUICustomization.getLowContrastText());
                } else if (error == SNChequeOCRManager.SNChequeScanError.CHEQUE_SCAN_ERROR_CHEQUE_NOT_FOUND) {
                    showToastWithMessage(ocrUICustomization.getChequeNotFoundText());
                } else if (error == SNChequeOCRManager.SNChequeScanError.CHEQUE_SCAN_ERROR_CHEQUE_SIZE_TOO_SMALL) {
                    showToastWithMessage(ocrUICustomization.getChequeSizeTooSmallText());
                } else if (error == SNChequeOCRManager.SNChequeScanError.CHEQUE_SCAN_ERROR_CHEQUE_ROTATION_TOO_LARGE) {
                    showToastWithMessage(ocrUICustomization.getChequeRotationTooLargeText());
                } else if (error == SNChequeOCRManager.SNChequeScanError.CHEQUE_SCAN_ERROR_BRIGHT_FRAME_BORDER_FAIL) {
                    showToastWithMessage(ocrUICustomization.getChequePlacedOnBrightSurfaceText());
                } else if (error == SNChequeOCRManager.SNChequeScanError.CHEQUE_SCAN_ERROR_OCR_BANK_NOT_SUPPORTED) {
                    // An unsupported bank ends the session with BANK_NOT_SUPPORTED: in two-sided
                    // mode after the user taps the single-button popup, in front-only mode at
                    // once.
                    if (!frontSideOnly) {
                        final SNChequeScanFailSingleButtonPopup popup = new SNChequeScanFailSingleButtonPopup(SNChequeScanActivity.this);
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    popup.setUiCustomization(popupUICustomization);
                                    popup.show(ocrUICustomization.getChequeBankNotSupportedPopupTitleText(),
                                            ocrUICustomization.getChequeBankNotSupportedPopupMessageText(),
                                            ocrUICustomization.getChequeBankNotSupportedPopupExitButtonText());

                                    popup.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View view) {
                                            // The click is wrapped in Callback enter and exit
                                            // hooks; the exit hook runs in finally, so it is
                                            // called even if posting the work throws.
                                            Callback.onClick_ENTER(view);
                                            try {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        exitActivityWithCancellationRationale(SNCancellationRationale.BANK_NOT_SUPPORTED);
                                                    }
                                                });
                                            } finally {
                                                Callback.onClick_EXIT();
                                            }
                                        }
                                    });
                                }
                            });
                        } catch (Exception e) {
                            onScanException(e);
                        }
                    } else {
                        exitActivityWithCancellationRationale(SNCancellationRationale.BANK_NOT_SUPPORTED);
                    }
                }
            }

            @Override
            public void chequeScanIsAngleGoodForAcceleration(final boolean isAngleGood, final float[] accelerationData) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ball moves on every report, and the good or bad state switches the
                        // indicator images, overlay visibility and tilt toast.
                        setBallPositionForAcceleration(accelerationData);

                        if (isAngleGood) {
                            preformGoodAngele();
                        } else {
                            preformBadAngele();
                        }
                    }
                });
            }
        });

        // Checked once the listener is registered: if the app is no longer in the foreground, the
        // session is cancelled with APP_GOES_TO_BACKGROUND.
        exitActivityIfAppIsInBackground(SNUtils.getCurrentMethodName());
    }

    private void setMutableConfigurations() {
        // inferMutableConfigurations must run first: it sets ocrUICustomization, falling back to a
        // default instance, and the following lines read from it.
        inferMutableConfigurations();

        // The frame view is configured through its SNOCRScanFrameDrawer type and redrawn once all
        // shape settings are applied.
        SNOCRScanFrameDrawer scanFrameController = scanFrameView;

        toastTextView.setBackgroundColor(SNUtils.getAbsoluteColorFromResource(getResources(),
                ocrUICustomization.getRealTimeErrorBackgroundColor()));
        foundFrameColor = ocrUICustomization.getFrameColorForChequeFound();
        successFrameColor = ocrUICustomization.getFrameColorForChequeOCRSucceeded();
        failureFrameColor = ocrUICustomization.getFrameColorForChequeMissing();

        // accelerometer animation
        setImages();

        // frame design
        scanFrameController.setFrameShapeType(ocrUICustomization.getFrameShapeType());
        scanFrameController.setLineLength(ocrUICustomization.getFrameLineLength());
        scanFrameController.setStrokeWidth(ocrUICustomization.getFrameLineWidth());
        scanFrameController.setCornerRadius(ocrUICustomization.getFrameCornerRadius());
        scanFrameController.setFrameStrokeJoin(ocrUICustomization.getFrameLineJoin());
        scanFrameController.setFrameStrokeCap(ocrUICustomization.getFrameLineCap());

        scanFrameController.invalidate();
    }

    private void setBackArrowFragment() {
        // The back arrow fragment is looked up from the inflated layout and styled from the
        // customization; its click goes to cancelScanListener, which behaves like the system back
        // button.
        SNChequeBackButtonViewFragment backArrowFragment =
                (SNChequeBackButtonViewFragment) getSupportFragmentManager().findFragmentById(R.id.snChequeOCREntryBackArrowFragment);
        backArrowFragment.drawBackButtonView(ocrUICustomization.getBackButtonViewUICustomization());
        backArrowFragment.setOnBackBtnClickListener(cancelScanListener);
    }

    // endregion

    // region Extras methods
    private boolean shouldChangeToPortraitBeforeFinish() {
        // With no extras at all the answer is true; with extras that lack the key it is false. For
        // example, an intent carrying only KEY_IS_FRONT yields false.
        return (getIntent().getExtras() != null) ?
                getIntent().getExtras().getBoolean("CHANGE_TO_PORTRAIT_BEFORE_FINISH", false) : true;
    }

    private void inferMutableConfigurations() {
        // Both side flags default to false, which gives a front-then-back session; the
        // manual-entry-disabled flag is stored in SNChequeData, where the failure handler reads
        // it.
        frontSideOnly = getIntent().getBooleanExtra("KEY_FRONT_SIDE_ONLY", false);
        backSideOnly = getIntent().getBooleanExtra("KEY_BACK_SIDE_ONLY", false);
        boolean disableManualEntry = getIntent().getBooleanExtra("KEY_DISABLE_MANUAL_ENTRY_ACTIVITY", false);
        SNChequeData.getInstance().setManualEntryDisabled(disableManualEntry);

        popupUICustomization = getIntent().getParcelableExtra("KEY_CHEQUE_OCR_SUCCESS_POPUP_UI_CUSTOMIZATION");
        ocrUICustomization = getIntent().getParcelableExtra("KEY_CHEQUE_OCR_UI_CUSTOMIZATION");
        // When the UI customization extra is missing, a default SNChequeUICustomization is used
        // and the font helper gets null in place of a custom font, with the same fallback asset
        // names.
        if (ocrUICustomization != null) {
            SNUtils.applyFontAndSizeForTextView(SNChequeScanActivity.this, ocrUICustomization.getInstructionsFont(), "fonts/Assistant-Bold.ttf", titleTextView);
            SNUtils.applyFontAndSizeForTextView(SNChequeScanActivity.this, ocrUICustomization.getRealTimeErrorFont(), "fonts/Assistant-Regular.ttf", toastTextView);
        } else {
            ocrUICustomization = new SNChequeUICustomization();
            SNUtils.applyFontAndSizeForTextView(SNChequeScanActivity.this, null, "fonts/Assistant-Bold.ttf", titleTextView);
            SNUtils.applyFontAndSizeForTextView(SNChequeScanActivity.this, null, "fonts/Assistant-Regular.ttf", toastTextView);
        }
    }

    @Override
    protected void onPause() {
        Callback.onPause(this);
        super.onPause();

        // Only in landscape, when no hand-off to manual entry is pending and the caller asked for
        // it, the activity requests portrait on O_MR1 and later.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!(SNChequeData.getInstance().goToManuallyEntryRequired()) && changeToPortraitBeforeFinish) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        Callback.onStop(this);
        super.onStop();
        // Stopping clears the camera-session flags, so onResume can start a new scan and an
        // orientation change can set things up again.
        isCameraOpen = false;
        restartedFromManualEntryScreen = false;
        isScanStarting = false;

        // An undetermined landscape session with no pending hand-off to manual entry counts as the
        // app going to background: shared data is cleared and onCancel is reported, with null
        // checks because setup may not have run.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && !(SNChequeData.getInstance().goToManuallyEntryRequired()) && !isScanStatusDetermined) {
            SNChequeData.getInstance().clear();
            if (chequeScanObserversManager != null && chequeScanObserversManager.getCallback() != null) {
                chequeScanObserversManager.getCallback().onCancel(this, SNCancellationRationale.APP_GOES_TO_BACKGROUND);
            }
        }
    }
    // endregion

    @Override
    public void onBackPressed() {
        /*
         * Handle user hitting the back button.
         */
        if (!onBackPressedCalled) {
            // The default back behavior is not invoked; the first press asks the OCR manager to
            // cancel the scan, and since the flag is never cleared, later presses do nothing.
            // Exceptions, including one from a manager that was never created, go to
            // onScanException.
            onBackPressedCalled = true;
            try {
                chequeOCRManager.cancelScan();
            } catch (Exception e) {
                onScanException(e);
            }
        }
    }

    // region Methods for internal use

    final void prepareScanScreen() {
        // Resets the screen for a new attempt: title by side, camera view and tilt overlay hidden,
        // toast collapsed over 100 ms, and the angle state set to good with both timestamps at
        // now, so neither one-second timer in preformGoodAngele or preformBadAngele has elapsed
        // yet.
        if (SNChequeData.getInstance().isScanFrontRequired()) {
            titleTextView.setText(ocrUICustomization.getFrontInstructionsText());
        } else {
            titleTextView.setText(ocrUICustomization.getBackInstructionsText());
        }
        cameraLayout.setAlpha(0);
        collapse(toastTextView, 100, 0);
        accelerometerOverlay.setAlpha(0);
        accelerometerViewON = false;
        isAngeleGood = true;
        angeleBadTime = angeleGoodTime = System.currentTimeMillis();
        isAlertON = false;
    }

    private boolean isCameraUsedByApp() {
        Camera camera;
        try {
            // Probes the default camera: if Camera.open throws RuntimeException the camera counts
            // as in use and true is returned; otherwise the probe handle is released at once so
            // the OCR manager can open it. A device with no back-facing camera gets null and the
            // result is false.
            camera = Camera.open();
        } catch (RuntimeException e) {
            return true;
        }
        if (camera != null) {
            camera.release();
        }
        return false;
    }

    final void startScan() {
        /*
         * Start or restart scan operation depending on current status.
         */
        if (isSetupCalled) {
            // Preconditions in order: setup done, no pending hand-off to manual entry, and
            // SNChequeData asking for a start; the last two log a line when they stop the call.
            if (SNChequeData.getInstance().goToManuallyEntryRequired()) {
                SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "Cheque data getToManualEntry is true");
                return;
            }
            if (!SNChequeData.getInstance().isStartRequired()) {
                SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "Cheque data isStartRequired is false");
                return;
            }
            // From here the session counts as undetermined again, so a later onStop reports a
            // background cancellation unless an outcome is reached first.
            SNChequeData.getInstance().setGoToManuallyEntry(false);
            isScanStatusDetermined = false;

            if (!isScanStarting) {
                isScanStarting = true;
                // The frame is reset to the failure color on the UI thread, guarded against a null
                // view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(scanFrameView != null) {
                            scanFrameView.setScanFrameColorRes(failureFrameColor);
                            scanFrameView.invalidate();
                        }
                    }
                });
                try {
                    cameraLayout.setAlpha(0);
                    prepareScanScreen();
                    // isScanFrontRequired picks the front or back scan; the camera view and
                    // overlay fade in over 300 ms only after that call returns, and isCameraOpen
                    // is set only if no exception occurs.
                    if (SNChequeData.getInstance().isScanFrontRequired()) {
                        chequeOCRManager.startScanChequeFront();
                    } else {
                        chequeOCRManager.startScanChequeBack();
                    }
                    cameraLayout.animate().alpha(1.0f).setDuration(300).start();
                    accelerometerOverlay.animate().alpha(1.0f).setDuration(300).start();
                    isCameraOpen = true;
                } catch (Exception e) {
                    onScanException(e);
                }
            }
        }
    }

    final void onScanException(Exception e) {
        // Marks the session determined, clears shared data, logs the exception, and reports
        // SCAN_EXCEPTION when the observers manager exists, that is, once setupActivity has run.
        isScanStatusDetermined = true;
        SNChequeData.getInstance().clear();
        SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), e);
        if (chequeScanObserversManager != null) {
            chequeScanObserversManager.getCallback().onCancel(SNChequeScanActivity.this, SNCancellationRationale.SCAN_EXCEPTION);
        }
    }

    final void setBallPositionForAcceleration(final float[] acceleration) {
        // Each axis is clamped to the range -0.5 to 0.5, and values within 0.05 of zero become
        // 0.001. X is then scaled by the overlay height and Y by its width, turned into a radius
        // and angle, and the radius is capped at half the overlay height minus half the ball
        // height.
        float accX = acceleration[0];
        float accY = acceleration[1];

        if (accX > 0.5) {
            accX = 0.5f;
        } else if (accX < -0.5) {
            accX = -0.5f;
        } else if (!(Math.abs(accX) > 0.05)) {
            accX = 0.001f;
        }

        if (accY > 0.5) {
            accY = 0.5f;
        } else if (accY < -0.5) {
            accY = -0.5f;
        } else if (!(Math.abs(accY) > 0.05)) {
            accY = 0.001f;
        }

        accX = accX * accelerometerOverlayHeight;
        accY = accY * accelerometerOverlayWidth;
        // Example: overlay 200 px high and 300 wide, ball 40 high, accX 0.8 and accY 0.02 become
        // 0.5 and 0.001, then 100 and 0.3; the radius of about 100 is capped to 80 and atan2(100,
        // 0.3) is just under 90 degrees, so the ball goes to about y 160 and x 80.
        double rad = Math.sqrt((accX * accX) + (accY * accY));
        final double angele = Math.atan2(accX, accY);
        final double finalRad = (rad > (accelerometerOverlayHeight / 2.0) - (accelerometerBallHeight / 2.0)) ?
                (accelerometerOverlayHeight / 2.0) - (accelerometerBallHeight / 2.0) : rad;

        if (accelerometerBallImageView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // accX drives the vertical position through the sine and accY the horizontal
                    // one through the cosine; both offsets centre on half the overlay height,
                    // computed with integer division.
                    final float ballY = (float) ((finalRad * Math.sin(angele)) + (accelerometerOverlayHeight / 2) - (accelerometerBallHeight / 2));
                    final float ballX = (float) ((finalRad * Math.cos(angele)) + (accelerometerOverlayHeight / 2) - (accelerometerBallHeight / 2));
                    // Only one 33 ms move runs at a time: while isBallAnimationRunning is set, new
                    // positions are dropped rather than queued, and the end action clears the
                    // flag.
                    if (accelerometerBallImageView != null && !isBallAnimationRunning) {
                        isBallAnimationRunning = true;
                        accelerometerBallImageView.animate().y(ballY).x(ballX).setDuration(33).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                isBallAnimationRunning = false;
                            }
                        }).start();
                    }
                }
            });
        }
    }

    final void preformGoodAngele() {
        SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "preformGoodAngele");
        // If the state is already good, the overlay fades out over 500 ms once more than one
        // second has passed since the angle last turned bad; for example, bad at 0 s, good at 0.4
        // s, then another good report at 1.2 s fades it. Otherwise this is the bad-to-good change:
        // the time is recorded and the good images swapped in.
        if (isAngeleGood) {
            SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "isAngleGood activity? " + isAngeleGood);
            if (((System.currentTimeMillis() - angeleGoodTime) / 1000.0) > 1 && accelerometerViewON
                    && accelerometerOverlay != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        accelerometerOverlay.animate().alpha(0).setDuration(500).start();
                    }
                });
                accelerometerViewON = false;
            }
        } else {
            angeleBadTime = System.currentTimeMillis();
            if (accelerometerBallImageView != null && accelerometerBBImageView != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SNLogger.getInstance().d(TAG, "preformGoodAngele", "Setting images for good angle. isAngleGood activity? " + isAngeleGood);
                        accelerometerBallImageView.setImageBitmap(accelerometerBallGood);
                        accelerometerBBImageView.setImageBitmap(accelerometerBackgroundGood);
                    }
                });
            }
            isAngeleGood = true;
        }

    }

    final void preformBadAngele() {
        // Runs wholly on the UI thread and sets the failure frame color on each call. On a
        // good-to-bad change it swaps in the bad images, fades the overlay in over 100 ms if
        // hidden, and shows the tilt toast; while the angle stays bad, the toast repeats once more
        // than one second has passed since the last bad-to-good change and the overlay is fully
        // opaque.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SNLogger.getInstance().d(TAG, "preformBadAngele", "");

                scanFrameView.setScanFrameColorRes(failureFrameColor);
                scanFrameView.invalidate();

                // angele bad
                if (isAngeleGood) {
                    isAngeleGood = false;
                    angeleGoodTime = System.currentTimeMillis();
                    if (accelerometerBallImageView != null && accelerometerBBImageView != null) {
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                accelerometerBallImageView.setImageBitmap(accelerometerBallBad);
                                accelerometerBBImageView.setImageBitmap(accelerometerBackgroundBad);
                            }
                        });
                    }
                    if (!accelerometerViewON) {
                        if (accelerometerOverlay != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    accelerometerOverlay.animate().alpha(1).setDuration(100).start();
                                }
                            });
                        }
                        accelerometerViewON = true;
                    }
                    showToastWithMessage(ocrUICustomization.getDeviceTiltTooLargeText());
                } else if (((System.currentTimeMillis() - angeleBadTime) / 1000.0) > 1 && accelerometerOverlay.getAlpha() == 1) {
                    showToastWithMessage(ocrUICustomization.getDeviceTiltTooLargeText());
                }
            }
        });
    }

    final void showToastWithMessage(final String message) {
        // Drops the message if a toast is showing. Otherwise it grows the toast to 40 dp (80 px at
        // density 2.0) over 100 ms, announces the text for accessibility only when it differs from
        // the current text, and a background thread sleeps 2.5 s before collapsing it and clearing
        // isAlertON on the UI thread.
        if (isAlertON) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isAlertON = true;
                toastTextView.setVisibility(View.VISIBLE);
                if (!message.equals(toastTextView.getText().toString())) {
                    toastTextView.setText(message);
                    SNUtils.focusOnViewForAccessibility(toastTextView);
                    toastTextView.announceForAccessibility(message);
                }
                // Appear animation
                float scale = getResources().getDisplayMetrics().density;
                int dpAsPixels = (int) (40.0f * scale);
                expand(toastTextView, 100, dpAsPixels);
                // Disappear after 2.5 seconds
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(2500L);

                        } catch (InterruptedException e) {
                            // An interrupt restores the interrupt status and ends the timer thread
                            // with a RuntimeException wrapping it, so the code after the sleep
                            // does not run.
                            Thread.currentThread().interrupt();
                            throw new RuntimeException(e);
                        }
                        // Disappear animation
                        runOnUiThread(new Runnable() {
                            public void run() {
                                collapse(toastTextView, 100, 0);
                                isAlertON = false;
                            }
                        });
                    }
                }.start();
            }
        });
    }

    public static void expand(final View expendedView, final int duration, int targetHeight) {
        // Animates the view's layout height in pixels from its current height to targetHeight with
        // deceleration, requesting a new layout on each frame; for the toast, 0 to 80 px over 100
        // ms at density 2.0.
        int prevHeight = expendedView.getHeight();
        expendedView.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                expendedView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                expendedView.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    public static void collapse(final View view, final int duration, int targetHeight) {
        // Same animation as expand but without touching visibility: the toast shrinks to
        // targetHeight 0 and stays VISIBLE with zero height.
        int prevHeight = view.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targetHeight);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    private void setImages() {
        // Decodes the four accelerometer bitmaps from drawable ids in ocrUICustomization;
        // preformGoodAngele and preformBadAngele swap between the pairs, and the good pair is
        // shown first once the overlay is measured.
        accelerometerBallGood = BitmapFactory.decodeResource(getResources(), ocrUICustomization.getGyroGoodAngleBallImage());
        accelerometerBallBad = BitmapFactory.decodeResource(getResources(), ocrUICustomization.getGyroBadAngleBallImage());
        accelerometerBackgroundBad = BitmapFactory.decodeResource(getResources(), ocrUICustomization.getGyroBadAngleBackgroundImage());
        accelerometerBackgroundGood = BitmapFactory.decodeResource(getResources(), ocrUICustomization.getGyroGoodAngleBackgroundImage());
    }

    private void findAndConfigViews() {
        // The root layout is forced left-to-right so the camera, frame and tilt overlay keep their
        // positions under right-to-left locales. A failure to load a font asset is caught and
        // printed, leaving the default typeface.
        ViewCompat.setLayoutDirection(findViewById(R.id.snChequeScanCC), ViewCompat.LAYOUT_DIRECTION_LTR);

        cameraLayout = (FrameLayout) findViewById(R.id.snCameraView);
        scanFrameView = (SNOCRScanFrameView) findViewById(R.id.snScanFrameView);
        accelerometerBBImageView = (ImageView) findViewById(R.id.snCSScanAccelerometerIv);
        configTitleTextView();
        configAccelerometerOverlay();
        toastTextView = (TextView) findViewById(R.id.snToastTv);
        try {
            toastTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Assistant-Regular.ttf"));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void configTitleTextView() {
        titleTextView = (TextView) findViewById(R.id.snInstructionsTv);
        try {
            titleTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Assistant-Bold.ttf"));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void configAccelerometerOverlay() {
        accelerometerOverlay = (ConstraintLayout) findViewById(R.id.snCSScanAccelerometerOverlay);
        // Sizes are read in posted runnables because views report 0 before layout: the overlay is
        // measured first, then the ball, which is centred in the overlay and given the good
        // images. Until this runs, accelerometerBallImageView is null and ball moves are skipped.
        accelerometerOverlay.post(new Runnable() {
            @Override
            public void run() {
                accelerometerOverlayHeight = accelerometerOverlay.getHeight();
                accelerometerOverlayWidth = accelerometerOverlay.getWidth();
                accelerometerBallImageView = (ImageView) findViewById(R.id.snCSScanAccelerometerBall);
                accelerometerBallImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        accelerometerBallHeight = accelerometerBallImageView.getHeight();
                        accelerometerBallWidth = accelerometerBallImageView.getWidth();
                        accelerometerBallImageView.setX(accelerometerOverlayWidth / (float) 2 - accelerometerBallWidth / (float) 2);
                        accelerometerBallImageView.setY(accelerometerOverlayHeight / (float) 2 - accelerometerBallHeight / (float) 2);
                        accelerometerBallImageView.invalidate();
                        accelerometerBallImageView.setImageBitmap(accelerometerBallGood);
                        accelerometerBBImageView.setImageBitmap(accelerometerBackgroundGood);
                        scanFrameView.setScanFrameColorRes(failureFrameColor);
                        scanFrameView.invalidate();
                    }
                });
            }
        });
    }

    final void exitActivityWithCancellationRationale(SNCancellationRationale rationale) {
        // Marks the session determined, clears SNChequeData and reports onCancel with the given
        // reason; the activity is not finished here, so closing it is left to the registered
        // callback.
        isScanStatusDetermined = true;
        SNChequeData.getInstance().clear();
        chequeScanObserversManager.getCallback().onCancel(SNChequeScanActivity.this, rationale);
    }

    private void exitActivityIfAppIsInBackground(String caller) {
        // The caller's method name is passed on to the SNUtils foreground check along with this
        // activity.
        if (!SNUtils.isAppInForeground(this, caller)) {
            exitActivityWithCancellationRationale(SNCancellationRationale.APP_GOES_TO_BACKGROUND);
        }
    }
    // endregion

    // region Results source enum
    public enum SNChequeResultsSource implements Parcelable {
        /**
         * Cheque results inserted manually by the user
         */
        MANUAL_ENTRY,
        /**
         * Cheque results predicted from the image
         */
        OCR;

        public static SNChequeResultsSource getDefaultValue() {
            // OCR is the source for results read from the image; MANUAL_ENTRY is used when the
            // user typed or changed them on the manual entry screen.
            return OCR;
        }

        public static final Creator<SNChequeResultsSource> CREATOR = new Creator<SNChequeResultsSource>() {
            @Override
            public SNChequeResultsSource createFromParcel(Parcel in) {
                // Read back by ordinal: values() is indexed with the stored int, so an
                // out-of-range value throws ArrayIndexOutOfBoundsException.
                return SNChequeResultsSource.values()[in.readInt()];
            }

            @Override
            public SNChequeResultsSource[] newArray(int size) {
                return new SNChequeResultsSource[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as the ordinal, so MANUAL_ENTRY is 0 and OCR is 1; reordering the constants
            // changes what a parcel decodes to.
            dest.writeInt(this.ordinal());
        }
    }
    // endregion Results source enum

    @Override
    protected void onDestroy() {
        Callback.onDestroy(this);
        super.onDestroy();
        try {
            // If the manager was never created or free throws, the exception is printed and
            // teardown goes on; the receiver is then unregistered and isSetupCalled cleared so a
            // new instance sets up again.
            chequeOCRManager.free();
        } catch (Exception e) {
            e.printStackTrace();
        }
        unregisterScreenOffReceiver();
        isSetupCalled = false;
    }

    final void unregisterScreenOffReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, as when a hand-off to manual entry already unregistered it and onDestroy
            // calls again; that case is only logged.
            unregisterReceiver(screenOffBroadcast);
        }
        catch (IllegalArgumentException ex){
            SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "Screen off broadcast reciver unregister failed because it was unregistered, probably before starting manual entry activity");
        }
    }

    SNChequeManualEntryCallback manualEntryCallback = new SNChequeManualEntryCallback() {
        @Override
        public void onApproveAndScanChequeBackClick(@NonNull SNChequeFrontScanResult frontScanResult) {
            // Back from manual entry with confirmed data: the receiver is registered again, the
            // fields are copied into mutableFrontResult with fresh bitmap copies, the source is
            // OCR after the approve view and MANUAL_ENTRY after the failure fallback, and the
            // merged result goes to onSuccessFrontSide with last argument false.
            restartedFromManualEntryScreen = true;
            registerReceiver(screenOffBroadcast, screenOffFilter);
            SNLogger.getInstance().i(TAG, SNUtils.getCurrentMethodName(), "");

            mutableFrontResult.setChequeNumberLineArray(frontScanResult.getChequeNumberLineArray());
            mutableFrontResult.setChequeNumberLineCharactersArray(frontScanResult.getChequeNumberLineCharactersArray());

            if (isManualEntryIsApproveView) {
                mutableFrontResult.setChequeResultsSource(SNChequeResultsSource.OCR);
            }
            else{
                mutableFrontResult.setChequeResultsSource(SNChequeResultsSource.MANUAL_ENTRY);
            }

            isManualEntryIsApproveView = false;

            mutableFrontResult.setChequeNumber(frontScanResult.getChequeNumber());
            mutableFrontResult.setBankNumber(frontScanResult.getBankNumber());
            mutableFrontResult.setBranchNumber(frontScanResult.getBranchNumber());
            mutableFrontResult.setAccountNumber(frontScanResult.getAccountNumber());
            mutableFrontResult.setMinimumCorrelation(frontScanResult.getMinimumCorrelation());
            mutableFrontResult.setAverageCorrelation(frontScanResult.getAverageCorrelation());
            mutableFrontResult.setRequiredMinimumCorrelation(frontScanResult.getRequiredMinimumCorrelation());
            mutableFrontResult.setChequeImage(frontScanResult.getChequeImage().copy(frontScanResult.getChequeImage().getConfig(), true));
            mutableFrontResult.setChequeNumberLineImage(frontScanResult.getChequeNumberLineImage().copy(frontScanResult.getChequeNumberLineImage().getConfig(), true));
            mutableFrontResult.setInputImage(frontScanResult.getInputImage().copy(frontScanResult.getInputImage().getConfig(), true));


            SNChequeScanCallback chequeCallback = chequeScanObserversManager.getCallback();
            chequeCallback.onSuccessFrontSide(SNChequeScanActivity.this, mutableFrontResult, false);

            // Clearing the hand-off flag lets startScan run again; restartedFromManualEntryScreen
            // makes the next orientation change restart after 100 ms.
            SNChequeData.getInstance().setGoToManuallyEntry(false);
        }

        @Override
        public void onCancelClick() {
            SNLogger.getInstance().i(TAG, SNUtils.getCurrentMethodName(), "");

            // Cancelling from the approve view counts as USER_CANCELED_DURING_SCAN and from the
            // failure fallback as USER_CANCELED_AFTER_FAILURE; the screen-off receiver is not
            // registered again on this path.
            SNChequeData.getInstance().setGoToManuallyEntry(false);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isManualEntryIsApproveView) {
                        exitActivityWithCancellationRationale(SNCancellationRationale.USER_CANCELED_DURING_SCAN);
                    } else {
                        exitActivityWithCancellationRationale(SNCancellationRationale.USER_CANCELED_AFTER_FAILURE);
                    }
                    isManualEntryIsApproveView = false;
                }
            });
        }

        @Override
        public void onRetryClick() {
            // Retry resets the approve-view flag, marks the return from manual entry and registers
            // the receiver again; it does not start a scan or change the go-to-manual-entry flag
            // itself.
            isManualEntryIsApproveView = false;
            restartedFromManualEntryScreen = true;
            registerReceiver(screenOffBroadcast, screenOffFilter);
            SNLogger.getInstance().i(TAG, SNUtils.getCurrentMethodName(), "");
        }

        @Override
        public void onErrorInvalidLicense() {
            // The license failure from the manual entry screen is posted to the UI thread and ends
            // the session with INVALID_LICENSE.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    exitActivityWithCancellationRationale(SNCancellationRationale.INVALID_LICENSE);
                }
            });
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // These overrides only add Callback monitoring hooks before the default behavior.
        Callback.onPostCreate(this);
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        Callback.onPostResume(this);
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        Callback.onRestart(this);
        super.onRestart();
    }

    /**
     * The back arrow in the fragment routes through onBackPressed, so it shares the one-time
     * cancel guard with the system back button.
     */
    private View.OnClickListener cancelScanListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            Callback.onClick_ENTER(view);
            try {
                onBackPressed();
            } finally {
                Callback.onClick_EXIT();
            }
        }
    };
}
