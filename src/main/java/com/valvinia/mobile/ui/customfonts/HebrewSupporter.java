package com.valvinia.mobile.ui.customfonts;

import android.widget.TextView;

import com.valvinia.mobile.utils.LogUtils;

import java.util.StringTokenizer;

/**
 * Supports Hebrew
 * 
 */
public class HebrewSupporter {

	/**
	 * Sets the gravity of the textView, adapted for RTL language support.
	 * 
	 * @param textViewGravity
	 *            -old gravity
	 * @param aTextView
	 *            - textView that need to support
	 * @param aText
	 *            - the text that will be show in textView
	 * @param gravityNeedsToBeFixed
	 *            - whether the textView is an auto-resizing text view
	 */
	public static void runGravityAndRTLSupport(int textViewGravity,
			TextView aTextView, String aText, boolean gravityNeedsToBeFixed) {

		// These match android.view.Gravity values: RIGHT is 5, TOP is 48 so TOP|RIGHT is 53, LEFT
		// is 3 so CENTER_VERTICAL|LEFT is 16+3=19, and BOTTOM|RIGHT is 80+5=85. Matching is by
		// exact value, so a gravity with any extra bit falls through unchanged.
		int centerVertical = 16, right = 5, top_right = 53, center_vertical_and_left = 19, left_top = 51, center_vertical_and_right = 21, bottom_and_right = 85, center = 17;
		int textGravity = android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL;

		if (textViewGravity == right) {
				aTextView.setGravity(getComponentAlignment(
						ComponentState.TEXT_ALIGN_RIGHT, aText,gravityNeedsToBeFixed));
			return;

		} else if ((textViewGravity == center_vertical_and_right)
				|| (textViewGravity == center_vertical_and_left)) {
			// Both 21 and 19 arrive here, so vertically centred left text is also given
			// MIDDLE|RIGHT before the later centerVertical check is tested.
			aTextView.setGravity(getComponentAlignment(
					(ComponentState.TEXT_ALIGN_MIDDLE | ComponentState.TEXT_ALIGN_RIGHT),
					aText,gravityNeedsToBeFixed));
			return;
		} else if (textViewGravity == left_top) {
				aTextView.setGravity(getComponentAlignment((ComponentState.TEXT_ALIGN_TOP | ComponentState.TEXT_ALIGN_LEFT),aText,gravityNeedsToBeFixed));
			return;

		} else if (textViewGravity == centerVertical
				|| textViewGravity == center_vertical_and_left) {
			// vertically centered text keeps its current gravity
			return;

		} else if ((textViewGravity == center)
				|| (textViewGravity == 18)) {
			aTextView.setGravity(getComponentAlignment(
					(ComponentState.TEXT_ALIGN_CENTER | ComponentState.TEXT_ALIGN_MIDDLE),aText, gravityNeedsToBeFixed));

		} else if (textViewGravity == top_right) {
			aTextView.setGravity(getComponentAlignment((ComponentState.TEXT_ALIGN_RIGHT | ComponentState.TEXT_ALIGN_TOP),aText, gravityNeedsToBeFixed));
		} else if (textViewGravity == bottom_and_right) {
			aTextView.setGravity(getComponentAlignment((ComponentState.TEXT_ALIGN_RIGHT | ComponentState.TEXT_ALIGN_BOTTOM),aText, gravityNeedsToBeFixed));
		} else {
			if (textViewGravity == textGravity) {
				// Only TEXT_ALIGN_MIDDLE is passed, so for non-blank text the resulting gravity
				// has no horizontal part. Any gravity not matched above is left as it is.
				aTextView.setGravity(getComponentAlignment(
						ComponentState.TEXT_ALIGN_MIDDLE,aText,gravityNeedsToBeFixed));
			}
		}

	}

