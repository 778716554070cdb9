/*
 * A ServiceResponse subclass that carries session and account-switch data: a list of account
 * entries, the application name, last entry date and hour, the user name, a token-validity flag, a
 * real-time flag and a guid. It is a plain bean, and apart from two field defaults every value
 * starts null.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ServiceResponse;

import java.util.ArrayList;

public class AppSwitch extends ServiceResponse {

    private ArrayList<OshAccountEntry> oshAccountEntries;
    private String appName;
    /**
     * Date and hour are separate Strings and nothing here combines or checks them, so callers must
     * set both together.
     */
    private String lastEntryDate;
    private String lastEntryHour;
    private String accMitkademUserJoin;
    /**
     * Boxed Boolean that is null until set; unboxing it into a primitive boolean while still null
     * throws NullPointerException.
     */
    private Boolean joinNihulFirstTime;
    private String userName;
    /**
     * Defaults to the text "false", so a fresh instance reads as not valid until set; being a
     * String, it must be compared by text.
     */
    private String isTokenValid = "false";
    /**
     * Unlike isTokenValid, this starts null rather than "false", so readers must handle the unset
     * case.
     */
    private String showRealTime = null;
    private String guid;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLastEntryDate() {
        return lastEntryDate;
    }

    public void setLastEntryDate(String lastEntryDate) {
        this.lastEntryDate = lastEntryDate;
    }

    public String getAccMitkademUserJoin() {
        return accMitkademUserJoin;
    }

    public void setAccMitkademUserJoin(String accMitkademUserJoin) {
        this.accMitkademUserJoin = accMitkademUserJoin;
    }

    public Boolean getJoinNihulFirstTime() {
        return joinNihulFirstTime;
    }

    public void setJoinNihulFirstTime(Boolean joinNihulFirstTime) {
        this.joinNihulFirstTime = joinNihulFirstTime;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public ArrayList<OshAccountEntry> getOshAccountEntries() {
        return oshAccountEntries;
    }

    public void setOshAccountEntries(ArrayList<OshAccountEntry> oshAccountEntries) {
        this.oshAccountEntries = oshAccountEntries;
    }

    public String getIsTokenValid() {
        return isTokenValid;
    }

    public void setIsTokenValid(String aIsTokenValid) {
        this.isTokenValid = aIsTokenValid;
    }

    public String getShowRealTime() {
        return showRealTime;
    }

    public void setShowRealTime(String showRealTime) {
        this.showRealTime = showRealTime;
    }

    public String getLastEntryHour() {
        return lastEntryHour;
    }

    public void setLastEntryHour(String lastEntryHour) {
        this.lastEntryHour = lastEntryHour;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
