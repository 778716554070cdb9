/*
 * Builds the JSON body for moving mails: a folder serial number plus a list of small objects, each
 * holding one mail id under "emailId". One constructor takes the ids from Mail objects through
 * getEntityId, and the other wraps a single id string. Gson writes only the annotated fields.
 */
package com.valvinia.mobile.bl.entities.webmail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MoveEmailList {

    @Expose
    @SerializedName("mails")
    private List<MovedEmail> mMails;

    @Expose
    @SerializedName("mailFolderSerialNumber")
    private String mFolderSerialNumber;

    public MoveEmailList(String folderSerialNumber, List<Mail> lMail) {
        mFolderSerialNumber = folderSerialNumber;
        mMails = new ArrayList<>();
        // Keeps the order of lMail. A null list throws NullPointerException here.
        for (Mail mail : lMail) {
            mMails.add(new MovedEmail(mail.getEntityId()));
        }
    }

    public MoveEmailList(String folderSerialNumber, String id) {
        mFolderSerialNumber = folderSerialNumber;
        mMails = new ArrayList<>();
        mMails.add(new MovedEmail(id));
    }


    public List<MovedEmail> getMails() {
        return mMails;
    }

    public void setMails(List<MovedEmail> mails) {
        mMails = mails;
    }

    /**
     * Returns and sets the folder serial number that is written as "mailFolderSerialNumber".
     */
    public String getReadEmailSwitch() {
        return mFolderSerialNumber;
    }

    public void setReadEmailSwitch(String folderSerialNumber) {
        mFolderSerialNumber = folderSerialNumber;
    }

    private class MovedEmail {

        @Expose
        @SerializedName("emailId")
        String mailId;

        public MovedEmail(String mailId) {
            this.mailId = mailId;
        }
    }
}
