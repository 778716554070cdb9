/*
 * Extends MessageItem with an insight token and a party serial id, which MyMessagesAdapter packs
 * into JSON when such an item is tapped. It parcels the parent's fields first and then its own
 * two, and its own CREATOR restores the subclass type. Its factory sets both type codes from
 * PERSONATICS_TYPE_CODE.
 */
package com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvinia.mobile.ui.utils.DateUtils;

public class PersonaticsMessageItem extends MessageItem {

    public static final String OBJECT_KEY = "human_and_digital_personatics_message";
    /**
     * Used as the information type code string and, after parsing, as the integer task type code
     * -265.
     */
    public static final String PERSONATICS_TYPE_CODE = "-265";
    private String insightToken;
    private long partySerialId;

    /**
     * Argument order differs from MessageItem: the serial id comes first and the token comes
     * before the task type code.
     */
    public PersonaticsMessageItem(long serialId, String date, String message, int readIndication, String mMessageInformationTypeCode, String insigntToken,
        int mTaskTypeCode) {
        super(date, message, readIndication, mMessageInformationTypeCode, mTaskTypeCode);
        this.insightToken = insigntToken;
        this.partySerialId = serialId;
    }

    public long getPartySerialId() {
        return partySerialId;
    }

    public void setPartySerialId(long partySerialId) {
        this.partySerialId = partySerialId;
    }

    public String getInsightToken() {
        return insightToken;
    }

    public void setInsightToken(String insightToken) {
        this.insightToken = insightToken;
    }

    protected PersonaticsMessageItem(Parcel in) {
        // Parent fields are read first, matching writeToParcel, which writes them before the token
        // and the serial id.
        super(in);
        insightToken = in.readString();
        partySerialId = in.readLong();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(insightToken);
        dest.writeLong(partySerialId);
    }

    public static final Parcelable.Creator<PersonaticsMessageItem> CREATOR = new Parcelable.Creator<PersonaticsMessageItem>() {
        @Override public PersonaticsMessageItem createFromParcel(Parcel in) {
            return new PersonaticsMessageItem(in);
        }

        @Override public PersonaticsMessageItem[] newArray(int size) {
            return new PersonaticsMessageItem[size];
        }
    };
    public static PersonaticsMessageItem MessageItemFactory(long partySerialId, String messageText, int readIndication, String insigntToken) {
        // The date is whatever DateUtils.formatDate returns for an empty input, converted from the
        // ISO pattern to dd/MM/yyyy. It then also passes through the parent's reformatting, which
        // leaves strings that do not parse unchanged.
        return new PersonaticsMessageItem(partySerialId,
                DateUtils.formatDate("", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'","dd/MM/yyyy"), messageText, readIndication, PERSONATICS_TYPE_CODE, insigntToken,
            Integer.parseInt(PERSONATICS_TYPE_CODE));
    }
}
