/*
 * In-memory HashMap cache that holds each value in a Wrapper together with a Matadata record
 * created at put time. Reads check the expiration date. A hit updates the use statistics, and an
 * expired entry is deleted on the spot, so expiry happens lazily on access rather than on a timer.
 * New entries have no expiration until a caller sets one through
 * getMetaData(key).setExpirationDate.
 */
package com.valvinia.mobile.cache;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CacheWithMetaDataSimplestImpl implements CacheWithMetaData {

	Map<String,Wrapper> map = new HashMap<String, CacheWithMetaDataSimplestImpl.Wrapper>();

	@Override
	public void put(String key, Object object) {
		MetaData md = createMetadata();
		Wrapper w = new Wrapper(md, object);
		map.put(key, w );
	}

	@Override
	public void delete(String key) {
		map.remove(key);
	}

	@Override
	public Object get(String key) {
		Object o = null;
		Wrapper w = map.get(key);
		if(w != null){
			if (isValid(w.getMetaData(), key)){
				w.getMetaData().use();
				o = w.getObject();
			}else{
				delete(key);
			}
		}
		return o;
	}

	private boolean isValid(MetaData metaData,String key) {
		if(metaData != null){
			if(metaData.getExpirationDate() == null ) return true;
			// An entry is valid up to and including the expiration instant: if it expires at
			// 10:00:00, a read at 10:00:00 hits, and a read at 10:00:01 deletes the entry and
			// returns null.
			if(new Date().compareTo(metaData.getExpirationDate()) <= 0) return true;
		}
		return false;
	}

	@Override
	public <T> T get(String key, Class<T> clazz) {
		Wrapper w = map.get(key);
		if(w != null){
			if (isValid(w.getMetaData(), key)){
				w.getMetaData().use();
				// clazz is never checked, and the cast is unchecked, so a mismatched type fails
				// where the caller uses the result.
				return (T)w.getObject();
			}
			delete(key);
		}
		return null;
	}

	@Override
	public void clearAll() {
		map.clear();
	}


	@Override
	public void clearAllByType(String type) {
		Iterator<Map.Entry<String, Wrapper>> iter = map.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<String, Wrapper> item = iter.next();
			String key = item.getKey();
			// This is a substring match, so type "acc" also removes keys containing
			// "operation=accounts". Removal goes through the iterator to avoid
			// ConcurrentModificationException.
			if(key.contains("operation=" + type)){
				iter.remove();
			}
		}
	}

	class Matadata implements MetaData {
		private Date insertDate, expirationDate, lastUsedDate;
		private int useCount;

		public Matadata(Date insertDate) {
			this.insertDate = insertDate;
			// analogous to use()
			lastUsedDate = insertDate;
			// The insertion itself counts as one use: after a put and two hits, getUseCount
			// returns 3.
			useCount++;
		}

		@Override
		public Date getInsertDate() {
			return insertDate;
		}

		@Override
		public Date getExpirationDate() {
			return expirationDate;
		}
		@Override
		public void setExpirationDate(Date expirationDate) {
			this.expirationDate = expirationDate;
		}

		@Override
		public Date getLastUsedDate() {
			return lastUsedDate;
		}

		@Override
		public long getUseCount() {
			return useCount;
		}

		@Override
		public void use() {
			lastUsedDate = new Date();
			useCount++;
		}
	}

	class Wrapper {
		CacheWithMetaData.MetaData metaData;
		Object object;

		public Wrapper(CacheWithMetaData.MetaData metaData, Object object) {
			this.metaData = metaData;
			this.object = object;
		}

		public CacheWithMetaData.MetaData getMetaData() {
			return metaData;
		}

		public void setMetaData(CacheWithMetaData.MetaData metaData) {
			this.metaData = metaData;
		}

		public Object getObject() {
			return object;
		}

		public void setObject(Object object) {
			this.object = object;
		}
	}

	private MetaData createMetadata(){
		return new Matadata(new Date());
	}

	@Override
	public MetaData getMetaData(String key) {
		Wrapper wrapper = map.get(key);
		// Returns metadata even for an expired entry, and does not count as a use.
		return wrapper == null ? null : wrapper.getMetaData();
	}
}
