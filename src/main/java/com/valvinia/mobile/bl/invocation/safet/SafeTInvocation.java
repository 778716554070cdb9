/*
 * Declares the three asynchronous steps of a connect, publish and disconnect sequence. Each step
 * takes an extension ID and an application GUID and reports the server's reply as a String through
 * a Retrofit Callback.
 */
package com.valvinia.mobile.bl.invocation.safet;

import retrofit.Callback;
import retrofit.mime.MultipartTypedOutput;

public interface SafeTInvocation {
    void onConnect(String extensionID, String applicationGUID, Callback<String> callback);

    void onDataPublish(String extensionID, String applicationGUID, String filename, long access, long modificationTime, long creationTime, MultipartTypedOutput signatureFile, Callback<String> callback);

    void onDisconnect(String extensionID, String applicationGUID, Callback<String> callback);
}
