/*
 * Holds the configuration read from the server: module risks, version risks, certificate and DNS
 * entries, a whitelist, malware entries and a few single values. SettingsParser fills it only
 * through the DataLoaderInterface methods. It uses the key lists taken from Constants to decide
 * which save method each element goes to, and marks the object initialized with a time stamp when
 * the document ends. It is Serializable so a persistence handler can store and reload it whole.
 */
package com.soltavel.vmobile.configuration;

import android.annotation.SuppressLint;

import com.soltavel.vmobile.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Settings implements DataLoaderInterface, Serializable {
	/**
	 * Changing this value makes stored copies fail to deserialize with an IOException, which
	 * loadLocalSettings passes on to its caller.
	 */
	private static final long serialVersionUID = -5064277832445009181L;
	private boolean initialized;
	/**
	 * Set by setTimestamp when parsing ends; zero until then.
	 */
	long timestamp;
	
	private String alertURL;
	private HashMap<String, Integer> moduleRiskHash;
	private HashMap<String, String> vCertHash;
	private HashMap<String, List<String>> vDNSHash;
    private HashMap<Integer, Integer> versionRiskHash;
    private HashMap<String, HashMap<String, String>> malwareHash;
	
    private List<String> whitelist;
    private List<String> moduleKeys;
    private List<Integer> versionKeys;
    private List<String> vCertKeys;
    private List<String> vDNSKeys;
    private List<String> specialKeys;
    private HashMap<String, String> convertVersionOrMalwarePath;
    private List<String> whitelistKeys;
    
	private String malwarePath;
	private String malwareName;
	private String malwareRisk;
	private String configuredAppID;
	
	public boolean runFlag;
	private int malwareCount;
	
    private static Settings instance;

	/**
	 * The key lists and conversion table reference the Constants objects directly, so every
	 * instance shares them.
	 */
	@SuppressLint("UseSparseArrays")
	Settings() {
		moduleRiskHash = new HashMap<String, Integer>();
		versionRiskHash = new HashMap<Integer, Integer>();
		vCertHash = new HashMap<String, String>();
		vDNSHash = new HashMap<String, List<String>>();
		malwareHash = new HashMap<String, HashMap<String, String>>();
		whitelist = new ArrayList<String>();
		moduleKeys = Constants.MODULE_KEYS;
		versionKeys = Constants.VERSION_KEYS;
		vCertKeys = Constants.VCERT_KEYS;
		vDNSKeys = Constants.VDNS_KEYS;
		convertVersionOrMalwarePath = Constants.CONVERSION_HASH;
		whitelistKeys = Constants.WHITELIST_KEYS;
		specialKeys = Constants.SPECIAL_KEYS;
	}
	
	/**
	 * This singleton is separate from the fresh objects ConfigurationLoader creates for each
	 * download.
	 */
	public static Settings getInstance() {
		if(instance == null) instance = new Settings();
		return instance;
	}
	
	/*
	 * Settings getter methods
	 */
	
	public HashMap<String, String> getvCertHash() {
		// Getters return the live maps and list, not copies.
		return vCertHash;
	}
	
	public HashMap<String, List<String>> getvDNSHash() {
		return vDNSHash;
	}
	
	public HashMap<String, Integer> getModuleRiskHash(){
	    return moduleRiskHash;
	}
	
	public HashMap<String, HashMap<String, String>> getMalwareList() {
		return malwareHash;
	}
	
	public List<String> getWhitelist(){
		return whitelist;
	}
	
	/*
	 * DataLoaderInterface methods used by the settings parser
	 */
	
	@Override
	public DataLoaderInterface saveToStringIntHash(String key, Integer integer) {
			  // A put replaces any earlier risk stored for the same module key.
			  this.moduleRiskHash.put(key, integer);
		return this;
	}
	
	@Override
	public DataLoaderInterface saveToIntIntHash(Integer key, Integer version) {
		this.versionRiskHash.put(key, version);
		return this;
	}
	
	@Override
	public DataLoaderInterface saveToStringStringHash(String key, String string) {
		this.vCertHash.put(key, string);
		return this;
	}
	
	@Override
	public DataLoaderInterface saveToStringStringArrayHash(String key, List<String> stringArray) {
		// The list passed in becomes the stored value; the parser starts a new list right after
		// this call, so the two do not share it.
		vDNSHash.put(key, stringArray);
		return this;
	}
	
	
	@Override
	public List<String> getStringIntHashKeys() {
		return moduleKeys;
	}

	@Override
	public List<Integer> getIntIntHashKeys() {
		return versionKeys;
	}
	
	@Override
	public List<String> getStringStringHashKeys() {
		return vCertKeys;
	}

	@Override
	public List<String> getStringStringArrayHashKeys() {
		return vDNSKeys;
	}
	
	@Override
	public DataLoaderInterface setInitialized() {
		initialized = true;
		return this;
	}
	
	@Override
	public boolean isInitialized() {
		return initialized;
	}
	
	@Override
	public HashMap<String, String> getHashConversionTable() {
		return convertVersionOrMalwarePath;
	}
	
	@Override
	public DataLoaderInterface saveToStringArray(String item, String value) {
		// The element name is ignored and duplicates are kept, so every whitelist element appends
		// its text.
		whitelist.add(value);
		return this;
	}
	
	@Override
	public List<String> getStringArrayKeys() {
		return whitelistKeys;
	}
	
	@Override
	public DataLoaderInterface setTimestamp() {
		timestamp = System.currentTimeMillis();
		return this;
	}
	
	@Override
	public long getTimestamp() {
		return timestamp;
	}
	
	@Override
	public DataLoaderInterface saveSpecial(String item, String value) {
		/*
		 * Special keys are handled manually; a malware entry is stored
		 * once its name, path and score have all been read.
		 */
		if(item.equals("appID")) this.configuredAppID = value;
		else if(item.equals("vMobile_alert_url")) this.alertURL = value;
		else if(item.equals("vMobileRun")){
			// Only the exact text 1 turns the flag on; value must be non-null here.
			if(value.equals("1")) this.runFlag = true;
			else this.runFlag = false;
		}
		else {
			if(item.equals("name")) {
				this.malwareName = value;
				malwareCount++;
			}
			if(item.equals("malwarePath")) {
				this.malwarePath = value;
				malwareCount++;
			}
			if(item.equals("malwareScore")) {
				this.malwareRisk = value;
				malwareCount++;
			}
			// Example: name A, malwarePath /x, malwareScore 50 stores malwareHash[/x] = {name: A,
			// malwareScore: 50} and resets the count. The fields are not cleared, so any three
			// such elements, repeats included, store whatever the fields hold at that point.
			if((malwareCount == 3) && (malwarePath != null) && (malwareName != null) && (malwareRisk != null)){
				// A later entry with the same path replaces the earlier one.
				malwareHash.put(malwarePath, new HashMap<String,String>());
				HashMap<String,String> tempHash = malwareHash.get(malwarePath);
				tempHash.put("name", malwareName);
				tempHash.put("malwareScore", malwareRisk);
				malwareCount = 0;
			}
		}
		return this;
	}
	
	@Override
	public List<String> getSpecialConversionKeys() {
		return specialKeys;
	}

	
	/*Some independent getters without use of hashmaps*/
	public String getConfigured_app_id(){
		return configuredAppID;
	}

	public String getAlertUrl(){
		return alertURL;
	}
}