	/**
	 * This method changes the alignment of the component to the support Hebrew
	 * and some workarounds for some devices
	 * 
	 * @param alignment
	 *            A combination of the values in the ComponentState
	 *            class (TEXT_ALIGN_LEFT and TEXT_ALIGN_MIDDLE etc)
	 * @param text
	 *            Text of Label
	 * 
	 * @param isAutoresizeTextView
	 *            - do we need support autoResizeableTextView
	 */
	public static int getComponentAlignment(int alignment, String text,
			boolean isAutoresizeTextView) {
		// Converts ComponentState flags into android.view.Gravity flags, mirroring left and right
		// when the text and the device flags call for it. For null or blank text the
		// ComponentState flags are returned unconverted.
		int newAlignment = 0;
		boolean shouldReverse = false;
		boolean isAccountNumber = false;

		if (text != null) {
			String tmp = text.trim();
			if (!tmp.equals("")) {
				int i = 0;

				// Stops at the first Hebrew letter (ALEF to TAF) or ASCII Latin letter. i ==
				// length means the text holds only digits, signs or spaces.
				for (i = 0; i < tmp.length(); i++) {
					if (((tmp.charAt(i) >= 0x5d0) && (tmp.charAt(i) <= 0x5ea))
							|| ((tmp.charAt(i) >= 0x61) && (tmp.charAt(i) <= 0x7a))
							|| ((tmp.charAt(i) >= 0x41) && (tmp.charAt(i) <= 0x5a))) {
						break;
					}
				}

				if (tmp.length() == i) {
					if (text.indexOf(" ") != -1) {
						// Splits the untrimmed text. "12 345678" gives 2 parts and is treated as
						// an account number. Four or more parts follow shouldReverseStrings.
						String[] SplitStr = text.split(" ");
						if ((SplitStr.length == 2) || (SplitStr.length == 3)) {
							shouldReverse = true;
							isAccountNumber = true;
							if (shouldReverseAccountNumberAlignment) {
								shouldReverse = false;
							}
						} else
							shouldReverse = shouldReverseStrings;
					}
					else
						shouldReverse = false;
						
					// A currency sign forces reversal even after the account-number decision
					// above.
					if (shouldReverseDecimals) {
						if (text.contains("₪") || text.contains("$"))
							shouldReverse = true;
					}
				} else {

					// Only a Hebrew first letter can reverse here; a Latin first letter leaves
					// shouldReverse false.
					if ((tmp.charAt(i) >= 0x5d0) && (tmp.charAt(i) <= 0x5ea)
							&& shouldReverseStrings) {
						shouldReverse = true;
					}
				}
				//Move to left aligned items which are pure regular english stings (if there is an option for config)
				if(isMixedHebrewEnglish(tmp) || isOnlyEnglish(tmp)){
					if(shouldReverseForMixedEnglishHebrew)
						if(shouldReverseStrings)
							shouldReverse = true;
				}
				
				// Account numbers skip the auto-resize override.
				if (!isAccountNumber) {
					if (isOnlyEnglish(tmp) && isAutoresizeTextView && shouldReverseAutoresize)
						shouldReverse = false;
					else if (isAutoresizeTextView && shouldReverseAutoresize) {
						shouldReverse = true;
					}
				}
				
				if (isOnlyEnglish(tmp)) {
					if (shouldReverseGravityForEnglishOnly)
							shouldReverse=true;
				}
				
				// With shouldReverseForMixedEnglishHebrew set and shouldReverseStrings clear,
				// mixed Hebrew and Latin text is never reversed, whatever the earlier steps
				// decided.
				if(isMixedHebrewEnglish(tmp)){
					if(shouldReverseForMixedEnglishHebrew)
						if(!shouldReverseStrings)
							shouldReverse = false;
				}
				
				// A LEFT request becomes RIGHT when reversed. If both LEFT and RIGHT are
				// requested, both gravities are ORed in.
				if ((alignment & ComponentState.TEXT_ALIGN_LEFT) > 0) {
					if (shouldReverse)
						newAlignment |= android.view.Gravity.RIGHT;
					else
						newAlignment |= android.view.Gravity.LEFT;

				}

				// A reversed RIGHT request becomes LEFT. The exception is auto-resize views with
				// shouldReverseAutoresize whose text has a currency sign or no Hebrew or Latin
				// letter; these stay RIGHT.
				if ((alignment & ComponentState.TEXT_ALIGN_RIGHT) > 0) {

					if (shouldReverse) {
						if (isAutoresizeTextView && shouldReverseAutoresize) {
							if (text.contains("₪")|| text.contains("$")|| checkIfDecimalTextValueWithoutCurrencySign(text))
								newAlignment |= android.view.Gravity.RIGHT;
							else
								newAlignment |= android.view.Gravity.LEFT;

						} else
								newAlignment |= android.view.Gravity.LEFT; 
				 
					} else {
						newAlignment |= android.view.Gravity.RIGHT;
					}

				}

				// Centre and vertical flags map one to one and never depend on shouldReverse.
				if ((alignment & ComponentState.TEXT_ALIGN_CENTER) > 0) {
					newAlignment |= android.view.Gravity.CENTER_HORIZONTAL;
				}

				if ((alignment & ComponentState.TEXT_ALIGN_TOP) > 0) {
					newAlignment |= android.view.Gravity.TOP;
				}

				if ((alignment & ComponentState.TEXT_ALIGN_MIDDLE) > 0) {
					newAlignment |= android.view.Gravity.CENTER_VERTICAL;
				}

				if ((alignment & ComponentState.TEXT_ALIGN_BOTTOM) > 0) {
					newAlignment |= android.view.Gravity.BOTTOM;
				}

				alignment = newAlignment;
			}

		}

		return alignment;

	}

