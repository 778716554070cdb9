/*
 * Builds and launches the document-capture activity, and defines the extra keys, enums and option
 * classes that feed it. A caller creates a CaptureIntent from an Activity or from a fragment-like
 * object, then calls getCaptureParams, which returns an option object for the document type and
 * stores that type in the static currentImageType. The caller adjusts the object's public fields
 * and calls captureDocument. That method copies the fields into Intent extras under the key
 * constants, sets static fields on CameraManagerController, and starts that controller for result
 * with MOBI_FLOW_REQUEST_CODE, either directly or through the fragment by reflection;
 * parseActivityResult then reads the SessionResultParams parcelable from the returned Intent.
 */
package com.zenrivik.intent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.zenrivik.Common;
import com.zenrivik.MobiFlowException;
import com.zenrivik.controllers.imageanalyze.CameraManagerController;
import com.zenrivik.controllers.imageanalyze.CameraTypes;
import com.zenrivik.data.SessionResultParams;
import com.zenrivik.data.TISLicenseParameters;
import com.zenrivik.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the launching Activity and, when built from a fragment, that fragment. The option classes
 * are inner (non-static) classes, so each instance needs an enclosing CaptureIntent, which is why
 * getCaptureParams is an instance method.
 */
public class CaptureIntent {
	



	/**
	 * Request code passed to startActivityForResult on both launch paths, so onActivityResult can
	 * tell this capture's result apart from others.
	 */
	public static final int MOBI_FLOW_REQUEST_CODE = 1024;
	
	//Configuration
	public static final String SCAN_FRONT_ONLY = "SCAN_FRONT_ONLY";
	public static final String SCAN_BACK_ONLY = "SCAN_BACK_ONLY";
	public static final String TIS_LICENSE_CLASS = "TIS_LICENSE_CLASS";
	public static final String TIS_SOFT_CAPTURE_THRESHOLD = "TIS_SOFT_CAPTURE_THRESHOLD";
	public static final String INTENT_OCR_TYPE = "MICR_TYPE";
	/**
	 * Not final, unlike most keys here, so assigning it at runtime changes the key for every later
	 * use in the process.
	 */
	public static String INTENT_OCR_DIGITAL_ROW_LENGTH = "OCR_DIGITAL_ROW_LENGTH";
	public static final String INTENT_MAX_NUMBER_OF_RETRIES = "INTENT_MAX_NUMBER_OF_RETRIES";
	public static final String INTENT_MIN_RATIO_HEIGHT_WIDTH = "INTENT_MIN_RATIO_HEIGHT_WIDTH";
	public static final String INTENT_MAX_RATIO_HEIGHT_WIDTH = "INTENT_MAX_RATIO_HEIGHT_WIDTH";
	public static final String INTENT_IS_MANUAL_CAPTURE = "INTENT_IS_MANUAL_CAPTURE";
	public static final String FRONT_IMAGE_RECT = "FRONT_IMAGE_RECT_ARRAY";
	public static final String MAX_VIDEO_FRAMES_TO_CAPTURE = "MAX_VIDEO_FRAMES_TO_CAPTURE";
	public static final String GRAY_SCALE = "GRAY_SCALE";
	public static final String OUTPUT_ORIGINAL_IMAGE = "SAVE_ORIGINAL_IMAGE";
	public static final String OUTPUT_COLORED_IMAGE = "OUTPUT_COLORED_IMAGE";
	public static final String OUTPUT_BW_IMAGE = "OUTPUT_BW_IMAGE";
	public static final String FOLDER_LOCATION = "FOLDER_LOCATION";
	public static final String GUIDLINES_INDICATOR = "GUIDLINES_INDICATOR";
	public static final String IS_BLUR_ENABLED ="IS_BLUR_ENABLED";
	public static final String IS_CUSTOM_VIEW ="IS_CUSTOM_VIEW";
	public static final String SCAN_BARCODE_LOCATION  = "SCAN_BARCODE_LOCATION";
	public static final String BARCODE_TYPES="BARCODE_TYPES";
	public static final String IS_BINARIZE_BACK_SAME_AS_FRONT = "IS_BINARIZE_BACK_SAME_AS_FRONT";
	public static final String GRAY_SCALE_SIZE = "GRAY_SCALE_SIZE";
	public static final String INTENT_SHOW_MICR_OVERALY = "INTENT_SHOW_MICR_OVERALY";
	public static final String ENABLE_DYNAMIC_CAPTURE = "ENABLE_DYNAMIC_CAPTURE";
	public static final String ENABLE_PROCESSING_VIEW = "ENABLE_PROCESSING_VIEW";
	public static final String ENABLE_MULTI_CAPTURE = "ENABLE_MULTI_CAPTURE";
	public static final String ENABLE_VIDEO_MODE = "ENABLE_VIDEO_MODE";
	public static final String SHOW_COUNT_DOWN = "SHOW_COUNT_DOWN";
	public static final String ENABLE_COUNTDOWN_SOUND = "ENABLE_COUNTDOWN_SOUND";
	public static final String BINARIZATION_TYPE="BINARIZATION_TYPE";
	public static final String BINARIZATION_TRASHOLD="BINARIZATION_TRASHOLD";
	public static final String ENABLE_SOFT_CAPTURE = "ENABLE_SOFT_CAPTURE";
	public static final String INFO_SCREEN_ENABLED = "INFO_SCREEN_ENABLED";
	public static final String INFO_SCREEN_INTERVAL = "INFO_SCREEN_INTERVAL";
	public static final String USE_CAMERA_API2 = "USE_CAMERA_API2";
	public static final String USE_MAX_RESOLUTION_STILLS  = "USE_MAX_RESOLUTION_STILLS";
	public static final String COLOR_IMAGE_COMPRESSION    = "COLOR_IMAGE_COMPRESSION";
	public static final String GRAY_SCALE_IMAGE_COMPRESSION = "GRAY_SCALE_IMAGE_COMPRESSION";
	

