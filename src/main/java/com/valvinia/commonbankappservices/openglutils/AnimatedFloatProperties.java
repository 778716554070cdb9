package com.valvinia.commonbankappservices.openglutils;

public class AnimatedFloatProperties {

	float[] currentValues;
	//Init values
	float[] startValues;
	float[] endValues;
	// "Per step" values
	long animationTimeMs;
	long frameTimeMs;
	float[] deltas;

	long maxNumberOfSteps;
	long currentStep;

	/**
	 * Allocates all arrays at the same length. A later setter can replace one array with another
	 * of a different length.
	 */
	public void init(int numberOfProperties) {
		startValues = new float[numberOfProperties];
		currentValues = new float[numberOfProperties];
		endValues = new float[numberOfProperties];
		deltas = new float[startValues.length];
	}

	// Trigger Events
	public void onStart() {

		// Integer division drops the remainder: 1000 ms / 16 ms gives 62 steps. A zero frameTimeMs
		// throws ArithmeticException.
		maxNumberOfSteps = animationTimeMs / frameTimeMs;
		currentStep = 0;

		// Loops over startValues.length, so endValues, deltas and currentValues must be at least
		// that long.
		for(int i=0; i<startValues.length; i++) {
			float sv = startValues[i];
			float ev = endValues[i];
			// For example, start 0, end 360 and 62 steps give a delta of about 5.81 per step.
			deltas[i] = (ev - sv)/maxNumberOfSteps;
			currentValues[i] = startValues[i];
		}

	}

	public void onStep() {

		for(int i=0; i<startValues.length; i++) {
			// Each value is recomputed from the start value rather than accumulated, so float
			// rounding does not build up. The last call before isFinished returns true yields
			// endValues.
			currentValues[i] = startValues[i] + deltas[i] * (currentStep + 1);
		}

		currentStep++;
	}

	public void onFinish() {

	}

	// Trigger Events

	// Animation State
	public boolean isFinished() {
		return currentStep >= maxNumberOfSteps;
	}

	// Getters & Setters
	public float[] getStartValues() {
		return startValues;
	}

	public void setStartValues(float[] startValues) {
		this.startValues = startValues;
	}

	public float[] getEndValues() {
		return endValues;
	}

	public void setEndValues(float[] endValues) {
		this.endValues = endValues;
	}

	public float[] getDeltas() {
		return deltas;
	}

	public void setDeltas(float[] deltas) {
		this.deltas = deltas;
	}

	public long getAnimationTimeMs() {
		return animationTimeMs;
	}

	public void setAnimationTimeMs(long animationTimeMs) {
		this.animationTimeMs = animationTimeMs;
	}

	public long getFrameTimeMs() {
		return frameTimeMs;
	}

	public void setFrameTimeMs(long frameTimeMs) {
		this.frameTimeMs = frameTimeMs;
	}

	public float[] getCurrentValues() {
		return currentValues;
	}

}
