/*
 * Declares the enums and integer codes used by the camera and image-analysis flow. They cover the
 * next capture step and side, on-screen hints whose text comes from
 * CameraManagerController.indicatorString, OCR error codes, flow messages, barcode types with
 * integer ids, message codes and bit-valued UI update actions. TISBarcodeType converts between its
 * integer ids and constants, one value at a time or a whole list at a time.
 */
package com.zenrivik.controllers.imageanalyze;

import java.util.ArrayList;
import java.util.List;

public class CameraTypes {


    /**
     * These constants carry no explicit ids, so only their names and ordinals identify them, and
     * reordering them changes the ordinals.
     */
    public static enum NEXT_ACTION
    {
        CAPTURE_FRONT,
        CAPTURE_BACK,
        PROCESS_IMAGE_FOR_SERVER
    }
    
    public static enum CaptureMode {
    	FRONT, 
    	BACK
    }

    /**
     * Indication of texts that should be shown on screen.
     */
    public enum HintIndicator {
        /**
         * Each text is read from CameraManagerController.indicatorString once, when this enum is
         * first loaded. After that, replacing an array element does not change a constant's text.
         * If the array has fewer than 15 entries (index 14), loading fails with an
         * ExceptionInInitializerError.
         */
        CheckToTop(0, CameraManagerController.indicatorString[0]),
        CheckToBottom(1, CameraManagerController.indicatorString[1]),
        CheckToLeft(2, CameraManagerController.indicatorString[2]),
        CheckToRight(3, CameraManagerController.indicatorString[3]),
        Hold(4, CameraManagerController.indicatorString[4]),
        Align(5, CameraManagerController.indicatorString[5]),
        RotateLeft(6, CameraManagerController.indicatorString[6]),
        RotateRight(7, CameraManagerController.indicatorString[7]),
        ZoomIn(8, CameraManagerController.indicatorString[8]),
        ZoomOut(9, CameraManagerController.indicatorString[9]),
        NoLight(10, CameraManagerController.indicatorString[10]),
        Blur(11, CameraManagerController.indicatorString[11]),
        /**
         * None has id 12 but takes no array entry, so from HoldFlat on the array index is one less
         * than the id: id 13 reads index 12, and id 15 reads index 14.
         */
        None(12, ""),
        HoldFlat(13, CameraManagerController.indicatorString[12]),
        MoveToBARCODE(14, CameraManagerController.indicatorString[13]),
        AspectRatioFailed(15, CameraManagerController.indicatorString[14]);

        private HintIndicator(int id, String text) {
            this.id = id;
            this.text = text;
        }

        /**
         * These fields are package-private and not final, so code in this package can read or
         * reassign them directly, bypassing the getters.
         */
        int id;
        String text;
        
        public int getId() {
        	return id;
        }

        public String getText() {
        	return text;
        }
    }



    /**
     * Like the other enums here without values, these are identified only by name or ordinal.
     */
    public enum OCRAnalyzeErrorCode
    {
        NONE,
        FAILED_READING_OCR_GENERAL,
        FAILED_PREPARING_IMAGE,
        FAILED_PREPARING_IMAGE_GENERAL,
        ERROR_MICR_LENGTH,
        TISFlowErrorReadingCheckContrast,
        TISFlowErrorMaxRetries,
        TISFlowErrorMicrInterrupted,
        TISFlowErrorMicrOnBack
    }

    public enum TISFlowGeneralMessages
    {
        CAPTURE_BACK,
        MULTI_CAPTURE,
        BACK_PRESSED,
        PAN_CARD_OCR_RESULT,
        PASSPORT_OCR_RESULT,
        CHECK_OCR_RESULT,
        ID_CARD_OCR_RESULT
    }
    
     public enum TISFlowErrorMessage
     {
         ERROR_GENERAL_FAIL,
         ERROR_MAX_RETRIES,
         ERROR_MICR_READING_CHECK,
         ERROR_IMAGE_CONTRAST,
         ERROR_NO_VALID_BOUNDING_BOX,
         ERROR_IQA_CORNER_DATA,
         ERROR_IQA_EDGE_DATA,
         ERROR_IQA_SKEW,
         ERROR_IQA_DARKNESS,
         ERROR_IQA_NUM_SPOTS,
         ERROR_BLUR_DETECTED,
         ERROR_MICR_LENGHT,
         UNSUPPORTED_CAMERA,
         UNSPORTTED_AUTO_FOCUS,
         UNSPORTTED_CPU,
         ERROR_OCR_READING,
         ERROR_MICR_INTERUPPTED,
         ERROR_MICR_ON_BACK
     }
    
    public enum TISFlowUIMessages
    {
        INIT_LAYOUT,
        BEFORE_PROCESSING,
        AFTER_PROCESSING,
        HINT_CHANGED,
        INSTRUCTION_CHANGED
    }
    
    public enum TISFlowInputMessages
    {
        CANCEL_SESSION,
        CONTINUE_MOBI_FLOW,
        CONTINUE_MOBI_FLOW_CUSTOM_UI,
        OCR_RESULT_FAILED,
        CONTINUE_CURRENT_SESSION,
        OCR_RESULT_OK
    }
    
