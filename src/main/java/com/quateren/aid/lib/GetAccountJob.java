package com.quateren.aid.lib;

/**
 * Loads the account with this id; null when the store has none.
 */
class GetAccountJob extends Job
{
    private final API api;
    private final String id;

    GetAccountJob(API api, String id)
    {
        this.api = api;
        this.id = id;
    }

    @Override
    public Object execute() throws Exception
    {
        if (!API.accessValidStr(id))
            throw Err.create(Err.E_BAD_ID);
        return API.accessAccountManager(api).loadAccount(id);
    }
}
