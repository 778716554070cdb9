/*
 * Fetches an OTP code for the current session's guid on a background thread and passes it to an
 * optional callback on the UI thread. Any failure is logged and yields an empty string instead of
 * a code.
 */
package com.valvinia.mobile.bl.util;

import android.os.AsyncTask;

import com.valvinia.mobile.bl.core.AppsServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.otp.CaOtpData;
import com.valvinia.mobile.mappers.SimpleJsonReader;
import com.valvinia.mobile.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class GetOtpCodeAsyncTask extends AsyncTask<Void, Void, String> {

    final String TAG = "GetOtpCodeAsyncTask";
    /**
     * Stays null with the no-argument constructor; the result is then computed but delivered to
     * nobody.
     */
    private OtpCodeCallback mCallback;

    public interface OtpCodeCallback {
        void onFinish(String OtpCode);
    }

    public GetOtpCodeAsyncTask(){

    }

    public GetOtpCodeAsyncTask(OtpCodeCallback staticDataCallback) {
        this();
        this.mCallback = staticDataCallback;
    }

    @Override
    protected String doInBackground(Void... params) {

        CaOtpData jsonObjectResponse = null;
        SimpleJsonReader jsonReader = new SimpleJsonReader(CaOtpData.class);

        URL serviceUrl;
        HttpURLConnection urlConnection = null;
        InputStream entityResponseStream = null;
        try {
            // The session guid is appended straight after the service URL; a service URL ending in
            // "?" and the guid "abc" give "...?guid=abc".
            serviceUrl = new URL(new AppsServerConfig().getServiceURL()+"guid="+ UserSessionData.getInstance().getGuid());
            urlConnection = (HttpURLConnection) serviceUrl.openConnection();
            // Limits connecting to 30000 ms, which is 30 s.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setDoOutput(true);
            urlConnection.setChunkedStreamingMode(0);

            // getInputStream opens the connection, and an HTTP 404 surfaces here as
            // FileNotFoundException.
            entityResponseStream = new BufferedInputStream(urlConnection.getInputStream());

            if (entityResponseStream != null) {
                jsonObjectResponse = (CaOtpData) jsonReader
                        .read(entityResponseStream);

                LogUtils.d(TAG, "Get Data.");
            }

        } catch (MalformedURLException e) {
            LogUtils.e(TAG, "MalformedURLException: " + e.getMessage());
        } catch (FileNotFoundException e) {
            LogUtils.e(TAG, "File Not found in server : " + e.getMessage());
        } catch (IOException e) {
            LogUtils.e(TAG, "Io Exception: " + e.getMessage());
        } finally {
            // The finally block closes the stream and disconnects whether parsing succeeded or an
            // exception was logged.
            if (entityResponseStream != null) {
                try {
                    entityResponseStream.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, "Io Exception: " + e.getMessage());
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // With no parsed object this returns "", so the callback gets "" on any failure; a parsed
        // object's code is passed through as it is, even if null.
        return (jsonObjectResponse != null ? jsonObjectResponse.getCode() : "");
    }

    @Override
    protected void onPostExecute(String result) {
        LogUtils.d(TAG, "onPostExecute finished");
        // The code or "" is handed over on the UI thread.
        if(mCallback != null){
            mCallback.onFinish(result);
        }
    }

}