	public static final String IS_PORTRIT_MODE = "IS_PORTRIT_MODE";
	//Entry Params
	private final static String ACTION_CAPTURE = "com.zenrivik.CAPTURE";
	/**
	 * Carries baseCaptureParams.debugMode into the capture session.
	 */
	public static final String INTENT_IS_DEBUG = "IS_DEBUG";
	public static final String MOBIFLOW_ERROR_DETAILS = "MOBIFLOW_ERROR_DETAILS";
	
	//Results
	private final Activity activity;
	/**
	 * Kept as Object so that any class exposing getActivity() and startActivityForResult(Intent,
	 * int) can be used, with both methods reached by reflection; it is null when the instance was
	 * built from an Activity.
	 */
	private final Object fragment;
	/**
	 * Key under which the returned Intent holds the SessionResultParams that parseActivityResult
	 * reads.
	 */
	public static final String CURRENT_SESSION_PARAMS = "SESSION_PARAMETERS";
	public static final String CURRENT_INPUT_SESSION_PARAMS = "CURRENT_INPUT_SESSION_PARAMS";
	public static String INTENT_OCR_RESULT = "OCR_RESULT";
	public static String INTENT_OCR_RAW_RESULT = "OCR_RAW_RESULT";
	public static String INTENT_OCR_SCORE_RESULT = "OCR_SCORE_RESULT";
	public static String INTENT_OCR_FRONT_IMAGE_TIFF_PATH = "OCR_FRONT_IMAGE_TIFF_PATH";
	public static String INTENT_OCR_BACK_IMAGE_TIFF_PATH = "OCR_BACK_IMAGE_TIFF_PATH";
	public static String INTENT_OCR_FRONT_IMAGE_PATH = "OCR_FRONT_IMAGE_PATH";
	public static String INTENT_OCR_BACK_IMAGE_PATH = "OCR_BACK_IMAGE_PATH";
	public static final String INTENT_ISIQA_PASSED_FRONT = "INTENT_ISIQA_PASSED_FRONT";
	public static final String INTENT_ISIQA_PASSED_BACK = "INTENT_ISIQA_PASSED_BACK";
	public static final String TAKE = "INTENT_ISIQA_PASSED_BACK";
	public static final String INTENT_ISAUTO_FRONT = "INTENT_ISAUTO_FRONT";
	public static final String INTENT_ISAUTO_BACK = "INTENT_ISAUTO_BACK";
	public static final String INTENT_IQA_ENABLED = "INTENT_IQA_ENABLED";
	public static final String INTENT_TXT_VALID_FROM ="INTENT_TXT_VALID_FROM";
	public static final String INTENT_TXT_VALID_TO  ="INTENT_TXT_VALID_TO";
	public static final String INTENT_IQA_SETTINGS = "INTENT_IQA_SETTINGS";
	
	public static final String INVALID_LISENSE = "Invalid license";
	public static final String INVALID_EXPERATION_DATE = "License has expired";
	public static final String INVALID_LISENSE_KEY = "Invalid License Key";
	public static final String VALID_LISENSE_KEY = "Valid License Key";	
	public static final String INVALID_SDK_VERSION = "Invalid sdk version";

	/**
	 * Static and shared by all CaptureIntent instances: getCaptureParams writes it and
	 * captureDocument switches on it, so it reflects the most recent getCaptureParams call. It
	 * stays null until that method first runs.
	 */
	public static TISDocumentType currentImageType;
	
	 
	
	/**
	 * True only when the reflective constructor accepted a non-Activity object, which decides how
	 * captureDocument starts the capture activity.
	 */
	private  boolean isUsingFragment()
	{
		return (fragment!=null);
	}
	
	/**
	 * Must be created from activity
	 * @param activity
	 */
	public CaptureIntent(Activity activity)
	{
		this.activity = activity;
		this.fragment = null;
	}
	
