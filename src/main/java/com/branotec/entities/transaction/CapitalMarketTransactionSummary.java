/*
 * Carries the data a capital-market page is filled from, as a flat set of String fields plus two
 * typed lists, on top of what TransactionSummary provides and what ConnectorDataType requires.
 * Each field is read and written only through its own getter and setter. No method converts,
 * checks or derives one field from another, so amounts, rates, dates and flags stay in whatever
 * text form the producer supplied. A field never set reads as null. Calls can come in any order,
 * and the two list fields share their ArrayList objects with whoever set them.
 */
package com.branotec.entities.transaction;

import com.branotec.entities.core.ConnectorDataType;

import java.util.ArrayList;

/**
 * Data required to fill capital market page
 *
 */
public class CapitalMarketTransactionSummary extends TransactionSummary  implements ConnectorDataType{
	/**
	 * Fixed version identifier that Java serialization uses for this class when instances are
	 * serialized; changing it makes previously serialized forms fail to load with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 8862856314394842225L;

	/**
	 * Backs only getmPlaceHolder and setmPlaceHolder; getPlaceHolder and setPlaceHolder further
	 * down never touch this field, so the two accessor pairs are independent.
	 */
	private String mPlaceHolder;
    

	private String actionCompletedDisplayDate;
    private String fullUpdatedDate;
    private String shlav;

	/**
	 * Kept as a String rather than a boolean, so an absent value stays null and any textual
	 * encoding passes through unchanged; readers must compare the text with equals, not ==, and
	 * handle null.
	 */
	private String hasMargin;

	private String errorMessage;

    /**
     * status, showTable and showLinks are plain text like the rest; nothing here restricts them to
     * a set of values, so any check on them lives with the caller.
     */
    private String status;
    private String showTable;
    private String showLinks;
    private String neededSum;
    private String neededForAsset;
    private String confirmationInstructionsStatus;
    private String step;
    private String alterStep;

    /**
     * This upper-case, double-underscore name is mirrored exactly in getSHEM__NIAR__SHUKHOON and
     * setSHEM__NIAR__SHUKHOON; renaming the field without the accessors, or the reverse, breaks
     * the match that bean-style property naming relies on.
     */
    private String SHEM__NIAR__SHUKHOON;
    private String misparNiar;
    private String balancePeula;
    private String itraInAccount;
    private String sumInAccount;
    private String inPortfolio;
    private String budget;
    private String nextTradingDate;

    /**
     * From here to ifWarning the fields are independent strings; numbers such as percent, amount,
     * gamma or vega are not parsed here, so "1,000" and "1000" are stored and returned as
     * different values.
     */
    private String sugAction;
    private String percent;
    private String zmanBitchuaSelected;
    private String amount;
    private String shaarNehesBasis;
    private String asmachta;
    private String omega;
    private String gamma;
    private String vega;
    private String tetta;
    private String numberOfSharesDone;
    private String changeFromLastRate;
    private String changeFromBase;
    private String deviation;
    private String gambo;
    private String amla;
    private String scenario;
    private String instructionIncome;
    private String amlotTableMessage;
    private String warningOrBlock;
    private String ifWarning;

    /**
     * Stored as text, like hasMargin and isGamboAvailable; a null here means "never set", which is
     * distinct from any value a producer might send.
     */
    private String isValidationNeeded;

    private String dailyHigh;
    private String dailyLow;
    private String kamutOfNiyar;

    private String dailyChangeFromBase;

    private String assetRate;
    private String marginAddition;

    private String assetDailyChange;
    private String assetName;
    private String numberOfShares;
    private String dueDate;
    private String shaar;
    private String tokef;
    private String topBorder;
    private String lowBorder;
    private String isGamboAvailable;

    /**
     * These upper-case fields have setters whose parameter differs only in the case of its first
     * letter, so assignments work without this.; renaming a parameter to match the field exactly
     * would turn the assignment into a no-op on the parameter.
     */
    private String DAILYTMURA;
    private String DAILYNUMDEALS;
    private String DAILYVOL;
    private String BASESHR;
    private String VOLUME;
    private String OPENSHR;

    private String MINORDER;
    private String account;
    private String confirmation;
    private String time;
    private String tradeDate;
    private String balancetoday;
    private String shaarAgbala;

