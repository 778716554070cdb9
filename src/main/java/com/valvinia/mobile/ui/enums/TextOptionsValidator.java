/*
 * Decides, one character at a time, whether typed text is allowed. The permitted categories are
 * Hebrew, English letters, punctuation, newline, or free text. Permissions come either from a bit
 * flag or from an array of ValidInput values, and both are stored as booleans that isAllwoed
 * reads.
 */
package com.valvinia.mobile.ui.enums;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextOptionsValidator {

	private final int HEBREW = 0x01;
	private final int ENGLISH = 0x02;
	private final int PUNCTUATION = 0x04;
	private final int ENTER = 0x08;
	private final int ALL = 0x05;
	
	private int mFlag;

	private boolean mHebrewAllowed = false;
	private boolean mEnglishAllowed = false;
	private boolean mPunctuationAllowed = false;
	private boolean mEnterAllowed = false;
	private boolean mFreeText = false;

	public TextOptionsValidator(int flag) {
		mFlag = flag;
		// A flag outside 0x01..0x0F leaves every permission false, so only spaces pass. For
		// example, 0x03 allows Hebrew and English letters. 0x05 sets both the Hebrew and
		// punctuation bits, so it also sets free text and every character passes.
		if(isValid()){
			mHebrewAllowed = (mFlag & HEBREW) == HEBREW ? true : false;
			mEnglishAllowed = (mFlag & ENGLISH) == ENGLISH ? true : false;
			mPunctuationAllowed = (mFlag & PUNCTUATION) == PUNCTUATION ? true : false;
			mEnterAllowed =  (mFlag & ENTER) == ENTER ? true : false;
			mFreeText =  (mFlag & ALL) == ALL ? true : false;
		}
	}

	/**
	 * Initialize the validator with validation/s type/s.
	 * @param inputs - array of validation types.
	 */
	public TextOptionsValidator(ValidInput[] inputs) {
		// This constructor leaves mFlag at 0, so isValid() returns false here even though the
		// booleans are set.
		for(final ValidInput input : inputs){
			if(input.equals(ValidInput.ENGLISH))
				mEnglishAllowed = true;
			if(input.equals(ValidInput.ENTER))
				mEnterAllowed = true;
			if(input.equals(ValidInput.HEBREW))
				mHebrewAllowed = true;
			if(input.equals(ValidInput.PANCTUATION))
				mPunctuationAllowed = true;
			if(input.equals(ValidInput.ALL))
				mFreeText = true;
		}
	}

	/**
	 * Validate the flag to make sure it's value is suitable for the validator
	 * @return true if flag is for valid validator
	 */
	public boolean isValid(){
		//true if flag is in range 0x01-0x0F
		return mFlag >= 0x01 && mFlag <= 0x0F;
	}

	public boolean isAllwoed(final char ch) {
		final boolean isSpace = ch == ' ' ? true : false;
		boolean result = false;
		// Checks run in this order: space, Hebrew block, ASCII letters, \p{Punct}, newline. A
		// character lands in at most one of these, and anything else, such as digits or tabs,
		// stays disallowed.
		if(!mFreeText){
			boolean isValidChar = false;

			//Hebrew check
			if(!isSpace){
				boolean isHebrew = false;
				Pattern p = Pattern.compile("\\p{InHebrew}");
				Matcher m = p.matcher(String.valueOf(ch));
				if(m.matches()){
					isHebrew = true;
					isValidChar = mHebrewAllowed;
				}
				//English check
				if(!isHebrew){
					boolean isEnglish = false;
					if( ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z' )
						isEnglish = true;
					if(isEnglish){
						isValidChar = mEnglishAllowed;
					}
					//Punctuation check
					else{
						boolean isPunc = false;
						p = Pattern.compile("\\p{Punct}");
						m = p.matcher(String.valueOf(ch));
						if(m.matches()){
							isPunc = true;
							isValidChar = mPunctuationAllowed;
						}

						//Enter check
						if(!isPunc){
							if(ch == '\n'){
								isValidChar = mEnterAllowed;
							}
						}
					}
				}
			}else{
				//spaces are always allowed
				isValidChar = true;
			}
			result = isValidChar;
		}else
			result = true;

		return result;
	};
}
