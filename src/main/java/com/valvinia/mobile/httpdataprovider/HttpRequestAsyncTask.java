/*
 * Runs one Apache HttpClient request in the background and parses the response body with the
 * supplied InputStreamToObject. It returns a list: the parsed object, then the response headers.
 * An SSL failure is returned as the list's only element, while protocol errors, other IO errors
 * and OutOfMemoryError leave the list empty. Before executing, getCertificateInfo adds a request
 * interceptor to the client just once per process, and it records the server certificate's peer
 * host, issuer O and subject CN in static fields read through the static getters.
 */
package com.valvinia.mobile.httpdataprovider;

import android.os.AsyncTask;

import com.valvinia.mobile.dataprovider.HttpDataRequest;
import com.valvinia.mobile.mappers.InputStreamToObject;
import com.valvinia.mobile.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.cert.X509Certificate;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ManagedClientConnection;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

/**
 * Http request asynchronous task.<br></br>
 * The Http request calls asynchronously and can execute several requests at the same time.   
 *
 */
public class HttpRequestAsyncTask extends AsyncTask<HttpUriRequest, String, Object> {

    private static String TAG = "HttpRequestAsyncTask";
    /**
     * Shared by all instances. It counts the tasks currently in doInBackground and appears only in
     * the timing log lines.
     */
    private static int RunningThreads = 0;
    private static String hostURL = null;
    private static String hostName = null;
    private static String hostUrlDebugMode = null;
    /**
     * Static, so only the first client passed to getCertificateInfo gets the interceptor. Clients
     * used by later instances get none.
     */
    private static boolean loadHostUrl = false;

    /**
     * Always true, so every timing and System.out block runs.
     */
    private final boolean DEBUG_SYSOUT = true;

    private InputStreamToObject readerToObject;
    private HttpClient httpClient;

    public HttpRequestAsyncTask(HttpClient httpClient, InputStreamToObject readerToObject) {
        this.httpClient = httpClient;
        this.readerToObject = readerToObject;
    }

