/*
 * Parcelable beneficiary item for passing between Android components. It is built from separate
 * strings, with the phone number assembled from two parts, plus an optional bitmap. writeToParcel
 * and the Parcel constructor must handle the fields in the same order: nine strings, then the
 * bitmap as a byte count followed by JPEG bytes. String getters never return null, so null values
 * turn into "" after a parcel round trip.
 */
package com.valvinia.mobile.bl.entities.onelick;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

public class OneClickBeneficiaryItem implements Parcelable {

    private String mBeneficiaryName;
    private String mBeneficiaryAccountName;
    private String mBankName;
    private String mDeliveryBankNumber;
    private String mDeliveryBranchNumber;
    private String mDeliveryAccountNumber;
    private String mPreviousDeliveryDate;
    private String mPhoneNumber;
    private String mLastDeliveryAmount;
    private Bitmap mBeneficiaryBitmap;

    /**
     * Android finds this static field by the name CREATOR to rebuild instances. Both methods go
     * through the Parcel constructor or plain array allocation.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public OneClickBeneficiaryItem createFromParcel(Parcel in) {
            return new OneClickBeneficiaryItem(in);
        }

        public OneClickBeneficiaryItem[] newArray(int size) {
            return new OneClickBeneficiaryItem[size];
        }
    };

    /**
     * The phone number is built by concatenation. Prefix "050" and suffix "1234567" give
     * "0501234567", a null prefix gives just the suffix, and both null give "". No bitmap is set
     * here; it stays null until setBeneficiaryBitmap.
     */
    public OneClickBeneficiaryItem(String beneficiaryName, String beneficiaryAccountName, String bankName
            , String deliveryBankNumber, String deliveryBranchNumber, String deliveryAccountNumber,
                                   String previousDeliveryDate, String phoneNumberPrefix, String phoneNumberSuffix, String lastDeliveryAmount) {
        mBeneficiaryName = beneficiaryName;
        mBeneficiaryAccountName = beneficiaryAccountName;
        mBankName = bankName;
        mDeliveryBankNumber = deliveryBankNumber;
        mDeliveryBranchNumber = deliveryBranchNumber;
        mDeliveryAccountNumber = deliveryAccountNumber;
        mPreviousDeliveryDate = previousDeliveryDate;

        mPhoneNumber = "";
        if (phoneNumberPrefix != null) {
            mPhoneNumber = mPhoneNumber.concat(phoneNumberPrefix);
        }
        if (phoneNumberSuffix != null) {
            mPhoneNumber = mPhoneNumber.concat(phoneNumberSuffix);
        }

        mLastDeliveryAmount = lastDeliveryAmount;
    }

    /**
     * Reads happen in exactly the order writeToParcel writes. A new field has to go into the same
     * position in both methods, or every later value is read shifted.
     */
    public OneClickBeneficiaryItem(Parcel in) {
        mBeneficiaryName = in.readString();
        mBeneficiaryAccountName = in.readString();
        mBankName = in.readString();
        mDeliveryBankNumber = in.readString();
        mDeliveryBranchNumber = in.readString();
        mDeliveryAccountNumber = in.readString();
        mPreviousDeliveryDate = in.readString();
        mPhoneNumber = in.readString();
        mLastDeliveryAmount = in.readString();

        // The length written first sizes the array, because Parcel.readByteArray throws when the
        // array length differs from the stored one. With no bitmap, the writer sends a single
        // byte, decodeByteArray cannot decode it and returns null, so the bitmap comes back null.
        byte[] byteArray = new byte[in.readInt()];
        in.readByteArray(byteArray);
        mBeneficiaryBitmap = BitmapFactory.decodeByteArray(byteArray,0,byteArray.length);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written through the getters, so a null field is written as "" and read back
        // as "" rather than null.
        dest.writeString(getBeneficiaryName());
        dest.writeString(getBeneficiaryAccountName());
        dest.writeString(getBankName());
        dest.writeString(getDeliveryBankNumber());
        dest.writeString(getDeliveryBranchNumber());
        dest.writeString(getDeliveryAccountNumber());
        dest.writeString(getPreviousDeliveryDate());
        dest.writeString(getPhoneNumber());
        dest.writeString(getLastDeliveryAmount());

        // A one-byte placeholder is written when there is no bitmap. If compress writes nothing,
        // toByteArray gives a zero-length array, which the reader also decodes to null.
        byte[] byteArray = new byte[1];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if(getBeneficiaryBitmap() != null){
            // Quality 100 still goes through JPEG, which has no alpha channel, so transparent
            // areas do not survive the round trip.
            getBeneficiaryBitmap().compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
        }
        dest.writeInt(byteArray.length);
        dest.writeByteArray(byteArray);
    }

    /**
     * This and every other string getter return "" in place of null, which keeps display code and
     * writeToParcel free of null checks.
     */
    public String getBeneficiaryName() {
        return mBeneficiaryName == null ? "" : mBeneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        mBeneficiaryName = beneficiaryName;
    }

    public String getBeneficiaryAccountName() {
        return mBeneficiaryAccountName == null ? "" : mBeneficiaryAccountName;
    }

    public void setBeneficiaryAccountName(String beneficiaryAccountName) {
        mBeneficiaryAccountName = beneficiaryAccountName;
    }

    public String getBankName() {
        return mBankName == null ? "" : mBankName;
    }

    public void setBankName(String bankName) {
        mBankName = bankName;
    }

    public String getDeliveryBankNumber() {
        return mDeliveryBankNumber == null ? "" : mDeliveryBankNumber;
    }

    public void setDeliveryBankNumber(String deliveryBankNumber) {
        mDeliveryBankNumber = deliveryBankNumber;
    }

    public String getDeliveryBranchNumber() {
        return mDeliveryBranchNumber == null ? "" : mDeliveryBranchNumber;
    }

    public void setDeliveryBranchNumber(String deliveryBranchNumber) {
        mDeliveryBranchNumber = deliveryBranchNumber;
    }

    public String getDeliveryAccountNumber() {
        return mDeliveryAccountNumber == null ? "" : mDeliveryAccountNumber;
    }

    public void setDeliveryAccountNumber(String deliveryAccountNumber) {
        mDeliveryAccountNumber = deliveryAccountNumber;
    }

    public String  getPreviousDeliveryDate() {
        return mPreviousDeliveryDate == null ? "" : mPreviousDeliveryDate;
    }

    public void setPreviousDeliveryDate(String previousDeliveryDate) {
        mPreviousDeliveryDate = previousDeliveryDate;
    }

    public String getPhoneNumber() {
        return mPhoneNumber == null ? "" : mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getLastDeliveryAmount() {
        return mLastDeliveryAmount == null ? "" : mLastDeliveryAmount;
    }

    public void setLastDeliveryAmount(String lastDeliveryAmount) {
        mLastDeliveryAmount = lastDeliveryAmount;
    }

    /**
     * Unlike the string getters, this can return null, both before a bitmap is set and after a
     * parcel round trip with no decodable image.
     */
    public Bitmap getBeneficiaryBitmap() {
        return mBeneficiaryBitmap;
    }

    public void setBeneficiaryBitmap(Bitmap image) {
        mBeneficiaryBitmap = image;
    }
}
