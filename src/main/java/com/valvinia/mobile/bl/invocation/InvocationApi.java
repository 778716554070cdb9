/*
 * Gathers the app's service invocation objects into one holder that Guice fills through field
 * injection, so callers take a single object and reach each service through its getter. Guice sets
 * the annotated fields after the implicit no-argument constructor runs, so an instance built with
 * plain new and never passed through the injector returns null from every getter. The getters hand
 * back the stored reference as it is, and the seven setters replace it, so a swap made through a
 * setter is seen by every later getter call on that same instance. Several fields have
 * near-identical names but hold different types, so choose a getter by its return type rather than
 * by its name.
 */
package com.valvinia.mobile.bl.invocation;

import com.valvinia.mobile.bl.invocation.AppointmentsRestApi.IAppointmentsRestInvocation;
import com.valvinia.mobile.bl.invocation.api.AccountSurplusesInvocation;
import com.valvinia.mobile.bl.invocation.api.AddToDepositeInvocation;
import com.valvinia.mobile.bl.invocation.api.AppointmentsInvocation;
import com.valvinia.mobile.bl.invocation.api.BranchesSearchInvocation;
import com.valvinia.mobile.bl.invocation.api.BusinessInvocation;
import com.valvinia.mobile.bl.invocation.api.CAInvocation;
import com.valvinia.mobile.bl.invocation.api.CallMeInvocation;
import com.valvinia.mobile.bl.invocation.api.CapitalMarketInvocation;
import com.valvinia.mobile.bl.invocation.api.CapitalMarketWidgetInvocation;
import com.valvinia.mobile.bl.invocation.api.CardNotPresentInvocation;
import com.valvinia.mobile.bl.invocation.api.CashBackInvocation;
import com.valvinia.mobile.bl.invocation.api.ChangePasswordInvocation;
import com.valvinia.mobile.bl.invocation.api.CheckDepositInvocation;
import com.valvinia.mobile.bl.invocation.api.ChecksInvocation;
import com.valvinia.mobile.bl.invocation.api.CreditCardInvocation;
import com.valvinia.mobile.bl.invocation.api.CurrentInvocation;
import com.valvinia.mobile.bl.invocation.api.DDOSInvocation;
import com.valvinia.mobile.bl.invocation.api.DailyRateInvocation;
import com.valvinia.mobile.bl.invocation.api.DepositesInvocation;
import com.valvinia.mobile.bl.invocation.api.DigitalBranchInvocation;
import com.valvinia.mobile.bl.invocation.api.EndOfMonthInvocation;
import com.valvinia.mobile.bl.invocation.api.ExchangeCurrencyInvocation;
import com.valvinia.mobile.bl.invocation.api.FastBalanceInvocation;
import com.valvinia.mobile.bl.invocation.api.ForgotPasswordInvocation;
import com.valvinia.mobile.bl.invocation.api.InfoTextInvocation;
import com.valvinia.mobile.bl.invocation.api.LoginInvocation;
import com.valvinia.mobile.bl.invocation.api.NihulTaktivJoinInvocation;
import com.valvinia.mobile.bl.invocation.api.NotificationsInvocation;
import com.valvinia.mobile.bl.invocation.api.SalesInvocation;
import com.valvinia.mobile.bl.invocation.api.SaveAndGoInvocation;
import com.valvinia.mobile.bl.invocation.api.TransferAccountInvocation;
import com.valvinia.mobile.bl.invocation.api.TransferFromContactsInvocation;
import com.valvinia.mobile.bl.invocation.api.TransferToContactsInvocation;
import com.valvinia.mobile.bl.invocation.api.UpCardInvocation;
import com.valvinia.mobile.bl.invocation.api.WhatsNewInvocation;
import com.valvinia.mobile.bl.invocation.cashbackRestApi.CashBackRestInvocation;
import com.valvinia.mobile.bl.invocation.checksRestApi.IChecksRestInvocation;
import com.valvinia.mobile.bl.invocation.digitalCheckRestApi.DigitalCheckInvocation;
import com.valvinia.mobile.bl.invocation.fingerPrintRestApi.IFingerPrintRestInvocation;
import com.valvinia.mobile.bl.invocation.foreignCurrencyRestApi.IForeignCurrencyRestInvocation;
import com.valvinia.mobile.bl.invocation.generalData.IGeneralDataRestInvocation;
import com.valvinia.mobile.bl.invocation.humananddigital.HumanAndDigitalInvocation;
import com.valvinia.mobile.bl.invocation.oneclickRestApi.OneClickInvocation;
import com.valvinia.mobile.bl.invocation.otpRestApi.OtpInvocation;
import com.valvinia.mobile.bl.invocation.poalimbamailinvocation.BranotecBamailInvocation;
import com.valvinia.mobile.bl.invocation.restapi.DepositsRestInvocation;
import com.valvinia.mobile.bl.invocation.restapi.IDraveVexInvocation;
import com.valvinia.mobile.bl.invocation.restapi.LoansRestInvocation;
import com.valvinia.mobile.bl.invocation.restapi.SurplusesInvocation;
import com.valvinia.mobile.bl.invocation.restapi.TransactionsRestInvocation;
import com.valvinia.mobile.bl.invocation.safet.SafeTInvocation;
import com.valvinia.mobile.bl.invocation.transfersRestApi.ITransfersInvocation;
import com.valvinia.mobile.bl.invocation.updatePermission.UpdatePermissionInvocation;
import com.valvinia.mobile.bl.invocation.webmailApi.IWebMailInvocation;
import com.valvinia.mobile.bl.util.pdfRestApi.IPdfRestInvocation;
import com.google.inject.Inject;

