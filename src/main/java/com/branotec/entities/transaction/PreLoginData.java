/*
 * Carries a large set of settings, display texts, redirect links, feature flags and nested item
 * lists as one mutable object that extends ServiceResponse. Apart from setVersionUpdateRequired,
 * every method is a plain get/set pair that stores or returns its field with no validation,
 * parsing or copying. Some fields start with preset values, so their getters return something
 * before any setter runs: Hebrew message text for the errorNN, proxy timeout and client parsing
 * fields, the string "false" for isTokenValid, and false for androidTouchEnableBL. All other
 * fields start null. No call order is required, except that getVersionUpdateRequired returns null
 * until setVersionUpdateRequired has run.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConstantsEntitiesUtils;
import com.branotec.entities.core.ServiceResponse;
import com.branotec.entities.transaction.enums.ServerRequestMode;
import com.branotec.entities.transaction.movilut.PreLoginText;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor is declared, so a new instance gets only the field initializers below plus
 * whatever state ServiceResponse sets up. Every value can then be replaced through the setters in
 * any order.
 */
public class PreLoginData extends ServiceResponse {

    /**
     * This field name is capitalised, unlike most fields here. It is typed as ArrayList rather
     * than List, so the setter accepts only that implementation. It starts null until
     * setIpadInfoItems runs.
     */
    private ArrayList<IpadInfoItem> IpadInfoItems;
    /**
     * These note texts are initialised to null explicitly, which matches the Java default. Code
     * that shows them must handle null until a setter supplies text.
     */
    private String userCodeNote = null;
    private String IDNote = null;
    private String IDForgotPasswordNote = null;
    private String passwordNote = null;
    private String bottomPageNote = null;
    private String registrationCodeNote = null;
    private String deviceNickNameNote = null;
    private String loginScreenPic = null;
    /**
     * The flag is held as text rather than a Boolean and defaults to the string "false".
     * Boolean.parseBoolean turns this default, and any text other than "true" in any letter case,
     * into false.
     */
    private String isTokenValid = "false";
    private String appStoreLink = null;
    private String branchURL = null;
    private String branchSearchURL = null;
    /**
     * Unlike isTokenValid, this text flag has no default, so getShowRealTime returns null until it
     * is set.
     */
    private String showRealTime = null;
    private String appName = null;
    /**
     * The preset Hebrew text is what getError32 returns if no setter replaces it. Passing null to
     * the setter removes the default entirely. The same holds for the other errorNN fields below.
     */
    private String error32 = "לא ניתן לבצע \"העברה בהשקה\" - מכשיר זה אינו תומך ב\"שירותי מיקום\"";
    private String error34 = "כדי לבצע \"העברה בהשקה\", עליך להפעיל את \"שירותי מיקום\" בתפריט ההגדרות של המכשיר, ובכניסה לאפליקציה, לאפשר את השימוש בנתונים";
    private String error36 = "לא ניתן לבצע \"העברה בהשקה\" - \"שירותי מיקום\" אינם זמינים כרגע באזורך. \nאנא נסה שנית במועד מאוחר יותר.";
    private String error39 = "מכשיר זה אינו תומך בשירות";
    private String error40 = "כדי לאפשר שימוש במיקומך הנוכחי, עליך להפעיל את \"שירותי מיקום\" בתפריט ההגדרות במכשירך, ולאפשר את השימוש בנתונים בכניסתך לאפליקציה";
    /**
     * Its default text is identical to error43's. The two fields are separate, though, so changing
     * one through its setter leaves the other unchanged.
     */
    private String error41 = "השירות אינו זמין כרגע באזור זה, אנא נסה שנית במועד מאוחר יותר";
    /**
     * Its default text is identical to error44's. Each still has its own setter, so the two can
     * drift apart once either is replaced.
     */
    private String error42 = "מיקומך הנוכחי אינו מאפשר שימוש בשירות";
    private String error43 = "השירות אינו זמין כרגע באזור זה, אנא נסה שנית במועד מאוחר יותר";
    private String error44 = "מיקומך הנוכחי אינו מאפשר שימוש בשירות";
    /**
     * The default starts with digits and a hyphen before the message. Both are part of a single
     * String with no separate field, so any caller that needs the leading part must split the text
     * itself. clientParsingErr below follows the same pattern.
     */
    private String proxyConnTimeOutErr = "3000-8 לתשומת לבך, מכיוון שלא נעשה שימוש באפליקציה, היא תיסגר. כדי להמשיך לפעול בחשבון, עליך להיכנס אליו בשנית.";
    private String clientParsingErr = "1002-3000 לא ניתן להציג את המידע";
    /**
     * From here on, fields without an initializer start null by Java default, so every getter for
     * them can return null.
     */
    private String marketRedirectUrl;
    /**
     * The delay is stored as text with no unit or numeric check. Any caller must parse it, and
     * must handle null or non-numeric content.
     */
    private String twoFingersScrollingDelay;
    /**
     * These two picture fields start with a capital letter. Their setters assign them without
     * "this." because the lower-case parameter names do not shadow them.
     */
    private String LoadBackgroundPicture;
    private String LoadExplanationPicture;
    private String ipadMailText;
    private String ipadRedirectUrl;
    private String businessRedirectUrl;
    /**
     * The start and end dates are plain strings. This class enforces no format and does not check
     * that the start comes before the end.
     */
    private String ipadOriginalStartDate;
    private String ipadOriginalEndDate;
    /**
     * Only the reference is held. Changes made to the IpadBackgroundImagesSummary object after
     * setting are visible through the getter.
     */
    private IpadBackgroundImagesSummary ipadBackgroundImages;
    private String validPassText;
    /**
     * The only writer of this field is setVersionUpdateRequired, which fills it from the constants
     * lookup rather than from its argument.
     */
    private String versionUpdateRequired;

