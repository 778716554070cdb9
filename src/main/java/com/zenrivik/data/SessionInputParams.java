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
		// Snapshot taken at construction. Later changes to the boolean fields are not reflected in
		// what gets parcelled.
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
	 * flags arrive only in booleanInuptsArray, not in the boolean fields.
	 */
	public SessionInputParams(Parcel inParcel){
		readFromParcel(inParcel);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order must match readFromParcel exactly, because Parcel fields are positional.
		out.writeParcelable(micrType, flags);
		out.writeInt(maxNumberOfRetires);
		out.writeFloat(minRatioHW);
		out.writeBooleanArray(booleanInuptsArray);
		out.writeFloat(outputHeightInInch);
		out.writeFloat(outputWidthInInch);
		out.writeFloat(minRatioHWBack);
		out.writeFloat(maxRatioHWBack);
		out.writeInt(txtValidFrom);
		out.writeInt(txtValidTo);
	}

	private void readFromParcel(Parcel in){
			// OCRType's class loader is needed to recreate the parcelled enum value.
			micrType  = in.readParcelable(Common.OCRType.class.getClassLoader());
			maxNumberOfRetires = in.readInt();
			minRatioHW = in.readFloat();
			booleanInuptsArray = in.createBooleanArray();
			outputHeightInInch = in.readFloat();
			outputWidthInInch = in.readFloat();
			minRatioHWBack = in.readFloat();
			maxRatioHWBack = in.readFloat();
			txtValidFrom = in.readInt();
			txtValidTo = in.readInt();
	}
}
