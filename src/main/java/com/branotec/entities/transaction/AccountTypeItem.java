package com.branotec.entities.transaction;

/**
 * One account or currency type of a matach summary (TnuotMatachSummary, PirutIskaotSummary). No caller reads a field of it yet.
 */
public class AccountTypeItem {
}
