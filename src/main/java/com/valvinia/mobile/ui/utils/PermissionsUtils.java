/*
 * Checks whether a runtime permission is granted, maps each PermissionType to a request code and
 * to a message text, and shows dialogs that send the user to this app's system settings page. The
 * two dialog builders share the same flow. They set a message and two buttons, block dismissal by
 * outside touch, attach the caller's dismiss listener and show the dialog. The positive button of
 * each goes through openAppSettingsActivity. The type-based dialog and getPermissionsTextByType
 * read their texts through UserSessionData.getInstance() every time they run, so the texts follow
 * the current session data.
 */
package com.valvinia.mobile.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.ui.R;

/**
 * Checks permissions and asks the user
 * to grant them in the application's settings screen.
 */
public class PermissionsUtils {
    /**
     * Codes 101 to 108 are what getPermissionCodeByType returns, one per PermissionType; 112 to
     * 114 cannot be obtained through that mapping.
     */
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 101;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 102;
    public static final int RECORD_AUDIO_PERMISSION_REQUEST_CODE = 103;
    public static final int CONTACT_PERMISSION_REQUEST_CODE = 104;
    public static final int EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 105;
    public static final int DIAL_PERMISSION_REQUEST_CODE = 106;
    public static final int SMS_PERMISSION_REQUEST_CODE = 107;
    public static final int SENSOR_PERMISSION_REQUEST_CODE = 108;
    public static final int STORAGE_EXTERNAL_PRODUCT_PERMISSION_CODE = 112;
    public static final int STORAGE_EXTERNAL_LEGAL_PERMISSION_CODE = 113;
    public static final int VOICE_RECOGNITION_EXTERNAL_STORAGE_PERMISSION_CODE = 114;

    /**
     * Each constant is resolved by the two switch methods below; a new constant needs a case in
     * both, or the code lookup yields 0 and the text lookup falls to its fixed default message.
     */
    public enum PermissionType {
        CAMRERA,
        LOCATION,
        CONTACTS,
        MIC,
        STORAGE,
        DIAL,
        SMS,
        SENSOR
    }

    /**
     * Check if user app has permission
     */
    public static boolean hasPermissions(Context context, String permission) {

        // Before API 23 (M) permissions are granted at install time and checkSelfPermission does
        // not exist, so every permission counts as granted.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return true;
        }
        // Always true once the earlier return is passed; a null permission skips the check and
        // ends in false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (permission != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * A dialog which displays the given message with a button that navigates to the settings app screen
     * and a button that dismisses the dialog and finishes the activity.
     *
     * @param context
     * @param msg
     */
    public static void openBnhpPermissionMessageRequest(final Context context, String msg, DialogInterface.OnDismissListener listener) {
        // Passes true, so the negative button finishes the activity and context must then be an
        // Activity for the cast to succeed.
        openBnhpPermissionMessageRequest(context, msg, listener, true);
    }

