/*
 * Downloads four static-data JSON documents over HTTPS on a background thread, one after another,
 * each in its own try block so that a logged I/O failure does not stop the next. Each document is
 * parsed by its own SimpleJsonReader and serialized into its own file under the app's files
 * directory. Only after all four steps finish are the non-null results handed to the shared
 * UserSessionData static data object. onPostExecute then signals the optional StaticDataCallback
 * on the UI thread, so callers can wait until the session data has been updated.
 */
package com.valvinia.mobile.bl.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valvinia.mobile.bl.core.ServerConfig;
import com.valvinia.mobile.bl.core.StaticServerConfig;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.AccessibilityStaticDataObject;
import com.valvinia.mobile.bl.entities.staticdata.AndroidStaticDataObject;
import com.valvinia.mobile.bl.entities.staticdata.MutualStaticDataObject;
import com.valvinia.mobile.bl.entities.staticdata.RightMenuStaticDataObject;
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
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import com.branotec.utils.TimeUtils;

/**
 * Asynchronous task that calls server, extracts the json responses of the
 * static data objects and stores them to files and to the user session.
 */
public class GetStaticDataAsyncTask extends AsyncTask<String, Void, Void> {

	private final String TAG = "GetStaticDataAsyncData";

	private final Context ctx;
	/**
	 * Optional; stays null with the one-argument constructor, and then onPostExecute notifies
	 * nobody.
	 */
	private StaticDataCallback staticDataCallback;
	private ServerConfig serverConfig = ServerConfig.getInstance();

	public GetStaticDataAsyncTask(Context ctx) {
		super();
		this.ctx = ctx;
	}

	public GetStaticDataAsyncTask(Context ctx, StaticDataCallback staticDataCallback) {
		this(ctx);
		this.staticDataCallback = staticDataCallback;
	}

	@Override
	protected void onPreExecute() {
	}

	/**
	 * Expects params in a fixed order: [0] Android, [1] mutual, [2] accessibility, [3] right-menu
	 * URL. Fewer than four entries throws ArrayIndexOutOfBoundsException at the logging lines,
	 * outside any try block. A null array skips all work, yet the callback still fires in
	 * onPostExecute.
	 */
	@Override
	protected Void doInBackground(String... params) {

        // Declared outside the try blocks so each result survives into the session update at the
        // end; a value stays null when its fetch or parse fails.
        AndroidStaticDataObject jsonObjectResponse = null;
        MutualStaticDataObject mutualJsonObjectResponse = null;
        AccessibilityStaticDataObject accessibilityJsonObjectResponse = null;
        RightMenuStaticDataObject rightMenuStaticDataObjectResponse = null;

		if (params != null) {

			// Create a JSON mapper
			SimpleJsonReader reader = new SimpleJsonReader(AndroidStaticDataObject.class);
			SimpleJsonReader mutualReader = new SimpleJsonReader(MutualStaticDataObject.class);
            SimpleJsonReader accessibilityReader = new SimpleJsonReader(AccessibilityStaticDataObject.class);
            SimpleJsonReader rightMenuReader = new SimpleJsonReader(RightMenuStaticDataObject.class);

			// Define a URL of the service
			LogUtils.d(TAG, "params 0 = " + params[0]);
			LogUtils.d(TAG, "params 1 = " + params[1]);
			LogUtils.d(TAG, "params 2 = " + params[2]);
			LogUtils.d(TAG, "params 3 = " + params[3]);

            String androidUrlString = params[0];
            String mutualUrlString  = params[1];
            String accessibilityUrlString  = params[2];
            String rightMenuUrlString = params[3];

			// One suffix is appended to all four URLs, so they share the same query value in a
			// run, e.g. a computed value of 15 turns "X" into "X?d=15".
			String cacheParam=  getCalculatedCachParamForUrl();


			androidUrlString= androidUrlString + cacheParam;
			mutualUrlString = mutualUrlString + cacheParam;
            accessibilityUrlString = accessibilityUrlString + cacheParam;
            rightMenuUrlString = rightMenuUrlString + cacheParam;


			try {
				InputStream inputStream;
                // Each URL must use https, because the cast to HttpsURLConnection throws an
                // unchecked ClassCastException otherwise.
                HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(androidUrlString).openConnection();
                inputStream = new BufferedInputStream(urlConnection.getInputStream());

				if (inputStream != null) {
                    try {
                        // Assigned before the file write, so if writing the cache file throws an
                        // IOException the parsed object still reaches the session below.
                        jsonObjectResponse = (AndroidStaticDataObject) reader.read(inputStream);
                    } finally {
                        inputStream.close();
                        urlConnection.disconnect();
                    }

					// FileOutputStream overwrites any earlier file of this name. writeObject needs
					// a Serializable object, else NotSerializableException, an IOException, is
					// logged below; a null parse result is written as a serialized null.
					ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(new File(ctx.getFilesDir(), StaticServerConfig.STATIC_ANDROID_FILE_PREFIX)));
					os.writeObject(jsonObjectResponse);
					os.close();

					LogUtils.d(TAG, "Save Android Static Object From server to File.");
				}
				
			} catch (MalformedURLException e) {
				LogUtils.e(TAG, "MalformedURLException: " + e.getMessage());
			} catch (FileNotFoundException e) {
				// Caught before IOException because it is a subclass; getInputStream throws it
				// when the server answers with an error status such as 404.
				LogUtils.e(TAG, "File Not found in server : " + e.getMessage());
			} catch (IOException e) {
				LogUtils.e(TAG, "Io Exception: " + e.getMessage());
			}

            try {
				InputStream inputStream;
                HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(mutualUrlString).openConnection();
                inputStream = new BufferedInputStream(urlConnection.getInputStream());

                if (inputStream != null) {
                    try {
                        mutualJsonObjectResponse = (MutualStaticDataObject) mutualReader.read(inputStream);
                    } finally {
                        inputStream.close();
                    }
					// The message goes to the session as soon as it is parsed, before the cache
					// write, and only when non-empty, so an empty value leaves an earlier timeout
					// message in place.
					if (mutualJsonObjectResponse != null
							&& !TextUtils.isEmpty(mutualJsonObjectResponse.getDdosMessage()))
						UserSessionData.getInstance().setConnectionTimeoutMessage(mutualJsonObjectResponse.getDdosMessage());
					ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(new File(ctx.getFilesDir(), StaticServerConfig.STATIC_MUTUAL_FILE_PREFIX)));
                    os.writeObject(mutualJsonObjectResponse);
                    os.close();

					LogUtils.d(TAG, "Save Mutual Static Object From server to File.");

				}

				}catch (MalformedURLException e) {
					LogUtils.e(TAG, "MalformedURLException: " + e.getMessage());
				} catch (FileNotFoundException e) {
					LogUtils.e(TAG, "File Not found in server : " + e.getMessage());
				} catch (IOException e) {
					LogUtils.e(TAG, "Io Exception: " + e.getMessage());
				}



