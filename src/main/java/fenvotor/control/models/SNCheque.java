/*
 * Entry point for launching the cheque screens: a caller builds an OCR or ManualEntry builder,
 * optionally adds UI customizations, and calls start. Each builder collects options in an ordered
 * extraValues map and copies them into an Intent for its target activity. It then starts that
 * activity for a result with DEFAULT_REQUEST_CODE, from the Activity or Fragment it was created
 * with. start then registers the caller's callback with the matching observers manager singleton,
 * through which the launched screen reports back. ManualEntry sends the front scan result without
 * its images and reattaches them from its own instance before the callback sees the data.
 */
package fenvotor.control.models;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import fenvotor.control.activities.SNChequeScanActivity;
import fenvotor.control.activities.SNManuallyEntryActivity;
import fenvotor.control.cheque.SNChequeFrontScanResult;
import fenvotor.control.cheque.SNChequeScanCallback;
import fenvotor.control.cheque.SNChequeScanObserversManager;
import fenvotor.control.cheque.manualentry.SNChequeManualEntryCallback;
import fenvotor.control.cheque.manualentry.SNChequeManualEntryObserversManager;
import fenvotor.control.models.uicustomization.SNChequePopupUICustomization;
import fenvotor.control.models.uicustomization.SNChequeUICustomization;
import fenvotor.control.models.uicustomization.SNManualEntryUICustomization;
import fenvotor.ocr.common.SNLogger;
import fenvotor.ocr.common.SNUtils;

@Keep
public final class SNCheque {
    
    /**
     * Request code passed to startActivityForResult by both builders, so the host's
     * onActivityResult can match results from these screens by it.
     */
    public static final int DEFAULT_REQUEST_CODE = 4948;
    /**
     * Intent extra key under which ManualEntry places the image-free front scan result.
     */
    public static final String SN_KEY_CHEQUE_FRONT_RESULT = "SN_KEY_CHEQUE_FRONT_RESULT";
    private static final String TAG = SNCheque.class.getName();

    private SNCheque() {}

    /**
     * The builder is not read; the returned instance only marks a completed start call.
     */
    public SNCheque(BlankBuilder<?> builder) {}

    /**
     * Self-typed base, so customization setters return the concrete builder through self() and
     * calls can be chained.
     */
    private abstract static class BlankBuilder<T extends BlankBuilder<T>> {
        /**
         * LinkedHashMap keeps insertion order, so extras are copied into the intent in the order
         * the options were added.
         */
        Map<String, Object> extraValues;
        /**
         * Exactly one of activity and fragment is set, depending on the constructor used; weak
         * references keep the builder from holding the host screen alive.
         */
        WeakReference<Activity> activity;
        WeakReference<Fragment> fragment;
        Class targetActivity;
        int requestCode;

        BlankBuilder(Activity activity) {
            extraValues = new LinkedHashMap<>();
            this.activity = new WeakReference<>(activity);
        }

        BlankBuilder(Fragment fragment) {
            extraValues = new LinkedHashMap<>();
            this.fragment = new WeakReference<>(fragment);
        }

        abstract T self();

        /**
         * Needs targetActivity and requestCode to have been set by the subclass constructor. The
         * activity path is tried first; the fragment path runs only when the builder was created
         * from a fragment.
         */
        void defaultActivityLaunch() {
            if (null != activity) {
                Log.i(TAG, "FenvoTor component launched from activity: " + activity.get());
                Intent intent = new Intent(activity.get(), targetActivity);
                intent.putExtra("SN_KEY_API_KEY", "");
                SNUtils.parseMapToIntent(extraValues, intent);
                // When the app is not in the foreground, nothing is launched and only a warning is
                // logged; start still registers the callback afterwards.
                if (SNUtils.isAppInForeground(activity.get(), SNUtils.getCurrentMethodName())) {
                    activity.get().startActivityForResult(intent, requestCode);
                } else {
                    SNLogger.getInstance().w(TAG, SNUtils.getCurrentMethodName(), "App is in background. Component won't start");
                }
            } else if (null != fragment) {
                Log.i(TAG, "FenvoTor component launched from fragment: " + fragment.get());
                // The intent is built from the fragment's host activity, while the foreground
                // check uses the fragment's context.
                Intent intent = new Intent(fragment.get().getActivity(), targetActivity);
                intent.putExtra("SN_KEY_API_KEY", "");
                SNUtils.parseMapToIntent(extraValues, intent);
                if (SNUtils.isAppInForeground(fragment.get().getContext(), SNUtils.getCurrentMethodName())) {
                    fragment.get().startActivityForResult(intent, requestCode);
                } else {
                    SNLogger.getInstance().w(TAG, SNUtils.getCurrentMethodName(), "App is in background. Cheque activity won't start");
                }
            }
        }
    }

