/*
 * Describes one FAQ category from static data: its title, type, icon and list of questions, filled
 * in by Jackson.
 */
package com.valvinia.mobile.bl.entities.staticdata;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class FaqsItem implements Serializable {

    @JsonProperty("title")
    private String title;

    @JsonProperty("type")
    private String type;

    @JsonProperty("icon")
    private String icon;

    /**
     * Null when the JSON has no "questions" key, so callers must check before iterating.
     */
    @JsonProperty("questions")
    private ArrayList<Question> questions;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<Question> getQuestions() {
        return questions;
    }
}
