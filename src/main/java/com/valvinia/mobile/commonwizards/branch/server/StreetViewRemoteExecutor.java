package com.valvinia.mobile.commonwizards.branch.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Requests a single Street View still image and decodes the response body into a Bitmap.
 */
public class StreetViewRemoteExecutor {
   
    private HttpClient mHttpClient;

    /**
     * params list of parameters for the request
     */
    private List<NameValuePair> params;

    /**
     * headers list of headers for the request
     */
    private List<NameValuePair> headers;
    
    /**
     * response the response of the request
     */
    Bitmap response = null;

    /**
     * Client Constructor takes the HTTP client used to reach the Street View image service
     *
     */
    public StreetViewRemoteExecutor(HttpClient httpClient) {
        mHttpClient = httpClient;
        this.params = new ArrayList<NameValuePair>();
        // These defaults are sent on every request. Nothing here sets which place is shown, so
        // callers must add that with addParam before execute. Adding a name that already exists
        // sends a duplicate pair.
        addParam("sensor","false");
        addParam("fov","120");
        addParam("size","500x500");
        
        
        this.headers = new ArrayList<NameValuePair>();

    }

    /**
     * addParam Adds a param the request parameter list
     *
     * @param name param name
     * @param value param value
     */
    public void addParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    /**
     * addHeader Adds a head to the requests
     *
     * @param name header name
     * @param value header value
     */
    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    /**
     * execute execute the request with the given HTTP method (GET or POST)
     * @return the decoded image, or null if the request failed
     */
    public Bitmap execute(RequestMethod method) {
            // A null method throws NullPointerException from the enum switch.
            switch (method) {
                case GET: {
                    //add parameters 
                    String combinedParams = buildURL() + createGetParams();

                    HttpUriRequest request = new HttpGet(combinedParams);
                    //add headers
                    addHeaderParams(request);

                    executeRequest(request);

                    break;
                }
                case POST: {
                    HttpUriRequest request = new HttpPost(buildURL());
                    //add headers
                    addHeaderParams(request);

                    //add parameters 
                    addPostParams(request);

                    executeRequest(request);

                    break;
                }
                default:
                    break;
            }
        // If the request throws IOException, null is returned rather than the bitmap from an
        // earlier call.
        return response;

    }

    private void executeRequest(HttpUriRequest request) {
        response = null;
        try {
            //Execute the call and obtain the response
            HttpResponse resp = mHttpClient.execute(request);

            if(resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            }    
            HttpEntity entity = resp.getEntity();
            // Buffering reads the whole body into memory first, so the decoder works on a
            // complete, repeatable stream rather than the live connection.
            BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
            InputStream is = bufHttpEntity.getContent();
            // decodeStream returns null when the bytes are not a decodable image. So response can
            // become null even though no exception was thrown.
            Bitmap bm = BitmapFactory.decodeStream(is);
            response = bm;

        } catch (IOException e) {            
        }
    }

    private String buildURL() {
        StringBuilder url = new StringBuilder("https://maps.googleapis.com/maps/api/streetview");

        return url.toString();
    }

    /**
     * addHeaderParams add the headers to the request
     * @param request request
     */
    private void addHeaderParams(HttpUriRequest request) {
        // Unlike the JSON executors, no Content-Type is forced here. Headers go out exactly as
        // added, including duplicates.
        for(NameValuePair h : headers) {
            request.addHeader(h.getName(), h.getValue());
        }
    }

    /**
     * addPostParams add the parameters to the request for the POST method
     * @param request request
     */
    private void addPostParams(HttpUriRequest request) {
        try {
            ((HttpPost) request).setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * createGetParams create the parameters for the GET method
     * @return parameters list as a string
     */
    private String createGetParams() {
        StringBuffer combinedParams = new StringBuffer();
        try {
            combinedParams.append("?");
            for (NameValuePair p : params) {

                // With the defaults this yields "?sensor=false&fov=120&size=500x500". URLEncoder
                // leaves letters and digits unchanged.
                combinedParams.append((combinedParams.length() > 1 ? "&" : ""))
                        .append(p.getName()).append("=")
                        .append(URLEncoder.encode(p.getValue(), HTTP.UTF_8));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return combinedParams.toString();
    }

}
