/*
 * Holds the fields of a returned cheque as strings and makes them Parcelable, so a cheque can
 * travel inside an Intent or Bundle. All eleven fields are strings, and any numeric conversion is
 * left to whoever reads them.
 */
package com.valvinia.commonbankappservices.checks.returnChecks;

import android.os.Parcel;
import android.os.Parcelable;

public class ReturnCheckForWizardData implements Parcelable {


    /**
     * No setter exists, so the values are fixed by whichever constructor built the object.
     */
    private  String payingBankNumber,payingBranchNumber,payingAccountNumber,referenceNumber,valueDate, chequeAmount, imageId, chequeCreditedCode, actionCode, chequeDepositOriginCode, paymentDate ;

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel layout: the Parcel constructor reads the fields back in
     * exactly this order, so adding or reordering a field needs the same change in both places.
     * Null strings survive the round trip through writeString and readString.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(payingBankNumber);
        out.writeString(payingBranchNumber);
        out.writeString(payingAccountNumber);
        out.writeString(referenceNumber);
        out.writeString(valueDate);
        out.writeString(chequeAmount);
        out.writeString(imageId);
        out.writeString(chequeCreditedCode);
        out.writeString(actionCode);
        out.writeString(chequeDepositOriginCode);
        out.writeString(paymentDate);
    }

    /**
     * Required by the Parcelable contract; the framework uses it to rebuild single instances and
     * arrays when unparcelling.
     */
    public static final Parcelable.Creator<ReturnCheckForWizardData> CREATOR
            = new Parcelable.Creator<ReturnCheckForWizardData>() {
        public ReturnCheckForWizardData createFromParcel(Parcel in) {
            return new ReturnCheckForWizardData(in);
        }

        public ReturnCheckForWizardData[] newArray(int size) {
            return new ReturnCheckForWizardData[size];
        }
    };

    /**
     * Reads the strings in the same sequence as writeToParcel writes them.
     */
    protected ReturnCheckForWizardData(Parcel in) {
        payingBankNumber = in.readString();
        payingBranchNumber = in.readString();
        payingAccountNumber = in.readString();
        referenceNumber = in.readString();
        valueDate = in.readString();
        chequeAmount  = in.readString();
        imageId = in.readString();
        chequeCreditedCode = in.readString();
        actionCode = in.readString();
        chequeDepositOriginCode = in.readString();
        paymentDate = in.readString();

    }


    /**
     * Parameters follow the same order as the parcel layout.
     */
    public ReturnCheckForWizardData(String payingBankNumber , String payingBranchNumber , String payingAccountNumber ,String referenceNumber,
                                     String valueDate   ,String chequeAmount   , String imageId , String chequeCreditedCode , String actionCode ,
                                     String chequeDepositOriginCode , String paymentDate  ){

        this.payingBankNumber = payingBankNumber;
        this.payingBranchNumber = payingBranchNumber;
        this.payingAccountNumber = payingAccountNumber;
        this.referenceNumber = referenceNumber;
        this.valueDate = valueDate;
        this.chequeAmount = chequeAmount;
        this.imageId = imageId;
        this.chequeCreditedCode = chequeCreditedCode;
        this.actionCode = actionCode;
        this.chequeDepositOriginCode = chequeDepositOriginCode;
        this.paymentDate = paymentDate;


    }

    /**
     * The getters return the stored strings unchanged; an amount such as "150.50" stays text until
     * a caller parses it.
     */
    public String getPaymentDate() {
        return paymentDate;
    }

    public String getPayingBranchNumber() {
        return payingBranchNumber;
    }

    public String getPayingAccountNumber() {
        return payingAccountNumber;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getValueDate() {
        return valueDate;
    }

    public String getChequeAmount() {
        return chequeAmount;
    }

    public String getImageId() {
        return imageId;
    }

    public String getChequeCreditedCode() {
        return chequeCreditedCode;
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getChequeDepositOriginCode() {
        return chequeDepositOriginCode;
    }

    public String getPayingBankNumber() {
        return payingBankNumber;
    }


}
