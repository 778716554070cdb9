/*
 * Tests whether a float lies in a range with an inclusive lower bound and an upper bound that is
 * exclusive unless requested, e.g. for 0 to 10 the value 10 fails, but passes with
 * inclusiveUpperBound true.
 */
package com.valvinia.mobile.bl.util;

public class RangeCheckUtil {

	private double mLowerBound;
	private double mUpperBound;
	private boolean mInclusiveUpperBound;
	
	public RangeCheckUtil(double lowerBound, double upperBound) {
		this(lowerBound, upperBound, false);
	}
	
	public RangeCheckUtil(double lowerBound, double upperBound, boolean inclusiveUpperBound) {
		mLowerBound = lowerBound;
		mUpperBound = upperBound;
		mInclusiveUpperBound = inclusiveUpperBound;
	}
	
	public boolean inRange(float number) {
		
		if (mInclusiveUpperBound) {
			return (mLowerBound <= number && number <= mUpperBound);
		}
		
		return (mLowerBound <= number && number < mUpperBound);
	}
}
