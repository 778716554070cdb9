package com.valvinia.commonbankappservices.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valvinia.commonbankappservices.R;

import java.io.IOException;

/**
 * The push registration token: kept in the app's preferences, asked for in the background, dropped on sign-off.
 */
public class GcmUtils {
    private static final String PREFS = "gcm_prefs";
    private static final String PROPERTY_REG_ID = "registration_id";

    public interface RegistrationFinishedCallBack {
        void onRegistrationFinished(String regId);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored token, or "" when there is none. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    public static void removeRegistrationId(Context context) {
        prefs(context).edit().remove(PROPERTY_REG_ID).apply();
    }

    /** Registers, stores the token, and hands the callback the token or the error ("Error :" and its message). */
    public static void registerInBackground(final GoogleCloudMessaging gcm, final Context context,
                                            final RegistrationFinishedCallBack callBack) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    String regId = (gcm != null ? gcm : GoogleCloudMessaging.getInstance(context))
                            .register(context.getString(R.string.sender_id));
                    prefs(context).edit().putString(PROPERTY_REG_ID, regId).apply();
                    return regId;
                } catch (IOException ex) {
                    return "Error :" + ex.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String msg) {
                if (callBack != null) callBack.onRegistrationFinished(msg);
            }
        }.execute();
    }
}
