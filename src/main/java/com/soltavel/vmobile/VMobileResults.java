/*
 * Builds a result record from a list of checked modules: the constructor walks the modules once,
 * adds up the risk of those whose alarm is set into a score capped at 100, and stores every
 * module's result in one string map. The score and a comma-joined list of alarmed module names go
 * into the same map. The getters then read that map by fixed keys, and generateJSON copies it into
 * a JSONObject.
 */
package com.soltavel.vmobile;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VMobileResults {
	private HashMap<String, String> mainResultsHash;
	private List<String> detailedResults;
	private List<VMobileModule> modules;
	private int resultScore;
	
	public VMobileResults(List<VMobileModule> runningModules) {
		modules = runningModules;
		detailedResults = new ArrayList<String>();
		mainResultsHash = new HashMap<String, String>();
		
        VMobileModule module;
		
		for(Iterator<VMobileModule> it = modules.iterator(); it.hasNext();) {
			module = it.next();
			String moduleName = module.getModuleName();
			if(module.alarmIsSet()) {
				resultScore += module.getRisk();
				// The cap is applied after each addition, so risks 60 and 70 give 60, then 130,
				// which is clamped to 100.
				if(resultScore > 100) resultScore = 100;
				detailedResults.add(moduleName);
			}
			mainResultsHash.put(moduleName, module.getResult());
		}
		mainResultsHash.put("resultScore", Integer.toString(resultScore));
		mainResultsHash.put("resultDetails", TextUtils.join(String.valueOf(','), detailedResults.toArray()));
	}
	
	public JSONObject generateJSON() {
		JSONObject jsonResults = new JSONObject();
		for (String key : mainResultsHash.keySet()) {
			try {
				jsonResults.put(key, mainResultsHash.get(key));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
	     }
		return jsonResults;
	}
	
	protected void addUsername(String username){
		mainResultsHash.put("userName", username);
	}
	
	/**
	 * Returns null until addUsername has been called.
	 */
	public String getUsername(){
		return mainResultsHash.get("userName");
	}
	
	public String getResultDetails() {
		return TextUtils.join(String.valueOf(','), detailedResults.toArray());
	}

	public String getResultScoreString() {
		return mainResultsHash.get("resultScore");
	}
	
	public int getResultScore() {
		return resultScore;
	}
	
	/**
	 * These getters return null when no entry with that key was stored, for example when no module
	 * had that name.
	 */
	public String getVersion() {
		return mainResultsHash.get("deviceOS");
	}

	public String getvDNS() {
		return mainResultsHash.get("vDNS");
	}

	public String getvID() {
		return mainResultsHash.get("vID");
	}

	public String getAppID() {
		return mainResultsHash.get("appID");
	}

	public String getvJail() {
		return mainResultsHash.get("vJail");
	}

	public String getvMal() {
		return mainResultsHash.get("vMal");
	}

	public String getvCert() {
		return mainResultsHash.get("vCert");
	}

	public String getvSec() {
		return mainResultsHash.get("vSec");
	}

	/**
	 * Returns the live map, so changes made through it show up in the getters and in generateJSON.
	 */
	public HashMap<String, String> getResultsHash() {
		return mainResultsHash;
	}
}
