package com.talvira.app.TalviraNativeCode;

import android.os.Bundle;

import com.talvira.app.TalviraNativeCode.BridgeServices.TalviraDelegate;
import com.talvira.app.TalviraNativeCode.Fregments.TalviraFragment;
import com.talvira.app.TalviraNativeCode.Utils.PLoggerFactory;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * This class is used as a communication infrastructure between P-Native
 * library and other apps.
 * 
 * The TalviraDelegate given to the constructor receives the callbacks
 * of the created fragment.
 * 
 */
public class Talvira {

	// RND general Log
	private PLoggerFactory.Logger LOGGER = PLoggerFactory.getLogger(Talvira.class);

	/**
	 * Every fragment created by startWidget gets this delegate for its callbacks.
	 */
	private TalviraDelegate talviraDelegate;

	/**
	 * Holds only the most recent fragment from startWidget. handlePServerResponse delivers to this
	 * one. Calling it before any startWidget throws a NullPointerException, because the field is
	 * still null.
	 */
	private TalviraFragment talviraFragment;

	/**
	 * Talvira ctor
	 * 
	 * @param talviraDelegate
	 */
	public Talvira(TalviraDelegate talviraDelegate) {

		this.talviraDelegate = talviraDelegate;
	}

	/**
	 * This method injects the required parameters for opening the P-native
	 * screen corresponding to the insight ID. It should be the way to setup by
	 * the bank to open a P-screen
	 *
	 * @return A fragment that will include the view of p-native widget
	 * @param config
	 *            the config data used by talvira in order to view the
	 *            appropriate views
	 */
	public TalviraFragment startTalviraWithInsightId(HashMap<String, String> config) {

		return startWidget(config);
	}

	/**
	 * Start the creation of the TalviraFragment with the given config data
	 *
	 * @param config
	 *            the config data used by talvira in order to view the
	 *            appropriate views
	 * @return A fragment that will include the view of p-native widget
	 */
	public TalviraFragment startWidget(HashMap<String, String> config) {
		LOGGER.debug("startTalviraWithInsightId is invoked");
		talviraFragment = new TalviraFragment();

		Bundle bundle = new Bundle();
		// Every config entry is copied as a string argument of the fragment. The keys are expected
		// to be the Attr text values.
		for (String key : config.keySet()) {
			bundle.putString(key, config.get(key));
		}

		talviraFragment.setArguments(bundle);
		// The delegate is set on the fragment directly, not passed through the Bundle.
		talviraFragment.setTalviraDelegate(talviraDelegate);

		LOGGER.debug("startTalviraWithInsightId is finish");
		return talviraFragment;
	}

	/**
	 * This method injects pserver response to the fragment and to this p-native bridge library
	 * Must to call this method if the host bank implements the
	 * TalviraDelegate.sendRequestToPServer
	 * 
	 * @param requestObject
	 * @param reqId
	 */
	public void handlePServerResponse(JSONObject requestObject, String reqId) {
		LOGGER.debug("handlePServerResponse, request id: " + reqId);
		talviraFragment.handlePServerResponse(requestObject, reqId);
	}

	/**
	 * toString returns the key used in the config map, which differs from the constant name. For
	 * example, USER_SESSION gives "bankSessionId" and HITS gives "hints". Use toString(), not
	 * name(), when building config keys.
	 */
	public static enum Attr {
		INSIGHT_ID("insightId"), USER_ID("userId"), CTX_ID("ctxId"), LANG("lang"), DEVICE_TYPE("deviceType"), USER_SESSION("bankSessionId"), HEADER_BANKER_NAME(
				"headerName"), HEADER_DATE("headerDate"), HEADER_TIME("headerTime"), PROTOCOL_VERSION("protocolVersion"), USER_AGENT_INFO("userAgentInfo"), AUTH_TOKEN(
				"authToken"), HTTP_HEADERS("httpHeaders"), HITS("hints"), P_DELEGATE("pDelegate"), P_SERVER_URL("pserverUrl");

		private final String text;

		Attr(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}
}
