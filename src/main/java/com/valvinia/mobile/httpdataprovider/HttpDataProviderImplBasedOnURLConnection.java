/*
 * Fetches HTTP data asynchronously over HttpURLConnection, merging identical concurrent requests
 * and answering repeats from a cache. requestDataAsync builds an id from the method, URL and
 * params, and answers a cache hit at once. Otherwise it records the callback under that id in
 * waitingRequests, and only the first caller for the id starts an AsyncTask. That task opens the
 * connection, registers it in httpConnections so it can be cancelled, and parses the response with
 * the request's reader. onPostExecute then hands the result to every callback waiting on the id
 * and caches successes. Cancelling disconnects the connection and drops the waiting callbacks, so
 * a late result finds no entry and is discarded.
 */
package com.valvinia.mobile.httpdataprovider;

import android.os.AsyncTask;

import com.valvinia.mobile.dataprovider.CachableHttpDataProvider;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.dataprovider.HttpDataRequest;
import com.valvinia.mobile.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;

public class HttpDataProviderImplBasedOnURLConnection extends HttpDataProviderImplAbstract implements CachableHttpDataProvider {


    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Maps a request id to every callback waiting for it, in the order they arrived. An entry
     * exists only while its request is in flight. As a set, the same callback object registered
     * twice for one id is kept once.
     */
    private LinkedHashMap<String, LinkedHashSet<DataRequestCallback>> waitingRequests = new LinkedHashMap<>();

    /**
     * key is request id.
     */
    private LinkedHashMap<String, HttpURLConnection> httpConnections = new LinkedHashMap<>();


    @Override
    public void requestData(HttpDataRequest dataRequest, DataRequestCallback dataRequestCallback) {
        // The synchronous entry point always throws, so callers must use requestDataAsync.
        throw new RuntimeException(" requestData sync not implemented and should not be used");
    }

    @Override
    public void cancelDataRequest(HttpDataRequest dataRequest) {
        cancelDataRequestById(dataRequest.getId());
    }

