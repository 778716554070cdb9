/*
 * Maps a password recovery reply: the current password, a validity date string and a formatted
 * form of that date, plus the members inherited from BnhpRestBaseResponseEntity. All three fields
 * are plain strings read by Gson under their exact names.
 */
package com.valvinia.mobile.bl.entities.poalimbmail;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.google.gson.annotations.Expose;

public class PasswordRecoveryData extends BnhpRestBaseResponseEntity {

    @Expose
    private String currentPassword;
    /**
     * Kept as raw text; nothing here parses it or derives formattedValidityDate from it, so both
     * come from the JSON separately and may disagree.
     */
    @Expose
    private String validityDate;
    /**
     * Package-private rather than private, so classes in this package can reach it without the
     * accessors; it is still an exposed field for Gson.
     */
    @Expose
    String formattedValidityDate;

    /**
     * @return The validityDate
     */
    public String getValidityDate() {
        return validityDate;
    }

    /**
     * @param validityDate The validityDate
     */
    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    /**
     * @return The formattedValidityDate
     */
    public String getFormattedValidityDate() {
        return formattedValidityDate;
    }

    /**
     * @param formattedValidityDate The formattedValidityDate
     */
    public void setFormattedValidityDate(String formattedValidityDate) {
        this.formattedValidityDate = formattedValidityDate;
    }

    /**
     * @return The currentPassword
     */
    public String getCurrentPassword() {
        return currentPassword;
    }

    /**
     * @param currentPassword The currentPassword
     */
    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

}
