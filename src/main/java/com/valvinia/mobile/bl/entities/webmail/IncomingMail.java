/*
 * Represents one incoming message parsed from JSON and turns its formattedStartDate text into a
 * short "dd/MM HH:mm" label on first request, caching the result. getDateAndTime calls init once
 * and sets isInitiated only after init returns, so a thrown exception leaves the cache empty and
 * the next call retries. The cache fields travel through the Parcel with the JSON fields, so a
 * copy rebuilt from a Parcel returns the label without parsing again.
 */
package com.valvinia.mobile.bl.entities.webmail;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class IncomingMail implements Parcelable
{

    @SerializedName("startDate")
    @Expose
    private long startDate;
    @SerializedName("startDateValue")
    @Expose
    private long startDateValue;
    /**
     * The only input to getDateAndTime; startDate and startDateValue are not read by it.
     */
    @SerializedName("formattedStartDate")
    @Expose
    private String formattedStartDate;
    @SerializedName("subTaskDescription")
    @Expose
    private String subTaskDescription;
    @SerializedName("emailContent")
    @Expose
    private String emailContent;
    @SerializedName("emailReducedContent")
    @Expose
    private String emailReducedContent;
    @SerializedName("emailSubject")
    @Expose
    private String emailSubject;
    @SerializedName("emailPartyTypeCode")
    @Expose
    private String emailPartyTypeCode;


    public long getStartDate() {
        return startDate;
    }

    public long getStartDateValue() {
        return startDateValue;
    }

    public String getFormattedStartDate() {
        return formattedStartDate;
    }

    public String getSubTaskDescription() {
        return subTaskDescription;
    }

    public String getEmailContent() {
        return emailContent;
    }

    public String getEmailReducedContent() {
        return emailReducedContent;
    }

    public String getEmailSubject() {
        return emailSubject;
    }

    public String getEmailPartyTypeCode() {
        return emailPartyTypeCode;
    }

    public String getDateAndTime() {
        if (!isInitiated){
            init(formattedStartDate);
            isInitiated = true;
        }
        return dateAndTime;
    }

    private String dateAndTime;
    private boolean isInitiated;

    /**
     * Tries a strict parse first and falls back to splitting the text by hand, so a partly
     * matching value still yields a label.
     */
    private void init(String formattedStartDate) {
        String date = null;
        String time = null;
        try {
            // Matches e.g. "2020-01-05T14:30:00.000+0200"; a value without milliseconds fails here
            // and goes to the fallback.
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ");
            Date day = sdf.parse(formattedStartDate);
            // Both formatters use the device's default time zone, so the +0200 example prints
            // "05/01 12:30" on a device set to UTC.
            time = new SimpleDateFormat("HH:mm").format(day);
            date = new SimpleDateFormat("dd/MM").format(day);
            this.dateAndTime = String.format("%s %s", date, time);
        } catch (Exception e) {
            // The fallback keeps the text as written, with no time zone conversion:
            // "2020-01-05T14:30:00+0200" gives "05/01 14:30". A null formattedStartDate throws
            // NullPointerException here, out of getDateAndTime.
            String[] dates = formattedStartDate.split(Pattern
                    .quote("T"));
            if (dates.length > 1) {
                String[] tmp = dates[0].split(Pattern
                        .quote("-"));
                // Splitting on "+", "Z" or "-" separates the offset, if any, from the time part.
                String[] times = dates[1].split("[+Z-]");
                // The guard matters because "Z".split("[+Z-]") returns an empty array, so a time
                // part of just "Z" is used raw.
                String[] hours = times.length > 0 ? times[0].split(Pattern
                        .quote(":")) : new String[0];
                if (hours.length > 1) {
                    // "14:30:00" gives "14:30". A time part without ":" is used raw.
                    time = hours[0] + ":" + hours[1];
                } else
                    time = dates[1];
                // A date part with fewer than three dash-separated pieces is shown raw.
                if (tmp.length > 2)
                    date = tmp[2] + "/" + tmp[1];
                else
                    date = dates[0];
            } else {
                // Without a "T" the whole string becomes the time and date stays null, so only the
                // time is shown.
                time = formattedStartDate;
            }

            if (TextUtils.isEmpty(date))
                this.dateAndTime = String.format("%s", time);
            else
                this.dateAndTime = String.format("%s %s", date, time);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other shifts
     * every later field.
     */
    protected IncomingMail(Parcel in) {
        startDate = in.readLong();
        startDateValue = in.readLong();
        formattedStartDate = in.readString();
        subTaskDescription = in.readString();
        emailContent = in.readString();
        emailReducedContent = in.readString();
        emailSubject = in.readString();
        emailPartyTypeCode = in.readString();
        dateAndTime = in.readString();
        isInitiated = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startDate);
        dest.writeLong(startDateValue);
        dest.writeString(formattedStartDate);
        dest.writeString(subTaskDescription);
        dest.writeString(emailContent);
        dest.writeString(emailReducedContent);
        dest.writeString(emailSubject);
        dest.writeString(emailPartyTypeCode);
        dest.writeString(dateAndTime);
        dest.writeByte((byte) (isInitiated ? 1 : 0));
    }

    /**
     * Android finds this field by its name CREATOR when rebuilding instances from a Parcel.
     */
    public static final Creator<IncomingMail> CREATOR = new Creator<IncomingMail>() {
        @Override
        public IncomingMail createFromParcel(Parcel in) {
            return new IncomingMail(in);
        }

        @Override
        public IncomingMail[] newArray(int size) {
            return new IncomingMail[size];
        }
    };
}
