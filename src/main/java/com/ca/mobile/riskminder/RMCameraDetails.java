/*
 * Collects camera hardware facts into one JSON object, using PackageManager feature flags and the
 * legacy android.hardware.Camera API. getDetails writes the camera count and four feature
 * booleans, then walks the camera ids and hands the same JSON object to getCameraInfoById for each
 * one. That method opens each camera to read its picture sizes and formats. The keys depend on
 * which way a camera faces, not on its id. When several cameras face the same way, the one
 * processed last overwrites the others. Attributes flags, shared static state, switch any key to
 * "__SDK_DISABLED__".
 */
package com.ca.mobile.riskminder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RMCameraDetails {
	public enum Attributes {
		NUMBER_OF_CAMERAS("numberOfCameras"),
		REAR_CAM("rearCamera"),
		FRONT_CAM("frontCamera"),
		AUTO_FOCUS("autoFocus"),
		FLASH("flash"),
		REAR_CAM_SUPPORTED_PICTURE_SIZES("rearCameraSupportedSizes"),
		REAR_CAM_SUPPORTED_PICTURE_FORMATS("rearCameraSupportedFormats"),
		FRONT_CAM_SUPPORTED_PICTURE_SIZES("frontCameraSupportedSizes"),
		FRONT_CAM_SUPPORTED_PICTURE_FORMATS("frontCameraSupportedFormats");
		
		String displayString;
		/*
		 * All are enabled by default, call disable() as required
		 */
		boolean isEnabled = true; 
		
		Attributes(final String name) {
			this.displayString = name;
			this.isEnabled = true;
		}
		
		public void disable() {
			this.isEnabled = false;
		}
	}
	
	static String NUMBER_OF_CAMERAS = "numberOfCameras";
	static String  REAR_CAM = "rearCamera";
	static String  FRONT_CAM = "frontCamera";
	static String AUTO_FOCUS = "autoFocus";
	static String FLASH = "flash";
	
	static String REAR_CAM_SUPPORTED_PICTURE_SIZES = "rearCameraSupportedSizes";
	static String REAR_CAM_SUPPORTED_PICTURE_FORMATS = "rearCameraSupportedFormats";
	static String FRONT_CAM_SUPPORTED_PICTURE_SIZES = "frontCameraSupportedSizes";
	static String FRONT_CAM_SUPPORTED_PICTURE_FORMATS = "frontCameraSupportedFormats";
	
	/**
	 * Writes val under all nine attribute keys, or the disabled marker for disabled ones. A null
	 * val leaves the enabled keys out, because put removes a mapping on null.
	 */
	public static JSONObject getDummyJSON(Object val) throws RMError {
		JSONObject obj = new JSONObject();
		try {
			for(Attributes attr: Attributes.values()) {
				final boolean isAttrEnabled = attr.isEnabled;
				Object attrVal = isAttrEnabled ? val : "__SDK_DISABLED__";
				obj.put(attr.displayString, attrVal);
			}
		} catch(JSONException e) {
			RMDebugLog.d("1007Exception while preparing String Object which binds all the device DNA details.", e);
			
			throw new RMError(e, 1007, "Exception while preparing String Object which binds all the device DNA details.");
		}
		
		return obj;
	}
	
	/**
	 * Only JSONException is caught here, so runtime exceptions from the camera calls propagate to
	 * the caller.
	 */
	protected JSONObject getDetails(Context context) throws RMError {
		JSONObject jsonObject = new JSONObject();
		try {
			PackageManager packageManager = context.getPackageManager();
			
			// Starts at 0 so the check before the loop can tell whether the count was already
			// read.
			int cameraCount = 0;
			
			// CAMERA_COUNT
			if(Attributes.NUMBER_OF_CAMERAS.isEnabled) {
				// The count is queried only when the attribute is enabled; otherwise it is fetched
				// again before the loop.
				cameraCount = Camera.getNumberOfCameras();
				jsonObject.put(NUMBER_OF_CAMERAS, cameraCount);
			} else {
				jsonObject.put(NUMBER_OF_CAMERAS, "__SDK_DISABLED__");
			}
			
			// REAR_CAM
			if(Attributes.REAR_CAM.isEnabled) {
				boolean REAR_CAM_Supported = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
				jsonObject.put(REAR_CAM, REAR_CAM_Supported);
			} else {
				jsonObject.put(REAR_CAM, "__SDK_DISABLED__");
			}
			
			// FRONT_CAM
			if(Attributes.FRONT_CAM.isEnabled) {
				boolean FRONT_CAM_Supported = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
				jsonObject.put(FRONT_CAM, FRONT_CAM_Supported);
			} else {
				jsonObject.put(FRONT_CAM, "__SDK_DISABLED__");
			}
			
			// AUTO_FOCUS
			if(Attributes.AUTO_FOCUS.isEnabled) {
				boolean AUTO_FOCUS_Supported = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
				jsonObject.put(AUTO_FOCUS, AUTO_FOCUS_Supported );
			} else {
				jsonObject.put(AUTO_FOCUS, "__SDK_DISABLED__");
			}
			
			// FLASH
			if(Attributes.FLASH.isEnabled) {
				boolean FLASH_Supported = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
				jsonObject.put(FLASH, FLASH_Supported);
			} else {
				jsonObject.put(FLASH, "__SDK_DISABLED__");
			}
			
			// REAR and FRONT CAMERA - Supported sizes and formats
			
			if(cameraCount == 0) {
				cameraCount = Camera.getNumberOfCameras();
			}
			
			// Go through list of cameras available on the device
			for(int i = cameraCount - 1; i >= 0; i-- ){
				jsonObject = getCameraInfoById(i, jsonObject);
			}
			
		} catch(JSONException e) {
			RMDebugLog.d("1007Exception while preparing String Object which binds all the device DNA details.", e);
			
			throw new RMError(e, 1007, "Exception while preparing String Object which binds all the device DNA details.");
		}
		
		return jsonObject;
	}
	
	/**
	 * Adds this camera's size and format entries to jsonObject and returns that same object. The
	 * camera is opened only if one of the two matching attributes is enabled.
	 */
	private JSONObject getCameraInfoById(int cameraId,
			JSONObject jsonObject) throws JSONException {
		android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
		
		// This class conveys information about a camera service.
		android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
		if (cameraInfo.facing  == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK ) {
			// REAR CAMERA
			
			if(Attributes.REAR_CAM_SUPPORTED_PICTURE_SIZES.isEnabled || Attributes.REAR_CAM_SUPPORTED_PICTURE_FORMATS.isEnabled) {
				// Opening acquires exclusive use of the camera; it is released once both lists
				// have been read.
				Camera camera = Camera.open(cameraId);
				Camera.Parameters params = camera.getParameters();
				
				if(Attributes.REAR_CAM_SUPPORTED_PICTURE_SIZES.isEnabled) {
					// A failure while reading or converting the sizes sets this key to
					// RMConstants.JSONKEYS.NULL instead of aborting the report.
					try {
						List<Camera.Size> supportedPictureSizes =  params.getSupportedPictureSizes();
						JSONArray supportedSizeArray = getSupportedPictureSizeArray(supportedPictureSizes);
						jsonObject.put(REAR_CAM_SUPPORTED_PICTURE_SIZES, supportedSizeArray);
					} catch(Exception e) {
						RMDebugLog.d("1009Exception while extracting Camera Details", e);
						
						jsonObject.put(REAR_CAM_SUPPORTED_PICTURE_SIZES, RMConstants.JSONKEYS.NULL);
					}
				} else {
					jsonObject.put(REAR_CAM_SUPPORTED_PICTURE_SIZES, "__SDK_DISABLED__");
				}
				if(Attributes.REAR_CAM_SUPPORTED_PICTURE_FORMATS.isEnabled) {
					try {
						
						List<Integer> pictureFormats =  params.getSupportedPictureFormats();
						
						JSONArray supportedFormatArray = getSupportedPictureFormatArray(pictureFormats);
						jsonObject.put(REAR_CAM_SUPPORTED_PICTURE_FORMATS, supportedFormatArray);
					} catch(Exception e) {
						RMDebugLog.d("1009Exception while extracting Camera Details", e);
						jsonObject.put(REAR_CAM_SUPPORTED_PICTURE_FORMATS, RMConstants.JSONKEYS.NULL);
					}
				} else {
					jsonObject.put(REAR_CAM_SUPPORTED_PICTURE_FORMATS, "__SDK_DISABLED__");
				}
				camera.release();
			} else {
				jsonObject.put(REAR_CAM_SUPPORTED_PICTURE_FORMATS, "__SDK_DISABLED__");
				jsonObject.put(REAR_CAM_SUPPORTED_PICTURE_SIZES, "__SDK_DISABLED__");
			}
		} else {
			// FRONT CAMERA
			if((Attributes.FRONT_CAM_SUPPORTED_PICTURE_SIZES.isEnabled || Attributes.FRONT_CAM_SUPPORTED_PICTURE_FORMATS.isEnabled) && (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)){
				Camera camera = Camera.open(cameraId);
				Camera.Parameters params = camera.getParameters();
				
				if(Attributes.FRONT_CAM_SUPPORTED_PICTURE_SIZES.isEnabled) {
					try {
						List<Camera.Size> supportedPictureSizes =  params.getSupportedPictureSizes();
						JSONArray supportedSizeArray = getSupportedPictureSizeArray(supportedPictureSizes);
						jsonObject.put(FRONT_CAM_SUPPORTED_PICTURE_SIZES, supportedSizeArray);
					} catch(Exception e) {
						RMDebugLog.d("1009Exception while extracting Camera Details", e);
						jsonObject.put(FRONT_CAM_SUPPORTED_PICTURE_SIZES, RMConstants.JSONKEYS.NULL);
					}
				} else {
					jsonObject.put(FRONT_CAM_SUPPORTED_PICTURE_SIZES, "__SDK_DISABLED__");
				}
				if(Attributes.FRONT_CAM_SUPPORTED_PICTURE_FORMATS.isEnabled) {
					try {
						
						List<Integer> pictureFormats =  params.getSupportedPictureFormats();
						
						JSONArray supportedFormatArray = getSupportedPictureFormatArray(pictureFormats);
						jsonObject.put(FRONT_CAM_SUPPORTED_PICTURE_FORMATS, supportedFormatArray);
					} catch(Exception e) {
						RMDebugLog.d("1009Exception while extracting Camera Details", e);
						jsonObject.put(FRONT_CAM_SUPPORTED_PICTURE_FORMATS, RMConstants.JSONKEYS.NULL);
					}					
				} else {
					jsonObject.put(FRONT_CAM_SUPPORTED_PICTURE_FORMATS, "__SDK_DISABLED__");
				}
				camera.release();
			} else {
				jsonObject.put(FRONT_CAM_SUPPORTED_PICTURE_FORMATS, "__SDK_DISABLED__");
				jsonObject.put(FRONT_CAM_SUPPORTED_PICTURE_SIZES, "__SDK_DISABLED__");
			}
		}
		
		return jsonObject;
	}
	
	/**
	 * Turns each size into "widthxheight" in list order; for example, width 1920 and height 1080
	 * becomes "1920x1080".
	 */
	private static JSONArray getSupportedPictureSizeArray(List<Camera.Size> supportedPictureSizes) throws Exception {
		JSONArray retArray =  new JSONArray();
		
		for(Camera.Size size : supportedPictureSizes) {
			retArray.put(size.width + "x" + size.height);
		}
		
		return retArray;
	}
	
	/**
	 * Maps each format constant to a label. YUY2 and NV16 both give "YCbCr", so the array can hold
	 * duplicates.
	 */
	private static JSONArray  getSupportedPictureFormatArray(List<Integer> pictureFormats) throws Exception {
		JSONArray retArray =  new JSONArray();
		for(int format : pictureFormats) {
			switch(format) {
				case ImageFormat.UNKNOWN:
					retArray.put("UNKNOWN");
					break;
				case ImageFormat.RGB_565:
					retArray.put("RGB");
					break;
				case ImageFormat.YUY2:
					retArray.put("YCbCr");
					break;
				case ImageFormat.NV16:
					retArray.put("YCbCr");
					break;
				case ImageFormat.JPEG:
					retArray.put("JPEG");
					break;
				case ImageFormat.NV21:
					retArray.put("YCrCb");
					break;
				case ImageFormat.YV12:
					retArray.put("Android YUV");
					break;
				// Formats not listed above are dropped, so the array can be shorter than the input
				// list or empty.
				default:
					break;
			}
		}
		
		return retArray;
	}
}
