package com.valvinia.mobile.bl.util;

import android.content.Context;

/**
 * a singleton class that writes "class name - analytics string" conversion lines to a file.
 * the file is deleted when the singleton is created.
 */
public class AnalyticsHashConversionHelper {

	private final String FILE_NAME = "bankApp/Analytics_Hash_conversion.text";
	private final String NEW_LINE = "\n";
	private static AnalyticsHashConversionHelper instance = null;
	private Context mContext = null;
	
	/**
	 * Construction deletes the file, so it only holds lines written since the instance was
	 * created.
	 */
	private AnalyticsHashConversionHelper(Context context) {
		mContext = context;
		deleteOldStoredFile();
	}

	private void deleteOldStoredFile() {
		FileUtils.deleteFile(mContext, FILE_NAME, true);
	}

	/**
	 * initialize the singleton. use getInstance after this method was called.
	 * <p/>
	 * should be called only once on app launch
	 */
	public static void createInstance(Context context) {
		// Later calls are ignored, including their context. The check is not synchronized, so
		// concurrent first calls could each construct an instance and each delete the file.
		if (instance == null) {
			instance = new AnalyticsHashConversionHelper(context);
		}
	}

	/**
	 * returns the instance of AnalyticsHashConversionHelper
	 * <p/>
	 * make sure {@link #isClassInitialized()} returned true
	 */
	public static AnalyticsHashConversionHelper getInstance() {
		// Returns null until createInstance has been called.
		return instance;
	}

	/**
	 * Flag to check if the singleton class was initialized
	 *
	 * @return true if initialized, otherwize false
	 */
	public static boolean isClassInitialized() {
		return instance != null;
	}
	
	/** 
	 * write a "key - value" line to the conversion file.
	 * 
	 */
	public void addHashMapToList(String key, String value) {
		// A null key or value throws NullPointerException, because String.concat rejects null.
		// getBytes uses the platform default charset.
		String conversionLine = key.concat(" - ").concat(value).concat(NEW_LINE);
		FileUtils.saveFile(FILE_NAME, mContext, conversionLine.getBytes());
	}
	
}
