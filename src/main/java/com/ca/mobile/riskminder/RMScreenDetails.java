/*
 * Reports the screen size in pixels, the orientation and the build display string as a JSONObject
 * of strings. getDetails first asks getDisplayDimensions for the size; that helper swallows its
 * own failures and returns null. It then reads the rotation and Build.DISPLAY, and any failure
 * while reading those or writing the keys becomes RMError code 1007.
 */
package com.ca.mobile.riskminder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

class RMScreenDetails{
	
	String DISPLAY = "displayId";
	String SCREEN_WIDTH_IN_PIXELS = "width";
	String SCREEN_HEIGHT_IN_PIXELS = "height";
	String ORIENTATION = "orientation";
	
	protected JSONObject getDetails(Context androidContext) throws JSONException, RMError
	{
		JSONObject jsonObject = new JSONObject();
		Object displayObj;
		Point point;
		// Width and height default to the NULL marker and are stored as decimal strings, so a 1080
		// by 1920 display gives "1080" and "1920".
		Object screenWidth = RMConstants.JSONKEYS.NULL;
		Object screenHeight = RMConstants.JSONKEYS.NULL;
		
		Object orientation = RMConstants.JSONKEYS.NULL;
		
		try
		{
			point = getDisplayDimensions(androidContext);
			
			if(null == point){
				screenWidth =  RMConstants.JSONKEYS.NULL;
				screenHeight = RMConstants.JSONKEYS.NULL;
			}else{
				screenWidth = String.valueOf(point.x);
				screenHeight = String.valueOf(point.y);
			}
		}
		catch (Exception exception) 
		{
			RMDebugLog.d("Exception while extracting the screen details.",exception);
		}
		
		try
		{
			// If the window service is missing, orientation keeps the NULL marker instead of
			// failing.
			WindowManager wm = (WindowManager) androidContext.getSystemService(Context.WINDOW_SERVICE);
			if(wm != null) {
				Display display = wm.getDefaultDisplay();
				// 0 when rotated by 90 or 270 degrees, otherwise 1
				if (display.getRotation() != Surface.ROTATION_0 && display.getRotation() != Surface.ROTATION_180) {
					orientation = String.valueOf(0);
				} else {
					orientation = String.valueOf(1);
				}
			}
			
			// The "displayId" key carries Build.DISPLAY, the build ID string meant for display; a
			// null or empty value becomes the NULL marker.
			displayObj = Build.DISPLAY;
			if(null == displayObj || displayObj.toString().isEmpty()){
				displayObj = RMConstants.JSONKEYS.NULL;
			}

			jsonObject.put(DISPLAY,displayObj);
			jsonObject.put(SCREEN_WIDTH_IN_PIXELS,screenWidth);
			jsonObject.put(SCREEN_HEIGHT_IN_PIXELS,screenHeight);
			jsonObject.put(ORIENTATION,orientation);
			
		}
		catch (Exception exception) 
		{
			String message = "1007" + "Exception while preparing String Object which binds all the device DNA details.";
			RMDebugLog.d(message,exception);
			throw new RMError(exception, 1007, "Exception while preparing String Object which binds all the device DNA details.");
		}
		
		return jsonObject;
	}
    
    /**
     * Get the display size in pixels
     */
	@SuppressLint({ "NewApi", "NewApi", "NewApi" })
	private static Point getDisplayDimensions(Context context) {

		Point point = null;
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// The point is created before the version check, so below API 13 it stays at 0,0 and
			// both sides read "0". A missing window service throws before this line and yields
			// null.
			point = new Point();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				display.getSize(point);
			}
		} catch (Exception e) {
			RMDebugLog.d("Exception while extracting the screen details.", e);
			point = null;
		}
		return point;
	}
}
