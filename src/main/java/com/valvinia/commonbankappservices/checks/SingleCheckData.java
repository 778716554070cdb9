/*
 * Holds the data for one check as 27 string fields and lets it pass between Android components
 * through a Parcel. Each public constructor fills a different subset of the fields, and whatever a
 * constructor does not set stays null; the Parcel string calls write a null and read it back as
 * null. writeToParcel and the private Parcel constructor walk the fields in one fixed order, and
 * CREATOR calls that constructor when the platform rebuilds an instance. Setters exist only for
 * the thirteen fields from misparCheck through urlBack, so the rest change only through a
 * constructor or a Parcel.
 */
package com.valvinia.commonbankappservices.checks;

import android.os.Parcel;
import android.os.Parcelable;

public class SingleCheckData implements Parcelable {

	/**
	 * Amounts and dates are kept as plain strings, so no parsing or formatting happens here;
	 * amount and formatedAmount are stored independently of each other.
	 */
	private String misparCheck;
	private String isPack;
	private String mezaheImage;
	private String operationId;
	private String checkDate;
	private String valueDate;
	private String amount;
	private String transactionId;
	private String asmahta;
	private String checkIndex;
	private String checkRefNum;
	private String urlFront;
	private String urlBack;
	private String account;
	private String bank_Number;
	private String brunch_number;
	private String status;
	private String checkDate_return;
	private String checkDate_change;
	private String imageId;
	private String chequeCreditedCode;
	private String actionCode;
	private String chequeDepositOriginCode;
	private String paymentDate;
	private String notReturnDeposiet;
	private String notReturnDeposietText;
	private String formatedAmount;
	
	/**
	 * No file descriptors are written, so no special content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every field in declaration order. The private Parcel constructor reads them back in
	 * exactly this order, so adding, removing or moving a field here without the same change there
	 * shifts each later value into the wrong field. The flags argument is not consulted.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(misparCheck);
		out.writeString(isPack);
		out.writeString(mezaheImage);
		out.writeString(operationId);
		out.writeString(checkDate);
		out.writeString(valueDate);
		out.writeString(amount);
		out.writeString(transactionId);
		out.writeString(asmahta);
		out.writeString(checkIndex);
		out.writeString(checkRefNum);
		out.writeString(urlFront);
		out.writeString(urlBack);
		out.writeString(account);
		out.writeString(bank_Number);
		out.writeString(brunch_number);
		out.writeString(status);
		out.writeString(checkDate_return);
		out.writeString(checkDate_change);
		out.writeString(imageId);
		out.writeString(chequeCreditedCode);
		out.writeString(actionCode);
		out.writeString(chequeDepositOriginCode);
		out.writeString(paymentDate);
		out.writeString(notReturnDeposiet);
		out.writeString(notReturnDeposietText);
		out.writeString(formatedAmount);
	}

	/**
	 * Reads the 27 strings in the order writeToParcel wrote them; being private, it is reached
	 * from outside only through CREATOR.
	 */
	private SingleCheckData(Parcel in) {
		this.misparCheck = in.readString();
		this.isPack = in.readString();
		this.mezaheImage = in.readString();
		this.operationId = in.readString();
		this.checkDate = in.readString();
		this.valueDate = in.readString();
		this.amount = in.readString();
		this.transactionId = in.readString();
		this.asmahta = in.readString();
		this.checkIndex = in.readString();
		this.checkRefNum = in.readString();
		this.urlFront = in.readString();
		this.urlBack = in.readString();
		this.account = in.readString();
		this.bank_Number = in.readString();
		this.brunch_number = in.readString();
		this.status = in.readString();
		this.checkDate_return = in.readString();
		this.checkDate_change = in.readString();
		this.imageId = in.readString();
		this.chequeCreditedCode = in.readString();
		this.actionCode = in.readString();
		this.chequeDepositOriginCode = in.readString();
		this.paymentDate = in.readString();
		this.notReturnDeposiet = in.readString();
		this.notReturnDeposietText = in.readString();
		this.formatedAmount = in.readString();

	}

