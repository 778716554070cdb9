/*
 * Runs a camera-based cheque scan. init copies the license and model assets into private app
 * directories, starts the native OCR engine, builds the preview and creates a single-thread
 * executor. startScanChequeFront or startScanChequeBack then resets the scan state, starts the
 * preview and registers the accelerometer. Each preview frame is copied and handed to the executor
 * when no other frame is in progress, and native front or back processing runs only while the
 * device lies flat and no result has been reported yet. A success stops the scan and posts the
 * result to the listener on the main thread; failures are counted per error kind and reported once
 * a count reaches its threshold. The camera thread, the worker, the sensor callback and cancelScan
 * share the flags isProcessing, finishedScanning, listenerCalled and isAngleGood, and free must be
 * the last call because it releases native resources.
 */
package fenvotor.ocr.cheque;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import fenvotor.control.cheque.SNChequeFrontScanResult;
import fenvotor.ocr.common.OCRManager;
import fenvotor.ocr.common.SNByteArray;
import fenvotor.ocr.common.SNDirName;
import fenvotor.ocr.common.SNLogger;
import fenvotor.ocr.common.SNUtils;

import static fenvotor.ocr.cheque.SNChequeOCRManager.Cheque2ProcessErrorEnum.*;

public class SNChequeOCRManager extends OCRManager implements SensorEventListener  {
    private static final String TAG = SNChequeOCRManager.class.getName();

    /**
     * The histogram size equals the sentinel's ordinal, 9, so each real error from ANGLE (0) to
     * BRIGHT_FRAME_BORDER_FAIL (8) gets exactly one slot.
     */
    private static final int CHEQUE_SCAN_ERROR_NUM_OF_ERRORS = SNChequeScanError.CHEQUE_SCAN_ERROR_NUM_OF_ERRORS.ordinal();
    /**
     * Failure counts per manager-level error since the last reset. updateScanErrors fills it,
     * checkHistogramForError reads it, and resetScanErrors zeroes it on every new scan and after
     * an error is reported.
     */
    private int[] OCRErrorHistogram = new int[CHEQUE_SCAN_ERROR_NUM_OF_ERRORS];
    /**
     * Holds the return value of the initChequeOCR call in init. The call repeated in resetAndScan
     * does not update it.
     */
    private boolean isInitSuccessful;
    /**
     * Written by onSensorChanged and read by the frame worker, which skips frames while it is
     * false.
     */
    private boolean isAngleGood;
    private SNChequeOCRListener scanListener;
    private SensorManager sensorManager;
    private String modelsDirPath; // for cmc7 models file path
    private String licenseDirPath; // for licensing file path
    /**
     * Selects front or back native processing in processFrame, and selects which success callback
     * returnScanResult posts.
     */
    private boolean isChequeFront;
    /**
     * A single instance is reused for every frame of a scan and read after each native call.
     * resetAndScan replaces it.
     */
    private ChequeOCRProcessResult chequeProcessResult;

    native static boolean initChequeOCR(String cmc7ModelFolder, String rawFilePath, SNChequeOCRManager context);

    native static void clearResult();

    native static void deallocChequeOCR();

    /**
     * Consulted only after the OCR_FAIL slot reaches its threshold, to decide whether to return
     * the failed frame's images to the listener.
     */
    native static boolean  isPossibleChequeImageArray(ChequeOCRProcessResult chequeProcessResult, SNChequeOCRManager context);

    native static void processFrontChequeOCR(SNByteArray snYuv, ChequeOCRProcessResult chequeProcessResult, int pictureAngle, SNChequeOCRManager context);

    native static void processBackChequeOCR(SNByteArray snYuv, ChequeOCRProcessResult chequeProcessResult, boolean correctUpsideDownImage, int pictureAngle, SNChequeOCRManager context);

    public native static String isBankSupported(String cmc7ModelFolder, String rawFilePath,  int bankId, SNChequeOCRManager context);