    @Override
    protected ArrayList<Object> doInBackground(HttpUriRequest... params) {
        long execStart = 0, execEnd = 0, runnEnd, parseStart = 0;

        HttpUriRequest httpUriRequest = params[0];

        ArrayList<Object> returnedDataObj = new ArrayList<Object>();
        RunningThreads++;

        if (DEBUG_SYSOUT) {
            String strHeaders = "";
            HttpParams h = httpUriRequest.getParams();
            strHeaders += String.format("(%s) ; ", h.toString());

        }

        long start = System.currentTimeMillis();
        if (DEBUG_SYSOUT) {
            System.out.println(String.format("Webcalls : Thread %s started, calling to url - %s; (%d)", String.valueOf(Thread.currentThread().getId()),
                    String.valueOf(httpUriRequest.getURI().getPath()), RunningThreads));
        }

        try {
            // Adding the interceptor before execute lets it see this very request.
            getCertificateInfo();

            Object retObj = null;
            HttpResponse httpResponseRet;
            if (httpUriRequest.getMethod().equals(HttpDataRequest.HttpMethod.POST.toString())) {
                if (DEBUG_SYSOUT) execStart = System.currentTimeMillis();
                httpResponseRet = httpClient.execute(httpUriRequest);
                if (DEBUG_SYSOUT) execEnd = System.currentTimeMillis();
            } else {
                if (DEBUG_SYSOUT) execStart = System.currentTimeMillis();
                httpResponseRet = httpClient.execute(httpUriRequest);
                if (DEBUG_SYSOUT) execEnd = System.currentTimeMillis();
            }

            if (DEBUG_SYSOUT) {
                parseStart = System.currentTimeMillis();
            }
            
            // The whole entity stream is handed to the reader, which builds the returned object
            // from it.
            InputStream httpEntityRet =  httpResponseRet.getEntity().getContent();			
			retObj = readerToObject.read(httpEntityRet);

            // Index 0 holds the parsed object and index 1 the header array, as long as both steps
            // succeed.
            returnedDataObj.add(retObj);
            
            Header[] m = httpResponseRet.getAllHeaders();
            returnedDataObj.add(m);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (SSLPeerUnverifiedException sslE) {
            if(sslE == null) sslE = new SSLPeerUnverifiedException("SSLPeerUnverifiedException");
            sslE.printStackTrace();
            returnedDataObj.add(sslE);
            return returnedDataObj;

        } catch (SSLException sslE) {
            if(sslE == null) sslE = new SSLException("SSLException");
            sslE.printStackTrace();
            returnedDataObj.add(sslE);
            return returnedDataObj;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early SSL returns, so the counter is always
            // decremented.
            RunningThreads--;
            long end = System.currentTimeMillis();
            if (DEBUG_SYSOUT) {
                runnEnd = System.currentTimeMillis();

                System.out.println(String.format("Webcalls : Thread %s done running, Total running time - %s (%s); Request - %s; Parsing - %s (%d)",
                        String.valueOf(Thread.currentThread().getId()),
                        String.valueOf(end - start), String.valueOf((execEnd - execStart) + (runnEnd - parseStart)), String.valueOf((execEnd - execStart)),
                        String.valueOf((runnEnd - parseStart)), RunningThreads));
            }
        }

        return returnedDataObj;
    }

    @Override
    protected void onPostExecute(Object result) {
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }
   
    
    
    /**
     * The client must be an AbstractHttpClient for the cast to succeed. The flag is set before the
     * interceptor is added, so no later call adds it again.
     */
    public void getCertificateInfo(){
        if (httpClient != null && loadHostUrl == false) {
            loadHostUrl = true;
            ((AbstractHttpClient)httpClient).addRequestInterceptor(new HttpRequestInterceptor() {

                public void process(HttpRequest httpRequest, HttpContext httpContext) throws HttpException, IOException {

                    try {
                        // Any failure while reading the connection's SSL details is caught and
                        // logged, so the request itself goes ahead without certificate info.
                        ManagedClientConnection routedConnection = (ManagedClientConnection) httpContext.getAttribute(ExecutionContext.HTTP_CONNECTION);
                        SSLSession sslSession = routedConnection.getSSLSession();

                        X509Certificate[] certChain = sslSession.getPeerCertificateChain();

                        // Recorded before the chain check, so the peer host is set even when there
                        // is no certificate chain.
                        hostUrlDebugMode = sslSession.getPeerHost();

                        if (certChain == null || certChain.length <= 0) {
                            return;
                        }

                        X509Certificate certificate = certChain[0];


                        // The issuer DN is split at commas, and the text after "=" in each part
                        // containing "O=" becomes hostName; the last match wins. For example,
                        // "CN=Root, O=Example CA, C=US" gives "Example CA".
                        String[] subjectDNName = (certificate.getIssuerDN().getName()).split(",");

                        for (String data : subjectDNName) {
                            if (data.contains("O=")) {
                                String[] nameProperty1 = data.split("=");
                                hostName = nameProperty1[1];
                            }
                        }

                        subjectDNName = (certificate.getSubjectDN().getName()).split(",");
                        for (String data : subjectDNName) {
                            if (data.contains("CN=")) {
                                String[] nameProperty2 = data.split("=");
                                hostURL = nameProperty2[1];
                            }
                        }

                    } catch (Exception ex) {
                        LogUtils.e(TAG, ex.toString());
                    }
                }

            });
        }
    }
    
    /**
     * These static getters return whatever the interceptor recorded most recently, and null before
     * any request has been intercepted.
     */
    public static String getHostURL() {
		return hostURL;
	}
    
    public static String getHostName() {
		return hostName;
	}	
    
    public static String getHostUrlDebugMode(){
    	return hostUrlDebugMode;
    }
}
