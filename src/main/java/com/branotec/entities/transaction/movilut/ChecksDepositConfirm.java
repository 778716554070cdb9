/*
 * Extends TransactionSummary with seven String fields tied to one check: checkGuid, front and back
 * image names, clarification text, mezaheImage, schumCheck and taarich8Peraon. Accessors store and
 * return values unchanged with no validation, so each field is null until set.
 */
package com.branotec.entities.transaction.movilut;

public class ChecksDepositConfirm extends TransactionSummary {

    private String checkGuid;
    /**
     * The two image names are independent fields; nothing links them to checkGuid or requires both
     * to be set.
     */
    private String frontImageName;
    private String backImageName;
    private String checkDepositClarifications;
    private String mezaheImage;
    /**
     * schumCheck and taarich8Peraon are plain Strings; any parsing of them, and what to do with
     * null or malformed text, belongs to the code that reads them.
     */
    private String schumCheck;
    private String taarich8Peraon;

    public String getTaarich8Peraon() {
        return taarich8Peraon;
    }

    public void setTaarich8Peraon(String taarich8Peraon) {
        this.taarich8Peraon = taarich8Peraon;
    }

    public String getSchumCheck() {
        return schumCheck;
    }

    public void setSchumCheck(String schumCheck) {
        this.schumCheck = schumCheck;
    }

    public String getMezaheImage() {
        return mezaheImage;
    }

    public void setMezaheImage(String mezaheImage) {
        this.mezaheImage = mezaheImage;
    }

    public String getCheckDepositClarifications() {
        return checkDepositClarifications;
    }

    public void setCheckDepositClarifications(String checkDepositClarifications) {
        this.checkDepositClarifications = checkDepositClarifications;
    }

    public String getFrontImageName() {
        return frontImageName;
    }

    public void setFrontImageName(String frontImageName) {
        this.frontImageName = frontImageName;
    }

    public String getBackImageName() {
        return backImageName;
    }

    public void setBackImageName(String backImageName) {
        this.backImageName = backImageName;
    }

    public String getCheckGuid() {
        return checkGuid;
    }

    public void setCheckGuid(String checkGuid) {
        this.checkGuid = checkGuid;
    }
}
