package com.valvinia.mobile.bl.invocation.webmailApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.core.UserSessionData;
import com.valvinia.mobile.bl.entities.webmail.DeleteEmailList;
import com.valvinia.mobile.bl.entities.webmail.EmailsList;
import com.valvinia.mobile.bl.entities.webmail.FoldersList;
import com.valvinia.mobile.bl.entities.webmail.IncomingMailList;
import com.valvinia.mobile.bl.entities.webmail.MoveEmailList;
import com.valvinia.mobile.bl.entities.webmail.OutMail;
import com.valvinia.mobile.bl.entities.webmail.PreMailSend;
import com.valvinia.mobile.bl.entities.webmail.PreResponse;
import com.valvinia.mobile.bl.entities.webmail.ReadEmailList;
import com.valvinia.mobile.bl.invocation.BnhpRestServiceInvocationImpl;
import com.google.gson.JsonObject;

import java.net.URLEncoder;

import retrofit.Callback;

/**
 * Implements web mail on two Retrofit proxies: mInstance for the JSON calls and mRawDataInstance
 * for the raw getMail call. It keeps an account scope in mAccountId and mAccounts, which it
 * derives from UserSessionData. The folder, unread-count and listing calls add that scope to their
 * requests. The constructor calls init. init computes the scope once and then skips until reset
 * clears the flag, while setAccount overwrites the scope directly. The send, move, delete and read
 * calls carry only their payload.
 */
