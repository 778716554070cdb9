/*
 * Extends TransactionSummary with the settings and texts of a check deposit welcome step: attempt
 * limits per platform, user feedback form content, image handling limits and flags, service
 * agreement texts and state, and a list of TISItem entries. Nearly all values are Strings,
 * including limits and flags, so conversion is left to callers; the two Lists and the Boolean are
 * the exceptions. Setters store what they are given and getters return the same reference. Lists
 * are shared with whoever set them, not copied.
 */
package com.branotec.entities.transaction.movilut;

import java.util.List;

public class ChecksDepositWelcome extends TransactionSummary {

    /**
     * These four fields start with a capital M, unlike the rest, so getter and setter names do not
     * match the field names letter for letter; code that reaches the fields by name, such as
     * through reflection, must use the capitalised form.
     */
    private String MaxTotalAttemptsAndroid;
    private String MaxVideoAttemptsAndroid;
    private String MaxTotalAttemptsIphone;
    private String MaxVideoAttemptsIphone;
    /**
     * The list is kept by reference: the setter stores the caller's list and the getter hands out
     * that same list, so changes made through either side show in this object; it may also be
     * null.
     */
    private List<String> userFeedbackContent;
    private String userFeedbackTitle;
    private String userFeedbackSubTitle;
    /**
     * enableImageStorageOnFailure and showUserFeedbackFormOnFailure are flags held as text, so how
     * they are read, including null, depends entirely on callers.
     */
    private String enableImageStorageOnFailure;
    private String showUserFeedbackFormOnFailure;
    private String maxSizeOfImageInPixels;
    private String serviceAgreementHeadline;
    /**
     * Also starts with a capital letter; like userFeedbackContent it is shared by reference and
     * may be null or empty.
     */
    private List<TISItem> TISItems;
    /**
     * A Boolean rather than boolean, so it has three states; it is null when unset or set to null,
     * and unboxing it without a check throws NullPointerException.
     */
    private Boolean userSigendAgreement;

    private String importantToKnowHeadline;
    private String importantToKnowContent;
    private String customerNotOptedInApproveText;
    private String serviceAgreement;
    private String howToTakeAPicture;
    /**
     * Held as a String and set independently of userSigendAgreement; nothing here keeps the two
     * consistent.
     */
    private String customerApprovedServiceAgreement;
    /**
     * The limit is text, for example "5000"; to compare it with an amount, the caller must parse
     * it and handle null or non-numeric values.
     */
    private String maxSingleCheckAmountForDeposit;
    private String adjustmentRate;



    public String getMaxTotalAttemptsAndroid() {
        return MaxTotalAttemptsAndroid;
    }

    public void setMaxTotalAttemptsAndroid(String maxTotalAttemptsAndroid) {
        // No this. prefix is needed because the parameter starts with a lowercase m and the field
        // with a capital M; renaming the parameter to match the field would turn this into a
        // self-assignment that leaves the field unchanged.
        MaxTotalAttemptsAndroid = maxTotalAttemptsAndroid;
    }

    public String getMaxVideoAttemptsAndroid() {
        return MaxVideoAttemptsAndroid;
    }

    public void setMaxVideoAttemptsAndroid(String maxVideoAttemptsAndroid) {
        MaxVideoAttemptsAndroid = maxVideoAttemptsAndroid;
    }

    public String getMaxTotalAttemptsIphone() {
        return MaxTotalAttemptsIphone;
    }

    public void setMaxTotalAttemptsIphone(String maxTotalAttemptsIphone) {
        MaxTotalAttemptsIphone = maxTotalAttemptsIphone;
    }

    public String getMaxVideoAttemptsIphone() {
        return MaxVideoAttemptsIphone;
    }

    public void setMaxVideoAttemptsIphone(String maxVideoAttemptsIphone) {
        MaxVideoAttemptsIphone = maxVideoAttemptsIphone;
    }

    public List<String> getUserFeedbackContent() {
        return userFeedbackContent;
    }

