/*
 * Looks up one account by id in the accounts table and deserializes its data column; execute
 * returns that Account, or null when no row matches.
 */
package com.quateren.aid.lib.store;

import android.database.Cursor;

import com.quateren.aid.lib.Account;
import com.quateren.aid.lib.AccountSerializer;

final class LoadAccountOp implements StoreOp {
    private DbStore store;
    private String accountId;

    LoadAccountOp(DbStore store, String accountId) {
        this.store = store;
        this.accountId = accountId;
    }

    @Override
    public final Object execute() {
        Cursor cursor = null;
        Account account = null;

        try {
            cursor = store.database.query("accounts",
                    DbStore.columns, "id=?", new String[] {accountId}, null,
                    null, null);

            // moveToFirst is false on an empty result, leaving account null; only the first
            // matching row is read.
            if (cursor.moveToFirst()) {
                String data = cursor.getString(cursor
                        .getColumnIndexOrThrow(DbStore.columns[1]));
                account = AccountSerializer.deserialize(data);
            }
        } finally {
            // Runs even if query or deserialization throws; the null check covers a query that
            // failed before a cursor existed.
            if (cursor != null) {
                cursor.close();
            }
        }

        return account;
    }
}
