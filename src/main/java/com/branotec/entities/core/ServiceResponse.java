/*
 * Serves as the common root that lets Jackson turn any service reply into the right concrete
 * response class. The class has no fields or methods, so all of its behaviour comes from its
 * annotations. When JSON is read as a ServiceResponse, Jackson looks at the "type" property,
 * matches its value against the registered subtypes, and builds that subclass. When a subclass
 * instance is written through this base type, Jackson adds the same "type" property so the JSON
 * can be read back. Callers can declare ServiceResponse as the target type and then check or cast
 * the result to the specific response they expect.
 */
package com.branotec.entities.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.branotec.entities.transaction.AccountSurplusSummary;
import com.branotec.entities.transaction.AllAccountsSurplusesSummary;
import com.branotec.entities.transaction.AppSwitch;
import com.branotec.entities.transaction.ApplicationSummary;
import com.branotec.entities.transaction.BankatWithdrawalConfirm;
import com.branotec.entities.transaction.BankatWithdrawalEnd;
import com.branotec.entities.transaction.BankatWithdrawalStart;
import com.branotec.entities.transaction.BranchDetails;
import com.branotec.entities.transaction.BranchListSummary;
import com.branotec.entities.transaction.CallMeSummary;
import com.branotec.entities.transaction.CancelCCConfirm;
import com.branotec.entities.transaction.CancelCCEnd;
import com.branotec.entities.transaction.CancelCCPreStart;
import com.branotec.entities.transaction.CancelCCStart;
import com.branotec.entities.transaction.CancelDealConfirm;
import com.branotec.entities.transaction.CancelDealStart;
import com.branotec.entities.transaction.CancelWithdrawalConfirm;
import com.branotec.entities.transaction.CancelWithdrawalStart;
import com.branotec.entities.transaction.CapitalMarketMainDataSummary;
import com.branotec.entities.transaction.CardPositionSummary;
import com.branotec.entities.transaction.CardSummaryForBusiness;
import com.branotec.entities.transaction.CashBackCategories;
import com.branotec.entities.transaction.CashBackCompanyDetails;
import com.branotec.entities.transaction.CashBackDeals;
import com.branotec.entities.transaction.CashBackDealsMin;
import com.branotec.entities.transaction.ChangePasswordSummary;
import com.branotec.entities.transaction.CheckImage;
import com.branotec.entities.transaction.CheckImageDepositSummary;
import com.branotec.entities.transaction.CheckImageSummary;
import com.branotec.entities.transaction.ChecksSummary;
import com.branotec.entities.transaction.Comments;
import com.branotec.entities.transaction.CreditCardDebitDateSummary;
import com.branotec.entities.transaction.CreditCardInfo;
import com.branotec.entities.transaction.CreditCardsFutureTrxSummary;
import com.branotec.entities.transaction.CreditCardsPastTrxSummary;
import com.branotec.entities.transaction.CustomerCategoryDetailes;
import com.branotec.entities.transaction.CustomerQueueSummary;
import com.branotec.entities.transaction.DPTManagerSummary;
import com.branotec.entities.transaction.DealStatusSummary;
import com.branotec.entities.transaction.DepositWithdrawalDeal;
import com.branotec.entities.transaction.DepositWithdrawalDealConfirm;
import com.branotec.entities.transaction.DepositWithdrawalDealEnding;
import com.branotec.entities.transaction.DepositWithdrawalDetails;
import com.branotec.entities.transaction.DepositWithdrawalListSummary;
import com.branotec.entities.transaction.DepositsSummary;
import com.branotec.entities.transaction.DummyObjectData;
import com.branotec.entities.transaction.ErrorData;
import com.branotec.entities.transaction.ErrorMessagesSummary;
import com.branotec.entities.transaction.ForgotPasswordStep1Summary;
import com.branotec.entities.transaction.ForgotPasswordStep2Summary;
import com.branotec.entities.transaction.FullCardPositionSummary;
import com.branotec.entities.transaction.FullCreditCardInfo;
import com.branotec.entities.transaction.HanaaLepeulaSummary;
import com.branotec.entities.transaction.IdkunHaadafa;
import com.branotec.entities.transaction.InstantCreditConfirm;
import com.branotec.entities.transaction.InstantCreditDescription;
import com.branotec.entities.transaction.InstantCreditEnding;
import com.branotec.entities.transaction.InstantCreditStart;
import com.branotec.entities.transaction.IskaAshraiDetailsSummary;
import com.branotec.entities.transaction.IskaDetailsSummary;
import com.branotec.entities.transaction.IskaSachachDetailsSummary;
import com.branotec.entities.transaction.LoansSummary;
import com.branotec.entities.transaction.MaChadashSummary;
import com.branotec.entities.transaction.MatachOrderConfirm;
import com.branotec.entities.transaction.MatachOrderEnd;
import com.branotec.entities.transaction.MatachOrderStart;
import com.branotec.entities.transaction.MeshihaLeloKartisConfirm;
import com.branotec.entities.transaction.MeshihaLeloKartisEnding;
import com.branotec.entities.transaction.MeshihaLeloKartisMyAccntConfirm;
import com.branotec.entities.transaction.MeshihaLeloKartisMyAccntEnding;
import com.branotec.entities.transaction.MeshihaLeloKartisMyAccntStart;
import com.branotec.entities.transaction.MeshihaLeloKartisStart;
import com.branotec.entities.transaction.MobileMessagesSummary;
import com.branotec.entities.transaction.MutavimSummary;
import com.branotec.entities.transaction.MyPortfolioSummary;
import com.branotec.entities.transaction.NewsletterRegistrationConfirm;
import com.branotec.entities.transaction.NewsletterRegistrationEnd;
import com.branotec.entities.transaction.NewsletterRegistrationStart;
import com.branotec.entities.transaction.NihulTaktzivJoin;
import com.branotec.entities.transaction.NotificationsSummary;
import com.branotec.entities.transaction.OTPSummary;
import com.branotec.entities.transaction.OrderChecksConfirm;
import com.branotec.entities.transaction.OrderChecksEnd;
import com.branotec.entities.transaction.OrderChecksStart;
import com.branotec.entities.transaction.OshTransactionDetailsSummary;
import com.branotec.entities.transaction.OshTransactionGraphSummary;
import com.branotec.entities.transaction.PeryDepositConfirm;
import com.branotec.entities.transaction.PeryDepositDeal;
import com.branotec.entities.transaction.PeryDepositEnding;
import com.branotec.entities.transaction.PeryWithdrawalDeal;
import com.branotec.entities.transaction.PeryWithdrawalDealConfirm;
import com.branotec.entities.transaction.PeryWithdrawalDealEnding;
import com.branotec.entities.transaction.PirutIskaotSachachCancelSignConfirm;
import com.branotec.entities.transaction.PirutIskaotSachachCancelSignEnding;
import com.branotec.entities.transaction.PirutIskaotSummary;
import com.branotec.entities.transaction.PreLoginData;
import com.branotec.entities.transaction.QueueCaseListSummary;
import com.branotec.entities.transaction.QueueCurrentCaseSummary;
import com.branotec.entities.transaction.QueueSelectBranchSummary;
import com.branotec.entities.transaction.QueueServiceSummary;
import com.branotec.entities.transaction.RefreshTokenDetails;
import com.branotec.entities.transaction.SafeToSpendSummary;
import com.branotec.entities.transaction.SignDealConfirm;
import com.branotec.entities.transaction.SignDealEnding;
import com.branotec.entities.transaction.SignDealStart;
import com.branotec.entities.transaction.StatusWithdrawalSummary;
import com.branotec.entities.transaction.StrongAuthUtilitySummary;
import com.branotec.entities.transaction.TransactionLoginSummary;
import com.branotec.entities.transaction.TransferBetweenAccountsConfirm;
import com.branotec.entities.transaction.TransferBetweenAccountsEnding;
import com.branotec.entities.transaction.TransferBetweenAccountsStart;
import com.branotec.entities.transaction.TransferQuestions;
import com.branotec.entities.transaction.UserSecuritiesPortfolioSummary;
import com.branotec.entities.transaction.WidgetIphonePortfolio;
import com.branotec.entities.transaction.YitraAdkanitDetails;
import com.branotec.entities.transaction.movilut.AccountSurplusMovilutSummary;
import com.branotec.entities.transaction.movilut.AccountTransSummary;
import com.branotec.entities.transaction.movilut.AccountsTypesMatach;
import com.branotec.entities.transaction.movilut.AmlaLine;
import com.branotec.entities.transaction.movilut.Amlot;
import com.branotec.entities.transaction.movilut.AuthVocalPasswordStatus;
import com.branotec.entities.transaction.movilut.BeaconCreateToken;
import com.branotec.entities.transaction.movilut.BeaconFreqList;
import com.branotec.entities.transaction.movilut.BeaconRetrieveStatus;
import com.branotec.entities.transaction.movilut.BeaconTriggerBranch;
import com.branotec.entities.transaction.movilut.CancelCCMovilutConfirm;
import com.branotec.entities.transaction.movilut.CancelCCMovilutEnd;
import com.branotec.entities.transaction.movilut.CancelCCMovilutStart;
import com.branotec.entities.transaction.movilut.CancelIskatHighWithdrawal;
import com.branotec.entities.transaction.movilut.CellularNotificationsRegister;
import com.branotec.entities.transaction.movilut.ChatReqSummary;
import com.branotec.entities.transaction.movilut.ChecksDepositConfirm;
import com.branotec.entities.transaction.movilut.ChecksDepositEnd;
import com.branotec.entities.transaction.movilut.ChecksDepositStart;
import com.branotec.entities.transaction.movilut.ChecksDepositWelcome;
import com.branotec.entities.transaction.movilut.ClickSavingPlanSummary;
import com.branotec.entities.transaction.movilut.ClickSavingPlanUpdate;
import com.branotec.entities.transaction.movilut.Comment;
import com.branotec.entities.transaction.movilut.ContactTransferCancel;
import com.branotec.entities.transaction.movilut.ContactTransferConfirm;
import com.branotec.entities.transaction.movilut.ContactTransferEnd;
import com.branotec.entities.transaction.movilut.ContactTransferStart;
import com.branotec.entities.transaction.movilut.ContactTransferStatusSummary;
import com.branotec.entities.transaction.movilut.ContactTransferWelcome;
import com.branotec.entities.transaction.movilut.ContactTransferWhatHappensNow;
import com.branotec.entities.transaction.movilut.DepositsMovilutSummary;
import com.branotec.entities.transaction.movilut.DigitalIdentificationSummary;
import com.branotec.entities.transaction.movilut.FastBalanceUserUpdate;
import com.branotec.entities.transaction.movilut.FastBalanceView;
import com.branotec.entities.transaction.movilut.GraphAccountTransactionSummary;
import com.branotec.entities.transaction.movilut.GroupedTransfersRTGSResult;
import com.branotec.entities.transaction.movilut.GroupedTransfersStep1;
import com.branotec.entities.transaction.movilut.GroupedTransfersStep2;
import com.branotec.entities.transaction.movilut.GroupedTransfersStep3;
import com.branotec.entities.transaction.movilut.GroupedTransfersStep4;
import com.branotec.entities.transaction.movilut.GroupedTransfersStep5;
import com.branotec.entities.transaction.movilut.HakamatIska;
import com.branotec.entities.transaction.movilut.HamaratMatach1;
import com.branotec.entities.transaction.movilut.HamaratMatach2;
import com.branotec.entities.transaction.movilut.HamaratMatach3;
import com.branotec.entities.transaction.movilut.Heara;
import com.branotec.entities.transaction.movilut.InstantCreditMovilutCalc;
import com.branotec.entities.transaction.movilut.InstantCreditMovilutConfirm;
import com.branotec.entities.transaction.movilut.InstantCreditMovilutEnd;
import com.branotec.entities.transaction.movilut.InstantCreditMovilutStart;
import com.branotec.entities.transaction.movilut.InstantCreditNituv;
import com.branotec.entities.transaction.movilut.IskaHemshech;
import com.branotec.entities.transaction.movilut.IspiDealsStatus;
import com.branotec.entities.transaction.movilut.LargeWithdrawalValues;
import com.branotec.entities.transaction.movilut.LeloKartisGiluyNaot;
import com.branotec.entities.transaction.movilut.MatachBalanceSummary;
import com.branotec.entities.transaction.movilut.MoedGviya;
import com.branotec.entities.transaction.movilut.OrderChecksMovilutConfirm;
import com.branotec.entities.transaction.movilut.OrderChecksMovilutEnd;
import com.branotec.entities.transaction.movilut.OrderChecksMovilutStart;
import com.branotec.entities.transaction.movilut.PeriDepositMovilutConfirm;
import com.branotec.entities.transaction.movilut.PeriDepositMovilutEnd;
import com.branotec.entities.transaction.movilut.PeriDepositMovilutStart;
import com.branotec.entities.transaction.movilut.PeriWithdrawalMovilutConfirm;
import com.branotec.entities.transaction.movilut.PeriWithdrawalMovilutEnd;
import com.branotec.entities.transaction.movilut.PeriWithdrawalMovilutStart;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutConfirm;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutEnd;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutPdf;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutSelect;
import com.branotec.entities.transaction.movilut.PikadonDepositMovilutStart;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutConfirm;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutEnd;
import com.branotec.entities.transaction.movilut.PikadonWithdrawalMovilutStart;
import com.branotec.entities.transaction.movilut.RechargeableCardsInfoSummary;
import com.branotec.entities.transaction.movilut.SalariesDepositResult;
import com.branotec.entities.transaction.movilut.SalariesDepositStep1;
import com.branotec.entities.transaction.movilut.SalariesDepositStep2;
import com.branotec.entities.transaction.movilut.SalariesDepositStep3;
import com.branotec.entities.transaction.movilut.SalariesDepositStep4;
import com.branotec.entities.transaction.movilut.SalariesDepositStep5;
import com.branotec.entities.transaction.movilut.SavingsSummary;
import com.branotec.entities.transaction.movilut.SendOtp;
import com.branotec.entities.transaction.movilut.ShukHoonWidgetJoin;
import com.branotec.entities.transaction.movilut.ShukHoonWidgetPrefs;
import com.branotec.entities.transaction.movilut.TnuotMatachDetails;
import com.branotec.entities.transaction.movilut.TouchIdStep1;
import com.branotec.entities.transaction.movilut.TouchIdStep3;
import com.branotec.entities.transaction.movilut.TouchIdUpdateSubscription;
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutConfirm;
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutEnd;
import com.branotec.entities.transaction.movilut.TransferToBanksMovilutStart;
import com.branotec.entities.transaction.movilut.UpControlCancel;
import com.branotec.entities.transaction.movilut.UpControlIchzur;
import com.branotec.entities.transaction.movilut.UpControlJoin;
import com.branotec.entities.transaction.movilut.VoiceIdCreation;
import com.branotec.entities.transaction.movilut.VoiceIdFailureScreen;
import com.branotec.entities.transaction.movilut.VoiceIdFinalScreen;
import com.branotec.entities.transaction.movilut.VoiceIdPreLoginRegistration;
import com.branotec.entities.transaction.movilut.VoiceIdRecoLogin;
import com.branotec.entities.transaction.movilut.VoiceIdRecoValidation;
import com.branotec.entities.transaction.movilut.VoiceIdRecordingScreens;
import com.branotec.entities.transaction.movilut.VoiceIdTrained;
import com.branotec.entities.transaction.movilut.VoiceIdUnscribeRegistration;
import com.branotec.entities.transaction.movilut.VoiceIdValidation;
import com.branotec.entities.transaction.movilut.VoiceIdWelcomeText;

