/*
 * Carries a credit detail title, an optional agreement title and subtitle, and a list of
 * IskaSectionItem sections. Only the title is written to and read from a Parcel, so an instance
 * rebuilt from a Parcel has null sections and null agreement texts.
 */
package com.valvinia.mobile.bl.entities.business.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.branotec.entities.transaction.IskaSectionItem;

import java.util.ArrayList;

public class CreditDetailItem  implements Parcelable {

    public String mTitle;
    public String mAgreementTitle;
    public String mAgreementSubTitle;
    public ArrayList<IskaSectionItem> mSectionItems;

    /**
     * Leaves both agreement strings null.
     */
    public CreditDetailItem(String title, ArrayList<IskaSectionItem> sectionItems) {
        mTitle = title;
        mSectionItems = sectionItems;
    }

    /**
     * Parameter order: the agreement title comes after the section list and before the subtitle.
     */
    public CreditDetailItem(String title, ArrayList<IskaSectionItem> sectionItems, String agreementTile, String agreementSubTitle) {
        mTitle = title;
        mSectionItems = sectionItems;
        mAgreementSubTitle = agreementSubTitle;
        mAgreementTitle = agreementTile;
    }

    protected CreditDetailItem(Parcel in) {
        mTitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
    }

    public static final Creator<CreditDetailItem> CREATOR = new Creator<CreditDetailItem>() {
        @Override
        public CreditDetailItem createFromParcel(Parcel in) {
            return new CreditDetailItem(in);
        }

        @Override
        public CreditDetailItem[] newArray(int size) {
            return new CreditDetailItem[size];
        }
    };
}
