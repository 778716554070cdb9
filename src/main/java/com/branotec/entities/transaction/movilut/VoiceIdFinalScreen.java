/*
 * Holds four strings and a TextNameValuePair list over ServiceResponse as plain state. Every field
 * starts null, and each setter stores its argument unchanged.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

public class VoiceIdFinalScreen extends ServiceResponse {

	private String voiceRecoSuccessTitle;
	private String voiceRecoSuccessWelcome;
	private String voiceRecoSuccessExplanation;
	private String voiceRecoSuccessDefault;
	private List<TextNameValuePair> textsList;
	public List<TextNameValuePair> getTextsList() {
		return textsList;
	}
	/**
	 * Keeps the caller's list itself rather than a copy, so edits made on either side are seen by
	 * both. The accessors are placed above the four strings' accessors, which has no effect on
	 * behaviour.
	 */
	public void setTextsList(List<TextNameValuePair> textsList) {
		this.textsList = textsList;
	}
	public String getVoiceRecoSuccessTitle() {
		return voiceRecoSuccessTitle;
	}
	public void setVoiceRecoSuccessTitle(String voiceRecoSuccessTitle) {
		this.voiceRecoSuccessTitle = voiceRecoSuccessTitle;
	}
	public String getVoiceRecoSuccessWelcome() {
		return voiceRecoSuccessWelcome;
	}
	public void setVoiceRecoSuccessWelcome(String voiceRecoSuccessWelcome) {
		this.voiceRecoSuccessWelcome = voiceRecoSuccessWelcome;
	}
	public String getVoiceRecoSuccessExplanation() {
		return voiceRecoSuccessExplanation;
	}
	public void setVoiceRecoSuccessExplanation(String voiceRecoSuccessExplanation) {
		this.voiceRecoSuccessExplanation = voiceRecoSuccessExplanation;
	}
	public String getVoiceRecoSuccessDefault() {
		return voiceRecoSuccessDefault;
	}
	public void setVoiceRecoSuccessDefault(String voiceRecoSuccessDefault) {
		this.voiceRecoSuccessDefault = voiceRecoSuccessDefault;
	}
	
	
}