	/**
	 * Alignment flags used by getComponentAlignment.
	 */
	public class ComponentState {
		/** Alignment constant to set it to left **/
		public static final int TEXT_ALIGN_LEFT = 0x1;
		/** Alignment constant to set it to center **/
		public static final int TEXT_ALIGN_CENTER = 0x2;
		/** Alignment constant to set it to right **/
		public static final int TEXT_ALIGN_RIGHT = 0x4;
		/** Alignment constant to set it to top **/
		public static final int TEXT_ALIGN_TOP = 0x8;
		/** Alignment constant to set it to middle **/
		public static final int TEXT_ALIGN_MIDDLE = 0x10;
		/** Alignment constant to set it to bottom **/
		public static final int TEXT_ALIGN_BOTTOM = 0x20;
		/** Masks the vertical alignment values **/
		public static final int TEXT_ALIGN_VERTICAL_MASK = 0x38;
		/** Masks the horizontal alignment values **/
		public static final int TEXT_ALIGN_HORIZONTAL_MASK = 0x7;
	}

	
	/**
	 * This method determines which text direction the character belongs to
	 * 
	 * @param c
	 *            - any char
	 * @return - Right to left, left to right or neutral
	 */
	public static final int charType(char c) {

		// Hebrew letters ALEF to TAF, the sheqel sign "₪" (0x20AA) and 0x200F, which equals
		// LTR_CHAR_BEGIN, count as right to left. ASCII digits count as left to right here, unlike
		// the letter-only checks elsewhere. Spaces and punctuation are neutral.
		if ((c >= 0x5D0 && c <= 0x5EA) || (c == 0x20AA) || (c == 0x200F)|| (c == 0x2015)) {
			return RIGHT_TO_LEFT;
		} else if ((c>= 0x61 && c<= 0x7A)
				|| (c>= 0x41 && c<= 0x5A)
				|| (c>= 0x30 && c<= 0x39)) 
		{
			return LEFT_TO_RIGHT;
		}
		else {

			return NEUTRAL;
		}
	}
	
	/**
	 * Removes the RTL mark characters from a string.
	 * 
	 * @param sourceString
	 *            (source string)
	 * @return final string
	 */

	public static String removeRtlChar(String sourceString) {
		// Removes every occurrence of U+200F; sourceString must not be null.
		return sourceString.replace(LTR_CHAR_BEGIN, "");
	}

	/**
	 * reverse accountnumber and remove all text accept numbers only(for the old
	 * support)
	 * 
	 * @param aText
	 *            - the text thats need to support
	 * 
	 * @return reversedAccountNumberStr
	 */

