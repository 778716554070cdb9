/*
 * Loads fonts from the app's assets, applies them to text views and buttons, maps gravity keyword
 * strings to Gravity flags, and lays out color, size and style spans over numeric text. The
 * attribute-based and resource-id setCustomFont overloads each resolve a font name and pass it to
 * the String overload. That overload loads the font through getFont, which keeps one shared
 * soft-reference cache keyed by file name under fonts/. The span layout depends on the global
 * HebrewSupporter.shouldReverseDecimals flag.
 */
package com.valvinia.mobile.ui.customfonts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvinia.mobile.ui.R;
import com.valvinia.mobile.utils.LogUtils;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class FontUtils {
	
	
	private static final String TAG = "UiUtil";
	
	private static final String FONTS_DIR = "fonts/";
	
	/**
	 * Customized font support for Views.
	 * 
	 * @param attrs
	 *            attributes of the Java class
	 * @param attributeSet
	 *            attribute set of the Java class
	 * @param fontId
	 *            id of the font attribute
	 */
	public static void setCustomFont(View textViewOrButton, Context ctx,
			AttributeSet attrs, int[] attributeSet, int fontId) {
		// The TypedArray is read before it is recycled; using it after recycle would not be valid.
		TypedArray a = ctx.obtainStyledAttributes(attrs, attributeSet);
		// This is null when the attribute is absent, and the String overload then changes nothing
		// and returns false.
		String customFont = a.getString(fontId);
		setCustomFont(textViewOrButton, ctx, customFont);
		a.recycle();
	}

	/**
	 * Customized font support for Views, using string font name.
	 * 
	 * @param fontNameId
	 *            Resource ID of the font name
	 */
	public static void setCustomFont(View textViewOrButton, Context ctx, int fontNameId) {
		setCustomFont(textViewOrButton, ctx, ctx.getResources().getString(fontNameId));
	}

	/**
	 * Uses substring matching, so "center_vertical|right" gives CENTER_VERTICAL | RIGHT. Only
	 * these three keywords count, and null or unmatched input gives 0, which callers treat as
	 * "keep the view's current gravity".
	 */
	public static int getOurGravity(String aGravityString) {
		int aReGravity = 0;

		if (aGravityString != null) {
			if (aGravityString.contains("center_vertical")) {
				aReGravity |= Gravity.CENTER_VERTICAL;
			}

			if (aGravityString.contains("right")) {
				aReGravity |= Gravity.RIGHT;
			}

			if (aGravityString.contains("top")) {
				aReGravity |= Gravity.TOP;
			}
		}

		return aReGravity;
	}

	public static SpannableString setSpanForNumericValue(final TextView param, final CharSequence textToBeParsed,
			final int decPlace, final int nisPlace, final AbsoluteSizeSpan sizeSpan, final Typeface tf,
			final ForegroundColorSpan defaultTextColorSpan) {
		return setSpanForNumericValue(param, textToBeParsed, decPlace, nisPlace, sizeSpan, tf, defaultTextColorSpan,
				null);
	}

	/**
	 * decPlace and nisPlace are indexes into the text. With the reverse flag off, the whole text
	 * is grey and nisPlace+1 up to decPlace gets the default color: for "X123.45" with nisPlace 0
	 * and decPlace 4, "123" is default and "X" and ".45" stay grey. With the flag on, the roles
	 * swap.
	 */
	public static SpannableString setSpanForNumericValue(final TextView param, final CharSequence textToBeParsed,
			final int decPlace, final int nisPlace, final AbsoluteSizeSpan sizeSpan, final Typeface tf,
			final ForegroundColorSpan defaultTextColorSpan, final ForegroundColorSpan mGreyTextColorSpan) {
		SpannableString text;
		text = new SpannableString(textToBeParsed);
		boolean isSpaceExist = false;
		// A space widens the size and style spans by one character past nisPlace.
		if (text.toString().contains(" ")) {
			isSpaceExist = true;
		}
		ForegroundColorSpan localDefaultTextColorSpan = defaultTextColorSpan;
		ForegroundColorSpan localGreyTextColorSpan = mGreyTextColorSpan;

		// Null color spans are replaced with fresh ones from resources; the shorter overload
		// always passes null for the grey span.
		if (localDefaultTextColorSpan == null) {
			localDefaultTextColorSpan = new ForegroundColorSpan(param.getResources().getColor(R.color.black_default));
		}
		if (localGreyTextColorSpan == null) {
			localGreyTextColorSpan = new ForegroundColorSpan(param.getResources().getColor(R.color.grey_light));
		}

		// setSpan throws on an out-of-range or reversed index pair. The catch logs the error and
		// returns the text with only the spans set before the failure.
		try {
			if (HebrewSupporter.shouldReverseDecimals) {
				text.setSpan(localDefaultTextColorSpan, 0, text.length(), 0);
				text.setSpan(localGreyTextColorSpan, decPlace, nisPlace + 1, 0);

			} else {
				text.setSpan(localGreyTextColorSpan, 0, text.length(), 0);
				text.setSpan(localDefaultTextColorSpan, nisPlace + 1, decPlace, 0);
			}

			// nisPlace of -1 skips the size span. In the reversed layout the span starts 3
			// characters after decPlace, or 4 when the text contains "-".
			if (nisPlace != -1 && sizeSpan != null) {
				if (HebrewSupporter.shouldReverseDecimals) {
					if (textToBeParsed.toString().contains("-")) {
						text.setSpan(sizeSpan, decPlace + 4, nisPlace + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						text.setSpan(sizeSpan, decPlace + 3, nisPlace + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} else {
					if (isSpaceExist)
						text.setSpan(sizeSpan, nisPlace, nisPlace + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					else
						text.setSpan(sizeSpan, nisPlace, nisPlace + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			// StyleSpan carries only the typeface's style bits such as bold, not its font file.
			if (tf != null) {
				if (HebrewSupporter.shouldReverseDecimals) {
					text.setSpan(new StyleSpan(tf.getStyle()), nisPlace - 2, nisPlace, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					if (isSpaceExist)
						text.setSpan(new StyleSpan(tf.getStyle()), nisPlace, nisPlace + 1,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					else
						text.setSpan(new StyleSpan(tf.getStyle()), nisPlace, nisPlace, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} catch (Exception e) {
			LogUtils.d("BNHP FONT UTILS", e.getMessage());
		}

		return text;
	}

	/**
	 * Customized font support for Views, using font file.
	 */
	public static boolean setCustomFont(View textViewOrButton, Context ctx, String aFontNameResourceString) {
		
		// True only when the font was both loaded and applied.
		boolean aRet = false;
		
		if( TextUtils.isEmpty(aFontNameResourceString) == false ) {
			
			try {
				// createFromAsset throws a RuntimeException when the asset is missing; it is
				// caught below, logged, and the method returns false.
				Typeface tf = getFont(ctx, aFontNameResourceString);
				// Button extends TextView, so this branch covers buttons too. Any other View
				// reaches the Button cast, throws ClassCastException, and ends in the catch.
				if( textViewOrButton instanceof TextView ){ 
					((TextView)textViewOrButton).setTypeface(tf);
				}
				else {
					((Button)textViewOrButton).setTypeface(tf);
				}
				aRet = true;
			} 
			catch (Exception e) {
				LogUtils.e(TAG, "Could not get typeface: " + aFontNameResourceString, e);
			}
		}
		
		return aRet;
	}

	// Set of cached typefaces.
	private static final Hashtable<String, SoftReference<Typeface>> fontCache = new Hashtable<String, SoftReference<Typeface>>();

	/**
	 * Get typeface from assets.
	 */
	public static Typeface getFont(final Context context, final String name) {
		// The lock is held while the font loads, so concurrent callers for the same name load it
		// once. The soft references let the garbage collector free typefaces under memory
		// pressure, and a cleared entry is simply reloaded. A name such as "ARIAL.TTF" resolves to
		// "fonts/ARIAL.TTF"; a null name fails in Hashtable.
		synchronized (fontCache) {
			if (fontCache.get(name) != null) {
				final SoftReference<Typeface> ref = fontCache.get(name);
				if (ref.get() != null) {
					return ref.get();
				}
			}

			final Typeface typeface = Typeface.createFromAsset(context.getAssets(), FONTS_DIR + name);
			fontCache.put(name, new SoftReference<Typeface>(typeface));

			return typeface;
		}
	}

}