public class InvocationApi {
    
    /**
     * Each field is requested by its type alone, with no binding annotation, so the object stored
     * here is whatever the injector's configuration supplies for that type.
     */
    @Inject
    private DailyRateInvocation dailyRate;
    
    @Inject
    private AccountSurplusesInvocation accountSurpluses;
    
    @Inject
    private CurrentInvocation current;
    
    @Inject
    private DigitalBranchInvocation digitalBranchInvocation;
    
    @Inject
    private DigitalCheckInvocation digitalCheckInvocation;
    
    @Inject
    private CreditCardInvocation creditCard;
    
    @Inject
    private ChecksInvocation checks;
    
    @Inject
    private DepositesInvocation deposites;
    
    @Inject
    private LoginInvocation login;
    
    @Inject
    private TransferAccountInvocation transferAccount;

    @Inject
    private WhatsNewInvocation whatsNew;
    
    @Inject
    private NotificationsInvocation notifications;
    
    @Inject
    private IWebMailInvocation webmailInvocation;
    
    @Inject
    private ITransfersInvocation transfersInvocation;
    
    @Inject
    private CardNotPresentInvocation cardNotPresentInvocation;
    
    @Inject
    private ForgotPasswordInvocation forgotPasswordInvocation;
    
    @Inject
    private BranchesSearchInvocation branchesSearchInvocation;
    
    /**
     * This deposits field holds a DepositsRestInvocation, a different type from the deposites
     * field above (DepositesInvocation); getDeposits and getDeposites return these two different
     * objects.
     */
    @Inject
    private DepositsRestInvocation deposits;
    
    @Inject
    private LoansRestInvocation loans;
    
    @Inject
    private DDOSInvocation ddosInvocation;
    
    @Inject
    private CallMeInvocation callme;
    
    @Inject
    private ChangePasswordInvocation changePassword;
    
    @Inject
    private NihulTaktivJoinInvocation nihulTaktivJoin;
    
    @Inject
    private InfoTextInvocation infoText;

    @Inject
    private CheckDepositInvocation checkDeposit;
    
    @Inject
    private AppointmentsInvocation appointments;
    
    /**
     * Kept beside the appointments field as a separate object of another type; getAppointments and
     * getAppointmentsRest return them independently.
     */
    @Inject
    private IAppointmentsRestInvocation appointmentsRest;
    
    @Inject
    private SalesInvocation sales;
    