	public static CharSequence reverseAccountNumberAndClean(CharSequence aText) {
		// Swaps the first two space-separated number groups. With no Hebrew or Latin letter, only
		// digits and spaces are kept, so "12-34 567" becomes "1234 567" and then "567 1234".
		// Groups after the second are dropped.
		CharSequence reversedAccountNumberStr;
		String strBeforeSplit = "";
		String[] splitText;

		// case where account number is just digits with " מס חשבון "
		if (isOnlyDigits(aText)) {
			// Fewer than two groups throws ArrayIndexOutOfBoundsException, which is caught and
			// returns the text unchanged. A leading space makes the first group empty.
			try {
				// it clean just letters and punctuation - keep digits and
				// spaced

				for (int i = 0; i < aText.length(); i++) {
					char tempChar = aText.charAt(i);
					if (Character.isDigit(tempChar) || tempChar == ' ')
						strBeforeSplit += tempChar;
				}

				splitText = strBeforeSplit.split(" ");

				reversedAccountNumberStr = new StringBuilder(splitText[1] + " "
						+ splitText[0]);

				return reversedAccountNumberStr;

			} catch (Exception e) {
				LogUtils.d("BNHP RTL", e.getMessage());
				return aText;
			}
		}
		// correct flow: case where account number is just in text mode not
		// translated to digits from service
		else if (shouldReverseAccountNumberTextWhenMixedCharsAndDigits) {

			CharSequence finalReversedAccountNumber;
			CharSequence ignoredStr;

			try {
				int beginningOfNumbers = 0, endingOfNumbers = 0;

				// if string starting with char and not with number should
				// reverse only number
				// starting from char index 1 (keeping " מס חשבון ")
				if ((aText.charAt(aText.length() - 1) >= 0x61) && (aText.charAt(aText.length() - 1) <= 0x7a)
						|| (aText.charAt(aText.length() - 1) >= 0x41)&& (aText.charAt(aText.length() - 1) <= 0x5a)) {
					// When the text ends with a Latin letter, the first character is skipped and
					// the number runs from index 1 up to the first character that is neither digit
					// nor space. The rest is placed in front as ignoredStr. If no such character
					// exists, endingOfNumbers stays 0, subSequence(1, 0) throws and the text comes
					// back unchanged.
					for (int i = 1; i < aText.length()-1; i++) {
						char tempChar = aText.charAt(i);
						if (!Character.isDigit(tempChar) && tempChar != ' ') {
							endingOfNumbers = i;
							break;
						}
					}
					;
					
					CharSequence accountNumStr = aText.subSequence(1,endingOfNumbers);
					//this string is our punctuation string which we need to move at the end of the string
					ignoredStr = aText.subSequence(endingOfNumbers, aText.length());
					
					// it clean just letters and punctuation - keep digits and
					// spaces
					for (int i = 0; i < accountNumStr.length(); i++) {
						char tempChar = accountNumStr.charAt(i);
						if (Character.isDigit(tempChar) || tempChar == ' ')
							strBeforeSplit += tempChar;
					}
					
				} else {
					// run on string from last index backwards
					for (int i = aText.length()-1; i >= 0; i--) {
						// Otherwise the last character that is neither digit nor space ends the
						// prefix, and one more character after it is skipped. "No.: 12 345" has
						// ':' at index 3, so the number is "12 345" from index 5, ignoredStr is
						// "No.: ", and the result is "No.:  345 12" with two spaces.
						char tempChar = aText.charAt(i);
						if (!Character.isDigit(tempChar) && tempChar != ' ') {
							beginningOfNumbers = i;
							break;
						}
					}
					;
					// more then one letter so no need to support the char
					// index, with operator </>
					CharSequence accountNumStr = aText.subSequence(
							(beginningOfNumbers + 2), aText.length());

					ignoredStr = aText.subSequence(0, (beginningOfNumbers + 2));

					// it clean just letters and punctuation - keep digits and
					// spaced
					for (int i = 0; i < accountNumStr.length(); i++) {
						char tempChar = accountNumStr.charAt(i);
						if (Character.isDigit(tempChar) || tempChar == ' ')
							strBeforeSplit += tempChar;
					}
				}

				// The same two-group rule applies here, and any exception returns the text
				// unchanged.
				splitText = strBeforeSplit.split(" ");

				finalReversedAccountNumber = new StringBuilder(splitText[1]
						+ " " + splitText[0]);

				reversedAccountNumberStr = ignoredStr + " "
						+ finalReversedAccountNumber.toString();

				return reversedAccountNumberStr;

			} catch (Exception e) {
				return aText;
			}
		}
		
		else {
			// Text with letters, when shouldReverseAccountNumberTextWhenMixedCharsAndDigits is
			// false, only loses its first character. Empty text gives an empty string.
			for (int i = 1; i < aText.length(); i++) {
				char tempChar = aText.charAt(i);
				strBeforeSplit += tempChar;
			}

			return strBeforeSplit;
		}

	}

