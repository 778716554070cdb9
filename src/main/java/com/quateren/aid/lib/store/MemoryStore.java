package com.quateren.aid.lib.store;

import com.quateren.aid.lib.AIDException;
import com.quateren.aid.lib.Account;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Memory based <code>Store</code>. This
 * is an implementation of {@link Store}. It provides only memory based storage
 *  for {@link Account}s.
 */
public class MemoryStore implements Store {

	/*
	 * Accounts are stored in a map
	 */
	private Hashtable accounts = new Hashtable();

	/*
	 * (non-Javadoc)
	 * @see com.quateren.aid.lib.store.Store#load(java.lang.String)
	 */
	@Override
	public Account load(String id) {
		return (Account) accounts.get(id);
	}

	/*
	 * (non-Javadoc)
	 * @see com.quateren.aid.lib.store.Store#loadAll()
	 */
	@Override
	public Account[] loadAll() {
		// The array is sized from the current count. Hashtable enumeration order is unspecified,
		// so accounts come back in no fixed order.
		Account[] all = new Account[accounts.size()];
		int i=0;
		Enumeration elements = accounts.elements();
		while (elements.hasMoreElements()) {
			all[i++] = (Account) elements.nextElement();
		}
		return all;
	}

	/*
	 * (non-Javadoc)
	 * @see com.quateren.aid.lib.store.Store#remove(java.lang.String)
	 */
	@Override
	public void remove(String id) throws AIDException {
		// Removing an unknown id does nothing.
		accounts.remove(id);
	}

	/*
	 * (non-Javadoc)
	 * @see com.quateren.aid.lib.store.Store#save(com.quateren.aid.lib.Account)
	 */
	@Override
	public void save(Account account) throws AIDException {
		String id = account.getId();
		// An existing id is replaced. A null id makes Hashtable throw NullPointerException.
		accounts.put(id, account);
	}

}
