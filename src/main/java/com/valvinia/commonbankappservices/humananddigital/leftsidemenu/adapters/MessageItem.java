/*
 * Holds one menu message (date, text, read flag, information type code and task type code) and
 * passes it between Android components as a Parcelable. Dates usually enter through
 * MessageItemFactory, which keeps either the date part or the time part of a "MM/dd/yyyy HH:mm:ss"
 * string. The constructor then rewrites a parsable date part into dd/MM/yyyy. getIndication turns
 * the integer read flag into a boolean, and setReadIndication is the only setter here. The Parcel
 * constructor and writeToParcel must keep the same field order, and PersonaticsMessageItem appends
 * its own fields after these.
 */
package com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvinia.mobile.bl.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageItem implements Parcelable{

    private String mDate;
    private String mMessage;
    /**
     * A value of 1 means read; getIndication treats every other value as unread.
     */
    private int mReadIndication;
    private String mMessageInformationTypeCode;
    public static final String OBJECT_KEY = "human_and_digital_message";
    private int mTaskTypeCode;

    public MessageItem(String date, String message, int readIndication, String mMessageInformationTypeCode,
            int mTaskTypeCode) {
        super();
        // DateFormatting runs before storing, so getDate returns dd/MM/yyyy for a parsable
        // MM/dd/yyyy input and the raw input otherwise.
        mDate = DateFormatting(date);
        mMessage = message;
        mReadIndication = readIndication;
        this.mMessageInformationTypeCode = mMessageInformationTypeCode;
        this.mTaskTypeCode = mTaskTypeCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getDate() {
        return mDate;
    }

    public int getTaskTypeCode() {
        return mTaskTypeCode;
    }

    public String getMessageInformationTypeCode() {
        return mMessageInformationTypeCode;
    }

    public boolean getIndication() {
        return mReadIndication == 1;
    }

    public void setReadIndication(int mReadIndication) {
        this.mReadIndication = mReadIndication;
    }

    /**
     * Builds two fixed unread sample messages through the factory, so they take the same
     * date-or-time choice as real data.
     */
    public static List<MessageItem> getData() {
        List<MessageItem> messages = new ArrayList<>();
        messages.add(MessageItemFactory("07/17/2016 02:00:00",
                "מסגרת חשבונך שונתה, לפרטים לחץ כאן.", 0, "781", 3253));
        messages.add(MessageItemFactory("07/17/2016 02:00:00",
                "שני פנקסי שיקים ממתינים לך", 0, "782", 60));
        return messages;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected MessageItem(Parcel in) {
        mDate = in.readString();
        mMessage = in.readString();
        mReadIndication = in.readInt();
        mMessageInformationTypeCode = in.readString();
        mTaskTypeCode = in.readInt();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDate);
        dest.writeString(mMessage);
        dest.writeInt(mReadIndication);
        dest.writeString(mMessageInformationTypeCode);
        dest.writeInt(mTaskTypeCode);
    }

    public static final Parcelable.Creator<MessageItem> CREATOR = new Parcelable.Creator<MessageItem>() {
        @Override public MessageItem createFromParcel(Parcel in) {
            return new MessageItem(in);
        }

        @Override public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };

    public static MessageItem MessageItemFactory(String createdDate, String messageText,
            int readIndication, String mMessageInformationTypeCode,
            int mTaskTypeCode) {
        MessageItem messageItem;
        // Precondition: createdDate has a space between date and time, since the else branch reads
        // index 1 of the split. Example: for "07/17/2016 02:00:00" a true result keeps
        // "07/17/2016", stored as "17/07/2016"; a false result keeps "02:00:00", which fails the
        // date parse and is stored unchanged.
        if ( TimeUtils.isTimeFramePass(createdDate, "MM/dd/yyyy HH:mm:ss", 1, TimeUnit.DAYS)) {
            messageItem =  new MessageItem(createdDate.split(" ")[0], messageText, readIndication, mMessageInformationTypeCode, mTaskTypeCode);
        } else {
            messageItem =  new MessageItem(createdDate.split(" ")[1], messageText, readIndication, mMessageInformationTypeCode, mTaskTypeCode);
        }

        return messageItem;
    }
    private String DateFormatting(String inDate){
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat toFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Non-lenient parsing rejects out-of-range values such as month 13 instead of rolling them
        // into the next year.
        dateFormat.setLenient(false);
        try{
            // On a ParseException the original, untrimmed input is returned, which is how
            // time-only strings survive.
            inDate = toFormat.format(dateFormat.parse(inDate.trim()));
        }catch (ParseException pe){}
        return inDate;
    }

}
