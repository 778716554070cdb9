package com.branotec.entities.transaction;

/**
 * One queue of a customer queue summary. No caller reads a field of it yet.
 */
public class CustomerQueueItem {
}
