/*
 * Declares portfolio requests whose refresh flag and paging and sort values are boxed, so null
 * compiles where a value is expected.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface CapitalMarketInvocation {
    void capitalMarketsMain(DataRequestCallback dataRequestCallback, Boolean refresh, Integer pageNumber, Integer pageSize, Integer sortType);

    void portfolioSecurities(DataRequestCallback dataRequestCallback, Boolean refresh, String portfolioId);
}
