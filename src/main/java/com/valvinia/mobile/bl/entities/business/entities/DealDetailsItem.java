/*
 * Holds the details of one deal: a list of DealPair rows, a list of CollectionDealItem rows, and
 * two strings that callers read back as ints. Rows are appended with addRow and addCollectionRow
 * after construction. Parceling writes a presence byte before each list so a null list comes back
 * as null, then the two strings; the Parcel constructor reads everything back in that same
 * sequence.
 */
package com.valvinia.mobile.bl.entities.business.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DealDetailsItem implements Parcelable {

    private ArrayList<DealPair> mRowsData;
    private ArrayList<CollectionDealItem> mCollectionDealItems;
    private String mLastSignature ;
    private String mIsCancelable;

    public ArrayList<DealPair> getRowsData() {
        return mRowsData;
    }

    public ArrayList<CollectionDealItem> getCollectionRowsData() {
        return mCollectionDealItems;
    }

    /**
     * Sets only the DealPair list; the collection list stays null, so only the no-argument
     * constructor prepares both lists for addRow and addCollectionRow.
     */
    public DealDetailsItem(ArrayList<DealPair> rowsData) {
        mRowsData = rowsData;
    }

    public DealDetailsItem() {
        mRowsData = new ArrayList<>();
        mCollectionDealItems = new ArrayList<>();
    }

    public void addRow(DealPair row) {
        mRowsData.add(row);
    }

    public void addCollectionRow(CollectionDealItem item) {mCollectionDealItems.add(item);}

    public void setLastSignature(String lastSignature) {
        mLastSignature = lastSignature;
    }

    /**
     * Parses the stored string with Integer.valueOf, so "1" yields 1, while a null or non-numeric
     * value throws NumberFormatException.
     */
    public int getLastSignature() {
        return Integer.valueOf(mLastSignature);
    }

    public void setIsCancelable(String isCancelable) {
        mIsCancelable = isCancelable;
    }

    /**
     * Parses the same way as getLastSignature and throws NumberFormatException on the same null or
     * non-numeric input.
     */
    public int getIsCancelable() {
        return Integer.valueOf(mIsCancelable);
    }


    protected DealDetailsItem(Parcel in) {
        // Read in the same order as writeToParcel writes
        if (in.readByte() == 0x01) {
            mRowsData = new ArrayList<DealPair>();
            in.readList(mRowsData, DealPair.class.getClassLoader());
        } else {
            mRowsData = null;
        }

        // The second presence byte, for the collection list, comes right after the first list's
        // elements.
        if (in.readByte() == 0x01) {
            mCollectionDealItems = new ArrayList<CollectionDealItem>();
            in.readList(mCollectionDealItems, CollectionDealItem.class.getClassLoader());
        } else {
            mCollectionDealItems = null;
        }
        // The strings come back cancelable first and signature second, matching the write order
        // rather than the order the fields are declared.
        mIsCancelable = in.readString();
        mLastSignature = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 0x00 marks a null list and 0x01 a present one followed by its elements; an empty list
        // still writes 0x01 and is restored as empty rather than null.
        if (mRowsData == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mRowsData);
        }

        if (mCollectionDealItems == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mCollectionDealItems);
        }
        dest.writeString(mIsCancelable);
        dest.writeString(mLastSignature);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DealDetailsItem> CREATOR = new Parcelable.Creator<DealDetailsItem>() {
        @Override
        public DealDetailsItem createFromParcel(Parcel in) {
            return new DealDetailsItem(in);
        }

        @Override
        public DealDetailsItem[] newArray(int size) {
            return new DealDetailsItem[size];
        }
    };
}
