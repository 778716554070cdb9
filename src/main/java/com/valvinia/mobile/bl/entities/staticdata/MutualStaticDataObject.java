/*
 * Carries static content that Jackson fills from a JSON object, using the key named in each
 * @JsonProperty annotation. Jackson writes the private fields directly, so most members have only
 * a getter. Once parsed, the object is read-only except through the Bmail setter. Nested values
 * are other static-data types from sub-packages. A key missing from the JSON leaves its field
 * null, or false for the two boolean flags. Getters pass that value on unchanged, except the
 * update wizard getter.
 */
package com.valvinia.mobile.bl.entities.staticdata;

import com.valvinia.mobile.bl.entities.staticdata.ForeignCurrency.ForeignCurrency;
import com.valvinia.mobile.bl.entities.staticdata.BranotecBmail.BranotecBmailMsg;
import com.valvinia.mobile.bl.entities.staticdata.analytics.welcome.WelcomeMessage;
import com.valvinia.mobile.bl.entities.staticdata.appointmentsRestMutual.AppointmentsRestData;
import com.valvinia.mobile.bl.entities.staticdata.businessApp.BusinessAppData;
import com.valvinia.mobile.bl.entities.staticdata.checkScan.CheckScanData;
import com.valvinia.mobile.bl.entities.staticdata.creditLobby.CreditLobby;
import com.valvinia.mobile.bl.entities.staticdata.dravevex.CreditLoanStaticObject;
import com.valvinia.mobile.bl.entities.staticdata.digitalCheck.DigitalCheckData;
import com.valvinia.mobile.bl.entities.staticdata.general.CommissionsStrings;
import com.valvinia.mobile.bl.entities.staticdata.humananddidigtal.HumanAndDigitalStrings;
import com.valvinia.mobile.bl.entities.staticdata.loginIndication.LoginIndication;
import com.valvinia.mobile.bl.entities.staticdata.notification.NotificationStatic;
import com.valvinia.mobile.bl.entities.staticdata.oneclick.OneClick;
import com.valvinia.mobile.bl.entities.staticdata.openAccount.OpenAccount;
import com.valvinia.mobile.bl.entities.staticdata.otp.OtpQuestions;
import com.valvinia.mobile.bl.entities.staticdata.pemission.MyPermissionInfo;
import com.valvinia.mobile.bl.entities.staticdata.updateMinhali.UpdateMinhaliWizardStrings;
import com.valvinia.mobile.bl.entities.staticdata.wizardAssistant.WizardAssistantData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization of an instance needs every non-null nested value's class to be serializable
 * as well; otherwise writing fails with NotSerializableException.
 */
public class MutualStaticDataObject implements Serializable{

    /**
     * This key starts with a capital letter, as do HopOnUrl and HopOnMessage. Jackson matches
     * names case-sensitively by default, so the JSON must use exactly these spellings.
     */
    @JsonProperty("AccessibilityStatementUrl")
    private String accessibilityStatementUrl;

    @JsonProperty("actionsMenu")
    private ActionsMenu actionsMenu;

    /**
     * getWelcomeMessages returns this parsed list itself, not a copy, so a caller's edits change
     * it for every other reader.
     */
    @JsonProperty("welcomeMessages")
    private ArrayList<WelcomeMessage> welcomeMessages;

    @JsonProperty("draveVex")
    private CreditLoanStaticObject draveVex;

    @JsonProperty("digitalCheck")
    private DigitalCheckData digitalCheckData;

    @JsonProperty("openAccount")
    private OpenAccount openAccount;

    /**
     * This is a primitive, so a missing key leaves it false rather than null.
     */
    @JsonProperty("openAccountEnable")
    private boolean openAccountEnable;

    @JsonProperty("oneClick")
    private OneClick oneClick;

    @JsonProperty("foreignCurrency")
    private ForeignCurrency foreignCurrency;

    @JsonProperty("notifications")
    private NotificationStatic notifications;

    /**
     * This list is read through getQuestions, whose name differs from the key, and it is null when
     * the key is missing.
     */
    @JsonProperty("extendedOtp")
    private ArrayList<OtpQuestions> extendedOtp;

    /**
     * Like openAccountEnable, this stays false when its key is absent.
     */
    @JsonProperty("otpPartBEnable")
    private boolean otpPartBEnable;

    @JsonProperty("ddosMessage")
    private String ddosMessage;

    @JsonProperty("loginIndication")
    private LoginIndication loginIndication;