	/**
	 * Can be created from Activity / Fragment / FragmentV4
	 * @param fragment
	 * @throws MobiFlowException
	 */
	public CaptureIntent(Object fragment) throws MobiFlowException
	{
		// instanceof is false for null, so a null argument takes the reflective branch; there
		// getClass throws inside the try, and the caller receives a MobiFlowException.
		if(fragment instanceof Activity)
		{
			activity = (Activity)fragment;
			this.fragment = null;			
		}
		else
		{
			Class<?> clsType;
			Method methodGetActivity = null;
			Class[] paramSetActivityForResult = new Class[2];
			paramSetActivityForResult[0] = Intent.class;
			paramSetActivityForResult[1] = int.class;
			Activity act;
			try 
			{
				clsType = fragment.getClass();
				// A null parameter-type array counts as no parameters, so this finds a no-argument
				// getActivity. A missing method, a failed invoke, or a return value that is not an
				// Activity all end in the same MobiFlowException.
				methodGetActivity = clsType.getMethod("getActivity",null);
				// only checks that the fragment can start an activity for result
				clsType.getMethod("startActivityForResult",paramSetActivityForResult);
				// The activity is read once, here. If getActivity returns null at this moment,
				// activity stays null for the life of this instance.
				act = (Activity) methodGetActivity.invoke(fragment);
			}
			catch (Exception e) {
				throw new MobiFlowException("Not a valid fragment");
			}
			this.fragment = fragment;
			activity = act;			
		}
	}
	
	
	/**
	 * Returns false without launching when license is null (after a toast) or when the reflective
	 * fragment launch throws. Otherwise it returns true once the start call returns, which says
	 * nothing about how the capture ends. An exception from activity.startActivityForResult is not
	 * caught here. currentImageType must already be set, normally by calling getCaptureParams with
	 * the same type as captureParams.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean captureDocument(baseCaptureParams captureParams)
	{
		boolean result = true;
		Intent intentCapture = new Intent(activity, CameraManagerController.class);
		intentCapture.setAction(ACTION_CAPTURE);
		intentCapture.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentCapture.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

		// These extras are written before the license check, so they are set even when the Intent
		// is later discarded. The retry count and manual-capture flag are fixed values, not read
		// from captureParams.
		intentCapture.putExtra(INTENT_MAX_NUMBER_OF_RETRIES,1000);
		intentCapture.putExtra(INTENT_MIN_RATIO_HEIGHT_WIDTH, captureParams.minHeightWidthAspectRatio);
		intentCapture.putExtra(INTENT_MAX_RATIO_HEIGHT_WIDTH, captureParams.maxHeightWidthAspectRatio);
        intentCapture.putExtra(INTENT_IS_MANUAL_CAPTURE,false);
		intentCapture.putExtra(INTENT_IS_DEBUG,captureParams.debugMode);
		intentCapture.putExtra(INFO_SCREEN_ENABLED,captureParams.showInfoScreen);
		intentCapture.putExtra(SCAN_FRONT_ONLY, captureParams.scanFrontOnly);
		intentCapture.putExtra(SCAN_BACK_ONLY,captureParams.scanBackOnly);
		intentCapture.putExtra(SHOW_COUNT_DOWN,captureParams.showCountDown);
		
		
		if(captureParams.license == null)
		{
			Toast.makeText(activity, "Please init TISLicenseParameters Class", Toast.LENGTH_SHORT).show();
			result = false;
		}
		else
		{
			intentCapture.putExtra(TIS_LICENSE_CLASS, captureParams.license);
			// Caps the threshold at 1.0 and writes the cap back into the caller's object; for
			// example 1.5 becomes 1.0. Values at or below 1.0, including the unset default 0, pass
			// through unchanged.
			if (captureParams.softCaptureThreshold > 1.0f)
				captureParams.softCaptureThreshold = 1.0f;
			
			
			intentCapture.putExtra(TIS_SOFT_CAPTURE_THRESHOLD, captureParams.softCaptureThreshold);
			intentCapture.putExtra(IS_BLUR_ENABLED,captureParams.enableBlurDetection);
			intentCapture.putExtra(MAX_VIDEO_FRAMES_TO_CAPTURE,captureParams.maxVideoFramesToCapture);
			intentCapture.putExtra(GUIDLINES_INDICATOR,captureParams.showGuidelinesIndicators);
			intentCapture.putExtra(ENABLE_COUNTDOWN_SOUND,captureParams.enableCountdownSound);
			intentCapture.putExtra(ENABLE_VIDEO_MODE,captureParams.videoFeedProcessing);
			intentCapture.putExtra(INTENT_IQA_ENABLED, captureParams.enableIQA);
			intentCapture.putExtra(GRAY_SCALE, captureParams.outputGrayscaleImage);
			intentCapture.putExtra(OUTPUT_ORIGINAL_IMAGE, captureParams.outputOriginalImage);
			intentCapture.putExtra(OUTPUT_COLORED_IMAGE, captureParams.outputColorImage);
			intentCapture.putExtra(OUTPUT_BW_IMAGE, captureParams.outputBinarizedImage);
			intentCapture.putExtra(IS_CUSTOM_VIEW, captureParams.customView);
			intentCapture.putExtra(ENABLE_PROCESSING_VIEW,captureParams.showDefaultProcessingView);
			intentCapture.putExtra(ENABLE_MULTI_CAPTURE,captureParams.multiPageCapture);
			// The location is sent as its int code, for example BARCODE_NONE as 3; a null
			// scanBarcodeLocation would throw here.
			intentCapture.putExtra(SCAN_BARCODE_LOCATION,captureParams.scanBarcodeLocation.getValue());
			intentCapture.putExtra(BARCODE_TYPES,CameraTypes.TISBarcodeType.getIntegerArrayListFromEnumList(captureParams.barcodeTypes));
			// IQA settings travel as a nested Bundle built by toBundle.
			intentCapture.putExtra(INTENT_IQA_SETTINGS, captureParams.IQASettings.toBundle());
			intentCapture.putExtra(FRONT_IMAGE_RECT, captureParams.frontImageSize);
			intentCapture.putExtra(SHOW_COUNT_DOWN, captureParams.showCountDown);
			intentCapture.putExtra(ENABLE_SOFT_CAPTURE,captureParams.enableSoftCapture);
			intentCapture.putExtra(INFO_SCREEN_INTERVAL, captureParams.infoScreenInterval);
			intentCapture.putExtra(COLOR_IMAGE_COMPRESSION,captureParams.colorImageCompression);
			intentCapture.putExtra(GRAY_SCALE_IMAGE_COMPRESSION,captureParams.grayscaleImageCompression);
			intentCapture.putExtra(USE_MAX_RESOLUTION_STILLS,captureParams.useMaxResolution);
			intentCapture.putExtra(USE_CAMERA_API2,captureParams.useCameraAPI2);

			// The UX type is reduced to a boolean: LIVE, the default, sends true and STATIC sends
			// false.
			if (captureParams.uxType == TISFlowUXType.LIVE)
				intentCapture.putExtra(ENABLE_DYNAMIC_CAPTURE,true);
			else
				intentCapture.putExtra(ENABLE_DYNAMIC_CAPTURE,false);
			
			intentCapture.putExtra(FOLDER_LOCATION, FileUtils.getTestImagePath(activity));
			// Image type and dynamic strings reach the controller through its static fields rather
			// than extras, so they are set here, before the activity is started.
			CameraManagerController.imageType = currentImageType;
			
			
			// Cleared first, so strings from an earlier capture do not carry over when this
			// capture supplies none.
			CameraManagerController.dynamicStrings = null;
			if (captureParams.dynamicStrings!=null)
				CameraManagerController.dynamicStrings = captureParams.dynamicStrings;
			
			// Maps the enum to the int stored as BINARIZATION_TYPE: general to 0, check to 1.
			// These literals match the ids in TISBinarizationType but are written out by hand, so
			// renumbering the enum also requires a change here.
			switch (captureParams.binarizationType) {
				case TIS_GENERAL_BINARIZATION:
					intentCapture.putExtra(BINARIZATION_TYPE,0);
					break;
				case TIS_CHECK_BINARIZATION:
					intentCapture.putExtra(BINARIZATION_TYPE,1);
					break;

				default:
					break;
			}
			
			intentCapture.putExtra(BINARIZATION_TRASHOLD,captureParams.binarizationThreshold);
			
			
			// The OCR type travels as its enum constant name, for example "MRZ" for passport
			// params.
			intentCapture.putExtra(INTENT_OCR_TYPE, captureParams.ocrType.name());
			// Undoes a PORTRAIT session left by constructing FullPageCaptureParams when the
			// capture is of another type. For example, building full-page params, then calling
			// getCaptureParams(CHECK) and capturing, yields NORMAL. TEST is left unchanged.
			if (CameraManagerController.sessionType == SessionType.PORTRAIT && currentImageType != TISDocumentType.FULL_PAGE)
				CameraManagerController.sessionType = SessionType.NORMAL;
			// A null currentImageType makes this switch throw NullPointerException. The casts
			// below assume captureParams came from getCaptureParams for this same type; any other
			// object throws ClassCastException.
			switch(currentImageType)
			{
			
			case CHECK:
				checkCaptureParams captureParamsCheck = (checkCaptureParams)captureParams;
				
				// The MICR length bounds are sent as the valid-from and valid-to extras, 15 and 50
				// by default.
				intentCapture.putExtra(INTENT_TXT_VALID_FROM, captureParamsCheck.minMICRLength);
				intentCapture.putExtra(INTENT_TXT_VALID_TO, captureParamsCheck.maxMICRLength);
				intentCapture.putExtra(INTENT_SHOW_MICR_OVERALY, captureParamsCheck.showMicrOverlay);
				break;
			case CUSTOM:
				customCaptureParams customCaptureParams = (CaptureIntent.customCaptureParams)captureParams;
				intentCapture.putExtra(IS_PORTRIT_MODE, customCaptureParams.portraitCapture);
				// sessionType is only changed when portraitCapture is true; otherwise it keeps
				// the value it has at this point, which is never a leftover PORTRAIT.
				if (customCaptureParams.portraitCapture)
					CameraManagerController.sessionType = SessionType.PORTRAIT; 
				break;
			case PASSPORT:
				break;
			case FULL_PAGE:
				break;
			case PAYMENT:
				break;
			default:
				break;
		
			}
			if(isUsingFragment())
			{
				try 
				{
					// Any failure on this path, including an exception thrown by the fragment's
					// own startActivityForResult, is reported only as a false return.
					tryReflectionStartActivity(intentCapture);	
				}
				catch (Exception e) {
					result = false;
				}			
			}
			else
			{
				// On the Activity path the result is delivered to the Activity's onActivityResult
				// with MOBI_FLOW_REQUEST_CODE.
				activity.startActivityForResult(intentCapture,MOBI_FLOW_REQUEST_CODE);
			}
		}
		
		
		return result;
	}
	
	/**
	 * Looks up startActivityForResult(Intent, int) on the fragment's runtime class on each call
	 * and invokes it, so the fragment itself issues the request. Exceptions from the lookup or the
	 * call propagate to captureDocument.
	 */
	private void tryReflectionStartActivity(Intent intentCapture) throws Exception
	{
		Class<?> clsType = fragment.getClass();
		Class[] paramSetActivityForResult = new Class[2];
		paramSetActivityForResult[0] = Intent.class;
		paramSetActivityForResult[1] = int.class;
		Method m = clsType.getMethod("startActivityForResult",paramSetActivityForResult);
		m.invoke(fragment, intentCapture,MOBI_FLOW_REQUEST_CODE);
		
	}
	