    /**
     * The connection is looked up under the httpConnections lock and disconnected outside it. The
     * finally block removes both entries even when disconnect throws, before the wrapped exception
     * propagates. With the waiting entry gone, onPostExecute for this id returns early, so
     * cancelled callbacks are never called.
     */
    public void cancelDataRequestById(String id) {
        try {
            HttpURLConnection httpURLConnection;
            synchronized (httpConnections) {
                httpURLConnection = httpConnections.get(id);
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            waitingRequests.remove(id);
            synchronized (httpConnections) {
                httpConnections.remove(id);
            }
        }
    }

    @Override
    public void cancelAllDataRequests() {
        // Iterates over a copy because cancelDataRequestById removes keys from waitingRequests.
        // Removing from the live key set while iterating it would throw
        // ConcurrentModificationException.
        for (String id : new ArrayList<>(waitingRequests.keySet())) {
            cancelDataRequestById(id);
        }
    }

    @Override
    public synchronized void requestDataAsync(final HttpDataRequest httpDataRequest, DataRequestCallback dataRequestCallback) {
        /*
        Each id represents a unique http request.
         */
        {
            // The id is built from the method, the URL and the params, in the map's iteration
            // order. For example, a GET to u with {a=1, b=2} gives "GET u?a=1,b=2,".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(httpDataRequest.getHttpMethod() + " " + httpDataRequest.getHttpServerURL() + "?");
            Set<Map.Entry<String, String>> set = httpDataRequest.getParams().entrySet();
            for (Iterator<Map.Entry<String, String>> iter = set.iterator(); iter.hasNext(); ) {
                Map.Entry entry = iter.next();
                stringBuilder.append(entry.getKey() + "=" + entry.getValue() + ",");
            }
            httpDataRequest.setId(stringBuilder.toString());
        }
        LogUtils.d(TAG + ": URLConnection; Request Id = ", httpDataRequest.getId());

        // A cache hit is answered synchronously on the calling thread, and no network call is
        // made.
        Object fromCache = getCache().get(httpDataRequest.getId());
        if (fromCache == null) {
            LinkedHashSet<DataRequestCallback> allCallbacksForThisRequest = waitingRequests.get(httpDataRequest.getId());
            if (allCallbacksForThisRequest == null) {
                allCallbacksForThisRequest = new LinkedHashSet<>();
                waitingRequests.put(httpDataRequest.getId(), allCallbacksForThisRequest);
            }

            // A non-empty set means a task for this id is already running, so the callback only
            // joins the set and is called when that task finishes.
            if (allCallbacksForThisRequest.size() > 0) {
                LogUtils.d(TAG, httpDataRequest.getId() + " already send, keep callback so when data return we can call it.");
                allCallbacksForThisRequest.add(dataRequestCallback);
            } else {
                // The first callback is stored before the task starts, so onPostExecute finds it
                // however fast the response arrives.
                allCallbacksForThisRequest.add(dataRequestCallback);
                LogUtils.d(TAG, "number of open connections:" + httpConnections.size());

                try {
                    final URL url;
                    switch (httpDataRequest.getHttpMethod()) {
                        case GET: {
                            // For GET, the encoded params go into the query string.
                            url = new URL(httpDataRequest.getHttpServerURL() + "?" + createGetParams(httpDataRequest.getParams(), getEncoding()));
                            final String httpDataRequestId = httpDataRequest.getId();


                            // The task returns either the parsed object or the caught exception,
                            // and onPostExecute tells the two apart with instanceof Throwable.
                            final AsyncTask<URL, String, Object> task = new AsyncTask<URL, String, Object>() {
                                @Override
                                protected Object doInBackground(URL... params) {
                                    Object ret = null;

                                    HttpURLConnection httpURLConnection = null;
                                    try {
                                        LogUtils.d(TAG, "doInBackground GET requst:" + httpDataRequest + " " + params[0]);
                                        httpURLConnection = (HttpURLConnection) params[0].openConnection();
                                        // The connection is registered under the lock so that
                                        // cancelDataRequestById, running on another thread, can
                                        // find and disconnect it.
                                        synchronized (httpConnections) {
                                            httpConnections.put(httpDataRequestId, httpURLConnection);
                                        }
                                        LogUtils.d(TAG, "doInBackground after open:" + httpDataRequest);
                                        InputStream inputStream = httpURLConnection.getInputStream();
                                        LogUtils.d(TAG, "doInBackground read:" + httpDataRequest);
                                        ret = httpDataRequest.getInputStreamToObject().read(inputStream);

                                    } catch (ClientProtocolException e) {
                                        e.printStackTrace();
                                        ret = e;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ret = e;
                                    } finally {
                                        // The finally block disconnects and unregisters on success
                                        // and on failure alike, so httpConnections holds only
                                        // connections still in use.
                                        if (httpURLConnection != null) {
                                            try {
                                                httpURLConnection.disconnect();
                                            } catch (Throwable th) {
                                                LogUtils.e(TAG, "cant disconnect!!! e:" + th);
                                            }
                                            synchronized (httpConnections) {
                                                httpConnections.remove(httpDataRequestId);
                                            }
                                        }
                                    }

                                    return ret;
                                }

                                @Override
                                protected void onPostExecute(Object result) {
                                    // Runs on the main thread and passes the captured request to
                                    // the outer method, which looks up the callbacks by the
                                    // request's id.
                                    HttpDataProviderImplBasedOnURLConnection.this.onPostExecute(httpDataRequest, result);
                                }
                            };
                            LogUtils.d(TAG, "sending GET requst:" + httpDataRequest);
                            task.execute(url);
                        }
                        break;
                        case POST: {

                            // For POST, the URL carries no query. The same encoded params are sent
                            // as a form body instead.
                            url = new URL(httpDataRequest.getHttpServerURL());
                            final String urlParameters = createGetParams(httpDataRequest.getParams(), getEncoding());
                            final String httpDataRequestId = httpDataRequest.getId();

                            final AsyncTask<URL, String, Object> task = new AsyncTask<URL, String, Object>() {
                                @Override
                                protected Object doInBackground(URL... params) {
                                    Object ret = null;

                                    HttpURLConnection httpURLConnection = null;
                                    try {
                                        httpURLConnection = (HttpURLConnection) params[0].openConnection();
                                        synchronized (httpConnections) {
                                            httpConnections.put(httpDataRequestId, httpURLConnection);
                                        }
                                        // The body length is declared up front, so the body is
                                        // streamed without being buffered first.
                                        httpURLConnection.setFixedLengthStreamingMode(urlParameters.getBytes().length);
                                        // These settings must be made before getOutputStream,
                                        // which starts sending the request.
                                        httpURLConnection.setDoInput(true);
                                        httpURLConnection.setDoOutput(true);
                                        httpURLConnection.setRequestMethod("POST");

                                        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                                        httpURLConnection.setRequestProperty("charset", getEncoding());
                                        httpURLConnection.setRequestProperty("Content-Length", "" + urlParameters.length());


                                        // The body is written and closed before getInputStream,
                                        // which then reads the response.
                                        OutputStream out = new BufferedOutputStream(httpURLConnection.getOutputStream());
                                        out.write(urlParameters.getBytes());
                                        out.flush();
                                        out.close();


                                        InputStream inputStream = httpURLConnection.getInputStream();

                                        Object objectFromInputStream = httpDataRequest.getInputStreamToObject().read(inputStream);
                                        // Returning here still runs the finally block, so the
                                        // connection is disconnected and unregistered before the
                                        // result reaches onPostExecute.
                                        return objectFromInputStream;


                                    } catch (ClientProtocolException e) {
                                        e.printStackTrace();
                                        ret = e;
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ret = e;
                                    } finally {
                                        if (httpURLConnection != null) {
                                            try {
                                                httpURLConnection.disconnect();
                                            } catch (Throwable th) {
                                                LogUtils.e(TAG, "cant disconnect!!! e:", th);
                                            }
                                            synchronized (httpConnections) {
                                                httpConnections.remove(httpDataRequestId);
                                            }
                                        }
                                    }

                                    return ret;
                                }


                                @Override
                                protected void onPostExecute(Object result) {
                                    HttpDataProviderImplBasedOnURLConnection.this.onPostExecute(httpDataRequest, result);
                                }
                            };
                            LogUtils.d(TAG, "sending POST requst:" + httpDataRequest);
                            task.execute(url);
                        }
                        break;
                        default: {
                            // Thrown here and caught just below, so the caller receives it through
                            // onException.
                            throw new RuntimeException("unsupported http method:" + httpDataRequest.getHttpMethod());
                        }
                    }

                } catch (Exception e) {
                    // Setup failures, such as a malformed URL or an unsupported method, remove the
                    // entry and notify only this callback, synchronously. This branch runs only
                    // for the first callback of an id, so no other callbacks are waiting.
                    waitingRequests.remove(httpDataRequest.getId());
                    dataRequestCallback.onException(e);
                }

            }

        } else {
            // A cached value still goes through this callback's own isError check.
            if (dataRequestCallback.isError(fromCache)) {
                dataRequestCallback.onError(fromCache);
            } else {
                dataRequestCallback.onSuccess(fromCache);
            }
        }
    }

    /**
     * A missing entry means the request was cancelled, so the result is dropped. The entry is
     * removed before dispatch, so a callback that issues the same request again cannot add to the
     * set while it is being iterated.
     */
    private void onPostExecute(HttpDataRequest httpDataRequest, Object result) {
        LinkedHashSet<DataRequestCallback> allCallbacksForThisRequest = waitingRequests.get(httpDataRequest.getId());
        if (allCallbacksForThisRequest == null) {
            return;
        }
        LogUtils.d(TAG, "for id:" + httpDataRequest.getId() + " we have " + allCallbacksForThisRequest.size() + " callbacks");
        waitingRequests.remove(httpDataRequest.getId());


        if (result instanceof Throwable) {
            Throwable throwable = (Throwable) result;
            // An exception from one callback is logged, so the remaining callbacks are still
            // called.
            for (DataRequestCallback dataRequestCallback1 : allCallbacksForThisRequest) {
                try {
                    dataRequestCallback1.onException(throwable);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    LogUtils.e(TAG, "exception in callback:" + e1);
                }

            }
        } else {
            for (DataRequestCallback dataRequestCallback1 : allCallbacksForThisRequest) {
                try {
                    if (dataRequestCallback1.isError(result)) {
                        dataRequestCallback1.onError(result);
                    } else {
                        // The result is cached once for each callback whose isError returns false.
                        // A result that every callback judges an error is never cached.
                        getCache().put(httpDataRequest.getId(), result);
                        LogUtils.d(TAG, "call callback:" + result);
                        dataRequestCallback1.onSuccess(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "exception in callback:", e);
                }

            }

            LogUtils.d(TAG, "request:" + httpDataRequest + " completed. number of open connections:" + httpConnections.size());
        }


    }
}
