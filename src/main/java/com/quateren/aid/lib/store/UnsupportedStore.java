/*
 * Implements Store with every method throwing a new RuntimeException carrying a fixed message, so
 * any use fails at the call instead of returning empty data.
 */
package com.quateren.aid.lib.store;

import com.quateren.aid.lib.Account;

/**
 * <code>Store</code> whose methods are unsupported and always throw.
 */
public final class UnsupportedStore implements Store
{
	private static String message = "ProxyStore: Unsupported method";

	/**
	 * Builds a fresh exception per call, so each failure carries its own stack trace.
	 */
	private static RuntimeException unsupportedException()
	{
		return new RuntimeException(message);
	}

	/*
	 * @see com.quateren.aid.lib.store.Store#load(java.lang.String)
	 */
	@Override
	public final Account load(String id)
	{
		// Throws whatever the id, including null.
		throw unsupportedException();
	}

	/*
	 * @see com.quateren.aid.lib.store.Store#loadAll()
	 */
	@Override
	public final Account[] loadAll()
	{
		throw unsupportedException();
	}

	/*
	 * @see com.quateren.aid.lib.store.Store#remove(java.lang.String)
	 */
	@Override
	public final void remove(String id)
	{
		throw unsupportedException();

	}

	/*
	 * @see com.quateren.aid.lib.store.Store#save(com.quateren.aid.lib.Account)
	 */
	@Override
	public final void save(Account account)
	{
		throw unsupportedException();
	}
}
