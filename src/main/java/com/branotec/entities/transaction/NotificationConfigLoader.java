/*
 * Holds notification settings as a JAXB-bound root element: an unmarshaller creates the object and
 * fills each property through its public setter, and callers then read the values back through the
 * getters. Every limit and interval is kept as raw text, so each consumer must parse it and handle
 * null or malformed values itself.
 */
package com.branotec.entities.transaction;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class NotificationConfigLoader {

	/**
	 * All fields start null and stay null when the source omits them; nothing here supplies
	 * defaults.
	 */
	private String messageText;
	private String maxMessagesPerDay;
	private String maxRadiusFromLoc;
	private String timeBetweenBusinessMsg;
	/**
	 * Both lists are stored by reference as given, so changes made through a returned list show up
	 * in this object.
	 */
	private List<NotificationTimeInDay> notificationTimeInDay;
	private String timeBetweenMessages;
	private List<NotificationDisabledDate> notificationDisabledDate;
	
	public String getMessageText() {
		return messageText;
	}
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
	public String getMaxMessagesPerDay() {
		return maxMessagesPerDay;
	}
	public void setMaxMessagesPerDay(String maxMessagesPerDay) {
		this.maxMessagesPerDay = maxMessagesPerDay;
	}
	public String getMaxRadiusFromLoc() {
		return maxRadiusFromLoc;
	}
	public void setMaxRadiusFromLoc(String maxRadiusFromLoc) {
		this.maxRadiusFromLoc = maxRadiusFromLoc;
	}
	public String getTimeBetweenBusinessMsg() {
		return timeBetweenBusinessMsg;
	}
	public void setTimeBetweenBusinessMsg(String timeBetweenBusinessMsg) {
		this.timeBetweenBusinessMsg = timeBetweenBusinessMsg;
	}
	public List<NotificationTimeInDay> getNotificationTimeInDay() {
		return notificationTimeInDay;
	}
	public void setNotificationTimeInDay(List<NotificationTimeInDay> notificationTimeInDay) {
		this.notificationTimeInDay = notificationTimeInDay;
	}
	public String getTimeBetweenMessages() {
		return timeBetweenMessages;
	}
	public void setTimeBetweenMessages(String timeBetweenMessages) {
		this.timeBetweenMessages = timeBetweenMessages;
	}
	public List<NotificationDisabledDate> getNotificationDisabledDate() {
		return notificationDisabledDate;
	}
	public void setNotificationDisabledDate(List<NotificationDisabledDate> notificationDisabledDate) {
		this.notificationDisabledDate = notificationDisabledDate;
	}
	
	
	
	
}
