/*
 * Carries the login state returned for a user: identity and session values such as user name, user
 * id, login token and guid, the default account and next page, and a long set of feature and
 * status flags. Most flags are Strings whose meaning is decided by the code that reads them. A few
 * are Boolean objects that can also be null, and one nested ChangePass165Alert is held by
 * reference. Every member is a get/set pair with no checks, and each field starts null.
 */
package com.branotec.entities.transaction;

import java.io.Serializable;

public class TransactionsLoginInfo implements Serializable
{
	/**
	 * Fixed version for Java serialization; every field, including the login token, guid and
	 * nested alert, is non-transient and so goes into the serialized form.
	 */
	private static final long	serialVersionUID				= -704134869756584580L;
	private String				joinUserHEI;
	private String				hasMeafyenDigitali;
	private String				chatAvailable;
	private String				userNamePrati;
	/**
	 * Stored as a String, not a boolean, so it can hold any text or null; this class never
	 * interprets it, and the same holds for the other is- and has- flags.
	 */
	private String				isUserBlocked;
	/**
	 * The m-prefixed fields are exposed through accessors without the prefix, such as
	 * getPlaceHolder and setPlaceHolder for mPlaceHolder.
	 */
	private String				mPlaceHolder;
	private String				mNextPageID;
	private String				mDefaultAccountNumber;
	private String				mUserName;
	private String				mLoginToken;
	private String				isCreditIndication;
	private String				isThirdPartyTransfer;
	private String				userIsBlockedTelNumber;
	private String				userIdForgotText;
	private String				passwordForgotText;
	private String				passwordIndicator;
	private String				agreementChecked;
	private String				showRealTime;
	private String				isUserIski;																																				//specify if user has Eshkola
	private String				isUserPrati;																																				//specify if user is Prati
	private String				needOTP;
	private String				nihulTaktzivJoined;
	private String				nihulTaktzivFirstTime;
	/**
	 * lastEntryDate and lastEntryHour are separate strings; nothing here joins them or checks
	 * their format.
	 */
	private String				lastEntryDate;
	private String				lastEntryHour;
	/**
	 * Held by reference, so changes made later to the alert object passed to setChangePass165Alert
	 * are seen through getChangePass165Alert.
	 */
	private ChangePass165Alert	changePass165Alert;
	/**
	 * Boolean wrappers have three states: true, false, and null until the setter runs. Unboxing a
	 * null one into a boolean, as in an if test, throws NullPointerException. This also applies to
	 * show3Identifiers and testUser.
	 */
	private Boolean				showIdentityQuestForBankatWithdrawal;
	private String				misparTeleponeVeEzorLeChizuk;
	private String				guid;
	private Boolean				show3Identifiers;
	private String				userId;
	private String				twoWayMailIndicator;
	private Boolean				testUser;
	private String				indMenu;
	private String				hasMeafyenSenior;

	public String getJoinUserHEI()
	{
		return joinUserHEI;
	}

	public void setJoinUserHEI(String joinUserHEI)
	{
		this.joinUserHEI = joinUserHEI;
	}

	public String getHasMeafyenDigitali()
	{
		return hasMeafyenDigitali;
	}

	public void setHasMeafyenDigitali(String hasMeafyenDigitali)
	{
		this.hasMeafyenDigitali = hasMeafyenDigitali;
	}

	public String getChatAvailable()
	{
		return chatAvailable;
	}

	/**
	 * The argument is stored in chatAvailable and returned unchanged by getChatAvailable.
	 */
	public void setChatAvailable(String showChat)
	{
		this.chatAvailable = showChat;
	}

	public String getUserNamePrati()
	{
		return userNamePrati;
	}

	public void setUserNamePrati(String userNamePrati)
	{
		this.userNamePrati = userNamePrati;
	}

	public String getIsUserBlocked()
	{
		return isUserBlocked;
	}

	public void setIsUserBlocked(String isUserBlocked)
	{
		this.isUserBlocked = isUserBlocked;
	}

	public String getPasswordForgotText()
	{
		return passwordForgotText;
	}

	public void setPasswordForgotText(String passwordForgotText)
	{
		this.passwordForgotText = passwordForgotText;
	}

	public String getUserIdForgotText()
	{
		return userIdForgotText;
	}

	public void setUserIdForgotText(String userIdForgotText)
	{
		this.userIdForgotText = userIdForgotText;
	}

	public String getUserIsBlockedTelNumber()
	{
		return userIsBlockedTelNumber;
	}

	public void setUserIsBlockedTelNumber(String userIsBlockedTelNumber)
	{
		this.userIsBlockedTelNumber = userIsBlockedTelNumber;
	}

	public String getIsCreditIndication()
	{
		return isCreditIndication;
	}

	public void setIsCreditIndication(String isCreditIndication)
	{
		this.isCreditIndication = isCreditIndication;
	}

	public String getIsThirdPartyTransfer()
	{
		return isThirdPartyTransfer;
	}

	public void setIsThirdPartyTransfer(String isThirdPartyTransfer)
	{
		this.isThirdPartyTransfer = isThirdPartyTransfer;
	}

	/**
	 * Returns mPlaceHolder. This class keeps only this accessor pair for the field, with no
	 * getmPlaceHolder variant.
	 */
	public String getPlaceHolder()
	{
		return mPlaceHolder;
	}

	public void setPlaceHolder(String aPlaceHolder)
	{
		this.mPlaceHolder = aPlaceHolder;
	}

