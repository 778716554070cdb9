/*
 * Holds the feature flags and nested key groups from the static data JSON, filled in by Jackson
 * through the @JsonProperty names. A boolean flag missing from the JSON stays false, and a missing
 * nested group stays null, except businessKeys, whose getter supplies a default. Some getters read
 * a different field than their names suggest, and two return a constant, so check the getter body
 * before relying on a JSON flag.
 */
package com.valvinia.mobile.bl.entities.staticdata;

import com.valvinia.mobile.bl.entities.staticdata.business.BusinessKeys;
import com.valvinia.mobile.bl.entities.staticdata.humananddidigtal.HumanAndDigitalKeys;
import com.valvinia.mobile.bl.entities.staticdata.rightsidemenu.RightSideMenuKeys;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Keys implements Serializable {

    @JsonProperty("worldLoadParallel")
    private boolean worldLoadParallel;

    @JsonProperty("restAppointnemtsKey")
    private boolean restAppointnemtsKey;

    @JsonProperty("restFingerPrintKey")
    private boolean restFingerPrintKey;

    @JsonProperty("restForeignCurrencyKey")
    private boolean restForeignCurrencyKey;

    /**
     * The JSON key "updatePermissionEnabled" differs from the field name; the annotation, not the
     * field name, sets what Jackson matches.
     */
    @JsonProperty("updatePermissionEnabled")
    private boolean updatePermissionEnable;

    /**
     * Read by isWhatsNewVersionEnable, which
     * AndroidStaticDataObject.getCurrentWhatsNewVersionObject checks through the session before
     * looking up any item.
     */
    @JsonProperty("whatsNewVersion")
    private boolean whatsNewVersion;

    /**
     * Deserialized but not returned by any getter here; isDigitalCheckEnabled reads
     * digitalCheckEnabledNew2 instead.
     */
    @JsonProperty("digitalCheckEnabledNew")
    private boolean digitalCheckEnabledNew;

    @JsonProperty("wizardAssistEnabled")
    private boolean wizardAssistEnabled;

    @JsonProperty("oneClickEnabled")
    private boolean oneClickEnabled;

    @JsonProperty("oneClickTransferMenu")
    private boolean oneClickTransferMenu;

    @JsonProperty("updateMinhaliEnabled")
    private boolean updateMinhaliEnabled;

    @JsonProperty("sharingEnabled")
    private boolean sharingEnabled;

    @JsonProperty("enableForeignBanks")
    private boolean enableForeignBanks;

    @JsonProperty("foreignBankAgreements")
    private boolean foreignBankAgreements;

    @JsonProperty("branotecBmailEnabled")
    private boolean branotecBmailEnabled;

    @JsonProperty("humanAndDigital")
    private HumanAndDigitalKeys humanAndDigital;

    @JsonProperty("fingerprintEnabled")
    private boolean fingerprintEnabled;

    @JsonProperty("voiceLoginFixEnabled")
    private boolean voiceLoginFixEnabled;

    @JsonProperty("doarnetEnabled")
    private boolean doarnetEnabled;

    @JsonProperty("newLobbyCreditEnabled")
    private boolean newLobbyCreditEnabled;

    /**
     * The capitalized field name does not matter, because the annotation fixes the JSON key.
     */
    @JsonProperty("CreditCardLoanSpinnerEnabled")
    private boolean CreditCardLoanSpinnerEnabled;

    @JsonProperty("inAppNotificationsDataWareHouseEnabled")
    private boolean inAppNotificationsDataWareHouseEnabled;

    @JsonProperty("inAppNotificationsEnabled")
    private boolean inAppNotificationsEnabled;

    @JsonProperty("otpAutoSmsEnabled")
    private boolean otpAutoSmsEnabled;

    /**
     * The field name begins with "is", but the JSON key comes from the annotation; the same holds
     * for isTalviraEnabled and isLawyerMsg.
     */
    @JsonProperty("isCreditInYardsEnabled")
    private boolean isCreditInYardsEnabled;

    @JsonProperty("allowPhoneCodeSecondStepUp")
    private boolean allowPhoneCodeSecondStepUp;

    @JsonProperty("businessKeys")
    private BusinessKeys businessKeys;

    @JsonProperty("rightMenuDrawer")
    private RightSideMenuKeys rightMenuDrawerKeys;

    @JsonProperty("isTalviraEnabled")
    private boolean isTalviraEnabled;

    @JsonProperty("digitalCheckEnabledNew2")
    private boolean digitalCheckEnabledNew2;

    @JsonProperty("digitalCheckPickContactEnabled")
    private boolean digitalCheckPickContactEnabled;

    @JsonProperty("isLawyerMsg")
    private boolean isLawyerMsg;

    public Keys() {
    }

    /**
     * Returns false whatever value allowPhoneCodeSecondStepUp held in the JSON.
     */
    public boolean isAllowPhoneCodeSecondStepUp() {
        return false;
    }

    public boolean isRestAppointnemtsKey() {
        return restAppointnemtsKey;
    }

    public boolean isUpdatePermissionEnable() {
        return updatePermissionEnable;
    }

    public boolean isWhatsNewVersionEnable() {
        return whatsNewVersion;
    }

    /**
     * Returns the value of the "digitalCheckEnabledNew2" key, not "digitalCheckEnabledNew".
     */
    public boolean isDigitalCheckEnabled() {
        return digitalCheckEnabledNew2;
    }

    public boolean getDigitalCheckPickContactEnabled() {
        return digitalCheckPickContactEnabled;
    }

    public boolean getWizardAssistEnabled(){
        return wizardAssistEnabled;
    }

    public boolean isOneClickEnabled() {
        return oneClickEnabled;
    }

    public boolean isOneClickTransferMenu() {
        return oneClickTransferMenu;
    }

    public boolean getUpdateMinhaliEnabled() {
        return updateMinhaliEnabled;
    }

    public boolean getSharingEnabled() {
        return sharingEnabled;
    }

    public boolean isEnableForeignBanks() {
        return enableForeignBanks;
    }

    public boolean isForeignBankAgreements() {
        return foreignBankAgreements;
    }

    public boolean isBranotecBmailEnabled() {
        return branotecBmailEnabled;
    }

    /**
     * Null when the JSON has no "humanAndDigital" object.
     */
    public HumanAndDigitalKeys getHumanAndDigital() {
        return humanAndDigital;
    }

    public boolean isFingerprintEnabled() {
        return fingerprintEnabled;
    }

    public boolean isVoiceLoginFixEnabled() {
        return voiceLoginFixEnabled;
    }

    public boolean isDoarnetEnabled() {
        return doarnetEnabled;
    }

    public boolean isNewLobbyCreditEnabled() {
        return newLobbyCreditEnabled;
    }

    public boolean isCreditCardLoanSpinnerEnabled() { return CreditCardLoanSpinnerEnabled; }

    public boolean isInAppNotificationsDataWareHouseEnabled() {
        return this.inAppNotificationsDataWareHouseEnabled;
    }

    public boolean isInAppNotificationsEnabled() {
        return this.inAppNotificationsEnabled;
    }

    public boolean isOtpAutoSmsEnable(){
        return otpAutoSmsEnabled;
    }

    public boolean isCreditInYardsEnabled() {
        return isCreditInYardsEnabled;
    }

    /**
     * When the JSON omits "businessKeys", returns a new BusinessKeys on each call, so callers get
     * a non-null object but changes to it are lost.
     */
    public BusinessKeys getBusinessKeys() {
        return businessKeys != null ? businessKeys : new BusinessKeys();
    }

    /**
     * Mapped from the "rightMenuDrawer" key and null when that key is absent.
     */
    public RightSideMenuKeys getRightMenuDrawerKeys() {
        return rightMenuDrawerKeys;
    }

    public boolean isRestFingerPrintKey() {
        return restFingerPrintKey;
    }

    /**
     * Returns false whatever value restForeignCurrencyKey held in the JSON.
     */
    public boolean isRestForeignCurrencyKey() {
        return false;
    }

    public boolean isTalviraEnabled() {
        return isTalviraEnabled;
    }

    public boolean getIsLawyerMsg() {
        return isLawyerMsg;
    }

    public boolean isWorldLoadParallel() {
        return worldLoadParallel;
    }

}
