package com.branotec.bl.model.response.scanChecks;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * One cheque of a scan-checks deposit: its amount, the text read off it and the fields parsed from
 * that text, the two scanned sides, and how far each of its server steps (validation, the two safe-box
 * uploads, the two-to-one image) has come. Handed to the camera screen and back as a parcel.
 */
public class ScanCheckItem implements Parcelable {

    private BigDecimal amount = BigDecimal.ZERO;
    private String rawText;
    private String checkSerialNumber;
    private String bankNumber;
    private String fullBranchNumber;
    private String branchNumber;
    private String actionCode;
    private String accountNumber;
    private String imageId;
    private String errorMessage;
    private String originFileNameFront;
    private String originFileNameRear;
    private byte[] frontCheck;
    private byte[] backCheck;
    private boolean checkFinish;
    private boolean validationSucceeded;
    private boolean frontSafeBoxSucceeded;
    private boolean backSafeBoxSucceeded;
    private boolean twoToOneSucceeded;
    private boolean scanSucceeded;
    private boolean shimmering;
    private boolean front = true;
    private int dataPosition;
    // What the checks list draws for this entry: a cheque, or, while the list loads, a shimmering
    // title or cheque, or a separating line.
    public static final int TYPE_CHECK = 0, TYPE_SHIMMER_TITLE = 1, TYPE_SHIMMER_CHECK = 2, TYPE_LINE = 3;
    private int itemType = TYPE_CHECK;

    public ScanCheckItem() {
    }

    protected ScanCheckItem(Parcel in) {
        amount = (BigDecimal) in.readSerializable();
        rawText = in.readString();
        checkSerialNumber = in.readString();
        bankNumber = in.readString();
        fullBranchNumber = in.readString();
        branchNumber = in.readString();
        actionCode = in.readString();
        accountNumber = in.readString();
        imageId = in.readString();
        errorMessage = in.readString();
        originFileNameFront = in.readString();
        originFileNameRear = in.readString();
        frontCheck = in.createByteArray();
        backCheck = in.createByteArray();
        boolean[] flags = new boolean[8];
        in.readBooleanArray(flags);
        checkFinish = flags[0];
        validationSucceeded = flags[1];
        frontSafeBoxSucceeded = flags[2];
        backSafeBoxSucceeded = flags[3];
        twoToOneSucceeded = flags[4];
        scanSucceeded = flags[5];
        shimmering = flags[6];
        front = flags[7];
        dataPosition = in.readInt();
        itemType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(amount);
        dest.writeString(rawText);
        dest.writeString(checkSerialNumber);
        dest.writeString(bankNumber);
        dest.writeString(fullBranchNumber);
        dest.writeString(branchNumber);
        dest.writeString(actionCode);
        dest.writeString(accountNumber);
        dest.writeString(imageId);
        dest.writeString(errorMessage);
        dest.writeString(originFileNameFront);
        dest.writeString(originFileNameRear);
        dest.writeByteArray(frontCheck);
        dest.writeByteArray(backCheck);
        dest.writeBooleanArray(new boolean[]{checkFinish, validationSucceeded, frontSafeBoxSucceeded,
                backSafeBoxSucceeded, twoToOneSucceeded, scanSucceeded, shimmering, front});
        dest.writeInt(dataPosition);
        dest.writeInt(itemType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanCheckItem> CREATOR = new Creator<ScanCheckItem>() {
        @Override
        public ScanCheckItem createFromParcel(Parcel in) {
            return new ScanCheckItem(in);
        }

        @Override
        public ScanCheckItem[] newArray(int size) {
            return new ScanCheckItem[size];
        }
    };

    public BigDecimal getAmount() { return amount; }
    public void setAmount(BigDecimal amount) { this.amount = amount; }
    public String getRawText() { return rawText; }
    public void setRawText(String rawText) { this.rawText = rawText; }
    public String getCheckSerialNumber() { return checkSerialNumber; }
    public void setCheckSerialNumber(String checkSerialNumber) { this.checkSerialNumber = checkSerialNumber; }
    public String getBankNumber() { return bankNumber; }
    public void setBankNumber(String bankNumber) { this.bankNumber = bankNumber; }
    public String getFullBranchNumber() { return fullBranchNumber; }
    public void setFullBranchNumber(String fullBranchNumber) { this.fullBranchNumber = fullBranchNumber; }
    public String getBranchNumber() { return branchNumber; }
    public void setBranchNumber(String branchNumber) { this.branchNumber = branchNumber; }
    public String getActionCode() { return actionCode; }
    public void setActionCode(String actionCode) { this.actionCode = actionCode; }
    public String getAccountNumber() { return accountNumber; }
    public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }
    public String getImageId() { return imageId; }
    public void setImageId(String imageId) { this.imageId = imageId; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public String getOriginFileNameFront() { return originFileNameFront; }
    public void setOriginFileNameFront(String originFileNameFront) { this.originFileNameFront = originFileNameFront; }
    public String getOriginFileNameRear() { return originFileNameRear; }
    public void setOriginFileNameRear(String originFileNameRear) { this.originFileNameRear = originFileNameRear; }
    public byte[] getFrontCheck() { return frontCheck; }
    public void setFrontCheck(byte[] frontCheck) { this.frontCheck = frontCheck; }
    public byte[] getBackCheck() { return backCheck; }
    public void setBackCheck(byte[] backCheck) { this.backCheck = backCheck; }
    public boolean getCheckFinish() { return checkFinish; }
    public boolean isCheckFinish() { return checkFinish; }
    public void setCheckFinish(boolean checkFinish) { this.checkFinish = checkFinish; }
    public boolean isValidationSucceeded() { return validationSucceeded; }
    public void setValidationSucceeded(boolean validationSucceeded) { this.validationSucceeded = validationSucceeded; }
    public boolean isFrontSafeBoxSucceeded() { return frontSafeBoxSucceeded; }
    public void setFrontSafeBoxSucceeded(boolean frontSafeBoxSucceeded) { this.frontSafeBoxSucceeded = frontSafeBoxSucceeded; }
    public boolean isBackSafeBoxSucceeded() { return backSafeBoxSucceeded; }
    public void setBackSafeBoxSucceeded(boolean backSafeBoxSucceeded) { this.backSafeBoxSucceeded = backSafeBoxSucceeded; }
    public boolean isTwoToOneSucceeded() { return twoToOneSucceeded; }
    public void setTwoToOneSucceeded(boolean twoToOneSucceeded) { this.twoToOneSucceeded = twoToOneSucceeded; }
    public boolean getScanSucceeded() { return scanSucceeded; }
    public void setScanSucceeded(boolean scanSucceeded) { this.scanSucceeded = scanSucceeded; }
    public boolean isShimmering() { return shimmering; }
    public void setShimmering(boolean shimmering) { this.shimmering = shimmering; }
    public boolean isFront() { return front; }
    public void setFront(boolean front) { this.front = front; }
    public int getDataPosition() { return dataPosition; }
    public void setDataPosition(int dataPosition) { this.dataPosition = dataPosition; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public boolean isShimmerTitle() { return itemType == TYPE_SHIMMER_TITLE; }
    public boolean isShimmerCheck() { return itemType == TYPE_SHIMMER_CHECK; }
    public boolean isLine() { return itemType == TYPE_LINE; }
    public boolean isCheckItem() { return itemType == TYPE_CHECK; }
}
