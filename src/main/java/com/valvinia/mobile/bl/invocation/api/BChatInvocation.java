/*
 * Declares chat requests reporting through a DataRequestCallback. Starting a chat takes either
 * nothing or the contact's full details, while sending a message and reading content both need a
 * chat id and a session id, and reading also takes a last message id.
 */
package com.valvinia.mobile.bl.invocation.api;

import com.valvinia.mobile.dataprovider.DataRequestCallback;

public interface BChatInvocation {
    void chatAvailability(DataRequestCallback dataRequestCallback);

    void closeChat(DataRequestCallback dataRequestCallback);

    void getCallContent(DataRequestCallback dataRequestCallback, String chatId, String sessionId, String lastMessageId);

    void getMakalGif(DataRequestCallback dataRequestCallback, String width, String height);

    void sendmsg(DataRequestCallback dataRequestCallback, String chatId, String sessionId, String message);

    void startChat(DataRequestCallback dataRequestCallback);

    void startNewChat(DataRequestCallback dataRequestCallback, String firstName, String lastName, String phoneNumber, String email, String subject, String message, String topic);
}
