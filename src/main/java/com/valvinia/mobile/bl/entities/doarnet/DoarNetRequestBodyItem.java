/*
 * Holds one account entry for DoarNetRequestBody, set only through the constructor and read by
 * Gson when the body is serialized.
 */
package com.valvinia.mobile.bl.entities.doarnet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoarNetRequestBodyItem {
    @Expose
    @SerializedName("branchNumber")
    private int branchNumber;
    @Expose
    @SerializedName("accountNumber")
    private int accountNumber;
    @Expose
    @SerializedName("bankNumber")
    private int bankNumber;
    @Expose
    @SerializedName("netMailSubscriptionIndication")
    private int netMailSubscriptionIndication;

    /**
     * All four parameters are int, so passing them out of order still compiles; the order is
     * branch, account, bank, indication.
     */
    public DoarNetRequestBodyItem(int branchNumber,int accountNumber,int bankNumber,int netMailSubscriptionIndication){
        this.branchNumber=branchNumber;
        this.accountNumber=accountNumber;
        this.bankNumber=bankNumber;
        this.netMailSubscriptionIndication=netMailSubscriptionIndication;
    }
}
