package com.valvinia.mobile.dataprovider;

/**
 * Generic over the request type so each provider accepts only its own kind of request, e.g.
 * HttpDataRequest for CachableHttpDataProvider.
 */
public interface DataProvider<T extends DataRequest>{


    /**
     *
     * Cancel All Data Requests - only for Asynchronous data
     * Synchronous request will not be affected
     *
     */
    void cancelAllDataRequests();

    /**
     * Cancel Data Request - only for Asynchronous data
     * Synchronous request will not be affected
     *
     * @param dataRequest
     */
    void cancelDataRequest(T dataRequest);

    /**
     * Make a data request of T DataRequest flow.
     * The data will be obtained in future by passed DataRequestCallback
     *
     * @param dataRequest
     * @param dataRequestCallback
     */
    void requestDataAsync(T dataRequest, final DataRequestCallback dataRequestCallback);

    /**
     * Make a data request of T DataRequest.
     * The data will be return in the DataRequestCallback call
     * <p/>
     * No matter if the given DataRequest is synch or async,
     * data will be return and provided in the thread which call this method
     * if DataRequestCallback will be set to null but the DataRequest itself is async
     * exception will occur
     *
     * @param dataRequest
     * @param dataRequestCallback
     */
    void requestData(T dataRequest, final DataRequestCallback dataRequestCallback);

}
