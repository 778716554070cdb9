/*
 * Maps numeric OCR result codes and detector progress stages to Android string resource ids, so a
 * number reported by the OCR steps can become a user-facing message. Each enum constant pairs a
 * fixed int id with a resource id. Each enum's static instanceOf turns an int back into its
 * constant by comparing it against the ids one by one. An unmatched number yields null rather than
 * an exception. Several constants share one message resource, so the id, not the text, tells them
 * apart.
 */
package com.zenrivik.micr;

import com.zenrivik.R;

/**
 * OCRCommon is a class that holds enums to be used in OCR operations. Included here are enums for the error cases that
 * may occur while processing an image to extract information from it.
 *
 */
public class OCRCommon {

    /**
     * Error ids are not declared in numeric order (19 comes before 17 and 18), and no constant has
     * id 20. Code that maps numbers must therefore go through instanceOf rather than ordinal() or
     * values()[n].
     */
    public enum ErrorCode {
        ok(0, R.string.TISFlowOK),
        detectableColor(1, R.string.TISFlowErrorIQANumSpots),
        notValidBoundaries(2, R.string.TISErrorNotValidBoundaries),
        emptyImage(3, R.string.TISFlowErrorNotValidImageSize),
        errorMinImageSizeInBytes(4, R.string.TISFlowErrorNotValidImageSize),
        errorMinImageDimensions(5, R.string.TISFlowErrorUnknown),
        errorIQACornerData(6, R.string.TISFlowErrorIQACornerData),
        errorIQAEdgeData(7, R.string.TISFlowErrorIQAEdgeData),
        errorIQASkew(8, R.string.TISFlowErrorIQASkew),
        errorIQADarkness(9, R.string.TISFlowErrorIQADarkness),
        errorIQANumSpots(10, R.string.TISFlowErrorIQANumSpots),
        errorNoValidBoundingBox(11, R.string.TISFlowErrorNoValidBoundingBox),
        errorNotValidImageSize(12, R.string.TISFlowErrorNotValidImageSize),
        errorFileTooSmall(13, R.string.TISFlowErrorFileTooSmall),
        errorUnknown(14, R.string.TISFlowErrorUnknown),
        errorBlurDetectionFailed(15, R.string.TISErrorBlurFail),
        errorMicrInterrupted(16, R.string.TISFlowMicrInterrupted),
        errorMICRDetectedOnCheckBack(19, R.string.TISFlowWarningMICRDetectedOnCheckBack),
        errorPassportNotFound(17, R.string.TISFlowErrorReadingOCRMessage),
        errorPanNotFound(18, R.string.TISFlowErrorReadingOCRMessage),
        errorInializeOCR(21, R.string.TISFlowErrorReadingOCRMessage),
        error_deviceMemory(22, R.string.TISErrorDeviceMemory),
        errorOcrReading(23, R.string.TISFlowErrorReadingOCRMessage),
        errorBarcodeNotFound(24, R.string.TISFlowErrorReadingOCRMessage);
        /**
         * Every constant's id is distinct, which is what lets instanceOf return a single match.
         */
        int id;
        /**
         * The resource id is a string resource to be resolved through a Context. Several codes
         * reuse one string; for example, errorPassportNotFound, errorPanNotFound,
         * errorInializeOCR, errorOcrReading and errorBarcodeNotFound all map to
         * TISFlowErrorReadingOCRMessage.
         */
        int resourceId;
        ErrorCode(int id, int resourceId){
            this.id = id;
            this.resourceId = resourceId;
        }

        public int getId() {return id;}

        public int getResourceId() {return resourceId;}

