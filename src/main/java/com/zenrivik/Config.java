/*
 * Static settings shared across the app. They cover a debug flag, a device type code, native
 * library names, image size limits in inches, height/width ratio bounds for landscape and portrait
 * images, accelerometer and orientation thresholds, HTTP timeouts and a retry limit.
 */
package com.zenrivik;

public class Config {


    // general application logic
	public static final boolean IS_DEBUG = true; 
    public static final int DEVICE_TYPE_ANDROID = 2;

    // library names
    public static final String LIBGNUSTL_NAME = "gnustl_shared";
    public static final String MOBICHECK_LIBRARY_NAME = "mobicheck";

    // images sizes
    public static final float MIN_IMAGE_WIDTH_IN_INCH = 5.5f;
	public static final float MAX_IMAGE_WIDTH_IN_INCH = 8.75f;
	public static final float MIN_IMAGE_HEIGHT_IN_INCH = 2.25f;
	public static final float MAX_IMAGE_HEIGHT_IN_INCH = 4.5f;

    // valid sizes
    public static final float DEFAULT_VALIDATION_MIN_RATIO_HEIGHT_WIDTH = 0.3f;
	/**
	 * Landscape ratio bounds. For example, an image 1000 wide and 500 high gives 0.5, which lies
	 * between 0.3 and 0.65, while a near-square one needs the portrait range of 0.9 to 1.1.
	 */
	public static final float DEFAULT_VALIDATION_MAX_RATIO_HEIGHT_WIDTH = 0.65f;
	public static final float DEFAULT_VALIDATION_MIN_RATIO_HEIGHT_WIDTH_PORTRAIT = 0.9f;
	public static final float DEFAULT_VALIDATION_MAX_RATIO_HEIGHT_WIDTH_PORTRAIT = 1.1f;
	public static final float RATIO_TRESHHOLD = 0.05f;

    // accelerometer
    public static float ACCELERATION_X_THRESHOLD = 1.5f;
	public static final float ACCELERATION_OPTIMAL_X = 0;
    public static final float ACCELERATION_OPTIMAL_Y = 0;
    /**
     * The optimal acceleration is 0 on X and Y and 10 on Z, the reading of a device lying flat
     * under gravity.
     */
    public static final float ACCELERATION_OPTIMAL_Z = 10;
    public static final float ACCELERATION_BASIC_THRESHOLD = 1.5f;


	public static final int ORIENTATION_THRESHOLD_X = 15;
    public static final int ORIENTATION_THRESHOLD_X_MIN_1 = 330;
    public static final int ORIENTATION_THRESHOLD_X_MAX_1 = 360;
    public static final int ORIENTATION_THRESHOLD_Y = 10;
    public static final int ORIENTATION_THRESHOLD_Z = 10;

    public static final int HTTP_CONNECTION_TIMEOUT = 30;
    public static final int HTTP_SOCKET_TIMEOUT = 50;

    /**
     * Upper limit on MICR read attempts.
     */
    public static final int MAXIMUM_NUMBER_OF_MICR_RETRIES = 5;
	
}
