/*
 * Deletes the accounts row with the matching id through the store's shared open database; execute
 * always returns null.
 */
package com.quateren.aid.lib.store;

final class DeleteAccountOp implements StoreOp {
    private DbStore store;
    private String accountId;

    DeleteAccountOp(DbStore store, String accountId) {
        this.store = store;
        this.accountId = accountId;
    }

    @Override
    public final Object execute() {
        // An id with no row deletes nothing and raises no error.
        store.database.delete("accounts", "id=?", new String[] {accountId});

        return null;
    }
}
