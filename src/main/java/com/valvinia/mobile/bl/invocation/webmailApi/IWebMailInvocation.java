package com.valvinia.mobile.bl.invocation.webmailApi;

import com.valvinia.mobile.bl.core.DefaultRestCallback;
import com.valvinia.mobile.bl.entities.webmail.DeleteEmailList;
import com.valvinia.mobile.bl.entities.webmail.EmailsList;
import com.valvinia.mobile.bl.entities.webmail.FoldersList;
import com.valvinia.mobile.bl.entities.webmail.IncomingMailList;
import com.valvinia.mobile.bl.entities.webmail.MoveEmailList;
import com.valvinia.mobile.bl.entities.webmail.OutMail;
import com.valvinia.mobile.bl.entities.webmail.PreMailSend;
import com.valvinia.mobile.bl.entities.webmail.PreResponse;
import com.valvinia.mobile.bl.entities.webmail.ReadEmailList;
import com.google.gson.JsonObject;

import retrofit.Callback;

/**
 * Defines the web mail feature in two parts. The first part is account-scope state: init, reset,
 * setAccount and getCurrentAccount. The second part is asynchronous calls that list, search, read,
 * move, delete and send mail, each reporting through its callback. The implementation reads the
 * scope set by the first group in the folder, count and listing calls. Any scope change must
 * therefore happen before those calls to affect them.
 */
public interface IWebMailInvocation {
	
	/**
	 * Sets the account scope from the session, but only while not already initiated.
	 */
	public void init();

	/**
	 * Allows the next init to recompute the account scope.
	 */
	public void reset();
	
	/**
	 * When isAllAccounts is true, the account argument is ignored.
	 */
	public void setAccount(String account, boolean isAllAccounts);

	/**
	 * Returns null while all accounts are selected, or before init has found a selected account.
	 */
	public String getCurrentAccount();

	public void getUnreadEmailsQuantity(DefaultRestCallback<JsonObject> defaultRestCallback);

	public void getFolders(DefaultRestCallback<FoldersList> defaultRestCallback);

	/**
	 * Returns Callback<Void>, so the response body is not converted into an entity.
	 */
	public void getMail(String dMessageNum, String ownerID, String folder
			, String billNumber, Callback<Void> defaultRestCallback);

	public void getTwoWayMail(String folder, String mailId, DefaultRestCallback<IncomingMailList> defaultRestCallback);

	/**
	 * The implementation treats these two strings as a start date and an end date, not as a folder
	 * and a start row.
	 */
	public void getEmails(String folder, String startRow, DefaultRestCallback<EmailsList> defaultRestCallback);

	public void getAllEmails(String folder, String startRow, DefaultRestCallback<EmailsList> defaultRestCallback);

	/**
	 * The offset is forwarded unchanged for paging. The two strings are handled as dates, as in
	 * getEmails.
	 */
	public void getNextEmailsPage(String folder,
								  String startRow, long offset, DefaultRestCallback<EmailsList> defaultRestCallback);

	public void getAllNextEmailsPage(String folder,
								  String startRow, long offset, DefaultRestCallback<EmailsList> defaultRestCallback);

	/**
	 * The implementation reads the first two strings as dates and forwards subject unchanged.
	 */
	public void searchForEmail(String folder, String startRow
			, String subject, DefaultRestCallback<EmailsList> defaultRestCallback);

	public void searchForAllEmail(String folder, String startRow
			, String subject, DefaultRestCallback<EmailsList> defaultRestCallback);

	public void sendReadEmail(ReadEmailList readMailsJson, DefaultRestCallback<Void> defaultRestCallback);

	public void moveEmail(MoveEmailList movedJson, DefaultRestCallback<Void> defaultRestCallback);

	public void deleteEmails(DeleteEmailList deleteMailsJson
			, DefaultRestCallback<Void> defaultRestCallback);

	public void preSendMail(DefaultRestCallback<PreMailSend> defaultRestCallback);

	public void sendMail(OutMail mailToSend, DefaultRestCallback<String> defaultCallback);

	/**
	 * The implementation forwards these three strings, in order, as a mail job number, a document
	 * system id and a folder.
	 */
	public void preSendResponse(String to, String toMailSubject, String toMailId, DefaultRestCallback<PreResponse> defaultRestCallback);

	public void sendResponse(String to, String subject, String MailId, OutMail mailToSend, DefaultRestCallback<String> defaultRestCallback);


}