    private String delta;
    private String BS;
    /**
     * Both lists start as null and are replaced wholesale by their setters; items are never added
     * here, and no copy is made, so changes a caller makes to a list it passed in or got back show
     * up in this object too.
     */
    private ArrayList<OrderOptionItem> orderOptionItemList;
    private ArrayList<SugHagbalaItem> sugAgbalaList;
    private String sugAgbalaName;
    private String sugAgbalaKod;
    private String expirationDate;
    private String dayToExpiration;
    private String date;
    private String agbala;
    private String openShrChg;
    private String hodaotMessage;
    private String legalannounsements;
    private String sugAgbalaDefault;
    private String sugAgbalaDefaultKod;
    private String tradestage;
    private String sugNeches;


    /**
     * Returns the value last passed to setShlav, or null if it was never called.
     */
    public String getShlav() {
		return shlav;
	}

	public void setShlav(String shlav) {
		this.shlav = shlav;
	}

	/**
	 * errorMessage and the other message fields are returned exactly as set; nothing here clears
	 * them between uses, so a reused instance keeps an earlier message until it is overwritten.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String getmPlaceHolder() {
		return mPlaceHolder;
	}

	@Override
	public void setmPlaceHolder(String mPlaceHolder) {
		this.mPlaceHolder = mPlaceHolder;
	}

	public String getHasMargin() {
		return hasMargin;
	}

	public void setHasMargin(String hasMargin) {
		this.hasMargin = hasMargin;
	}

	/**
	 * neededForAsset and neededSum are set separately; neither is computed from the other or from
	 * budget or the balance fields.
	 */
	public String getNeededForAsset() {
        return neededForAsset;
    }

    public void setNeededForAsset(String neededForAsset) {
        this.neededForAsset = neededForAsset;
    }

    public String getNeededSum() {
        return neededSum;
    }

    public void setNeededSum(String neededSum) {
        this.neededSum = neededSum;
    }

    public String getDeviation() {
        return deviation;
    }

    public void setDeviation(String deviation) {
        this.deviation = deviation;
    }

    public String getInPortfolio() {
        return inPortfolio;
    }

    public void setInPortfolio(String inPortfolio) {
        this.inPortfolio = inPortfolio;
    }

    public String getScenario() {
        return scenario;
    }

    public void setScenario(String scenario) {
        this.scenario = scenario;
    }

    public String getInstructionIncome() {
        return instructionIncome;
    }

