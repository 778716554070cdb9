package com.valvinia.mobile.bl.invocation.videoChatRestApi;

import com.valvinia.mobile.bl.entities.videoChat.VideoChat;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;

import retrofit.Callback;

/**
 * Forwards each video chat call to a Retrofit proxy, adding an operationType string that names the
 * operation. All three requests target the same servlet path, so that value and the parameter set
 * are what distinguish them.
 */
public class VideoChatInvocationImpl extends  BnhpRestServiceInvocationImpl implements  IVideoChatInvocation{

    /**
     * Assigned once in the constructor and shared by all three methods.
     */
    private VideoChatRestApi mInstance  ;



    public VideoChatInvocationImpl() {


        // Uses the join adapter, unlike the tokenized adapters used by the permission and web mail
        // classes.
        mInstance= getJoinRestAdapter().create(VideoChatRestApi.class);

    }

    @Override
    public void startVideoChat(String misparBank, String misparSnif, String misparCheshbon, String sifrurLakoach, String customerName
            , String kidometTelephoneLakoach, String mezaheLakoach, String tzLakoach
            , String misparTelephoneLakoach,Callback<VideoChat> videoChatResponseCallback ) {

        // Matches the method name; the other two methods send their own names in the same
        // parameter.
        String operationType = "startVideoChat";
        // Fixed value sent on every start request; callers cannot change it.
        String sugMismachMezahe = "1";
        mInstance.startVideoChat(operationType, misparBank, misparSnif, misparCheshbon, sifrurLakoach, customerName
                , kidometTelephoneLakoach, mezaheLakoach, tzLakoach, misparTelephoneLakoach, sugMismachMezahe
                , videoChatResponseCallback);

    }

    @Override
    public void videoChatAvailability(String customerName, String mcsid, String sifrurLakoach, Callback<VideoChat> videoChatResponseCallback) {
        String operationType = "videoChatAvailability";
        // Only the caller's three values plus operationType are sent; no bank or account fields.
        mInstance.videoChatAvailability(operationType, customerName, mcsid, sifrurLakoach, videoChatResponseCallback);

    }

    @Override
    public void closeVideoChat(String kodBankai, String mcsid, String sugSherut, String sifrurLakoach, Callback<VideoChat> videoChatResponseCallback) {
        String operationType = "closeVideoChat";

        // The arguments keep their order into the REST call, with operationType placed first.
        mInstance.closeVideoChat(operationType, kodBankai, mcsid, sugSherut, sifrurLakoach, videoChatResponseCallback);
    }
}
