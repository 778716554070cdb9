/*
 * Fetches three kinds of static pass data on a background thread. A legal-terms file is saved byte
 * for byte. An error-message JSON object and a mutual JSON object are each parsed by
 * SimpleJsonReader and saved with Java serialization in the app's files directory. The fetches run
 * one after another, each in its own try, so a failure in one does not stop the next. The parsed
 * objects are then put on the session's static data object, and onPostExecute notifies the
 * optional callback.
 */
package com.valvinia.mobile.bl.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valvinia.mobile.bl.core.StaticServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.MutualStaticDataObject;
import com.valvinia.mobile.bl.entities.staticdata.BranotecPassErrorMessageData;
import com.valvinia.mobile.mappers.SimpleJsonReader;
import com.valvinia.mobile.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import com.branotec.utils.TimeUtils;

public class GetBranotecPassStaticDataAsyncTask extends AsyncTask<String, Void, Void> {

    private final String TAG = "GetBranotecPassStaticDataAsyncTask";
    private final Context ctx;
    /**
     * Stays null when the one-argument constructor is used, and then onPostExecute notifies
     * nobody.
     */
    private GetStaticDataAsyncTask.StaticDataCallback staticDataCallback;

    public GetBranotecPassStaticDataAsyncTask(Context ctx) {
        this.ctx = ctx;
    }

