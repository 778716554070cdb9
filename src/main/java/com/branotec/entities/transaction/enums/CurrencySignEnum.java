/*
 * Holds a name, an HTML sign and a Java sign for each currency, all read from
 * ConstantsEntitiesUtils when the enum class initializes. Two static lookups translate a name or
 * an HTML sign into the matching Java sign by a linear scan over values(). The two lookups share
 * the same scan and differ only in which field they compare.
 */
package com.branotec.entities.transaction.enums;

import com.branotec.entities.core.ConstantsEntitiesUtils;

public enum CurrencySignEnum
{
	NIS(ConstantsEntitiesUtils.getString("CurrencySignEnum.NIS.Name"),ConstantsEntitiesUtils.getString("CurrencySignEnum.NIS.HtmlSign"),ConstantsEntitiesUtils.getString("CurrencySignEnum.NIS.JavaSign")),
	DOLLAR(ConstantsEntitiesUtils.getString("CurrencySignEnum.DOLLAR.Name"),ConstantsEntitiesUtils.getString("CurrencySignEnum.DOLLAR.HtmlSign"),ConstantsEntitiesUtils.getString("CurrencySignEnum.DOLLAR.JavaSign")),
	EURO(ConstantsEntitiesUtils.getString("CurrencySignEnum.EURO.Name"),ConstantsEntitiesUtils.getString("CurrencySignEnum.EURO.HtmlSign"),ConstantsEntitiesUtils.getString("CurrencySignEnum.EURO.JavaSign")),
	POUND(ConstantsEntitiesUtils.getString("CurrencySignEnum.POUND.Name"),ConstantsEntitiesUtils.getString("CurrencySignEnum.POUND.HtmlSign"),ConstantsEntitiesUtils.getString("CurrencySignEnum.POUND.JavaSign")),
	CANADIAN_DOLLAR(ConstantsEntitiesUtils.getString("CurrencySignEnum.CANADIAN_DOLLAR.Name"),ConstantsEntitiesUtils.getString("CurrencySignEnum.CANADIAN_DOLLAR.HtmlSign"),ConstantsEntitiesUtils.getString("CurrencySignEnum.CANADIAN_DOLLAR.JavaSign")),
	SWISS_FRANC(ConstantsEntitiesUtils.getString("CurrencySignEnum.SWISS_FRANC.Name"),ConstantsEntitiesUtils.getString("CurrencySignEnum.SWISS_FRANC.HtmlSign"),ConstantsEntitiesUtils.getString("CurrencySignEnum.SWISS_FRANC.JavaSign")),
	USD(ConstantsEntitiesUtils.getString("CurrencySignEnum.USD.Name"),ConstantsEntitiesUtils.getString("CurrencySignEnum.USD.HtmlSign"),ConstantsEntitiesUtils.getString("CurrencySignEnum.USD.JavaSign")),
	EUR(ConstantsEntitiesUtils.getString("CurrencySignEnum.EUR.Name"),ConstantsEntitiesUtils.getString("CurrencySignEnum.EUR.HtmlSign"),ConstantsEntitiesUtils.getString("CurrencySignEnum.EUR.JavaSign"));

	/**
	 * These fields are set once by the constructor and never changed. Only javaSign has a getter,
	 * so the name and the HTML sign are reachable only through the two static lookups.
	 */
	private String currencyName;
	private String htmlSign;
	private String javaSign;

	CurrencySignEnum(String currencyName, String htmlSign, String javaSign){
		this.currencyName = currencyName;
		this.htmlSign = htmlSign;
		this.javaSign = javaSign;
	}

	/**
	 * Returns the Java sign of the first constant, in declaration order, whose HTML sign equals
	 * the argument exactly. If two constants share an HTML sign, the earlier one wins, and no
	 * match returns null.
	 */
	public static String getJavaSignFromHtml(String htmlSign) {
		String javaSign = null;
		for(CurrencySignEnum currType : values()){
			if(currType.htmlSign.equals(htmlSign)){
				javaSign = currType.javaSign;
				break;
			}
		}
		return javaSign;
	}

	/**
	 * Works like getJavaSignFromHtml but compares the currency name. The comparison is
	 * case-sensitive, so a name that differs only in case returns null.
	 */
	public static String getJavaSignFromName(String name) {
		String javaSign = null;
		for(CurrencySignEnum currType : values()){
			if(currType.currencyName.equals(name)){
				javaSign = currType.javaSign;
				break;
			}
		}
		return javaSign;
	}

	public  String getJavaSign(){
		return  javaSign;
	}
}
