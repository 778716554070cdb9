/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.plugin.inapp;

import org.json.JSONObject;

/** One in-app message: its template name and the template's content. */
public class InAppPayload {
    private final String templateName;
    private final JSONObject templateContent;

    public InAppPayload(String templateName, JSONObject templateContent) {
        this.templateName = templateName;
        this.templateContent = templateContent;
    }

    public String getTemplateName() {
        return templateName;
    }

    public JSONObject getTemplateContent() {
        return templateContent;
    }
}
