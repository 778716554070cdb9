package com.valvinia.commonbankappservices.notifications;

/**
 * Handle the new Notification action
 */
public interface NotificationsHandler {

    /**
     * Removes notifications
     */
    void removeNotification();

}
