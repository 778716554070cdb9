/*
 * Holds notification settings: a message text, per-day, radius and interval limits, an enable
 * flag, lists of NotificationTimeInDay and NotificationDisabledDate entries, and a widget docs
 * domain. It extends nothing beyond Object and has no logic. Each getter returns what the setter
 * stored, and the list getters return the stored list itself.
 */
package com.branotec.entities.transaction;

import java.util.List;

public class NotificationConfig {

    private String messageText;
    /**
     * Limits are strings with no unit or range checks here, so callers parse them and must handle
     * null or non-numeric text.
     */
    private String maxMessagesPerDay;
    private String maxRadiusFromLoc;
    private String timeBetweenBusinessMsg;
    /**
     * Null until set, and the getter hands back the same list, so edits made through it change
     * this configuration.
     */
    private List<NotificationTimeInDay> notificationTimeInDay;
    /**
     * Stored separately from timeBetweenBusinessMsg; neither value constrains the other here.
     */
    private String timeBetweenMessages;
    /**
     * A string flag rather than a boolean; nothing in this class reads it to gate other fields.
     */
    private String enableNotifications;
    private List<NotificationDisabledDate> notificationDisabledDate;
    private String widgetDocsDomain;

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMaxMessagesPerDay() {
        return maxMessagesPerDay;
    }

    public void setMaxMessagesPerDay(String maxMessagesPerDay) {
        this.maxMessagesPerDay = maxMessagesPerDay;
    }

    public String getMaxRadiusFromLoc() {
        return maxRadiusFromLoc;
    }

    public void setMaxRadiusFromLoc(String maxRadiusFromLoc) {
        this.maxRadiusFromLoc = maxRadiusFromLoc;
    }

    public String getTimeBetweenBusinessMsg() {
        return timeBetweenBusinessMsg;
    }

    public void setTimeBetweenBusinessMsg(String timeBetweenBusinessMsg) {
        this.timeBetweenBusinessMsg = timeBetweenBusinessMsg;
    }

    public List<NotificationTimeInDay> getNotificationTimeInDay() {
        return notificationTimeInDay;
    }

    public void setNotificationTimeInDay(List<NotificationTimeInDay> notificationTimeInDay) {
        this.notificationTimeInDay = notificationTimeInDay;
    }

    public String getTimeBetweenMessages() {
        return timeBetweenMessages;
    }

    public void setTimeBetweenMessages(String timeBetweenMessages) {
        this.timeBetweenMessages = timeBetweenMessages;
    }

    public String getEnableNotifications() {
        return enableNotifications;
    }

    public void setEnableNotifications(String enableNotifications) {
        this.enableNotifications = enableNotifications;
    }

    public List<NotificationDisabledDate> getNotificationDisabledDate() {
        return notificationDisabledDate;
    }

    public void setNotificationDisabledDate(List<NotificationDisabledDate> notificationDisabledDate) {
        this.notificationDisabledDate = notificationDisabledDate;
    }

    public String getWidgetDocsDomain() {
        return widgetDocsDomain;
    }

    public void setWidgetDocsDomain(String widgetDocsDomain) {
        this.widgetDocsDomain = widgetDocsDomain;
    }
}
