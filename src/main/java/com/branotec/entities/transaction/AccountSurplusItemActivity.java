package com.branotec.entities.transaction;

/**
 * One activity line of an account surplus item (AccountSurplusItem, AccountItrotItem). No caller reads a field of it yet.
 */
public class AccountSurplusItemActivity {
}