            try {
				InputStream inputStream;
                HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(accessibilityUrlString).openConnection();
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
					if (inputStream != null) {
                    try {
                        accessibilityJsonObjectResponse = (AccessibilityStaticDataObject) accessibilityReader.read(inputStream);
                    } finally {
                        inputStream.close();
                    }
						ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(new File(ctx.getFilesDir(), StaticServerConfig.STATIC_ACCESSIBILITY_FILE_PREFIX)));
                    os.writeObject(accessibilityJsonObjectResponse);
                    os.close();

						LogUtils.d(TAG, "Save Android Static Object From server to File.");
					}

				} catch (MalformedURLException e) {
					LogUtils.e(TAG, "MalformedURLException: " + e.getMessage());
				} catch (FileNotFoundException e) {
					LogUtils.e(TAG, "File Not found in server : " + e.getMessage());
				} catch (IOException e) {
					LogUtils.e(TAG, "Io Exception: " + e.getMessage());
				} catch (Exception e) {
					// Only the accessibility and right-menu steps have this catch-all; an
					// unchecked exception in the Android or mutual step leaves doInBackground and
					// the later steps do not run.
					LogUtils.e(TAG, "Exception: " + e.getMessage());
				}

            try {
				InputStream inputStream;
                HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(rightMenuUrlString).openConnection();
                inputStream = new BufferedInputStream(urlConnection.getInputStream());
					if (inputStream != null) {
                    try {
                        rightMenuStaticDataObjectResponse = (RightMenuStaticDataObject) rightMenuReader.read(inputStream);
                    } finally {
                        inputStream.close();
                    }
                        ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(new File(ctx.getFilesDir(), StaticServerConfig.STATIC_RIGHT_DRAWER_FILE_PATH)));
                    os.writeObject(rightMenuStaticDataObjectResponse);
                    os.close();

						LogUtils.d(TAG, "Save Android Static Object From server to File.");
					}

				} catch (MalformedURLException e) {
					LogUtils.e(TAG, "MalformedURLException: " + e.getMessage());
				} catch (FileNotFoundException e) {
					LogUtils.e(TAG, "File Not found in server : " + e.getMessage());
				} catch (IOException e) {
					LogUtils.e(TAG, "Io Exception: " + e.getMessage());
				} catch (Exception e) {
					LogUtils.e(TAG, "Exception: " + e.getMessage());
				}

			// Runs only after all four fetches, and only for non-null results, so a failed fetch
			// keeps what the session held before.
			if (jsonObjectResponse != null) {
				UserSessionData.getInstance().getStaticDataObject().setAndroidData(jsonObjectResponse);
			}
			if (mutualJsonObjectResponse != null) {
				UserSessionData.getInstance().getStaticDataObject().setMutualData(mutualJsonObjectResponse);
			}
            if (accessibilityJsonObjectResponse != null) {
                UserSessionData.getInstance().getStaticDataObject().setAccessibilityData(accessibilityJsonObjectResponse);
            }

            if (rightMenuStaticDataObjectResponse != null) {
                UserSessionData.getInstance().getStaticDataObject().setRightMenuData(rightMenuStaticDataObjectResponse);
            }

        }
        return null;
	}

	/**
	 * Runs on the UI thread after doInBackground; result is always null.
	 */
	@Override
	protected void onPostExecute(Void result) {
		LogUtils.d(TAG, "onPostExecute result is : " + result);

		if (staticDataCallback != null) {
			staticDataCallback.onFinish();
		}
	}
	
	/**
	 * Implemented by callers that must act once the static data is stored; onFinish runs on the UI
	 * thread.
	 */
	public interface StaticDataCallback {
		void onFinish();
	}

	/**
	 * Builds "?d=" plus the int from TimeUtils.getCalculatedCache(), e.g. 42 gives "?d=42". If
	 * that call throws, the stack trace is printed and null is returned.
	 */
	private String getCalculatedCachParamForUrl(){
		String retVal = null;
		try {
			int cacheMinute = TimeUtils.getCalculatedCache();
			retVal = "?d="+ String.valueOf(cacheMinute);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Passes every check to the platform default verifier, so it accepts exactly the hostnames the
	 * default accepts.
	 */
	public class NullHostNameVerifier implements HostnameVerifier {

		// Delegates to the platform's default hostname check
		@Override
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	}
}