    /**
     * The field has the same name as its type, and inside this class Java reads the bare name
     * CAInvocation in an expression as this field rather than the type, so any static member of
     * the type would need its fully qualified name here.
     */
    @Inject
    private CAInvocation CAInvocation;
    
    @Inject
    private IFingerPrintRestInvocation fingerPrintRestInvocation;
    
    @Inject
    private FastBalanceInvocation fastBalanceInvocation;
    
    @Inject
    private EndOfMonthInvocation endOfMonth;
    
    /**
     * The cashback field (CashBackInvocation, returned by getCashBack) differs only in letter case
     * from cashBackInvocation near the end (CashBackRestInvocation, returned by
     * getCashBackRestInvocation); mixing up the two names gives a compile error or the wrong
     * service.
     */
    @Inject
    private CashBackInvocation cashback;
    
    @Inject
    private TransferToContactsInvocation transferToContacts;
    
    @Inject
    private TransferFromContactsInvocation transferFromContacts;
    
    @Inject
    private CapitalMarketInvocation capitalMarket;
    
    @Inject
    private CapitalMarketWidgetInvocation capitalWidget;
    
    @Inject
    private IDraveVexInvocation mDraveVex;
    
    @Inject
    private AddToDepositeInvocation addToDepositeInvocation;
    
    @Inject
    private SafeTInvocation safeTInvocation;
    
    @Inject
    private SaveAndGoInvocation saveAndGoInvocation;
	
    @Inject
    private BranotecBamailInvocation branotecBamailInvocation;
	
    @Inject
    private IGeneralDataRestInvocation generalDataRestInvocation;
	
    @Inject
    private OtpInvocation otpInvocation; 
    
    @Inject
    private OneClickInvocation oneClickInvocation;
    
    /**
     * This field and mBusinessInvocation keep an m prefix that their getters leave out.
     */
    @Inject
    private HumanAndDigitalInvocation mHumanAndDigitalInvocation;
    
	@Inject
    private UpdatePermissionInvocation updatePermissionInvocation;
	
    @Inject
    private BusinessInvocation mBusinessInvocation;
	
    @Inject
    private TransactionsRestInvocation transactionsRestInvocation;
    
    @Inject
    private UpCardInvocation upCardInvocation;
    
    @Inject
    private IForeignCurrencyRestInvocation foreignCurrencyRestInvocation;
    
    /**
     * Separate from the checks field: getChecks returns ChecksInvocation, while
     * getChecksRestInvocation returns this object.
     */
    @Inject
    private IChecksRestInvocation checksRestInvocation;

    @Inject
    private IPdfRestInvocation pdfRestInvocation;
    
    @Inject
    private ExchangeCurrencyInvocation exchangeCurrency;
    
    /**
     * Separate from accountSurpluses: getAccountSurpluses and getSurplusesInvocation return
     * objects of two different types.
     */
    @Inject 
    private SurplusesInvocation surplusesInvocation;
    
    @Inject
    private CashBackRestInvocation cashBackInvocation;

    public ExchangeCurrencyInvocation getExchangeCurrency() {
    	return exchangeCurrency;
    }
    
    /**
     * Replaces the injected instance for every later call on this holder; only exchangeCurrency,
     * transferToContacts, CAInvocation, fastBalanceInvocation, addToDepositeInvocation,
     * saveAndGoInvocation and digitalBranchInvocation have setters, so these seven are the only
     * fields outside code can replace through this class.
     */
    public void setExchangeCurrency(ExchangeCurrencyInvocation exchangeCurrency) {
	this.exchangeCurrency = exchangeCurrency;
    }
    
    /**
     * Like every getter here, it returns the field directly with no null check, no lazy creation
     * and no copy, so before injection it returns null and afterwards it returns the injected
     * object.
     */
    public LoginInvocation getLogin() {
	return login;
    }
    
    public DailyRateInvocation getDailyRate() {
	return dailyRate;
    }
    
    public AccountSurplusesInvocation getAccountSurpluses() {
	return accountSurpluses;
    }
    
    public CapitalMarketInvocation getCapitalMarket() {
	return capitalMarket;
    }
    