    public void setUserFeedbackContent(List<String> userFeedbackContent) {
        this.userFeedbackContent = userFeedbackContent;
    }

    public String getUserFeedbackTitle() {
        return userFeedbackTitle;
    }

    public void setUserFeedbackTitle(String userFeedbackTitle) {
        this.userFeedbackTitle = userFeedbackTitle;
    }

    public String getUserFeedbackSubTitle() {
        return userFeedbackSubTitle;
    }

    public void setUserFeedbackSubTitle(String userFeedbackSubTitle) {
        this.userFeedbackSubTitle = userFeedbackSubTitle;
    }

    public String getEnableImageStorageOnFailure() {
        return enableImageStorageOnFailure;
    }

    public void setEnableImageStorageOnFailure(String enableImageStorageOnFailure) {
        this.enableImageStorageOnFailure = enableImageStorageOnFailure;
    }

    public String getShowUserFeedbackFormOnFailure() {
        return showUserFeedbackFormOnFailure;
    }

    public void setShowUserFeedbackFormOnFailure(String showUserFeedbackFormOnFailure) {
        this.showUserFeedbackFormOnFailure = showUserFeedbackFormOnFailure;
    }

    public String getMaxSizeOfImageInPixels() {
        return maxSizeOfImageInPixels;
    }

    public void setMaxSizeOfImageInPixels(String maxSizeOfImageInPixels) {
        this.maxSizeOfImageInPixels = maxSizeOfImageInPixels;
    }

    public String getServiceAgreementHeadline() {
        return serviceAgreementHeadline;
    }

    public void setServiceAgreementHeadline(String serviceAgreementHeadline) {
        this.serviceAgreementHeadline = serviceAgreementHeadline;
    }

    public List<TISItem> getTISItems() {
        return TISItems;
    }

    public void setTISItems(List<TISItem> tISItems) {
        this.TISItems = tISItems;
    }

    public Boolean getUserSigendAgreement() {
        return userSigendAgreement;
    }

    public void setUserSigendAgreement(Boolean userSigendAgreement) {
        this.userSigendAgreement = userSigendAgreement;
    }

    public String getImportantToKnowHeadline() {
        return importantToKnowHeadline;
    }

    public void setImportantToKnowHeadline(String importantToKnowHeadline) {
        this.importantToKnowHeadline = importantToKnowHeadline;
    }

    public String getImportantToKnowContent() {
        return importantToKnowContent;
    }

    public void setImportantToKnowContent(String importantToKnowContent) {
        this.importantToKnowContent = importantToKnowContent;
    }

    public String getCustomerNotOptedInApproveText() {
        return customerNotOptedInApproveText;
    }

    public void setCustomerNotOptedInApproveText(String customerNotOptedInApproveText) {
        this.customerNotOptedInApproveText = customerNotOptedInApproveText;
    }

    public String getServiceAgreement() {
        return serviceAgreement;
    }

    public void setServiceAgreement(String serviceAgreement) {
        this.serviceAgreement = serviceAgreement;
    }

    public String getHowToTakeAPicture() {
        return howToTakeAPicture;
    }

    public void setHowToTakeAPicture(String howToTakeAPicture) {
        this.howToTakeAPicture = howToTakeAPicture;
    }

    public String getCustomerApprovedServiceAgreement() {
        return customerApprovedServiceAgreement;
    }

    public void setCustomerApprovedServiceAgreement(String customerApprovedServiceAgreement) {
        this.customerApprovedServiceAgreement = customerApprovedServiceAgreement;
    }

    public String getMaxSingleCheckAmountForDeposit() {
        return maxSingleCheckAmountForDeposit;
    }

    public void setMaxSingleCheckAmountForDeposit(String maxSingleCheckAmountForDeposit) {
        this.maxSingleCheckAmountForDeposit = maxSingleCheckAmountForDeposit;
    }

    public String getAdjustmentRate() {
        return adjustmentRate;
    }

    public void setAdjustmentRate(String adjustmentRate) {
        this.adjustmentRate = adjustmentRate;
    }
}