    /**
     * The setter stores the list reference as given and the getter returns that same list. Any
     * caller that adds or removes entries changes what every other holder sees.
     */
    private List<LimitType> limitTypes;

    private String userIdMinCharError;
    private String idMinDigitError;
    private String changePassFirstTime;
    /**
     * The 180-day, by-user and 165-day texts are independent strings. Nothing here derives one
     * from another or relates the day counts.
     */
    private String changePassAfter180Days;
    private String changePassByUser;
    private String changePassAfter165Days;
    private String noProxyConnErr;
    /**
     * As an Integer this value can be null. Unboxing it, for example when comparing it with an
     * int, throws NullPointerException if no setter has supplied a number.
     */
    private Integer businessClientAccountAlert;
    /**
     * These minimum sizes are held as text. Integer.parseInt throws NumberFormatException on null
     * or on non-digit text, so callers that need a number must guard the conversion.
     */
    private String pwdMinSize;
    private String userNameMinSize;
    private String idMinSize;

    /**
     * The timeout is a String with no unit or range check. For example, "30" and "abc" are both
     * accepted and returned unchanged.
     */
    private String clientTimeout;
    /**
     * The enum field starts null, so a switch on getServerRequestMode throws NullPointerException
     * until a value is set.
     */
    private ServerRequestMode serverRequestMode;
    private String wazeUrl;
    private String newArnakAvailable;
    private String serviceAndSupportHours;
    private String serviceAndSupportHowToEnterAccount;
    private String serviceAndSupportPhone;
    private String serviceAndSupportEmail;

    /**
     * This field is explicitly null like the default. It is typed ArrayList, so its setter rejects
     * other List implementations at compile time.
     */
    private ArrayList<OshAccountEntry> oshAccountEntries = null;
    private List<GlobeMarkersItem> globeMarkers;
    private List<AreaCodeItem> areaCodeItems;

    /**
     * These wrapper Booleans have three states: true, false and null for unset. Writing if
     * (getCheckOrder()) throws NullPointerException when the value is null, so callers should use
     * Boolean.TRUE.equals or a null check.
     */
    private Boolean checkOrder;
    private Boolean openAccountEnable;
    private Boolean webMailEnable;
    private Boolean voiceIdEnable;
    private Boolean newTransfersEnable;

    private String openAccountInternetUrl;
    private String telBranotecDrive;
    private PreLoginDynamicIcons preLoginDynamicIcons;
    /**
     * Because the field is a Boolean object, its accessor is getIsDisplaySingleIdentifier.
     * JavaBeans introspection derives the property name isDisplaySingleIdentifier from that
     * accessor.
     */
    private Boolean isDisplaySingleIdentifier;
    private Boolean isCA;
    private Boolean twoIdentifiersPreCa;
    private NotificationConfig notificationConfig;

    private Boolean wirelessDetectionSupport;
    private Boolean instantCreditNewVersion;
    private Boolean hoponAvailability;
    private BannerConfiguration bannerConfiguration;

    private Boolean digitalIdentificationNotification;
    /**
     * The interval has no unit or minimum here, and nothing ties it to the
     * digitalIdentificationNotification flag. It can be set while the flag is false or null.
     */
    private Integer digitalIdentificationNotificationInterval;

    private String walletRedirectUrl;
    private String applicationRedirectUrl;
    private Boolean crittercismEnable;
    private String proxyRestUrlPrefix;

    /**
     * The accessors for these two fields are spelled getq.../setq..., keeping the lower-case q of
     * the field names.
     */
    private Boolean qSchedulingIsExperimentalService;
    private String qSchedulingExperimentalServiceText;
    private Boolean displayChecksInSafeMode;

    private String androidBusinessRedirectApp;
    private String androidUrlMarket;
    private String androidBusinessRedirectId;
    private String androidUrlGooglePlay;
    private String androidMarketRedirectApp;
    private String androidBankAppRedirectApp;
    private String androidMarketRedirectId;
    private String androidBankAppRedirectId;
    private String androidWalletAppRedirectApp;
    private String androidWalletAppRedirectId;
    /**
     * This list of RealTimeItem entries is stored by reference. Nothing checks it against the
     * showRealTime text, so it can be filled while that flag is null.
     */
    private List<RealTimeItem> realTimeItems;
    private String isracardPayUrl;
    private String isracardTaxiUrl;
    private Boolean androidTouchEnable;
    private Boolean socialSdkEnable;
    private String legalTermsVersion;
    /**
     * This field defaults to false while androidTouchEnable starts null, so the two getters differ
     * when neither has been set.
     */
    private Boolean androidTouchEnableBL = false;

    private String peryWithdrawalDepositText;

    private String cashbackServerPathBase;
    private String cashbackServerPath;
    private String cashbackRecommendedServerPath;
    private String cashbackDealLinkPath;
    /**
     * The PreLoginText list is held by reference, with the same sharing as the other list fields.
     */
    private List<PreLoginText> preLoginTexts;

