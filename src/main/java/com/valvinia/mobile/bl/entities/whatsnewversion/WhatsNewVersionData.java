package com.valvinia.mobile.bl.entities.whatsnewversion;

import java.io.Serializable;

public class WhatsNewVersionData implements Serializable {

	private WhatsNewVersionInformationType type;
	private String title;
	private String titleColor;
	private String body;

	public WhatsNewVersionInformationType getType() {
		return type;
	}

	public void setType(WhatsNewVersionInformationType type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleColor() {
		return titleColor;
	}

	public String getBody() {
		return body;
	}
}
