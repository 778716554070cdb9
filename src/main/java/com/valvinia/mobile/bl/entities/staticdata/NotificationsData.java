/*
 * Holds one dialog title that Jackson maps from the notificationDialogTitle key. The field is
 * public and also has a getter and setter, so any of the three can change it.
 */
package com.valvinia.mobile.bl.entities.staticdata;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NotificationsData implements Serializable{
    @JsonProperty("notificationDialogTitle")
    public String notificationDialogTitle;

    public String getNotificationDialogTitle() {
        return notificationDialogTitle;
    }

    public void setNotificationDialogTitle(String notificationDialogTitle) {
        this.notificationDialogTitle = notificationDialogTitle;
    }
}
