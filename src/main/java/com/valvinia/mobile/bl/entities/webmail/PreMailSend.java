/*
 * Holds lookup data as six Gson-filled lists: two message lists, phone prefixes, accounts, request
 * subjects and phone numbers. It moves between components as a Parcelable. On top of the raw lists
 * it keeps a map from each request subject description to its information area code, which
 * getSubjects and getSubjectCode both read. The map is built from requestSubjects on the first
 * call to either method and is not parcelled, so a copy restored from a Parcel rebuilds it when
 * first asked.
 */
package com.valvinia.mobile.bl.entities.webmail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreMailSend implements Parcelable{


    @SerializedName("messages2")
    @Expose
    private List<Messages2> messages2 = new ArrayList<>();
    @SerializedName("prefixes")
    @Expose
    private List<Prefix> prefixes = new ArrayList<>();
    @SerializedName("messages1")
    @Expose
    private List<Messages1> messages1 = new ArrayList<>();
    @SerializedName("accounts")
    @Expose
    private List<Account> accounts = new ArrayList<>();
    @SerializedName("requestSubjects")
    @Expose
    private List<RequestSubject> requestSubjects = new ArrayList<>();
    @SerializedName("phoneNumbers")
    @Expose
    private List<PhoneNumber> phoneNumbers = new ArrayList<>();

    /**
     * Not annotated and not parcelled, and stays null until init runs. It is never rebuilt
     * afterwards, so a setRequestSubjects call after the first lookup leaves the map showing the
     * old subjects.
     */
    private Map<String, String> mSubjectToCodeMap;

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
     *     The prefixes
     */
    public List<Prefix> getPrefixes() {
        return prefixes;
    }

    /**
     * 
     * @param prefixes
     *     The prefixes
     */
    public void setPrefixes(List<Prefix> prefixes) {
        this.prefixes = prefixes;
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
     *     The requestSubjects
     */
    public List<RequestSubject> getRequestSubjects() {
        return requestSubjects;
    }

    /**
     * 
     * @param requestSubjects
     *     The requestSubjects
     */
    public void setRequestSubjects(List<RequestSubject> requestSubjects) {
        this.requestSubjects = requestSubjects;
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
     * Returns the code for an exact description match, or null when no subject has that
     * description.
     */
    public String getSubjectCode(String subject){
        if (mSubjectToCodeMap == null){
            init();
        }

        return mSubjectToCodeMap.get(subject);
    }

    /**
     * Returns a fresh list of the map keys, so callers can change it without touching the map. The
     * order follows HashMap iteration, not the order of requestSubjects, and a duplicate
     * description appears only once.
     */
    public List<String> getSubjects(){
        if (mSubjectToCodeMap == null){
            init();
        }

        List<String> subjects = new ArrayList<>();
        subjects.addAll(mSubjectToCodeMap.keySet());
        return subjects;
    }

    private void init(){
        mSubjectToCodeMap = new HashMap<>();

        // A later subject with the same description overwrites the earlier one's code. A null
        // element makes the getter call throw, and the catch skips that element so the loop
        // continues.
        for (RequestSubject request : requestSubjects){
            try {
                mSubjectToCodeMap.put(request.getRequestSubjectDescription(), request.getInformationAreaCode());
            }
            catch (Exception ex){

            }
        }

    }



    public static final Parcelable.Creator<PreMailSend> CREATOR = new Parcelable.Creator<PreMailSend>() {

        @Override
        public PreMailSend createFromParcel(Parcel in) {
            return new PreMailSend(in);
        }

        @Override
        public PreMailSend[] newArray(int size) {
            return new PreMailSend[size];
        }
    };


    /**
     * Reads six flag-and-list pairs in the order writeToParcel writes them. A flag byte of 0x01
     * means a list follows, and any other value leaves the field null. For example, with messages2
     * null and prefixes set, the parcel starts 0x00, then 0x01 and the prefix list, so reading
     * prefixes first would misread every later field.
     */
    protected PreMailSend(Parcel in) {
        if (in.readByte() == 0x01) {
            messages2 = new ArrayList<>();
            // readList needs the element class loader to recreate the Parcelable Messages2 items
            // that writeList stored.
            in.readList(messages2, Messages2.class.getClassLoader());
        } else {
            messages2 = null;
        }
        if (in.readByte() == 0x01) {
            prefixes = new ArrayList<>();
            in.readList(prefixes, Prefix.class.getClassLoader());
        } else {
            prefixes = null;
        }
        if (in.readByte() == 0x01) {
            messages1 = new ArrayList<>();
            in.readList(messages1, Messages1.class.getClassLoader());
        } else {
            messages1 = null;
        }
        if (in.readByte() == 0x01) {
            accounts = new ArrayList<>();
            in.readList(accounts, Account.class.getClassLoader());
        } else {
            accounts = null;
        }
        if (in.readByte() == 0x01) {
            requestSubjects = new ArrayList<>();
            in.readList(requestSubjects, RequestSubject.class.getClassLoader());
        } else {
            requestSubjects = null;
        }
        if (in.readByte() == 0x01) {
            phoneNumbers = new ArrayList<>();
            in.readList(phoneNumbers, PhoneNumber.class.getClassLoader());
        } else {
            phoneNumbers = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a presence byte before each list so that a null list comes back as null. An empty
        // list is written as 0x01 with zero elements and comes back empty.
        if (messages2 == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(messages2);
        }
        if (prefixes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(prefixes);
        }
        if (messages1 == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(messages1);
        }
        if (accounts == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(accounts);
        }
        if (requestSubjects == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(requestSubjects);
        }
        if (phoneNumbers == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(phoneNumbers);
        }
    }
}