	/**
	 * 
	 * @param type
	 * @return subclass of base parameters based on document type. 
	 */
	public baseCaptureParams getCaptureParams(TISDocumentType type)
	{
		// Side effect: stores the chosen type in the static currentImageType, which
		// captureDocument later switches on; a null type falls back to PAYMENT. Each call returns
		// a new object carrying that type's defaults. For FULL_PAGE, constructing the object also
		// sets CameraManagerController.sessionType to PORTRAIT.
		baseCaptureParams result;
		if(type == null)
			currentImageType = TISDocumentType.PAYMENT;
		else
			currentImageType = type;
		
		switch (currentImageType) {
		case CHECK:
			result = new checkCaptureParams();
			break;
		case PAYMENT:
			result = new paymentCaptureParams();
			break;
		case FULL_PAGE:
			result = new FullPageCaptureParams();
			break;
		case PASSPORT:
			result = new passportParams();
			break;
		case CARD:
			result = new CardParams();
			break;
		case CUSTOM:
			result = new customCaptureParams();
			break;
		default:
			result = new baseCaptureParams();
			break;
		}

		return result;
	}

	
	
	/**
	 * Returns the SessionResultParams stored under CURRENT_SESSION_PARAMS, or null when the Intent
	 * has no such extra. requestCode and resultCode are not consulted, so checking them against
	 * MOBI_FLOW_REQUEST_CODE and the result code is left to the caller.
	 */
	public static SessionResultParams parseActivityResult(int requestCode, int resultCode, Intent intent)
	{
		return intent.getParcelableExtra(CURRENT_SESSION_PARAMS);
	}
	


	
	/**
	 * String keys for image-quality data, with front and back variants, entries for each of the
	 * four corners and entries for each of the four edges.
	 */
	public static class IQAIntentKeys
	{
		public static final String CORNERDATA_FRONT_KEY = "CORNERDATA_FRONT_KEY";
		public static final String CORNERDATA_BACK_KEY = "CORNERDATA_BACK_KEY";
		