    private String matachOrderHowItWorksURL;
    /**
     * The soft-capture flag and its Double threshold are independent. A threshold can exist with
     * the flag unset, and neither value is range-checked.
     */
    private Boolean TISisSoftCapture;
    private Double TISsoftCaptureThreshold;

    private String bitRedirectApp;
    private String bitRedirectId;
    private String bitRedirectUrl;
    private String marketInfoRedirectUrl;

    private String myCheckInternetRedirectUrl;
    /**
     * The strong-auth values are free text, not enums. Any set of allowed values is up to the code
     * that reads them.
     */
    private String strongAuthState;
    private String strongAuthStateForgotPassword;
    private String strongAuthTzIncluded;

    private String mabatLeTikSheliInfoURL;
    private String mabatLeTikSheliPolicyURL;
    private String mabatLeTikSheliLegalURL;
    private String forgotPasswordText;
    private String videoChatIsraelBankMessage;


    /**
     * This pair and the next two cover bitRedirectApp, bitRedirectId and bitRedirectUrl. Each is
     * stored on its own, and nothing keeps the three consistent.
     */
    public String getBitRedirectApp() {
        return bitRedirectApp;
    }

    public void setBitRedirectApp(String bitRedirectApp) {
        this.bitRedirectApp = bitRedirectApp;
    }

    public String getBitRedirectId() {
        return bitRedirectId;
    }

    public void setBitRedirectId(String bitRedirectId) {
        this.bitRedirectId = bitRedirectId;
    }

    public String getBitRedirectUrl() {
        return bitRedirectUrl;
    }

    public void setBitRedirectUrl(String bitRedirectUrl) {
        this.bitRedirectUrl = bitRedirectUrl;
    }

    /**
     * This returns the Boolean object, which is null unless set, so callers that test it directly
     * must guard against unboxing null.
     */
    public Boolean getTISisSoftCapture() {
        return TISisSoftCapture;
    }

    /**
     * The lower-case t in the parameter name keeps it distinct from the field, though the
     * assignment still uses "this." explicitly.
     */
    public void setTISisSoftCapture(Boolean tISisSoftCapture) {
        this.TISisSoftCapture = tISisSoftCapture;
    }

    public Double getTISsoftCaptureThreshold() {
        return TISsoftCaptureThreshold;
    }

    /**
     * Null is accepted and stored as is, so getTISsoftCaptureThreshold can return null even when
     * the flag is true.
     */
    public void setTISsoftCaptureThreshold(Double tISsoftCaptureThreshold) {
        this.TISsoftCaptureThreshold = tISsoftCaptureThreshold;
    }

    public Boolean getSocialSdkEnable() {
        return socialSdkEnable;
    }

    public void setSocialSdkEnable(Boolean socialSdkEnable) {
        this.socialSdkEnable = socialSdkEnable;
    }

    public String getLegalTermsVersion() {
        return legalTermsVersion;
    }

    public void setLegalTermsVersion(String legalTermsVersion) {
        this.legalTermsVersion = legalTermsVersion;
    }

    public String getStrongAuthStateForgotPassword() {
        return strongAuthStateForgotPassword;
    }

    public void setStrongAuthStateForgotPassword(String strongAuthStateForgotPassword) {
        this.strongAuthStateForgotPassword = strongAuthStateForgotPassword;
    }

    public String getStrongAuthState() {
        return strongAuthState;
    }

    public void setStrongAuthState(String strongAuthState) {
        this.strongAuthState = strongAuthState;
    }

    public String getMatachOrderHowItWorksURL() {
        return matachOrderHowItWorksURL;
    }

    public void setMatachOrderHowItWorksURL(String matachOrderHowItWorksURL) {
        this.matachOrderHowItWorksURL = matachOrderHowItWorksURL;
    }

    public String getMabatLeTikSheliInfoURL() {
        return mabatLeTikSheliInfoURL;
    }

    public void setMabatLeTikSheliInfoURL(String mabatLeTikSheliInfoURL) {
        this.mabatLeTikSheliInfoURL = mabatLeTikSheliInfoURL;
    }

    public String getMabatLeTikSheliPolicyURL() {
        return mabatLeTikSheliPolicyURL;
    }

    public void setMabatLeTikSheliPolicyURL(String mabatLeTikSheliPolicyURL) {
        this.mabatLeTikSheliPolicyURL = mabatLeTikSheliPolicyURL;
    }

    public String getMabatLeTikSheliLegalURL() {
        return mabatLeTikSheliLegalURL;
    }

    public void setMabatLeTikSheliLegalURL(String mabatLeTikSheliLegalURL) {
        this.mabatLeTikSheliLegalURL = mabatLeTikSheliLegalURL;
    }

    /**
     * This returns the stored list itself, not a copy. A caller that changes it changes this
     * object's state.
     */
    public List<PreLoginText> getPreLoginTexts() {
        return preLoginTexts;
    }

    public void setPreLoginTexts(List<PreLoginText> preLoginTexts) {
        this.preLoginTexts = preLoginTexts;
    }

    public String getCashbackDealLinkPath() {
        return cashbackDealLinkPath;
    }

    public void setCashbackDealLinkPath(String cashbackDealLinkPath) {
        this.cashbackDealLinkPath = cashbackDealLinkPath;
    }

    /**
     * The base path is kept apart from the other three cashback paths. This class never joins base
     * and path, so callers do any string concatenation.
     */
    public String getCashbackServerPathBase() {
        return cashbackServerPathBase;
    }

    public void setCashbackServerPathBase(String cashbackServerPathBase) {
        this.cashbackServerPathBase = cashbackServerPathBase;
    }