        /**
         * Tests the ids in a fixed chain whose order differs from the declaration order. Because
         * the ids are unique, that order does not affect the result. For example, instanceOf(19)
         * returns errorMICRDetectedOnCheckBack and instanceOf(17) returns errorPassportNotFound.
         */
        public static ErrorCode instanceOf(int errorCodeId){
            if(errorCodeId == ok.id) return ok;
            else if(errorCodeId == errorInializeOCR.id) return errorInializeOCR;
            else if(errorCodeId == detectableColor.id) return detectableColor;
            else if(errorCodeId == notValidBoundaries.id) return notValidBoundaries;
            else if(errorCodeId == emptyImage.id) return emptyImage;
            else if(errorCodeId == errorMinImageSizeInBytes.id) return errorMinImageSizeInBytes;
            else if(errorCodeId == errorMinImageDimensions.id) return errorMinImageDimensions;
            else if(errorCodeId == errorIQACornerData.id) return errorIQACornerData;
            else if(errorCodeId == errorIQAEdgeData.id) return errorIQAEdgeData;
            else if(errorCodeId == errorIQASkew.id) return errorIQASkew;
            else if(errorCodeId == errorIQADarkness.id) return errorIQADarkness;
            else if(errorCodeId == errorIQANumSpots.id) return errorIQANumSpots;
            else if(errorCodeId == errorFileTooSmall.id) return errorFileTooSmall;
            else if(errorCodeId == errorNotValidImageSize.id) return errorNotValidImageSize;
            else if(errorCodeId == errorNoValidBoundingBox.id) return errorNoValidBoundingBox;
            else if(errorCodeId == errorUnknown.id) return errorUnknown;
            else if(errorCodeId == errorBlurDetectionFailed.id) return errorBlurDetectionFailed;
            else if(errorCodeId == errorOcrReading.id) return errorOcrReading;
            else if(errorCodeId == errorMicrInterrupted.id) return errorMicrInterrupted;
            else if(errorCodeId == errorPanNotFound.id) return errorPanNotFound;
            else if(errorCodeId == errorPassportNotFound.id) return errorPassportNotFound;
            else if(errorCodeId == errorMICRDetectedOnCheckBack.id) return errorMICRDetectedOnCheckBack;
            else if(errorCodeId == error_deviceMemory.id) return error_deviceMemory;
            else if(errorCodeId == errorBarcodeNotFound.id) return errorBarcodeNotFound;
            // Reached for any id without a constant, such as 20 or a negative number, so callers
            // must check for null before calling getResourceId.
            return null;
        }
    }

    /**
     * Stage ids run 0 to 5 in declaration order, each paired with the progress message for that
     * step of image preparation and OCR.
     */
    public enum OCRDetectorStatus {
        OCRDetectorStatusPreparing(0, R.string.TISFlowPreparingImage),
        OCRDetectorStatusValidating(1, R.string.TISFlowValidatingImag),
        OCRDetectorStatusPerforming(2, R.string.TISFlowPerformingOCR),
        OCRDetectorStatusLocatingBounderies(3, R.string.TISFlowPreparingForServerLocatingBoundaries),
        OCRDetectorStatusImageCropping(4, R.string.TISFlowPreparingForServerCropping),
        OCRDetectorStatusImageBinarazing(5, R.string.TISFlowPreparingForServerBinarizing);

        int id;
        int resourceId;

        OCRDetectorStatus(int id, int resourceId){
            this.id = id;
            this.resourceId = resourceId;
        }

        public int getId() {return id;}

        public int getResourceId() {return resourceId;}

        /**
         * Works like ErrorCode.instanceOf: a linear comparison of codeId against each stage id.
         */
        public static OCRDetectorStatus instanceOf(int codeId){
            if(codeId == OCRDetectorStatusPreparing.id) return OCRDetectorStatusPreparing;
            else if(codeId == OCRDetectorStatusValidating.id) return OCRDetectorStatusValidating;
            else if(codeId == OCRDetectorStatusPerforming.id) return OCRDetectorStatusPerforming;
            else if(codeId == OCRDetectorStatusLocatingBounderies.id) return OCRDetectorStatusLocatingBounderies;
            else if(codeId == OCRDetectorStatusImageCropping.id) return OCRDetectorStatusImageCropping;
            else if(codeId == OCRDetectorStatusImageBinarazing.id) return OCRDetectorStatusImageBinarazing;
            // Any codeId outside 0 to 5 falls through to null.
            return null;
        }

    }

}
