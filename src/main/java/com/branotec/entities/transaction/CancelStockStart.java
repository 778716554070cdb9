/*
 * Holds a stock-order screen's data as a mutable bean on top of CapitalMarketTransactionSummary. A
 * caller creates it with the empty constructor, fills it through setters and later reads the same
 * values back through the matching getters. Every private field has exactly one getter and one
 * setter that store or return the value unchanged, with no parsing, validation or cross-field
 * logic, so setters may run in any order and a repeated call simply overwrites. Apart from two
 * lists, every value is kept as a String, so numbers, dates and flags travel as text and any
 * conversion happens in the code that reads them.
 */
package com.branotec.entities.transaction;

import java.util.ArrayList;

/**
 * No method here overrides or calls a parent method, so the fields below only add to whatever
 * CapitalMarketTransactionSummary declares.
 */
public class CancelStockStart extends CapitalMarketTransactionSummary {		

/**
 * Every scalar field is a String whatever it carries, so a value such as "12.5" or "-3%" is
 * returned exactly as set and nothing here checks that it parses.
 */
private String tradeDate;
private String misparNiar;   
private String ifWarning;
private String itraInAccount;
private String kamutOfNiyar;
private String amount;
private String date;
private String time;
private String OPENSHR;
private String BASESHR;
private String sugAgbalaName;
private String lowBorder;
private String amlotTableMessage;
private String agbala;
private String amla;
private String shaar;
private String shaarAgbala;
private String assetName;
private String tokef;
private String warningOrBlock;
private String changeFromBase;
private String isGamboAvailable;
private String assetDailyChange;
private String assetRate;
private String numberOfSharesDone;
private String confirmation;

private String delta;
private String gamma;
private String tetta;
private String vega;
private String omega;
private String balancePeula;
private String expirationDate;
private String dayToExpiration;
private String MINORDER;
private String confirmationInstructionsStatus;
private String step;
private String isValidationNeeded;
private String balancetoday;
private String account;
private String showLinks;
private String status;
private String showTable;
private String actionCompletedDisplayDate;
private String dailyChangeFromBase;
/**
 * Package-private rather than private, so classes in com.branotec.entities.transaction can read or
 * replace this list directly without going through setSugAgbalaList.
 */
ArrayList<SugHagbalaItem> sugAgbalaList;
private String changeFromLastRate;
private String hodaotMessage;
private String numberOfShares;
private String dueDate;
private String dailyHigh;
private String marginAddition;
private String gambo;
private String dailyLow;
private String topBorder;
private String sumInAccount;
private String SHEM__NIAR__SHUKHOON;
private String DAILYNUMDEALS;
private String DAILYVOL;
private String VOLUME;
private String DAILYTMURA;
private String BS;
/**
 * Also package-private, so same-package code can bypass setOrderOptionItemList.
 */
ArrayList<OrderOptionItem> orderOptionItemList;

/**
 * Leaves every field null, including both lists, which are null and not empty, so any getter
 * called before its setter returns null and callers iterating a list must check for null first.
 */
public CancelStockStart() {
	
}

/**
 * Flag-like values such as showLinks and showTable are Strings rather than booleans, so readers
 * compare text, and an unset flag reads as null, not false.
 */
public String getShowLinks() {
	return showLinks;
}


public void setShowLinks(String showLinks) {
	this.showLinks = showLinks;
}


public String getStatus() {
	return status;
}


public void setStatus(String status) {
	this.status = status;
}


public String getShowTable() {
	return showTable;
}


public void setShowTable(String showTable) {
	this.showTable = showTable;
}




public String getConfirmationInstructionsStatus() {
	return confirmationInstructionsStatus;
}


public void setConfirmationInstructionsStatus(
		String confirmationInstructionsStatus) {
	this.confirmationInstructionsStatus = confirmationInstructionsStatus;
}


public String getActionCompletedDisplayDate() {
	return actionCompletedDisplayDate;
}


public void setActionCompletedDisplayDate(String actionCompletedDisplayDate) {
	this.actionCompletedDisplayDate = actionCompletedDisplayDate;
}


public String getStep() {
	return step;
}


public void setStep(String step) {
	this.step = step;
}


public String getItraInAccount() {
	return itraInAccount;
}


public void setItraInAccount(String itraInAccount) {
	this.itraInAccount = itraInAccount;
}


public String getDailyChangeFromBase() {
	return dailyChangeFromBase;
}


public void setDailyChangeFromBase(String dailyChangeFromBase) {
	this.dailyChangeFromBase = dailyChangeFromBase;
}


/**
 * Returns the stored list object itself, so items the caller adds or removes change this bean's
 * list too.
 */
public ArrayList<SugHagbalaItem> getSugAgbalaList() {
	return sugAgbalaList;
}


/**
 * Keeps the caller's list reference without copying, so later changes to that list show up through
 * getSugAgbalaList, and passing null clears it.
 */
public void setSugAgbalaList(ArrayList<SugHagbalaItem> sugAgbalaList) {
	this.sugAgbalaList = sugAgbalaList;
}


public String getChangeFromLastRate() {
	return changeFromLastRate;
}


public void setChangeFromLastRate(String changeFromLastRate) {
	this.changeFromLastRate = changeFromLastRate;
}


public String getHodaotMessage() {
	return hodaotMessage;
}


public void setHodaotMessage(String hodaotMessage) {
	this.hodaotMessage = hodaotMessage;
}


public String getShaar() {
	return shaar;
}


public void setShaar(String shaar) {
	this.shaar = shaar;
}


public String getAgbala() {
	return agbala;
}


public void setAgbala(String agbala) {
	this.agbala = agbala;
}


public String getLowBorder() {
	return lowBorder;
}


public void setLowBorder(String lowBorder) {
	this.lowBorder = lowBorder;
}


public String getIsGamboAvailable() {
	return isGamboAvailable;
}


public void setIsGamboAvailable(String isGamboAvailable) {
	this.isGamboAvailable = isGamboAvailable;
}


public String getAssetRate() {
	return assetRate;
}


public void setAssetRate(String assetRate) {
	this.assetRate = assetRate;
}


public String getShaarAgbala() {
	return shaarAgbala;
}


public void setShaarAgbala(String shaarAgbala) {
	this.shaarAgbala = shaarAgbala;
}


public String getKamutOfNiyar() {
	return kamutOfNiyar;
}


public void setKamutOfNiyar(String kamutOfNiyar) {
	this.kamutOfNiyar = kamutOfNiyar;
}


public String getAmlotTableMessage() {
	return amlotTableMessage;
}


public void setAmlotTableMessage(String amlotTableMessage) {
	this.amlotTableMessage = amlotTableMessage;
}


/**
 * Accessor names follow the upper-case field, so bean-style tools see a property named MINORDER,
 * and renaming this pair changes that property name.
 */
public String getMINORDER() {
	return MINORDER;
}


/**
 * The assignment needs no this. because the parameter mINORDER differs in case from the field
 * MINORDER; if the parameter were renamed MINORDER it would shadow the field, and the call would
 * assign the parameter to itself and leave the field unchanged.
 */
public void setMINORDER(String mINORDER) {
	MINORDER = mINORDER;
}


public String getAssetDailyChange() {
	return assetDailyChange;
}


public void setAssetDailyChange(String assetDailyChange) {
	this.assetDailyChange = assetDailyChange;
}


public String getAssetName() {
	return assetName;
}


public void setAssetName(String assetName) {
	this.assetName = assetName;
}


public String getNumberOfShares() {
	return numberOfShares;
}


public void setNumberOfShares(String numberOfShares) {
	this.numberOfShares = numberOfShares;
}


public String getDueDate() {
	return dueDate;
}


public void setDueDate(String dueDate) {
	this.dueDate = dueDate;
}


public String getTokef() {
	return tokef;
}


public void setTokef(String tokef) {
	this.tokef = tokef;
}


public String getDailyHigh() {
	return dailyHigh;
}


public void setDailyHigh(String dailyHigh) {
	this.dailyHigh = dailyHigh;
}


public String getMarginAddition() {
	return marginAddition;
}


public void setMarginAddition(String marginAddition) {
	this.marginAddition = marginAddition;
}


public String getChangeFromBase() {
	return changeFromBase;
}


public void setChangeFromBase(String changeFromBase) {
	this.changeFromBase = changeFromBase;
}


public String getAmount() {
	return amount;
}


public void setAmount(String amount) {
	this.amount = amount;
}


public String getIsValidationNeeded() {
	return isValidationNeeded;
}


public void setIsValidationNeeded(String isValidationNeeded) {
	this.isValidationNeeded = isValidationNeeded;
}


public String getNumberOfSharesDone() {
	return numberOfSharesDone;
}


public void setNumberOfSharesDone(String numberOfSharesDone) {
	this.numberOfSharesDone = numberOfSharesDone;
}


public String getGambo() {
	return gambo;
}


public void setGambo(String gambo) {
	this.gambo = gambo;
}


public String getAmla() {
	return amla;
}


public void setAmla(String amla) {
	this.amla = amla;
}


public String getIfWarning() {
	return ifWarning;
}


public void setIfWarning(String ifWarning) {
	this.ifWarning = ifWarning;
}


public String getWarningOrBlock() {
	return warningOrBlock;
}


public void setWarningOrBlock(String warningOrBlock) {
	this.warningOrBlock = warningOrBlock;
}


public String getSugAgbalaName() {
	return sugAgbalaName;
}


public void setSugAgbalaName(String sugAgbalaName) {
	this.sugAgbalaName = sugAgbalaName;
}


public String getDailyLow() {
	return dailyLow;
}


public void setDailyLow(String dailyLow) {
	this.dailyLow = dailyLow;
}


public String getTopBorder() {
	return topBorder;
}


public void setTopBorder(String topBorder) {
	this.topBorder = topBorder;
}


public String getSumInAccount() {
	return sumInAccount;
}


public void setSumInAccount(String sumInAccount) {
	this.sumInAccount = sumInAccount;
}


public String getBalancePeula() {
	return balancePeula;
}


public void setBalancePeula(String balancePeula) {
	this.balancePeula = balancePeula;
}


public String getSHEM__NIAR__SHUKHOON() {
	return SHEM__NIAR__SHUKHOON;
}


/**
 * Same case-based trick as setMINORDER: the lower-case first letter of the parameter is what lets
 * the assignment reach the field.
 */
public void setSHEM__NIAR__SHUKHOON(String sHEM__NIAR__SHUKHOON) {
	SHEM__NIAR__SHUKHOON = sHEM__NIAR__SHUKHOON;
}


public String getMisparNiar() {
	return misparNiar;
}


public void setMisparNiar(String misparNiar) {
	this.misparNiar = misparNiar;
}


/**
 * Date and time values such as tradeDate, date, time, dueDate and expirationDate are plain strings
 * in whatever format the caller supplied, and nothing here compares or orders them.
 */
public String getTradeDate() {
	return tradeDate;
}


public void setTradeDate(String tradeDate) {
	this.tradeDate = tradeDate;
}


public String getBalancetoday() {
	return balancetoday;
}


public void setBalancetoday(String balancetoday) {
	this.balancetoday = balancetoday;
}


public String getDAILYNUMDEALS() {
	return DAILYNUMDEALS;
}


/**
 * Like setMINORDER, the DAILYNUMDEALS, DAILYVOL, VOLUME, DAILYTMURA, BS, OPENSHR and BASESHR
 * setters rely on the parameter's lower-case first letter to reach the field without this.
 */
public void setDAILYNUMDEALS(String dAILYNUMDEALS) {
	DAILYNUMDEALS = dAILYNUMDEALS;
}


public String getAccount() {
	return account;
}


public void setAccount(String account) {
	this.account = account;
}


public String getConfirmation() {
	return confirmation;
}


public void setConfirmation(String confirmation) {
	this.confirmation = confirmation;
}


public String getDAILYVOL() {
	return DAILYVOL;
}


public void setDAILYVOL(String dAILYVOL) {
	DAILYVOL = dAILYVOL;
}


public String getGamma() {
	return gamma;
}


public void setGamma(String gamma) {
	this.gamma = gamma;
}


public String getBASESHR() {
	return BASESHR;
}


public void setBASESHR(String bASESHR) {
	BASESHR = bASESHR;
}


public String getTime() {
	return time;
}


public void setTime(String time) {
	this.time = time;
}


public String getOmega() {
	return omega;
}


public void setOmega(String omega) {
	this.omega = omega;
}


public String getVOLUME() {
	return VOLUME;
}


public void setVOLUME(String vOLUME) {
	VOLUME = vOLUME;
}


public String getDate() {
	return date;
}


public void setDate(String date) {
	this.date = date;
}


public String getDayToExpiration() {
	return dayToExpiration;
}


public void setDayToExpiration(String dayToExpiration) {
	this.dayToExpiration = dayToExpiration;
}


public String getDAILYTMURA() {
	return DAILYTMURA;
}


public void setDAILYTMURA(String dAILYTMURA) {
	DAILYTMURA = dAILYTMURA;
}


public String getDelta() {
	return delta;
}


public void setDelta(String delta) {
	this.delta = delta;
}


public String getBS() {
	return BS;
}


public void setBS(String bS) {
	BS = bS;
}


public String getTetta() {
	return tetta;
}


public void setTetta(String tetta) {
	this.tetta = tetta;
}


public String getOPENSHR() {
	return OPENSHR;
}


public void setOPENSHR(String oPENSHR) {
	OPENSHR = oPENSHR;
}


public String getExpirationDate() {
	return expirationDate;
}


public void setExpirationDate(String expirationDate) {
	this.expirationDate = expirationDate;
}


public String getVega() {
	return vega;
}


public void setVega(String vega) {
	this.vega = vega;
}


/**
 * Returns the same list object the setter stored, or null if none was set, with no copy made on
 * the way out.
 */
public ArrayList<OrderOptionItem> getOrderOptionItemList() {
	return orderOptionItemList;
}


/**
 * Stores the reference as given, so an empty list and null are both kept as they are and readers
 * must handle both.
 */
public void setOrderOptionItemList(ArrayList<OrderOptionItem> orderOptionItemList) {
	this.orderOptionItemList = orderOptionItemList;
}


}
