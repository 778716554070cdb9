package com.branotec.entities.transaction;

/**
 * Row for one deposit in a withdrawal list. All values are text, and every field starts null
 * because the constructor sets nothing.
 */
public class DepositWithdrawalDetails extends TransactionSummary {

	private String pikadonNumber;

     private String depositName;

     private String interestRate;

     private String dateCorrectTo;

     /**
      * The getter and setter names form the bean property name. Renaming the field without them,
      * or the reverse, changes which property binds to it.
      */
     private String estimatedSavingsWithdrawlAmount;

     /**
      * Stored independently of the bare estimate above. Setting one never updates the other, so
      * set both for consistent output.
      */
     private String estimatedSavingsWithdrawlAmountWithCurrency;

     /**
      * Text code held as given. Nothing here checks it against any set of values.
      */
     private String renewalKod;

     public DepositWithdrawalDetails() {
     }

    /**
     * Gets the depositName
     *
     * @return Returns a String
     */
    public String getDepositName() {
         return depositName;
    }
    /**
         * Sets the depositName
         *
         * @param depositName
         *           The depositName to set
         */
    public void setDepositName(String depositName) {
         this.depositName = depositName;
    }

    /**
     * Gets the interestRate
     *
     * @return Returns a String
     */
    public String getInterestRate() {
         return interestRate;
    }
    /**
         * Sets the interestRate
         *
         * @param interestRate
         *           The interestRate to set
         */
    public void setInterestRate(String interestRate) {
         this.interestRate = interestRate;
    }

    /**
     * Gets the dateCorrectTo
     *
     * @return Returns a String
     */
    public String getDateCorrectTo() {
         return dateCorrectTo;
    }
    /**
         * Sets the dateCorrectTo
         *
         * @param dateCorrectTo
         *           The dateCorrectTo to set
         */
    public void setDateCorrectTo(String dateCorrectTo) {
         this.dateCorrectTo = dateCorrectTo;
    }

    /**
     * Gets the estimatedSavingsWithdrawlAmount
     *
     * @return Returns a String
     */
    public String getEstimatedSavingsWithdrawlAmount() {
         return estimatedSavingsWithdrawlAmount;
    }
    /**
         * Sets the estimatedSavingsWithdrawlAmount
         *
         * @param estimatedSavingsWithdrawlAmount
         *           The estimatedSavingsWithdrawlAmount to set
         */
    public void setEstimatedSavingsWithdrawlAmount(
              String estimatedSavingsWithdrawlAmount) {
         this.estimatedSavingsWithdrawlAmount = estimatedSavingsWithdrawlAmount;
    }

    /**
     * Gets the renewalKod
     *
     * @return Returns a String
     */
    public String getRenewalKod() {
         return renewalKod;
    }
    /**
         * Sets the renewalKod
         *
         * @param renewalKod
         *           The renewalKod to set
         */
    public void setRenewalKod(String renewalKod) {
         this.renewalKod = renewalKod;
    }

	public String getPikadonNumber() {
		return pikadonNumber;
	}

	public void setPikadonNumber(String aPikadonNumber) {
		pikadonNumber = aPikadonNumber;
	}

	public String getEstimatedSavingsWithdrawlAmountWithCurrency() {
		return estimatedSavingsWithdrawlAmountWithCurrency;
	}

	public void setEstimatedSavingsWithdrawlAmountWithCurrency(String aEstimatedSavingsWithdrawlAmountWithCurrency) {
		estimatedSavingsWithdrawlAmountWithCurrency = aEstimatedSavingsWithdrawlAmountWithCurrency;
	}
}
