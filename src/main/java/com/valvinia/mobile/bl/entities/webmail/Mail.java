/*
 * Represents one mail header parsed from JSON that can cross Android components as a Parcel. Its
 * formattedValidityDate text is parsed lazily into an "HH:mm" time, a "dd/MM" date and a today
 * flag, the first time getTime, getDate or isToday finds its cached field null. The Parcel carries
 * time but neither date nor isToday, so on a rebuilt copy getTime answers from the cache while
 * getDate or isToday parses again and overwrites time. getTime and getDate build their result with
 * String.valueOf, so a value still null comes back as the text "null".
 */
package com.valvinia.mobile.bl.entities.webmail;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Silences the Android lint warning for SimpleDateFormat built without an explicit locale; the
 * formats below use the default locale.
 */
@SuppressLint("SimpleDateFormat")
public class Mail implements Parcelable {

	@SerializedName("accountNumber")
	@Expose
	private long accountNumber;
	@SerializedName("bankNumber")
	@Expose
	private long bankNumber;
	@SerializedName("branchNumber")
	@Expose
	private long branchNumber;
	@SerializedName("emailSubject")
	@Expose
	private String emailSubject;
	@SerializedName("emailsInChainCounter")
	@Expose
	private int emailsInChainCounter;
	/**
	 * DeleteEmailList copies this id into its request body.
	 */
	@SerializedName("entityId")
	@Expose
	private String entityId;
	@SerializedName("mailFolderSerialNumber")
	@Expose
	private String mailFolderSerialNumber;
	@SerializedName("messageNumber")
	@Expose
	private long messageNumber;
	@SerializedName("originalSystemId")
	@Expose
	private String originalSystemId;
	@SerializedName("originalSystemDocumentId")
	@Expose
	private String originalSystemDocumentId;
	@SerializedName("validityDate")
	@Expose
	private long validityDate;
	@SerializedName("validityDateValue")
	@Expose
	private long validityDateValue;
	@SerializedName("formattedValidityDate")
	@Expose
	private String formattedValidityDate;
	@SerializedName("readEmailSavingSwitch")
	@Expose
	private long readEmailSavingSwitch;
	@SerializedName("emailSenderCode")
	@Expose
	private long emailSenderCode;
	@SerializedName("readEmailSwitch")
	@Expose
	private boolean readEmailSwitch;

	/**
	 * Public and parcelled with the rest, so a selection made on one copy survives rebuilding from
	 * a Parcel.
	 */
	public boolean isChecked;

	/**
	 * 
	 * @return The accountNumber
	 */
	public long getAccountNumber() {
		return accountNumber;
	}

	/**
	 * 
	 * @return The bankNumber
	 */
	public long getBankNumber() {
		return bankNumber;
	}

	/**
	 * 
	 * @return The branchNumber
	 */
	public long getBranchNumber() {
		return branchNumber;
	}

	/**
	 * 
	 * @return The emailSubject
	 */
	public String getEmailSubject() {
		return emailSubject;
	}

	/**
	 * 
	 * @return The emailsInChainCounter
	 */
	public int getEmailsInChainCounter() {
		return emailsInChainCounter;
	}

	/**
	 * 
	 * @return The entityId
	 */
	public String getEntityId() {
		return entityId;
	}

	/**
	 * 
	 * @return The mailFolderSerialNumber
	 */
	public String getMailFolderSerialNumber() {
		return mailFolderSerialNumber;
	}

	/**
	 * 
	 * @return The messageNumber
	 */
	public long getMessageNumber() {
		return messageNumber;
	}

	/**
	 * 
	 * @return The originalSystemId
	 */
	public String getOriginalSystemId() {
		return originalSystemId;
	}

	/**
	 * 
	 * @return The originalSystemDocumentId
	 */
	public String getOriginalSystemDocumentId() {
		return originalSystemDocumentId;
	}

	/**
	 * 
	 * @return The validityDate
	 */
	public long getValidityDate() {
		return validityDate;
	}

	/**
	 * 
	 * @return The validityDateValue
	 */
	public long getValidityDateValue() {
		return validityDateValue;
	}

	/**
	 * 
	 * @return The formattedValidityDate
	 */
	public String getFormattedValidityDate() {
		return formattedValidityDate;
	}

	/**
	 * 
	 * @return The readEmailSavingSwitch
	 */
	public long getReadEmailSavingSwitch() {
		return readEmailSavingSwitch;
	}

	/**
	 * 
	 * @return The emailSenderCode
	 */
	public long getEmailSenderCode() {
		return emailSenderCode;
	}

	/**
	 * 
	 * @return The readEmailSwitch
	 */
	public boolean isReadEmailSwitch() {
		return readEmailSwitch;
	}