	public String getNextPageID()
	{
		return mNextPageID;
	}

	public void setNextPageID(String aNextPageID)
	{
		this.mNextPageID = aNextPageID;
	}

	public String getDefaultAccountNumber()
	{
		return mDefaultAccountNumber;
	}

	public void setDefaultAccountNumber(String aDefaultAccountNumber)
	{
		this.mDefaultAccountNumber = aDefaultAccountNumber;
	}

	public String getUserName()
	{
		return mUserName;
	}

	public void setUserName(String aUserName)
	{
		this.mUserName = aUserName;
	}

	public String getLoginToken()
	{
		return mLoginToken;
	}

	/**
	 * Stores the token as given with no check of length or format; whatever is set here is what
	 * getLoginToken and serialization see.
	 */
	public void setLoginToken(String aLoginToken)
	{
		this.mLoginToken = aLoginToken;
	}

	public String getShowRealTime()
	{
		return showRealTime;
	}

	public void setShowRealTime(String showRealTime)
	{
		this.showRealTime = showRealTime;
	}

	public String getAgreementChecked()
	{
		return agreementChecked;
	}

	public void setAgreementChecked(String agreementChecked)
	{
		this.agreementChecked = agreementChecked;
	}

	public String getPasswordIndicator()
	{
		return passwordIndicator;
	}

	public void setPasswordIndicator(String passwordIndicator)
	{
		this.passwordIndicator = passwordIndicator;
	}

	public String getIsUserIski()
	{
		return isUserIski;
	}

	public void setIsUserIski(String isUserIski)
	{
		this.isUserIski = isUserIski;
	}

	public String getIsUserPrati()
	{
		return isUserPrati;
	}

	public void setIsUserPrati(String isUserPrati)
	{
		this.isUserPrati = isUserPrati;
	}

	public String getNeedOTP()
	{
		return needOTP;
	}

	public void setNeedOTP(String needOTP)
	{
		this.needOTP = needOTP;
	}

	public String getNihulTaktzivJoined()
	{
		return nihulTaktzivJoined;
	}

	public void setNihulTaktzivJoined(String nihulTaktzivJoined)
	{
		this.nihulTaktzivJoined = nihulTaktzivJoined;
	}

	public String getNihulTaktzivFirstTime()
	{
		return nihulTaktzivFirstTime;
	}

	public void setNihulTaktzivFirstTime(String nihulTaktzivFirstTime)
	{
		this.nihulTaktzivFirstTime = nihulTaktzivFirstTime;
	}

	public String getLastEntryDate()
	{
		return lastEntryDate;
	}

	public void setLastEntryDate(String lastEntryDate)
	{
		this.lastEntryDate = lastEntryDate;
	}

	public String getLastEntryHour()
	{
		return lastEntryHour;
	}

	public void setLastEntryHour(String lastEntryHour)
	{
		this.lastEntryHour = lastEntryHour;
	}

	/**
	 * Replaces the held alert reference; passing null clears it, and getChangePass165Alert then
	 * returns null.
	 */
	public void setChangePass165Alert(ChangePass165Alert changePass165Alert)
	{
		this.changePass165Alert = changePass165Alert;
	}

	public ChangePass165Alert getChangePass165Alert()
	{
		return changePass165Alert;
	}

	public Boolean getShowIdentityQuestForBankatWithdrawal()
	{
		return showIdentityQuestForBankatWithdrawal;
	}

	public void setShowIdentityQuestForBankatWithdrawal(Boolean showIdentityQuestForBankatWithdrawal)
	{
		this.showIdentityQuestForBankatWithdrawal = showIdentityQuestForBankatWithdrawal;
	}

	public String getMisparTeleponeVeEzorLeChizuk()
	{
		return misparTeleponeVeEzorLeChizuk;
	}

	/**
	 * The argument goes into misparTeleponeVeEzorLeChizuk and is read back by
	 * getMisparTeleponeVeEzorLeChizuk.
	 */
	public void setMisparTeleponeVeEzorLeChizuk(String misparTeleponeVeEzorChizuk)
	{
		this.misparTeleponeVeEzorLeChizuk = misparTeleponeVeEzorChizuk;
	}

	public String getGuid()
	{
		return guid;
	}

	public void setGuid(String guid)
	{
		this.guid = guid;
	}

	public Boolean getShow3Identifiers()
	{
		return show3Identifiers;
	}

	public void setShow3Identifiers(Boolean show3Identifiers)
	{
		this.show3Identifiers = show3Identifiers;
	}

	public String getUserId()
	{
		return userId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public String getTwoWayMailIndicator()
	{
		return twoWayMailIndicator;
	}

	public void setTwoWayMailIndicator(String twoWayMailIndicator)
	{
		this.twoWayMailIndicator = twoWayMailIndicator;
	}

	/**
	 * Returns the wrapper itself, which is null unless setTestUser ran, so a caller needs a null
	 * check before treating it as a boolean.
	 */
	public Boolean getTestUser()
	{
		return testUser;
	}

	public void setTestUser(Boolean testUser)
	{
		this.testUser = testUser;
	}

	public String getIndMenu()
	{
		return indMenu;
	}

	public void setIndMenu(String indMenu)
	{
		this.indMenu = indMenu;
	}

	public String getHasMeafyenSenior()
	{
		return hasMeafyenSenior;
	}

	public void setHasMeafyenSenior(String hasMeafyenSenior)
	{
		this.hasMeafyenSenior = hasMeafyenSenior;
	}
}