public class WebMailInvocationImpl extends  BnhpRestServiceInvocationImpl
	implements  IWebMailInvocation{

	/**
	 * Bank number and account joined by dashes, such as "12-345"; null when all accounts are
	 * selected.
	 */
	private String mAccountId;
	/**
	 * Equal to mAccountId for a single account; the empty string for all accounts.
	 */
	private String mAccounts;
	private WebMailRest mInstance;
	private final WebMailRest mRawDataInstance;
	private static final String ACTION_SHOW = "show";
	private static final String CONTENT_TYPE_PDF = "pdf";
	public static final String UTF_8 = "UTF-8";
	/**
	 * Defaults to false, so the first init call does the work.
	 */
	private boolean mIsInitiated;

	@Override
	public void init() {

		// If no account is selected, nothing is set and the flag stays false, so a later init
		// tries again.
		if (!mIsInitiated && UserSessionData.getInstance().getSelectedAccountNumber() != null){
			// Example: bank "12" and account "345+6" give "12 345+6", then "12 345-6" after the
			// plus replacement, then "12-345-6" after the space replacement.
			mAccountId = (UserSessionData.getInstance().getBankNumber() + " " +
					UserSessionData.getInstance().getSelectedAccountNumber()).replace("+", "-").
					replace(" ", "-");
			mAccounts = mAccountId;
			mIsInitiated = true;
		}
	}

	@Override
	public void reset(){

		// The account fields keep their values until the next init that finds a selected account.
		mIsInitiated = false;
	}
	
	@Override
	public void setAccount(String account, boolean isAllAccounts){

		if (isAllAccounts){

			mAccounts = "";
			// mAccountId becomes null while mAccounts becomes the empty string, so the two scope
			// values differ in this mode.
			mAccountId = null;
		}else {

			// Uses the same dash formatting as init, but with the given account. mIsInitiated is
			// left unchanged.
			mAccountId = (UserSessionData.getInstance().getBankNumber() + " " + account).replace("+", "-")
					.replace(" ", "-");
			mAccounts = mAccountId;
		}
	}

	@Override
	public String getCurrentAccount(){

		return mAccountId;
	}

	public WebMailInvocationImpl() {
		mInstance= getTokenizedRestAdapter().create(WebMailRest.class);
		// A second proxy built from the PDF tokenized adapter; only getMail uses it.
		mRawDataInstance = getPdfTokenizedRestAdapter().create(WebMailRest.class);

		// Runs after both proxies exist. If the session has no selected account yet, the scope
		// stays null until init succeeds later.
		init();

	}

	@Override
	public void getUnreadEmailsQuantity(DefaultRestCallback<JsonObject> defaultRestCallback) {

		mInstance.getUnreadEmailsQuantity(mAccountId, mAccounts,
				defaultRestCallback);
	}

	@Override
	public void getFolders(DefaultRestCallback<FoldersList> defaultRestCallback) {

		mInstance.getFolders(mAccountId, mAccounts, defaultRestCallback);	
	}

	@Override
	public void getTwoWayMail(String folder, String mailId, DefaultRestCallback<IncomingMailList> defaultRestCallback){

		mInstance.getTwoWayMail(folder, mailId, defaultRestCallback);
	}

	@Override
	public void getMail(String dMessageNum, String ownerID, String folder
			, String billNumber, Callback<Void> defaultRestCallback){

		// Always requests the "show" action with the "pdf" content type, through the raw-data
		// proxy.
		mRawDataInstance.getMail(dMessageNum, ownerID, ACTION_SHOW
				, CONTENT_TYPE_PDF, folder, billNumber, defaultRestCallback);
	}

	@Override
	public void getEmails(String startDate, String endDate, DefaultRestCallback<EmailsList> defaultRestCallback) {


		// The account scope is sent alongside the dates and the fixed value "SQ".
		mInstance.getEmails(mAccountId, mAccounts, startDate, endDate, "SQ", defaultRestCallback);

	}

	@Override
	public void getAllEmails(String startDate, String endDate, DefaultRestCallback<EmailsList> defaultRestCallback) {

		// Only endDate is forwarded; startDate is not sent.
		mInstance.getAllEmails(mAccountId, mAccounts, endDate, defaultRestCallback);
	}

	@Override
	public void getNextEmailsPage(String startDate, String endDate, long offset, DefaultRestCallback<EmailsList> defaultRestCallback) {

		// The same as getEmails, plus the caller's offset.
		mInstance.getNextEmailsPage(mAccountId, mAccounts, startDate, endDate, "SQ", offset, defaultRestCallback);
	}



	@Override
	public void getAllNextEmailsPage(String startDate, String endDate, long offset, DefaultRestCallback<EmailsList> defaultRestCallback) {

		// Like getAllEmails, this forwards endDate and offset but not startDate.
		mInstance.getAllNextEmailsPage(mAccountId, mAccounts, endDate, offset, defaultRestCallback);
	}



	@Override
	public void searchForEmail(String startDate, String endDate, String subject, DefaultRestCallback<EmailsList> defaultRestCallback) {

		try {
			URLEncoder.encode(subject, UTF_8);
		} catch (Exception e) {
		}
		mInstance.searchForEmail(mAccountId, mAccounts, startDate, endDate, "SQ", subject, defaultRestCallback);

	}

	@Override
	public void searchForAllEmail(String startDate, String endDate, String subject, DefaultRestCallback<EmailsList> defaultRestCallback) {

		try {
			URLEncoder.encode(subject, UTF_8);
		} catch (Exception e) {
		}

		// Like getAllEmails, this passes endDate and subject but not startDate.
		mInstance.searchForAllEmail(mAccountId, mAccounts, endDate, subject, defaultRestCallback);
	}

	@Override
	public void sendReadEmail(ReadEmailList readMailsJson, DefaultRestCallback<Void> defaultRestCallback){

		// The call does not add the account scope; the request payload is passed through as given.
		mInstance.sendReadEmail(readMailsJson, defaultRestCallback);

	}


	@Override
	public void moveEmail(MoveEmailList movedJson, DefaultRestCallback<Void> defaultRestCallback){

		mInstance.moveEmail(movedJson, defaultRestCallback);

	}

	@Override
	public void deleteEmails(DeleteEmailList deleteMailsJson, DefaultRestCallback<Void> defaultRestCallback){

		mInstance.deleteEmails(deleteMailsJson, defaultRestCallback);
	}


	@Override
	public void preSendMail(DefaultRestCallback<PreMailSend> defaultRestCallback){

		mInstance.preSendMail(defaultRestCallback);

	}
	@Override
	public void sendMail(OutMail mailToSend, DefaultRestCallback<String> defaultCallback){

		mInstance.sendMail(mailToSend, defaultCallback);


	}


	@Override
	public void preSendResponse(String mailJobNumber, String docSysId, String folder, DefaultRestCallback<PreResponse> defaultRestCallback){

		// The three strings are forwarded in order; the account scope is not added.
		mInstance.preSendResponse(mailJobNumber, docSysId, folder, defaultRestCallback);
	}
	@Override
	public void sendResponse(String mailJobNumber, String docSysId, String folder, OutMail mailToSend,
							 DefaultRestCallback<String> defaultRestCallback){

		// Takes the same three identifying strings as preSendResponse, plus the outgoing mail.
		mInstance.sendResponse(mailJobNumber, docSysId, folder, mailToSend, defaultRestCallback);

	}


}