/**
 * Makes Jackson skip JSON fields that have no matching property instead of failing with an
 * unrecognized-property error. This lets replies carry extra fields without breaking reads.
 * Jackson also resolves class-level annotations through supertypes, so subclasses that do not
 * declare their own setting get the same leniency. It does not cover the "type" property itself: a
 * missing value, or one that matches no registered subtype, still fails, because no default
 * implementation is set below.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonSubTypes({
    // Each entry registers one concrete class under a logical name, which with
    // JsonTypeInfo.Id.NAME defaults to the class's simple name unless that class declares its own.
    // For example, {"type":"LoansSummary", ...} is built as LoansSummary. The order of the entries
    // does not affect lookup. A new response class must be added here, or JSON naming it cannot be
    // read as a ServiceResponse. Its name must differ from every listed one, which matters because
    // the classes come from two packages. Renaming a listed class changes the name expected in
    // payloads. ProxyResponse has no import because it sits in this package.
    @JsonSubTypes.Type(value = AccountSurplusSummary.class),
    @JsonSubTypes.Type(value = AllAccountsSurplusesSummary.class),
    @JsonSubTypes.Type(value = ApplicationSummary.class),
    @JsonSubTypes.Type(value = CallMeSummary.class),
    @JsonSubTypes.Type(value = CapitalMarketMainDataSummary.class),
    @JsonSubTypes.Type(value = CardSummaryForBusiness.class),
    @JsonSubTypes.Type(value = CardPositionSummary.class),
    @JsonSubTypes.Type(value = ChangePasswordSummary.class),
    @JsonSubTypes.Type(value = CheckImageDepositSummary.class),
    @JsonSubTypes.Type(value = CheckImageSummary.class),
    @JsonSubTypes.Type(value = CreditCardInfo.class),
    @JsonSubTypes.Type(value = DepositsSummary.class),
    @JsonSubTypes.Type(value = DummyObjectData.class),
    @JsonSubTypes.Type(value = LoansSummary.class),
    @JsonSubTypes.Type(value = OTPSummary.class),
    @JsonSubTypes.Type(value = OshTransactionDetailsSummary.class),
    @JsonSubTypes.Type(value = OrderChecksStart.class),
    @JsonSubTypes.Type(value = OrderChecksConfirm.class),
    @JsonSubTypes.Type(value = OrderChecksEnd.class),
    @JsonSubTypes.Type(value = PeryDepositDeal.class),
    @JsonSubTypes.Type(value = PeryDepositConfirm.class),
    @JsonSubTypes.Type(value = PeryDepositEnding.class),
    @JsonSubTypes.Type(value = PeryWithdrawalDeal.class),
    @JsonSubTypes.Type(value = PeryWithdrawalDealConfirm.class),
    @JsonSubTypes.Type(value = PeryWithdrawalDealEnding.class),
    @JsonSubTypes.Type(value = PreLoginData.class),
    @JsonSubTypes.Type(value = TransferBetweenAccountsStart.class),
    @JsonSubTypes.Type(value = TransferBetweenAccountsConfirm.class),
    @JsonSubTypes.Type(value = TransferBetweenAccountsEnding.class),
    @JsonSubTypes.Type(value = TransactionLoginSummary.class),
    @JsonSubTypes.Type(value = FullCardPositionSummary.class),
    @JsonSubTypes.Type(value = DepositWithdrawalListSummary.class),
    @JsonSubTypes.Type(value = DepositWithdrawalDeal.class),
    @JsonSubTypes.Type(value = DepositWithdrawalDealConfirm.class),
    @JsonSubTypes.Type(value = DepositWithdrawalDealEnding.class),
    @JsonSubTypes.Type(value = DepositWithdrawalDetails.class),
    @JsonSubTypes.Type(value = ChecksSummary.class),
    @JsonSubTypes.Type(value = OshTransactionGraphSummary.class),
    @JsonSubTypes.Type(value = FullCreditCardInfo.class),
    @JsonSubTypes.Type(value = UserSecuritiesPortfolioSummary.class),
    @JsonSubTypes.Type(value = MaChadashSummary.class),
    @JsonSubTypes.Type(value = ForgotPasswordStep1Summary.class),
    @JsonSubTypes.Type(value = ForgotPasswordStep2Summary.class),
    @JsonSubTypes.Type(value = YitraAdkanitDetails.class),
    @JsonSubTypes.Type(value = StatusWithdrawalSummary.class),
    @JsonSubTypes.Type(value = MeshihaLeloKartisStart.class),
    @JsonSubTypes.Type(value = MeshihaLeloKartisConfirm.class),
    @JsonSubTypes.Type(value = MeshihaLeloKartisEnding.class),
    @JsonSubTypes.Type(value = MeshihaLeloKartisMyAccntStart.class),
    @JsonSubTypes.Type(value = MeshihaLeloKartisMyAccntConfirm.class),
    @JsonSubTypes.Type(value = MeshihaLeloKartisMyAccntEnding.class),
    @JsonSubTypes.Type(value = CancelWithdrawalStart.class),
    @JsonSubTypes.Type(value = CancelWithdrawalConfirm.class),
    @JsonSubTypes.Type(value = InstantCreditDescription.class),
    @JsonSubTypes.Type(value = InstantCreditStart.class),
    @JsonSubTypes.Type(value = InstantCreditConfirm.class),
    @JsonSubTypes.Type(value = InstantCreditEnding.class),
    @JsonSubTypes.Type(value = ErrorMessagesSummary.class),
    @JsonSubTypes.Type(value = NotificationsSummary.class),
    @JsonSubTypes.Type(value = TransferQuestions.class),
    @JsonSubTypes.Type(value = MutavimSummary.class),
    @JsonSubTypes.Type(value = RefreshTokenDetails.class),
    @JsonSubTypes.Type(value = BranchListSummary.class),
    @JsonSubTypes.Type(value = BranchDetails.class),
    @JsonSubTypes.Type(value = CancelCCPreStart.class),
    @JsonSubTypes.Type(value = CancelCCStart.class),
    @JsonSubTypes.Type(value = CancelCCConfirm.class),
    @JsonSubTypes.Type(value = CancelCCEnd.class),
    @JsonSubTypes.Type(value = CreditCardDebitDateSummary.class),
    @JsonSubTypes.Type(value = HanaaLepeulaSummary.class),
    @JsonSubTypes.Type(value = AppSwitch.class),
    @JsonSubTypes.Type(value = NihulTaktzivJoin.class),
    @JsonSubTypes.Type(value = CreditCardsFutureTrxSummary.class),
    @JsonSubTypes.Type(value = CreditCardsPastTrxSummary.class),
    @JsonSubTypes.Type(value = Comments.class),
    @JsonSubTypes.Type(value = AmlaLine.class),
    @JsonSubTypes.Type(value = Amlot.class),
    @JsonSubTypes.Type(value = Comment.class),
    @JsonSubTypes.Type(value = Heara.class),
    @JsonSubTypes.Type(value = MoedGviya.class),
    @JsonSubTypes.Type(value = PeriDepositMovilutStart.class),
    @JsonSubTypes.Type(value = PeriDepositMovilutConfirm.class),
    @JsonSubTypes.Type(value = PeriDepositMovilutEnd.class),
    @JsonSubTypes.Type(value = PeriWithdrawalMovilutStart.class),
    @JsonSubTypes.Type(value = PeriWithdrawalMovilutConfirm.class),
    @JsonSubTypes.Type(value = PeriWithdrawalMovilutEnd.class),
    @JsonSubTypes.Type(value = TransferToBanksMovilutStart.class),
    @JsonSubTypes.Type(value = TransferToBanksMovilutConfirm.class),
    @JsonSubTypes.Type(value = TransferToBanksMovilutEnd.class),
    @JsonSubTypes.Type(value = MobileMessagesSummary.class),
    @JsonSubTypes.Type(value = DepositsMovilutSummary.class),
    @JsonSubTypes.Type(value = OrderChecksMovilutStart.class),
    @JsonSubTypes.Type(value = OrderChecksMovilutConfirm.class),
    @JsonSubTypes.Type(value = OrderChecksMovilutEnd.class),
    @JsonSubTypes.Type(value = AccountSurplusMovilutSummary.class),
    @JsonSubTypes.Type(value = PikadonWithdrawalMovilutStart.class),
    @JsonSubTypes.Type(value = PikadonWithdrawalMovilutConfirm.class),
    @JsonSubTypes.Type(value = PikadonWithdrawalMovilutEnd.class),
    @JsonSubTypes.Type(value = ChecksDepositWelcome.class),
    @JsonSubTypes.Type(value = ChecksDepositStart.class),
    @JsonSubTypes.Type(value = ChecksDepositConfirm.class),
    @JsonSubTypes.Type(value = ChecksDepositEnd.class),
    @JsonSubTypes.Type(value = QueueCaseListSummary.class),
    @JsonSubTypes.Type(value = QueueServiceSummary.class),
    @JsonSubTypes.Type(value = QueueCurrentCaseSummary.class),
    @JsonSubTypes.Type(value = QueueSelectBranchSummary.class),
    @JsonSubTypes.Type(value = CustomerQueueSummary.class),
    @JsonSubTypes.Type(value = AccountTransSummary.class),
    @JsonSubTypes.Type(value = GraphAccountTransactionSummary.class),
    @JsonSubTypes.Type(value = CashBackDeals.class),
    @JsonSubTypes.Type(value = CashBackCompanyDetails.class),
    @JsonSubTypes.Type(value = CashBackDealsMin.class),
    @JsonSubTypes.Type(value = CashBackCategories.class),
    @JsonSubTypes.Type(value = CustomerCategoryDetailes.class),
    @JsonSubTypes.Type(value = NewsletterRegistrationStart.class),
    @JsonSubTypes.Type(value = NewsletterRegistrationConfirm.class),
    @JsonSubTypes.Type(value = NewsletterRegistrationEnd.class),
    @JsonSubTypes.Type(value = ContactTransferWelcome.class),
    @JsonSubTypes.Type(value = ContactTransferStart.class),
    @JsonSubTypes.Type(value = ContactTransferConfirm.class),
    @JsonSubTypes.Type(value = ContactTransferEnd.class),
    @JsonSubTypes.Type(value = ContactTransferWhatHappensNow.class),
    @JsonSubTypes.Type(value = ContactTransferStatusSummary.class),
    @JsonSubTypes.Type(value = ContactTransferCancel.class),
    @JsonSubTypes.Type(value = CancelCCMovilutStart.class),
    @JsonSubTypes.Type(value = CancelCCMovilutConfirm.class),
    @JsonSubTypes.Type(value = CancelCCMovilutEnd.class),
    @JsonSubTypes.Type(value = ProxyResponse.class),
    @JsonSubTypes.Type(value = BankatWithdrawalStart.class),
    @JsonSubTypes.Type(value = BankatWithdrawalConfirm.class),
    @JsonSubTypes.Type(value = BankatWithdrawalEnd.class),
    @JsonSubTypes.Type(value = IdkunHaadafa.class),
    @JsonSubTypes.Type(value = MatachOrderStart.class),
    @JsonSubTypes.Type(value = MatachOrderConfirm.class),
    @JsonSubTypes.Type(value = MatachOrderEnd.class),
    @JsonSubTypes.Type(value = FastBalanceView.class),
    @JsonSubTypes.Type(value = SafeToSpendSummary.class),
    @JsonSubTypes.Type(value = FastBalanceUserUpdate.class),
    @JsonSubTypes.Type(value = StrongAuthUtilitySummary.class),
    @JsonSubTypes.Type(value = PikadonDepositMovilutSelect.class),
    @JsonSubTypes.Type(value = PikadonDepositMovilutStart.class),
    @JsonSubTypes.Type(value = PikadonDepositMovilutConfirm.class),
    @JsonSubTypes.Type(value = PikadonDepositMovilutEnd.class),
    @JsonSubTypes.Type(value = InstantCreditNituv.class),
    @JsonSubTypes.Type(value = InstantCreditMovilutCalc.class),
    @JsonSubTypes.Type(value = InstantCreditMovilutStart.class),
    @JsonSubTypes.Type(value = InstantCreditMovilutConfirm.class),
    @JsonSubTypes.Type(value = InstantCreditMovilutEnd.class),
    @JsonSubTypes.Type(value = PikadonDepositMovilutPdf.class),
    @JsonSubTypes.Type(value = CellularNotificationsRegister.class),
    @JsonSubTypes.Type(value = ClickSavingPlanSummary.class),
    @JsonSubTypes.Type(value = ClickSavingPlanUpdate.class),
    @JsonSubTypes.Type(value = SavingsSummary.class),
    @JsonSubTypes.Type(value = UpControlIchzur.class),
    @JsonSubTypes.Type(value = UpControlJoin.class),
    @JsonSubTypes.Type(value = UpControlCancel.class),
    @JsonSubTypes.Type(value = SendOtp.class),
    @JsonSubTypes.Type(value = IspiDealsStatus.class),
    @JsonSubTypes.Type(value = ShukHoonWidgetJoin.class),
    @JsonSubTypes.Type(value = ShukHoonWidgetPrefs.class),
    @JsonSubTypes.Type(value = HakamatIska.class),
    @JsonSubTypes.Type(value = IskaHemshech.class),
    @JsonSubTypes.Type(value = LargeWithdrawalValues.class),
    @JsonSubTypes.Type(value = LeloKartisGiluyNaot.class),
    @JsonSubTypes.Type(value = MyPortfolioSummary.class),
    @JsonSubTypes.Type(value = DigitalIdentificationSummary.class),
    @JsonSubTypes.Type(value = WidgetIphonePortfolio.class),
    @JsonSubTypes.Type(value = CancelIskatHighWithdrawal.class),
    @JsonSubTypes.Type(value = BeaconCreateToken.class),
    @JsonSubTypes.Type(value = BeaconFreqList.class),
    @JsonSubTypes.Type(value = BeaconRetrieveStatus.class),
    @JsonSubTypes.Type(value = BeaconTriggerBranch.class),
    @JsonSubTypes.Type(value = RechargeableCardsInfoSummary.class),
    @JsonSubTypes.Type(value = AuthVocalPasswordStatus.class),
    @JsonSubTypes.Type(value = TouchIdStep1.class),
    @JsonSubTypes.Type(value = TouchIdStep3.class),
    @JsonSubTypes.Type(value = TouchIdUpdateSubscription.class),
    @JsonSubTypes.Type(value = HamaratMatach1.class),
    @JsonSubTypes.Type(value = HamaratMatach2.class),
    @JsonSubTypes.Type(value = HamaratMatach3.class),
    @JsonSubTypes.Type(value = AccountsTypesMatach.class),
    @JsonSubTypes.Type(value = TnuotMatachDetails.class),
    @JsonSubTypes.Type(value = MatachBalanceSummary.class),
    @JsonSubTypes.Type(value = DPTManagerSummary.class),
    @JsonSubTypes.Type(value = ErrorData.class),
    @JsonSubTypes.Type(value = VoiceIdCreation.class),
    @JsonSubTypes.Type(value = VoiceIdFailureScreen.class),
    @JsonSubTypes.Type(value = VoiceIdFinalScreen.class),
    @JsonSubTypes.Type(value = VoiceIdPreLoginRegistration.class),
    @JsonSubTypes.Type(value = VoiceIdUnscribeRegistration.class),
    @JsonSubTypes.Type(value = VoiceIdRecoLogin.class),
    @JsonSubTypes.Type(value = VoiceIdRecordingScreens.class),
    @JsonSubTypes.Type(value = VoiceIdRecoValidation.class),
    @JsonSubTypes.Type(value = VoiceIdTrained.class),
    @JsonSubTypes.Type(value = VoiceIdValidation.class),
    @JsonSubTypes.Type(value = VoiceIdWelcomeText.class),
    @JsonSubTypes.Type(value = ChatReqSummary.class),
    @JsonSubTypes.Type(value = CheckImage.class),
    @JsonSubTypes.Type(value = IskaDetailsSummary.class),
    @JsonSubTypes.Type(value = PirutIskaotSummary.class),
    @JsonSubTypes.Type(value = SignDealStart.class),
    @JsonSubTypes.Type(value = SignDealConfirm.class),
    @JsonSubTypes.Type(value = SignDealEnding.class),
    @JsonSubTypes.Type(value = PirutIskaotSummary.class),
    @JsonSubTypes.Type(value = IskaAshraiDetailsSummary.class),
    @JsonSubTypes.Type(value = CancelDealStart.class),
    @JsonSubTypes.Type(value = CancelDealConfirm.class),
    @JsonSubTypes.Type(value = SalariesDepositStep1.class),
    @JsonSubTypes.Type(value = SalariesDepositStep2.class),
    @JsonSubTypes.Type(value = SalariesDepositStep3.class),
    @JsonSubTypes.Type(value = SalariesDepositStep4.class),
    @JsonSubTypes.Type(value = SalariesDepositStep5.class),
    @JsonSubTypes.Type(value = SalariesDepositResult.class),
    @JsonSubTypes.Type(value = DealStatusSummary.class),
    @JsonSubTypes.Type(value = IskaSachachDetailsSummary.class),
    @JsonSubTypes.Type(value = PirutIskaotSachachCancelSignConfirm.class),
    @JsonSubTypes.Type(value = PirutIskaotSachachCancelSignEnding.class),
    @JsonSubTypes.Type(value = GroupedTransfersStep1.class),
    @JsonSubTypes.Type(value = GroupedTransfersStep2.class),
    @JsonSubTypes.Type(value = GroupedTransfersStep3.class),
    @JsonSubTypes.Type(value = GroupedTransfersStep4.class),
    @JsonSubTypes.Type(value = GroupedTransfersStep5.class),
    @JsonSubTypes.Type(value = GroupedTransfersRTGSResult.class)
}) @JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    use = JsonTypeInfo.Id.NAME
)
public class ServiceResponse { }