    /**
     * The dialog buttons use string resources. When shouldFinishActivity is true, the negative
     * button casts context to Activity, so passing a plain Context in that case throws
     * ClassCastException on tap.
     */
    public static void openBnhpPermissionMessageRequest(final Context context, String msg, DialogInterface.OnDismissListener listener, final boolean shouldFinishActivity) {
        final AlertDialog.Builder builderDialog = new AlertDialog.Builder(context);
        builderDialog.setMessage(msg)
                .setPositiveButton(context.getString(R.string.update_permission),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // The settings screen is launched before the dismiss, so the
                                // dismiss listener runs after the intent has already been started.
                                PermissionsUtils.openAppSettingsActivity(context);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(context.getString(R.string.alert_dismiss),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        // Finishing happens only after the dialog is dismissed, so the dismiss
                        // listener still runs before the activity goes away.
                        if(shouldFinishActivity)
                            ((Activity)context ).finish();
                    }
                });
        final AlertDialog alert = builderDialog.create();
        // Only outside touches are blocked; the back key can still cancel the dialog, which also
        // fires the dismiss listener.
        alert.setCanceledOnTouchOutside(false);
        // The listener fires for every way the dialog closes: either button or a back-key cancel.
        alert.setOnDismissListener(listener);
        alert.show();
    }

    /**
     * A dialog which displays the permission text of the given type with a button that navigates
     * to the settings app screen and a button that dismisses the dialog.
     *
     * @param context
     * @param permissionType
     */
    public static void openBnhpPermissionRequest(final Context context, PermissionType permissionType, DialogInterface.OnDismissListener listener) {
        // Unlike the other builder, the message and both button labels come from session data
        // rather than string resources.
        String msg = getPermissionsTextByType(permissionType);
        final AlertDialog.Builder builderDialog = new AlertDialog.Builder(context);
        builderDialog.setMessage(msg)
                .setPositiveButton(UserSessionData.getInstance().
                                getAndroidData().getAndroidMData().getSettingsPermissionsText(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                PermissionsUtils.openAppSettingsActivity(context);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(UserSessionData.getInstance().
                        getAndroidData().getAndroidMData().getDenyPermissionsText(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            final DialogInterface dialog, final int which) {
                        // Here the negative button only closes the dialog and never finishes the
                        // activity, so context need not be an Activity for this path.
                        dialog.dismiss();
                    }
                });
        final AlertDialog alert = builderDialog.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setOnDismissListener(listener);
        alert.show();
    }

    /**
     * Redirect user to the settings screen of the application
     *
     * @param context
     */
    private static void openAppSettingsActivity(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:" URI with this app's package name, which selects this app's details
        // page in system settings.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        // Needed because context may not be an Activity; starting an activity from a non-Activity
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static int getPermissionCodeByType(PermissionType permissionType) {
        // Stays 0 for a type with no case; a null type makes the switch throw
        // NullPointerException. Example: SENSOR yields 108.
        int requestCode = 0;
        switch (permissionType) {
            case CAMRERA:
                requestCode = PermissionsUtils.CAMERA_PERMISSION_REQUEST_CODE;
                break;
            case CONTACTS:
                requestCode = PermissionsUtils.CONTACT_PERMISSION_REQUEST_CODE;
                break;
            case LOCATION:
                requestCode = PermissionsUtils.LOCATION_PERMISSION_REQUEST_CODE;
                break;
            case MIC:
                requestCode = PermissionsUtils.RECORD_AUDIO_PERMISSION_REQUEST_CODE;
                break;
            case STORAGE:
                requestCode = PermissionsUtils.EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE;
                break;
            case DIAL:
                requestCode = PermissionsUtils.DIAL_PERMISSION_REQUEST_CODE;
                break;
            case SMS:
                requestCode = PermissionsUtils.SMS_PERMISSION_REQUEST_CODE;
                break;
            case SENSOR:
                requestCode = PermissionsUtils.SENSOR_PERMISSION_REQUEST_CODE;
                break;
        }
        return requestCode;
    }

    public static String getPermissionsTextByType(PermissionType permissionsType) {
        // Each case reads the current session text for that type; a null type throws
        // NullPointerException at the switch.
        String msg;
        switch (permissionsType) {
            case CAMRERA:
                msg = UserSessionData.getInstance().getAndroidData().getAndroidMData().getCameraPermissionsText();
                break;
            case LOCATION:
                msg = UserSessionData.getInstance().getAndroidData().getAndroidMData().getLocationPermissionsText();
                break;
            case CONTACTS:
                msg = UserSessionData.getInstance().getAndroidData().getAndroidMData().getContactsPermissionsText();
                break;
            case MIC:
                msg = UserSessionData.getInstance().getAndroidData().getAndroidMData().getMicPermissionsText();
                break;
            case STORAGE:
                msg = UserSessionData.getInstance().getAndroidData().getAndroidMData().getStoragePermissionsText();
                break;
            case DIAL:
                msg = UserSessionData.getInstance().getAndroidData().getAndroidMData().getDialPermissionsText();
                break;
            case SMS:
                msg = UserSessionData.getInstance().getAndroidData().getAndroidMData().getSmsPermissionsText();
                break;
            case SENSOR:
                msg = UserSessionData.getInstance().getAndroidData().getAndroidMData().getSensorPermissionsText();
                break;
            // No current constant reaches this branch; it would return a fixed English text
            // instead of a session-supplied one.
            default:
                msg = "Failed to get required permissions";
                break;
        }
        return msg;
    }

}
