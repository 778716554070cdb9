/*
 * Extends BankatWithdrawalStart with the fields needed at the confirm step: receiver and approval
 * phone numbers, receiver name, birth date, comment, balance, amount, a formatted amount and three
 * quantity fields. Everything is a plain String with a getter and setter. No method derives one
 * value from another. BankatWithdrawalEnd extends this class, so these fields carry forward to it.
 */
package com.branotec.entities.transaction;

public class BankatWithdrawalConfirm extends BankatWithdrawalStart
{
	
	private String recieverCelularNumber;
	public String getRecieverCelularNumber()
    {
		return recieverCelularNumber;
    }
	public void setRecieverCelularNumber(String recieverCelularNumber)
    {
		this.recieverCelularNumber = recieverCelularNumber;
    }
	public String getComment()
    {
		return comment;
    }
	public void setComment(String comment)
    {
		this.comment = comment;
    }
	public String getRecieverName()
    {
		return recieverName;
    }
	public void setRecieverName(String recieverName)
    {
		this.recieverName = recieverName;
    }
	public String getBirthDate()
    {
		return birthDate;
    }
	public void setBirthDate(String birthDate)
    {
		this.birthDate = birthDate;
    }
	public String getApprovalCelularNumber()
    {
		return approvalCelularNumber;
    }
	public void setApprovalCelularNumber(String approvalCelularNumber)
    {
		this.approvalCelularNumber = approvalCelularNumber;
    }
	public String getAmount()
    {
		return amount;
    }
	public void setAmount(String amount)
    {
		this.amount = amount;
    }
	/**
	 * The quantity fields are Strings not checked against amount, so nothing ensures they add up
	 * to it.
	 */
	public String getFiftyQuantity()
    {
		return fiftyQuantity;
    }
	public void setFiftyQuantity(String fiftyQuantity)
    {
		this.fiftyQuantity = fiftyQuantity;
    }
	public String getOneHundredQuantity()
    {
		return oneHundredQuantity;
    }
	public void setOneHundredQuantity(String oneHundredQuantity)
    {
		this.oneHundredQuantity = oneHundredQuantity;
    }
	public String getTwoHundredQuantity()
    {
		return twoHundredQuantity;
    }
	public void setTwoHundredQuantity(String twoHundredQuantity)
    {
		this.twoHundredQuantity = twoHundredQuantity;
    }
	/**
	 * Set independently of amount; nothing here formats amount into this field.
	 */
	public String getAmountFormatted()
    {
		return amountFormatted;
    }
	public void setAmountFormatted(String amountFormatted)
    {
		this.amountFormatted = amountFormatted;
    }
	/**
	 * Fields are declared after the accessors that use them, which Java allows because field order
	 * within a class does not affect access from methods.
	 */
	private String comment;
	private String recieverName;
	private String birthDate;
	private String approvalCelularNumber;
	public String getBalance()
    {
		return balance;
    }
	public void setBalance(String balance)
    {
		this.balance = balance;
    }
	private String balance;
	private String amount;
	private String fiftyQuantity;
	private String oneHundredQuantity;
	private String twoHundredQuantity;
	private String amountFormatted;
}
