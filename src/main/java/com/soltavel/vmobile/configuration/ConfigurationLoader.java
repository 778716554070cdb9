/*
 * Loads the Settings object from the persistence handler or from the server, and keeps one cached
 * copy that the other calls share. saveSettingsFromServer starts a background thread that reads an
 * encrypted XML stream and fills a fresh Settings through SettingsParser. The caller must join
 * that thread before saveLocalSettings writes the cache out and loadLocalSettings hands it back. A
 * failed download clears the cache, so the next load reads from storage.
 */
package com.soltavel.vmobile.configuration;

import com.soltavel.vmobile.helpers.RsaAesEncryptionLayer;
import com.soltavel.vmobile.helpers.SecureConnector;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ConfigurationLoader {
	private SecureConnector settingsConnector;
	private Persistable settingsPersistanceHandler;
	private Settings settings;
	private static ConfigurationLoader instance;
	
	private ConfigurationLoader(SecureConnector settingsConnector, Persistable settingsPersistanceHandler){
		this.settingsConnector = settingsConnector;
		this.settingsPersistanceHandler = settingsPersistanceHandler;
	}
	
	/**
	 * Only the first call's connector and handler are used; arguments passed on later calls are
	 * ignored.
	 */
	protected static ConfigurationLoader getInstance(SecureConnector settingsConnector, Persistable settingsPersistanceHandler) {
		if(instance == null) instance = new ConfigurationLoader(settingsConnector, settingsPersistanceHandler);
		return instance;
	}
	
	protected Thread saveSettingsFromServer() {
		// A fresh object is created per download, so a later loadLocalSettings returns it instead
		// of reading the file, unless the download failed.
		settings = new Settings();
		return(asyncLoad(settingsConnector, settings));
	}
	
	protected Settings loadLocalSettings() throws IOException {
		// The persisted copy is read only when nothing is cached; a ClassNotFoundException is
		// logged and leaves the result null.
		if(settings == null) {
			try {
				settings = (Settings) settingsPersistanceHandler.prepareLoad().load();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return settings;
	}
	
	protected ConfigurationLoader saveLocalSettings() throws FileNotFoundException, IOException{
		// With nothing cached, nothing is written.
		if(settings != null) settingsPersistanceHandler.prepareSave().save(settings);
		return this;
	}
	
	protected Thread asyncLoad(final SecureConnector connector, final DataLoaderInterface settingsObject) {
		Runnable loader = new Runnable() {
			@Override
			public void run(){
				try {
					connector.setEncryption(new RsaAesEncryptionLayer());
					InputStream input = connector.getSecureInputStream();
					SAXParserFactory spf = SAXParserFactory.newInstance();
					SAXParser sp = spf.newSAXParser();
					XMLReader xr = sp.getXMLReader();
					try {
						// do not resolve external entities
						xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
						xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception e) {
						// reader does not support these features; keep its defaults
					}
					SettingsParser parser = new SettingsParser(settingsObject);
					xr.setContentHandler(parser);
					xr.parse(new InputSource(input));
				} catch (Exception e) {
					e.printStackTrace();
					// The field is cleared only if it still holds the object this thread was
					// filling, so a newer download is left alone.
					if(settingsObject == settings) settings = null;
				} finally {
					connector.disconnect();
				}
			}
		};
				
        Thread loaderThread = new Thread(loader);
        loaderThread.start();
        return loaderThread;
	}
}
