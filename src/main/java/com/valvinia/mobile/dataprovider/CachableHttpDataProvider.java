package com.valvinia.mobile.dataprovider;

import com.valvinia.mobile.cache.CacheWithMetaData;

/***
 *<p><b>Title:</b> </br>
 * DataProvider for Http messaging which support caching</p>
 *
 *<p><b>Description:</b></br>
 * DataProvider for Http messaging which support caching
 * this interface is super interface for adapters for http connections with cache</p>
 *
 */


public interface CachableHttpDataProvider extends CachableDataProvider<HttpDataRequest, CacheWithMetaData> {
}