    public String getCashbackServerPath() {
        return cashbackServerPath;
    }

    public void setCashbackServerPath(String cashbackServerPath) {
        this.cashbackServerPath = cashbackServerPath;
    }

    public String getCashbackRecommendedServerPath() {
        return cashbackRecommendedServerPath;
    }

    public void setCashbackRecommendedServerPath(String cashbacRecommendedkServerPath) {
        this.cashbackRecommendedServerPath = cashbacRecommendedkServerPath;
    }

    public String getWazeUrl() {

        return wazeUrl;
    }

    public void setWazeUrl(String wazeUrl) {
        this.wazeUrl = wazeUrl;
    }

    /**
     * The timeout text comes back exactly as stored, with no conversion to a number.
     */
    public String getClientTimeout() {
        return clientTimeout;
    }

    public void setClientTimeout(String clientTimeout) {
        this.clientTimeout = clientTimeout;
    }


    /**
     * This returns null until setServerRequestMode has been called.
     */
    public ServerRequestMode getServerRequestMode() {
        return serverRequestMode;
    }

    public void setServerRequestMode(ServerRequestMode serverRequestMode) {
        this.serverRequestMode = serverRequestMode;
    }

    public String getNewArnakAvailable() {
        return newArnakAvailable;
    }

    /**
     * The value is text despite its flag-like name, and it is stored as given with no conversion
     * to a Boolean.
     */
    public void setNewArnakAvailable(String bArnakAvailable) {
        this.newArnakAvailable = bArnakAvailable;
    }

    public String getServiceAndSupportHours() {
        return serviceAndSupportHours;
    }

    public void setServiceAndSupportHours(String serviceAndSupportHours) {
        this.serviceAndSupportHours = serviceAndSupportHours;
    }

    public String getServiceAndSupportHowToEnterAccount() {
        return serviceAndSupportHowToEnterAccount;
    }

    public void setServiceAndSupportHowToEnterAccount(String serviceAndSupportHowToEnterAccount) {
        this.serviceAndSupportHowToEnterAccount = serviceAndSupportHowToEnterAccount;
    }

    public String getServiceAndSupportPhone() {
        return serviceAndSupportPhone;
    }

    public void setServiceAndSupportPhone(String serviceAndSupportPhone) {
        this.serviceAndSupportPhone = serviceAndSupportPhone;
    }

    public String getServiceAndSupportEmail() {
        return serviceAndSupportEmail;
    }

    public void setServiceAndSupportEmail(String serviceAndSupportEmail) {
        this.serviceAndSupportEmail = serviceAndSupportEmail;
    }

    public String getAndroidBankAppRedirectApp() {
        return androidBankAppRedirectApp;
    }

    public void setAndroidBankAppRedirectApp(String androidBankAppRedirectApp) {
        this.androidBankAppRedirectApp = androidBankAppRedirectApp;
    }

    public String getAndroidBankAppRedirectId() {
        return androidBankAppRedirectId;
    }

    public void setAndroidBankAppRedirectId(String androidBankAppRedirectId) {
        this.androidBankAppRedirectId = androidBankAppRedirectId;
    }

    public String getAndroidWalletAppRedirectApp() {
        return androidWalletAppRedirectApp;
    }

    public void setAndroidWalletAppRedirectApp(String androidWalletAppRedirectApp) {
        this.androidWalletAppRedirectApp = androidWalletAppRedirectApp;
    }

    public String getAndroidWalletAppRedirectId() {
        return androidWalletAppRedirectId;
    }

    public void setAndroidWalletAppRedirectId(String androidWalletAppRedirectId) {
        this.androidWalletAppRedirectId = androidWalletAppRedirectId;
    }

    public String getIsracardTaxiUrl() {
        return isracardTaxiUrl;
    }

    public void setIsracardTaxiUrl(String isracardTaxiUrl) {
        this.isracardTaxiUrl = isracardTaxiUrl;
    }

    public String getIsracardPayUrl() {
        return isracardPayUrl;
    }

    public void setIsracardPayUrl(String isracardPayUrl) {
        this.isracardPayUrl = isracardPayUrl;
    }

    /**
     * This returns the minimum password size as text, or null if none was set. Conversion to an
     * int is left to the caller.
     */
    public String getPwdMinSize() {
        return pwdMinSize;
    }

    public void setPwdMinSize(String pwdMinSize) {
        this.pwdMinSize = pwdMinSize;
    }

    public String getAndroidMarketRedirectId() {
        return androidMarketRedirectId;
    }

    public void setAndroidMarketRedirectId(String androidMarketRedirectId) {
        this.androidMarketRedirectId = androidMarketRedirectId;
    }

    public String getAndroidMarketRedirectApp() {
        return androidMarketRedirectApp;
    }

    public void setAndroidMarketRedirectApp(String androidMarketRedirectApp) {
        this.androidMarketRedirectApp = androidMarketRedirectApp;
    }

    public String getAndroidBusinessRedirectId() {
        return androidBusinessRedirectId;
    }

    public void setAndroidBusinessRedirectId(String androidBusinessRedirectId) {
        this.androidBusinessRedirectId = androidBusinessRedirectId;
    }

    public String getAndroidBusinessRedirectApp() {
        return androidBusinessRedirectApp;
    }

    public void setAndroidBusinessRedirectApp(String androidBusinessRedirectApp) {
        this.androidBusinessRedirectApp = androidBusinessRedirectApp;
    }

