/*
 * Reads every row of the accounts table and deserializes each data column into an Account array
 * sized to the row count; an empty table gives an empty array.
 */
package com.quateren.aid.lib.store;

import android.database.Cursor;

import com.quateren.aid.lib.Account;
import com.quateren.aid.lib.AccountSerializer;

final class LoadAllAccountsOp implements StoreOp {
    private DbStore store;

    LoadAllAccountsOp(DbStore store) {
        this.store = store;
    }

    @Override
    public final Object execute() {
        Cursor cursor = null;
        Account[] accounts;

        try {
            cursor = store.database.query("accounts",
                    DbStore.columns, null, null, null, null, null);

            accounts = new Account[cursor.getCount()];

            for (int i = 0; i < cursor.getCount(); i++) {
                // The cursor starts before the first row, so each moveToNext advances to row i
                // before it is read.
                cursor.moveToNext();

                String data = cursor.getString(cursor
                        .getColumnIndexOrThrow(DbStore.columns[1]));

                Account account = AccountSerializer.deserialize(data);
                accounts[i] = account;
            }
        } finally {
            // Closing in finally releases the cursor even if deserialization throws partway
            // through.
            if (cursor != null) {
                cursor.close();
            }
        }

        return accounts;
    }
}
