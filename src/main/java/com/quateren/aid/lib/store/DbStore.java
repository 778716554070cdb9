package com.quateren.aid.lib.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quateren.aid.lib.Account;

/**
 * DbStore is an implementation of {@link Store}. It provides database backed
 * storage for {@link Account}s.
 */
public  class DbStore implements Store {
    /**
     * Opened once in the constructor and shared by every operation until close().
     */
    private DbHelper dbHelper;
    /**
     * Package-private so the StoreOp classes can run their queries on it.
     */
    SQLiteDatabase database;
    
    /**
     * Create a <code>DbStore</code>.
     * 
     * @param context
     *            the Android <code>context</code> to use for storage.
     * 
     * @see DbHelper
     */
    public DbStore(Context context) {
        dbHelper = new DbHelper(this, context);
        // Opening writable here lets DbHelper create or upgrade the schema before any operation
        // runs.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Close the store.
     */
    public void close() {
        database.close();
        dbHelper.close();
    }

    @Override
    public Account load(String id) {
        return (Account) doCall(new LoadAccountOp(this, id));
    }

    @Override
    public Account[] loadAll() {
        return (Account[]) doCall(new LoadAllAccountsOp(this));
    }

    @Override
    public void remove(String id) {
        doCall(new DeleteAccountOp(this, id));
    }

    @Override
    public void save(Account account) {
        doCall(new SaveAccountOp(this, account));
    }

    private Object doCall(StoreOp op) {
        return op.execute();
    }
    /**
     * Order is relied on: index 0 is the id column, index 1 the serialized account.
     */
    static final String[] columns = {"id", "data"};
}
