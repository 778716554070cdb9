package com.quateren.aid.lib;

import java.util.Date;

/**
 * Signs a challenge with a stored account: unlocks its wallet from the device and signs with the
 * PIN.
 */
class SignAccountJob extends Job
{
    private final API api;
    private final String accountId;
    private final String challenge;
    private final char[] pin;

    SignAccountJob(API api, String accountId, String challenge, char[] pin)
    {
        this.api = api;
        this.accountId = accountId;
        this.challenge = challenge;
        this.pin = pin;
    }

    @Override
    public Object execute() throws Exception
    {
        if (!API.accessValidStr(accountId))
            throw Err.create(Err.E_BAD_ID);
        if (!API.accessValidStr(challenge))
            throw Err.create(Err.E_BAD_B64CHALL);
        if (!API.accessValidArr(pin))
            throw Err.create(Err.E_BAD_PIN);

        Account account = API.accessAccountManager(api).loadAccount(accountId);
        if (account == null)
            throw Err.create(Err.E_BAD_ACCOUNT);

        API.accessDeviceLockManager(api).unlock(account.wallet);
        String signature = API.accessSignWithWallet(api, challenge, account.wallet, pin);
        account.lastUsed = new Date().getTime();
        account.uses++;
        return signature;
    }
}
