/*
 * Lists the kinds of what's-new entries and converts them to and from int codes: BANNER is 1,
 * INFORMATION is 2, and everything else is 0 or UNKNOWN.
 */
package com.valvinia.mobile.bl.entities.whatsnewversion;

public enum WhatsNewVersionInformationType {
	UNKNOWN,
	BANNER,
	INFORMATION;

	/**
	 * UNKNOWN falls to the default branch and gives 0. A null argument throws
	 * NullPointerException, as a switch on a null enum does.
	 */
	public static int getValue(WhatsNewVersionInformationType informationType) {
		int informationTypeNumber;
		switch (informationType) {
			case BANNER:
				informationTypeNumber = 1;
				break;
			case INFORMATION:
				informationTypeNumber = 2;
				break;
			default:
				informationTypeNumber = 0;
				break;

		}
		return informationTypeNumber;
	}
	/**
	 * Inverse of getValue. Any code other than 1 or 2, such as 7 or -1, gives UNKNOWN rather than
	 * an exception, so getType(getValue(t)) returns t for each of the three constants.
	 */
	public static WhatsNewVersionInformationType getType(int informationType) {
		WhatsNewVersionInformationType whatsNewVersion;

		switch (informationType) {
			case 1:
				whatsNewVersion = BANNER;
				break;
			case 2:
				whatsNewVersion = INFORMATION;
				break;
			default:
				whatsNewVersion = UNKNOWN;
				break;
		}

		return whatsNewVersion;

	}
}
