/*
 * Holds four strings over ServiceResponse with plain accessors and no constructor, so all four
 * begin null and are stored exactly as given.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class VoiceIdValidation extends ServiceResponse {

	private String voiceVerificationIntroduction;
	private String voiceVerificationText;
	/**
	 * These two names and their accessors match the ones in VoiceIdRecordingScreens, so copying by
	 * property name moves them between the two classes. The other two fields have no counterpart
	 * there.
	 */
	private String voiceRecoRecordingSentence;
	private String voiceRecoRecordingSentencePrefix;
	
	public String getVoiceVerificationIntroduction() {
		return voiceVerificationIntroduction;
	}
	public void setVoiceVerificationIntroduction(
			String voiceVerificationIntroduction) {
		this.voiceVerificationIntroduction = voiceVerificationIntroduction;
	}
	public String getVoiceVerificationText() {
		return voiceVerificationText;
	}
	public void setVoiceVerificationText(String voiceVerificationText) {
		this.voiceVerificationText = voiceVerificationText;
	}
	public String getVoiceRecoRecordingSentence() {
		return voiceRecoRecordingSentence;
	}
	public void setVoiceRecoRecordingSentence(String voiceRecoRecordingSentence) {
		this.voiceRecoRecordingSentence = voiceRecoRecordingSentence;
	}
	public String getVoiceRecoRecordingSentencePrefix() {
		return voiceRecoRecordingSentencePrefix;
	}
	public void setVoiceRecoRecordingSentencePrefix(
			String voiceRecoRecordingSentencePrefix) {
		this.voiceRecoRecordingSentencePrefix = voiceRecoRecordingSentencePrefix;
	}
	
}
