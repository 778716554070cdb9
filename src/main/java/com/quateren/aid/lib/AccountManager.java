package com.quateren.aid.lib;

import com.quateren.aid.lib.store.Store;
import com.quateren.aid.lib.store.UnsupportedStore;

/** Provides an interface to store and retrieve accounts.
 * Provides an interface to update, insert, delete, and find one or more accounts.
 * A plugable store is used to provide persistence.
 *
 * @see Account Account
 */

public final class AccountManager
{

    /**
     * Records the id under which the account is stored. When an account is saved and its id no longer matches the recorded one,
     * the entry stored under the old id is removed.
     */
    private static void updateStoreId(Account account)
    {
        if (account == null)
            return;
        // getId() is lowercase, so storeId matches the keys used by loadAccount and removeAccount.
        account.storeId = account.getId();
    }

    private static String normalizeId(String id)
    {
        if (id == null)
            return null;
        return id.toLowerCase();
    }

    public final Account loadAccount(String id) throws AIDException
    {
        // Lowercased so that ids given in any case match the lowercase ids from Account.getId().
        id = normalizeId(id);
        Account account;
        try
        {
            account = store.load(id);
        }
        catch (Exception e)
        {
            throw Err.createWithCause(Err.E_STORE_READ, e);
        }
        // Recording the loaded id lets a later storeAccount detect that the id has changed.
        updateStoreId(account);
        return account;
    }

    public final void storeAccount(Account account) throws AIDException
    {
        String newStoreId = account.getId();
        // If accountId, org or ns changed since loading, the old entry is removed after saving.
        // If saving fails, the old entry is kept.
        String oldStoreId = account.storeId;
        try
        {
            store.save(account);
        }
        catch (Exception e)
        {
            throw Err.createWithCause(Err.E_STORE_WRITE, e);
        }
        if (oldStoreId != null && !oldStoreId.equals(newStoreId))
            removeAccount(oldStoreId);
        updateStoreId(account);
    }

    public final void setStore(Store store)
    {
        this.store = store;
    }

    public final Account[] loadAllAccounts() throws AIDException
    {
        Account[] array;
        try
        {
            array = store.loadAll();
        }
        catch (Exception e)
        {
            throw Err.createWithCause(Err.E_STORE_READ, e);
        }
        for (int i = 0; i < array.length; i++)
            updateStoreId(array[i]);
        return array;
    }
    
    public final void removeAccount(String id) throws AIDException
    {
        id = normalizeId(id);
        try
        {
            store.remove(id);
        }
        catch (Exception e)
        {
            throw Err.createWithCause(Err.E_STORE_DELETE, e);
        }
    }

    /**
     * Stays an UnsupportedStore until setStore is called.
     */
    private Store store = new UnsupportedStore();

}
