/*
 * Collects DealsDataItem rows for one page of deals, together with a current-page string, a from
 * and to date range, and two booleans for next and previous. Rows are appended with addRow or
 * replaced as a whole with setRowsData. Parceling writes a presence byte and the list, then the
 * three strings and the two booleans as bytes, and the Parcel constructor reads them back in that
 * order.
 */
package com.valvinia.mobile.bl.entities.business.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DealsDataSummary implements Parcelable{

    private ArrayList<DealsDataItem> mRowsData;
    public String mStatusDealCurrentPage;
    public String fromDate;
    public String toDate;
    public boolean mStatusDealShowNext;
    public boolean mStatusDealShowPrev;

    /**
     * Starts with an empty list so addRow can be called straight away.
     */
    public DealsDataSummary() {
        mRowsData = new ArrayList<>();
    }

    public ArrayList<DealsDataItem> getRowsData() {
        return mRowsData;
    }

    public void setRowsData(ArrayList<DealsDataItem> mRowsData) {
        this.mRowsData = mRowsData;
    }

    /**
     * Keeps the given list as is; if it is null, addRow throws NullPointerException until
     * setRowsData supplies a list.
     */
    public DealsDataSummary(ArrayList<DealsDataItem> rowsData) {
        mRowsData = rowsData;
    }


    public void addRow(DealsDataItem row) {
        mRowsData.add(row);
    }

    protected DealsDataSummary(Parcel in) {
        // Read in the same order as writeToParcel writes
        if (in.readByte() == 0x01) {
            mRowsData = new ArrayList<DealsDataItem>();
            in.readList(mRowsData, DealsDataItem.class.getClassLoader());
        } else {
            mRowsData = null;
        }
        mStatusDealCurrentPage = in.readString();
        fromDate = in.readString();
        toDate = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for each flag.
        mStatusDealShowNext = in.readByte() != 0;
        mStatusDealShowPrev = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mRowsData == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mRowsData);
        }
        dest.writeString(mStatusDealCurrentPage);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        // For example, mStatusDealShowNext set to true writes 1, which the Parcel constructor
        // turns back into true.
        dest.writeByte((byte) (mStatusDealShowNext ? 1 : 0));
        dest.writeByte((byte) (mStatusDealShowPrev ? 1 : 0));
    }

    public static final Creator<DealsDataSummary> CREATOR = new Creator<DealsDataSummary>() {
        @Override
        public DealsDataSummary createFromParcel(Parcel in) {
            return new DealsDataSummary(in);
        }

        @Override
        public DealsDataSummary[] newArray(int size) {
            return new DealsDataSummary[size];
        }
    };
}