	/**
	 * isOnlyEnglish - check if there is any English char in Text
	 * 
	 * @param aValue
	 *            - text to check
	 * @return true if an English char was found else false
	 */
	public static boolean isOnlyEnglish(CharSequence aValue) {
		// True as soon as one ASCII Latin letter is found, whatever else the text holds. Empty
		// text gives false.
		boolean doesContainEnglish = false;

		for (int i = 0; i < aValue.length(); i++) {
			if ((aValue.charAt(i) >= 0x61 && aValue.charAt(i) <= 0x7a)
					|| (aValue.charAt(i) >= 0x41 && aValue.charAt(i) <= 0x5a)) {
				doesContainEnglish = true;
				break;
			}
		}

		return doesContainEnglish;
	}

	/**
	 * isOnlyDigits - check if any hebrew, English chars in Text
	 * 
	 * @param aValue
	 *            - text to check
	 * @return true -only digits else false
	 */
	public static boolean isOnlyDigits(CharSequence aValue) {
		// True when no Hebrew or ASCII Latin letter is present, so punctuation, other scripts and
		// empty text all give true.
		int i = 0;

		for (i = 0; i < aValue.length(); i++) {
			if (((aValue.charAt(i) >= 0x5d0) && (aValue.charAt(i) <= 0x5ea))
					|| ((aValue.charAt(i) >= 0x61) && (aValue.charAt(i) <= 0x7a))
					|| ((aValue.charAt(i) >= 0x41) && (aValue.charAt(i) <= 0x5a))) {
				break;
			}
		}

		return aValue.length() == i ? true : false;
	}

	/**
	 * Checks if value contain only Hebrew or English letters and spaces
	 * 
	 * @param aValue
	 *            - The string to check
	 * @return - true if the string has only hebrew and english letters and spaces else false
	 */
	public static boolean isOnlyHebrewEnglish(CharSequence aValue) {

		// Only the ASCII space counts as a separator; empty text gives true.
		for (int i = 0; i < aValue.length(); i++) {
			if (((aValue.charAt(i) < 0x5d0) || (aValue.charAt(i) > 0x5ea))
					&& ((aValue.charAt(i) < 0x61) || (aValue.charAt(i) > 0x7a))
					&& ((aValue.charAt(i) < 0x41) || (aValue.charAt(i) > 0x5a))
					&& (aValue.charAt(i) != ' ')) {
				return false;
			}
		}

		return true;
	}

	/**
	 * This method determines if a String has digits and hebrew letters
	 * but no english letters
	 * 
	 * @param aText
	 *            (the string to check if it is mixed
	 * @return
	 */
	public static boolean isMixedHebrewNumbersNoEnglish(CharSequence aText) {
		boolean isHebrew = false;
		boolean isEnglish = false;
		boolean isDigit = false;

		char tempChar;

		for (int i = 0; i < aText.length(); i++) {
			tempChar = aText.charAt(i);

			// Character.isDigit also accepts non-ASCII digits. Letters outside the Hebrew and
			// Latin ranges are ignored.
			if (Character.isDigit(tempChar)) {
				isDigit = true;
			} else if (Character.isLetter(tempChar)) {
				if (tempChar >= 0x5d0 && tempChar <= 0x5ea)
					isHebrew = true;
				else if ((tempChar >= 0x61 && tempChar <= 0x7a)
						|| (tempChar >= 0x41 && tempChar <= 0x5a))
					isEnglish = true;
			}
		}

		if (isDigit && isHebrew && !isEnglish)
			return true;
		else
			return false;
	}

