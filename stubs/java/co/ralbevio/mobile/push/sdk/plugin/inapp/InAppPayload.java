/*
 * Stand-in for the push SDK (co.ralbevio, the vendor's MCE core), which no registry serves.
 * Written from the calls of the app and of co.ralbevio...registration; not the vendor's code.
 */
package co.ralbevio.mobile.push.sdk.plugin.inapp;

import org.json.JSONObject;

import java.util.List;

/** One in-app message: the name of the template that shows it, the rules it is shown under, and the template's content. */
public class InAppPayload {
    private final String templateName;
    private final List<String> rules;
    private final JSONObject templateContent;

    public InAppPayload(String templateName, List<String> rules, JSONObject templateContent) {
        this.templateName = templateName;
        this.rules = rules;
        this.templateContent = templateContent;
    }

    public String getTemplateName() {
        return templateName;
    }

    public List<String> getRules() {
        return rules;
    }

    public JSONObject getTemplateContent() {
        return templateContent;
    }
}
