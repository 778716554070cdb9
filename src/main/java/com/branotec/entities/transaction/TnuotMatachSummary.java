/*
 * Extends the shared transaction summary with the data of one account query: lists of account and
 * currency items, lists of per-account transaction rows and header rows, and the dates and
 * last-days settings of the search. Every member is a get/set pair over a field that starts null.
 * Nothing is computed, checked or copied, so each getter hands back the same list or string the
 * last setter received. A caller that changes a returned list therefore changes this summary too.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

import java.util.ArrayList;

/**
 * This entity should contain all summary accounts data. It may contain more than one Account. Each account will be specified as a AccountTypeItem.
 */
public class TnuotMatachSummary extends TransactionSummary implements ConnectorDataType
{
	/**
	 * Holds the same element type as matbeaTypesItemList, but the two are distinct fields: filling
	 * one leaves the other null until its own setter is called.
	 */
	private ArrayList<AccountTypeItem>				accountTypesItemList;
	private ArrayList<AccountTypeTransactionsItem>	accountTypesTransactionsItemList;
	/**
	 * No order is enforced between toDate and fromDate; a fromDate later than toDate is stored as
	 * given, and both stay plain text.
	 */
	private String									toDate;
	private String									fromDate;
	private ArrayList<AccountTypeItem>				matbeaTypesItemList;
	/**
	 * Shares its element type with accountTypesTransactionsItemList but is a separate field,
	 * changed only through setHeaderList.
	 */
	private ArrayList<AccountTypeTransactionsItem>	headerList;
	/**
	 * Kept as text and never parsed here, so a non-numeric value is stored unchanged; it is read
	 * together with modeOfLastDays by whoever builds the search.
	 */
	private String									numOfLastDays;														// the number of the last days for search
	private String									modeOfLastDays;													// Day/week/month duration
	private String									today;																//current date for search
	private String									textBetweenTodayAndPriorShort;
	private String									textBetweenTodayAndPrior;
	/**
	 * fromLimitDate and toLimitDate are stored apart from fromDate and toDate, and nothing in this
	 * class compares or orders any of the four.
	 */
	private String									fromLimitDate;
	private String									toLimitDate;
	private String									yitraAdkanit;														//this is the yitra adkanit

	public String getFromLimitDate()
	{
		return fromLimitDate;
	}

	public void setFromLimitDate(String fromLimitDate)
	{
		this.fromLimitDate = fromLimitDate;
	}

	public String getToLimitDate()
	{
		return toLimitDate;
	}

	public void setToLimitDate(String toLimitDate)
	{
		this.toLimitDate = toLimitDate;
	}

	public String getYitraAdkanit()
	{
		return yitraAdkanit;
	}

	public void setYitraAdkanit(String yitraAdkanit)
	{
		this.yitraAdkanit = yitraAdkanit;
	}

	public String getToDate()
	{
		return toDate;
	}

	public void setToDate(String toDate)
	{
		this.toDate = toDate;
	}

	public String getFromDate()
	{
		return fromDate;
	}

	public void setFromDate(String fromDate)
	{
		this.fromDate = fromDate;
	}

	/**
	 * Returns the stored list itself, not a copy, and null until setAccountTypesItemList has run;
	 * the other list getters below behave the same way.
	 */
	public ArrayList<AccountTypeItem> getAccountTypesItemList()
	{
		return accountTypesItemList;
	}

	public void setAccountTypesItemList(ArrayList<AccountTypeItem> accountTypesItemList)
	{
		this.accountTypesItemList = accountTypesItemList;
	}

	public ArrayList<AccountTypeTransactionsItem> getAccountTypesTransactionsItemList()
	{
		return accountTypesTransactionsItemList;
	}

	public void setAccountTypesTransactionsItemList(ArrayList<AccountTypeTransactionsItem> accountTypesTransactionsItemList)
	{
		this.accountTypesTransactionsItemList = accountTypesTransactionsItemList;
	}

	public ArrayList<AccountTypeItem> getMatbeaTypesItemList()
	{
		return matbeaTypesItemList;
	}

	public void setMatbeaTypesItemList(ArrayList<AccountTypeItem> matbeaTypesItemList)
	{
		this.matbeaTypesItemList = matbeaTypesItemList;
	}

	public ArrayList<AccountTypeTransactionsItem> getHeaderList()
	{
		return headerList;
	}

	public void setHeaderList(ArrayList<AccountTypeTransactionsItem> headerList)
	{
		this.headerList = headerList;
	}

	public String getNumOfLastDays()
	{
		return numOfLastDays;
	}

	public void setNumOfLastDays(String numOfLastDays)
	{
		this.numOfLastDays = numOfLastDays;
	}

	public String getModeOfLastDays()
	{
		return modeOfLastDays;
	}

	public void setModeOfLastDays(String modeOfLastDays)
	{
		this.modeOfLastDays = modeOfLastDays;
	}

	public String getToday()
	{
		return today;
	}

	public void setToday(String today)
	{
		this.today = today;
	}

	public String getTextBetweenTodayAndPriorShort()
	{
		return textBetweenTodayAndPriorShort;
	}

	public void setTextBetweenTodayAndPriorShort(String textBetweenTodayAndPriorShort)
	{
		this.textBetweenTodayAndPriorShort = textBetweenTodayAndPriorShort;
	}

	public String getTextBetweenTodayAndPrior()
	{
		return textBetweenTodayAndPrior;
	}

	public void setTextBetweenTodayAndPrior(String textBetweenTodayAndPrior)
	{
		this.textBetweenTodayAndPrior = textBetweenTodayAndPrior;
	}
}
