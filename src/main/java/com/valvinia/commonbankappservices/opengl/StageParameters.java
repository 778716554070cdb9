/*
 * Holds default settings for an OpenGL stage: animation durations and degree-per-second speed
 * limits, camera eye, look and up vectors with near and far distances, and scale factors. The
 * three public int window fields start at zero.
 */
package com.valvinia.commonbankappservices.opengl;

public class StageParameters {
	// Animation
	long startAnimationTimeMsec = 1000;
	long endAnimationTimeMsec = 1000;
	float speedDownInSec = 160f;
	float maxSpeadDegreePerSec = 360;
	float minSpeadDegreePerSec = 3.6f;
	float recommendedSpeadDegreePerSec = 36;
	// Animation

	// Scene
	float eyeX = 0.0f;
	float eyeY = 1.5f;
	float eyeZ = -0.5f;
	float lookX = 0.0f;
	float lookY = 0.0f;
	float lookZ = -5.0f;
	float upX = 0.0f;
	float upY = 1.0f;
	float upZ = 0.0f;
	float near = 2.5f;
	float far = 14f;
	float offsetZ = -7f;
	float r = 2.2f;
    // Scene

    // Window
	public int actionBarHeight;
	public int pagerWidth;
	public int pagerHeightWithActionBar;
	float scaleNotSelected = 0.96f;
	float scaleYForCool = 1.2f;
	float scaleXForCool = 1.1f;
	// Window


}
