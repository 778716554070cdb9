package com.valvinia.mobile.commonwizards.branch.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Sends requests to the directions JSON endpoint with the collected query parameters and headers,
 * and keeps the parsed JSON tree in response.
 */
public class GoogleRemoteExecutor {
   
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
     * Client Constructor takes the HTTP client used to reach the Google directions service
     *
     */
    public GoogleRemoteExecutor(HttpClient httpClient) {
        mHttpClient = httpClient;
        this.params = new ArrayList<NameValuePair>();
        // default parameters
        addParam("sensor","true");
        // These defaults go out with every request. addParam only appends, so adding "mode" again
        // sends both pairs rather than replacing this one.
        addParam("mode","walking");
        addParam("language","iw");

        
        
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
     * @return the parsed response, or the previous one if the request failed
     */
    public JsonNode execute(RequestMethod method) {
            // A null method throws NullPointerException here, because switch unboxes the enum.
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
        return response;

    }

    private void executeRequest(HttpUriRequest request) {
        try {
            //Execute the call and obtain the response
            HttpResponse resp = mHttpClient.execute(request);

            if(resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return;
            }    
            InputStream input = resp.getEntity().getContent();
            ObjectMapper mapper = new ObjectMapper();
            // response is assigned only after parsing succeeds. An IOException from the client or
            // the parser leaves the earlier tree in place, or null before the first success.
            response = mapper.readTree(input);


        } catch (IOException e) {            
        }
    }

    private String buildURL() {
        // The URL has no query string. GET appends createGetParams, and POST sends the same params
        // as a form body instead.
        StringBuilder url = new StringBuilder("https://maps.googleapis.com/maps/api/directions/json");

        return url.toString();
    }

    /**
     * addHeaderParams add the headers to the request
     * @param request request
     */
    private void addHeaderParams(HttpUriRequest request) {
        for(NameValuePair h : headers) {
            request.addHeader(h.getName(), h.getValue());
        }
        
        // For GET this runs after the loop, and setHeader replaces any Content-Type passed to addHeader,
        // so callers cannot change it. POST uses the content type of its form entity.
        if (!(request instanceof HttpPost)) {
            request.setHeader("Content-Type", "application/json");
        }
    }

    /**
     * addPostParams add the parameters to the request for the POST method
     * @param request request
     */
    private void addPostParams(HttpUriRequest request) {
        // The cast holds because only the POST branch of execute calls this.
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

                // The buffer starts as "?" (length 1), so only the first pair gets no "&". The
                // defaults give "?sensor=true&mode=walking&language=iw". Values are encoded but
                // names are not.
                combinedParams.append((combinedParams.length() > 1 ? "&" : ""))
                        .append(p.getName()).append("=")
                        .append(URLEncoder.encode(p.getValue(), HTTP.UTF_8));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch is not expected
            // to run.
            e.printStackTrace();
        }
        return combinedParams.toString();
    }

}
