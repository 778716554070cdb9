/*
 * Stand-in for loading the native cheque engine libScanovateImagingCheque2.so, which can't be had.
 * The app runs under Robolectric; this shadow replaces OCRManager's static block, whose only work
 * is System.loadLibrary("ScanovateImagingCheque2"), so that the managers can be created. The
 * engine's methods are stood in for by fenvotor.ocr.cheque.ShadowSNChequeOCRManager. Register
 * both with @Config(shadows = ...) or the shadows= line of robolectric.properties.
 */
package fenvotor.ocr.common;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OCRManager.class)
public class ShadowOCRManager {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
