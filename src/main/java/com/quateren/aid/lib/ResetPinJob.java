package com.quateren.aid.lib;

import unnamed.KeyParams;
import unnamed.KeyParser;
import unnamed.WalletAccount;
import unnamed.WalletEntry;

/**
 * Re-protects a stored account's key under a new PIN: the key is opened with the old PIN (which
 * must give a valid key), closed with the new one, locked to the device again and stored.
 */
class ResetPinJob extends Job
{
    private final API api;
    private final String id;
    private final char[] pin1;
    private final char[] pin2;

    ResetPinJob(API api, String id, char[] pin1, char[] pin2)
    {
        this.api = api;
        this.id = id;
        this.pin1 = pin1;
        this.pin2 = pin2;
    }

    @Override
    public Object execute() throws Exception
    {
        if (!API.accessValidStr(id))
            throw Err.create(Err.E_BAD_ID);
        if (!API.accessValidArr(pin1) || !API.accessValidArr(pin2))
            throw Err.create(Err.E_BAD_PIN);

        Account account = API.accessAccountManager(api).loadAccount(id);
        if (account == null)
            throw Err.create(Err.E_BAD_ACCOUNT);

        API.accessDeviceLockManager(api).unlock(account.wallet);
        WalletEntry entry = (WalletEntry) account.wallet.entries.elementAt(0);
        KeyParams keyParams = entry.key.keyParams;
        byte[] key = new byte[entry.key.encrypted.length];
        System.arraycopy(entry.key.encrypted, 0, key, 0, key.length);
        keyParams.applyPin(key, API.accessToBytes(pin1));
        try
        {
            KeyParser.parse(key);
        }
        catch (IllegalArgumentException e)
        {
            throw Err.createWithCause(Err.E_BAD_PIN, e);
        }
        keyParams.applyPin(key, API.accessToBytes(pin2));
        // written into the same array, which the device lock sees as the entry's data
        System.arraycopy(key, 0, entry.key.encrypted, 0, key.length);

        API.accessDeviceLockManager(api).lock(account.wallet);
        // the stored wallet is locked again, so the next unlock must run
        ((WalletAccount) account.wallet.accounts.elementAt(0)).settings.put("devlock_typeused", (String) null);
        API.accessAccountManager(api).storeAccount(account);
        return null;
    }
}
