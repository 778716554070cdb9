/*
 * Builds chat requests in two styles. startChat, chatAvailability and closeChat use
 * createTokenizedDataRequest with an OperationEnum code. startNewChat, getCallContent and sendmsg
 * instead use separate Wiz support factories, each given its own entity class, and they set an id
 * and mark the body as JSON. Every method except getMakalGif marks its request as not cachable,
 * and getMakalGif uses an image request instead. Nothing is kept between calls.
 */
package com.valvinia.mobile.bl.invocation.api.impl;

import com.valvinia.mobile.bl.entities.bchat.WizCallContent;
import com.valvinia.mobile.bl.entities.bchat.WizNewChat;
import com.valvinia.mobile.bl.entities.bchat.WizSendmsg;
import com.valvinia.mobile.bl.invocation.ServiceInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.BChatInvocation;
import com.valvinia.mobile.dataprovider.DataRequestCallback;
import com.valvinia.mobile.httpdataprovider.DefaultHttpDataRequest;
import com.branotec.entities.core.ConstantsEntitiesUtils.OperationEnum;

public class BChatInvocationImpl extends ServiceInvocationImpl implements BChatInvocation {
    @Override
    public void startChat(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setCachable(false);
        request.getParams().put("operation", OperationEnum.startChat.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void chatAvailability(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setCachable(false);
        request.getParams().put("operation", OperationEnum.chatAvailability.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void startNewChat(DataRequestCallback callback, String profile, String password, String subject, String agent, String extra, String username, String lang) {
        DefaultHttpDataRequest request = createWizSupportDataRequest(WizNewChat.class);

        request.setId("startNewChat");
        request.setCachable(false);
        request.setIsJsonBody(true);
        // Parameter decoding is turned off here and in sendmsg, but getCallContent leaves it at
        // its default.
        request.setNeedDecodeParams(false);
        // Each argument, the password included, goes in under a key of the same name and is sent
        // as given.
        request.getParams().put("profile" ,profile);
        request.getParams().put("password" ,password);
        request.getParams().put("subject" ,subject);
        request.getParams().put("agent" ,agent);
        request.getParams().put("extra" ,extra);
        request.getParams().put("username" ,username);
        request.getParams().put("lang" ,lang);

        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getCallContent(DataRequestCallback callback, String room, String Password, String guestIsTyping) {
        DefaultHttpDataRequest request = createWizSupportCallContentDataRequest(WizCallContent.class);
        request.setCachable(false);
        request.setId("getCallContent");
        request.setIsJsonBody(true);
        // The keys mix cases, matching the parameter names: "room" and "guestIsTyping" are lower
        // camel case, while "Password" is capitalised.
        request.getParams().put("room",room);
        request.getParams().put("Password",Password);
        request.getParams().put("guestIsTyping",guestIsTyping);
        getDataProvider().requestDataAsync(request, callback);

    }

    @Override
    public void sendmsg(DataRequestCallback callback, String Room, String Password, String Text) {
        DefaultHttpDataRequest request = createWizSupportSendmsgDataRequest(WizSendmsg.class);
        request.setCachable(false);
        request.setId("sendmsg");
        request.setNeedDecodeParams(false);
        request.setIsJsonBody(true);
        // The capitalised parameters Room and Text land under "room" and "Text". The key strings,
        // not the parameter names, decide what is sent, and "Password" keeps the same casing as in
        // getCallContent.
        request.getParams().put("room",Room);
        request.getParams().put("Password",Password);
        request.getParams().put("Text",Text);
        getDataProvider().requestDataAsync(request, callback);

    }

    @Override
    public void closeChat(DataRequestCallback callback) {
        DefaultHttpDataRequest request = createTokenizedDataRequest();
        request.setCachable(false);
        request.getParams().put("operation", OperationEnum.closeChat.getCode());
        getDataProvider().requestDataAsync(request, callback);
    }

    @Override
    public void getMakalGif(DataRequestCallback callback, String makalId, String typePic) {
        // An image request from createTokenizedImageRequest(true) takes the place of the data
        // request. Caching is left unchanged here, and makalId and typePic are passed as given.
        DefaultHttpDataRequest request = createTokenizedImageRequest(true);
        request.setId("getMakalGif");
        request.getParams().put("operation", OperationEnum.getMakalGif.getCode());
        request.getParams().put("makalId", makalId);
        request.getParams().put("typePic", typePic);
        getDataProvider().requestDataAsync(request, callback);
    }

}
