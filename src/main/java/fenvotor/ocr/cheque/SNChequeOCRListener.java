package fenvotor.ocr.cheque;

import android.graphics.Bitmap;

import fenvotor.control.cheque.SNChequeFrontScanResult;

/**
 * What SNChequeOCRManager reports during a scan; every call arrives on the main thread.
 */
public interface SNChequeOCRListener {

    void chequeScanFrontSucceededWithData(SNChequeFrontScanResult result);

    void chequeScanBackSucceededWithCroppedChequeImage(Bitmap croppedChequeImage, Bitmap inputImage);

    void chequeScanCanceled();

    void chequeScanOCRFailedWithData(SNChequeFrontScanResult result);

    void chequeScanShouldDisplayFrame(boolean shouldDisplayFrame);

    void chequeScanOCRError(SNChequeOCRManager.SNChequeScanError error);

    void chequeScanIsAngleGoodForAcceleration(boolean isAngleGood, float[] accelerationData);
}