    public void setInstructionIncome(String instructionIncome) {
        this.instructionIncome = instructionIncome;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getShowLinks() {
        return showLinks;
    }

    public void setShowLinks(String showLinks) {
        this.showLinks = showLinks;
    }

    /**
     * Returns the raw status text; callers decide what each value means.
     */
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

    public void setConfirmationInstructionsStatus(String confirmationInstructionsStatus) {
        this.confirmationInstructionsStatus = confirmationInstructionsStatus;
    }

    /**
     * Overrides a supertype accessor, so the value set here is what code holding a
     * TransactionSummary or ConnectorDataType reference reads back.
     */
    @Override
    public String getActionCompletedDisplayDate() {
        return actionCompletedDisplayDate;
    }

    @Override
    public void setActionCompletedDisplayDate(String actionCompletedDisplayDate) {
        this.actionCompletedDisplayDate = actionCompletedDisplayDate;
    }

    /**
     * step and alterStep are separate fields; setting one never changes the other.
     */
    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * The getter and setter for itraInAccount are split by other methods in the source;
     * declaration order has no effect on behaviour.
     */
    public String getItraInAccount() {
        return itraInAccount;
    }

    public String getAlterStep() {
        return alterStep;
    }

    public void setAlterStep(String alterStep) {
        this.alterStep = alterStep;
    }

    public String getLegalannounsements() {
        return legalannounsements;
    }

    public void setLegalannounsements(String legalannounsements) {
        this.legalannounsements = legalannounsements;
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

    public String getOpenShrChg() {
        return openShrChg;
    }

    public void setOpenShrChg(String openShrChg) {
        this.openShrChg = openShrChg;
    }

    /**
     * Returns the stored list itself, not a copy, and null if setSugAgbalaList was never called,
     * so callers iterating it must check for null first.
     */
    public ArrayList<SugHagbalaItem> getSugAgbalaList() {
        return sugAgbalaList;
    }

    /**
     * Keeps the caller's list reference; passing null clears the list field.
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
     * Returns the value stored by setMINORDER, or null if none was set.
     */
    public String getMINORDER() {
        return MINORDER;
    }

    /**
     * Assigns without this. because the parameter name mINORDER differs from the field MINORDER
     * only in case, which Java treats as a different identifier.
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

    /**
     * Overrides a supertype accessor, so its name and signature cannot change here alone.
     */
    @Override
    public String getAmla() {
        return amla;
    }

    @Override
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

    /**
     * sugAgbalaName and sugAgbalaKod are stored independently; nothing keeps them consistent with
     * each other or with the entries in sugAgbalaList.
     */
    public String getSugAgbalaName() {
        return sugAgbalaName;
    }

    public void setSugAgbalaName(String sugAgbalaName) {
        this.sugAgbalaName = sugAgbalaName;
    }

    public String getSugAgbalaKod() {
        return sugAgbalaKod;
    }

    public void setSugAgbalaKod(String sugAgbalaKod) {
        this.sugAgbalaKod = sugAgbalaKod;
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

    /**
     * The accessor name keeps the field's double underscores, so the property name seen by
     * bean-style tools is SHEM__NIAR__SHUKHOON as written.
     */
    public String getSHEM__NIAR__SHUKHOON() {
        return SHEM__NIAR__SHUKHOON;
    }

    /**
     * Assigns directly to the field; the parameter's lower-case first letter is what keeps it
     * distinct from the field.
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

    /**
     * The upper-case group's getters return the field directly; the setters follow the same
     * case-differing parameter pattern as setMINORDER.
     */
    public String getDAILYNUMDEALS() {
        return DAILYNUMDEALS;
    }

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

    /**
     * Parameter bS differs from field BS only by case, so the bare assignment targets the field.
     */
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
     * Returns the same ArrayList instance that was set, or null; the list is shared, not copied.
     */
    public ArrayList<OrderOptionItem> getOrderOptionItemList() {
        return orderOptionItemList;
    }

    public void setOrderOptionItemList(ArrayList<OrderOptionItem> orderOptionItemList) {
        this.orderOptionItemList = orderOptionItemList;
    }

    /**
     * Returns null whatever was passed to setPlaceHolder or setmPlaceHolder; the stored
     * placeholder text is read through getmPlaceHolder.
     */
    @Override
    public String getPlaceHolder() {
        return null;
    }

    /**
     * Discards its argument; nothing is stored, so a later getPlaceHolder still returns null.
     */
    @Override
    public void setPlaceHolder(String aPlaceHolder) {
    }

    /**
     * Overrides a supertype accessor and returns the stored fullUpdatedDate text unchanged.
     */
    @Override
    public String getFullUpdatedDate() {
        return fullUpdatedDate;
    }

    @Override
    public void setFullUpdatedDate(String fullUpdatedDate) {
        this.fullUpdatedDate = fullUpdatedDate;
    }

    public String getSugAction() {
        return sugAction;
    }

    public void setSugAction(String sugAction) {
        this.sugAction = sugAction;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getAsmachta() {
        return asmachta;
    }

    public void setAsmachta(String asmachta) {
        this.asmachta = asmachta;
    }

    public String getZmanBitchuaSelected() {
        return zmanBitchuaSelected;
    }

    public void setZmanBitchuaSelected(String zmanBitchuaSelected) {
        this.zmanBitchuaSelected = zmanBitchuaSelected;
    }

    public String getShaarNehesBasis() {
        return shaarNehesBasis;
    }

    public void setShaarNehesBasis(String shaarNehesBasis) {
        this.shaarNehesBasis = shaarNehesBasis;
    }

    /**
     * sugAgbalaDefault and sugAgbalaDefaultKod are stored separately from sugAgbalaName and
     * sugAgbalaKod; setting a default does not change the current values.
     */
    public String getSugAgbalaDefault() {
        return sugAgbalaDefault;
    }

    public void setSugAgbalaDefault(String sugAgbalaDefault) {
        this.sugAgbalaDefault = sugAgbalaDefault;
    }

    public String getSugAgbalaDefaultKod() {
        return sugAgbalaDefaultKod;
    }

    public void setSugAgbalaDefaultKod(String sugAgbalaDefaultKod) {
        this.sugAgbalaDefaultKod = sugAgbalaDefaultKod;
    }

    public String getTradestage() {
        return tradestage;
    }

    public void setTradestage(String tradestage) {
        this.tradestage = tradestage;
    }

    /**
     * This setter is declared before its getter; the order has no effect, and the field stays null
     * until it is called.
     */
    public void setNextTradingDate(String nextTradingDate) {
        this.nextTradingDate = nextTradingDate;
    }

    public String getNextTradingDate() {
        return nextTradingDate;
    }

    /**
     * Returns the stored text or null; like every field here, it is not validated.
     */
    public String getSugNeches() {
        return sugNeches;
    }

    public void setSugNeches(String sugNeches) {
        this.sugNeches = sugNeches;
    }
}