    /**
     * This getter is declared ahead of its field and returns null when the wizardAssistantData key
     * is absent.
     */
    public WizardAssistantData getWizardAssistantData() { return wizardAssistantData; }


    @JsonProperty("wizardAssistantData")
    private WizardAssistantData wizardAssistantData;

    @JsonProperty("updateMinhaliWizard")
    private UpdateMinhaliWizardStrings updateMinhaliWizard;

    @JsonProperty("myPermissionsInfo")
    private MyPermissionInfo myPermissionInfo;

    @JsonProperty("checkScan")
    private CheckScanData checkScanData;

    @JsonProperty("commissionStrings")
    private CommissionsStrings commissionStrings;

    @JsonProperty("branotecBmailMsg")
    private BranotecBmailMsg branotecBmailMsg;

    @JsonProperty("humansAndDigital")
    private HumanAndDigitalStrings humansAndDigital;

    @JsonProperty("creditLobby")
    private CreditLobby creditLobby;

    @JsonProperty("businessAppData")
    private BusinessAppData mBusinessAppData;

    /**
     * The "branotecPassData" key fills a PassAppData.
     */
    @JsonProperty("branotecPassData")
    private PassAppData mPassAppData;

    public AppointmentsRestData getAppointmentsRestData() {
        return appointmentsRestData;
    }

    @JsonProperty("appointmentsRestData")
    private AppointmentsRestData appointmentsRestData;

    public LoginIndication getLoginIndication(){
        return loginIndication;
    }
    @JsonProperty("HopOnUrl")
    private String mHopOnUrl;
    public String getmHopOnUrl(){
        return mHopOnUrl;
    }
    @JsonProperty("goToYoutubeMessage")
    private String goToYoutubeMessage;

    public String getGoToYoutubeMessage() {
        return goToYoutubeMessage;
    }

    public String getHopOnMessage() {
        return HopOnMessage;
    }
    /**
     * The field name starts with a capital letter; the annotation, not the name, fixes the JSON
     * key.
     */
    @JsonProperty("HopOnMessage")
    private String HopOnMessage;

    public ForeignCurrency getForeignCurrency() {
        return foreignCurrency;
    }

    public NotificationStatic getNotifications() {
        return notifications;
    }

    public String getAccessibilityStatementUrl() {
        return accessibilityStatementUrl;
    }

    public CreditLoanStaticObject getDraveVex() {
        return draveVex;
    }

    public String getDdosMessage() { return ddosMessage; }

    public ArrayList<WelcomeMessage> getWelcomeMessages() { return welcomeMessages; }

    public boolean isOtpPartBEnable() { return otpPartBEnable; }

    public DigitalCheckData getDigitalCheckData() { return digitalCheckData; }

    public OneClick getOneClick() { return oneClick; }

    public OpenAccount getOpenAccount() { return openAccount; }

    /**
     * Returns the list parsed from the extendedOtp key, the same instance with no copy, or null.
     */
    public ArrayList<OtpQuestions> getQuestions() {
        return extendedOtp;
    }

    /**
     * When the key was absent, this falls back to a new empty instance, so callers need no null
     * check. The fallback is never stored, so each such call builds a separate object, and changes
     * made to it are lost.
     */
    public UpdateMinhaliWizardStrings getUpdateMinhaliWizard() {
        return updateMinhaliWizard!=null ? updateMinhaliWizard : new UpdateMinhaliWizardStrings();
    }

    public MyPermissionInfo getMyPermissionInfo(){
        return myPermissionInfo;
    }

    public CheckScanData getCheckScanData(){
        return checkScanData;
    }

    public boolean isOpenAccountEnable() { return openAccountEnable; }

    public BranotecBmailMsg getBranotecBmailMsg() {
        return branotecBmailMsg;
    }

    /**
     * This is the only setter in the class. It lets code replace the Bmail strings after parsing.
     */
    public void setBranotecBmailMsg(BranotecBmailMsg branotecBmailMsg) {
        this.branotecBmailMsg = branotecBmailMsg;
    }

    public CommissionsStrings getCommissionStrings() {
        return commissionStrings;
    }

    public HumanAndDigitalStrings getHumansAndDigital() {
        return humansAndDigital;
    }
    public CreditLobby getCreditLobby() {
        return creditLobby;
    }

    public BusinessAppData getBusinessAppData() {
        return mBusinessAppData;
    }

    /**
     * Returns null when the branotecPassData key is missing from the JSON.
     */
    public PassAppData getPassAppData() {
        return mPassAppData;
    }
    public ActionsMenu getActionsMenu() {
        return actionsMenu;
    }
}
