/*
 * Pairs a request subject description with its information area code. Gson fills both, and the
 * object is carried as a Parcelable with description then code. PreMailSend reads these pairs to
 * build its map, where the description becomes the key and the code becomes the value that
 * getSubjectCode returns.
 */
package com.valvinia.mobile.bl.entities.webmail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestSubject implements Parcelable{

    @SerializedName("requestSubjectDescription")
    @Expose
    private String requestSubjectDescription;
    @SerializedName("informationAreaCode")
    @Expose
    private String informationAreaCode;

    /**
     * 
     * @return
     *     The requestSubjectDescription
     */
    public String getRequestSubjectDescription() {
        return requestSubjectDescription;
    }


    /**
     * 
     * @return
     *     The informationAreaCode
     */
    public String getInformationAreaCode() {
        return informationAreaCode;
    }


    public static final Parcelable.Creator<RequestSubject> CREATOR = new Parcelable.Creator<RequestSubject>() {

        @Override
        public RequestSubject createFromParcel(Parcel in) {
            return new RequestSubject(in);
        }

        @Override
        public RequestSubject[] newArray(int size) {
            return new RequestSubject[size];
        }
    };


    /**
     * Reads description then code, the order writeToParcel uses. Since both are strings, swapping
     * either side would put each value into the other field without any error.
     */
    protected RequestSubject(Parcel in) {
        requestSubjectDescription = in.readString();
        informationAreaCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestSubjectDescription);
        dest.writeString(informationAreaCode);
    }
}
