/*
 * Holds one deposit or savings entry as a mutable bean whose business fields are all Strings, so
 * amounts, rates, dates and codes arrive and leave as text without conversion or validation.
 * Setters store what they are given, null included, and no getter derives its value from another
 * field. The placeholder value lives in a single field reached through two getter/setter pairs, so
 * each pair sees writes made by the other. DepositsSummary groups lists of these objects as its
 * deposit and savings entries.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

public class Deposit implements ConnectorDataType {
    /**
     * Constant exposed through the static getSerialversionuid accessor; editing it changes what
     * that method reports.
     */
    private static final long serialVersionUID = 5378795043009812082L;

    /**
     * Held as text with no parsing, so comparing two amounts as Strings orders them by character
     * rather than by value: "900" sorts after "1000".
     */
    private String amount;
    private String estimatedAmount;
    private String period;
    private String name;
    private String taarich8Peraon;
    private String depositType;
    private String nextDepositDate;
    private String renewalPeriod;
    /**
     * transactionId and dealNumber are separate Strings; nothing here ties one to the other or
     * checks that either is set, so either may be null while the other is filled.
     */
    private String transactionId;
    private String interestRate;
    private String changeInInterestRate;
    /**
     * Dates in this class are plain Strings; their format is whatever the setter received, and
     * nothing here checks or normalizes it.
     */
    private String dateOfDeposit;
    private String dealNumber;
    private String methodOfCrediting;
    private String openDate;
    private String interestForDisplay;
    private String reshumatKinuy;
    private String hearaRibitHelkit;
    private String renewalKod;
    private String ribitMishtana;
    private String basisRibit;
    private String periodInDays;
    private String remark;
    private String taarich8Pticha;
    private String metegKiyumHatraot;
    private String achuzRibitMishtana;
    private String shiurRibitNuminalit;
    private String achuzMirvach;
    private String teurRibitMishtana;
    private String metegSugRibit;
    private String sugRibit;
    private String melelTaarich;
    private String melelKodBasisRibit;
    private String samanZminutHosafa;
    private String samanZminutMeshicha;



	/**
	 * Starts as an empty String, so getPlaceHolder returns a non-null value until null is
	 * explicitly set; both accessor pairs below share this field.
	 */
	private String mPlaceHolder = "";

	public String getShiurRibitNuminalit() {
		return shiurRibitNuminalit;
	}

	public void setShiurRibitNuminalit(String aShiurRibitNuminalit) {
		shiurRibitNuminalit = aShiurRibitNuminalit;
	}

	public String getAchuzRibitMishtana() {
		return achuzRibitMishtana;
	}

	public void setAchuzRibitMishtana(String aAchuzRibitMishtana) {
		achuzRibitMishtana = aAchuzRibitMishtana;
	}

	/**
	 * Interface accessor for the placeholder; it reads the same field as getmPlaceHolder, so the
	 * two always return the same value.
	 */
	@Override
    public String getPlaceHolder() {
		return mPlaceHolder;
	}

    /**
     * Second getter for mPlaceHolder, named after the field; it stays in step with getPlaceHolder
     * because both read one field.
     */
    public String getmPlaceHolder() {
		return mPlaceHolder;
	}

	/**
	 * Writes the same field as setPlaceHolder; whichever of the two runs last decides the value
	 * both getters return.
	 */
	public void setmPlaceHolder(String aMPlaceHolder) {
		mPlaceHolder = aMPlaceHolder;
	}

	public String getSamanZminutMeshicha() {
		return samanZminutMeshicha;
	}

	public void setSamanZminutMeshicha(String aSamanZminutMeshicha) {
		samanZminutMeshicha = aSamanZminutMeshicha;
	}

	public String getSamanZminutHosafa() {
		return samanZminutHosafa;
	}

	public void setSamanZminutHosafa(String aSamanZminutHosafa) {
		samanZminutHosafa = aSamanZminutHosafa;
	}

	public String getMelelKodBasisRibit() {
		return melelKodBasisRibit;
	}

	public void setMelelKodBasisRibit(String aMelelKodBasisRibit) {
		melelKodBasisRibit = aMelelKodBasisRibit;
	}

	public String getTaarich8Peraon() {
		return taarich8Peraon;
	}

	public void setTaarich8Peraon(String aTaarich8Peraon) {
		taarich8Peraon = aTaarich8Peraon;
	}

	public String getMetegSugRibit() {
		return metegSugRibit;
	}

	public void setMetegSugRibit(String aMetegSugRibit) {
		metegSugRibit = aMetegSugRibit;
	}

	public String getAchuzMirvach() {
		return achuzMirvach;
	}

	public void setAchuzMirvach(String aAchuzMirvach) {
		achuzMirvach = aAchuzMirvach;
	}

	public String getTeurRibitMishtana() {
		return teurRibitMishtana;
	}

	public void setTeurRibitMishtana(String aTeurRibitMishtana) {
		teurRibitMishtana = aTeurRibitMishtana;
	}

	/**
	 * Static accessor for the class constant; it reads no instance state and returns the same
	 * number for every Deposit.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getSugRibit() {
		return sugRibit;
	}

	public void setSugRibit(String aSugRibit) {
		sugRibit = aSugRibit;
	}

	public String getMelelTaarich() {
		return melelTaarich;
	}

	public void setMelelTaarich(String aMelelTaarich) {
		melelTaarich = aMelelTaarich;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String aPeriod) {
		period = aPeriod;
	}

	/**
	 * Interface setter for the placeholder; it shares mPlaceHolder with setmPlaceHolder, so a call
	 * here overwrites anything set through that method.
	 */
	@Override
    public void setPlaceHolder(String aPlaceHolder) {
		mPlaceHolder = aPlaceHolder;
	}

	public String getPeriodInDays() {
		return periodInDays;
	}

	public void setPeriodInDays(String aPeriodInDays) {
		periodInDays = aPeriodInDays;
	}

	public String getInterestRate() {
		return interestRate;
	}

	/**
	 * Stores the rate text unchanged; interestForDisplay is a separate field and is not updated
	 * from this value.
	 */
	public void setInterestRate(String aInterestRate) {
		interestRate = aInterestRate;
	}

	public String getDateOfDeposit() {
		return dateOfDeposit;
	}

	public void setDateOfDeposit(String aDateOfDeposit) {
		dateOfDeposit = aDateOfDeposit;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String aTransactionId) {
		transactionId = aTransactionId;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * Stores the amount text as given; estimatedAmount is independent and is not recalculated when
	 * this changes.
	 */
	public void setAmount(String aAmount) {
		amount = aAmount;
	}

	public String getEstimatedAmount() {
		return estimatedAmount;
	}

	public void setEstimatedAmount(String aEstimatedAmount) {
		estimatedAmount = aEstimatedAmount;
	}

	public String getName() {
		return name;
	}

	public void setName(String aName) {
		name = aName;
	}

	public String getDepositType() {
		return depositType;
	}

	public void setDepositType(String aDepositType) {
		depositType = aDepositType;
	}

	public String getNextDepositDate() {
		return nextDepositDate;
	}

	public void setNextDepositDate(String aNextDepositDate) {
		nextDepositDate = aNextDepositDate;
	}

	public String getRenewalPeriod() {
		return renewalPeriod;
	}

	public void setRenewalPeriod(String aRenewalPeriod) {
		renewalPeriod = aRenewalPeriod;
	}

	public String getChangeInInterestRate() {
		return changeInInterestRate;
	}

	public void setChangeInInterestRate(String aChangeInInterestRate) {
		changeInInterestRate = aChangeInInterestRate;
	}

	public String getDealNumber() {
		return dealNumber;
	}

	public void setDealNumber(String aDealNumber) {
		dealNumber = aDealNumber;
	}

	public String getMethodOfCrediting() {
		return methodOfCrediting;
	}

	public void setMethodOfCrediting(String aMethodOfCrediting) {
		methodOfCrediting = aMethodOfCrediting;
	}

	public String getOpenDate() {
		return openDate;
	}

	public void setOpenDate(String aOpenDate) {
		openDate = aOpenDate;
	}

	public String getInterestForDisplay() {
		return interestForDisplay;
	}

	public void setInterestForDisplay(String aInterestForDisplay) {
		interestForDisplay = aInterestForDisplay;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String aRemark) {
		remark = aRemark;
	}

	public String getReshumatKinuy() {
		return reshumatKinuy;
	}

	public void setReshumatKinuy(String aReshumatKinuy) {
		reshumatKinuy = aReshumatKinuy;
	}

	public String getHearaRibitHelkit() {
		return hearaRibitHelkit;
	}

	public void setHearaRibitHelkit(String aHearaRibitHelkit) {
		hearaRibitHelkit = aHearaRibitHelkit;
	}

	public String getRenewalKod() {
		return renewalKod;
	}

	public void setRenewalKod(String aRenewalKod) {
		renewalKod = aRenewalKod;
	}

	public String getBasisRibit() {
		return basisRibit;
	}

	public void setBasisRibit(String aBasisRibit) {
		basisRibit = aBasisRibit;
	}

	public String getRibitMishtana() {
		return ribitMishtana;
	}

	public void setRibitMishtana(String aRibitMishtana) {
		ribitMishtana = aRibitMishtana;
	}

	public String getTaarich8Pticha() {
		return taarich8Pticha;
	}

	public void setTaarich8Pticha(String aTaarich8Pticha) {
		taarich8Pticha = aTaarich8Pticha;
	}

	public String getMetegKiyumHatraot() {
		return metegKiyumHatraot;
	}

	public void setMetegKiyumHatraot(String aMetegKiyumHatraot) {
		metegKiyumHatraot = aMetegKiyumHatraot;
	}

}
