package com.valvinia.mobile;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.valvinia.mobile.apachehttpclient.DefaultHttpClientFactoryImpl;
import com.valvinia.mobile.apachehttpclient.HttpClientFactory;
import com.valvinia.mobile.bl.invocation.api.AccountSurplusesInvocation;
import com.valvinia.mobile.bl.invocation.api.AppointmentsInvocation;
import com.valvinia.mobile.bl.invocation.api.BChatInvocation;
import com.valvinia.mobile.bl.invocation.api.BranchesSearchInvocation;
import com.valvinia.mobile.bl.invocation.api.CAInvocation;
import com.valvinia.mobile.bl.invocation.api.CallMeInvocation;
import com.valvinia.mobile.bl.invocation.api.CapitalMarketInvocation;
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
import com.valvinia.mobile.bl.invocation.api.FingerprintInvocation;
import com.valvinia.mobile.bl.invocation.api.ForeignCurrencyInvocation;
import com.valvinia.mobile.bl.invocation.api.InfoTextInvocation;
import com.valvinia.mobile.bl.invocation.api.LoginInvocation;
import com.valvinia.mobile.bl.invocation.api.NihulTaktivJoinInvocation;
import com.valvinia.mobile.bl.invocation.api.NotificationsInvocation;
import com.valvinia.mobile.bl.invocation.api.SalesInvocation;
import com.valvinia.mobile.bl.invocation.api.SaveAndGoInvocation;
import com.valvinia.mobile.bl.invocation.api.TransferAccountInvocation;
import com.valvinia.mobile.bl.invocation.api.UpCardInvocation;
import com.valvinia.mobile.bl.invocation.api.UpControlInvocation;
import com.valvinia.mobile.bl.invocation.api.VoiceRecognitionInvocation;
import com.valvinia.mobile.bl.invocation.api.impl.AccountSurplusesInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.AppointmentsInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.BChatInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.BranchesSearchInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.CAInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.CallMeInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.CapitalMarketInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.CardNotPresentInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.CashBackInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.ChangePasswordInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.CheckDepositInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.CheckstInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.CreditCardInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.CurrentInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.DDOSInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.DailyRateInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.DepositesInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.DigitalBranchInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.EndOfMonthInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.ExchangeCurrencyInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.FingerprintInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.ForeignCurrencyInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.GroupedTransfersInvocation;
import com.valvinia.mobile.bl.invocation.api.impl.GroupedTransfersInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.InfoTextInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.LoginInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.NihulTaktivJoinInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.NotificationsInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.SalesInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.SaveAndGoInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.TransferAccountInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.UpCardInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.UpControlInvocationImpl;
import com.valvinia.mobile.bl.invocation.api.impl.VoiceRecognitionInvocationImpl;
import com.valvinia.mobile.bl.invocation.cashbackRestApi.CashBackRestInvocation;
import com.valvinia.mobile.bl.invocation.cashbackRestApi.CashBackRestInvocationImpl;
import com.valvinia.mobile.bl.invocation.otpRestApi.OtpInvocation;
import com.valvinia.mobile.bl.invocation.otpRestApi.OtpInvocationImpl;
import com.valvinia.mobile.bl.invocation.safet.SafeTInvocation;
import com.valvinia.mobile.bl.invocation.safet.SafeTInvocationImpl;
import com.valvinia.mobile.bl.invocation.transfersRestApi.ITransfersInvocation;
import com.valvinia.mobile.bl.invocation.transfersRestApi.TransfersInvocationImpl;
import com.valvinia.mobile.bl.invocation.videoChatRestApi.IVideoChatInvocation;
import com.valvinia.mobile.bl.invocation.videoChatRestApi.VideoChatInvocationImpl;
import com.valvinia.mobile.bl.util.pdfRestApi.IPdfRestInvocation;
import com.valvinia.mobile.bl.util.pdfRestApi.PdfRestInvocationlmpl;
import com.valvinia.mobile.cache.CacheWithMetaData;
import com.valvinia.mobile.cache.CacheWithMetaDataSimplestImpl;
import com.valvinia.mobile.dataprovider.CachableHttpDataProvider;
import com.valvinia.mobile.httpdataprovider.HttpDataProviderImpl;