    /**
     * Only an Activity constructor exists here, so OCR sessions can only be launched from an
     * activity.
     */
    private abstract static class DefaultBuilder<T extends BlankBuilder<T>> extends BlankBuilder<T> {

        protected DefaultBuilder(Activity activity) {
            super(activity);
        }

    }

    public static final class OCR extends DefaultBuilder<OCR> {

        /**
         * Session flags, targetActivity and requestCode are all set in the constructor, so the
         * builder is ready to start with no further calls.
         */
        public OCR(Activity activity, SNChequeSessionType sessionType) {
            super(activity);

            populateExtraValuesForChequeSessions(sessionType);
            targetActivity = SNChequeScanActivity.class;
            requestCode = DEFAULT_REQUEST_CODE;
        }

        private void populateExtraValuesForChequeSessions(SNChequeSessionType sessionType) {
            // A null sessionType throws NullPointerException at this switch. For example, BACK
            // adds KEY_IS_FRONT false and KEY_BACK_SIDE_ONLY true, while session types without a
            // case add no flags.
            switch (sessionType)
            {
                case FRONT:
                    extraValues.put("KEY_FRONT_SIDE_ONLY", true);
                    break;

                case FRONT_AND_BACK_WITHOUT_MANUAL_ENTRY:
                    // Front and Back 'flow' of the OCR scanning engine, without the manually entry activity
                    extraValues.put("KEY_DISABLE_MANUAL_ENTRY_ACTIVITY", true);
                    break;

                case BACK:
                    extraValues.put("KEY_IS_FRONT", false);
                    extraValues.put("KEY_BACK_SIDE_ONLY", true);
                    break;

                default:
                    // Do nothing, works with default flow
                    break;
            }
        }

        /**
         * Sets cheque OCR UI customization.
         */
        public OCR chequeUICustomization(SNChequeUICustomization SNChequeUICustomization) {
            // A later call to the same setter replaces the earlier value under the same key.
            extraValues.put("KEY_CHEQUE_OCR_UI_CUSTOMIZATION", SNChequeUICustomization);
            return self();
        }

        /**
         * Sets Cheque popup dialog UI customization
         */
        public OCR popupUICustomization(SNChequePopupUICustomization popupUICustomization) {
            extraValues.put("KEY_CHEQUE_OCR_SUCCESS_POPUP_UI_CUSTOMIZATION", popupUICustomization);
            return self();
        }

        /**
         * Starts the cheque scan activity and registers the given callback.
         */
        public SNCheque start(SNChequeScanCallback SNChequeScanCallback) {
            // Launch comes before registration, and the observer is registered whether or not the
            // launch went ahead.
            defaultActivityLaunch();
            SNChequeScanObserversManager.getInstance().register(SNChequeScanCallback);
            return new SNCheque(this);
        }

        @Override
        protected OCR self() {
            return this;
        }
    }

    @Keep
    public static final class ManualEntry extends BlankBuilder<ManualEntry>
    {
        /**
         * The instance that keeps the images; the intent carries only a version with them removed,
         * and this one supplies them again in the inner callback.
         */
        SNChequeFrontScanResult scannedData;
        SNChequeManualEntryCallback innerCallback;
        