	/**
	 * This method determines if a String is hebrew and english
	 * 
	 * @param aValue
	 *            Then string you want to check
	 * @return - true if both english and hebrew are in the string else false
	 */
	public static boolean isMixedHebrewEnglish(CharSequence aValue) {
		boolean CharisHebrew = false;
		boolean CharisEnglish = false;

		for (int i = 0; i < aValue.length(); i++) {
			if (aValue.charAt(i) >= 0x5d0 && aValue.charAt(i) <= 0x5ea) {
				CharisHebrew = true;
				break;
			}
		}

		for (int i = 0; i < aValue.length(); i++) {
			if ((aValue.charAt(i) >= 0x61 && aValue.charAt(i) <= 0x7a)
					|| (aValue.charAt(i) >= 0x41 && aValue.charAt(i) <= 0x5a)) {
				CharisEnglish = true;
				break;
			}
		}

		// This reduces to both flags being set.
		if ((CharisHebrew || CharisEnglish) && CharisHebrew && CharisEnglish) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * This method keeps only letters, digits and spaces of a text that has
	 * no hebrew or english letters
	 * 
	 * @param aText
	 *            - The Text that need to fix
	 * @return - the final string
	 */
	public static CharSequence cleanText(CharSequence aText) {

		// Text with any Hebrew or Latin letter yields an empty string. Otherwise isLetterOrDigit
		// also keeps letters of other scripts.
		String strBeforeSplit = "";

		// case where account number is just digits with " מס חשבון "
		if (isOnlyDigits(aText)) {

			// it clean just letters and punctuation - keep digits and spaced

			for (int i = 0; i < aText.length(); i++) {
				char tempChar = aText.charAt(i);
				if (Character.isLetterOrDigit(tempChar) || tempChar == ' ')
					strBeforeSplit += tempChar;
			}
		}

		return strBeforeSplit;
	}

	/**
	 * This method check if string contain Decimal values with Digits, and no Currency signs
	 * 
	 * @param aText
	 *            - The Text that need to check
	 * @return - true/false
	 */
	private static boolean checkIfDecimalTextValueWithoutCurrencySign(
			CharSequence aText) {

		// Checks only for letters, so any text without Hebrew or ASCII Latin letters gives true,
		// including empty text and text with no digit.
		for (int i = 0; i < aText.length(); i++) {
			if (((aText.charAt(i) >= 0x5d0) && (aText.charAt(i) <= 0x5ea))
					|| ((aText.charAt(i) >= 0x61) && (aText.charAt(i) <= 0x7a))
					|| ((aText.charAt(i) >= 0x41) && (aText.charAt(i) <= 0x5a))) {

				return false;
			}
		}
		return true;
	}

	/**
	 * This method returns a copy of the text
	 * 
	 * @param aText
	 *            - The Text that need to fix
	 * @return - the final string
	 */
	public static CharSequence reverseDecimalWithSigns(CharSequence aText) {

		StringBuilder reversedString;
		// Copies without reversing; the caller gets a new StringBuilder, not aText itself.
		reversedString = new StringBuilder(aText);

		return reversedString;

	}

	/**
	 * this method reorders the words of a mixed hebrew and english string,
	 * reversing the hebrew words
	 * 
	 * @param heb
	 * @return
	 */
	public static String Normalize(String heb) {
		// Words are split on spaces, so runs of spaces collapse. Latin words are appended until
		// the first Hebrew word. From then on every word is prepended, and Hebrew words are also
		// reversed character by character. With XY a Hebrew word, "abc XY def" gives "def YX
		// abc".
		String res = "";

		// isHebrew is a shared static field. It is reset here and stays true after a call that met
		// a Hebrew word.
		isHebrew = false;

		try {
			StringTokenizer tokenizer = new StringTokenizer(heb, " ");
			while (tokenizer.hasMoreElements()) {// traverse every word in
													// generated string array
				StringBuffer buffer = new StringBuffer(
						tokenizer.nextToken());

				if (buffer != null) {
					if (buffer.length() > 1) {
						// A word counts as Hebrew if either of its first two characters is right
						// to left. One-character words never switch the mode.
						if ((charType(buffer.charAt(0)) != RIGHT_TO_LEFT)
								&& (charType(buffer.charAt(1)) != RIGHT_TO_LEFT)) {
							// when word is in english

							if (!isHebrew)
								res = res + " " + buffer.toString();
							else
								res = buffer.toString() + " " + res;
						} else {
							res = reverse(buffer.toString()) + " " + res;
							isHebrew = true;
						}
					} else {
						if (!isHebrew)
							res = res + " " + buffer.toString();
						else
							res = buffer.toString() + " " + res;
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// On an exception the partial result is returned untrimmed.
			return res;
		}
		res = res.trim();

		return res;
	}

	/***
	 * this method revers text
	 * 
	 * @param aText
	 *            - text that need to reverse
	 * @return reversed text
	 */
	public static CharSequence reverse(CharSequence aText) {

		CharSequence result;
		result = aText;

		// null gives null, and empty text is returned as the same object. Otherwise a new String
		// holds the UTF-16 units in reverse order.
		if (aText == null) {
			result = null;

		} else if (aText.length() != 0) {

			String tmp = "";

			for (int i = aText.length() - 1; i > -1; i--) {

				tmp += aText.charAt(i);
			}
			;

			result = tmp;

		}

		return result;
	}

	public static volatile boolean isHebrew = false;

	// ---- public vars --------------
	public static final int NEUTRAL = 78;
	public static final int LEFT_TO_RIGHT = 76;
	public static final int RIGHT_TO_LEFT = 82;
	public static final String LTR_CHAR_BEGIN = "\u200f";
	public static final char TAF = 0x5ea;
	public static final char ALEF = 0x5d0;
	/**
	 * These stay public and writable after the static block; getComponentAlignment reads them on
	 * every call.
	 */
	public static boolean shouldReverseStrings = false;
	public static boolean shouldReverseStringsInDraw = false;
	public static boolean shouldReverseNumbers = false;
	public static boolean shouldReverseDecimals = false;
	public static boolean shouldReverseAccountNumberAlignment = false;
	public static boolean shouldReverseAccountNumberTextWhenMixedCharsAndDigits = false;
	public static boolean shouldFixAlignmentInAlert = false;
	public static boolean shouldReverseForMixedEnglishHebrew = false;
	public static boolean shouldAddLTRSymbol = false;
	//For english strings that have settings of right aligned or center aligned
	public static boolean shouldReverseGravityForEnglishOnly = false;
	public static boolean shouldReverseAutoresize = false;

	static {

		// Flags are chosen once, at class load, from Build. Within each if-else chain the first
		// match wins, so the listed Samsung models must stay before the plain "samsung" branch.
		// Brand checks are case-sensitive unless toLowerCase or toUpperCase is applied.
		String brand = android.os.Build.BRAND, tags = android.os.Build.TAGS, display = android.os.Build.DISPLAY, product = android.os.Build.PRODUCT, device = android.os.Build.DEVICE;
		int apiLevel = android.os.Build.VERSION.SDK_INT;
		try {

			// From API 15 up, the device rules below are skipped. Only the Sony C6603 case and the
			// emulator check apply.
			if (apiLevel > 14) {
				shouldReverseAccountNumberAlignment = true;
				shouldReverseStrings = false;
				shouldFixAlignmentInAlert = false;
				shouldReverseAccountNumberTextWhenMixedCharsAndDigits = true;
				if (brand.contains("Sony") && device.contains("C6603")) {
					shouldReverseGravityForEnglishOnly = true;
					shouldReverseForMixedEnglishHebrew = true;					
				}
			} else {
				if (brand.contains("samsung")
						&& (device.contains("GT-I9100")
								|| device.contains("GT-S5570I")
								|| device.contains("GT-P7500") || device
									.contains("GT-P7300"))) {
					shouldReverseStrings = true;
					shouldReverseAccountNumberAlignment = true;
					shouldReverseForMixedEnglishHebrew = true;
				} else if (brand.contains("samsung")) {
					shouldFixAlignmentInAlert = true;
					if (device.equals("GT-N7000")) {
						shouldReverseStrings = true;
					} else if (device.contains("GT-I900")) {
						// contains("GT-I900") also matches longer model names such as "GT-I9000".
						shouldReverseAutoresize = true;
						shouldReverseAccountNumberAlignment = true;
					} else if (device.equals("vibrantmtd")) {
						shouldReverseStrings = true;
						shouldReverseAccountNumberAlignment = true;
					} else if (device.contains("GT-S5830i")) {
						shouldReverseStrings = true;
						shouldReverseAccountNumberAlignment = true;
						shouldReverseForMixedEnglishHebrew = true;
						shouldReverseAccountNumberTextWhenMixedCharsAndDigits = true;
					}
				} else if (brand.contains("SEMC")) {
					shouldReverseAccountNumberAlignment = true;
					shouldReverseStrings = false;
				} else if (brand.contains("MOTO")) {
					shouldReverseStrings = true;
					shouldReverseAccountNumberAlignment = true;
					shouldReverseAccountNumberTextWhenMixedCharsAndDigits = true;
					if (product.contains("MB526")) {
					}
				} else if (brand.contains("Huawei")) {
					shouldReverseStrings = true;
				} else {
					if (product.contains("passion")) {
						shouldFixAlignmentInAlert = true;
					} else if (brand.contains("google")
							&& device.contains("crespo")) {
						shouldReverseStrings = false;
						shouldFixAlignmentInAlert = true;
						shouldReverseStringsInDraw = true;
					} else if (brand.toLowerCase().contains("htc_wwe")
							&& device.contains("bravo")) {
						shouldReverseStrings = false;
						shouldFixAlignmentInAlert = true;
					} else {
						if (product.toUpperCase().contains("KILA")) {
							shouldReverseStrings = true;
						} else if (product.toUpperCase().contains("OPUSONE_MIRS")) {
							shouldReverseStrings = true;
						} else if (brand.toUpperCase().contains("MOTO_HEBR")) {
							shouldReverseStrings = true;
						} else if (brand.toLowerCase().contains("samsung")
								&& device.contains("GT-I7500")) {
							shouldReverseStrings = true;
						} else if (brand.toLowerCase().contains("samsung")
								&& device.contains("GT-I9000")) {
						} else {
							if (brand.contains("htc_europe")
									&& tags.contains("debug")) {
								shouldReverseStrings = true;
								shouldReverseStringsInDraw = true;
							} else if (product.contains("htc_bravo")) {
								shouldReverseStrings = true;
								shouldReverseNumbers = true;
								shouldReverseStringsInDraw = true;
							} else if (product.contains("htc_hero")
									&& !display.contains("ERE27")) {
								shouldReverseStrings = true;
								shouldReverseStringsInDraw = true;
							} else if (product.equals("dream_devphone")) {
								shouldReverseStrings = true;
							} else if (product.equals("sdk")) {
								shouldReverseStrings = true;
							} else {
								if (display.contains("htc_sapphire")) {
									shouldReverseStrings = true;
									shouldReverseStringsInDraw = true;
								} else {
									if (display.equals("ERD79")
											&& product.equals("htc_legend")) {
										shouldReverseStrings = true;
										shouldReverseStringsInDraw = true;
									} else if (device.equals("GT-I5700")) {
										shouldReverseStrings = true;
									} else {
										if (brand.equals("lge")
												&& device.contains("gelato")) {

											shouldReverseAccountNumberTextWhenMixedCharsAndDigits = true;
											shouldReverseAccountNumberAlignment = true;
										}
									}
								}
							}
						}
					}
				}
			}
			// This runs after the chain on every API level.
			if (device.equals("generic") && product.equals("sdk")) {
				shouldReverseStringsInDraw = true;
			}
		} catch (Exception ex) {

					// Any exception while matching keeps the flags set so far; the rest keep their
					// defaults.
					ex.printStackTrace();
		}
	}

}
