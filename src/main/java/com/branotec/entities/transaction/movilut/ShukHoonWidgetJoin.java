/*
 * Carries three display texts, a success flag and an error message, all as plain Strings, on top
 * of ServiceResponse.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class ShukHoonWidgetJoin extends ServiceResponse{

    private String errorMsg;
    /**
     * Kept as a String rather than a boolean, so no value is rejected and null is possible.
     */
    private String isSuccess;
    private String thankYouText;
    private String welcomeText;
    private String welcomeText2;
    
    /**
     * Sets only the three texts; isSuccess and errorMsg stay null until their setters are called,
     * so a reader cannot tell an unset flag from a reply that had none.
     */
    public ShukHoonWidgetJoin(String thankYouText, String welcomeText,
            String welcomeText2) {
        this.thankYouText = thankYouText;
        this.welcomeText = welcomeText;
        this.welcomeText2 = welcomeText2;
    }
    /**
     * Leaves every field null.
     */
    public ShukHoonWidgetJoin() {
    }
    public String getIsSuccess() {
        return isSuccess;
    }
    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }
    public String getThankYouText() {
        return thankYouText;
    }
    public void setThankYouText(String thankYouText) {
        this.thankYouText = thankYouText;
    }
    public String getWelcomeText() {
        return welcomeText;
    }
    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
    }
    public String getWelcomeText2() {
        return welcomeText2;
    }
    public void setWelcomeText2(String welcomeText2) {
        this.welcomeText2 = welcomeText2;
    }
    public String getErrorMsg() {
        return errorMsg;
    }
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
    
}
