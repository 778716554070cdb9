/*
 * String-keyed cache that also exposes per-entry bookkeeping: insert, expiry and last-use dates,
 * plus a use counter.
 */
package com.valvinia.mobile.cache;

import java.util.Date;

public interface CacheWithMetaData extends GenericCache <String, Object>{
	public interface MetaData {
		Date getInsertDate();
		Date getExpirationDate();
		void setExpirationDate(Date expirationDate);
		Date getLastUsedDate();
		long getUseCount();
		void use();
	}
	MetaData getMetaData(String key);
}
