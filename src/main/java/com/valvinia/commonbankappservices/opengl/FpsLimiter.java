package com.valvinia.commonbankappservices.opengl;

/**
 * The frame time that the carousel's drawing is held to, in milliseconds (33 gives about 30
 * frames a second).
 */
public class FpsLimiter {

	private final long frameTimeMs;

	public FpsLimiter(long frameTimeMs) {
		this.frameTimeMs = frameTimeMs;
	}
}