		//CornersData Front - TOP
		public static final String CORNERDATA_FRONT_TL_H_KEY  ="CORNERDATA_FRONT_TL_H_KEY";
		public static final String CORNERDATA_FRONT_TL_W_KEY  ="CORNERDATA_FRONT_TL_W_KEY";
		public static final String CORNERDATA_FRONT_TL_A_KEY  ="CORNERDATA_FRONT_TL_A_KEY";
		
		public static final String CORNERDATA_FRONT_TR_H_KEY  ="CORNERDATA_FRONT_TR_H_KEY";
		public static final String CORNERDATA_FRONT_TR_W_KEY  ="CORNERDATA_FRONT_TR_W_KEY";
		public static final String CORNERDATA_FRONT_TR_A_KEY  ="CORNERDATA_FRONT_TR_A_KEY";
		
		//CornersData Front - BOTTOM
		public static final String CORNERDATA_FRONT_BL_H_KEY  ="CORNERDATA_FRONT_BL_H_KEY";
		public static final String CORNERDATA_FRONT_BL_W_KEY  ="CORNERDATA_FRONT_BL_W_KEY";
		public static final String CORNERDATA_FRONT_BL_A_KEY  ="CORNERDATA_FRONT_BL_A_KEY";
		
		public static final String CORNERDATA_FRONT_BR_H_KEY  ="CORNERDATA_FRONT_BR_H_KEY";
		public static final String CORNERDATA_FRONT_BR_W_KEY  ="CORNERDATA_FRONT_BR_W_KEY";
		public static final String CORNERDATA_FRONT_BR_A_KEY  ="CORNERDATA_FRONT_BR_A_KEY";
		
		//CornersData back - TOP
		public static final String CORNERDATA_BACK_TL_H_KEY  ="CORNERDATA_BACK_TL_H_KEY";
		public static final String CORNERDATA_BACK_TL_W_KEY  ="CORNERDATA_BACK_TL_W_KEY";
		public static final String CORNERDATA_BACK_TL_A_KEY  ="CORNERDATA_BACK_TL_A_KEY";
		
		public static final String CORNERDATA_BACK_TR_H_KEY  ="CORNERDATA_BACK_TR_H_KEY";
		public static final String CORNERDATA_BACK_TR_W_KEY  ="CORNERDATA_BACK_TR_W_KEY";
		public static final String CORNERDATA_BACK_TR_A_KEY  ="CORNERDATA_BACK_TR_A_KEY";
		
		//CornersData BACK - BOTTOM
		public static final String CORNERDATA_BACK_BL_H_KEY  ="CORNERDATA_BACK_BL_H_KEY";
		public static final String CORNERDATA_BACK_BL_W_KEY  ="CORNERDATA_BACK_BL_W_KEY";
		public static final String CORNERDATA_BACK_BL_A_KEY  ="CORNERDATA_BACK_BL_A_KEY";
		
		public static final String CORNERDATA_BACK_BR_H_KEY  ="CORNERDATA_BACK_BR_H_KEY";
		public static final String CORNERDATA_BACK_BR_W_KEY  ="CORNERDATA_BACK_BR_W_KEY";
		public static final String CORNERDATA_BACK_BR_A_KEY  ="CORNERDATA_BACK_BR_A_KEY";
		
		//EdgeData
		public static final String  EDGE_KEY="EDGE_KEY";	
		
		public static final String EDGE_DATA_L_H_KEY = "EDGE_DATA_L_H_KEY";
		public static final String EDGE_DATA_L_W_KEY= "EDGE_DATA_L_W_KEY";
		public static final String EDGE_DATA_L_A_KEY = "EDGE_DATA_L_A_KEY";
		
		public static final String EDGE_DATA_R_H_KEY = "EDGE_DATA_R_H_KEY";
		public static final String EDGE_DATA_R_W_KEY= "EDGE_DATA_R_W_KEY";
		public static final String EDGE_DATA_R_A_KEY = "EDGE_DATA_R_A_KEY";
		
		public static final String EDGE_DATA_T_H_KEY = "EDGE_DATA_T_H_KEY";
		public static final String EDGE_DATA_T_W_KEY= "EDGE_DATA_T_W_KEY";
		public static final String EDGE_DATA_T_A_KEY = "EDGE_DATA_T_A_KEY";
		