/**
 * The bindings of the layer: each interface that the screens and InvocationApi inject, bound to
 * its implementation. Where two implementations exist (the CA variants), the one named after the
 * interface is bound. The cache is one for the whole application, so that what one screen
 * stores the next one finds. BnhpApplication registers the module when the application starts.
 */
public class BnhpModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(HttpClientFactory.class).to(DefaultHttpClientFactoryImpl.class);
        bind(AccountSurplusesInvocation.class).to(AccountSurplusesInvocationImpl.class);
        bind(AppointmentsInvocation.class).to(AppointmentsInvocationImpl.class);
        bind(BChatInvocation.class).to(BChatInvocationImpl.class);
        bind(BranchesSearchInvocation.class).to(BranchesSearchInvocationImpl.class);
        bind(CAInvocation.class).to(CAInvocationImpl.class);
        bind(CallMeInvocation.class).to(CallMeInvocationImpl.class);
        bind(CapitalMarketInvocation.class).to(CapitalMarketInvocationImpl.class);
        bind(CardNotPresentInvocation.class).to(CardNotPresentInvocationImpl.class);
        bind(CashBackInvocation.class).to(CashBackInvocationImpl.class);
        bind(ChangePasswordInvocation.class).to(ChangePasswordInvocationImpl.class);
        bind(CheckDepositInvocation.class).to(CheckDepositInvocationImpl.class);
        bind(ChecksInvocation.class).to(CheckstInvocationImpl.class);
        bind(CreditCardInvocation.class).to(CreditCardInvocationImpl.class);
        bind(CurrentInvocation.class).to(CurrentInvocationImpl.class);
        bind(DDOSInvocation.class).to(DDOSInvocationImpl.class);
        bind(DailyRateInvocation.class).to(DailyRateInvocationImpl.class);
        bind(DepositesInvocation.class).to(DepositesInvocationImpl.class);
        bind(DigitalBranchInvocation.class).to(DigitalBranchInvocationImpl.class);
        bind(EndOfMonthInvocation.class).to(EndOfMonthInvocationImpl.class);
        bind(ExchangeCurrencyInvocation.class).to(ExchangeCurrencyInvocationImpl.class);
        bind(FingerprintInvocation.class).to(FingerprintInvocationImpl.class);
        bind(ForeignCurrencyInvocation.class).to(ForeignCurrencyInvocationImpl.class);
        bind(InfoTextInvocation.class).to(InfoTextInvocationImpl.class);
        bind(LoginInvocation.class).to(LoginInvocationImpl.class);
        bind(NihulTaktivJoinInvocation.class).to(NihulTaktivJoinInvocationImpl.class);
        bind(NotificationsInvocation.class).to(NotificationsInvocationImpl.class);
        bind(SalesInvocation.class).to(SalesInvocationImpl.class);
        bind(SaveAndGoInvocation.class).to(SaveAndGoInvocationImpl.class);
        bind(TransferAccountInvocation.class).to(TransferAccountInvocationImpl.class);
        bind(UpCardInvocation.class).to(UpCardInvocationImpl.class);
        bind(UpControlInvocation.class).to(UpControlInvocationImpl.class);
        bind(VoiceRecognitionInvocation.class).to(VoiceRecognitionInvocationImpl.class);
        bind(GroupedTransfersInvocation.class).to(GroupedTransfersInvocationImpl.class);
        bind(CashBackRestInvocation.class).to(CashBackRestInvocationImpl.class);
        bind(OtpInvocation.class).to(OtpInvocationImpl.class);
        bind(SafeTInvocation.class).to(SafeTInvocationImpl.class);
        bind(ITransfersInvocation.class).to(TransfersInvocationImpl.class);
        bind(IVideoChatInvocation.class).to(VideoChatInvocationImpl.class);
        bind(IPdfRestInvocation.class).to(PdfRestInvocationlmpl.class);
        bind(CacheWithMetaData.class).to(CacheWithMetaDataSimplestImpl.class).in(Singleton.class);
        bind(CachableHttpDataProvider.class).to(HttpDataProviderImpl.class);
    }
}
