/*
 * Saves an account as an upsert: it serializes the account, then inserts a new row or updates the
 * existing row with the same id.
 */
package com.quateren.aid.lib.store;

import android.content.ContentValues;

import com.quateren.aid.lib.Account;
import com.quateren.aid.lib.AccountSerializer;

final class SaveAccountOp implements StoreOp {
    private DbStore store;
    private Account account;

    SaveAccountOp(DbStore store, Account account) {
        this.store = store;
        this.account = account;
    }

    @Override
    public final Object execute() {
        String id = account.getId();
        String data = AccountSerializer.serialize(account);

        ContentValues values = new ContentValues(
                DbStore.columns.length);
        // Keys come from DbStore.columns, so they match the column names the load ops read back.
        values.put(DbStore.columns[0], id);
        values.put(DbStore.columns[1], data);

        // Existence is checked through store.load, which queries and deserializes the stored row
        // only to test it for null.
        Account loadedAccount = store.load(id);

        if (loadedAccount == null) {
        store.database.insert("accounts", null, values);
        } else{
            store.database.update("accounts", values, "id=?",
                    new String[] {id});
        }

        return null;
    }
}