	/**
	 * Android looks up this public static field by name to unmarshal instances, for example from a
	 * Bundle or Intent extras; newArray returns an array of nulls for the platform to fill.
	 */
	public static final Parcelable.Creator<SingleCheckData> CREATOR = new Parcelable.Creator<SingleCheckData>() {
		public SingleCheckData createFromParcel(Parcel in) {
			return new SingleCheckData(in);
		}

		public SingleCheckData[] newArray(int size) {
			return new SingleCheckData[size];
		}
	};

	/**
	 * Fills only the seven given fields; operationId, every date, account and the remaining fields
	 * stay null.
	 */
	public SingleCheckData(String misparCheck, String isPack,
			String mezaheImage, String checkRefNum, String urlFront,
			String urlBack, String amount) {
		super();
		this.misparCheck = misparCheck;
		this.isPack = isPack;
		this.mezaheImage = mezaheImage;
		this.checkRefNum = checkRefNum;
		this.urlFront = urlFront;
		this.urlBack = urlBack;
		this.amount = amount;
	}

	/**
	 * operationId is stored twice, also as misparCheck, so new SingleCheckData("123", d, a)
	 * returns "123" from both getOperationId and getMisparCheck; the two fields are independent
	 * afterwards.
	 */
	public SingleCheckData(String operationId, String checkDate, String amount) {
		super();
		this.operationId = operationId;
		this.misparCheck = operationId;
		this.checkDate = checkDate;
		this.amount = amount;
	}

	/**
	 * Shares its first five parameters with the full constructor below; date goes into checkDate.
	 */
	public SingleCheckData(String misparCheck, String account, String urlFront,
			String urlBack, String amount, String date) {
		super();
		this.misparCheck = misparCheck;
		this.account = account;
		this.urlFront = urlFront;
		this.urlBack = urlBack;
		this.amount = amount;
		this.checkDate = date;
	}

	/**
	 * asmahta is also copied into misparCheck, giving getMisparCheck a value for checks built this
	 * way; the two fields are independent afterwards.
	 */
	public SingleCheckData(boolean isFromCurrent, String asmahta,
			String checkDate, String amount, String checkIndex, String urlFront,
			String urlBack) {
		super();
		this.asmahta = asmahta;
		this.misparCheck = asmahta;
		this.checkDate = checkDate;
		this.amount = amount;
		this.checkIndex = checkIndex;
		this.urlFront = urlFront;
		this.urlBack = urlBack;
	}

	/**
	 * date_deposit lands in checkDate, while date_return and date_change go to checkDate_return
	 * and checkDate_change. Only isPack, operationId, transactionId, asmahta and checkIndex stay
	 * null.
	 */
	public SingleCheckData(String misparCheck, String account, String urlFront,
			String urlBack, String amount, String date_deposit, String date_return,String date_change, String bank_Number,
			String brunch_number, String status, String checkRefNum,
			String imageId, String chequeCreditedCode, String actionCode,
			String chequeDepositOriginCode, String valueDate,
			String notReturnDeposiet, String notReturnDeposietText,
			String paymentDate,String mezaheImage,String formatedAmount) {
		super();
		this.misparCheck = misparCheck;
		this.account = account;
		this.urlFront = urlFront;
		this.urlBack = urlBack;
		this.amount = amount;
		this.checkDate = date_deposit;
		this.bank_Number = bank_Number;
		this.brunch_number = brunch_number;
		this.status = status;
		this.checkDate_return = date_return;
		this.checkDate_change = date_change;
		this.checkRefNum = checkRefNum;
		this.imageId = imageId;
		this.chequeCreditedCode = chequeCreditedCode;
		this.actionCode = actionCode;
		this.chequeDepositOriginCode = chequeDepositOriginCode;
		this.valueDate = valueDate;
		this.notReturnDeposiet = notReturnDeposiet;
		this.notReturnDeposietText = notReturnDeposietText;
		this.paymentDate = paymentDate;
		this.mezaheImage = mezaheImage;
		this.formatedAmount =formatedAmount;
	}

