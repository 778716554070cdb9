/*
 * Start, stop and retry callbacks, taking either a plain string or a string key with a UiEvent.
 */
package com.soltefen.mobile.config2;

import com.soltefen.mobile.events.UiEvent;

public interface StringEventListener {
	void onStart(String event);
	void onStartWithRequest(String key, UiEvent request);
	void onStop(String event);
	void onStopWithRequest(String key, UiEvent request);
	void onRetry(String key, UiEvent request);
}
