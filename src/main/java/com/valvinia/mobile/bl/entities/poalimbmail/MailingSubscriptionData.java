/*
 * Maps a mailing subscription wizard reply from Gson: int switches and counters, an email address,
 * a full phone number, an address id, the lists of accounts, phones, emails, phone prefixes and
 * three message groups, plus nested metadata. It extends BnhpWizardRestResponseEntity and adds
 * only plain accessors, apart from getPdfUrl, which digs one URL out of the metadata chain. The
 * JSON keys are the exact field names, except metadata, whose key is set by SerializedName. Every
 * list is null when its key is absent, and primitive fields are 0.
 */
package com.valvinia.mobile.bl.entities.poalimbmail;

import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MailingSubscriptionData extends BnhpWizardRestResponseEntity {

    /**
     * Sent by the server as its own field; nothing keeps it equal to the size of accounts, which
     * can be null while this is non-zero.
     */
    @Expose
    private int accountRecordsCounter;
    @Expose
    private int emailMailingSubscriptionSwitch;
    @Expose
    private int spamMailSubscriptionSwitch;
    @Expose
    private int youveGotMailSubscriptionSwitch;
    /**
     * The JSON key is this field's exact spelling because it has no SerializedName, while its
     * accessors spell the name differently, so renaming the field would change the key Gson reads.
     */
    @Expose
    private int spamMailSubscritionOfferSwitch;
    @Expose
    private String emailAddress;
    @Expose
    private String fullPhoneNumber;
    /**
     * Unlike the field of the same name in MailingSubscriptionActionInputData, this one starts at
     * 0 and has a setter.
     */
    @Expose
    private int byAccountButtonSelectSwitch;
    @Expose
    private int detailsTypeCode;
    @Expose
    private long addressId;
    /**
     * Starts as an empty chain so getPdfUrl has objects to walk before any JSON is read; Gson
     * replaces it when the "metadata" key is present, and an explicit JSON null sets it to null.
     */
    @SerializedName("metadata")
    @Expose
    private Metedata metadata = new Metedata();
    /**
     * Each list below is null, not empty, when its key is missing from the JSON, so every caller
     * must check for null first.
     */
    @Expose
    private List<Account> accounts;
    @Expose
    private List<MailingSubscriptionPhoneData> phones;
    @Expose
    private List<MailingSubscriptionEmailData> emails;
    @Expose
    private List<PhonePrefixData> phonePrefixList;
    @Expose
    private List<BnhpRestRegularMessageEntity> accountMessages;
    @Expose
    private List<BnhpRestRegularMessageEntity> passwordMessages;
    @Expose
    private List<BnhpRestRegularMessageEntity> phoneMessages;

    public int getEmailMailingSubscriptionSwitch() {
        return emailMailingSubscriptionSwitch;
    }

    public void setEmailMailingSubscriptionSwitch(int emailMailingSubscriptionSwitch) {
        this.emailMailingSubscriptionSwitch = emailMailingSubscriptionSwitch;
    }

    public int getSpamMailSubscriptionSwitch() {
        return spamMailSubscriptionSwitch;
    }

    public void setSpamMailSubscriptionSwitch(int spamMailsubscriptionSwitch) {
        this.spamMailSubscriptionSwitch = spamMailsubscriptionSwitch;
    }

    public int getByAccountButtonSelectSwitch() {
        return byAccountButtonSelectSwitch;
    }

    public void setByAccountButtonSelectSwitch(int byAccountButtonSelectSwitch) {
        this.byAccountButtonSelectSwitch = byAccountButtonSelectSwitch;
    }

    public int getYouveGotMailSubscriptionSwitch() {
        return youveGotMailSubscriptionSwitch;
    }

    public void setYouveGotMailSubscriptionSwitch(int youveGotMailSubscriptionSwitch) {
        this.youveGotMailSubscriptionSwitch = youveGotMailSubscriptionSwitch;
    }


    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getFullPhoneNumber() {
        return fullPhoneNumber;
    }

    public void setFullPhoneNumber(String fullPhoneNumber) {
        this.fullPhoneNumber = fullPhoneNumber;
    }

    /**
     * @return The long
     */
    public long getAddressId() {
        return addressId;
    }

    /**
     * @param addressId The long
     */
    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public int getAccountRecordsCounter() {
        return accountRecordsCounter;
    }

    public void setAccountRecordsCounter(int accountRecordsCounter) {
        this.accountRecordsCounter = accountRecordsCounter;
    }

    /**
     * @return The phones
     */
    public List<MailingSubscriptionPhoneData> getPhones() {
        return phones;
    }

    public void setPhones(List<MailingSubscriptionPhoneData> phones) {
        this.phones = phones;
    }

    /**
     * @return The emails
     */
    public List<MailingSubscriptionEmailData> getEmails() {
        return emails;
    }

    public void setEmails(List<MailingSubscriptionEmailData> emails) {
        this.emails = emails;
    }

    /**
     * @return The accounts
     */
    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    public List<BnhpRestRegularMessageEntity> getAccountMessages() {
        return accountMessages;
    }

    public void setAccountMessages(List<BnhpRestRegularMessageEntity> accountMessages) {
        this.accountMessages = accountMessages;
    }

    public List<BnhpRestRegularMessageEntity> getPasswordMessages() {
        return passwordMessages;
    }


    public void setPasswordMessages(List<BnhpRestRegularMessageEntity> passwordMessages) {
        this.passwordMessages = passwordMessages;
    }

    public List<BnhpRestRegularMessageEntity> getPhoneMessages() {
        return phoneMessages;
    }

    public void setPhoneMessages(List<BnhpRestRegularMessageEntity> phoneMessages) {
        this.phoneMessages = phoneMessages;
    }

    public List<PhonePrefixData> getPhonePrefixList() {
        return phonePrefixList;
    }

    public void setPhonePrefixList(List<PhonePrefixData> phonePrefixList) {
        this.phonePrefixList = phonePrefixList;
    }

    public int getDetailsTypeCode() {
        return detailsTypeCode;
    }

    public void setDetailsTypeCode(int detailsTypeCode) {
        this.detailsTypeCode = detailsTypeCode;
    }

    public int getSpamMailSubscriptionOfferSwitch() {
        return spamMailSubscritionOfferSwitch;
    }

    public void setSpamMailSubscriptionOfferSwitch(int spamMailSubscriptionOfferSwitch) {
        this.spamMailSubscritionOfferSwitch = spamMailSubscriptionOfferSwitch;
    }

    /**
     * Walks metadata, attributes and pdfRestUrlMetadata to url. A null anywhere in that chain
     * throws NullPointerException, which is caught and ignored, so the method returns null. For
     * example, with metadata present but attributes null, the result is null, the same as when the
     * chain is whole but url is unset.
     */
    public String getPdfUrl(){
        String url = null;
        try {
            url = metadata.attributes.pdfRestUrlMetadata.url;
        }catch (NullPointerException ignore){

        }
        return url;
    }

    /**
     * Metedata, Attributes and PdfRestUrlMetadata are inner, not static, classes. Each creates the
     * next in its field initializer, so a newly built object has a complete chain whose url is
     * null.
     */
    public class Metedata {

        public class Attributes {

            public class PdfRestUrlMetadata {

                /**
                 * Package-private with no accessor, so it is read only through getPdfUrl.
                 */
                String url;
            }
            PdfRestUrlMetadata pdfRestUrlMetadata = new PdfRestUrlMetadata();
        }
        Attributes attributes = new Attributes();
    }
}
