package com.quateren.aid.lib;

import java.util.Vector;

/**
 * The stored accounts that may authenticate to this host (Account.allowHost).
 */
class GetAccountsByHostJob extends Job
{
    private final API api;
    private final String namespace;

    GetAccountsByHostJob(API api, String namespace)
    {
        this.api = api;
        this.namespace = namespace;
    }

    @Override
    public Object execute() throws Exception
    {
        if (!API.accessValidStr(namespace))
            throw Err.create(Err.E_BAD_NS);
        Account[] all = API.accessAccountManager(api).loadAllAccounts();
        Vector matching = new Vector();
        for (int i = 0; i < all.length; i++)
        {
            if (all[i].allowHost(namespace))
                matching.addElement(all[i]);
        }
        Account[] result = new Account[matching.size()];
        matching.copyInto(result);
        return result;
    }
}
