package com.valvinia.mobile.dataprovider;

import com.valvinia.mobile.cache.GenericCache;

/**
 * C is the cache this provider reads and writes, e.g. CacheWithMetaData for HTTP providers,
 * reachable through getCache and setCache.
 */
public interface CachableDataProvider<T extends DataRequest,C extends GenericCache<?,?>> extends DataProvider<T> {
    C getCache();
    void setCache(C cache);

    /**
     * If cashe is supported - clear the data request synch call cache
     * meannig data previosly received for this request using this api will be removed from cache
     * <p/>
     * If caсhe is not supported this call is ignored
     *
     * @param dataRequest
     */
    public void clearDataRequestCache(DataRequest dataRequest);
}
