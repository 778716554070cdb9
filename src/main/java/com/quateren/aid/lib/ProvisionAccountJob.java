package com.quateren.aid.lib;

import java.net.URI;

/**
 * Makes an account of the QuaterenID that the epoch issued: reads its wallet, ties it to the
 * epoch's host, locks it to this device and stores it.
 */
class ProvisionAccountJob extends Job
{
    private final API api;
    private final String provisioningName;
    private final String domain;

    ProvisionAccountJob(API api, String provisioningName, String domain)
    {
        this.api = api;
        this.provisioningName = provisioningName;
        this.domain = domain;
    }

    /** "https://www.bank.example" -> "www.bank.example"; a bare host stays as it is. */
    private static String hostOf(String domain)
    {
        try
        {
            String host = URI.create(domain.trim()).getHost();
            return host != null ? host : domain.trim();
        }
        catch (IllegalArgumentException e)
        {
            return domain.trim();
        }
    }

    @Override
    public Object execute() throws Exception
    {
        if (!API.accessValidStr(provisioningName))
            throw Err.create(Err.E_BAD_B64AID);
        if (!API.accessValidStr(domain))
            throw Err.create(Err.E_BAD_NS);

        Account account;
        try
        {
            account = new Account(API.accessSwitchb64(provisioningName.trim()));
        }
        catch (RuntimeException e)
        {
            throw Err.createWithCause(Err.E_BAD_B64AID, e);
        }

        String host = hostOf(domain);
        if (account.ns == null)
            account.ns = host;
        account.addDomain(host);

        API.accessDeviceLockManager(api).lock(account.wallet);
        API.accessAccountManager(api).storeAccount(account);
        return account;
    }
}