	/**
	 * Keys off date, not the flag: when parsing leaves date null, as with no "T" in the text,
	 * every call parses again, and the fallback never sets the flag, so it keeps its previous
	 * value, false at first.
	 */
	public boolean isToday() {
		if (date == null) {
			init(formattedValidityDate);
		}
		return this.isToday;
	}

	/**
	 * Checks time, so on a copy rebuilt from a Parcel it returns the parcelled value without
	 * parsing.
	 */
	public String getTime() {
		if (time == null) {
			init(formattedValidityDate);
		}
		return String.valueOf(time);
	}

	public String getDate() {
		if (date == null) {
			init(formattedValidityDate);
		}
		return String.valueOf(date);
	}

	private String time;
	private String date;
	public boolean isToday;

	/**
	 * Public; the strict path writes all three cache fields, the fallback only time and date.
	 */
	public void init(String dateAndTimeData) {

		try {
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ");
			// E.g. "2020-01-05T14:30:00.000+0200" parses; time and date are then formatted in the
			// device's default time zone, so a device set to UTC shows "12:30" and "05/01".
			Date day = sdf.parse(dateAndTimeData);
			this.time = new SimpleDateFormat("HH:mm").format(day);
			this.date = new SimpleDateFormat("dd/MM").format(day);
			// DateUtils.isToday compares the instant against the current day in the device's time
			// zone.
			this.isToday = DateUtils.isToday(day.getTime());
		} catch (Exception e) {
			// Hand-split fallback: a "+" offset is split off, and any other suffix is cut after the
			// minutes. A time part before "+" without ":" throws ArrayIndexOutOfBoundsException.
			String[] dates = dateAndTimeData.split(Pattern.quote("T"));
			// Worked case: "2020-01-05T14:30:00+0200" lacks milliseconds, fails the strict parse,
			// and yields time "14:30" and date "05/01" as written; a null input throws
			// NullPointerException here.
			if (dates.length > 1) {
				String[] tmp = dates[0].split(Pattern.quote("-"));
				String[] times = dates[1].split(Pattern.quote("+"));
				if (times.length > 1) {
					String[] hours = times[0].split(Pattern.quote(":"));
					this.time = hours[0] + ":" + hours[1];
				} else {
					String[] hours = dates[1].split(Pattern.quote(":"));
					this.time = hours.length > 1 ? hours[0] + ":" + hours[1] : dates[1];
				}
				// Fewer than three dash-separated pieces leaves the date part raw, e.g. "0105"
				// stays "0105".
				if (tmp.length > 2)
					date = tmp[2] + "/" + tmp[1];
				else
					date = dates[0];
			} else {
				// Without a "T" the whole formattedValidityDate becomes the time and date stays
				// null.
				this.time = formattedValidityDate;
			}
		}
	}

	/**
	 * Must read in writeToParcel's order; date and isToday are not in the stream and start unset.
	 */
	protected Mail(Parcel in) {
		accountNumber = in.readLong();
		bankNumber = in.readLong();
		branchNumber = in.readLong();
		emailSubject = in.readString();
		emailsInChainCounter = in.readInt();
		entityId = in.readString();
		mailFolderSerialNumber = in.readString();
		messageNumber = in.readLong();
		originalSystemId = in.readString();
		originalSystemDocumentId = in.readString();
		validityDate = in.readLong();
		validityDateValue = in.readLong();
		formattedValidityDate = in.readString();
		readEmailSavingSwitch = in.readLong();
		emailSenderCode = in.readLong();
		readEmailSwitch = in.readByte() != 0;
		isChecked = in.readByte() != 0;
		time = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(accountNumber);
		dest.writeLong(bankNumber);
		dest.writeLong(branchNumber);
		dest.writeString(emailSubject);
		dest.writeInt(emailsInChainCounter);
		dest.writeString(entityId);
		dest.writeString(mailFolderSerialNumber);
		dest.writeLong(messageNumber);
		dest.writeString(originalSystemId);
		dest.writeString(originalSystemDocumentId);
		dest.writeLong(validityDate);
		dest.writeLong(validityDateValue);
		dest.writeString(formattedValidityDate);
		dest.writeLong(readEmailSavingSwitch);
		dest.writeLong(emailSenderCode);
		dest.writeByte((byte) (readEmailSwitch ? 1 : 0));
		dest.writeByte((byte) (isChecked ? 1 : 0));
		dest.writeString(time);
	}

	/**
	 * Android finds this field by its name CREATOR to rebuild Mail objects from a Parcel.
	 */
	public static final Parcelable.Creator<Mail> CREATOR = new Parcelable.Creator<Mail>() {
		@Override
		public Mail createFromParcel(Parcel in) {
			return new Mail(in);
		}

		@Override
		public Mail[] newArray(int size) {
			return new Mail[size];
		}
	};
}
