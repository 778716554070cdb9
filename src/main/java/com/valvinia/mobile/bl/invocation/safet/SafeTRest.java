/*
 * Retrofit interface that maps each operation to an HTTP request whose identifying values travel
 * as headers, with servletRequestID carrying the operation name. onConnect and onDisconnect both
 * send GET to the same Login.aspx path and differ only by that header. onDataPublish POSTs the
 * multipart body to Upload.aspx, with the file name as a header and three numeric values as query
 * parameters.
 */
package com.valvinia.mobile.bl.invocation.safet;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;

public interface SafeTRest {

    @GET("/Login.aspx")
    void onConnect(@Header("servletRequestID") String servletRequestID,
            @Header("ExtensionID") String extensionID,
            @Header("ApplicationGUID") String applicationGUID,
            Callback<String> callback);

    @POST("/Upload.aspx")
    void onDataPublish(@Header("servletRequestID") String servletRequestID,
            @Header("ExtensionID") String extensionID,
            @Header("ApplicationGUID") String applicationGUID,
            @Header("FileName") String filename,
            @Query("myfilelength") String access,
            @Query("mycreationdate") String modificationTime,
            @Query("mymodificationdate") String creationTime,
            @Body MultipartTypedOutput signatureFile,
            Callback<String> callback);

    @GET("/Login.aspx")
    void onDisconnect(@Header("servletRequestID") String servletRequestID,
            @Header("ExtensionID") String extensionID,
            @Header("ApplicationGUID") String applicationGUID,
            Callback<String> callback);
}
