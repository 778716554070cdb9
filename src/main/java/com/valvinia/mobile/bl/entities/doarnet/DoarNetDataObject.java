/*
 * Wraps a DoarNet REST reply on top of BnhpWizardRestResponseEntity, holding the account data
 * block and the FYI message block. It answers two all-or-nothing questions by walking
 * getDoarNetData().getDoarNetDataList() and stopping at the first row whose flag equals 1.
 */
package com.valvinia.mobile.bl.entities.doarnet;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoarNetDataObject extends BnhpWizardRestResponseEntity implements Serializable {
    /**
     * The JSON key "doarNetDataList" maps here to a DoarNetData object, which itself holds the
     * list of rows.
     */
    @Expose
    @SerializedName("doarNetDataList")
    private DoarNetData doarNetDataList;
    @Expose
    @SerializedName("doarNetFyiMessageDataList")
    private DoarNetFyiData doarNetFyiMessageData;

    public DoarNetData getDoarNetData() {
        return doarNetDataList;
    }

    public void setDoarNetData(DoarNetData doarNetData) {
        this.doarNetDataList = doarNetData;
    }

    public DoarNetFyiData getDoarNetFyiMessageData() {
        return doarNetFyiMessageData;
    }

    public void setDoarNetFyiMessageData(DoarNetFyiData doarNetFyiMessageData) {
        this.doarNetFyiMessageData = doarNetFyiMessageData;
    }

    /**
     * True when no row has the switch exactly 1, including for an empty list; any other value,
     * such as 0 or 2, counts as disabled.
     */
    public boolean isAllMyMailEntitlementSwitchDisable() {
        boolean ans = true;
        for (DoarNetDataItem doarNetDataItem : doarNetDataList.getDoarNetDataList()) {
            if (doarNetDataItem.getMyMailEntitlementSwitch() == 1) {
                ans = false;
                break;
            }
        }
        return ans;
    }

    /**
     * Same rule as isAllMyMailEntitlementSwitchDisable, applied to netMailSubscriptionIndication.
     */
    public boolean isAllUserAccountNotRegister() {
        boolean ans = true;
        for (DoarNetDataItem doarNetDataItem : doarNetDataList.getDoarNetDataList()) {
            if (doarNetDataItem.getNetMailSubscriptionIndication() == 1) {
                ans = false;
                break;
            }
        }
        return ans;
    }
}
