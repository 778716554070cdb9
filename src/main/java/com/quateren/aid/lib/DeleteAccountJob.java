package com.quateren.aid.lib;

/**
 * Removes the account with this id from the store.
 */
class DeleteAccountJob extends Job
{
    private final API api;
    private final String id;

    DeleteAccountJob(API api, String id)
    {
        this.api = api;
        this.id = id;
    }

    @Override
    public Object execute() throws Exception
    {
        if (!API.accessValidStr(id))
            throw Err.create(Err.E_BAD_ID);
        API.accessAccountManager(api).removeAccount(id);
        return null;
    }
}
