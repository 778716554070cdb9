package com.quateren.aid.lib.store;

import com.quateren.aid.lib.Account;

/**
 * Stores {@link Account}s.
 */
public interface Store {

    /**
     * Load the {@link Account} with id <code>id</code>.
     * 
     * @param id
     *            the <code>id</code> of the desired {@link Account}.
     * @return the {@link Account} or null if not found.
     * @throws Exception
     *             if error occurs.
     */
    Account load(String id) throws Exception;

    /**
     * Load all {@link Account}s from the Store.
     * 
     * @return array of {@link Account}s or empty if none found.
     * @throws Exception
     *             if error occurs.
     */
    Account[] loadAll() throws Exception;

    /**
     * Remove the {@link Account} with <code>id</code> from the Store.
     * 
     * @param id
     *            the <code>id</code> of the {@link Account} to remove.
     * @throws Exception
     *             if error occurs
     */
    void remove(String id) throws Exception;

    /**
     * Save an {@link Account} into the Store.
     * 
     * @param account
     *            the {@link Account} to store.
     * @throws Exception
     *             if error occurs.
     */
    void save(Account account) throws Exception;
}
