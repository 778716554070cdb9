package com.branotec.entities.transaction;

/**
 * One time of day for notifications. No caller reads a field of it yet.
 */
public class NotificationTimeInDay {
}
