/*
 * Receives a request outcome as success, error or exception; isError classifies responses.
 */
package com.valvinia.mobile.dataprovider;

public interface DataRequestCallback {
    void onSuccess(Object response);
    void onError(Object response);
    boolean isError(Object response);
    void onException(Throwable ex);
}
