package com.valvinia.mobile.commonwizards.branch.server;

import android.app.Activity;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Returns JSON read from the activity's assets instead of a network call. It keeps the same param
 * and header methods as the network executors.
 */
public class RemoteExecutor {
   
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
    JsonNode response = null;
    
    /**
     * The Activity is needed for getAssets(). Holding it ties this object to the activity's
     * lifetime.
     */
    private Activity context;

    /**
     * Client Constructor takes the activity whose assets hold the response data
     *
     */
    public RemoteExecutor(Activity context) {
        this.context = context;
        this.params = new ArrayList<NameValuePair>();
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
     * execute reads the response from the bundled BranchListSummary.json asset;
     * the method argument is ignored
     */
    public JsonNode execute(RequestMethod method) {
        // Each call reopens and reparses the asset, so every call returns a new tree. On
        // IOException, for example a missing asset, response keeps its earlier value, or null the
        // first time.
        executeRequestStub();
        return response;

    }

    private void executeRequestStub() {
        try {

// The name is a path relative to the root of the assets folder.
InputStream input = context.getAssets().open("BranchListSummary.json");
ObjectMapper mapper = new ObjectMapper();
response = mapper.readTree(input);

        } catch (IOException e) { 
        }
    }
    
    /**
     * addHeaderParams add the headers to the request
     * @param request request
     */
    private void addHeaderParams(HttpUriRequest request) {
        for(NameValuePair h : headers) {
            request.addHeader(h.getName(), h.getValue());
        }
        
        // This runs after the loop, so a Content-Type passed to addHeader is always overwritten.
        request.setHeader("Content-Type", "application/json");
    }

    /**
     * addPostParams add the parameters to the request for the POST method
     * @param request request
     */
    private void addPostParams(HttpUriRequest request) {
        // The cast requires an HttpPost. Any other request type throws ClassCastException.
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

                // No params are added in the constructor, so with none added this returns just
                // "?". One pair ("a","b c") gives "?a=b+c".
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
