/*
 * Request body posted by repostCreditLobby to the same DWH log endpoint as the other log calls;
 * all four fields are marked @Expose, and under Gson's default naming their capitalised names
 * become the JSON keys as written.
 */
package com.valvinia.mobile.bl.invocation.generalData;

import com.google.gson.annotations.Expose;

public class CreditLobbyDwhPojo {

    @Expose
    private String ActivityCode;

    @Expose
    private String Success;

    @Expose
    private boolean MultipleAccount;

    @Expose
    private String MessageTypeCode;

    public CreditLobbyDwhPojo(String ActivityCode, String Success, boolean MultipleAccount, String MessageTypeCode) {
        this.ActivityCode = ActivityCode;
        this.Success = Success;
        this.MultipleAccount = MultipleAccount;
        this.MessageTypeCode = MessageTypeCode;
    }
}