		public static final String EDGE_DATA_B_H_KEY = "EDGE_DATA_B_H_KEY";
		public static final String EDGE_DATA_B_W_KEY= "EDGE_DATA_B_W_KEY";
		public static final String EDGE_DATA_B_A_KEY = "EDGE_DATA_B_A_KEY";
		
		
		
		
		public static final String MIN_IMAGE_SIZE_FRONT_KEY = "MIN_IMAGE_SIZE_FRONT";
		public static final String MIN_IMAGE_SIZE_BACK_KEY = "MIN_IMAGE_SIZE_BACK";
		
		public static final String MAX_IMAGE_SIZE_FRONT_KEY = "MAX_IMAGE_SIZE_FRONT";
		public static final String MAX_IMAGE_SIZE_BACK_KEY = "MAX_IMAGE_SIZE_BACK";
		
		public static final String MIN_DARNESS_FRONT_KEY = "MIN_DARNESS_FRONT_KEY";
		public static final String MIN_DARNESS_BACK_KEY ="MIN_DARNESS_BACK_KEY";
		
		public static final String MAX_DARNESS_FRONT_KEY= "MAX_DARNESS_FRONT_KEY";
		public static final String MAX_DARNESS_BACK_KEY = "MAX_DARNESS_BACK_KEY";
		
		public static final String MAX_SPOTS_FRONT_KEY = "MAX_SPOTS_FRONT_KEY";
		public static final String MAX_SPOTS_BACK_KEY = "MAX_SPOTS_BACK_KEY";
		
		public static final String MAX_SKEW_KEY = "MAX_SKEW_KEY";
		
		public static final String IS_IQA_MODE="IS_IQA_MODE";

	}
	
	/**
	 * Reads four booleans from a result Intent. Each defaults to true when its extra is absent, so
	 * a missing key reads as auto-captured or IQA-passed.
	 */
	public static class IntentBoolFlags 
	{
		public boolean isAutoCaptureFront;
		public boolean isAutoCaptureBack;
		public boolean isIQAPassedFront;
		public boolean isIQAPassedBack;
		
		
		/**
		 * Package-private, so only code in this package can build one from an Intent.
		 */
		IntentBoolFlags(Intent i)
		{
			isAutoCaptureFront = i.getBooleanExtra(INTENT_ISAUTO_FRONT, true);
			isAutoCaptureBack = i.getBooleanExtra(INTENT_ISAUTO_BACK, true);
			isIQAPassedFront = i.getBooleanExtra(INTENT_ISIQA_PASSED_FRONT, true);
			isIQAPassedBack = i.getBooleanExtra(INTENT_ISIQA_PASSED_BACK, true);
		}
	}
	
	public static enum TISScanBarcodeLocation {
		
		BARCODE_FRONT(0),
		BARCODE_BACK(1),
		BARCODE_FRONT_AND_BACK(2),
		BARCODE_NONE(3);
		
		
		private int type;
		
		private TISScanBarcodeLocation(int type)
		{
			this.type = type;	
		}
		
		public int getValue()
		{
			return this.type;
		}
		
		/**
		 * Inverse of getValue; any int outside 0..3, such as 7 or -1, maps to BARCODE_NONE.
		 */
		public static TISScanBarcodeLocation getEnum(int i) {
			
			TISScanBarcodeLocation result;
			switch(i)
			{
			case 0:
				result = BARCODE_FRONT;
				break;
			case 1:
				result = BARCODE_BACK;
				break;
			
			case 2:
				result = BARCODE_FRONT_AND_BACK;
				break;
				
			case 3:
				result = BARCODE_NONE;
				break;
				
			default:
				result = BARCODE_NONE;
				break;
				
				
			}
			return result;

		}
		
		
	}
	
	public enum LevelerType 
	{
		NONE(0),ONE_UNIT(1), TWO_UNITS(2), SCALE(3);
		private int type;
		private LevelerType(int type)
		{
			this.type = type;	
		}
		
		public int getValue()
		{
			return this.type;
		}
		/**
		 * Unknown codes map to ONE_UNIT rather than NONE, so 1, 4 and -1 all return ONE_UNIT.
		 */
		public static LevelerType getEnum(int i)
		{
			LevelerType result;
			switch(i)
			{
			
			case 0:
				result = NONE;
				break;
			case 2:
				result = TWO_UNITS;
				break;
			case 3:
				result = SCALE;
				break;
			default:
				result = ONE_UNIT;
				break;
			}
			return result;
		}
	}
	public enum TISDocumentType
	{
		CHECK(0),PAYMENT(1),FULL_PAGE(2),PASSPORT(3) ,CARD(4), CUSTOM(5);
		
		private int id;
		
		
		private TISDocumentType(int id)
		{
			this.id = id;	
		}
		
		public int getId()
		{
			return this.id;
		}
		
		/**
		 * Inverse of getId; any int outside 0..5, such as 9, maps to CUSTOM.
		 */
		public static TISDocumentType getEnum(int i)
		{
			TISDocumentType result;
			switch(i)
			{
			
			case 0:
				result = CHECK;
				break;
			case 1:
				result = PAYMENT;
				break;
			case 2:
				result = FULL_PAGE;
				break;
			case 3:
				result = PASSPORT;
				break;
			case 4:
				result = CARD;
				break;
			case 5:
				result = CUSTOM;
				break;
			default:
				result = CUSTOM;
				break;
			}
			return result;
		}
		
	}
	/**
	 * Stored in CameraManagerController.sessionType. PORTRAIT is set by constructing
	 * FullPageCaptureParams and by custom captures with portraitCapture, and captureDocument
	 * resets it to NORMAL for types other than FULL_PAGE.
	 */
	public enum SessionType
	{
		NORMAL, TEST, PORTRAIT;
	}
	