    /**
     * Errors reported to the listener. convertOCRErrorToManagerError maps each native-level code
     * onto one of these; the last value only sizes the histogram and marks an unmapped code.
     */
    public enum SNChequeScanError {
        //Fail reasons
        CHEQUE_SCAN_ERROR_ANGLE(0),
        CHEQUE_SCAN_ERROR_NO_FOCUS(1),
        CHEQUE_SCAN_ERROR_NO_CONTRAST(2),
        CHEQUE_SCAN_ERROR_CHEQUE_NOT_FOUND(3),
        CHEQUE_SCAN_ERROR_OCR_FAIL(4),
        CHEQUE_SCAN_ERROR_OCR_BANK_NOT_SUPPORTED(5),
        CHEQUE_SCAN_ERROR_CHEQUE_SIZE_TOO_SMALL(6),
        CHEQUE_SCAN_ERROR_CHEQUE_ROTATION_TOO_LARGE(7),
        CHEQUE_SCAN_ERROR_BRIGHT_FRAME_BORDER_FAIL(8),
        CHEQUE_SCAN_ERROR_NUM_OF_ERRORS(9);

        private final int value;
        SNChequeScanError(int enumVal)
        {
            this.value = enumVal;
        }
    }

    /**
     * Native-level failure codes. setEnum turns the integer it receives into one of these through
     * fromValue.
     */
    enum Cheque2ProcessErrorEnum {
        PROCESS_CHEQUE2_RESULT_AUTO_CROP_FAIL(0),
        PROCESS_CHEQUE2_RESULT_IQE_NO_FOCUS(1),
        PROCESS_CHEQUE2_RESULT_IQE_CHEQUE_TOO_DARK(2),
        PROCESS_CHEQUE2_RESULT_OCR_FAIL(3),
        PROCESS_CHEQUE2_RESULT_BANK_NOT_SUPPORTED(4),
        PROCESS_CHEQUE2_RESULT_CHECK_SIZE_TOO_SMALL(5),
        PROCESS_CHEQUE2_RESULT_CHECK_ROTATION_TOO_LARGE(6),
        PROCESS_CHEQUE2_RESULT_BRIGHT_FRAME_BORDER_FAIL(7),
        PROCESS_CHEQUE2_RESULT_OCR_ACCURACY_LOW(8),
        PROCESS_CHEQUE2_RESULT_REGEX_LEFT_RIGHT_FAIL(9),
        PROCESS_CHEQUE2_RESULT_MISSING_SYMBOLS(10);

        private final int value;
        Cheque2ProcessErrorEnum(int enumVal)
        {
            this.value = enumVal;
        }

        public boolean Compare(int val)
        {
            return value == val;
        }

        /**
         * Searches the values in a loop. Any unknown code, such as 42, falls back to
         * AUTO_CROP_FAIL and is then counted as cheque not found.
         */
        public static Cheque2ProcessErrorEnum fromValue(int val)
        {
            for (Cheque2ProcessErrorEnum t : Cheque2ProcessErrorEnum.values()) {
                if (t.Compare(val)) {
                    return t;
                }
            }

            return Cheque2ProcessErrorEnum.PROCESS_CHEQUE2_RESULT_AUTO_CROP_FAIL;
        }
    }

    @Keep
    public class ChequeOCRProcessResult {
        /**
         * No Java code in this class assigns these fields. processFrame reads them after each
         * native process call.
         */
        boolean success;
        Cheque2ProcessErrorEnum errorEnum;
        SNByteArray inputImageArray = new SNByteArray();
        SNByteArray chequeImageArray = new SNByteArray();
        SNByteArray chequeNumberLineImageArray = new SNByteArray();
        float averageCorrelation;
        float minimumCorrelation;
        float requiredMinimumCorrelation;
        ArrayList<String> chequeNumberLine;
        List<SNCharacterList> chequeNumberLineCharacters;

        ChequeOCRProcessResult() {
        }

        void setEnum (int error) {
            errorEnum = Cheque2ProcessErrorEnum.fromValue(error);
        }

        /**
         * Each call replaces the previous list, so a result holds only the latest number line.
         */
        void setChequeNumberLine(String[] arrayFromJNI) {
            chequeNumberLine = new ArrayList<String>();
            Collections.addAll(chequeNumberLine, arrayFromJNI);
        }

