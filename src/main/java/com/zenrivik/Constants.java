/*
 * Holds shared constants. These are string keys, most of them prefixed INTENT_, integer request
 * codes, an action name and two binarization mode ids. Keys are matched by exact, case-sensitive
 * value, so any two constants used in the same bundle or map must have different strings.
 */
package com.zenrivik;

public class Constants {

	/**
	 * Request codes are 111, 10001, 10003, 10004, 10005, 10012 and 10013; a new code must differ
	 * from all of them so that results can be told apart.
	 */
	public static final int SETTINGS_REQUEST_CODE = 10001;

	/**
	 * The keys below mix styles, with camelCase values like this one beside values that repeat the
	 * constant's own name; the value is what matters, not the style.
	 */
	public static final String INTENT_IMAGE_PATH = "imagePath";
	public static final String INTENT_CHECK_RECT = "checkRect";
	public static final String INTENT_RESULT = "result";
	/**
	 * Result, delimited result and length each have their own key for both ID card and passport,
	 * giving six distinct strings.
	 */
	public static final String ID_CARD_OCR_RESULT = "ID_CARD_OCR_RESULT";
		public static final String ID_CARD_OCR_RESULT_WITH_DELIMETER = "ID_CARD_OCR_RESULT_WITH_DELIMETER";
		public static final String ID_CARD_OCR_RESULT_LENGTH = "ID_CARD_OCR_RESULT_LENGTH";
	public static final String PASSPORT_OCR_RESULT = "PASSPORT_OCR_RESULT";
			public static final String PASSPORT_OCR_RESULT_WITH_DELIMETER = "PASSPORT_OCR_RESULT_WITH_DELIMETER";
		public static final String PASSPORT_OCR_RESULT_LENGTH = "PASSPORT_OCR_RESULT_LENGTH";
	public static final String BAR_CODE_DATA = "barCodeData";
	public static final String	BAR_CODE_TYPE = "barCodeType";

	public static final String INTENT_BACK_IMAGE_PATH = "backImagePath";
	public static final String INTENT_FRONT_IMAGE_PATH = "frontImagePath";
	public static final String INTENT_FRONT_IMAGE_RECT = "frontImageRect";
	public static final String INTENT_BOUNDING_BOX_RESULT = "INTENT_BOUNDING_BOX_RESULT";

	public static final String INTENT_OCR_RAW_RESULT = "ocrRawResult";
	public static final String INTENT_OCR_DIGITAL_ROW = "digitalRowLength";
	public static final String INTENT_OCR_SCORE_RESULT = "scoreResult";
	public static final String INTENT_OCR_MEAN_DIGIT_HEIGHT = "meanDigitHeight";
	/**
	 * The spelling differs from the constant name; readers and writers must both use the constant
	 * so that the string matches.
	 */
	public static final String INTENT_OCR_RESULT_DELIMITTED ="ocrResultWithDelimiter";
    public static final String INTENT_OCR_RESULT ="ocrResult";
	
	public static final String INTENT_UPDATE_TYPE = "updateType";
	/**
	 * This action string carries the package prefix, unlike the plain keys around it.
	 */
	public static final String INTENT_UPDATE_CAMERA_UI_ACTION = "com.zenrivik.update_camera_ui";

	public static final String INTENT_COUNTER_DELAY = "counterDelay";
	public static final String INTENT_IS_IMMEDIATE = "isImmediate";
	public static final String INTENT_HINT_NAME = "hintName";
	public static final String INTENT_VIDEO_RECT = "videoRect";
	public static final String INTENT_CAPTURE_MODE = "captureMode";

	public static final String INTENT_DEPOSIT = "deposit";
	public static final String INTENT_EXCEPTION_ERROR = "exceptionError";
	public static final String INTENT_OCR_ERROR_CODE = "OCRAnalyzeErrorCode";
	public static final String INTENT_ERROR_CODE = "analyzeErrorCode";
	public static final String INTENT_PROCEED_WITH_PROCESSING = "proceedWithProcessing";
	public static final String INTENT_PATH = "path";

	public static final String INTENT_CAPTURE_STILL_IMAGE = "captureStillImage";

	public static final String INTENT_OCR_ERROR_COUNTER = "ocrErrorCounter";

	/**
	 * Four keys, one per corner of the check quadrilateral, so each corner is stored under its own
	 * entry.
	 */
	public static final String INTENT_CHECK_QUADS_TOP_LEFT = "INTENT_CHECK_QUADS_TOP_LEFT";
	public static final String INTENT_CHECK_QUADS_TOP_RIGHT = "INTENT_CHECK_QUADS_TOP_RIGHT";
	public static final String INTENT_CHECK_QUADS_BOTTOM_LEFT = "INTENT_CHECK_QUADS_BOTTOM_LEFT";
	public static final String INTENT_CHECK_QUADS_BOTTOM_RIGHT = "INTENT_CHECK_QUADS_BOTTOM_RIGHT";

	public static final String INTENT_ORIENTATION = "orientation";

	public static final String INTENT_IS_SHOW_COUNTER = "isShowCounter";
	public static final String PROCESS_IMAGE_DYNAMIC_CAPTURE = "PROCESS_IMAGE_DYNAMIC_CAPTURE";

	/**
	 * This code sits apart from the 1000x range used by the other request codes.
	 */
	public static final int CAMERA_PERMISSIONS_REQUEST = 111;

	public static final int CAMERA_MANAGER_REQUEST_CODE = 10003;
	public static final int CAMERA_REQUEST_CODE = 10004;
	public static final int PRIVACY_POLICY_REQUEST_CODE = 10005;
	public static final int CONFIRM_DEPOSIT_SEND_REQUEST_CODE = 10012;
	public static final int ZOOM_IMAGE_REQUEST_CODE = 10013;

	/**
	 * The two binarization modes are ids 0 and 1.
	 */
	public static final int TIS_GENERAL_BINARIZATION = 0;
	public static final int TIS_CHECK_BINARIZATION = 1;

}
