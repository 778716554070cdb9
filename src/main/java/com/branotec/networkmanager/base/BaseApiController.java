/*
 * Base for typed API controllers, where subclasses supply the base URL, app id, headers and
 * request interface class, and createController wires them into NetworkApi.
 */
package com.branotec.networkmanager.base;

import android.util.Pair;

import com.branotec.networkmanager.NetworkApi;
import com.branotec.networkmanager.ServerConfig;
import com.branotec.networkmanager.SessionManager;

import java.util.ArrayList;

public abstract class BaseApiController<T> {

    protected T api;

    /**
     * Sets the app id on the session first, then builds the config and adds the headers before
     * registering; api stays null until this runs.
     */
    public void createController() {
        SessionManager.getInstance().setAppId(getAppId());
        ServerConfig serverConfig = getServerConfig();
        serverConfig.setHeaders(getHeaders());
        api = NetworkApi.create(serverConfig).registerController(this);
    }

    protected abstract String getBaseUrl();

    protected abstract String getAppId();

    public abstract Class<T> getApiRequest();

    protected ServerConfig getServerConfig() {
        return new ServerConfig.Builder(2, getBaseUrl(), "1", false)
                .build();
    }

    protected abstract ArrayList<Pair<String, String>> getHeaders();
}
