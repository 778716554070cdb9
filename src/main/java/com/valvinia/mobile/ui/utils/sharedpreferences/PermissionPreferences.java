/*
 * Saves and reads one boolean flag under a single key through the PreferencesUtils helpers.
 */
package com.valvinia.mobile.ui.utils.sharedpreferences;

import android.content.Context;

public class PermissionPreferences extends PreferencesUtils {

	private final static String IS_PERMISSION_READ_ONLY = "permission_bool_status";

	public static void savePermissionInformationOnly(Context ctx, boolean bool){
		savePreferences(ctx, IS_PERMISSION_READ_ONLY, bool);
	}

	/**
	 * Returns false when the flag has never been saved.
	 */
	public static boolean loadPermissionInformationOnly(Context ctx){
		return loadPreferencesBoolean(ctx, IS_PERMISSION_READ_ONLY, false);
	}
}
