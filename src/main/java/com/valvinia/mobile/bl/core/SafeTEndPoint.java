/*
 * Supplies Retrofit with an endpoint whose URL and name both equal the SafeT base URL plus prefix,
 * read from ServerConfig on each call.
 */
package com.valvinia.mobile.bl.core;

import retrofit.Endpoint;

public class SafeTEndPoint implements Endpoint {

    ServerConfig serverConfig = ServerConfig.getInstance();

    @Override
    public String getUrl() {
        return serverConfig.getBaseSafeTUrl() + serverConfig.getBaseSafeTPrefix();
    }

    @Override
    public String getName() {
        return serverConfig.getBaseSafeTUrl() + serverConfig.getBaseSafeTPrefix();
    }
}
