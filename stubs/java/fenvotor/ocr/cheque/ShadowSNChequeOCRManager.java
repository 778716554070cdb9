/*
 * Stand-in for the JNI methods of SNChequeOCRManager, i.e. the native cheque engine
 * libScanovateImagingCheque2.so with its licence and CMC7 model files, which can't be had.
 * No engine is here: its licence is never loaded (init fails, the bank check answers
 * "Could not load license"), and every frame comes back as "no cheque found". It reads nothing
 * and makes up no numbers. A Robolectric shadow; register it (with
 * fenvotor.ocr.common.ShadowOCRManager) through @Config(shadows = ...) or robolectric.properties.
 */
package fenvotor.ocr.cheque;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import fenvotor.ocr.common.SNByteArray;

@Implements(SNChequeOCRManager.class)
public class ShadowSNChequeOCRManager {
    /** The engine's code for "auto crop failed": no cheque found in the frame. */
    private static final int NO_CHEQUE_FOUND = 0;

    @Implementation
    protected static boolean initChequeOCR(String cmc7ModelFolder, String rawFilePath, SNChequeOCRManager context) {
        return false;
    }

    @Implementation
    protected static void clearResult() {
    }

    @Implementation
    protected static void deallocChequeOCR() {
    }

    @Implementation
    protected static boolean isPossibleChequeImageArray(SNChequeOCRManager.ChequeOCRProcessResult chequeProcessResult, SNChequeOCRManager context) {
        return false;
    }

    @Implementation
    protected static void processFrontChequeOCR(SNByteArray snYuv, SNChequeOCRManager.ChequeOCRProcessResult chequeProcessResult, int pictureAngle, SNChequeOCRManager context) {
        chequeProcessResult.success = false;
        chequeProcessResult.setEnum(NO_CHEQUE_FOUND);
    }

    @Implementation
    protected static void processBackChequeOCR(SNByteArray snYuv, SNChequeOCRManager.ChequeOCRProcessResult chequeProcessResult, boolean correctUpsideDownImage, int pictureAngle, SNChequeOCRManager context) {
        chequeProcessResult.success = false;
        chequeProcessResult.setEnum(NO_CHEQUE_FOUND);
    }

    @Implementation
    protected static String isBankSupported(String cmc7ModelFolder, String rawFilePath, int bankId, SNChequeOCRManager context) {
        return "Could not load license";
    }
}
