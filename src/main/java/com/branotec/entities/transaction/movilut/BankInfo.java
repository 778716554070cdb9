package com.branotec.entities.transaction.movilut;

import java.io.Serializable;

/**
 * Holds four min/max Integer pairs plus bankNumber and bankName. It has a fixed serialVersionUID,
 * so adding, removing or retyping fields changes the serialized form that existing copies must
 * still read.
 */
public class BankInfo implements Serializable {
	/**
	 * Keep this value unchanged across compatible edits. Changing it makes previously serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -1856683858462531620L;
	
    /**
     * All numbers are boxed Integer, so null means not set, and unboxing a null into an int throws
     * NullPointerException. Nothing here checks that a Min value is at most its matching Max.
     */
    private Integer orechSadeAsmachtaMax;
    private Integer orechSadeAsmachtaMin;
    private Integer orechSadeBankMax;
    private Integer orechSadeBankMin;
    private Integer orechSadeCheshbonMax;
    private Integer orechSadeCheshbonMin;
    private Integer orechSadeSnifMax;
    private Integer orechSadeSnifMin;
    private Integer bankNumber;
    private String bankName;
    
	
	/**
	 * @return the orechSadeAsmachtaMax
	 */
	public Integer getOrechSadeAsmachtaMax() {
		return orechSadeAsmachtaMax;
	}
	/**
	 * @param orechSadeAsmachtaMax the orechSadeAsmachtaMax to set
	 */
	public void setOrechSadeAsmachtaMax(Integer orechSadeAsmachtaMax) {
		this.orechSadeAsmachtaMax = orechSadeAsmachtaMax;
	}
	/**
	 * @return the orechSadeAsmachtaMin
	 */
	public Integer getOrechSadeAsmachtaMin() {
		return orechSadeAsmachtaMin;
	}
	/**
	 * @param orechSadeAsmachtaMin the orechSadeAsmachtaMin to set
	 */
	public void setOrechSadeAsmachtaMin(Integer orechSadeAsmachtaMin) {
		this.orechSadeAsmachtaMin = orechSadeAsmachtaMin;
	}
	/**
	 * @return the orechSadeBankMax
	 */
	public Integer getOrechSadeBankMax() {
		return orechSadeBankMax;
	}
	/**
	 * @param orechSadeBankMax the orechSadeBankMax to set
	 */
	public void setOrechSadeBankMax(Integer orechSadeBankMax) {
		this.orechSadeBankMax = orechSadeBankMax;
	}
	/**
	 * @return the orechSadeBankMin
	 */
	public Integer getOrechSadeBankMin() {
		return orechSadeBankMin;
	}
	/**
	 * @param orechSadeBankMin the orechSadeBankMin to set
	 */
	public void setOrechSadeBankMin(Integer orechSadeBankMin) {
		this.orechSadeBankMin = orechSadeBankMin;
	}
	/**
	 * @return the orechSadeCheshbonMax
	 */
	public Integer getOrechSadeCheshbonMax() {
		return orechSadeCheshbonMax;
	}
	/**
	 * @param orechSadeCheshbonMax the orechSadeCheshbonMax to set
	 */
	public void setOrechSadeCheshbonMax(Integer orechSadeCheshbonMax) {
		this.orechSadeCheshbonMax = orechSadeCheshbonMax;
	}
	/**
	 * @return the orechSadeCheshbonMin
	 */
	public Integer getOrechSadeCheshbonMin() {
		return orechSadeCheshbonMin;
	}
	/**
	 * @param orechSadeCheshbonMin the orechSadeCheshbonMin to set
	 */
	public void setOrechSadeCheshbonMin(Integer orechSadeCheshbonMin) {
		this.orechSadeCheshbonMin = orechSadeCheshbonMin;
	}
	/**
	 * @return the orechSadeSnifMax
	 */
	public Integer getOrechSadeSnifMax() {
		return orechSadeSnifMax;
	}
	/**
	 * @param orechSadeSnifMax the orechSadeSnifMax to set
	 */
	public void setOrechSadeSnifMax(Integer orechSadeSnifMax) {
		this.orechSadeSnifMax = orechSadeSnifMax;
	}
	/**
	 * @return the orechSadeSnifMin
	 */
	public Integer getOrechSadeSnifMin() {
		return orechSadeSnifMin;
	}
	/**
	 * @param orechSadeSnifMin the orechSadeSnifMin to set
	 */
	public void setOrechSadeSnifMin(Integer orechSadeSnifMin) {
		this.orechSadeSnifMin = orechSadeSnifMin;
	}
	/**
	 * @return the bankNumber
	 */
	public Integer getBankNumber() {
		return bankNumber;
	}
	/**
	 * @param bankNumber the bankNumber to set
	 */
	public void setBankNumber(Integer bankNumber) {
		this.bankNumber = bankNumber;
	}
	/**
	 * @return the bankName
	 */
	public String getBankName() {
		return bankName;
	}
	/**
	 * @param bankName the bankName to set
	 */
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	

}
