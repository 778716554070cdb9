/*
 * Holds a flat set of text strings read from one JSON object, one private String field per key,
 * bound by Jackson through the @JsonProperty annotation on each field. There are no setters and no
 * declared constructor, so values arrive only through Jackson's field binding or Java
 * deserialization of an already filled instance, and callers can only read them through the
 * getters. A key missing from the JSON leaves its field null, and the matching getter then returns
 * null. No serialVersionUID is declared, so the JVM derives one from the class shape, and any
 * added or removed field changes it.
 */
package com.valvinia.mobile.bl.entities.staticdata.accessibilityStrings;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AccessibilityStringsData implements Serializable {
	/**
	 * Each annotation value is the JSON key Jackson matches, case included. The Java field name
	 * does not drive binding, so a field can be renamed freely, but a changed key must match the
	 * payload.
	 */
	@JsonProperty("menuActions")
	private String menuActions;
	@JsonProperty("userDetails")
	private String userDetails;
	@JsonProperty("bankHapoalim")
	private String bankHapoalim;
	@JsonProperty("close")
	private String close;
	@JsonProperty("choosePhonePrefix")
	private String choosePhonePrefix;
	@JsonProperty("menu")
	private String menu;
	@JsonProperty("joinQuickLook")
	private String joinQuickLook;
	@JsonProperty("escapeGestureToClose")
	private String escapeGestureToClose;
	@JsonProperty("titleTutorial")
	private String titleTutorial;
	@JsonProperty("tapBtnForExplanation")
	private String tapBtnForExplanation;
	@JsonProperty("until")
	private String until;
	@JsonProperty("help")
	private String help;
	@JsonProperty("branotec")
	private String branotec;
	@JsonProperty("cashBack")
	private String cashBack;
	@JsonProperty("favorites")
	private String favorites;
	@JsonProperty("dial")
	private String dial;
	@JsonProperty("share")
	private String share;
	@JsonProperty("homePage")
	private String homePage;
	@JsonProperty("location")
	private String location;
	@JsonProperty("navigate")
	private String navigate;
	@JsonProperty("clearSearchField")
	private String clearSearchField;
	@JsonProperty("microphone")
	private String microphone;
	/**
	 * Short keys such as of, to, from and until are stored like any other entry, and this class
	 * does not join them with other entries.
	 */
	@JsonProperty("of")
	private String of;
	@JsonProperty("amount")
	private String amount;
	@JsonProperty("notifications")
	private String notifications;
	/**
	 * The str prefix is part of the JSON key as well as the field name, so the payload must send
	 * strIn, not in.
	 */
	@JsonProperty("strIn")
	private String strIn;
	@JsonProperty("date")
	private String date;
	@JsonProperty("she")
	private String she;
	/**
	 * Field, key and getter all share this spelling, and a payload key spelled any other way
	 * leaves this field null.
	 */
	@JsonProperty("accountNumnber")
	private String accountNumnber;
	/**
	 * This key is separate from close above and opened below, and each key binds only to its own
	 * field.
	 */
	@JsonProperty("closed")
	private String closed;
	@JsonProperty("info")
	private String info;
	@JsonProperty("from")
	private String from;
	@JsonProperty("to")
	private String to;
	@JsonProperty("pressForExpandOrCloseDetails")
	private String pressForExpandOrCloseDetails;
	@JsonProperty("opened")
	private String opened;
	@JsonProperty("page")
	private String page;
	@JsonProperty("outOf")
	private String outOf;
	@JsonProperty("refresh")
	private String refresh;
	@JsonProperty("showList")
	private String showList;
	@JsonProperty("change")
	private String change;
	@JsonProperty("add")
	private String add;
	@JsonProperty("subtract")
	private String subtract;
	@JsonProperty("shekels")
	private String shekels;
	/**
	 * Fifty, hundred and twoHundred hold text, not amounts, and nothing here parses them into
	 * numbers.
	 */
	@JsonProperty("fifty")
	private String fifty;
	@JsonProperty("hundred")
	private String hundred;
	@JsonProperty("twoHundred")
	private String twoHundred;
	@JsonProperty("totalAmountWithdraw")
	private String totalAmountWithdraw;
	@JsonProperty("contacts")
	private String contacts;
	/**
	 * The prefix avoids the Java keyword new, and the JSON key carries the same prefix.
	 */
	@JsonProperty("strNew")
	private String strNew;
	@JsonProperty("backToPrevPage")
	private String backToPrevPage;
	@JsonProperty("settings")
	private String settings;
	@JsonProperty("addToFavorites")
	private String addToFavorites;
	@JsonProperty("distanceFromMe")
	private String distanceFromMe;
	@JsonProperty("pressToEdit")
	private String pressToEdit;
	/**
	 * Active and inactive are two independent keys, and the class neither keeps a flag nor derives
	 * one value from the other.
	 */
	@JsonProperty("active")
	private String active;
	@JsonProperty("hideAd")
	private String hideAd;
	@JsonProperty("tapForMoreDetails")
	private String tapForMoreDetails;
	@JsonProperty("inactive")
	private String inactive;
	@JsonProperty("card")
	private String card;
	/**
	 * This key is separate from delete further down. The two fields are bound and returned
	 * independently, so one can be present while the other is null.
	 */
	@JsonProperty("strDelete")
	private String strDelete;
	@JsonProperty("choose")
	private String choose;
	@JsonProperty("activateVerification")
	private String activateVerification;
	@JsonProperty("thanksForChoosing")
	private String thanksForChoosing;
	@JsonProperty("sortByDate")
	private String sortByDate;
	/**
	 * Held as a String like every other entry, whatever symbol the payload sends.
	 */
	@JsonProperty("asterisk")
	private String asterisk;
	@JsonProperty("contactViaMoked")
	private String contactViaMoked;
	@JsonProperty("contactViaMail")
	private String contactViaMail;
	@JsonProperty("lamotavBelvad")
	private String lamotavBelvad;
	@JsonProperty("loginBy")
	private String loginBy;
	@JsonProperty("voiceRecognition")
	private String voiceRecognition;
	@JsonProperty("passwordOnly")
	private String passwordOnly;
	@JsonProperty("fingerPrint")
	private String fingerPrint;
	@JsonProperty("cancel")
	private String cancel;
	@JsonProperty("matachDate")
	private String matachDate;
	/**
	 * Distinct from strDelete above, and getDelete returns only this field.
	 */
	@JsonProperty("delete")
	private String delete;
	/**
	 * Chosen, selected and choose each bind their own key, and none falls back to another.
	 */
	@JsonProperty("chosen")
	private String chosen;
	/**
	 * Off and on are text labels, not booleans, and the class holds no state about whether
	 * anything is enabled.
	 */
	@JsonProperty("off")
	private String off;
	@JsonProperty("on")
	private String on;
	@JsonProperty("readAllTheWay")
	private String readAllTheWay;
	@JsonProperty("done")
	private String done;
	@JsonProperty("enter")
	private String enter;
	@JsonProperty("spin")
	private String spin;
	@JsonProperty("comment")
	private String comment;
	@JsonProperty("typePhoneNumber")
	private String typePhoneNumber;
	@JsonProperty("sum")
	private String sum;
	@JsonProperty("billsOf")
	private String billsOf;
	/**
	 * The digits are part of the key only, and the class does no arithmetic with them.
	 */
	@JsonProperty("minus50Desc")
	private String minus50Desc;
	@JsonProperty("optionalSelectBills")
	private String optionalSelectBills;
	@JsonProperty("billOf")
	private String billOf;
	/**
	 * Stored as text, and no time parsing happens here.
	 */
	@JsonProperty("refreshHour")
	private String refreshHour;
	@JsonProperty("explanationDialog")
	private String explanationDialog;
	/**
	 * This key is separate from addToFavorites, and both are bound independently even if the
	 * payload gives them the same text.
	 */
	@JsonProperty("saveToFav")
	private String saveToFav;
	@JsonProperty("branotecBmailDesc")
	private String branotecBmailDesc;
	@JsonProperty("edit")
	private String edit;
	@JsonProperty("deletePhoneNumber")
	private String deletePhoneNumber;
	/**
	 * This key is separate from typePhoneNumber above, so each can be set or left null on its own.
	 */
	@JsonProperty("typePhoneNumberForSms")
	private String typePhoneNumberForSms;
	/**
	 * Selected and unselected come from two independent keys, and one does not default from the
	 * other.
	 */
	@JsonProperty("selected")
	private String selected;
	@JsonProperty("unselected")
	private String unselected;
	/**
	 * The JSON key and the field are spelled differently. Binding follows the annotated key, while
	 * Java callers reach the value through getEnterAmonut.
	 */
	@JsonProperty("enterAmount")
	private String enterAmonut;
	@JsonProperty("chooseCurrency")
	private String chooseCurrency;
	/**
	 * Key and field share this spelling, so the payload must match it exactly.
	 */
	@JsonProperty("chekKind")
	private String chekKind;
	@JsonProperty("multiAccountSelection")
	private String multiAccountSelection;
	@JsonProperty("filterCreditCard")
	private String filterCreditCard;
	@JsonProperty("choseCreditCard")
	private String choseCreditCard;
	@JsonProperty("choseChargingPeriod")
	private String choseChargingPeriod;
	@JsonProperty("removeLine")
	private String removeLine;
	@JsonProperty("goToYouTubeCheckDeposit")
	private String goToYouTubeCheckDeposit;
	/**
	 * This is the last field. Any key added after it needs both a field with its annotation and a
	 * getter, since there are no setters to reach it.
	 */
	@JsonProperty("howToScanCheckDeposit")
	private String howToScanCheckDeposit;

	/**
	 * Every getter returns its field unchanged, with no default, so a key missing from the JSON
	 * gives null here and in every other getter.
	 */
	public String getMenuActions() {
		return menuActions;
	}

	public String getUserDetails() {
		return userDetails;
	}

	public String getBankHapoalim() {
		return bankHapoalim;
	}

	public String getClose() {
		return close;
	}

	public String getChoosePhonePrefix() {
		return choosePhonePrefix;
	}

	public String getMenu() {
		return menu;
	}

	public String getJoinQuickLook() {
		return joinQuickLook;
	}

	public String getEscapeGestureToClose() {
		return escapeGestureToClose;
	}

	public String getTitleTutorial() {
		return titleTutorial;
	}

	public String getTapBtnForExplanation() {
		return tapBtnForExplanation;
	}

	public String getUntil() {
		return until;
	}

	public String getHelp() {
		return help;
	}

	public String getBranotec() {
		return branotec;
	}

	public String getCashBack() {
		return cashBack;
	}

	public String getFavorites() {
		return favorites;
	}

	public String getDial() {
		return dial;
	}

	public String getShare() {
		return share;
	}

	public String getHomePage() {
		return homePage;
	}

	public String getLocation() {
		return location;
	}

	public String getNavigate() {
		return navigate;
	}

	public String getClearSearchField() {
		return clearSearchField;
	}

	public String getMicrophone() {
		return microphone;
	}

	public String getOf() {
		return of;
	}

	public String getAmount() {
		return amount;
	}

	public String getNotifications() {
		return notifications;
	}

	public String getStrIn() {
		return strIn;
	}

	public String getDate() {
		return date;
	}

	public String getShe() {
		return she;
	}

	/**
	 * The getter keeps the field's spelling, so a rename must touch field, key and every caller
	 * together.
	 */
	public String getAccountNumnber() {
		return accountNumnber;
	}

	public String getClosed() {
		return closed;
	}

	public String getInfo() {
		return info;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getPressForExpandOrCloseDetails() {
		return pressForExpandOrCloseDetails;
	}

	public String getOpened() {
		return opened;
	}

	public String getPage() {
		return page;
	}

	public String getOutOf() {
		return outOf;
	}

	public String getRefresh() {
		return refresh;
	}

	public String getShowList() {
		return showList;
	}

	public String getChange() {
		return change;
	}

	public String getAdd() {
		return add;
	}

	public String getSubtract() {
		return subtract;
	}

	public String getShekels() {
		return shekels;
	}

	public String getFifty() {
		return fifty;
	}

	public String getHundred() {
		return hundred;
	}

	public String getTwoHundred() {
		return twoHundred;
	}

	public String getTotalAmountWithdraw() {
		return totalAmountWithdraw;
	}

	public String getContacts() {
		return contacts;
	}

	public String getStrNew() {
		return strNew;
	}

	public String getBackToPrevPage() {
		return backToPrevPage;
	}

	public String getSettings() {
		return settings;
	}

	public String getAddToFavorites() {
		return addToFavorites;
	}

	public String getDistanceFromMe() {
		return distanceFromMe;
	}

	public String getPressToEdit() {
		return pressToEdit;
	}

	public String getActive() {
		return active;
	}

	public String getHideAd() {
		return hideAd;
	}

	public String getTapForMoreDetails() {
		return tapForMoreDetails;
	}

	public String getInactive() {
		return inactive;
	}

	public String getCard() {
		return card;
	}

	/**
	 * Returns strDelete only, while getDelete below reads a different key.
	 */
	public String getStrDelete() {
		return strDelete;
	}

	public String getChoose() {
		return choose;
	}

	public String getActivateVerification() {
		return activateVerification;
	}

	public String getThanksForChoosing() {
		return thanksForChoosing;
	}

	public String getSortByDate() {
		return sortByDate;
	}

	public String getAsterisk() {
		return asterisk;
	}

	public String getContactViaMoked() {
		return contactViaMoked;
	}

	public String getContactViaMail() {
		return contactViaMail;
	}

	public String getLamotavBelvad() {
		return lamotavBelvad;
	}

	public String getLoginBy() {
		return loginBy;
	}

	public String getVoiceRecognition() {
		return voiceRecognition;
	}

	public String getPasswordOnly() {
		return passwordOnly;
	}

	public String getFingerPrint() {
		return fingerPrint;
	}

	public String getCancel() {
		return cancel;
	}

	public String getMatachDate() {
		return matachDate;
	}

	public String getDelete() {
		return delete;
	}

	public String getChosen() {
		return chosen;
	}

	public String getOff() {
		return off;
	}

	public String getOn() {
		return on;
	}

	public String getReadAllTheWay() {
		return readAllTheWay;
	}

	public String getDone() {
		return done;
	}

	public String getEnter() {
		return enter;
	}

	public String getSpin() {
		return spin;
	}

	public String getComment() {
		return comment;
	}

	public String getTypePhoneNumber() {
		return typePhoneNumber;
	}

	public String getSum() {
		return sum;
	}

	public String getBillsOf() {
		return billsOf;
	}

	public String getMinus50Desc() {
		return minus50Desc;
	}

	public String getOptionalSelectBills() {
		return optionalSelectBills;
	}

	public String getBillOf() {
		return billOf;
	}

	public String getRefreshHour() {
		return refreshHour;
	}

	public String getExplanationDialog() {
		return explanationDialog;
	}

	public String getSaveToFav() {
		return saveToFav;
	}

	public String getBranotecBmailDesc() {
		return branotecBmailDesc;
	}

	public String getEdit() {
		return edit;
	}

	public String getDeletePhoneNumber() {
		return deletePhoneNumber;
	}

	public String getTypePhoneNumberForSms() {
		return typePhoneNumberForSms;
	}

	public String getSelected() {
		return selected;
	}

	/**
	 * The getter's casing differs from the field name unselected, so callers must use this exact
	 * name.
	 */
	public String getUnSelected() {
		return unselected;
	}

	/**
	 * Named after the field rather than the JSON key enterAmount.
	 */
	public String getEnterAmonut() {
		return enterAmonut;
	}

	public String getChooseCurrency() {
		return chooseCurrency;
	}

	public String getChekKind() {
		return chekKind;
	}

	public String getMultiAccountSelection() {
		return multiAccountSelection;
	}

	public String getFilterCreditCard() {
		return filterCreditCard;
	}

	public String getChoseCreditCard() {
		return choseCreditCard;
	}

	public String getChoseChargingPeriod() {
		return choseChargingPeriod;
	}

	public String getRemoveLine() {
		return removeLine;
	}

	/**
	 * Returns text only, and nothing here opens or validates anything it describes.
	 */
	public String getGoToYouTubeCheckDeposit() {
		return goToYouTubeCheckDeposit;
	}

	/**
	 * This is the last getter, and like the rest it returns null when its key was absent.
	 */
	public String getHowToScanCheckDeposit() {
		return howToScanCheckDeposit;
	}
}
