/*
 * Maps the Android static data JSON onto typed sections (keys, analytics, fingerprint, sharing,
 * notifications, what's-new, OTP, block-account and general data) that are read through getters.
 * Most getters return the parsed value as it is, so a section missing from the JSON comes back
 * null. The fingerprint getter instead supplies a default, and getCurrentWhatsNewVersionObject
 * looks up the what's-new entry for one app version but only when the feature flag in the
 * session's Android data is on.
 */
package com.valvinia.mobile.bl.entities.staticdata;

import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.staticdata.analytics.AnalyticsSDKData;
import com.valvinia.mobile.bl.entities.staticdata.androidM.AndroidMData;
import com.valvinia.mobile.bl.entities.staticdata.blockAccount.BlockAccountData;
import com.valvinia.mobile.bl.entities.staticdata.fingerprint.FingerprintStaticData;
import com.valvinia.mobile.bl.entities.staticdata.general.GeneralData;
import com.valvinia.mobile.bl.entities.staticdata.otp.OtpAutoSms;
import com.valvinia.mobile.bl.entities.staticdata.sharingData.SharingData;
import com.valvinia.mobile.bl.entities.whatsnewversion.WhatsNewVersion;
import com.valvinia.mobile.bl.entities.whatsnewversion.WhatsNewVersionItem;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AndroidStaticDataObject implements Serializable {

    @JsonProperty("keys")
    private Keys mKeys;

    @JsonProperty("androidMDisabledMessage")
    private String androidMDisabledMessage;

    @JsonProperty("AnalyticsSDK")
    private AnalyticsSDKData AnalyticsSDK;

    /**
     * Defaults to false when the JSON omits it.
     */
    @JsonProperty("orderChecksRestEnabled")
    private boolean orderChecksRestEnabled;

    @JsonProperty("fingerprintStaticData")
    private FingerprintStaticData fingerprintStaticData;

    @JsonProperty("AndroidM")
    private AndroidMData AndroidM;

    @JsonProperty("SharingData")
    private SharingData SharingData;

    @JsonProperty("notificationsData")
    private NotificationsData notifications;

    @JsonProperty("whatsNewVersion")
    private WhatsNewVersion whatsNewVersion;

    @JsonProperty("dwhSourcesCodes")
    private DWHcodes dwhSourcesCodes;

    @JsonProperty("otpAutoSms")
    private OtpAutoSms otpAutoSms;

    @JsonProperty("blockAccountData")
    private BlockAccountData blockAccountData;

    @JsonProperty("generalData")
    private GeneralData generalData;

    public Keys getProjectsKeys() {
        return mKeys;
    }

    public AnalyticsSDKData getAnalyticsSDK() {
        return AnalyticsSDK;
    }

    public boolean getOrderChecksRestEnabled() {
        return orderChecksRestEnabled;
    }

    public String getAndroidMDisabledMessage() {
        return androidMDisabledMessage;
    }

    public Keys getKeys() {
        return mKeys;
    }

    public AndroidMData getAndroidMData() {
        return AndroidM;
    }

    /**
     * When the section is absent, returns a new empty object on each call without storing it, so
     * changes to that object are not kept.
     */
    public FingerprintStaticData getFingerprintStaticData() {
        return this.fingerprintStaticData == null ? new FingerprintStaticData() : this.fingerprintStaticData;
    }

    public SharingData getSharingData() {
        return SharingData;
    }

    public WhatsNewVersion getWhatsNewVersion() {
        return whatsNewVersion;
    }

    public DWHcodes getDwhCodes() {
        return dwhSourcesCodes;
    }

    public void setWhatsNewVersion(WhatsNewVersion whatsNewVersion) {
        this.whatsNewVersion = whatsNewVersion;
    }

    /**
     * Returns null when the what's-new list is missing or the flag is off. The flag is read from
     * UserSessionData's Android data, not from this object's mKeys, so the session must already
     * hold Android data. Otherwise it returns the first item whose Android version string equals
     * currentVersion exactly: for "5.2" with items "5.1" and "5.2" it returns the second, and with
     * no match it returns null. An item with a null version makes the equals call throw.
     */
    public WhatsNewVersionItem getCurrentWhatsNewVersionObject(String currentVersion) {
        if (this.whatsNewVersion == null || this.whatsNewVersion.getWhatsNewVersionItemList() == null){
            return null;
        }
        else if (!UserSessionData.getInstance().getAndroidData().getKeys().isWhatsNewVersionEnable()){
            return null;
        }
        else{
            for (int i = 0; i< this.whatsNewVersion.getWhatsNewVersionItemList().size() ; i++){
                if (this.whatsNewVersion.getWhatsNewVersionItemList().get(i).getAndroidVersion().equals(currentVersion))
                    return this.whatsNewVersion.getWhatsNewVersionItemList().get(i);
            }
        }
        return null;
    }

    public NotificationsData getNotifications() {
        return notifications;
    }

    public void setNotifications(NotificationsData notifications) {
        this.notifications = notifications;
    }

    public OtpAutoSms getOtpAutoSms() {
        return otpAutoSms;
    }

    public BlockAccountData getBlockAccountData() {
        return blockAccountData;
    }

    public GeneralData getGeneralData() {
        return generalData;
    }
}