        /**
         * Appends one block of characters, each paired with its confidence; confidenceArray must
         * be at least as long as arrayFromJNI. The list restarts when it is null or already holds
         * three blocks, so if blocks arrive as 1, 2, 3 and then 4, only block 4 remains.
         * setChequeFrontResultConvenienceFields fills its fields only when exactly three blocks
         * are present.
         */
        void setChequeNumberLineCharacters(char[] arrayFromJNI, float [] confidenceArray) {
            if (chequeNumberLineCharacters == null || chequeNumberLineCharacters.size() == 3) {
                chequeNumberLineCharacters = new ArrayList<SNCharacterList>();
            }
            SNCharacterList arrayList = new SNCharacterList();
            for (int i = 0; i < arrayFromJNI.length; i++) {
                arrayList.add(new SNCharacter(arrayFromJNI[i], confidenceArray[i]));
            }
            chequeNumberLineCharacters.add(arrayList);
        }
    }

    /**
     * Resolves the models directory, copies the license asset and resolves the license directory
     * before calling the native overload. If an IOException occurs, it returns a message string
     * and does not call native code. Only the license asset is copied here, not the model files.
     */
    public String isBankSupported(Context context, int bankId) {
        SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "Checking bank validity for bank id " + bankId);
        try {
            File licenseDir = context.getDir(SNDirName.CHEQUE_MODELS.getName(), Context.MODE_PRIVATE);
            modelsDirPath = licenseDir.getCanonicalPath();
            copyResourceFile(context, SNDirName.ASSETS_LICENSE.getName(), "scanovate_cheque.license");

            File rawFile = context.getDir(SNDirName.ASSETS_LICENSE.getName(), Context.MODE_PRIVATE);
            licenseDirPath = rawFile.getCanonicalPath();

        } catch (IOException e) {
            e.printStackTrace();
            return ("Could not obtain directory where cheque license or cheque models are located");
        }
        return isBankSupported(modelsDirPath, licenseDirPath, bankId, this);
    }


    /**
     * Runs in this order: copy the assets, initialize native code, build the preview view, get the
     * sensor manager, create a one-thread executor. It returns the native init result, and an
     * exception from any step is rethrown wrapped in a new Exception.
     */
    public boolean init(FrameLayout previewFrameLayout, Activity activity) throws Exception {
        SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "Initializing cheque component");
        mActivity = new WeakReference<>(activity);
        isPortrait = false;
        isFront = false;

        try {
            File rawFile = activity.getDir(SNDirName.ASSETS_LICENSE.getName(), Context.MODE_PRIVATE);
            licenseDirPath = rawFile.getCanonicalPath();
            copyResourceFile(activity, SNDirName.ASSETS_LICENSE.getName(), "scanovate_cheque.license");

            File licenseDir = activity.getDir(SNDirName.CHEQUE_MODELS.getName(), Context.MODE_PRIVATE);
            modelsDirPath = licenseDir.getCanonicalPath();
            copyResourceFile(activity, SNDirName.CHEQUE_MODELS.getName(), "cmc7_classifier_v3.dat");
            copyResourceFile(activity, SNDirName.CHEQUE_MODELS.getName(), "cmc7_classifier_v3.json");
            copyResourceFile(activity, SNDirName.CHEQUE_MODELS.getName(), "cmc7_detector_v4.dat");
            copyResourceFile(activity, SNDirName.CHEQUE_MODELS.getName(), "cmc7_detector_v4.json");

            // Both directory paths must already be resolved and the assets copied before this
            // call, which is why it comes after the copies.
            isInitSuccessful = initChequeOCR(modelsDirPath, licenseDirPath, this);

        } catch (Exception e) {
            throw new Exception(e);
        }


        try{
            buildView(previewFrameLayout);
        } catch (Exception e){
            throw new Exception(e);
        }
        sensorManager = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);

        // With one thread, at most one frame task runs at a time. Together with isProcessing,
        // frames that arrive while that task runs are dropped, not queued.
        executorService = Executors.newFixedThreadPool(1);

        return isInitSuccessful;
    }

    public void setScanListener(SNChequeOCRListener scanListener) {
        this.scanListener = scanListener;
    }

    /**
     * Requires init first, because resetAndScan uses mPreview, executorService and sensorManager,
     * which init sets up.
     */
    public void startScanChequeFront() throws Exception {
        isChequeFront = true;
        try {
            resetAndScan();
            SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "Starting cheque scan front side");
        } catch (Exception e){
            throw new Exception(e);
        }
    }

    public void startScanChequeBack() throws Exception {
        isChequeFront = false;
        try {
            resetAndScan();
            SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "Starting cheque scan back side");
        } catch (Exception e){
            throw new Exception(e);
        }
    }

    /**
     * Stops the preview and sensor first. If a listener is set and nothing has been reported, it
     * sets listenerCalled so a frame finishing later cannot post a success. It then waits in 50 ms
     * steps, blocking the caller, until the running frame task clears isProcessing. An interrupt
     * ends the wait by clearing the flag, and chequeScanCanceled is then posted to the main
     * thread.
     */
    public void cancelScan() throws Exception {
        try {
            stopScan();
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (scanListener != null && !listenerCalled) {
            listenerCalled = true;
            while (isProcessing) {
                try {
                    Log.d(TAG, "Sleeping thread isProcessing");
                    Thread.sleep(50);
                } catch (InterruptedException e) {

                    isProcessing = false;
                }
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    scanListener.chequeScanCanceled();
                }
            });
        }
    }

    /**
     * The sensor listener is removed and the executor is shut down first. Native resources are
     * released only after a frame task that is still running has finished.
     */
    public void free() {
        try {
            stopAccelerometer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (executorService != null) {
            executorService.shutdownNow();
            try {
                // If this wait is interrupted, the interrupt status is restored and
                // deallocChequeOCR still runs.
                executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        deallocChequeOCR();
    }

    /**
     * Re-initializes the native engine on every scan, logging and passing empty paths if init
     * never set them. It then resets the per-scan flags, inherited timers, the histogram and the
     * native result, creates a fresh result object, starts the preview and recreates the executor
     * if it was shut down. The accelerometer is registered last.
     */
    private void resetAndScan() throws Exception {
        if (licenseDirPath == null) {
            SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), "No raw file path");
            licenseDirPath = "";
        }
        // For cmc7 models
        if (modelsDirPath == null) {
            SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), "No models file path");
            modelsDirPath = "";
        }

        try {
            SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "initChequeOCR: ");
            initChequeOCR(modelsDirPath, licenseDirPath, this);

        } catch (Exception e){
            throw new Exception(e);
        }

        // Clearing isAngleGood means frames are skipped until the first sensor reading shows a
        // flat device.
        isProcessing = false;
        finishedScanning = false;
        listenerCalled = false;
        isAngleGood = false;
        firstScan = true;
        resetTimers();
        resetScanErrors();

        clearResult();

        chequeProcessResult = new ChequeOCRProcessResult();

        try {
            SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "before startPreview ");
            mPreview.startPreview();

        } catch (Exception e){
            throw new Exception(e);
        }

        // free shuts the executor down, so a scan started afterwards needs a new one.
        if (executorService.isShutdown())
            executorService = Executors.newFixedThreadPool(1);

        startAccelerometer();
    }

    private void resetScanErrors() {
        for (int i = 0; i < CHEQUE_SCAN_ERROR_NUM_OF_ERRORS; i++ ){
            OCRErrorHistogram[i] = 0;
        }
    }

    /**
     * finishedScanning is set before anything is stopped, so a frame task that has not yet passed
     * its checks skips processing. Failures while stopping are only printed.
     */
    private void stopScan() throws Exception{
        finishedScanning = true;
        try {
            stopAccelerometer();
            mPreview.cancelFocusing();
            mPreview.stopPreview();
        } catch (Exception e){
          e.printStackTrace();
        }
    }

    /**
     * Counts only failures that map to a real error. Four native codes share the OCR_FAIL slot, so
     * MISSING_SYMBOLS, then OCR_ACCURACY_LOW, then OCR_FAIL leave that slot at 3.
     */
    private void updateScanErrors(ChequeOCRProcessResult result) {
        if (!result.success){
            SNChequeScanError error = convertOCRErrorToManagerError(result.errorEnum);
            if (error != SNChequeScanError.CHEQUE_SCAN_ERROR_NUM_OF_ERRORS) {
                OCRErrorHistogram[error.ordinal()]++;
            }
        }
    }

    /**
     * Reads the slot that the code maps to, so codes sharing a slot see their combined count. An
     * unmapped code returns 0.
     */
    private int checkHistogramForError(Cheque2ProcessErrorEnum cpee) {
        SNChequeScanError error = convertOCRErrorToManagerError(cpee);
        int count = 0;
        if (error != SNChequeScanError.CHEQUE_SCAN_ERROR_NUM_OF_ERRORS) {
            count = OCRErrorHistogram[error.ordinal()];
        }
        return count;
    }

    /**
     * processFrame reports an error once its slot count is at least this value. For example,
     * IQE_NO_FOCUS needs 10 NO_FOCUS failures since the last reset, and the four codes in the
     * OCR_FAIL slot need 3 between them.
     */
    private int checkThresholdForError(Cheque2ProcessErrorEnum cpee) {
        int count = Integer.MAX_VALUE; // errors without a threshold are never reported
        switch (cpee) {
            case PROCESS_CHEQUE2_RESULT_AUTO_CROP_FAIL:
                count = 5;
                break;
            case PROCESS_CHEQUE2_RESULT_IQE_NO_FOCUS:
                count = 10;
                break;
            case PROCESS_CHEQUE2_RESULT_IQE_CHEQUE_TOO_DARK:
                count = 5;
                break;
            case PROCESS_CHEQUE2_RESULT_OCR_FAIL:
                count = 3;
                break;
            case PROCESS_CHEQUE2_RESULT_BANK_NOT_SUPPORTED:
                count = 4;
                break;
            case PROCESS_CHEQUE2_RESULT_CHECK_SIZE_TOO_SMALL:
            case PROCESS_CHEQUE2_RESULT_CHECK_ROTATION_TOO_LARGE:
            case PROCESS_CHEQUE2_RESULT_BRIGHT_FRAME_BORDER_FAIL:
                count = 5;
                break;
            case PROCESS_CHEQUE2_RESULT_MISSING_SYMBOLS:
            case PROCESS_CHEQUE2_RESULT_REGEX_LEFT_RIGHT_FAIL:
            case PROCESS_CHEQUE2_RESULT_OCR_ACCURACY_LOW:
                count = 3;
                break;
        }
        return count;
    }

    /**
     * Many-to-one mapping: MISSING_SYMBOLS, OCR_ACCURACY_LOW and REGEX_LEFT_RIGHT_FAIL all become
     * OCR_FAIL. The sentinel result means no mapping exists, and counting and reset skip it.
     */
    private SNChequeScanError convertOCRErrorToManagerError(Cheque2ProcessErrorEnum cpee) {
        SNChequeScanError se;
        if (cpee == PROCESS_CHEQUE2_RESULT_AUTO_CROP_FAIL) {
            se = SNChequeScanError.CHEQUE_SCAN_ERROR_CHEQUE_NOT_FOUND;
        } else if (cpee == PROCESS_CHEQUE2_RESULT_IQE_NO_FOCUS) {
            se = SNChequeScanError.CHEQUE_SCAN_ERROR_NO_FOCUS;
        } else if (cpee == PROCESS_CHEQUE2_RESULT_IQE_CHEQUE_TOO_DARK) {
            se = SNChequeScanError.CHEQUE_SCAN_ERROR_NO_CONTRAST;
        } else if (cpee == PROCESS_CHEQUE2_RESULT_OCR_FAIL) {
            se = SNChequeScanError.CHEQUE_SCAN_ERROR_OCR_FAIL;
        } else if (cpee == PROCESS_CHEQUE2_RESULT_BANK_NOT_SUPPORTED) {
            se = SNChequeScanError.CHEQUE_SCAN_ERROR_OCR_BANK_NOT_SUPPORTED;
        } else if (cpee == PROCESS_CHEQUE2_RESULT_CHECK_SIZE_TOO_SMALL) {
            se = SNChequeScanError.CHEQUE_SCAN_ERROR_CHEQUE_SIZE_TOO_SMALL;
        } else if (cpee == PROCESS_CHEQUE2_RESULT_CHECK_ROTATION_TOO_LARGE) {
            se = SNChequeScanError.CHEQUE_SCAN_ERROR_CHEQUE_ROTATION_TOO_LARGE;
        } else if (cpee == PROCESS_CHEQUE2_RESULT_BRIGHT_FRAME_BORDER_FAIL) {
            se = SNChequeScanError.CHEQUE_SCAN_ERROR_BRIGHT_FRAME_BORDER_FAIL;
        } else if (cpee == PROCESS_CHEQUE2_RESULT_MISSING_SYMBOLS) {
            se = SNChequeScanError.CHEQUE_SCAN_ERROR_OCR_FAIL;
        } else if (cpee == PROCESS_CHEQUE2_RESULT_OCR_ACCURACY_LOW) {
            se = SNChequeScanError.CHEQUE_SCAN_ERROR_OCR_FAIL;
        } else if (cpee == PROCESS_CHEQUE2_RESULT_REGEX_LEFT_RIGHT_FAIL) {
            se = SNChequeScanError.CHEQUE_SCAN_ERROR_OCR_FAIL;
        } else {
            se = SNChequeScanError.CHEQUE_SCAN_ERROR_NUM_OF_ERRORS;
        }

        return se;
    }

    /**
     * Readings arrive at SENSOR_DELAY_NORMAL rate in onSensorChanged.
     */
    private void startAccelerometer() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Any failure is rethrown as an Exception with a fixed message; the callers in this class
     * print it and continue.
     */
    private void stopAccelerometer() throws Exception{
        try {
            sensorManager.unregisterListener(this);
        } catch (Exception e) {
            throw new Exception("Error in stopAccelerometer() sensorManager.unregisterListener(this);");
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        float[] accelerationData;
        // A new array on each event ensures that each posted runnable reports the values of its
        // own reading.
        accelerationData = new float[3];

        float x = event.values[0] / 9.81f;
        float y = event.values[1] / 9.81f;
        float z = event.values[2] / 9.81f;
        accelerationData[0] = x;
        accelerationData[1] = y;
        accelerationData[2] = z;

        isAngleGood = Math.abs(accelerationData[0]) < 0.2 && Math.abs(accelerationData[1]) < 0.2 && accelerationData[2] > 0.85;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                scanListener.chequeScanIsAngleGoodForAcceleration(isAngleGood, accelerationData);
            }
        });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onPreviewFrame(byte[] data, final Camera camera){
        SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "");
        if (!isProcessing) {
            isProcessing = true;

            // Set supporting frame info
            colorArrayYuv.width = cameraSize.width;
            colorArrayYuv.height = cameraSize.height;
            // The frame is cloned because the same buffer goes back to the camera at the end of
            // this method and may be overwritten by the next frame.
            colorArrayYuv.data = data.clone();

            Thread thread;

            thread = new Thread() {
                @Override
                public void run() {
                    // The first task after a reset always requests focus. After that, the
                    // inherited shouldFocus decides when to refocus.
                    if(firstScan) {
                        SNLogger.getInstance().i(TAG, SNUtils.getCurrentMethodName(), "firstScan");
                        firstScan = false;
                        mPreview.requestCameraFocus();
                    }

                    if (shouldFocus()) {
                        SNLogger.getInstance().i(TAG, SNUtils.getCurrentMethodName(), "shouldFocus");
                        mPreview.requestCameraFocus();
                    }


                    // The checks run in order: flat device, scan not finished, nothing reported.
                    // Every branch clears isProcessing so that the next frame can be accepted.
                    if (!isAngleGood) {
                        SNLogger.getInstance().i(TAG, SNUtils.getCurrentMethodName(), "!isAngleGood");

                        isProcessing = false;

                    } else if (finishedScanning) {
                        SNLogger.getInstance().i(TAG, SNUtils.getCurrentMethodName(), "finishedScanning");
                        isProcessing = false;
                    } else if (listenerCalled) {
                        SNLogger.getInstance().i(TAG, SNUtils.getCurrentMethodName(), "listenerCalled");
                        isProcessing = false;
                    }
                    else {

                        SNLogger.getInstance().i(TAG, SNUtils.getCurrentMethodName(), "entering process frame");
                        // Keeps the processed frame so that, on an OCR failure with data,
                        // processFrame can build the input bitmap from it.
                        currentProcessImageArrayYuv.data = colorArrayYuv.data;
                        currentProcessImageArrayYuv.height = colorArrayYuv.height;
                        currentProcessImageArrayYuv.width = colorArrayYuv.width;
                        processFrame(colorArrayYuv);
                        isProcessing = false;
                    }

                }
            };

            try {
                thread.setPriority(Thread.MIN_PRIORITY);
                executorService.execute(thread);
            } catch (Exception e) {
                SNLogger.getInstance().e(TAG, SNUtils.getCurrentMethodName(), e);
                isProcessing = false;
            }
        }
        // The buffer is returned for every frame, accepted or skipped, so the camera can keep
        // delivering frames.
        camera.addCallbackBuffer(data);
    }

    /**
     * The native call fills chequeProcessResult. On success the scan finishes and the result is
     * returned. On failure the error is counted, and once it reaches its threshold, either the
     * failed frame's data is returned or the error is reported. Only BANK_NOT_SUPPORTED and the
     * data-returning OCR_FAIL path stop the scan; other reported errors let scanning continue.
     */
    private void processFrame(SNByteArray snByteArrayYuv) {
        SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "inside process frame");
        if (isChequeFront) {
            SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "cheque is front");
            processFrontChequeOCR(snByteArrayYuv, chequeProcessResult, mPreview.pictureAngle, this);
            SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "front result processed: " + chequeProcessResult.toString());
        } else {
            String model = OCRManager.getDeviceName();
            boolean upDownReverse;
            // devices whose back-side image is handled as upside down
            upDownReverse = model.equals("Samsung SM-G900F") ||
                    model.equals("Samsung SM-G900A") ||
                    model.equals("Samsung SM-G900H") ||
                    model.equals("Samsung SM-G900I") ||
                    model.equals("Samsung SM-G900R4") ||
                    model.equals("Samsung SM-G900T") ||
                    model.equals("Samsung SM-G900V") ||
                    model.equals("Samsung SM-G900RZWAUSC") ||
                    model.equals("Samsung SM-G900P") ||
                    model.equals("Samsung SM-G900W8") ||
                    model.equals("Samsung SM-G900FD");

            processBackChequeOCR(snByteArrayYuv, chequeProcessResult, upDownReverse, mPreview.pictureAngle, this);
        }

        if (this.chequeProcessResult.success) {
            SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "Successful front scan");
            // Later frame tasks see finishedScanning and skip processing.
            finishedScanning = true;
            returnScanResult(chequeProcessResult);
            SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "Returned scan result");
        } else {
            updateScanErrors(chequeProcessResult);
            SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "Failed front scan");
            if (checkHistogramForError(chequeProcessResult.errorEnum) >= checkThresholdForError(chequeProcessResult.errorEnum)) {
                final SNChequeScanError error = convertOCRErrorToManagerError(chequeProcessResult.errorEnum);
                SNLogger.getInstance().d(TAG, SNUtils.getCurrentMethodName(), "Front scan error: " + error);
                // This path stops the scan and does not reset the histogram.
                if (error == SNChequeScanError.CHEQUE_SCAN_ERROR_OCR_FAIL && isPossibleChequeImageArray(chequeProcessResult, this)) {

                    try {
                        stopScan();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final Bitmap numberLineImage = SNUtils.convertRGBASNByteArrayToBitmapARGB(chequeProcessResult.chequeNumberLineImageArray);
                    final Bitmap croppedImage = SNUtils.convertRGBASNByteArrayToBitmapARGB(chequeProcessResult.chequeImageArray);
                    // The input image here is built from the retained YUV copy, rotated by
                    // pictureAngle. returnScanResult instead converts the native inputImageArray.
                    final Bitmap inputImage = SNUtils.convertYUVToBitmap(currentProcessImageArrayYuv, mPreview.pictureAngle);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            SNChequeFrontScanResult result = generateFrontScanResult(inputImage, numberLineImage, croppedImage);
                            scanListener.chequeScanOCRFailedWithData(result);
                        }
                    });
                } else {
                    // After the reset, the same error must reach its full threshold again before
                    // it is reported once more, for example five more AUTO_CROP_FAIL frames.
                    if (error != SNChequeScanError.CHEQUE_SCAN_ERROR_NUM_OF_ERRORS) {
                        resetScanErrors();
                    }
                    if (error == SNChequeScanError.CHEQUE_SCAN_ERROR_OCR_BANK_NOT_SUPPORTED) {
                        try {
                            stopScan();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (scanListener != null)
                                scanListener.chequeScanOCRError(error);
                        }
                    });
                }
            }
        }
    }

    /**
     * Reads chequeProcessResult when the posted runnable executes on the main thread, not when the
     * frame finished.
     */
    private SNChequeFrontScanResult generateFrontScanResult(Bitmap inputImage, Bitmap numberLineImage, Bitmap croppedImage) {
        SNChequeFrontScanResult result = new SNChequeFrontScanResult();
        result.setInputImage(inputImage);
        result.setAverageCorrelation(chequeProcessResult.averageCorrelation);
        result.setMinimumCorrelation(chequeProcessResult.minimumCorrelation);
        result.setRequiredMinimumCorrelation(chequeProcessResult.requiredMinimumCorrelation);
        result.setChequeNumberLineArray(chequeProcessResult.chequeNumberLine);
        result.setChequeNumberLineCharactersArray(chequeProcessResult.chequeNumberLineCharacters);
        result.setChequeImage(croppedImage);
        result.setChequeNumberLineImage(numberLineImage);

        setChequeFrontResultConvenienceFields(result);

        return result;
    }

    /**
     * Fills the convenience fields only when there are exactly three blocks: block 0 gives the
     * cheque number, block 2 the account number, and block 1 is split at its first '/' into bank
     * and branch. For example, "123/4567" gives bank "123" and branch "4567".
     */
    private void setChequeFrontResultConvenienceFields(SNChequeFrontScanResult result) {
        if (result.getChequeNumberLineCharactersArray() == null)
            return;

        if (result.getChequeNumberLineCharactersArray().size() != 3)
            return;

        result.setChequeNumber(getStringFromBlock(result.getChequeNumberLineCharactersArray().get(0)));
        result.setAccountNumber(getStringFromBlock(result.getChequeNumberLineCharactersArray().get(2)));

        int indexOfDivider = 0;
        //Assume that "/" divider is found in middle block in any other case the cheque is not readable
        ArrayList<SNCharacter> bankNumber = result.getChequeNumberLineCharactersArray().get(1);
        for (int i = 0; i < bankNumber.size(); i++) {
            if (bankNumber.get(i).getCharacter() == '/') {
                indexOfDivider = i;
                break;
            }
        }

        result.setBankNumber(getStringFromBlock(new SNCharacterList(bankNumber.subList(0, indexOfDivider))));
        result.setBranchNumber(getStringFromBlock(new SNCharacterList(bankNumber.subList(indexOfDivider + 1, bankNumber.size()))));
    }

    /**
     * Keeps characters in order and drops null entries and every '|', '^' and '/'. For example,
     * "|12/34^" gives "1234".
     */
    private String getStringFromBlock(SNCharacterList inputBlock) {
        StringBuilder result = new StringBuilder();
        for (SNCharacter c: inputBlock) {
            if (c == null)
                continue;

            char character = c.getCharacter();

            // '|' and '^' are skipped as separators
            if (character != '|' && character != '^') {
                //Bank code is also having '/' as blank separator between bank code and branch code
                if (character != '/') {
                    result.append(character);
                }
            }

        }

        return result.toString();
    }

    /**
     * Stops the scan, converts the three native images to bitmaps on the worker thread, then posts
     * at most one success callback guarded by listenerCalled. For the front side the listener must
     * be non-null before the flag is set; for the back side the flag is set first and the listener
     * is checked inside the runnable.
     */
    private void returnScanResult(final ChequeOCRProcessResult result) {
        try {
            stopScan();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Bitmap croppedImage = SNUtils.convertRGBASNByteArrayToBitmapARGB(result.chequeImageArray);
        final Bitmap numberLineImage = SNUtils.convertRGBASNByteArrayToBitmapARGB(result.chequeNumberLineImageArray);
        final Bitmap inputImage = SNUtils.convertRGBASNByteArrayToBitmapARGB(result.inputImageArray);

        if (isChequeFront) {
            if (scanListener != null && !listenerCalled) {
                listenerCalled = true;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        SNChequeFrontScanResult result = generateFrontScanResult(inputImage, numberLineImage, croppedImage);
                        scanListener.chequeScanFrontSucceededWithData(result);
                    }
                });
            }
        } else {
            if (!listenerCalled) {
                listenerCalled = true;

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanListener != null) {
                            scanListener.chequeScanBackSucceededWithCroppedChequeImage(croppedImage, inputImage);
                        }
                    }
                });
            }
        }
    }

    @Keep
    public void onCheckBorderDetection(boolean isDetect){
        if(!isProcessing ){
            return;
        }
        final Boolean finalIsDetect = isDetect;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                scanListener.chequeScanShouldDisplayFrame(finalIsDetect);
            }
        });
    }
}
