package com.quateren.aid.lib;

import java.util.Vector;

/**
 * The stored accounts whose namespace, name and organisation equal the given ones, ignoring case;
 * a null field matches any account.
 */
class GetAccountsByFieldsJob extends Job
{
    private final API api;
    private final String namespace;
    private final String name;
    private final String organization;

    GetAccountsByFieldsJob(API api, String namespace, String name, String organization)
    {
        this.api = api;
        this.namespace = namespace;
        this.name = name;
        this.organization = organization;
    }

    private static boolean matches(String wanted, String actual)
    {
        return wanted == null || API.accessUpCase(wanted).equals(API.accessUpCase(actual));
    }

    @Override
    public Object execute() throws Exception
    {
        Account[] all = API.accessAccountManager(api).loadAllAccounts();
        Vector matching = new Vector();
        for (int i = 0; i < all.length; i++)
        {
            Account account = all[i];
            if (matches(namespace, account.ns) && matches(name, account.name)
                    && matches(organization, account.org))
                matching.addElement(account);
        }
        Account[] result = new Account[matching.size()];
        matching.copyInto(result);
        return result;
    }
}
