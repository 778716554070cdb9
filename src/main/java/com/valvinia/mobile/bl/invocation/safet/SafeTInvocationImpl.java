/*
 * Implements the connect, publish and disconnect calls by forwarding them to a Retrofit proxy of
 * SafeTRest, adding a fixed servletRequestID value that names each operation. onConnect builds a
 * fresh adapter and proxy and stores it in a field that the other two methods read, so onConnect
 * must run before onDataPublish or onDisconnect on the same instance. Replies reach the caller's
 * Callback as Strings through BnhpResponseStringConverter.
 */
package com.valvinia.mobile.bl.invocation.safet;

import com.valvinia.mobile.bl.core.BnhpResponseStringConverter;
import com.valvinia.mobile.bl.core.SafeTEndPoint;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;
import com.squareup.okhttp.OkHttpClient;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.mime.MultipartTypedOutput;

public class SafeTInvocationImpl extends BnhpRestServiceInvocationImpl implements SafeTInvocation {

    /**
     * Proxy shared by all three methods; it stays null until onConnect assigns it, so
     * onDataPublish or onDisconnect called first throws NullPointerException.
     */
    private SafeTRest mInstance;

    @Override
    public void onConnect(String extensionID, String applicationGUID, Callback<String> callback) {
        // A dedicated adapter is created per session; later calls reuse it
        mInstance = createSafeTRestAdapter().create(SafeTRest.class);
        mInstance.onConnect("OnConnect", extensionID, applicationGUID, callback);
    }

    @Override
    public void onDataPublish(String extensionID, String applicationGUID, String filename, long access, long modificationTime, long creationTime, MultipartTypedOutput signatureFile, Callback<String> callback) {
        // The three long values are sent as decimal strings, for example 1024 becomes "1024",
        // because SafeTRest declares those query parameters as String.
        mInstance.onDataPublish("OnDataPublish", extensionID, applicationGUID, filename, String.valueOf(access), String.valueOf(modificationTime), String.valueOf(creationTime), signatureFile, callback);
    }

    @Override
    public void onDisconnect(String extensionID, String applicationGUID, Callback<String> callback) {
        mInstance.onDisconnect("OnDisconnect", extensionID, applicationGUID, callback);
    }

    /**
     * Each adapter gets its own OkHttpClient with five-minute connect and read timeouts and its
     * own CookieManager that accepts all cookies, so cookies set in the reply to onConnect are
     * sent again by the later calls made through the same proxy.
     */
    private RestAdapter createSafeTRestAdapter() {
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(5, TimeUnit.MINUTES);
        mOkHttpClient.setReadTimeout(5, TimeUnit.MINUTES);
        CookieManager manager = new CookieManager();
        manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        mOkHttpClient.setCookieHandler(manager);
        OkClient mOkClient = new OkClient(mOkHttpClient);

        RestAdapter mRestAdapter = new RestAdapter.Builder()
                .setEndpoint(new SafeTEndPoint())
                .setClient(mOkClient)
                .setConverter(new BnhpResponseStringConverter())
                .build();

        return mRestAdapter;
    }
}
