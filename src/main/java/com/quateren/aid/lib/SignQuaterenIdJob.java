package com.quateren.aid.lib;

import unnamed.Wallet;
import unnamed.WalletCodec;

/**
 * Signs a challenge with a QuaterenID handed in as base64 (not stored, so not device locked).
 */
class SignQuaterenIdJob extends Job
{
    private final API api;
    private final String aid;
    private final char[] pin;
    private final String challenge;

    SignQuaterenIdJob(API api, String aid, char[] pin, String challenge)
    {
        this.api = api;
        this.aid = aid;
        this.pin = pin;
        this.challenge = challenge;
    }

    @Override
    public Object execute() throws Exception
    {
        if (!API.accessValidStr(aid))
            throw Err.create(Err.E_BAD_B64AID);
        if (!API.accessValidStr(challenge))
            throw Err.create(Err.E_BAD_B64CHALL);
        if (!API.accessValidArr(pin))
            throw Err.create(Err.E_BAD_PIN);

        Wallet wallet;
        try
        {
            wallet = WalletCodec.decode(API.accessBase64Codec().decode(API.accessSwitchb64(aid.trim())));
        }
        catch (RuntimeException e)
        {
            throw Err.createWithCause(Err.E_BAD_B64AID, e);
        }
        return API.accessSignWithWallet(api, challenge, wallet, pin);
    }
}