    public String getAndroidUrlMarket() {
        return androidUrlMarket;
    }

    public void setAndroidUrlMarket(String androidUrlMarket) {
        this.androidUrlMarket = androidUrlMarket;
    }

    public String getAndroidUrlGooglePlay() {
        return androidUrlGooglePlay;
    }

    public void setAndroidUrlGooglePlay(String androidUrlGooglePlay) {
        this.androidUrlGooglePlay = androidUrlGooglePlay;
    }

    /**
     * This returns the stored list, or null before any setter call. An empty list and null are
     * kept distinct.
     */
    public List<RealTimeItem> getRealTimeItems() {
        return realTimeItems;
    }

    public void setRealTimeItems(List<RealTimeItem> realTimeItems) {
        this.realTimeItems = realTimeItems;
    }

    public String getBottomPageNote() {
        return bottomPageNote;
    }

    public void setBottomPageNote(String bottomPageNote) {
        this.bottomPageNote = bottomPageNote;
    }

    public String getTelBranotecDrive() {
        return telBranotecDrive;
    }

    public void setTelBranotecDrive(String telBranotecDrive) {
        this.telBranotecDrive = telBranotecDrive;
    }

    public PreLoginDynamicIcons getPreLoginDynamicIcons() {
        return preLoginDynamicIcons;
    }

    public void setPreLoginDynamicIcons(PreLoginDynamicIcons preLoginDynamicIcons) {
        this.preLoginDynamicIcons = preLoginDynamicIcons;
    }

    /**
     * Unlike proxyConnTimeOutErr, this message has no preset text, so getNoProxyConnErr returns
     * null until this setter runs.
     */
    public void setNoProxyConnErr(String noProxyConnErr) {
        this.noProxyConnErr = noProxyConnErr;
    }

    /**
     * This returns the same ArrayList instance the setter received, or null before any setter
     * call.
     */
    public ArrayList<OshAccountEntry> getOshAccountEntries() {
        return oshAccountEntries;
    }

    public String getRegistrationCodeNote() {
        return registrationCodeNote;
    }

    public void setRegistrationCodeNote(String registrationCodeNote) {
        this.registrationCodeNote = registrationCodeNote;
    }

    public String getDeviceNickNameNote() {
        return deviceNickNameNote;
    }

    public void setDeviceNickNameNote(String deviceNickNameNote) {
        this.deviceNickNameNote = deviceNickNameNote;
    }

    public String getWalletRedirectUrl() {
        return walletRedirectUrl;
    }

    public void setWalletRedirectUrl(String walletRedirectUrl) {
        this.walletRedirectUrl = walletRedirectUrl;
    }

    public String getApplicationRedirectUrl() {
        return applicationRedirectUrl;
    }

    public void setApplicationRedirectUrl(String applicationRedirectUrl) {
        this.applicationRedirectUrl = applicationRedirectUrl;
    }

    public void setOshAccountEntries(ArrayList<OshAccountEntry> oshAccountEntries) {
        this.oshAccountEntries = oshAccountEntries;
    }

    public String getUserCodeNote() {
        return userCodeNote;
    }

    public void setUserCodeNote(String userCodeNote) {
        this.userCodeNote = userCodeNote;
    }

    public String getIDNote() {
        return IDNote;
    }

    public void setIDNote(String IDNote) {
        this.IDNote = IDNote;
    }

    public String getPasswordNote() {
        return passwordNote;
    }

    public void setPasswordNote(String passwordNote) {
        this.passwordNote = passwordNote;
    }

    public String getLoginScreenPic() {
        return loginScreenPic;
    }

    public void setLoginScreenPic(String loginScreenPic) {
        this.loginScreenPic = loginScreenPic;
    }

    /**
     * This returns the text "false" on a fresh instance, because of the field initializer.
     */
    public String getIsTokenValid() {
        return isTokenValid;
    }

    public void setIsTokenValid(String isTokenValid) {
        this.isTokenValid = isTokenValid;
    }

    public String getAppStoreLink() {
        return appStoreLink;
    }

    public void setAppStoreLink(String appStoreLink) {
        this.appStoreLink = appStoreLink;
    }

    /**
     * On a fresh instance this returns the preset Hebrew message from the field initializer.
     */
    public String getError32() {
        return error32;
    }

    /**
     * The parameter name differs from the field name, so the field is assigned without "this.".
     */
    public void setProxyConnTimeOutErr(String proxyConnTimeOut) {
        proxyConnTimeOutErr = proxyConnTimeOut;
    }

    public String getProxyConnTimeOutErr() {
        return proxyConnTimeOutErr;
    }

    /**
     * This replaces the preset parsing-error text. Passing null leaves getClientParsingErr
     * returning null.
     */
    public void setClientParsingErr(String clientParsingErr) {
        this.clientParsingErr = clientParsingErr;
    }

    public String getClientParsingErr() {
        return clientParsingErr;
    }

    /**
     * Any String, including null or empty, replaces the preset message, because no check is made
     * here.
     */
    public void setError32(String error32) {
        this.error32 = error32;
    }

    public String getError34() {
        return error34;
    }

    public void setError34(String error34) {
        this.error34 = error34;
    }

    public String getError36() {
        return error36;
    }

    public void setError36(String error36) {
        this.error36 = error36;
    }

    public String getError39() {
        return error39;
    }

    public void setError39(String error39) {
        this.error39 = error39;
    }

    public String getError40() {
        return error40;
    }