        public ManualEntry(Activity activity, SNChequeFrontScanResult scannedData)
        {
            super(activity);

            // A null result is replaced by an empty one, so the copy constructors below always get
            // an object.
            if (scannedData == null)
            {
                scannedData = new SNChequeFrontScanResult();
            }

            this.scannedData = new SNChequeFrontScanResult(scannedData);

            // Remove images from the result passed in the intent
            SNChequeFrontScanResult removeImages = new SNChequeFrontScanResult(scannedData);
            // Images are cleared on this separate instance only, so scannedData keeps them.
            removeImages.setChequeImage(null);
            removeImages.setInputImage(null);

            extraValues.put(SN_KEY_CHEQUE_FRONT_RESULT, removeImages);

            this.targetActivity = SNManuallyEntryActivity.class;
            this.requestCode = DEFAULT_REQUEST_CODE;
        }

        public ManualEntry(Fragment fragment, SNChequeFrontScanResult scannedData) {
            super(fragment);

            if (scannedData == null)
            {
                scannedData = new SNChequeFrontScanResult();
            }

            this.scannedData = new SNChequeFrontScanResult(scannedData);

            // Remove images from the result passed in the intent
            SNChequeFrontScanResult removeImages = new SNChequeFrontScanResult(scannedData);
            removeImages.setChequeImage(null);
            removeImages.setInputImage(null);

            extraValues.put(SN_KEY_CHEQUE_FRONT_RESULT, removeImages);

            this.targetActivity = SNManuallyEntryActivity.class;
            this.requestCode = DEFAULT_REQUEST_CODE;
        }

        @Override
        protected ManualEntry self() {
            return this;
        }

        /**
         * Wraps the client callback; only the approve path changes the data, and the other three
         * events pass straight through.
         */
        private SNChequeManualEntryCallback generateInnerCallback(@NonNull SNChequeManualEntryCallback SNChequeManualEntryCallback)
        {
            return new SNChequeManualEntryCallback() {
                @Override
                public void onApproveAndScanChequeBackClick(@NonNull SNChequeFrontScanResult parsedData)
                {
                    // Puts the images held by the builder onto the parsed result coming back from
                    // the manual entry screen, since the intent version lacked them.
                    parsedData.setChequeImage(scannedData.getChequeImage());
                    parsedData.setInputImage(scannedData.getInputImage());

                    SNChequeManualEntryCallback.onApproveAndScanChequeBackClick(parsedData);
                }

                @Override
                public void onCancelClick()
                {
                    SNChequeManualEntryCallback.onCancelClick();
                }

                @Override
                public void onRetryClick()
                {
                    SNChequeManualEntryCallback.onRetryClick();
                }
    
                @Override
                public void onErrorInvalidLicense()
                {
                    SNChequeManualEntryCallback.onErrorInvalidLicense();
                }
            };
        }

        public SNCheque start(@NonNull SNChequeManualEntryCallback SNChequeManualEntryCallback)
        {
            defaultActivityLaunch();
            innerCallback = generateInnerCallback(SNChequeManualEntryCallback);
            // The wrapper, not the client callback, is what the manager wraps again and limits to
            // one event per session.
            SNChequeManualEntryObserversManager.getInstance().register(innerCallback);
            return new SNCheque(this);
        }

        /**
         * Sets ManualEntry UI Customization.
         */
        public ManualEntry manualEntryUICustomization(SNManualEntryUICustomization SNManualEntryUICustomization) {
            extraValues.put("KEY_MANUAL_ENTRY_UI_CUSTOMIZATION", SNManualEntryUICustomization);
            return self();
        }
    
        /**
         * Sets Manual Entry failure popup UI customization.
         */
        public ManualEntry popupUICustomization(SNChequePopupUICustomization popupUICustomization) {
            // Uses a different key from OCR's popupUICustomization, so the two customizations do
            // not collide.
            extraValues.put("KEY_MANUAL_ENTRY_FAILURE_DIALOG_UI_CUSTOMIZATION", popupUICustomization);
            return self();
        }
    }
}
