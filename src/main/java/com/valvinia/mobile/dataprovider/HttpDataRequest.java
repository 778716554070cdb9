/*
 * Describes an HTTP request: the method, server URL, headers, a body or multiparts, single- and
 * multi-valued parameters, flags for caching, JSON body, URL params and param decoding, and a
 * converter that turns the response stream into an object.
 */
package com.valvinia.mobile.dataprovider;

import com.valvinia.mobile.mappers.InputStreamToObject;

import java.util.List;
import java.util.Map;

public interface HttpDataRequest extends DataRequest {
    enum HttpMethod{GET, POST, PUT, DELETE, MULTIPART}

    HttpMethod getHttpMethod();
    String getHttpServerURL();
    InputStreamToObject getInputStreamToObject();
    boolean isCachable();
    boolean isJsonBody();
    boolean isUrlParams();
    Map<String, byte[]> getMultiparts();
    Object getBody();
    Map<String, String> getParams();
    boolean needDecodeParams();
    Map<String, List<String>> getParamsList();
    Map<String,String> getHeaders();
}
