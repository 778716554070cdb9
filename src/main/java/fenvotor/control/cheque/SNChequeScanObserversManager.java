package fenvotor.control.cheque;

import android.graphics.Bitmap;

import fenvotor.control.activities.SNChequeScanActivity;

/**
 * Process-wide holder of the client's scan callback. Each register replaces the previous one.
 */
public class SNChequeScanObserversManager {
    private static SNChequeScanObserversManager instance;
    private SNChequeScanCallback callback;

    private SNChequeScanObserversManager() {
    }

    public static SNChequeScanObserversManager getInstance() {
        if (instance == null) {
            instance = new SNChequeScanObserversManager();
        }
        return instance;
    }

    public void register(SNChequeScanCallback clientCallback) {
        callback = clientCallback;
    }

    /**
     * Never null: with nothing registered, a callback that does nothing, so the scan screen can
     * report without checks.
     */
    public SNChequeScanCallback getCallback() {
        if (callback == null) {
            callback = new SNChequeScanCallback() {
                @Override
                public void onSuccessFrontSide(SNChequeScanActivity chequeScanActivity, SNChequeFrontScanResult result, boolean cancellationRequested) {
                }

                @Override
                public void onSuccessBackSide(SNChequeScanActivity chequeScanActivity, Bitmap backSideImage, Bitmap secondImage) {
                }

                @Override
                public void onFailure(SNChequeScanActivity chequeScanActivity, SNChequeFrontScanResult result, boolean cancellationRequested) {
                }

                @Override
                public void onCancel(SNChequeScanActivity chequeScanActivity, SNCancellationRationale cancellationRationale) {
                }
            };
        }
        return callback;
    }
}
