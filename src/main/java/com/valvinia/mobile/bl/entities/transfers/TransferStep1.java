/*
 * Models a Gson-bound transfer-wizard response, adding helper methods that flatten its nested
 * structures into values a screen can use directly. The credited-bank and phone-prefix objects
 * each hold a list of options plus a single code. getCreditedBanks and getAreaCodes turn those
 * lists into pairs, and getDefaultBankNumber and getPhoneAreaCode read the codes. The three
 * explanation lists hold message records of the same shape, and the text helpers pick one
 * description from them, falling back to an empty string when a list is absent. The helpers read
 * only the deserialized fields and keep no state, so once the object is populated they can be
 * called in any order.
 */
package com.valvinia.mobile.bl.entities.transfers;

import android.util.Pair;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TransferStep1 extends BnhpWizardRestResponseEntity {

    /**
     * Null until the JSON supplies the key; only the first entry's description is read, by
     * getAmountExplanationText.
     */
    @SerializedName("amountExplanation")
    @Expose
    private List<AmountExplanation> amountExplanation = null;

    /**
     * Holds both the list of selectable banks and a default code. It stays null when the key is
     * missing, which every helper that reads it checks first.
     */
    @SerializedName("creditedBankNumber")
    @Expose
    private CreditedBankNumber creditedBankNumber;


    /**
     * Same shape and handling as amountExplanation; only the first entry is read, by
     * getDateExplanationText.
     */
    @SerializedName("dateExplanation")
    @Expose
    private List<DateExplanation> dateExplanation = null;


    /**
     * Kept as the text received, with no parsing or formatting applied in this class.
     */
    @SerializedName("currentBalance")
    @Expose
    private String currentBalance;

    /**
     * Returns 0 when the JSON lacks the key, because the backing field is a primitive int.
     */
    public int getAllowTransferBetweenAccounts() {
        return AllowTransferBetweenAccounts;
    }

    public void setAllowTransferBetweenAccounts(int allowTransferBetweenAccounts) {
        AllowTransferBetweenAccounts = allowTransferBetweenAccounts;
    }

    /**
     * The Java name differs from the JSON key; the server must send the key shown in the
     * annotation, while callers use the getter and setter named after the field.
     */
    @SerializedName("internetSubscriptionAdditionalAccountExistenceSwitch")
    @Expose
    private int AllowTransferBetweenAccounts;


    /**
     * Kept as a raw string and not compared with retrievalMaxDate anywhere in this class.
     */
    @SerializedName("retrievalMinDate")
    @Expose
    private String retrievalMinDate;


    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;


    //Returns a list of (bank number, bank name) pairs
    public ArrayList<Pair<String, String>> getCreditedBanks() {
        // A new list is built on every call, so callers can change it without touching this
        // object's data.
        ArrayList<Pair<String, String>> creditedBanks = new ArrayList<>();
        // Without a bank object the method returns an empty list rather than null.
        if (getCreditedBankNumber() != null) {
            for (BankValues bankValues : getCreditedBankNumber().getValues()) {
                // Each pair holds the bank number first and the name second, in the order the
                // server listed the banks.
                creditedBanks.add(new Pair<String, String>(bankValues.getBankNumber(), bankValues.getBankName()));
            }
        }
        return creditedBanks;
    }

    //Returns a phone's area code
    public String getPhoneAreaCode(){
        // Returns null when the prefix object is absent, whereas getDefaultBankNumber returns an
        // empty string in the same situation; callers must handle each differently.
        return getPhoneNumberPrefix()!=null ? getPhoneNumberPrefix().getCode() : null;
    }

    //Returns the default bank's number
    public String getDefaultBankNumber(){
        // Returns an empty string only when the whole object is missing; if the object exists but
        // has no code, the result is null.
        return getCreditedBankNumber()!= null ? getCreditedBankNumber().getCode() : "";
    }

    public String getAmountExplanationText()
    {
        // Each listIterator() call starts a new iterator at the beginning, so next() yields the
        // first element; with two entries only the first one's description is returned. An empty
        // list gives "".
        return (getAmountExplanation() != null && getAmountExplanation().listIterator().hasNext()) ? getAmountExplanation().listIterator().next().getMessageDescription() : "";
    }

    public String getDateExplanationText()
    {
        // Same first-element rule as getAmountExplanationText, applied to the date messages.
        return (getDateExplanation() != null && getDateExplanation().listIterator().hasNext()) ? getDateExplanation().listIterator().next().getMessageDescription() : "";
    }

    public ArrayList<Pair<String,String>> getAreaCodes(){
        // A fresh list each call; it stays empty when no prefix object was received.
        ArrayList<Pair<String,String>> areaCodes = new ArrayList<>();
        if (getPhoneNumberPrefix() != null) {
            for (PhoneValues phoneValues : getPhoneNumberPrefix().getValues()) {
                // The prefix fills both halves of the pair, so the key and the displayed label are
                // the same; for a prefix "P" the pair is ("P","P"). phoneType is ignored.
                areaCodes.add(new Pair<String, String>(phoneValues.getPhoneNumberPrefix(), phoneValues.getPhoneNumberPrefix()));
            }
        }
        return areaCodes;
    }

    /**
     * Scans the group explanations in order and returns the description of the first entry whose
     * switch equals the argument, or "" when the list is null or nothing matches.
     */
    public String getBankGroupMessageDescription(String bankGroupSwitch){
        if (getBankFromBnhpGroupExplanation() == null) return "";
        for (BankFromBnhpGroupExplanation bankFromBnhpGroupExplanation : getBankFromBnhpGroupExplanation()){
            // A null argument never matches, so it returns "". With duplicate switch values, only
            // the earliest entry counts.
            if (bankFromBnhpGroupExplanation.getBankFromBnhpGroupSwitch().equals(bankGroupSwitch)){
                return bankFromBnhpGroupExplanation.getMessageDescription();
            }
        }
        return "";
    }

    public List<DateExplanation> getDateExplanation() {
        return dateExplanation;
    }

    public void setDateExplanation(List<DateExplanation> dateExplanation) {
        this.dateExplanation = dateExplanation;
    }

    public List<BankFromBnhpGroupExplanation> getBankFromBnhpGroupExplanation() {
        return bankFromBnhpGroupExplanation;
    }

    public void setBankFromBnhpGroupExplanation(List<BankFromBnhpGroupExplanation> bankFromBnhpGroupExplanation) {
        this.bankFromBnhpGroupExplanation = bankFromBnhpGroupExplanation;
    }

    /**
     * Gson binds this by its annotation, not by where it is declared, so its position after the
     * methods has no effect.
     */
    @SerializedName("bankFromBnhpGroupExplanation")
    @Expose
    private List<BankFromBnhpGroupExplanation> bankFromBnhpGroupExplanation = null;

    public CreditedBankNumber getCreditedBankNumber() {
        return creditedBankNumber;
    }

    public void setCreditedBankNumber(CreditedBankNumber creditedBankNumber) {
        this.creditedBankNumber = creditedBankNumber;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public void setCurrentBalance(String expectedCurrentBalance) {
        this.currentBalance = expectedCurrentBalance;
    }

    public String getRetrievalMinDate() {
        return retrievalMinDate;
    }

    public void setRetrievalMinDate(String retrievalMinDate) {
        this.retrievalMinDate = retrievalMinDate;
    }

    public List<AmountExplanation> getAmountExplanation() {
        return amountExplanation;
    }

    public void setAmountExplanation(List<AmountExplanation> amountExplanation) {
        this.amountExplanation = amountExplanation;
    }

    public PhoneNumberPrefix getPhoneNumberPrefix() {
        return phoneNumberPrefix;
    }

    public void setPhoneNumberPrefix(PhoneNumberPrefix phoneNumberPrefix) {
        this.phoneNumberPrefix = phoneNumberPrefix;
    }

    public String getRetrievalMaxDate() {
        return retrievalMaxDate;
    }

    public void setRetrievalMaxDate(String retrievalMaxDate) {
        this.retrievalMaxDate = retrievalMaxDate;
    }

    /**
     * An object holding the prefix options and a code, read by getAreaCodes and getPhoneAreaCode.
     */
    @SerializedName("phoneNumberPrefix")
    @Expose
    private PhoneNumberPrefix phoneNumberPrefix;

    @SerializedName("retrievalMaxDate")
    @Expose
    private String retrievalMaxDate;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * One amount message record. Its five fields match those of BankFromBnhpGroupExplanation and
     * DateExplanation, but they are separate types, so their lists can't be used interchangeably;
     * the helpers here read only messageDescription.
     */
    public class AmountExplanation {

        @SerializedName("bankFromBnhpGroupSwitch")
        @Expose
        private String bankFromBnhpGroupSwitch;
        @SerializedName("messageCode")
        @Expose
        private String messageCode;
        @SerializedName("messageDescription")
        @Expose
        private String messageDescription;
        @SerializedName("messageTypeCode")
        @Expose
        private String messageTypeCode;
        @SerializedName("projectMessageCode")
        @Expose
        private String projectMessageCode;

        public String getMessageDescription() {
            return this.messageDescription;
        }

        public void setMessageDescription(String messageDescription) {
            this.messageDescription = messageDescription;
        }

        public String getMessageCode() {
            return this.messageCode;
        }

        public void setMessageCode(String messageCode) {
            this.messageCode = messageCode;
        }

        public String getMessageTypeCode() {
            return this.messageTypeCode;
        }

        public void setMessageTypeCode(String messageTypeCode) {
            this.messageTypeCode = messageTypeCode;
        }

        public String getBankFromBnhpGroupSwitch() {
            return this.bankFromBnhpGroupSwitch;
        }

        public void setBankFromBnhpGroupSwitch(String bankFromBnhpGroupSwitch) {
            this.bankFromBnhpGroupSwitch = bankFromBnhpGroupSwitch;
        }

        public String getProjectMessageCode() {
            return this.projectMessageCode;
        }

        public void setProjectMessageCode(String projectMessageCode) {
            this.projectMessageCode = projectMessageCode;
        }

    }


    /**
     * The bankFromBnhpGroupSwitch value is the key that getBankGroupMessageDescription matches
     * against, and messageDescription is what it returns.
     */
    public class BankFromBnhpGroupExplanation {

        @SerializedName("bankFromBnhpGroupSwitch")
        @Expose
        private String bankFromBnhpGroupSwitch;
        @SerializedName("messageCode")
        @Expose
        private String messageCode;
        @SerializedName("messageDescription")
        @Expose
        private String messageDescription;
        @SerializedName("messageTypeCode")
        @Expose
        private String messageTypeCode;
        @SerializedName("projectMessageCode")
        @Expose
        private String projectMessageCode;

        public String getMessageDescription() {
            return this.messageDescription;
        }

        public void setMessageDescription(String messageDescription) {
            this.messageDescription = messageDescription;
        }

        public String getMessageCode() {
            return this.messageCode;
        }

        public void setMessageCode(String messageCode) {
            this.messageCode = messageCode;
        }

        public String getMessageTypeCode() {
            return this.messageTypeCode;
        }

        public void setMessageTypeCode(String messageTypeCode) {
            this.messageTypeCode = messageTypeCode;
        }

        public String getBankFromBnhpGroupSwitch() {
            return this.bankFromBnhpGroupSwitch;
        }

        public void setBankFromBnhpGroupSwitch(String bankFromBnhpGroupSwitch) {
            this.bankFromBnhpGroupSwitch = bankFromBnhpGroupSwitch;
        }

        public String getProjectMessageCode() {
            return this.projectMessageCode;
        }

        public void setProjectMessageCode(String projectMessageCode) {
            this.projectMessageCode = projectMessageCode;
        }

    }

    /**
     * One selectable bank; getCreditedBanks places bankNumber first and bankName second in each
     * pair.
     */
    public class BankValues {

        @SerializedName("bankName")
        @Expose
        private String bankName;
        @SerializedName("bankNumber")
        @Expose
        private String bankNumber;

        public String getBankNumber() {
            return this.bankNumber;
        }

        public void setBankNumber(String bankNumber) {
            this.bankNumber = bankNumber;
        }

        public String getBankName() {
            return this.bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

    }

    /**
     * values feeds getCreditedBanks and code feeds getDefaultBankNumber. Both fields are
     * package-private, so the nested types and package classes reach them without accessors.
     */
    public class CreditedBankNumber {

        @SerializedName("values")
        @Expose
        List<BankValues> values;
        @SerializedName("code")
        @Expose
        String code;

        public List<BankValues> getValues() {
            return values;
        }

        public void setValues(List<BankValues> values) {
            this.values = values;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * One date message record; getDateExplanationText reads the description of the first one only.
     */
    public class DateExplanation {

        @SerializedName("bankFromBnhpGroupSwitch")
        @Expose
        private String bankFromBnhpGroupSwitch;
        @SerializedName("messageCode")
        @Expose
        private String messageCode;
        @SerializedName("messageDescription")
        @Expose
        private String messageDescription;
        @SerializedName("messageTypeCode")
        @Expose
        private String messageTypeCode;
        @SerializedName("projectMessageCode")
        @Expose
        private String projectMessageCode;

        public String getMessageDescription() {
            return this.messageDescription;
        }

        public void setMessageDescription(String messageDescription) {
            this.messageDescription = messageDescription;
        }

        public String getMessageCode() {
            return this.messageCode;
        }

        public void setMessageCode(String messageCode) {
            this.messageCode = messageCode;
        }

        public String getMessageTypeCode() {
            return this.messageTypeCode;
        }

        public void setMessageTypeCode(String messageTypeCode) {
            this.messageTypeCode = messageTypeCode;
        }

        public String getBankFromBnhpGroupSwitch() {
            return this.bankFromBnhpGroupSwitch;
        }

        public void setBankFromBnhpGroupSwitch(String bankFromBnhpGroupSwitch) {
            this.bankFromBnhpGroupSwitch = bankFromBnhpGroupSwitch;
        }

        public String getProjectMessageCode() {
            return this.projectMessageCode;
        }

        public void setProjectMessageCode(String projectMessageCode) {
            this.projectMessageCode = projectMessageCode;
        }

    }

    /**
     * Parallel to CreditedBankNumber: values feeds getAreaCodes and code feeds getPhoneAreaCode.
     */
    public class PhoneNumberPrefix {

        @SerializedName("values")
        @Expose
        List<PhoneValues> values;
        @SerializedName("code")
        @Expose
        String code;

        public List<PhoneValues> getValues() {
            return values;
        }

        public void setValues(List<PhoneValues> values) {
            this.values = values;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * One prefix option; phoneType is carried but unused by the helpers in this class.
     */
    public class PhoneValues {

        @SerializedName("phoneNumberPrefix")
        @Expose
        private String phoneNumberPrefix;
        @SerializedName("phoneType")
        @Expose
        private String phoneType;

        public String getPhoneNumberPrefix() {
            return this.phoneNumberPrefix;
        }

        public void setPhoneNumberPrefix(String phoneNumberPrefix) {
            this.phoneNumberPrefix = phoneNumberPrefix;
        }

        public String getPhoneType() {
            return this.phoneType;
        }

        public void setPhoneType(String phoneType) {
            this.phoneType = phoneType;
        }

    }


}
