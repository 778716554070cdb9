/*
 * Wraps the folder list from the server with an untyped metadata value and reports whether any
 * folder is personal.
 */
package com.valvinia.mobile.bl.entities.webmail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FoldersList {


	@SerializedName("metadata")
	@Expose
	private Object metadata;
	@SerializedName("list")
	@Expose
	private List<Folder> list = new ArrayList<Folder>();

	/**
	 * 
	 * @return The metadata
	 */
	public Object getMetadata() {
		return metadata;
	}

	/**
	 * 
	 * @param metadata
	 *            The metadata
	 */
	public void setMetadata(Object metadata) {
		this.metadata = metadata;
	}

	public List<Folder> getFolders() {
		return list;
	}

	public void setFoldersList(List<Folder> list) {
		this.list = list;
	}

	/**
	 * Returns false for a null or empty list and true at the first folder whose switch is not 0,
	 * e.g. switches [0, 0, 2] return true on the third.
	 */
	public boolean hasPrivateFolders() {
		if (list != null) {
			for (Folder folder : list) {
				if (!folder.isGeneralFolder()) {
					return true;
				}
			}
		}
		return false;
	}

}
