/*
 * Read-only view of a join-flow response that holds display texts for the account opening screens.
 * Gson fills the private nested ResponseContent from the responseContent key, and each public
 * getter returns one of its strings unchanged. There are no setters, so values come only from
 * deserialization.
 */
package com.valvinia.mobile.bl.entities.createaccount;

import com.valvinia.mobile.bl.entities.rest.BnhpJoinBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateAccountMessages extends BnhpJoinBaseResponseEntity {

    /**
     * Every getter here dereferences responseContent without a null check, so calling any of them
     * on a response that lacked the responseContent key throws NullPointerException, while a
     * missing key inside it only yields null.
     */
    public String getChatWaitingHeader() {
        return responseContent.chatWaitingHeader;
    }

    public String getChatWaitingBody() {
        return responseContent.chatWaitingBody;
    }

    public String getChatWaitingFooterHeader() {
        return responseContent.chatWaitingFooterHeader;
    }

    public String getChatWaitingFooterBody() {
        return responseContent.chatWaitingFooterBody;
    }

    public String getSignatureEndWithForeignAccount() {
        return responseContent.signatureEndWithForeignAccount;
    }

    public String getOpenAccountVideoEndingTitle() {
        return responseContent.openAccountVideoEndingTitle;
    }

    public String getOpenAccountVideoEndingBodyHeader() {
        return responseContent.openAccountVideoEndingBodyHeader;
    }

    public String getOpenAccountVideoEndingBodyContent() {
        return responseContent.openAccountVideoEndingBodyContent;
    }

    public String getOpenAccountEndingForeignAccountTitle() {
        return responseContent.openAccountEndingForeignAccountTitle;
    }

    public String getOpenAccountEndingTitle() {
        return responseContent.openAccountEndingTitle;
    }

    public String getOpenAccountEndingBody() {
        return responseContent.openAccountEndingBody;
    }

    /**
     * Holds the whole nested object; it is null if the response had no responseContent key.
     */
    @Expose
    @SerializedName("responseContent")
    private ResponseContent responseContent;

    private class ResponseContent {
        @Expose
        @SerializedName("chatWaitingHeader")
        private String chatWaitingHeader;

        @Expose
        @SerializedName("chatWaitingBody")
        private String chatWaitingBody;

        @Expose
        @SerializedName("chatWaitingFooterHeader")
        private String chatWaitingFooterHeader;

        @Expose
        @SerializedName("chatWaitingFooterBody")
        private String chatWaitingFooterBody;

        @Expose
        @SerializedName("signatureEndWithForeignAccount")
        private String signatureEndWithForeignAccount;

        @Expose
        @SerializedName("openAccountVideoEndingTitle")
        private String openAccountVideoEndingTitle;

        @Expose
        @SerializedName("openAccountVideoEndingBodyHeader")
        private String openAccountVideoEndingBodyHeader;

        @Expose
        @SerializedName("openAccountVideoEndingBodyContent")
        private String openAccountVideoEndingBodyContent;

        @Expose
        @SerializedName("openAccountEndingForeignAccountTitle")
        private String openAccountEndingForeignAccountTitle;

        @Expose
        @SerializedName("openAccountEndingTitle")
        private String openAccountEndingTitle;

        @Expose
        @SerializedName("openAccountEndingBody")
        private String openAccountEndingBody;


    }
}
