package com.branotec.networkmanager;

import android.util.Pair;

import java.util.ArrayList;

/**
 * Server settings read by NetworkApi each time it builds a client.
 */
public class ServerConfig {
    /**
     * Header types that the network managers pass to the Builder; NetworkApi picks the
     * interceptors by them: 1 BaseInterceptor only, 2 adds the selected account, 3 adds the
     * account and the data/integrity headers.
     */
    public static final int CONFIG_ADD_NOTHING = 1;
    public static final int CONFIG_ADD_TOKEN_ACCOUNT = 2;
    public static final int CONFIG_ADD_TOKEN_ACCOUNT_INTEGRITY = 3;

    private String mBaseUrl;
    private String mServerNumber;
    private int mHeadersType;
    private boolean mIsNewApi = false;
    private ArrayList<Pair<String, String>> mHeaders;
    private String mDevHeaderName;

    /**
     * Headers are not taken from the builder; they can only be supplied through setHeaders().
     */
    public ServerConfig(Builder builder) {
        mBaseUrl = builder.mBaseUrl;
        mServerNumber = builder.mServerNumber;
        mHeadersType = builder.mHeadersType;
        mIsNewApi = builder.mIsNewApi;
        mDevHeaderName = builder.mDevHeaderName;

    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public String getDevHeaderName() {
        return mDevHeaderName;
    }

    public int getHeadersType() {
        return mHeadersType;
    }

    public boolean isIsNewApi() {
        return mIsNewApi;
    }

    /**
     * Copies the given pairs into an internal list. Passing null leaves an empty list instead of
     * null.
     */
    public void setHeaders(ArrayList<Pair<String, String>> customHeaders) {
        if (mHeaders == null) {
            mHeaders = new ArrayList<>(0);
        }

        mHeaders.clear();

        if (customHeaders != null) {
            mHeaders.addAll(customHeaders);
        }
    }

    public ArrayList<Pair<String, String>> getHeaders() {
        return mHeaders;
    }

    public static class Builder {
        private int mHeadersType;
        private String mServerNumber;
        private String mBaseUrl;
        private boolean mIsNewApi;
        private String mDevHeaderName;

        /**
         * @param headersType  - headers type to set
         * @param baseUrl      - baseUrl value
         * @param serverNumber - server number
         * @param isNewApi     - is new api
         */
        public Builder(int headersType, String baseUrl, String serverNumber, boolean isNewApi) {
            mServerNumber = serverNumber;
            mHeadersType = headersType;
            mBaseUrl = baseUrl;
            mIsNewApi = isNewApi;
        }

        /**
         * @param headersType  - headers type to set
         * @param baseUrl      - baseUrl value
         * @param serverNumber - server number
         */
        public Builder(int headersType, String baseUrl, String serverNumber) {
            mServerNumber = serverNumber;
            mHeadersType = headersType;
            mBaseUrl = baseUrl;
            mIsNewApi = false;
        }

        /**
         * Returns null when isValidateData() fails, so callers should check the result before
         * passing it to NetworkApi.create().
         */
        public ServerConfig build() {
            if (isValidateData())
                return new ServerConfig(this);
            return null;
        }

        private boolean isValidateData() {
            return true;
        }
    }


}
