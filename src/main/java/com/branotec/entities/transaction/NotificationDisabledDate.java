package com.branotec.entities.transaction;

/**
 * One date when notifications are off. No caller reads a field of it yet.
 */
public class NotificationDisabledDate {
}
