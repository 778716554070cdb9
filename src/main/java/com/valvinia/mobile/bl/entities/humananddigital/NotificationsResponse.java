package com.valvinia.mobile.bl.entities.humananddigital;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's messages inbox (whose party serial id it names): the bank's (CRM) notifications and the personal insights, the order in which both
 * are listed (mergedList, each entry naming its type and the id of its notification or insight), and the unread
 * counts of each kind.
 */
public class NotificationsResponse extends BnhpRestBaseResponseEntity {

    @SerializedName("partySerialId")
    @Expose
    private long partySerialId;
    @SerializedName("notifications")
    @Expose
    private List<Notification> notifications = new ArrayList<>();
    @SerializedName("insights")
    @Expose
    private List<Insights> insights = new ArrayList<>();
    @SerializedName("mergedList")
    @Expose
    private List<MergedItem> mergedList = new ArrayList<>();
    @SerializedName("numOfUnreadCrmMessages")
    @Expose
    private int numOfUnreadCrmMessages;
    @SerializedName("numOfUnreadPersonaticsMessages")
    @Expose
    private int numOfUnreadPersonaticsMessages;

    /** The customer the messages are for. */
    public long getPartySerialId() {
        return partySerialId;
    }

    public List<Notification> getNotifications() {
        return notifications;
    }

    public List<Insights> getInsights() {
        return insights;
    }

    public List<MergedItem> getMergedList() {
        return mergedList;
    }

    public int getNumOfUnreadCrmMessages() {
        return numOfUnreadCrmMessages;
    }

    public int getNumOfUnreadPersonaticsMessages() {
        return numOfUnreadPersonaticsMessages;
    }

    /** One place of the merged list: its type ("CRM" or "PERSONATICS") and the id of its item. */
    public static class MergedItem {
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("id")
        @Expose
        private String id;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }
    }

    /** A bank message: when it was written, its text, whether it was read, and what it is about. */
    public static class Notification {
        @SerializedName("messageSerialId")
        @Expose
        private String messageSerialId;
        @SerializedName("messageCreateDate")
        @Expose
        private String messageCreateDate;
        @SerializedName("messageText")
        @Expose
        private String messageText;
        @SerializedName("messageReadingIndication")
        @Expose
        private String messageReadingIndication;
        @SerializedName("informationTypeCode")
        @Expose
        private String informationTypeCode;
        @SerializedName("taskTypeCode")
        @Expose
        private String taskTypeCode;

        public String getMessageSerialId() {
            return messageSerialId;
        }

        public String getMessageCreateDate() {
            return messageCreateDate;
        }

        public String getMessageText() {
            return messageText;
        }

        public String getMessageReadingIndication() {
            return messageReadingIndication;
        }

        public String getInformationTypeCode() {
            return informationTypeCode;
        }

        public String getTaskTypeCode() {
            return taskTypeCode;
        }
    }

    /** A personal insight: its id, its text and its reading status. */
    public static class Insights {
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("text")
        @Expose
        private String text;
        @SerializedName("status")
        @Expose
        private String status;

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public String getStatus() {
            return status;
        }
    }
}
