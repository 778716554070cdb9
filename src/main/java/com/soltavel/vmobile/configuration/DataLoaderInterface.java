/*
 * Contract between SettingsParser and the object it fills: each get...Keys method names the XML
 * elements whose text the parser passes to the matching save method. Each save and set method
 * returns the same object, so calls can chain.
 */
package com.soltavel.vmobile.configuration;

import java.util.HashMap;
import java.util.List;

public interface DataLoaderInterface {
	
	public boolean isInitialized();
	
	public long getTimestamp();
	public DataLoaderInterface setTimestamp();
	
	public DataLoaderInterface saveToStringArray(String item, String value);
	public List<String> getStringArrayKeys();
	
	public DataLoaderInterface saveToStringStringHash(String item, String value);
	public List<String> getStringStringHashKeys();
	
	public DataLoaderInterface saveToStringStringArrayHash(String item, List<String> value);
	public List<String> getStringStringArrayHashKeys();

	public DataLoaderInterface saveToIntIntHash(Integer key, Integer version);
	public List<Integer> getIntIntHashKeys();
	
	public DataLoaderInterface saveToStringIntHash(String key, Integer integer);
	public List<String> getStringIntHashKeys();
	
	/**
	 * Maps element names whose text becomes an extra key under which the next ended element's
	 * value is also saved.
	 */
	public HashMap<String, String> getHashConversionTable();
	
	public DataLoaderInterface saveSpecial(String name, String value);
	public List<String> getSpecialConversionKeys();
	
	public DataLoaderInterface setInitialized();
}
