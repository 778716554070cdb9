package com.branotec.entities.transaction.movilut;

import java.util.List;

/**
 * Gathers what a rechargeable-card screen shows: a list of RechargeableCardInfo entries, display
 * texts and titles, and the current, new and to-update amounts as Strings. Unlike the Pikadon
 * classes, it extends the TransactionSummary of the parent transaction package, named in full.
 * Apart from addCard, every method reads or writes one field with no checks.
 */
public class RechargeableCardsInfoSummary extends com.branotec.entities.transaction.TransactionSummary {
	
	/**
	 * The fixed serialVersionUID only matters if the superclass chain is Serializable; changing it
	 * would make Java serialization reject data written under the old value.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The list is never initialised here, so it is null until setRechargeableCardsInfoList runs.
	 */
	private List<RechargeableCardInfo> rechargeableCardsInfoList;
	
	/**
	 * showAmalot is a String rather than a boolean, and nothing here restricts its values.
	 */
	private String showAmalot;
	private String noAmalotText;
	private String attentionText;
	private String welcomeText;
	private String welcomeAttentionTitle;
	private String mainTitle;
	private String chargeTitle;
	private String dischargeTitle;
	private String balanceText;
	private String balanceAfterCharge;
	private String balanceAfterDischarge;
	private String balanceDescText;
	/**
	 * yitraAdkanit, card4num and newYitra are kept on the summary separately from the per-card
	 * values in the list, and nothing here keeps them in step.
	 */
	private String yitraAdkanit;
	private String card4num;
	private String newYitra;
	private String schumMisgeretOsh;
	private String actionConfirmation;
	private String schumToUpdate;

	
	/**
	 * addCard appends to the list that was last set, so setRechargeableCardsInfoList must be
	 * called first with a modifiable list. On a null list this throws NullPointerException, and on
	 * an unmodifiable one such as List.of the add throws UnsupportedOperationException. Because
	 * the list is held by reference, the card also appears in the caller's original list.
	 */
	public void addCard(RechargeableCardInfo rechargeableCard)
	{
		this.rechargeableCardsInfoList.add(rechargeableCard);
	}
	
	public List<RechargeableCardInfo> getRechargeableCardsInfoList()
	{
		return this.rechargeableCardsInfoList;
	}

	public void setRechargeableCardsInfoList(List<RechargeableCardInfo> rechargeableCardsInfoList)
	{
		this.rechargeableCardsInfoList = rechargeableCardsInfoList;

	}	
	
	public String getYitraAdkanit() {
		return yitraAdkanit;
	}

	public void setYitraAdkanit(String yitraAdkanit) {
		this.yitraAdkanit = yitraAdkanit;
	}
	
	public String getSchumMisgeretOsh() {
		return schumMisgeretOsh;
	}

	public void setSchumMisgeretOsh(String schumMisgeretOsh) {
		this.schumMisgeretOsh = schumMisgeretOsh;
	}
	
	public String getSchumToUpdate() {
		return schumToUpdate;
	}

	/**
	 * The parameter name differs from the field, but the value lands in schumToUpdate and is read
	 * back by getSchumToUpdate.
	 */
	public void setSchumToUpdate(String schumToChargeHidden) {
		this.schumToUpdate = schumToChargeHidden;
	}	
	
	public String getCard4num() {
		return card4num;
	}

	public void setCard4num(String card4num) {
		this.card4num = card4num;
	}
	
	public String getNewYitra() {
		return newYitra;
	}

	public void setNewYitra(String newYitra) {
		this.newYitra = newYitra;
	}		

	public String getMainTitle() {
		return mainTitle;
	}

	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}

	public String getChargeTitle() {
		return chargeTitle;
	}

	public void setChargeTitle(String chargeTitle) {
		this.chargeTitle = chargeTitle;
	}

	public String getDischargeTitle() {
		return dischargeTitle;
	}

	public void setDischargeTitle(String dischargeTitle) {
		this.dischargeTitle = dischargeTitle;
	}

	public String getBalanceText() {
		return balanceText;
	}

	public void setBalanceText(String balanceText) {
		this.balanceText = balanceText;
	}

	public String getBalanceAfterCharge() {
		return balanceAfterCharge;
	}

	public void setBalanceAfterCharge(String balanceAfterCharge) {
		this.balanceAfterCharge = balanceAfterCharge;
	}

	public String getBalanceAfterDischarge() {
		return balanceAfterDischarge;
	}

	public void setBalanceAfterDischarge(String balanceAfterDischarge) {
		this.balanceAfterDischarge = balanceAfterDischarge;
	}	
	
	public String getBalanceDescText() {
		return balanceDescText;
	}

	public void setBalanceDescText(String balanceDescText) {
		this.balanceDescText = balanceDescText;
	}
	
	public String getShowAmalot() {
		return showAmalot;
	}

	public void setShowAmalot(String showAmalot) {
		this.showAmalot = showAmalot;
	}

	public String getNoAmalotText() {
		return noAmalotText;
	}

	public void setNoAmalotText(String noAmalotText) {
		this.noAmalotText = noAmalotText;
	}
	
	public String getAttentionText() {
		return attentionText;
	}

	public void setAttentionText(String attentionText) {
		this.attentionText = attentionText;
	}	
	
	public String getWelcomeText() {
		return welcomeText;
	}

	public void setWelcomeText(String welcomeText) {
		this.welcomeText = welcomeText;
	}	
	
	public String getWelcomeAttentionTitle() {
		return welcomeAttentionTitle;
	}

	public void setWelcomeAttentionTitle(String welcomeAttentionTitle) {
		this.welcomeAttentionTitle = welcomeAttentionTitle;
	}

	public String getActionConfirmation() {
		return actionConfirmation;
	}

	public void setActionConfirmation(String actionConfirmation) {
		this.actionConfirmation = actionConfirmation;
	}
}