	public enum TISFlowUXType
	{
		STATIC(0),LIVE(1);
		
		private int id;
		
		
		private TISFlowUXType(int id)
		{
			this.id = id;	
		}
		
		public int getId()
		{
			return this.id;
		}
		
		/**
		 * Inverse of getId; any int other than 0 or 1 maps to STATIC.
		 */
		public static TISFlowUXType getEnum(int i)
		{
			TISFlowUXType result;
			switch(i)
			{
			
			case 0:
				result = STATIC;
				break;
			case 1:
				result = LIVE;
				break;
			default:
				result = STATIC;
				break;
			}
			return result;
		}
		
	}
	
	public enum TISBinarizationType
	{
		TIS_GENERAL_BINARIZATION(0),TIS_CHECK_BINARIZATION(1);
		
		private int id;
		
		
		private TISBinarizationType(int id)
		{
			this.id = id;	
		}
		
		public int getId()
		{
			return this.id;
		}
		
		/**
		 * Inverse of getId; any int other than 0 or 1 maps to TIS_GENERAL_BINARIZATION. The ids 0
		 * and 1 are the same codes captureDocument writes as literals.
		 */
		public static TISBinarizationType getEnum(int i)
		{
			TISBinarizationType result;
			switch(i)
			{
			
			case 0:
				result = TIS_GENERAL_BINARIZATION;
				break;
			case 1:
				result = TIS_CHECK_BINARIZATION;
				break;
			default:
				result = TIS_GENERAL_BINARIZATION;
				break;
			}
			return result;
		}
		
	}
	
	
	
	
	/**
	 * Public, mutable option set that captureDocument copies field by field into extras.
	 * Subclasses only change defaults in their constructors, and the check and custom subclasses
	 * add their own fields.
	 */
	public class baseCaptureParams
	{
		/**
		 * Allowed range of the height / width ratio of the captured image.
		 */
		public float maxHeightWidthAspectRatio = 0.6f;
		/**
		 * The defaults give a 0.4 to 0.6 band, meaning a height of 40 to 60 percent of the width;
		 * for a 1000-pixel-wide image that is 400 to 600 pixels high.
		 */
		public float minHeightWidthAspectRatio = 0.4f;
		
		public TISDocumentType documnetType   = TISDocumentType.PAYMENT;
		
		/**
		 * Required: when it is null, captureDocument shows a toast and returns false without
		 * launching.
		 */
		public TISLicenseParameters license;
		
		/**
		 * Capture only the front or only the back side.
		 */
		public boolean scanFrontOnly = false;
		public boolean scanBackOnly = false;

		/**
		 * Debug mode flag passed to the capture session.
		 */
		public boolean debugMode = false;
		
		
		/**
		 * Show information screen when session starts
		 */
		public boolean showInfoScreen = true;
		public long infoScreenInterval = 10000L;
		public boolean useMaxResolution = false;
		public boolean useCameraAPI2 = false;
		
		/**
		 * Sent unchanged; captureDocument clamps only softCaptureThreshold, not these factors.
		 */
		public float colorImageCompression = 1.0f;
		public float grayscaleImageCompression = 1.0f;
		
		/**
		 * Has no initializer, so it starts at 0; captureDocument caps it at 1.0 before sending.
		 */
		public float softCaptureThreshold;

		public boolean enableSoftCapture = false;
		
		/**
		 * Converted with toBundle in captureDocument, so it must not be null when a capture
		 * starts.
		 */
		public IQASettingsIntent IQASettings = new IQASettingsIntent();
		
		public boolean enableIQA = false;
		
		
		/**
		 * Show guidelines indicators
		 */
		public boolean showGuidelinesIndicators = true;
		/**
		 * If true, application will checks for blur images 
		 */
		public boolean enableBlurDetection = false;
		
		
		/**
		 * If true it will return Grayscale in addition to color image
		 */
		public boolean outputGrayscaleImage = true;
		
		/**
		 * Output original image
		 */
		public boolean outputOriginalImage = true;
		
		/**
		 * Output colored image
		 */
		public boolean outputColorImage = true;
		
		/**
		 * Output binarized black and white image
		 */
		public boolean outputBinarizedImage = true;
		
		/**
		 * Play countdown sound 
		 */
		public boolean enableCountdownSound = false;
		
		/**
		 * Use custom view controllers
		 */
		public boolean customView = false;
		
		/**
		 * Use default processing screen
		 */
		public boolean showDefaultProcessingView = true;
		
		/**
		 * Capture Multi page 
		 */
		public boolean multiPageCapture = false;
		
		/**
		 * Side(s) of the document to scan for a barcode.
		 */
		public TISScanBarcodeLocation scanBarcodeLocation = TISScanBarcodeLocation.BARCODE_NONE;
		
		/**
		 * Null by default, and converted to an integer list by CameraTypes.TISBarcodeType before
		 * sending.
		 */
		public ArrayList<CameraTypes.TISBarcodeType> barcodeTypes = null;
		
		/**
		 * Custom strings handed to the capture screen.
		 */
		public HashMap<String,String> dynamicStrings = null;
		
		
		public boolean binarizeBackSameAsFront = false;
		
		public int[] grayScaleSize = null;

		
		/**
		 * Expected OCR types 
		 * Can only set one at a time
		 */
		public Common.OCRType ocrType = Common.OCRType.OFF;
		
