/*
 * Read-only Parcelable record of one collection payment: payee name, bank number, branch number,
 * account number and amount, all kept as strings. Values are set once in the public constructor
 * and exposed through getters, with no setters. Parceling writes the five strings in a fixed
 * order, and the Parcel constructor reads them back in that same order.
 */
package com.valvinia.mobile.bl.entities.business.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectionDealItem  implements Parcelable{

    private String mPayeeName;
    private String mPayeeBankNumber;
    private String mPayeeBranchNumber;
    private String mPayeeAccountNumber;
    private String mAmount;


    public CollectionDealItem(String payeeName, String payeeBankNumber, String payeeBranchNumber, String payeeAccountNumber, String amount) {
        mPayeeName = payeeName;
        mPayeeBankNumber = payeeBankNumber;
        mPayeeBranchNumber = payeeBranchNumber;
        mPayeeAccountNumber = payeeAccountNumber;
        mAmount = amount;
    }

    public String getPayeeName() {
        return mPayeeName;
    }

    public String getPayeeBankNumber() {
        return mPayeeBankNumber;
    }

    public String getPayeeBranchNumber() {
        return mPayeeBranchNumber;
    }

    public String getPayeeAccountNumber() {
        return mPayeeAccountNumber;
    }

    public String getAmount() {
        return mAmount;
    }

    /**
     * Reads the five strings in exactly the order writeToParcel writes them; swapping any two
     * reads would put values in the wrong fields, e.g. the bank number landing in the payee name.
     */
    protected CollectionDealItem(Parcel in) {
        mPayeeName = in.readString();
        mPayeeBankNumber = in.readString();
        mPayeeBranchNumber = in.readString();
        mPayeeAccountNumber = in.readString();
        mAmount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPayeeName);
        dest.writeString(mPayeeBankNumber);
        dest.writeString(mPayeeBranchNumber);
        dest.writeString(mPayeeAccountNumber);
        dest.writeString(mAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances, including when DealDetailsItem restores its
     * collection list with readList.
     */
    public static final Creator<CollectionDealItem> CREATOR = new Creator<CollectionDealItem>() {
        @Override
        public CollectionDealItem createFromParcel(Parcel in) {
            return new CollectionDealItem(in);
        }

        @Override
        public CollectionDealItem[] newArray(int size) {
            return new CollectionDealItem[size];
        }
    };
}