    public enum TISBarcodeType
    {
        /**
         * Ids run 1 to 13 with no constant for 0.
         */
        UPCE_CODE(1),
        CODE_39_CODE(2),
        CODE_39_MOD_43_CODE(3),
        EAN_13_CODE(4),
        EAN_8_CODE(5),
        CODE_93_CODE(6),
        CODE_128_CODE(7),
        PDF_417_CODE(8),
        QR_CODE(9),
        AZTEC_CODE(10),
        INTERLEAVED_2_OF_5_CODE(11),
        ITF_14_CODE(12),
        DATA_MATRIX_CODE(13);
        
        private TISBarcodeType(int v)
        {
            value = v;
        }
        
        private int value;

        public int getValue() {
            return value;
        }
        
        /**
         * Maps each integer through getEnum and keeps the list's size and order. A null list gives
         * null. An unknown id adds a null entry, so [4, 99] becomes [EAN_13_CODE, null]. A null
         * element fails when it is unboxed into int t, with a NullPointerException.
         */
        public static ArrayList<TISBarcodeType> getEnumArrayListFromIntegerList(List<Integer> list)
        {
            if(list == null)
                return null;
            
            ArrayList<TISBarcodeType> result = new ArrayList<>();
            for (int t: list) {
                result.add(getEnum(t));
            }
            
            return result;
        }
        
        /**
         * The reverse of the method above: a null list gives null, [EAN_13_CODE, QR_CODE] becomes
         * [4, 9], and a null element throws a NullPointerException at getValue.
         */
        public static ArrayList<Integer> getIntegerArrayListFromEnumList(List<TISBarcodeType> list)
        {
            if(list == null)
                return null;
            
            ArrayList<Integer> result = new ArrayList<>();
            for (TISBarcodeType t: list) {
                result.add(t.getValue());
            }
            
            return result;
        }
        
        /**
         * Returns null for any id outside 1..13, including 0, unlike OCRType.getEnum, which falls
         * back to a constant; callers must check for null.
         */
        public static TISBarcodeType getEnum(int v)
        {
            switch(v)
            {
                case 1:
                    return UPCE_CODE;
                case 2:
                    return CODE_39_CODE;
                case 3:
                    return CODE_39_MOD_43_CODE;
                case 4:
                    return EAN_13_CODE;
                case 5:
                    return EAN_8_CODE;
                case 6:
                    return CODE_93_CODE;
                case 7:
                    return CODE_128_CODE;
                case 8:
                    return PDF_417_CODE;
                case 9:
                    return QR_CODE;
                case 10:
                    return AZTEC_CODE;
                case 11:
                    return INTERLEAVED_2_OF_5_CODE;
                case 12:
                    return ITF_14_CODE;
                case 13:
                    return DATA_MATRIX_CODE;
                default:
                    return null;
            }
        }
    }

    /**
     * Message codes 1 to 25 are all assigned except 5, with 6 declared separately below. Codes
     * dispatched together must stay distinct.
     */
    public static final int MESSAGE_PROCESS_DATA = 1;
	public static final int MESSAGE_QUIT = 2;
	public static final int MESSAGE_AUTO_FOCUS = 3;
	public static final int MESSAGE_RESTART_PREVIEW = 4;
	public static final int MESSAGE_CAPTURE_STILL_IMAGE = 7;
	public static final int MESSAGE_PROCESS_CAPTURED_IMAGE = 8;
	public static final int MESSAGE_PROCESS_PRE_CAPTURED_IMAGE = 9;
    public static final int MESSAGE_PROCESS_CAPTURED_IMAGE_RESULT = 10;
    public static final int MESSAGE_SHOW_COUNTER = 11;
    public static final int MESSAGE_SHOW_PROCESSING_LABEL = 12;
    public static final int MESSAGE_HIDE_HINT_INDICATOR = 13;
    public static final int MESSAGE_HIDE_BOUNDARIES_RECT = 14;
    public static final int MESSAGE_HIDE_ERROR_MESSAGE = 15;
    public static final int MESSAGE_TOGGLE_TORCH = 16;
    public static final int MESSAGE_INFO = 17;
    public static final int MESSAGE_ERROR = 18;
    public static final int MESSAGE_CONTINUE_ANYWAY = 19;
    public static final int MESSAGE_BARCODE_DETECTED = 20;
    public static final int MESSAGE_BARCODE_ANIMATION_FINISHED = 21;
    public static final int PASSPORT_RESULT = 22;
    public static final int PAN_CARD_RESULT = 23;
    public static final int CHECK_MICR_RESULT = 24;
    public static final int ID_CARD_RESULT = 25;


    public static final int MESSAGE_PROCESS_NOT_VALID = 6;

    /**
     * Single actions use powers of two, so several can be OR-ed into one mask and tested with AND.
     */
    public enum UpdateUiAction
    {
        SHOW_ERROR_MESSAGE(1),
        SHOW_COUNTER(2),
        SHOW_ORIENTATION_LABEL(4),
        CAPTURE_STILL_IMAGE(8),
        /**
         * 25 is 8 + 16 + 1, the CAPTURE_STILL_IMAGE bit, bit 16 and the SHOW_ERROR_MESSAGE bit. So
         * a test of (mask & 8) != 0 is true for both this action and CAPTURE_STILL_IMAGE.
         */
        PROCESS_CAPTURED_IMAGE(8 + 16 + 1),
        SHOW_HINT_INDICATOR(32),
        SHOW_BOUNDARIES_RECT(64),
        SHOW_BOUNDARIES(128);

        private UpdateUiAction(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }

        int value;
    }

}