    public void setError40(String error40) {
        this.error40 = error40;
    }

    public String getError41() {
        return error41;
    }

    public void setError41(String error41) {
        this.error41 = error41;
    }

    public String getError42() {
        return error42;
    }

    public void setError42(String error42) {
        this.error42 = error42;
    }

    public String getError43() {
        return error43;
    }

    public void setError43(String error43) {
        this.error43 = error43;
    }

    public String getError44() {
        return error44;
    }

    public void setError44(String error44) {
        this.error44 = error44;
    }

    public String getBranchURL() {
        return branchURL;
    }

    public void setBranchURL(String branchURL) {
        this.branchURL = branchURL;
    }

    public String getMarketRedirectUrl() {
        return marketRedirectUrl;
    }

    public void setMarketRedirectUrl(String marketRedirectUrl) {
        this.marketRedirectUrl = marketRedirectUrl;
    }

    /**
     * This returns null on a fresh instance, because the field has no default.
     */
    public String getShowRealTime() {
        return showRealTime;
    }

    /**
     * The underscore-prefixed parameter avoids shadowing, so the field is assigned directly.
     */
    public void setShowRealTime(String _showRealTime) {
        showRealTime = _showRealTime;
    }

    public String getChangePassFirstTime() {
        return changePassFirstTime;
    }

    public void setChangePassFirstTime(String changePassFirstTime) {
        this.changePassFirstTime = changePassFirstTime;
    }

    public String getChangePassAfter180Days() {
        return changePassAfter180Days;
    }

    public void setChangePassAfter180Days(String changePassAfter180Days) {
        this.changePassAfter180Days = changePassAfter180Days;
    }

    public String getChangePassByUser() {
        return changePassByUser;
    }

    public void setChangePassByUser(String changePassByUser) {
        this.changePassByUser = changePassByUser;
    }

    public String getValidPassText() {
        return validPassText;
    }

    public void setValidPassText(String validPassText) {
        this.validPassText = validPassText;
    }

    public String getMarketInfoRedirectUrl() {
        return marketInfoRedirectUrl;
    }

