/*
 * Carries four display texts on top of ServiceResponse. Instances come only from the implicit
 * no-argument constructor, so each text is null until its setter runs, and each getter returns
 * whatever was last set.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class TouchIdStep3 extends ServiceResponse{

	private String greetingText;
	private String announcementText;
	private String attentionText;
	private String settingsText;
	
	public String getGreetingText() {
		return greetingText;
	}
	public void setGreetingText(String greetingText) {
		this.greetingText = greetingText;
	}
	public String getAnnouncementText() {
		return announcementText;
	}
	public void setAnnouncementText(String announcementText) {
		this.announcementText = announcementText;
	}
	public String getAttentionText() {
		return attentionText;
	}
	public void setAttentionText(String attentionText) {
		this.attentionText = attentionText;
	}
	public String getSettingsText() {
		return settingsText;
	}
	public void setSettingsText(String settingsText) {
		this.settingsText = settingsText;
	}
	
	
}
