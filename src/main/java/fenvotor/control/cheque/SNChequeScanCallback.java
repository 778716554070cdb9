package fenvotor.control.cheque;

import android.graphics.Bitmap;

import fenvotor.control.activities.SNChequeScanActivity;

/**
 * The client's callbacks for a cheque scan session, each with the scan screen that reports it.
 */
public abstract class SNChequeScanCallback {

    public abstract void onSuccessFrontSide(SNChequeScanActivity chequeScanActivity, SNChequeFrontScanResult result, boolean cancellationRequested);

    public abstract void onSuccessBackSide(SNChequeScanActivity chequeScanActivity, Bitmap backSideImage, Bitmap secondImage);

    public abstract void onFailure(SNChequeScanActivity chequeScanActivity, SNChequeFrontScanResult result, boolean cancellationRequested);

    public abstract void onCancel(SNChequeScanActivity chequeScanActivity, SNCancellationRationale cancellationRationale);
}
