/*
 * Extends TransactionSummary with precomputed string counts and totals plus one flat and two
 * nested item lists. Each member is a plain accessor pair over one field with no computation, so
 * totals arrive already formatted and are never recalculated here from the item lists. Two
 * accessor pairs carry @Override, so a supertype declares them; here they read and write this
 * class's own fields. Lists are stored and returned by reference, so changes made through a
 * getter's result show up in this object.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

public class SeucritiesOrderStatusCMSummary extends TransactionSummary {
	
	/**
	 * Backs the overridden date accessors, so calls through a TransactionSummary reference read
	 * and write this field rather than any supertype storage.
	 */
	private String fullUpdatedDate;
	private String mPlaceHolder;
	private String numMaofHoraot;
	private String numIsraelHoraot;
	private String numKranotHoraot;
	private String maofWait;
	private String israelWait;
	private String kranotWait;
	/**
	 * Totals are held as text; nothing here checks that sumAmountBituzaAll agrees with the other
	 * three sums.
	 */
	private String sumAmountBituzaMoaf;
	private String sumAmountBituzaIsrael;
	private String sumAmountBituzaKranot;
	private String sumAmountBituzaAll;
	private String sumHoraot;
	private String numZarHoraot;
	private String sumWaitHoraot;
	private String title;
	/**
	 * sumList holds OrderStutusItem entries directly, while the next two fields hold a list of
	 * inner lists; all three are null until set.
	 */
	private ArrayList<OrderStutusItem> sumList;
	/**
	 * The outer list may be null or hold null or empty inner lists; no accessor here checks, so
	 * readers must guard both levels.
	 */
	private ArrayList<ArrayList<OrderStutusItem>> orderStutusItemsList;
	private ArrayList<ArrayList<OrderZarStutusItem>> orderZarStutusItemsList;
	/**
	 * Element type is ActionDataItem despite the field name; the list is kept exactly as passed to
	 * the setter.
	 */
	private ArrayList<ActionDataItem> selectBean;
	
	
	@Override
	public String getFullUpdatedDate() {
		return fullUpdatedDate;
	}

	@Override
	public void setFullUpdatedDate(String fullUpdatedDate) {
		this.fullUpdatedDate = fullUpdatedDate;
	}

	public ArrayList<OrderStutusItem> getSumList() {
		return sumList;
	}
	
	public void setSumList(ArrayList<OrderStutusItem> sumList) {
		this.sumList = sumList;
	}
	
	public ArrayList<ArrayList<OrderStutusItem>> getOrderStutusItemsList() {
		return orderStutusItemsList;
	}
	public void setOrderStutusItemsList(
			ArrayList<ArrayList<OrderStutusItem>> orderStutusItemsList) {
		this.orderStutusItemsList = orderStutusItemsList;
	}
	public String getSumWaitHoraot() {
		return sumWaitHoraot;
	}
	public void setSumWaitHoraot(String sumWaitHoraot) {
		this.sumWaitHoraot = sumWaitHoraot;
	}
	public String getNumKranotHoraot() {
		return numKranotHoraot;
	}
	public void setNumKranotHoraot(String numKranotHoraot) {
		this.numKranotHoraot = numKranotHoraot;
	}
	public String getSumAmountBituzaMoaf() {
		return sumAmountBituzaMoaf;
	}
	public void setSumAmountBituzaMoaf(String sumAmountBituzaMoaf) {
		this.sumAmountBituzaMoaf = sumAmountBituzaMoaf;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIsraelWait() {
		return israelWait;
	}
	public void setIsraelWait(String israelWait) {
		this.israelWait = israelWait;
	}
	public String getSumAmountBituzaIsrael() {
		return sumAmountBituzaIsrael;
	}
	public void setSumAmountBituzaIsrael(String sumAmountBituzaIsrael) {
		this.sumAmountBituzaIsrael = sumAmountBituzaIsrael;
	}
	public String getSumAmountBituzaAll() {
		return sumAmountBituzaAll;
	}
	public void setSumAmountBituzaAll(String sumAmountBituzaAll) {
		this.sumAmountBituzaAll = sumAmountBituzaAll;
	}
	public String getNumMaofHoraot() {
		return numMaofHoraot;
	}
	public void setNumMaofHoraot(String numMaofHoraot) {
		this.numMaofHoraot = numMaofHoraot;
	}
	public String getKranotWait() {
		return kranotWait;
	}
	public void setKranotWait(String kranotWait) {
		this.kranotWait = kranotWait;
	}
	public String getSumAmountBituzaKranot() {
		return sumAmountBituzaKranot;
	}
	public void setSumAmountBituzaKranot(String sumAmountBituzaKranot) {
		this.sumAmountBituzaKranot = sumAmountBituzaKranot;
	}
	public String getSumHoraot() {
		return sumHoraot;
	}
	public void setSumHoraot(String sumHoraot) {
		this.sumHoraot = sumHoraot;
	}
	public String getNumIsraelHoraot() {
		return numIsraelHoraot;
	}
	public void setNumIsraelHoraot(String numIsraelHoraot) {
		this.numIsraelHoraot = numIsraelHoraot;
	}
	public String getNumZarHoraot() {
		return numZarHoraot;
	}
	public void setNumZarHoraot(String numZarHoraot) {
		this.numZarHoraot = numZarHoraot;
	}
	public String getMaofWait() {
		return maofWait;
	}
	public void setMaofWait(String maofWait) {
		this.maofWait = maofWait;
	}
	public ArrayList<ActionDataItem> getSelectBean() {
		return selectBean;
	}
	public void setSelectBean(ArrayList<ActionDataItem> selectBean) {
		this.selectBean = selectBean;
	}

	@Override
	public String getmPlaceHolder() {
		return mPlaceHolder;
	}

	@Override
	public void setmPlaceHolder(String mPlaceHolder) {
		this.mPlaceHolder = mPlaceHolder;
	}

	public ArrayList<ArrayList<OrderZarStutusItem>> getOrderZarStutusItemsList() {
		return orderZarStutusItemsList;
	}

	public void setOrderZarStutusItemsList(ArrayList<ArrayList<OrderZarStutusItem>> orderZarStutusItemsList) {
		this.orderZarStutusItemsList = orderZarStutusItemsList;
	}

	
}
