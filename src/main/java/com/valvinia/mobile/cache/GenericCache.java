/*
 * Generic key-value cache contract, with clearing of everything or of entries by type string.
 */
package com.valvinia.mobile.cache;

public interface GenericCache <K, O>{
	void put(K key, O object);
	O get(K key);
	<T> T get(K key, Class<T> clazz);
	void delete(K key);
	void clearAll();
	void clearAllByType(String type);
}
