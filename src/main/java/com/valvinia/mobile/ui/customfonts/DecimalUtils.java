/*
 * Static helpers that find a currency sign in text and convert between BigDecimal values and
 * formatted strings.
 */
package com.valvinia.mobile.ui.customfonts;

import android.content.res.Resources;
import android.text.TextUtils;

import com.valvinia.mobile.ui.R;

public class DecimalUtils
	{
		/**
		 * Checks NIS first, so an NIS sign anywhere wins over an earlier dollar or euro sign;
		 * returns -1 when none occurs.
		 */
		public static int getCurrencyLocation(CharSequence aText, Resources aResources)
		{
			int currencyPos = aText.toString().indexOf(aResources.getString(R.string.nis_sign));
			if (currencyPos == -1)
			{
				currencyPos = aText.toString().indexOf(aResources.getString(R.string.dollar_sign));

				if (currencyPos == -1)
				{
					currencyPos = aText.toString().indexOf(aResources.getString(R.string.euro_sign));
				}
			}
			return currencyPos;
		}

		/**
		 * Like getCurrencyLocation but ignores NIS, so it returns the dollar position, else the
		 * euro position, else -1.
		 */
		public static int getForeignCurrencyPosition(CharSequence aText, Resources aResources)
		{
			int currencyPos = aText.toString().indexOf(aResources.getString(R.string.dollar_sign));
			if(currencyPos == -1)
			{
				currencyPos = aText.toString().indexOf(aResources.getString(R.string.euro_sign));
			}

			return currencyPos;
		}
		
		/**
		 * Uses the default locale with exactly two decimals, so 1234.5 becomes "1,234.50" in a
		 * locale that groups with commas.
		 */
		public static String getFormattedNumber(java.math.BigDecimal num){
			java.text.NumberFormat nf = java.text.NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);
			return nf.format(num);
		}
		
		/**
		 * Empty or null text gives ZERO; commas and the new shekel sign are removed first, then
		 * anything but digits, dot and minus. "USD 12.5" gives 12.5, and "1.2.3" still fails and
		 * gives ZERO.
		 */
		public static java.math.BigDecimal getRawNumber(String numberText){
			java.math.BigDecimal num;
			if (TextUtils.isEmpty(numberText)){
		        num = java.math.BigDecimal.ZERO;
			}else{
				String semiFormatted = numberText;
				try{
					semiFormatted = numberText.replace(",","");
				}catch(Exception e){}
				try{
					semiFormatted = semiFormatted.replace("\u20AA","");
				}catch(Exception e){}
		          try {
						num = new java.math.BigDecimal(semiFormatted.trim());
					} catch (Exception e) {
						try {
							num = new java.math.BigDecimal(semiFormatted.replaceAll("[^0-9.\\-]", ""));
						} catch (Exception e2) {
							num = java.math.BigDecimal.ZERO;
						}
					}
			}
	        
			return num;
		}
	}
