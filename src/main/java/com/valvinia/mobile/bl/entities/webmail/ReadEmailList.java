/*
 * Builds the JSON body for a read-state request on a single mail. It holds a one-element list with
 * the mail's entity id under "emailId", plus the integer readEmailSwitch. Gson writes only the
 * annotated fields.
 */
package com.valvinia.mobile.bl.entities.webmail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReadEmailList {

    @Expose
    @SerializedName("mails")
    private List<ReadEmail> mMails;

    @Expose
    @SerializedName("readEmailSwitch")
    private int mReadEmailSwitch;

    public ReadEmailList(int readEmailSwitch, Mail email) {
        mReadEmailSwitch = readEmailSwitch;
        mMails = new ArrayList<>();
        // Reads email.getEntityId at construction, so a null email throws NullPointerException
        // here.
        mMails.add(new ReadEmail(email.getEntityId()));
    }

    /**
     * Uses 1 as the switch value; the two-argument constructor takes any other value.
     */
    public ReadEmailList(Mail email) {
        this(1, email);
    }

    public List<ReadEmail> getMails() {
        return mMails;
    }

    public void setMails(List<ReadEmail> mails) {
        mMails = mails;
    }

    public int getReadEmailSwitch() {
        return mReadEmailSwitch;
    }

    public void setReadEmailSwitch(int readEmailSwitch) {
        mReadEmailSwitch = readEmailSwitch;
    }

    private class ReadEmail {
        @Expose
        @SerializedName("emailId")
        String mailId;

        public ReadEmail(String mailId) {
            this.mailId = mailId;
        }
    }
}
