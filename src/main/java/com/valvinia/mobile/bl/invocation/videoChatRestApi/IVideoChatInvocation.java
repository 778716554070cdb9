/*
 * Declares the three video chat operations: start, availability check and close. Each one returns
 * nothing and delivers a VideoChat result through the Retrofit callback. The parameter names are
 * the ones the query string uses.
 */
package com.valvinia.mobile.bl.invocation.videoChatRestApi;

import com.valvinia.mobile.bl.entities.videoChat.VideoChat;

import retrofit.Callback;

public interface IVideoChatInvocation{

    void startVideoChat(String misparBank, String misparSnif, String misparCheshbon, String sifrurLakoach
            , String customerName, String kidometTelephoneLakoach, String mezaheLakoach, String tzLakoach
            , String misparTelephoneLakoach, Callback<VideoChat> videoChatResponseCallback);

    void videoChatAvailability(String customerName, String mcsid, String sifrurLakoach
            , Callback<VideoChat> videoChatResponseCallback);

    void closeVideoChat(String kodBankai , String mcsid,String sugSherut , String sifrurLakoach
            , Callback<VideoChat> videoChatResponseCallback);
}
