/*
 * Takes a JSON event string from a WebView page, parses it with DomEventParser and dispatches it
 * on the EventHub as a WebViewEvent. The event travels inside a UiEvent for the originating view,
 * under the "dom" attribute.
 */
package com.soltefen.mobile.webview.event;

import android.view.View;

import com.soltefen.mobile.device.DeviceIdentifier;
import com.soltefen.mobile.events.EventHub;
import com.soltefen.mobile.events.UiEvent;
import com.soltefen.mobile.logging.LogFactory;
import com.soltefen.mobile.logging.Logger;

public class WebViewEventReporter {
    private final DomEventParser parser;
    private final EventHub dispatcher;
    private final DeviceIdentifier settings;
    private static final Logger logger = LogFactory.getLogger(WebViewEventReporter.class);

    public WebViewEventReporter(DomEventParser parser,EventHub dispatcher, DeviceIdentifier settings) {
        this.parser = parser;
        this.dispatcher = dispatcher;
        this.settings = settings;
    }

    /**
     * Drops the event silently when the view is null, and with a warning when parsing fails, so
     * nothing is dispatched in either case.
     */
    public void report(String jsonObject, View view) {
        if (view == null) {
            return;
        }
        DomEvent event = parser.parse(jsonObject);
        if(event == null) {
            logger.log('w',"could not parse event %s to object", jsonObject);
            return;
        }
        logger.log('d',"onEvent [webview : %d; event : %s", view.hashCode(), event);
        UiEvent uie = new UiEvent(view);
        uie.putAttribute("dom",event);
        dispatcher.dispatch(EventHub.EventType.WebViewEvent,uie);
    }
}
