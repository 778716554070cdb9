/*
 * Holds a title, a header text, two numbered texts and a TextNameValuePair list over
 * ServiceResponse. Values are stored and returned unchanged and start null.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

import java.util.List;

public class VoiceIdWelcomeText extends ServiceResponse {
	private String voiceRecognitionExplanationTitle;
	private String voiceRecognitionExplanationHeaderText;
	/**
	 * The two texts are separate fields rather than a list, so adding a third text means adding a
	 * new field with its own getter and setter.
	 */
	private String voiceRecognitionExplanationText1;
	private String voiceRecognitionExplanationText2;
	private List<TextNameValuePair> textsList;
	
	public List<TextNameValuePair> getTextsList() {
		return textsList;
	}

	/**
	 * The list is stored by reference, so entries the caller adds or removes afterwards appear
	 * through getTextsList.
	 */
	public void setTextsList(List<TextNameValuePair> textsList) {
		this.textsList = textsList;
	}

	public String getVoiceRecognitionExplanationTitle() {
		return voiceRecognitionExplanationTitle;
	}

	public void setVoiceRecognitionExplanationTitle(
			String voiceRecognitionExplanationTitle) {
		this.voiceRecognitionExplanationTitle = voiceRecognitionExplanationTitle;
	}

	public String getVoiceRecognitionExplanationHeaderText() {
		return voiceRecognitionExplanationHeaderText;
	}

	public void setVoiceRecognitionExplanationHeaderText(
			String voiceRecognitionExplanationHeaderText) {
		this.voiceRecognitionExplanationHeaderText = voiceRecognitionExplanationHeaderText;
	}

	public String getVoiceRecognitionExplanationText1() {
		return voiceRecognitionExplanationText1;
	}

	public void setVoiceRecognitionExplanationText1(
			String voiceRecognitionExplanationText1) {
		this.voiceRecognitionExplanationText1 = voiceRecognitionExplanationText1;
	}

	public String getVoiceRecognitionExplanationText2() {
		return voiceRecognitionExplanationText2;
	}

	public void setVoiceRecognitionExplanationText2(
			String voiceRecognitionExplanationText2) {
		this.voiceRecognitionExplanationText2 = voiceRecognitionExplanationText2;
	}
	
	
}