	/**
	 * image_back comes before image_front and they land in urlBack and urlFront, so swapping the
	 * two arguments swaps the images; misparCheck is the last parameter here, unlike in the other
	 * constructors.
	 */
	public SingleCheckData(String bank_Number, String brunch_number,
			String account, String checkRefNum, String valueDate,
			String amount, String imageId, String chequeCreditedCode,
			String actionCode, String chequeDepositOriginCode,
			String paymentDate, String mezaheImage, String image_back,
			String image_front, String misparCheck) {
		super();
		this.bank_Number = bank_Number;
		this.brunch_number = brunch_number;
		this.account = account;
		this.checkRefNum = checkRefNum;
		this.valueDate = valueDate;
		this.amount = amount;
		this.imageId = imageId;
		this.chequeCreditedCode = chequeCreditedCode;
		this.actionCode = actionCode;
		this.chequeDepositOriginCode = chequeDepositOriginCode;
		this.paymentDate = paymentDate;
		this.mezaheImage = mezaheImage;
		this.urlBack = image_back;
		this.urlFront = image_front;
		this.misparCheck = misparCheck;
	}

	public String getMisparCheck() {
		return misparCheck;
	}

	/**
	 * Replaces only this field, so after a constructor that copied operationId or asmahta into
	 * misparCheck, that source field keeps its old value.
	 */
	public void setMisparCheck(String misparCheck) {
		this.misparCheck = misparCheck;
	}

	public String getIsPack() {
		return isPack;
	}

	public void setIsPack(String isPack) {
		this.isPack = isPack;
	}

	public String getMezaheImage() {
		return mezaheImage;
	}

	public void setMezaheImage(String mezaheImage) {
		this.mezaheImage = mezaheImage;
	}

	public String getOperationId() {
		return operationId;
	}

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	public String getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(String checkDate) {
		this.checkDate = checkDate;
	}
	
	public String getValueDate() {
		return valueDate;
	}

	public void setValueDate(String valueDate) {
		this.valueDate = valueDate;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTransactionId() {
		return transactionId;
	}

	/**
	 * No constructor sets transactionId; only this setter or a Parcel fills it.
	 */
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getAsmahta() {
		return asmahta;
	}

	public void setAsmahta(String asmahta) {
		this.asmahta = asmahta;
	}

	public String getCheckIndex() {
		return checkIndex;
	}

	public void setCheckIndex(String checkIndex) {
		this.checkIndex = checkIndex;
	}

	public String getCheckRefNum() {
		return checkRefNum;
	}

	public void setCheckRefNum(String checkRefNum) {
		this.checkRefNum = checkRefNum;
	}

	public String getUrlFront() {
		return urlFront;
	}

	public void setUrlFront(String urlFront) {
		this.urlFront = urlFront;
	}

	public String getUrlBack() {
		return urlBack;
	}

	public void setUrlBack(String urlBack) {
		this.urlBack = urlBack;
	}

	/**
	 * From here on the getters have no matching setters, so these values stay as a constructor or
	 * a Parcel left them.
	 */
	public String getAccount() {
		return account;
	}

	public String getBank_Number() {
		return bank_Number;
	}

	public String getBrunch_number() {
		return brunch_number;
	}

	public String getStatus() {
		return status;
	}
	
	public String getNotReturnDeposietText() {
		return notReturnDeposietText;
	}

	public String getCheckDate_return() {
		return checkDate_return;
	}

	public String getCheckDate_change() {
		return checkDate_change;
	}

	public String getImageId() {
		return imageId;
	}

	public String getChequeCreditedCode() {
		return chequeCreditedCode;
	}

	public String getActionCode() {
		return actionCode;
	}

	public String getChequeDepositOriginCode() {
		return chequeDepositOriginCode;
	}

	public String getPaymentDate() {
		return paymentDate;
	}

	public String getNotReturnDeposiet() {
		return notReturnDeposiet;
	}
	
	
}
