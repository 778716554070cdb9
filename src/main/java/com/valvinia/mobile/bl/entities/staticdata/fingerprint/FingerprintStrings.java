/*
 * Holds the texts for fingerprint sign-up, help hints, errors and prompts, filled by Jackson
 * through each field's @JsonProperty key. Every getter turns a null field into an empty string, so
 * callers can put the text straight into views without null checks. Combined with
 * FingerprintStaticData.getStrings, which substitutes an empty instance when the whole "strings"
 * object is missing, a caller always gets a String back.
 */
package com.valvinia.mobile.bl.entities.staticdata.fingerprint;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FingerprintStrings implements Serializable {
    /**
     * Fields have no setters; Jackson writes them directly, so an absent key leaves the field null
     * until a getter replaces it.
     */
    @JsonProperty("signUpTitle")
    private String signUpTitle;
    @JsonProperty("signUpSetting")
    private String signUpSetting;
    @JsonProperty("signUpFingerprint")
    private String signUpFingerprint;
    @JsonProperty("helpPartial")
    private String helpPartial;
    @JsonProperty("helpInsufficient")
    private String helpInsufficient;
    @JsonProperty("helpDirty")
    private String helpDirty;
    @JsonProperty("helpSlow")
    private String helpSlow;
    @JsonProperty("helpFast")
    private String helpFast;
    @JsonProperty("errorGeneral")
    private String errorGeneral;
    @JsonProperty("errorFingerprintChanged")
    private String errorFingerprintChanged;
    @JsonProperty("errorFingerprintDeleted")
    private String errorFingerprintDeleted;
    @JsonProperty("errorFingerprintNotMatch")
    private String errorFingerprintNotMatch;
    @JsonProperty("tooManyAttempts")
    private String tooManyAttempts;
    @JsonProperty("fingerprintTitle")
    private String fingerprintTitle;
    @JsonProperty("fingerprintInstruction")
    private String fingerprintInstruction;
    @JsonProperty("tryAgain")
    private String tryAgain;
    @JsonProperty("fingerprintMatch")
    private String fingerprintMatch;
    /**
     * Read under its own key, independent of the sign-up and fingerprint titles; if missing it
     * yields an empty string like the rest.
     */
    @JsonProperty("reAuthenticateTitle")
    private String reAuthenticateTitle;

    /**
     * For example, a JSON object with no "signUpTitle" key leaves the field null, and this getter
     * then returns "" instead.
     */
    public String getSignUpTitle() {
        return signUpTitle == null ? "" : signUpTitle;
    }

    public String getSignUpSetting() {
        return signUpSetting == null ? "" : signUpSetting;
    }

    public String getSignUpFingerprint() {
        // Same null-to-empty rule as above; each remaining getter follows it.
        return signUpFingerprint == null ? "": signUpFingerprint;
    }

    public String getHelpPartial() {
        return helpPartial == null ? "": helpPartial;
    }

    public String getHelpInsufficient() {
        return helpInsufficient == null ? "": helpInsufficient;
    }

    public String getHelpDirty() {
        return helpDirty == null ? "": helpDirty;
    }

    public String getHelpSlow() {
        return helpSlow == null ? "": helpSlow;
    }

    public String getHelpFast() {
        return helpFast == null ? "": helpFast;
    }

    public String getErrorGeneral() {
        return errorGeneral == null ? "": errorGeneral;
    }

    public String getErrorFingerprintChanged() {
        return errorFingerprintChanged == null ? "": errorFingerprintChanged;
    }

    public String getErrorFingerprintDeleted() {
        return errorFingerprintDeleted == null ? "": errorFingerprintDeleted;
    }

    public String getErrorFingerprintNotMatch() {
        return errorFingerprintNotMatch == null ? "": errorFingerprintNotMatch;
    }

    public String getTooManyAttempts() {
        return tooManyAttempts == null ? "": tooManyAttempts;
    }

    public String getFingerprintTitle() {
        return fingerprintTitle == null ? "": fingerprintTitle;
    }

    public String getFingerprintInstruction() {
        return fingerprintInstruction == null ? "": fingerprintInstruction;
    }

    public String getTryAgain() {
        return tryAgain == null ? "": tryAgain;
    }

    public String getFingerprintMatch() {
        return fingerprintMatch == null ? "": fingerprintMatch;
    }

    /**
     * A new field added to this class should use the same null check to keep the rule that no
     * getter returns null.
     */
    public String getReAuthenticateTitle() {
        return reAuthenticateTitle == null ? "": reAuthenticateTitle;
    }
}
