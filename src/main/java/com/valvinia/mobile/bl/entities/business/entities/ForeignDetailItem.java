/*
 * Describes a foreign transaction detail: title, commission, commission amount and comments, plus
 * a list of IskaSachachDetailsSectionItem sections and a list of AmalaDetails commission entries.
 * All values come in through one constructor. Parceling carries only the four strings, so both
 * lists are null on an instance created from a Parcel.
 */
package com.valvinia.mobile.bl.entities.business.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.branotec.entities.transaction.AmalaDetails;
import com.branotec.entities.transaction.IskaSachachDetailsSectionItem;

import java.util.ArrayList;

public class ForeignDetailItem  implements Parcelable {

    public String mTitle;
    public String mCommission;
    public String mCommissionAmount;
    public String mCommissionComments;
    public ArrayList<IskaSachachDetailsSectionItem> mSectionItems;
    public ArrayList<AmalaDetails> mCommissionDetails;

    /**
     * The parameters are interleaved: the section list comes second and the commission details
     * fifth, between the amount and the comments.
     */
    public ForeignDetailItem(String title, ArrayList<IskaSachachDetailsSectionItem> sectionItems, String commission, String commissionAmount, ArrayList<AmalaDetails> commissionDetails, String commissionComments) {
        mTitle = title;
        mSectionItems = sectionItems;
        mCommission = commission;
        mCommissionAmount = commissionAmount;
        mCommissionDetails = commissionDetails;
        mCommissionComments = commissionComments;
    }

    /**
     * Reads title, commission, amount and comments in the same order writeToParcel writes them.
     */
    protected ForeignDetailItem(Parcel in) {
        mTitle = in.readString();
        mCommission = in.readString();
        mCommissionAmount = in.readString();
        mCommissionComments = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mCommission);
        dest.writeString(mCommissionAmount);
        dest.writeString(mCommissionComments);
    }

    public static final Creator<ForeignDetailItem> CREATOR = new Creator<ForeignDetailItem>() {
        @Override
        public ForeignDetailItem createFromParcel(Parcel in) {
            return new ForeignDetailItem(in);
        }

        @Override
        public ForeignDetailItem[] newArray(int size) {
            return new ForeignDetailItem[size];
        }
    };
}
