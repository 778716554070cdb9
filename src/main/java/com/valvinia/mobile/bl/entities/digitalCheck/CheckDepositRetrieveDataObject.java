/*
 * Maps a JSON payload through Gson into metadata, informational messages, OTP data and a list of
 * cheque request entries, extending BnhpWizardRestResponseEntity. isSingle reads the first cheque
 * request's digital cheque list to tell whether exactly one cheque is involved. The nested OtpData
 * type holds beneficiary phone prefix and number, an OTP process switch and a verification
 * password as strings, each with a getter and setter.
 */
package com.valvinia.mobile.bl.entities.digitalCheck;

import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckDepositRetrieveDataObject extends BnhpWizardRestResponseEntity {

    /**
     * The JSON key metadata is bound to the differently named field digitalCheckMetadata.
     */
    @Expose
    @SerializedName("metadata")
    private DigitalCheckMetadata digitalCheckMetadata;
    @Expose
    @SerializedName("fyiMessages")
    private List<BnhpRestRegularMessageEntity> fyiMessages =new ArrayList<>();
    @Expose
    @SerializedName("digitalChequeOtpData")
    private  DigitalChequeOtpData digitalChequeOtpData;

    /**
     * Empty by default so a missing key leaves an empty list, but isSingle still needs at least
     * one element here.
     */
    @Expose
    @SerializedName("chequeRequestsData")
    private List<ChequeRequestsData> chequeRequestsData=new ArrayList<>();

    public DigitalCheckMetadata getDigitalCheckMetadata() {
        return digitalCheckMetadata;
    }

    public List<BnhpRestRegularMessageEntity> getFyiMessages() {
        return fyiMessages;
    }

    public DigitalChequeOtpData getDigitalChequeOtpData() {
        return digitalChequeOtpData;
    }

    public List<ChequeRequestsData> getChequeRequestsData() {
        return chequeRequestsData;
    }

    /**
     * True only when the first entry's digital cheque list has size 1, e.g. size 1 gives true
     * while 0 or 3 give false; entries after the first are not consulted. An empty
     * chequeRequestsData makes get(0) throw IndexOutOfBoundsException, so call it only once the
     * list is known to have entries.
     */
    public boolean isSingle() {
        return chequeRequestsData.get(0).getDigitalChequeList().size() == 1 ? true : false;
    }

    /**
     * Inner, non-static class, so every instance is tied to an enclosing
     * CheckDepositRetrieveDataObject; its setters let the values be filled in after creation.
     */
    public class OtpData{
        @Expose
        @SerializedName("beneficiaryPhoneNumberPrefix")
        private String beneficiaryPhoneNumberPrefix;
        @Expose
        @SerializedName("beneficiaryPhoneNumber")
        private String beneficiaryPhoneNumber;
        @Expose
        @SerializedName("oneTimePasswordProcessExecutingSwitch")
        private String oneTimePasswordProcessExecutingSwitch;
        @Expose
        @SerializedName("verificationPassword")
        private String verificationPassword;

        public String getBeneficiaryPhoneNumber() {
            return beneficiaryPhoneNumber;
        }

        public void setBeneficiaryPhoneNumber(String beneficiaryPhoneNumber) {
            this.beneficiaryPhoneNumber = beneficiaryPhoneNumber;
        }

        public String getBeneficiaryPhoneNumberPrefix() {
            return beneficiaryPhoneNumberPrefix;
        }

        public void setBeneficiaryPhoneNumberPrefix(String beneficiaryPhoneNumberPrefix) {
            this.beneficiaryPhoneNumberPrefix = beneficiaryPhoneNumberPrefix;
        }

        public String getOneTimePasswordProcessExecutingSwitch() {
            return oneTimePasswordProcessExecutingSwitch;
        }

        public void setOneTimePasswordProcessExecutingSwitch(String oneTimePasswordProcessExecutingSwitch) {
            this.oneTimePasswordProcessExecutingSwitch = oneTimePasswordProcessExecutingSwitch;
        }

        public String getVerificationPassword() {
            return verificationPassword;
        }

        public void setVerificationPassword(String verificationPassword) {
            this.verificationPassword = verificationPassword;
        }
    }
}