    public void setMarketInfoRedirectUrl(String marketInfoRedirectUrl) {
        this.marketInfoRedirectUrl = marketInfoRedirectUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * This returns the capitalised IpadInfoItems field by reference.
     */
    public ArrayList<IpadInfoItem> getIpadInfoItems() {
        return IpadInfoItems;
    }

    /**
     * The parameter is lower-case, so the assignment targets the capitalised field without
     * "this.".
     */
    public void setIpadInfoItems(ArrayList<IpadInfoItem> ipadInfoItems) {
        IpadInfoItems = ipadInfoItems;
    }

    public IpadBackgroundImagesSummary getIpadBackgroundImages() {
        return ipadBackgroundImages;
    }

    public void setIpadBackgroundImages(IpadBackgroundImagesSummary ipadBackgroundImages) {
        this.ipadBackgroundImages = ipadBackgroundImages;
    }

    public String getNoProxyConnErr() {
        return noProxyConnErr;
    }

    public String getTwoFingersScrollingDelay() {
        return twoFingersScrollingDelay;
    }

    public void setTwoFingersScrollingDelay(String twoFingersScrollingDelay) {
        this.twoFingersScrollingDelay = twoFingersScrollingDelay;
    }

    public String getForgotPasswordText() {
        return forgotPasswordText;
    }

    public void setForgotPasswordText(String forgotPasswordText) {
        this.forgotPasswordText = forgotPasswordText;
    }

    public String getLoadExplanationPicture() {
        return LoadExplanationPicture;
    }

    /**
     * This setter assigns the capitalised field directly, because the parameter name differs only
     * in letter case.
     */
    public void setLoadExplanationPicture(
            String loadExplanationPicture) {
        LoadExplanationPicture = loadExplanationPicture;
    }

    public String getLoadBackgroundPicture() {
        return LoadBackgroundPicture;
    }

    public void setLoadBackgroundPicture(String loadBackgroundPicture) {
        LoadBackgroundPicture = loadBackgroundPicture;
    }

    public String getIpadMailText() {
        return ipadMailText;
    }

    public void setIpadMailText(String ipadMailText) {
        this.ipadMailText = ipadMailText;
    }

    public String getIpadRedirectUrl() {
        return ipadRedirectUrl;
    }

    public void setIpadRedirectUrl(String ipadRedirectUrl) {
        this.ipadRedirectUrl = ipadRedirectUrl;
    }

    public String getBusinessRedirectUrl() {
        return businessRedirectUrl;
    }

    /**
     * This stores the given text, or null, as businessRedirectUrl with no URL format check.
     */
    public void setBusinessRedirectUrl(String bussinessRedirectUrl) {
        this.businessRedirectUrl = bussinessRedirectUrl;
    }

    /**
     * The date text is returned exactly as stored, with no parsing or time-zone handling.
     */
    public String getIpadOriginalStartDate() {
        return ipadOriginalStartDate;
    }

    public void setIpadOriginalStartDate(String ipadOriginalStartDate) {
        this.ipadOriginalStartDate = ipadOriginalStartDate;
    }

    public String getIpadOriginalEndDate() {
        return ipadOriginalEndDate;
    }

    public void setIpadOriginalEndDate(String ipadOriginalEndDate) {
        this.ipadOriginalEndDate = ipadOriginalEndDate;
    }

    // The argument is ignored; the message always comes from the constants bundle.
    public void setVersionUpdateRequired(String appId) {
        // The key is looked up on every call, so a second call picks up the current bundle value.
        // Concatenating with "" turns a null lookup result into the four-letter text "null", which
        // means the field is never null after this runs.
        this.versionUpdateRequired = "" + ConstantsEntitiesUtils.getString("PreLogin.versionUpdateReq.constantMessage");
    }

    /**
     * This returns null until setVersionUpdateRequired has been called at least once.
     */
    public String getVersionUpdateRequired() {
        return versionUpdateRequired;
    }


    /**
     * This returns the stored LimitType list itself, so edits through the result affect this
     * object.
     */
    public List<LimitType> getLimitTypes() {
        return limitTypes;
    }

    public void setLimitTypes(List<LimitType> limitTypes) {
        this.limitTypes = limitTypes;
    }

    public String getUserIdMinCharError() {
        return userIdMinCharError;
    }

    public void setUserIdMinCharError(String userIdMinCharError) {
        this.userIdMinCharError = userIdMinCharError;
    }

    public String getIdMinDigitError() {
        return idMinDigitError;
    }

    public void setIdMinDigitError(String idMinDigitError) {
        this.idMinDigitError = idMinDigitError;
    }

    /**
     * This is stored independently of changePassAfter180Days, and nothing relates the two texts.
     */
    public void setChangePassAfter165Days(String changePassAfter165Days) {
        this.changePassAfter165Days = changePassAfter165Days;
    }

    public String getChangePassAfter165Days() {
        return changePassAfter165Days;
    }

    /**
     * Null is accepted, which returns the alert value to its unset state.
     */
    public void setBusinessClientAccountAlert(Integer businessClientAccountAlert) {
        this.businessClientAccountAlert = businessClientAccountAlert;
    }

    public Integer getBusinessClientAccountAlert() {
        return businessClientAccountAlert;
    }

    public String getUserNameMinSize() {
        return userNameMinSize;
    }

    public void setUserNameMinSize(String userNameMinSize) {
        this.userNameMinSize = userNameMinSize;
    }

    /**
     * This returns the minimum ID size as text. Parsing is the caller's job, and null means no
     * value was set.
     */
    public String getIdMinSize() {
        return idMinSize;
    }

    public void setIdMinSize(String idMinSize) {
        this.idMinSize = idMinSize;
    }

    public String getMyCheckInternetRedirectUrl() {
        return myCheckInternetRedirectUrl;
    }

    public void setMyCheckInternetRedirectUrl(String myCheckInternetRedirectUrl) {
        this.myCheckInternetRedirectUrl = myCheckInternetRedirectUrl;
    }

    /**
     * This returns the GlobeMarkersItem list by reference, or null if none was set.
     */
    public List<GlobeMarkersItem> getGlobeMarkers() {
        return globeMarkers;
    }

    public void setGlobeMarkers(List<GlobeMarkersItem> globeMarkers) {
        this.globeMarkers = globeMarkers;
    }

    public String getBranchSearchURL() {
        return branchSearchURL;
    }

    public void setBranchSearchURL(String branchSearchURL) {
        this.branchSearchURL = branchSearchURL;
    }

    public List<AreaCodeItem> getAreaCodeItems() {
        return areaCodeItems;
    }

    public void setAreaCodeItems(List<AreaCodeItem> areaCodeItems) {
        this.areaCodeItems = areaCodeItems;
    }

    /**
     * This returns a Boolean that may be null, which is distinct from false.
     */
    public Boolean getDisplayChecksInSafeMode() {
        return displayChecksInSafeMode;
    }

    public void setDisplayChecksInSafeMode(Boolean displayChecksInSafeMode) {
        this.displayChecksInSafeMode = displayChecksInSafeMode;
    }

    /**
     * This returns the raw Boolean, null when unset.
     */
    public Boolean getqSchedulingIsExperimentalService() {
        return qSchedulingIsExperimentalService;
    }

    public void setqSchedulingIsExperimentalService(Boolean qSchedulingIsExperimentalService) {
        this.qSchedulingIsExperimentalService = qSchedulingIsExperimentalService;
    }

    public String getqSchedulingExperimentalServiceText() {
        return qSchedulingExperimentalServiceText;
    }

    public void setqSchedulingExperimentalServiceText(String qSchedulingExperimentalServiceText) {
        this.qSchedulingExperimentalServiceText = qSchedulingExperimentalServiceText;
    }

    public String getPeryWithdrawalDepositText() {
        return peryWithdrawalDepositText;
    }

    public void setPeryWithdrawalDepositText(String peryWithdrawalDepositText) {
        this.peryWithdrawalDepositText = peryWithdrawalDepositText;
    }

    /**
     * This returns null, true or false, and callers should not unbox it without a check.
     */
    public Boolean getIsDisplaySingleIdentifier() {
        return isDisplaySingleIdentifier;
    }

    public void setIsDisplaySingleIdentifier(Boolean isDisplaySingleIdentifier) {
        this.isDisplaySingleIdentifier = isDisplaySingleIdentifier;
    }

    /**
     * This returns the isCA Boolean, null on a fresh instance.
     */
    public Boolean getIsCA() {
        return isCA;
    }

    public void setIsCA(Boolean isCA) {
        this.isCA = isCA;
    }

    public Boolean getTwoIdentifiersPreCa() {
        return twoIdentifiersPreCa;
    }

    public void setTwoIdentifiersPreCa(Boolean twoIdentifiersPreCa) {
        this.twoIdentifiersPreCa = twoIdentifiersPreCa;
    }

    public Boolean getWirelessDetectionSupport() {
        return wirelessDetectionSupport;
    }

    public void setWirelessDetectionSupport(Boolean wirelessDetectionSupport) {
        this.wirelessDetectionSupport = wirelessDetectionSupport;
    }

    public Boolean getInstantCreditNewVersion() {
        return instantCreditNewVersion;
    }

    public void setInstantCreditNewVersion(Boolean instantCreditNewVersion) {
        this.instantCreditNewVersion = instantCreditNewVersion;
    }

    public Boolean getHoponAvailability() {
        return hoponAvailability;
    }

    public void setHoponAvailability(Boolean hoponAvailability) {
        this.hoponAvailability = hoponAvailability;
    }

    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public void setNotificationConfig(NotificationConfig notificationConfig) {
        this.notificationConfig = notificationConfig;
    }

    public BannerConfiguration getBannerConfiguration() {
        return bannerConfiguration;
    }

    public void setBannerConfiguration(BannerConfiguration bannerConfiguration) {
        this.bannerConfiguration = bannerConfiguration;
    }

    /**
     * This flag and the interval below are set and read separately, and neither setter checks the
     * other value.
     */
    public Boolean getDigitalIdentificationNotification() {
        return digitalIdentificationNotification;
    }

    public void setDigitalIdentificationNotification(Boolean digitalIdentificationNotification) {
        this.digitalIdentificationNotification = digitalIdentificationNotification;
    }

    public Integer getDigitalIdentificationNotificationInterval() {
        return digitalIdentificationNotificationInterval;
    }

    public void setDigitalIdentificationNotificationInterval(Integer digitalIdentificationNotificationInterval) {
        this.digitalIdentificationNotificationInterval = digitalIdentificationNotificationInterval;
    }

    public Boolean getCrittercismEnable() {
        return crittercismEnable;
    }

    public void setCrittercismEnable(Boolean crittercismEnable) {
        this.crittercismEnable = crittercismEnable;
    }

    /**
     * The prefix is returned as stored, and any joining with a path is done outside this class.
     */
    public String getProxyRestUrlPrefix() {
        return proxyRestUrlPrefix;
    }

    public void setProxyRestUrlPrefix(String proxyRestUrlPrefix) {
        this.proxyRestUrlPrefix = proxyRestUrlPrefix;
    }

    public String getStrongAuthTzIncluded() {
        return strongAuthTzIncluded;
    }

    public void setStrongAuthTzIncluded(String strongAuthTzIncluded) {
        this.strongAuthTzIncluded = strongAuthTzIncluded;
    }

    public Boolean getNewTransfersEnable() {
        return newTransfersEnable;
    }

    public void setNewTransfersEnable(Boolean newTransfersEnable) {
        this.newTransfersEnable = newTransfersEnable;
    }

    public String getIDForgotPasswordNote() {
        return IDForgotPasswordNote;
    }

    /**
     * The parameter name starts with a lower-case i, so the capitalised field is assigned without
     * "this.".
     */
    public void setIDForgotPasswordNote(String iDForgotPasswordNote) {
        IDForgotPasswordNote = iDForgotPasswordNote;
    }

    public Boolean getWebMailEnable() {
        return webMailEnable;
    }

    public void setWebMailEnable(Boolean webMailEnable) {
        this.webMailEnable = webMailEnable;
    }

    public Boolean getVoiceIdEnable() {
        return voiceIdEnable;
    }

    public void setVoiceIdEnable(Boolean voiceIdEnable) {
        this.voiceIdEnable = voiceIdEnable;
    }

    /**
     * This returns the checkOrder Boolean, which is null until set.
     */
    public Boolean getCheckOrder() {
        return checkOrder;
    }

    public void setCheckOrder(Boolean checkOrder) {
        this.checkOrder = checkOrder;
    }

    public Boolean getOpenAccountEnable() {
        return openAccountEnable;
    }

    public void setOpenAccountEnable(Boolean openAccountEnable) {
        this.openAccountEnable = openAccountEnable;
    }

    public String getOpenAccountInternetUrl() {
        return openAccountInternetUrl;
    }

    public void setOpenAccountInternetUrl(String openAccountInternetUrl) {
        this.openAccountInternetUrl = openAccountInternetUrl;
    }

    public String getVideoChatIsraelBankMessage() {
        return videoChatIsraelBankMessage;
    }

    public void setVideoChatIsraelBankMessage(String videoChatIsraelBankMessage) {
        this.videoChatIsraelBankMessage = videoChatIsraelBankMessage;
    }

    /**
     * Unlike getAndroidTouchEnableBL, this returns null on a fresh instance.
     */
    public Boolean getAndroidTouchEnable() {
        return androidTouchEnable;
    }

    public void setAndroidTouchEnable(Boolean androidTouchEnable) {
        this.androidTouchEnable = androidTouchEnable;
    }

    /**
     * This returns false on a fresh instance because of the field initializer, but null after
     * setAndroidTouchEnableBL(null).
     */
    public Boolean getAndroidTouchEnableBL() {
        return androidTouchEnableBL;
    }

    /**
     * Null is accepted here, so the false default is not guaranteed once this setter has run.
     */
    public void setAndroidTouchEnableBL(Boolean androidTouchEnableBL) {
        this.androidTouchEnableBL = androidTouchEnableBL;
    }
}