    public GetBranotecPassStaticDataAsyncTask(Context ctx, GetStaticDataAsyncTask.StaticDataCallback staticDataCallback) {
        this(ctx);
        this.staticDataCallback = staticDataCallback;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Void doInBackground(String... params) {
        InputStream entityResponseStream;
        URL jsonServiceUrl;

        // Android Json Object
        BranotecPassErrorMessageData jsonPassErrorResponse = null;
        SimpleJsonReader jsonPassErrorReader;

        // Mutual JSON Object
        MutualStaticDataObject mutualJsonObjectResponse = null;
        SimpleJsonReader mutualJsonReader;

        HttpsURLConnection jsonConnection;

        // params must hold at least three URLs in the order error-message JSON, mutual JSON, legal
        // terms; fewer throw ArrayIndexOutOfBoundsException at the logging lines below.
        if (params != null) {

            jsonPassErrorReader = new SimpleJsonReader(BranotecPassErrorMessageData.class);
            mutualJsonReader = new SimpleJsonReader(MutualStaticDataObject.class);

            LogUtils.d(TAG, "params 0 = " + params[0]);
            LogUtils.d(TAG, "params 1 = " + params[1]);
            LogUtils.d(TAG, "params 2 = " + params[2]);

            String androidUrlString = params[0];
            String mutualUrlString = params[1];
            String legalTermsUrlString = params[2];

            // The same suffix is appended to all three URLs. If getCalculatedCache returns 15,
            // ".../android.json" becomes ".../android.json?d=15". Because the suffix begins with
            // "?", the base URLs are used without a query string of their own.
            String cacheParam = getCalculatedCachParamForUrl();

            androidUrlString = androidUrlString+cacheParam;
            mutualUrlString = mutualUrlString+cacheParam;
            legalTermsUrlString = legalTermsUrlString+cacheParam;

            // Any failure in this block, including a non-HTTPS URL failing the HttpsURLConnection
            // cast, is only logged, and the two JSON fetches still run.
            try {
                // get the html from the server and save it to file
                File storeLegalTerms = ctx.getFileStreamPath(StaticServerConfig.STATIC_PASS_LEGAL_TERMS_FILE);
                URL url = new URL(legalTermsUrlString);

                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

                urlConnection.connect();

                // download the file

                InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                if (is != null) {
                    byte data[] = new byte[1024];
                    int count;

                    FileOutputStream htmlFos = new FileOutputStream(storeLegalTerms);

                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((count = is.read(data)) > 0) {
                        htmlFos.write(data, 0, count);
                    }
                    htmlFos.flush();
                    htmlFos.close();
                    is.close();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Error getting Html terms file");
            }

            try {

                // No explicit connect here; getInputStream below opens the connection itself.
                jsonServiceUrl = new URL(androidUrlString);
                jsonConnection = (HttpsURLConnection) jsonServiceUrl.openConnection();

                entityResponseStream = new BufferedInputStream(jsonConnection.getInputStream());

                if (entityResponseStream != null) {
                    // The parsed object is serialized even if read returned null, but the session
                    // data below is only updated with a non-null object.
                    jsonPassErrorResponse = (BranotecPassErrorMessageData) jsonPassErrorReader.read(entityResponseStream);
                    // Stored with Java serialization, so BranotecPassErrorMessageData must be
                    // Serializable. Otherwise writeObject throws NotSerializableException, which
                    // the IOException handler logs.
                    final ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(new File(ctx.getFilesDir(), StaticServerConfig.STATIC_PASS_ERROR_FILE_PREFIX)));
                    os.writeObject(jsonPassErrorResponse);
                    os.close();
                    LogUtils.d(TAG, "Save BranotecPass Static Object From server to File.");
                }

            } catch (MalformedURLException e) {
                LogUtils.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (FileNotFoundException e) {
                LogUtils.e(TAG, "File Not found in server : " + e.getMessage());
            } catch (IOException e) {
                LogUtils.e(TAG, "Io Exception: " + e.getMessage());
            }

            try {
                jsonServiceUrl = new URL(mutualUrlString);
                jsonConnection = (HttpsURLConnection) jsonServiceUrl.openConnection();
                entityResponseStream = new BufferedInputStream(jsonConnection.getInputStream());

                if (entityResponseStream != null) {
                    mutualJsonObjectResponse = (MutualStaticDataObject) mutualJsonReader.read(entityResponseStream);
                    // A non-empty DDoS message replaces the session's connection-timeout message
                    // at once, before the object is stored or the session's static data is
                    // updated.
                    if ((mutualJsonObjectResponse != null) && (!TextUtils.isEmpty(mutualJsonObjectResponse.getDdosMessage()))) {
                        UserSessionData.getInstance().setConnectionTimeoutMessage(mutualJsonObjectResponse.getDdosMessage());
                    }
                    final ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(new File(ctx.getFilesDir(), StaticServerConfig.STATIC_PASS_MUTUAL_FILE_PREFIX)));
                    os.writeObject(mutualJsonObjectResponse);
                    os.close();
                    LogUtils.d(TAG, "Save Mutual Static Object From server to File.");
                }

            } catch (SocketTimeoutException e) {
                LogUtils.e(TAG, "SocketTimeOutException: " + e.getMessage());
            } catch (MalformedURLException e) {
                LogUtils.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (FileNotFoundException e) {
                LogUtils.e(TAG, "File Not found in server : " + e.getMessage());
            } catch (IOException e) {
                LogUtils.e(TAG, "Io Exception: " + e.getMessage());
            }

            // Session data changes only after both JSON fetches and only with objects that were
            // parsed, so a failed fetch keeps the previous in-memory values.
            if (jsonPassErrorResponse != null) {
                UserSessionData.getInstance().getStaticDataObject().setBranotecPassErrorMessageData(jsonPassErrorResponse);
            }

            if (mutualJsonObjectResponse != null) {
                UserSessionData.getInstance().getStaticDataObject().setMutualData(mutualJsonObjectResponse);
            }

        }


        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // doInBackground always returns null, so this logs "null".
        LogUtils.d(TAG, "onPostExecute result is : " + result);

        // Runs on the UI thread after doInBackground, even when every fetch failed; the callback
        // is not told which fetches succeeded.
        if (staticDataCallback != null) {
            staticDataCallback.onFinish();
        }
    }

    /**
     * Builds the "?d=<n>" suffix from TimeUtils.getCalculatedCache() and returns null if that call
     * throws.
     */
    private String getCalculatedCachParamForUrl() {
        String retVal = null;
        int cacheMinute;
        try {
            cacheMinute = TimeUtils.getCalculatedCache();
            retVal = "?d="+String.valueOf(cacheMinute);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retVal;
    }

    /**
     * Delegates to the platform default verifier, so host names are checked as they normally would
     * be.
     */
    public class NullHostNameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    }


}