    public CapitalMarketWidgetInvocation getCapitalWidget() {
	return capitalWidget;
    }
    
    public CurrentInvocation getCurrent() {
	return current;
    }
    
    public CreditCardInvocation getCreditCard() {
	return creditCard;
    }
    
    public ChecksInvocation getChecks() {
	return checks;
    }
    
    public DepositesInvocation getDeposites() {
	return deposites;
    }
    
    /**
     * Returns the DepositsRestInvocation; getDeposites, just above, is the method that returns the
     * DepositesInvocation.
     */
    public DepositsRestInvocation getDeposits() {
    	return deposits;
    }
    
    public LoansRestInvocation getLoans() {
    	return loans;
    }
    /**
     * Backed by the field mDraveVex; the getter drops the m prefix.
     */
    public IDraveVexInvocation getDraveVex() {
    	return mDraveVex;
    }
    
    
    public TransferAccountInvocation getTransferAccount() {
	return transferAccount;
    }
    
    public WhatsNewInvocation getWhatsNew() {
	return whatsNew;
    }
    
    public NotificationsInvocation getNotifications() {
	return notifications;
    }
    
    public IWebMailInvocation getWebmailInvocation() {
	return webmailInvocation;
    }
    
    public ITransfersInvocation getTransfersInvocation() {
	return transfersInvocation;
    }
    
    public CardNotPresentInvocation getCardNotPresentInvocation() {
	return cardNotPresentInvocation;
    }
    
    public ForgotPasswordInvocation getForgotPasswordInvocation() {
    	return forgotPasswordInvocation;
    }
    
    public BranchesSearchInvocation getBranchesSearchInvocation() {
    	return branchesSearchInvocation;
    }
    
    public DDOSInvocation getDdosInvocation() {
	return ddosInvocation;
    }
    
    public CallMeInvocation getCallme() {
	return callme;
    }
    
    public ChangePasswordInvocation getChangePassword() {
	return changePassword;
    }
    
    public NihulTaktivJoinInvocation getNihulTaktivJoin() {
	return nihulTaktivJoin;
    }
    
    public InfoTextInvocation getInfoText() {
    	return infoText;
    }
    
    
    public CheckDepositInvocation getCheckDeposit() 
    {
	return checkDeposit;
    }
    
    public AppointmentsInvocation getAppointments()
    {
    	return appointments;
    }
    
    public IAppointmentsRestInvocation getAppointmentsRest()
    {
    	return appointmentsRest;
    }
    
    public SalesInvocation getSales()
    {
    	return sales;
    }
    
    /**
     * Returns the CashBackInvocation field cashback; the CashBackRestInvocation comes from
     * getCashBackRestInvocation instead.
     */
    public CashBackInvocation getCashBack() {
    	return cashback;
    }
    
    public TransferToContactsInvocation getTransferToContacts() {
    	return transferToContacts;
    }
    
    public TransferFromContactsInvocation getTransferFromContacts() {
    	return transferFromContacts;
    }
    
    
    /**
     * Only the "to contacts" service has a setter; transferFromContacts can be read but not
     * replaced through this class.
     */
    public void setTransferToContacts(
    		TransferToContactsInvocation transferToContacts) {
    	this.transferToContacts = transferToContacts;
    }



    public CAInvocation getCAInvocation()
    {
    	return CAInvocation;
    }
    
    /**
     * No this qualifier is needed because the parameter cAInvocation differs in case from the
     * field CAInvocation, so the bare name on the left resolves to the field.
     */
    public void setCAInvocation(CAInvocation cAInvocation) {
    	CAInvocation = cAInvocation;
    }
    
    public FastBalanceInvocation getFastBalanceInvocation() {
	return fastBalanceInvocation;
    }
    
    /**
     * Swapping this instance changes what getFastBalanceInvocation returns for later callers of
     * the same holder, and leaves objects that callers fetched earlier unchanged.
     */
    public void setFastBalanceInvocation(FastBalanceInvocation fastBalanceInvocation) {
	this.fastBalanceInvocation = fastBalanceInvocation;
    }
    
