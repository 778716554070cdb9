package com.quateren.aid.lib;

/**
 * The text form in which DbStore keeps an account: its base64 QuaterenID wallet, which carries the
 * namespace, organisation, name and URLs as attributes.
 */
public final class AccountSerializer {

    private AccountSerializer() {
    }

    public static String serialize(Account account) {
        try {
            return account.getBase64Aid();
        } catch (AIDException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static Account deserialize(String data) {
        try {
            return new Account(data);
        } catch (AIDException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
