package com.valvinia.mobile.xml;

import com.valvinia.mobile.utils.LogUtils;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an XML text into a DOM document; CDATA sections stay nodes of their own.
 */
public class XMLParser {

	private static final String TAG = "XMLParser";

	/**
	 * The document of the given XML, or null when it can't be read.
	 */
	public Document getDomElement(String xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			InputSource source = new InputSource(new StringReader(xml));
			return builder.parse(source);
		} catch (Exception e) {
			LogUtils.e(TAG, "getDomElement: " + e.getMessage());
			return null;
		}
	}
}
