/*
 * A JAXB root element wrapping a list of VersionManagementItem. By default it maps to element
 * versionManagementTable, and the list maps to repeated versionManagementItems elements through
 * the public getter and setter.
 */
package com.branotec.entities.transaction;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class VersionManagementTable
{
	private List<VersionManagementItem> versionManagementItems;

	public List<VersionManagementItem> getVersionManagementItems()
	{
		return versionManagementItems;
	}

	public void setVersionManagementItems(List<VersionManagementItem> versionManagementItems)
	{
		this.versionManagementItems = versionManagementItems;
	}
}
