/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.plugin.inapp;

import org.json.JSONObject;

/** One in-app message: the content of its template. */
public class InAppPayload {
    private final JSONObject templateContent;

    public InAppPayload(JSONObject templateContent) {
        this.templateContent = templateContent;
    }

    public JSONObject getTemplateContent() {
        return templateContent;
    }
}