		/**
		 * If set to true, session will process video feed instead of still picture
		 */
		public boolean videoFeedProcessing = false;
		
		
		public boolean showCountDown = false;
		
		/**
		 * Sent as the FRONT_IMAGE_RECT extra; null unless the caller sets it.
		 */
		public int[] frontImageSize = null;
		/**
		 * Maximum number of frames to process when video mode is enabled.
		 */
		public int maxVideoFramesToCapture = 7;
		
		/**
		 * LIVE is the default, which turns ENABLE_DYNAMIC_CAPTURE on.
		 */
		public TISFlowUXType uxType =   TISFlowUXType.LIVE;

		/**
		 * Binarization algorithm
		 */
		public TISBinarizationType binarizationType = TISBinarizationType.TIS_GENERAL_BINARIZATION;
		/**
		 * Sent unchanged as BINARIZATION_TRASHOLD, together with binarizationType.
		 */
		public float binarizationThreshold = 0;

		
		
	}
	
	/**
	 * Full-page defaults use a band taller than wide, 1.35 to 1.45, for example 1350 to 1450
	 * pixels high per 1000 wide. Blur detection is on and IQA is off.
	 */
	public class FullPageCaptureParams extends baseCaptureParams
	{
		public FullPageCaptureParams()
		{
			super();
			
			enableBlurDetection = true;
			minHeightWidthAspectRatio = 1.35f;
			maxHeightWidthAspectRatio = 1.45f;
			enableIQA = false;
			
			documnetType   = TISDocumentType.FULL_PAGE;
			
			// Constructing these params changes the static sessionType right away, before any
			// capture starts; captureDocument resets it for captures of other types.
			CameraManagerController.sessionType = SessionType.PORTRAIT;
			
			
			
		}
	}
	
	/**
	 * Card defaults use a 0.5820 to 0.7117 band, for example about 582 to 712 pixels high per 1000
	 * wide, with blur detection off.
	 */
	public class CardParams extends baseCaptureParams
	{
		public CardParams()
		{
			super();
			enableBlurDetection = false;
			maxHeightWidthAspectRatio = 0.7117f;
			minHeightWidthAspectRatio = 0.5820f;
			documnetType   = TISDocumentType.CARD;
		}
	}
	
	/**
	 * Payment defaults use a 0.35 to 0.52 band with blur detection on. getCaptureParams also
	 * returns this class for a null type.
	 */
	public class paymentCaptureParams extends baseCaptureParams
	{
		public paymentCaptureParams()
		{
			super();
			enableBlurDetection = true;
			maxHeightWidthAspectRatio = 0.52f;
			minHeightWidthAspectRatio = 0.35f;
	
			documnetType   = TISDocumentType.PAYMENT;
		}
	}
	
	/**
	 * Keeps the base aspect ratios, and documnetType keeps the base value PAYMENT; portraitCapture
	 * is read only in the CUSTOM branch of captureDocument.
	 */
	public class customCaptureParams extends baseCaptureParams
	{
		/**
		 * Capture in portrait mode
		 */
		public boolean portraitCapture = false;
		
		public customCaptureParams()
		{
			super();
			enableBlurDetection = true;
		}
		
		
	}
	/**
	 * Passport defaults use a 0.65 to 0.80 band, turn blur detection on, and set OCR to MRZ, which
	 * is sent as the string "MRZ".
	 */
	public class passportParams extends baseCaptureParams
	{
		public passportParams()
		{
			super();
			enableBlurDetection = true;
			maxHeightWidthAspectRatio = 0.80f;
			minHeightWidthAspectRatio = 0.65f;

			documnetType   = TISDocumentType.PASSPORT;
			ocrType = Common.OCRType.MRZ;
		}
	}
	
	

	
	/**
	 * Check defaults turn video-feed processing on, set OCR to E_138B, and select check
	 * binarization, which captureDocument sends as code 1. The MICR fields are read only in the
	 * CHECK branch.
	 */
	public class checkCaptureParams extends baseCaptureParams
	{
		public int minMICRLength = 15;
		public int maxMICRLength  = 50;
		public boolean showMicrOverlay = false;
		
		public checkCaptureParams()
		{
			super();
			ocrType = Common.OCRType.E_138B;
			enableBlurDetection = false;
			videoFeedProcessing = true;
			documnetType = TISDocumentType.CHECK;
			binarizationType =TISBinarizationType.TIS_CHECK_BINARIZATION;
		}
	}
	
	/**
	 * Callback pair: one method receives a TISFlowInputMessages value, and the other reports
	 * failure with no payload.
	 */
	public interface callbackReturnMessage
	{
		public void onMessageReturn(CameraTypes.TISFlowInputMessages message);
		public void onMessageReturnFailed();
	}
	
	/**
	 * Reads the whole file into a single array. The finally block closes the file whether reading
	 * succeeds or throws.
	 */
	public static byte[] readFile(File f) throws IOException {
        // Open file
        RandomAccessFile in = new RandomAccessFile(f, "r");
        try {
            // Get and check length
            long longlength = in.length();
            // Narrowing a length of 2^31 bytes or more wraps it; for example 3,000,000,000 becomes
            // a negative int, so the mismatch check rejects such files before any array is
            // allocated.
            int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            // Read file and return data
            byte[] data = new byte[length];
            // readFully either fills the whole array or throws, for example EOFException if the
            // file is shorter than the length read above.
            in.readFully(data);
            return data;
        } finally {
            in.close();
        }
    }


	
	

}
