package com.branotec.entities.transaction;

import java.util.EnumSet;

/**
 * This enumeration defines all the possible types of message displays
 *
 */
public enum MessageDisplayTypes {
	/**
	 * Default type for the MessageDisplayType
	 */
	DEFAULT("",false,EnumSet.of(ChannelTypes.INTERNET)),
	/**
	 * Message will be shown in full screen.
	 */
	FULLSCREEN("מסך מלא", true, EnumSet.of(ChannelTypes.INTERNET, ChannelTypes.MOBILE)),
	/**
	 * Message will be shown in banner.
	 */
	BANNER("באנר", true, EnumSet.of(ChannelTypes.INTERNET, ChannelTypes.MOBILE)),
	/**
	 * Message will be shown in the relevant frame of announcement.
	 */
	ANNOUNCEMENT("לוח מודעות", true, EnumSet.of(ChannelTypes.INTERNET)),
	/**
	 * Message will be shown in the bottom frame of banner.
	 */
	BOTTOM_BANNER("באנר תחתי", true, EnumSet.of(ChannelTypes.INTERNET)),
	/**
	 * Message will be shown in the speech bubble.
	 */
	BUBBLE("בועית",true,EnumSet.of(ChannelTypes.INTERNET)),
	
	/**
	 * The lone semicolon ends the constant list, so new constants go above it; the trailing comma
	 * after BUBBLE is legal Java.
	 */
	;

	/**
	 * {@link MessageDisplayTypes#displayName}
	 */
	private String displayName;

	/**
	 * {@link MessageDisplayTypes#displayInGUI}
	 */
	private boolean displayInGUI;

	// This contains a set of all SMSChannels in which this message should be displayed.
	// Example - A Fullscreen MessageDisplayType should be displayed on both
	// MOBILE and INTERNET. See complete list of channel types in enumeration ChannelTypes.
	private EnumSet<ChannelTypes> channels;


	/**
	 * The channels argument must not be null; an empty EnumSet is accepted because copyOf takes an
	 * EnumSet argument even when it is empty.
	 */
	MessageDisplayTypes(String displayName,boolean displayInGUI, EnumSet<ChannelTypes> channels) {
		this.displayName = displayName;
		this.displayInGUI = displayInGUI;
		// Stores a copy, so later changes to the set passed in do not reach this constant.
		this.channels = EnumSet.copyOf(channels);
	}

	/**
	 * @return the {@link MessageDisplayTypes#displayName}
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @return boolean value of whether or not to display the message in GUI
	 */
	public boolean getDisplayInGUI() {
		return this.displayInGUI;
	}

	
	
	/**
	 * @return channels
	 */
	public EnumSet<ChannelTypes> getChannels() {
		// Returns the stored set itself, not a copy, and every user of this constant shares it.
		return channels;
	}

	

}
