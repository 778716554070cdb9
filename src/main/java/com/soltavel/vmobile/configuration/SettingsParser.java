package com.soltavel.vmobile.configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills a DataLoaderInterface. One element can feed several stores if its name
 * appears in several key lists.
 */
public class SettingsParser extends DefaultHandler {
	//Generic entry
	private String parsedValue;
	//Storage for array values
	private List<String> tempStringList;
	private String savedQName;
	private boolean arrayMode;
	//Keys
	private List<String> stringIntHashKeys;
	private List<String> stringStringHashKeys;
    private List<String> stringStringArrayHashKeys; 
    private List<Integer> intIntHashKeys;
    private List<String> stringArrayKeys;
    private List<String> specialConversionKeys;
    
    private DataLoaderInterface settings;
    private HashMap<String, String> conversionHash;
    private boolean swapKeys;
    private String tempKey;

    protected SettingsParser(DataLoaderInterface settings) {
        super();
        this.settings = settings;
        stringIntHashKeys = settings.getStringIntHashKeys();
        intIntHashKeys = settings.getIntIntHashKeys();
        stringStringHashKeys = settings.getStringStringHashKeys();
        stringStringArrayHashKeys = settings.getStringStringArrayHashKeys();
        stringArrayKeys = settings.getStringArrayKeys();
        conversionHash = settings.getHashConversionTable();
        specialConversionKeys = settings.getSpecialConversionKeys();
        tempStringList = new ArrayList<String>();
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String chunk = new String(ch, start, length);
        parsedValue = (parsedValue == null) ? chunk : parsedValue + chunk;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Text before this element's start tag does not belong to its value.
        parsedValue = null;
    }
    
    //Routine that handles parsed values based on their key
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
    	saveElement(qName, parsedValue);
    	// Reset so that an element without its own text does not reuse the previous value.
    	parsedValue = null;
	}
    
    private void saveElement(String qName, String parsedValue) {
    	// The previous element was in the conversion table. Its text names a key under which this
    	// value is handled first, and then again under its own name. For example, <a>k</a><b>v</b>
    	// with a in the table handles v under k and under b.
    	if(swapKeys) { //secondary call for elements forced by the conversion table
    		swapKeys = false;
    		saveElement(tempKey, parsedValue);
    	}
    	//main handler
		if(stringArrayKeys != null && stringArrayKeys.contains(qName)) settings.saveToStringArray(qName, parsedValue);
		// A non-numeric value throws out of the parse and ends the download.
		if(stringIntHashKeys != null && stringIntHashKeys.contains(qName)) settings.saveToStringIntHash(qName, Integer.parseInt(parsedValue));
		if(stringStringHashKeys != null && stringStringHashKeys.contains(qName)) settings.saveToStringStringHash(qName, parsedValue);
		try {
			// XML names cannot start with a digit, so numeric keys only arrive through the
			// conversion swap. A non-numeric value is ignored here as well.
			if(intIntHashKeys != null && intIntHashKeys.contains(Integer.parseInt(qName))) settings.saveToIntIntHash((Integer.parseInt(qName)), Integer.parseInt(parsedValue));
		} catch(NumberFormatException e) {
			// not a numeric key
		}
		//More special handlers
		if(stringStringArrayHashKeys != null && stringStringArrayHashKeys.contains(qName)) {
			// Consecutive elements with this name are collected into one list.
			arrayMode = true;
			savedQName = qName;
			tempStringList.add(parsedValue);
		}
		if(specialConversionKeys != null && specialConversionKeys.contains(qName)) settings.saveSpecial(qName, parsedValue);
		// The list is flushed when an element with another name ends, such as the enclosing one. A
		// new list is then started, so the stored list is not changed afterwards.
		if(arrayMode && !qName.equals(savedQName)) {
			arrayMode = false;
			settings.saveToStringStringArrayHash(savedQName, tempStringList);
			tempStringList = new ArrayList<String>();
			savedQName = null;
		}
		
		//For every key that equals those in the conversionTable, potential values must be stored under another key
		//specified in a conversion hash
		if(conversionHash != null && conversionHash.containsKey(qName)) {
			tempKey = parsedValue;
			swapKeys = true;
		}
    }
    
	@Override
	public void endDocument() throws SAXException {
		// Only reached when the whole document has parsed.
		settings.setInitialized();			//parsing finished, settings object is initialized
		settings.setTimestamp();
	}
}
