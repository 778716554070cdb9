/*
 * Holds capture-session settings with defaults and carries them across Android Parcel boundaries.
 * A Parcel is read sequentially, so writeToParcel and readFromParcel must handle the fields in
 * exactly the same order. The seven flags travel packed in one boolean array, and the no-argument
 * constructor and both parcel methods share its index order. An instance rebuilt through CREATOR
 * starts from the declared defaults, and readFromParcel then overwrites every field.
 */
package com.zenrivik.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenrivik.Common;

/**
 * Container class for session input parameters
 */
public class SessionInputParams implements Parcelable {

	public Common.OCRType micrType = Common.OCRType.E_138B;
	public int maxNumberOfRetires = 5;
	public float minRatioHW = 0.35F,
				 maxRatioHW = 0.65F;
    public boolean isIQAEnabled = false,
                   isDebug = false,
                   scanFrontOnly = false,
                   infoScreenEnable = true,
                   isManualCapture = false,
                   isUseCustomAlgorithmOnBack = false,
			       isBackBinarizationAsFront = false;
	public float outputHeightInInch = -1,
                 outputWidthInInch = -1,
			     minRatioHWBack = -1,
			     maxRatioHWBack = -1;

    public int txtValidFrom = 10, 
			   txtValidTo = 50;
    
    public long infoScreenInterval = 10000L;
    
        private boolean[] booleanInuptsArray;

	public SessionInputParams(){
		// Snapshot taken at construction. It is refreshed from the boolean fields when parcelled.
		booleanInuptsArray = new boolean[7];// isIQAEnabled, isDebug, scanFrontOnly, infoScreenEnable, isManualCapture, isUseCustomAlgorithmOnBack, isBackBinarizationAsFront
            booleanInuptsArray[0] = isIQAEnabled;
            booleanInuptsArray[1] = isDebug;
            booleanInuptsArray[2] = scanFrontOnly;
            booleanInuptsArray[3] = infoScreenEnable;
            booleanInuptsArray[4] = isManualCapture;
            booleanInuptsArray[5] = isUseCustomAlgorithmOnBack;
			booleanInuptsArray[6] = isBackBinarizationAsFront;
	}

	/**
	 * Field initializers run first, so anything not read below keeps its declared default. The
	 * flags arrive in booleanInuptsArray and are copied into the boolean fields.
	 */
	public SessionInputParams(Parcel inParcel){
		readFromParcel(inParcel);
	}
	
	/**
	 * Parcelable requires this static CREATOR to rebuild instances and typed arrays from a Parcel.
	 */
	public static final Parcelable.Creator<SessionInputParams> CREATOR = new Parcelable.Creator<SessionInputParams>() {
		@Override
		public SessionInputParams createFromParcel(Parcel in) {
			return new SessionInputParams(in);
		}

		@Override
		public SessionInputParams[] newArray(int size) {
			return new SessionInputParams[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero declares that the flattened form contains no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Because micrType goes through writeParcelable, OCRType must itself be Parcelable;
		// readFromParcel restores it with that class's loader.
		out.writeParcelable(micrType, flags);
		out.writeInt(maxNumberOfRetires);
		out.writeFloat(minRatioHW);
		// The array is rebuilt from the current fields here, so flag changes made after
		// construction are the ones written.
		booleanInuptsArray = new boolean[]{isIQAEnabled, isDebug, scanFrontOnly, infoScreenEnable,
				isManualCapture, isUseCustomAlgorithmOnBack, isBackBinarizationAsFront};
		out.writeBooleanArray(booleanInuptsArray);
		out.writeFloat(outputHeightInInch);
		out.writeFloat(outputWidthInInch);
		out.writeFloat(minRatioHWBack);
		out.writeFloat(maxRatioHWBack);
		out.writeInt(txtValidFrom);
		out.writeInt(txtValidTo);
		// maxRatioHW is written after txtValidTo, not beside minRatioHW. readFromParcel mirrors
		// that position, so moving it in only one method would shift every later value.
		out.writeFloat(maxRatioHW);
		out.writeLong(infoScreenInterval);
	}

	private void readFromParcel(Parcel in){
			micrType  = in.readParcelable(Common.OCRType.class.getClassLoader());
			maxNumberOfRetires = in.readInt();
			minRatioHW = in.readFloat();
			// Indexes 0 to 6 below assume a seven-entry array; a shorter one throws
			// ArrayIndexOutOfBoundsException at the first missing index.
			booleanInuptsArray = in.createBooleanArray();
			isIQAEnabled = booleanInuptsArray[0];
			isDebug = booleanInuptsArray[1];
			scanFrontOnly = booleanInuptsArray[2];
			infoScreenEnable = booleanInuptsArray[3];
			isManualCapture = booleanInuptsArray[4];
			isUseCustomAlgorithmOnBack = booleanInuptsArray[5];
			isBackBinarizationAsFront = booleanInuptsArray[6];
			outputHeightInInch = in.readFloat();
			outputWidthInInch = in.readFloat();
			minRatioHWBack = in.readFloat();
			maxRatioHWBack = in.readFloat();
			txtValidFrom = in.readInt();
			txtValidTo = in.readInt();
			maxRatioHW = in.readFloat();
			infoScreenInterval = in.readLong();
	}
}
