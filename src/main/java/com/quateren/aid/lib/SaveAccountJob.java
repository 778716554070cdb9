package com.quateren.aid.lib;

/**
 * Stores the account, replacing the one stored under its id.
 */
class SaveAccountJob extends Job
{
    private final API api;
    private final Account account;

    SaveAccountJob(API api, Account account)
    {
        this.api = api;
        this.account = account;
    }

    @Override
    public Object execute() throws Exception
    {
        API.accessAccountManager(api).storeAccount(account);
        return null;
    }
}
