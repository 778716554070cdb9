/*
 * Maps the video chat calls to GET requests on a single servlet path, with every argument carried
 * in the query string. In Retrofit 1, a @Query argument whose value is null is left out of the
 * URL. A caller that passes null therefore drops that parameter instead of sending an empty value.
 */
package com.valvinia.mobile.bl.invocation.videoChatRestApi;

import com.valvinia.mobile.bl.entities.videoChat.VideoChat;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface VideoChatRestApi {



    /**
     * Eleven query parameters; their order here must match the positional arguments in
     * VideoChatInvocationImpl.startVideoChat.
     */
    @GET("/accountOG2Cellular/OpenAccountCellularServlet")
    void startVideoChat(@Query("operationType") String operationType,@Query("misparBank")  String misparBank, @Query("misparSnif") String misparSnif
            , @Query("misparCheshbon") String misparCheshbon, @Query("sifrurLakoach") String sifrurLakoach, @Query("customerName") String customerName
            , @Query("kidometTelephoneLakoach") String kidometTelephoneLakoach, @Query("mezaheLakoach") String mezaheLakoach
            , @Query("tzLakoach") String tzLakoach,  @Query("misparTelephoneLakoach")  String misparTelephoneLakoach
            , @Query("sugMismachMezahe") String sugMismachMezahe,  Callback<VideoChat> userAction);


    @GET("/accountOG2Cellular/OpenAccountCellularServlet")
    void videoChatAvailability(@Query("operationType") String operationType,@Query("customerName") String customerName, @Query("MCSID")  String mcsid
            , @Query("sifrurLakoach") String sifrurLakoach, Callback<VideoChat> userActionResponseCallback);

    @GET("/accountOG2Cellular/OpenAccountCellularServlet")
    void closeVideoChat(@Query("operationType") String operationType,@Query("kodBankai") String kodBankai, @Query("mcsid")  String mcsid
            , @Query("sugSherut") String sugSherut
            , @Query("sifrurLakoach") String sifrurLakoach, Callback<VideoChat> userActionResponseCallback);

}
