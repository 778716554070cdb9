/*
 * Holds twelve strings with no logic: explanation titles for four recordings, success texts for
 * only the first two, a sentence with its prefix, a footer and recordingCounter. The first
 * recording's title comes in three variants: plain, Html and Text. Every accessor stores or
 * returns its value unchanged, and each field stays null until it is set.
 */
package com.branotec.entities.transaction.movilut;

import com.branotec.entities.core.ServiceResponse;

public class VoiceIdRecordingScreens extends ServiceResponse {

    /**
     * The fields are declared out of numeric order (2nd, 1st, 4th, 3rd). Reflection through
     * getDeclaredFields does not promise any particular order, so output built that way should not
     * rely on field order.
     */
    private String voiceRecoRecording2ndRecordingExplanationTitle;
    private String voiceRecoRecording1stSuccess;
    private String voiceRecoRecording4thRecordingExplanationTitle;
    private String voiceRecoRecording3rdRecordingExplanationTitle;
    private String voiceRecoFooter;
    private String voiceRecoRecordingSentencePrefix;
    private String voiceRecoRecordingSentence;
    private String voiceRecoRecording2ndSuccess;
    /**
     * The first recording's fields use the prefix voiceRecoFirstRecording rather than
     * voiceRecoRecording1st. A search for the 1st/2nd/3rd/4th naming finds the other titles but
     * not these three.
     */
    private String voiceRecoFirstRecordingExplanationTitle;
    /**
     * The Html and Text variants are separate strings, and nothing here keeps them consistent with
     * each other or with the plain title.
     */
    private String voiceRecoFirstRecordingExplanationTitleHtml;
    private String voiceRecoFirstRecordingExplanationTitleText;
    /**
     * Stored as a string like every other field, so it must be parsed before it is used as a
     * count; for example, "2" has to become 2.
     */
    private String recordingCounter;
    
    	public void setRecordingCounter(String recordingCounter){
    		this.recordingCounter = recordingCounter;
    	}
    	
    	public String getRecordingCounter(){
    		return recordingCounter;
    	}
    	
    	
		public String getVoiceRecoFirstRecordingExplanationTitle() {
			return voiceRecoFirstRecordingExplanationTitle;
		}
		public void setVoiceRecoFirstRecordingExplanationTitle(String voiceRecoFirstRecordingExplanationTitle) {
			this.voiceRecoFirstRecordingExplanationTitle = voiceRecoFirstRecordingExplanationTitle;
		}
		public String getVoiceRecoRecording1stSuccess() {
			return voiceRecoRecording1stSuccess;
		}
		public void setVoiceRecoRecording1stSuccess(String voiceRecoRecording1stSuccess) {
			this.voiceRecoRecording1stSuccess = voiceRecoRecording1stSuccess;
		}
		public String getVoiceRecoRecording2ndRecordingExplanationTitle() {
			return voiceRecoRecording2ndRecordingExplanationTitle;
		}
		public void setVoiceRecoRecording2ndRecordingExplanationTitle(
				String voiceRecoRecording2ndRecordingExplanationTitle) {
			this.voiceRecoRecording2ndRecordingExplanationTitle = voiceRecoRecording2ndRecordingExplanationTitle;
		}
		public String getVoiceRecoRecording2ndSuccess() {
			return voiceRecoRecording2ndSuccess;
		}
		public void setVoiceRecoRecording2ndSuccess(String voiceRecoRecording2ndSuccess) {
			this.voiceRecoRecording2ndSuccess = voiceRecoRecording2ndSuccess;
		}
		public String getVoiceRecoRecording3rdRecordingExplanationTitle() {
			return voiceRecoRecording3rdRecordingExplanationTitle;
		}
		public void setVoiceRecoRecording3rdRecordingExplanationTitle(
				String voiceRecoRecording3rdRecordingExplanationTitle) {
			this.voiceRecoRecording3rdRecordingExplanationTitle = voiceRecoRecording3rdRecordingExplanationTitle;
		}
		public String getVoiceRecoRecording4thRecordingExplanationTitle() {
			return voiceRecoRecording4thRecordingExplanationTitle;
		}
		public void setVoiceRecoRecording4thRecordingExplanationTitle(
				String voiceRecoRecording4thRecordingExplanationTitle) {
			this.voiceRecoRecording4thRecordingExplanationTitle = voiceRecoRecording4thRecordingExplanationTitle;
		}
		public String getVoiceRecoRecordingSentence() {
			return voiceRecoRecordingSentence;
		}
		public void setVoiceRecoRecordingSentence(String voiceRecoRecordingSentence) {
			this.voiceRecoRecordingSentence = voiceRecoRecordingSentence;
		}
		public String getVoiceRecoFooter() {
			return voiceRecoFooter;
		}
		public void setVoiceRecoFooter(String voiceRecoFooter) {
			this.voiceRecoFooter = voiceRecoFooter;
		}
		public String getVoiceRecoRecordingSentencePrefix() {
			return voiceRecoRecordingSentencePrefix;
		}
		/**
		 * The prefix and the sentence are kept apart, so a screen that shows them together must
		 * join them itself; nothing here adds a separator.
		 */
		public void setVoiceRecoRecordingSentencePrefix(
				String voiceRecoRecordingSentencePrefix) {
			this.voiceRecoRecordingSentencePrefix = voiceRecoRecordingSentencePrefix;
		}
		public String getVoiceRecoFirstRecordingExplanationTitleHtml() {
			return voiceRecoFirstRecordingExplanationTitleHtml;
		}
		public void setVoiceRecoFirstRecordingExplanationTitleHtml(
				String voiceRecoFirstRecordingExplanationTitleHtml) {
			this.voiceRecoFirstRecordingExplanationTitleHtml = voiceRecoFirstRecordingExplanationTitleHtml;
		}
		public String getVoiceRecoFirstRecordingExplanationTitleText() {
			return voiceRecoFirstRecordingExplanationTitleText;
		}
		public void setVoiceRecoFirstRecordingExplanationTitleText(
				String voiceRecoFirstRecordingExplanationTitleText) {
			this.voiceRecoFirstRecordingExplanationTitleText = voiceRecoFirstRecordingExplanationTitleText;
		}
		
		
}
