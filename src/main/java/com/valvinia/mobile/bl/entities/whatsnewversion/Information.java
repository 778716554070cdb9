package com.valvinia.mobile.bl.entities.whatsnewversion;

import java.io.Serializable;

public class Information extends WhatsNewVersionData implements Serializable {

	private String infoTitle;
	private String infoTitleColor;

	public Information(){
		this.setType(WhatsNewVersionInformationType.INFORMATION);
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public String getInfoTitleColor() {
		return infoTitleColor;
	}
}
