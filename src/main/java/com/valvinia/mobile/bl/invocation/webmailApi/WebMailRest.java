/*
 * Declares the web-mail endpoints as a Retrofit interface whose implementation a rest adapter
 * generates; each call is sent asynchronously and its result or error arrives through the trailing
 * callback. Listing, paging, searching and folder reads are GETs that differ only by their query
 * keys. deleteEmails, moveEmail and sendReadEmail all PUT the same update URL and are told apart
 * only by their body type.
 */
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
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface WebMailRest {

	/**
	 * Query and path keys used inside the annotations below, which require compile-time constants;
	 * changing a value changes the parameter name the server receives.
	 */
	public static final String EMAIL_SENDER_CODE = "emailSenderCode";
	public static final String MAIL_FOLDER_SERIAL_NUMBER = "mailFolderSerialNumber";
	public static final String ORIGINAL_SYSTEM_ID = "originalSystemId";
	public static final String PAGE_OFFSET = "pageOffset";
	
	public static final String MESSAGE_NUMBER = "messageNumber";
	public static final String ACTION = "action";
	public static final String CONTENT_TYPE = "contentType";
	public static final String VALIDITY_DATE = "validityDate";
	public static final String ACCOUNT_ID = "accountId";
	public static final String ACCOUNTS = "accounts";
	public static final String ACCOUNT = "account";
	public static final String ACTIVITY_TYPE_CODE = "activityTypeCode";

		
	public static final String EMAIL_ID = "emailId";
	public static final String ORIGINAL_SYSTEM_DOCUMENT_ID = "originalSystemDocumentId";
	public static final String EMAIL_SUBJECT = "emailSubject";
	
	
	/**
	 * Lists one folder with no sender filter; the parameter named account is sent under the
	 * accounts key, and Retrofit leaves out any query pair whose argument is null instead of
	 * sending an empty value.
	 */
	@GET("/web-mail/mails")
	public void getAllEmails(@Query(ACCOUNT_ID)String accountId, @Query(ACCOUNTS)String account, @Query(MAIL_FOLDER_SERIAL_NUMBER)String fldrSerialNum, DefaultRestCallback<EmailsList> funcCallback);

	
	/**
	 * Same request as the first page plus pageOffset; as a primitive long it is always sent, so
	 * zero still produces pageOffset=0.
	 */
	@GET("/web-mail/mails")
	public void getAllNextEmailsPage(@Query(ACCOUNT_ID)String accountId, @Query(ACCOUNTS)String account, @Query(MAIL_FOLDER_SERIAL_NUMBER)String fldrSerialNum, @Query(PAGE_OFFSET)long pageOffset, DefaultRestCallback<EmailsList> funcCallback);
		
	/**
	 * Adds sender code and system id filters to the folder listing; passing null for either drops
	 * that filter from the URL.
	 */
	@GET("/web-mail/mails")
	public void getEmails(@Query(ACCOUNT_ID)String accountId, @Query(ACCOUNTS)String account, @Query(EMAIL_SENDER_CODE)String senderCode, @Query(MAIL_FOLDER_SERIAL_NUMBER)String fldrSerialNum, @Query(ORIGINAL_SYSTEM_ID)String orgSysId, DefaultRestCallback<EmailsList> funcCallback);
	
	@GET("/web-mail/mails")
	public void getNextEmailsPage(@Query(ACCOUNT_ID)String accountId, @Query(ACCOUNTS)String account, @Query(EMAIL_SENDER_CODE)String senderCode, @Query(MAIL_FOLDER_SERIAL_NUMBER)String fldrSerialNum, @Query(ORIGINAL_SYSTEM_ID)String orgSysId, @Query(PAGE_OFFSET)long pageOffset, DefaultRestCallback<EmailsList> funcCallback);
	
	/**
	 * Three overloads share this URL and body and differ only in which account query keys go with
	 * the request.
	 */
	@PUT("/web-mail/mails?action=update")
	public void deleteEmails(@Body DeleteEmailList list, DefaultRestCallback<Void> funcCallback);
	
	@PUT("/web-mail/mails?action=update")
	public void deleteEmails(@Query(ACCOUNT)String account, @Query(ACCOUNTS)String accounts, @Body DeleteEmailList list, DefaultRestCallback<Void> funcCallback);
	
	@PUT("/web-mail/mails?action=update")
	public void deleteEmails(@Query(ACCOUNT_ID)String accountId, @Query(ACCOUNT)String account, @Query(ACCOUNTS)String accounts, @Body DeleteEmailList list, DefaultRestCallback<Void> funcCallback);
	
	@PUT("/web-mail/mails?action=update")
	public void moveEmail(@Body MoveEmailList list, DefaultRestCallback<Void> funcCallback);
	
	@PUT("/web-mail/mails?action=update")
	public void moveEmail(@Query(ACCOUNT)String account, @Query(ACCOUNTS)String accounts, @Body MoveEmailList list, DefaultRestCallback<Void> funcCallback);
	
	@PUT("/web-mail/mails?action=update")
	public void moveEmail(@Query(ACCOUNT_ID)String accountId, @Query(ACCOUNT)String account, @Query(ACCOUNTS)String accounts, @Body MoveEmailList list, DefaultRestCallback<Void> funcCallback);
	
	/**
	 * The fixed view=unread query is merged with the account keys, and the count comes back as raw
	 * JSON that the caller must read itself.
	 */
	@GET("/web-mail/mails?view=unread")
	public void getUnreadEmailsQuantity(@Query(ACCOUNT)String account, @Query(ACCOUNTS)String accounts, DefaultRestCallback<JsonObject> funcCallback); 
	
	@GET("/web-mail/mails?action=getData")
	public void preSendMail(DefaultRestCallback<PreMailSend> funcCallback);
	
	@PUT("/web-mail/mails?action=update")
	public void sendReadEmail(@Body ReadEmailList list, DefaultRestCallback<Void> funcCallback);
	
	@GET("/web-mail/folders")
	public void getFolders(@Query(ACCOUNT_ID)String accountId, @Query(ACCOUNTS)String account, DefaultRestCallback<FoldersList> funcCallback);

	@GET("/web-mail/mails")
	public void searchForAllEmail(@Query(ACCOUNT_ID)String accountId, @Query(ACCOUNTS)String account, @Query(MAIL_FOLDER_SERIAL_NUMBER)String fldrSerialNum, @Query(EMAIL_SUBJECT)String emailSubject, DefaultRestCallback<EmailsList> funcCallback);
	
	@GET("/web-mail/mails")
	public void searchForEmail(@Query(ACCOUNT_ID)String accountId, @Query(ACCOUNTS)String account, @Query(EMAIL_SENDER_CODE)String senderCode, @Query(MAIL_FOLDER_SERIAL_NUMBER)String fldrSerialNum, @Query(ORIGINAL_SYSTEM_ID)String orgSysId, @Query(EMAIL_SUBJECT)String emailSubject, DefaultRestCallback<EmailsList> funcCallback);
	
	/**
	 * The emailId argument fills the {emailId} path segment; Retrofit rejects a null path value,
	 * so it must be non-null.
	 */
	@GET("/web-mail/mails/{emailId}?action=getMailData&type=response")
	public void preSendResponse(@Path(EMAIL_ID)String emailId, @Query(ORIGINAL_SYSTEM_DOCUMENT_ID)String documentId, @Query(MAIL_FOLDER_SERIAL_NUMBER)String fldrSerialNum, DefaultRestCallback<PreResponse> funcCallback);
	
	@POST("/web-mail/mails?action=create")
	public void sendMail(@Body OutMail mail, DefaultRestCallback<String> funcCallback);
	
	/**
	 * Takes the same id, document and folder keys as preSendResponse, with the composed OutMail
	 * serialized as the body.
	 */
	@PUT("/web-mail/mails/{emailId}?action=response")
	public void sendResponse(@Path(EMAIL_ID)String emailId, @Query(ORIGINAL_SYSTEM_DOCUMENT_ID)String documentId, @Query(MAIL_FOLDER_SERIAL_NUMBER)String fldrSerialNum, @Body OutMail mail, DefaultRestCallback<String> funcCallback);
	
	/**
	 * Parameter order does not matter here; the annotations alone route the folder key to the
	 * query and emailId to the path.
	 */
	@GET("/web-mail/mails/{emailId}?type=twoWayMail")
	public void getTwoWayMail(@Query(MAIL_FOLDER_SERIAL_NUMBER)String fldrSerialNum, @Path(EMAIL_ID)String emailId,DefaultRestCallback<IncomingMailList> funcCallback);
	
	/**
	 * Unlike the others, this takes a plain Retrofit Callback typed Void, and action and
	 * contentType are caller-supplied query values rather than fixed in the URL.
	 */
	@GET("/web-mail/mails/{messageNumber}")
	public void getMail(@Path(MESSAGE_NUMBER)String messageNumber, @Query(ACCOUNT_ID)String accountId, @Query(ACTION)String action, @Query(CONTENT_TYPE)String contentType, @Query(MAIL_FOLDER_SERIAL_NUMBER)String fldrSerialNum, @Query(VALIDITY_DATE)String date, Callback <Void> funcCallback);
}
