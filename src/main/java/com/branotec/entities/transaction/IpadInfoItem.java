package com.branotec.entities.transaction;

/**
 * One info item of the pre-login data. No caller reads a field of it yet.
 */
public class IpadInfoItem {
}
