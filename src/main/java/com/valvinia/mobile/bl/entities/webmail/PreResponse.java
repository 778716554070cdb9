/*
 * Holds a Gson-filled set of accounts, two message lists and phone numbers, plus four single
 * strings: document id, email subject, insarea and phone number. It carries them between Android
 * components as a Parcelable. Unlike PreMailSend, it mixes plain strings with the lists in its
 * parcel layout and keeps no derived state, so every getter returns the stored field as is. The
 * Parcel constructor and writeToParcel share one fixed field order that both must keep.
 */
package com.valvinia.mobile.bl.entities.webmail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PreResponse implements Parcelable{

    @SerializedName("accounts")
    @Expose
    private List<Account> accounts = new ArrayList<>();
    @SerializedName("originalSystemDocumentId")
    @Expose
    private String originalSystemDocumentId;
    @SerializedName("messages1")
    @Expose
    private List<Messages1> messages1 = new ArrayList<>();
    @SerializedName("emailSubject")
    @Expose
    private String emailSubject;
    @SerializedName("insarea")
    @Expose
    private String insarea;
    @SerializedName("messages2")
    @Expose
    private List<Messages2> messages2 = new ArrayList<>();
    @SerializedName("phoneNumbers")
    @Expose
    private List<PhoneNumber> phoneNumbers = new ArrayList<>();
    /**
     * Separate from phoneNumbers: one string under "phoneNumber" sits alongside the list under
     * "phoneNumbers".
     */
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;

    /**
     * 
     * @return
     *     The accounts
     */
    public List<Account> getAccounts() {
        return accounts;
    }

    /**
     * 
     * @param accounts
     *     The accounts
     */
    public void setAccounts(List<Account> accounts) {
        this.accounts = accounts;
    }

    /**
     * 
     * @return
     *     The originalSystemDocumentId
     */
    public String getOriginalSystemDocumentId() {
        return originalSystemDocumentId;
    }

    /**
     * 
     * @param originalSystemDocumentId
     *     The originalSystemDocumentId
     */
    public void setOriginalSystemDocumentId(String originalSystemDocumentId) {
        this.originalSystemDocumentId = originalSystemDocumentId;
    }

    /**
     * 
     * @return
     *     The messages1
     */
    public List<Messages1> getMessages1() {
        return messages1;
    }

    /**
     * 
     * @param messages1
     *     The messages1
     */
    public void setMessages1(List<Messages1> messages1) {
        this.messages1 = messages1;
    }

    /**
     * 
     * @return
     *     The emailSubject
     */
    public String getEmailSubject() {
        return emailSubject;
    }

    /**
     * 
     * @param emailSubject
     *     The emailSubject
     */
    public void setEmailSubject(String emailSubject) {
        this.emailSubject = emailSubject;
    }

    /**
     * 
     * @return
     *     The insarea
     */
    public String getInsarea() {
        return insarea;
    }

    /**
     * 
     * @param insarea
     *     The insarea
     */
    public void setInsarea(String insarea) {
        this.insarea = insarea;
    }

    /**
     * 
     * @return
     *     The messages2
     */
    public List<Messages2> getMessages2() {
        return messages2;
    }

    /**
     * 
     * @param messages2
     *     The messages2
     */
    public void setMessages2(List<Messages2> messages2) {
        this.messages2 = messages2;
    }

    /**
     * 
     * @return
     *     The phoneNumbers
     */
    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    /**
     * 
     * @param phoneNumbers
     *     The phoneNumbers
     */
    public void setPhoneNumbers(List<PhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    /**
     * 
     * @return
     *     The phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * 
     * @param phoneNumber
     *     The phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


    public static final Parcelable.Creator<PreResponse> CREATOR = new Parcelable.Creator<PreResponse>() {

        @Override
        public PreResponse createFromParcel(Parcel in) {
            return new PreResponse(in);
        }

        @Override
        public PreResponse[] newArray(int size) {
            return new PreResponse[size];
        }
    };


    /**
     * Reads, in order: accounts flag and list, document id, messages1 flag and list, subject,
     * insarea, messages2 flag and list, phoneNumbers flag and list, then phone number. Strings
     * need no flag because readString returns null for a null written by writeString. Lists need
     * one because readList fills an existing list and cannot hand back null itself.
     */
    protected PreResponse(Parcel in) {
        // Only 0x01 means a list follows; any other flag byte leaves accounts null.
        if (in.readByte() == 0x01) {
            accounts = new ArrayList<>();
            in.readList(accounts, Account.class.getClassLoader());
        } else {
            accounts = null;
        }
        // Read between the accounts list and messages1 because writeToParcel writes it there.
        // Moving only one side shifts every later value.
        originalSystemDocumentId = in.readString();
        if (in.readByte() == 0x01) {
            messages1 = new ArrayList<>();
            in.readList(messages1, Messages1.class.getClassLoader());
        } else {
            messages1 = null;
        }
        // Subject and insarea are two consecutive strings. Swapping their order on one side only
        // would exchange their values silently.
        emailSubject = in.readString();
        insarea = in.readString();
        if (in.readByte() == 0x01) {
            messages2 = new ArrayList<>();
            in.readList(messages2, Messages2.class.getClassLoader());
        } else {
            messages2 = null;
        }
        if (in.readByte() == 0x01) {
            phoneNumbers = new ArrayList<>();
            in.readList(phoneNumbers, PhoneNumber.class.getClassLoader());
        } else {
            phoneNumbers = null;
        }
        phoneNumber = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor: each list gets 0x00 when null, or 0x01 followed by its
        // elements, and each string is written directly. For example, accounts null, document id
        // set and messages1 empty gives 0x00, the id, then 0x01 and a zero-length list. That reads
        // back as null, the id and an empty list.
        if (accounts == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(accounts);
        }
        dest.writeString(originalSystemDocumentId);
        if (messages1 == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(messages1);
        }
        dest.writeString(emailSubject);
        dest.writeString(insarea);
        if (messages2 == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(messages2);
        }
        if (phoneNumbers == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(phoneNumbers);
        }
        // Written last, matching the final readString in the constructor. A new field must be
        // added at the same position on both sides.
        dest.writeString(phoneNumber);
    }
}
