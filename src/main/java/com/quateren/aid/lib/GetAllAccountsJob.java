package com.quateren.aid.lib;

/**
 * Loads every stored account.
 */
class GetAllAccountsJob extends Job
{
    private final API api;

    GetAllAccountsJob(API api)
    {
        this.api = api;
    }

    @Override
    public Object execute() throws Exception
    {
        return API.accessAccountManager(api).loadAllAccounts();
    }
}
