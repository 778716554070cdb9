package com.valvinia.mobile.ui.newwizard;

import java.util.Observable;

/**
 *	A Step class that inherit from Observable
 *	StepsManager registers itself as an Observer of every step
 *	and is notified when a micro step is added or removed.
 *	Step has the weight for calculate the total weight
 *
 */
public class Step extends Observable{

    private int mMicroSteps;
    private boolean mHaveMicroSteps;
	private int mTotalWeight;
	private int mCoveredWeight;
	private int mFactor;
	
	public Step(final int microSteps) {
		mMicroSteps = microSteps;
		// A step with zero or one micro step never reports progress, and increaseMicroStep and
		// decreaseMicroStep do nothing on it.
		mHaveMicroSteps = mMicroSteps > 1;
		/**
		 * the total weight starts as the number of micro steps
		 * and is recalculated in setMicroStepFactor
		 */
		mTotalWeight = microSteps; 
		mCoveredWeight = 0;
		/**
		 * the default weight of one micro step
		 */
		mFactor = 1;
	}
	
	public Step() {
		this(1);
	}
	
	/**
	 * A call back that increase a microStep
	 * if step is one stepper or step is already done nothing happen
	 * otherwise the step notify to all observers that a micro step done
	 */
	public void increaseMicroStep() throws UnsupportedOperationException {
		// isDone compares for equality, so covered weight stops exactly at the total weight.
		if (mHaveMicroSteps && !isDone()) {
			mCoveredWeight+=mFactor;
			Integer weightUpdate = mFactor;
			notifyObserver(weightUpdate);
		}
	}
	
	/**
	 * A call back that decrease a microStep
	 * if step is one stepper nothing happen
	 * otherwise the step notify to all observers that a micro step removed
	 */
	public void decreaseMicroStep() throws UnsupportedOperationException {
		// The guard keeps covered weight from dropping below zero.
		if (mHaveMicroSteps && mCoveredWeight > 0){
			mCoveredWeight-=mFactor;
			Integer weightUpdate = -mFactor;
			notifyObserver(weightUpdate);
		}
	}
	
	/**
	 * Set the factor of one step done 
	 * The factor means what is the weight of one Micro step;
	 * the total weight becomes factor * number of micro steps
	 * @param factor
	 */
	protected void setMicroStepFactor(final int factor) {
		mFactor = factor;
		// For example, 3 micro steps with factor 4 give a total weight of 12.
		mTotalWeight = mFactor * mMicroSteps;
	}
	
	protected void setDone() {
		// No observer is notified, so StepsManager must add this weight itself.
		mCoveredWeight = mTotalWeight;
	}
	
	public boolean haveMicroSteps() {
		return mHaveMicroSteps;
	}
	
	public boolean isDone() {
		return mCoveredWeight==mTotalWeight;
	}

	public int getCoveredWeight() {
		return mCoveredWeight;
	}

	public int getTotalWeight() {
		return mTotalWeight;
	}
	
	private final void notifyObserver(final Integer weightUpdate) {
		// Without setChanged, notifyObservers would skip every observer.
		setChanged();
		notifyObservers(weightUpdate);
	}
}
