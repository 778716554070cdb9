package com.soltavel.vmobile.configuration;

import android.content.Context;

import com.soltavel.vmobile.helpers.SecureConnector;

import java.io.IOException;

public class Configuration {
	private ConfigurationLoader configurationLoader;
	private Settings settings;
	private Context context;
	private Thread settingsThread;
	private static Configuration instance;

	public Configuration(SecureConnector settingsConnector, Persistable settingsPersistanceHandler, Context context) {
		this.context = context;
		configurationLoader = ConfigurationLoader.getInstance(settingsConnector, settingsPersistanceHandler);
	}
	
	/**
	 * Later calls return the first instance and ignore their arguments.
	 */
	public static Configuration getInstance(SecureConnector settingsConnector, Persistable settingsPersistanceHandler, Context context) {
		if(instance == null) instance = new Configuration(settingsConnector, settingsPersistanceHandler, context);
		return instance;
	}
	
	/**
	 * The server request runs even when local settings load, so the local copy only serves until
	 * the download replaces it.
	 */
	public Configuration initialize() {
		try {
			settings = configurationLoader.loadLocalSettings(); // try to load local settings
		} catch (IOException e) {
			loadSettingsFromServer();															// upon failed attempt get settings from server
			return this;
		}
		loadSettingsFromServer();																//Make request for settings
		return this;
	}
	
	/**
	 * Blocks the caller until the download thread ends. An interrupt skips the wait and saves
	 * whatever has been parsed so far.
	 */
	public void loadSettingsFromServer() {
		settingsThread = configurationLoader.saveSettingsFromServer();							//Make request for settings
		try {
			settingsThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}																						//Save settings upon response
		try {
			configurationLoader.saveLocalSettings();											//Save settings locally
			// Returns the freshly downloaded object held by the loader, not a fresh read of the
			// file.
			settings = configurationLoader.loadLocalSettings();									//Load saved settings in runtime
		} catch (IOException e) {
			e.printStackTrace();																//Local storage failed
		}
	}

	@SuppressWarnings({ "unused" })
	private boolean configurationIsUpToDate(){
		// settings are considered current for five days
		if(System.currentTimeMillis() - settings.getTimestamp() < 432000000L)	return true;
		else return false;
	}
	
	public Settings getSettings() {
		return settings;
	}

}