    /**
     * Backed by the field endOfMonth; the getter's name adds Invocation.
     */
    public EndOfMonthInvocation getEndOfMonthInvocation() {
	return endOfMonth;
    }
    
    public AddToDepositeInvocation getAddToDepositeInvocation() {
        return addToDepositeInvocation;
    }
    
    /**
     * The stored reference is not checked, so passing null here makes the matching getter return
     * null afterwards.
     */
    public void setAddToDepositeInvocation(AddToDepositeInvocation addToDepositeInvocation) {
        this.addToDepositeInvocation = addToDepositeInvocation;
    }
    
    public SaveAndGoInvocation getSaveAndGoInvocation() {
	    return saveAndGoInvocation;
    }
    
    public void setSaveAndGoInvocation(SaveAndGoInvocation saveAndGoInvocation) {
	    this.saveAndGoInvocation = saveAndGoInvocation;
    }
    public DigitalBranchInvocation getDigitalBranchInvocation() {
	return digitalBranchInvocation;
    }
    
    public void setDigitalBranchInvocation(DigitalBranchInvocation digitalBranchInvocation) {
	this.digitalBranchInvocation = digitalBranchInvocation;
    }
    
    /**
     * Has no setter, so the injected DigitalCheckInvocation stays in place for the life of this
     * holder.
     */
    public DigitalCheckInvocation getDigitalCheckInvocation() {
	return digitalCheckInvocation;
    }
    
    public SafeTInvocation getSafeTInvocation() {
    	return safeTInvocation;
    }
    
    public OtpInvocation getOtpInvocation() {
    	return otpInvocation;
    }
    
    public IGeneralDataRestInvocation getGeneralDataRestInvocation() {
    	return generalDataRestInvocation;
    }
    
    public BranotecBamailInvocation getBranotecBamailInvocation() {
	    return branotecBamailInvocation;
    }
    
    public OneClickInvocation getOneClickInvocation() {
        return oneClickInvocation;
    }
    
    /**
     * Returns the m-prefixed field mHumanAndDigitalInvocation.
     */
    public HumanAndDigitalInvocation getHumanAndDigitalInvocation() {
    	return mHumanAndDigitalInvocation;
    }
    
	/**
	 * Backed by the field cashBackInvocation, whose type is CashBackRestInvocation; the similar
	 * field cashback is reached through getCashBack.
	 */
	public CashBackRestInvocation getCashBackRestInvocation() {
    	return cashBackInvocation;
    }
    
    public UpdatePermissionInvocation getUpdatePermissionInvocation(){
    	return updatePermissionInvocation;
    }
    
    /**
     * Returns the SurplusesInvocation field surplusesInvocation, which is separate from the
     * AccountSurplusesInvocation returned by getAccountSurpluses.
     */
    public SurplusesInvocation getSurplusesInvocation(){
    	return surplusesInvocation;
    }
    /**
     * Returns the m-prefixed field mBusinessInvocation.
     */
    public BusinessInvocation getBusinessInvocation() {
    	return mBusinessInvocation;
    }
    
    public TransactionsRestInvocation getTransactionsRestInvocation(){
        return transactionsRestInvocation;
    }
    
    public UpCardInvocation getUpCardInvocation() {
    	return upCardInvocation;
    }
    public IFingerPrintRestInvocation getFingerPrintRestInvocation() {
       	return fingerPrintRestInvocation;
       }
    
    public IForeignCurrencyRestInvocation getForeignCurrencyRestInvocation() {
    	return foreignCurrencyRestInvocation;
    }
    
    /**
     * Returns the IChecksRestInvocation, a separate object from the ChecksInvocation returned by
     * getChecks.
     */
    public IChecksRestInvocation getChecksRestInvocation() {
    	return checksRestInvocation;
    }
    /**
     * Returns an IPdfRestInvocation, the only type held here that is imported from the util
     * package rather than from the invocation packages.
     */
    public IPdfRestInvocation getPdfRestInvocation() {
    	return pdfRestInvocation;
    }
}
