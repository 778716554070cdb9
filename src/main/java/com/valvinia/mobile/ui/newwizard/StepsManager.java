/*
 * Tracks overall wizard progress as weights across a list of steps and pushes the covered weight
 * to a progress manager. The constructor scales every step to a common total and registers itself
 * as an observer of each step. update applies each micro-step change, and next marks all steps
 * before a position done.
 */
package com.valvinia.mobile.ui.newwizard;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class StepsManager implements Observer {
	
	private int mTotalWeight = 1;
	private int mCoveredWeight = 0;
	private int mUnCoveredWeight = 0;
	private List<Step> mSteps;
	private IUiProgressManager mProgressManager;
	private boolean mIsOneStepper;

	public StepsManager(final List<Step> steps, final IUiProgressManager progressManager) {
		mSteps = steps;
		mProgressManager = progressManager;
		mIsOneStepper = true;
		for(Step step : steps) {
			mIsOneStepper&=!step.haveMicroSteps();
			step.addObserver(this);
			mTotalWeight*=step.getTotalWeight();
		}
		
		for(final Step step : steps) {
			// Each factor makes that step's total equal the product of all totals; e.g. steps of
			// 2, 3 and 1 micro steps give product 6 and factors 3, 2 and 6, so every step weighs 6
			// and the wizard weighs 18 after the size multiplication below.
			final int factor = mTotalWeight/step.getTotalWeight();
			step.setMicroStepFactor(factor);
		}
		
		mTotalWeight*=steps.size();
	}
	
	@Override
	public void update(final Observable observable, final Object data) {
		if(observable instanceof Step){
				// data is the signed factor a Step sends, so covered weight rises or falls by one
				// micro step's share.
				mCoveredWeight+= (Integer) data;
				mUnCoveredWeight = mTotalWeight - mCoveredWeight;
			}
		
			mProgressManager.setProgressBar(getCoveredWeight());
	}
	
	public void next(final int position) {
		// Recomputed from scratch with each earlier step forced done; in the example above,
		// position 2 gives 12.
		mCoveredWeight = 0;
		for(int i = 0;i<position;i++) {
			 final Step step = mSteps.get(i);
			 step.setDone();
			 mCoveredWeight+=step.getCoveredWeight();
		}
		mProgressManager.setProgressBar(getCoveredWeight());
	}
	
	public boolean isDone(final int position) {
		// Steps without micro steps never block moving on.
		return mSteps.get(position).haveMicroSteps() ? mSteps.get(position).isDone() : true;
	}
	
	public int getCoveredWeight() {
		return mCoveredWeight;
	}

	public int getUnCoveredWeight() {
		return mUnCoveredWeight;
	}

	public int getTotalWeight() {
		return mTotalWeight;
	}
}
