/*
 * Same shape as PreLoginDynamicIcons, marked as a JAXB root element so an instance can be
 * marshalled to or unmarshalled from XML.
 */
package com.branotec.entities.transaction;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB's default element name comes from the class name, and the public getter/setter pairs map to
 * child elements maxIcons and iconItems.
 */
@XmlRootElement
public class PreLoginDynamicIconsLoader {
	private String maxIcons;
	private List<IconItem> iconItems;
	
	public List<IconItem> getIconItems() {
		return iconItems;
	}
	public void setIconItems(List<IconItem> iconItems) {
		this.iconItems = iconItems;
	}	
	
	public String getMaxIcons() {
		return maxIcons;
	}
	public void setMaxIcons(String maxIcons) {
		this.maxIcons = maxIcons;
	}

}
