/*
 * Carries three text values and a TextNameValuePair list over ServiceResponse, stored and returned
 * without change.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

public class VoiceIdFailureScreen extends ServiceResponse {

	
	/**
	 * These fields start with a capital letter, while bean introspection of the getters gives the
	 * lowercase property names, such as voiceRecoFailureTitle. Tools that read fields directly see
	 * the capitalized names instead.
	 */
	private String VoiceRecoFailureTitle;
	private String VoiceRecoFailureText;
	private String VoiceRecoFailureNextSteps;
    private List<TextNameValuePair> textsList;
	
	
	public List<TextNameValuePair> getTextsList() {
		return textsList;
	}
	public void setTextsList(List<TextNameValuePair> textsList) {
		this.textsList = textsList;
	}
	public String getVoiceRecoFailureTitle() {
		return VoiceRecoFailureTitle;
	}
	/**
	 * No "this." is needed here, because the lowercase parameter name does not hide the
	 * capitalized field.
	 */
	public void setVoiceRecoFailureTitle(String voiceRecoFailureTitle) {
		VoiceRecoFailureTitle = voiceRecoFailureTitle;
	}
	public String getVoiceRecoFailureText() {
		return VoiceRecoFailureText;
	}
	public void setVoiceRecoFailureText(String voiceRecoFailureText) {
		VoiceRecoFailureText = voiceRecoFailureText;
	}
	public String getVoiceRecoFailureNextSteps() {
		return VoiceRecoFailureNextSteps;
	}
	public void setVoiceRecoFailureNextSteps(String voiceRecoFailureNextSteps) {
		VoiceRecoFailureNextSteps = voiceRecoFailureNextSteps;
	}
	
	
	
}
