/*
 * Holds one question entry with its type, question, icon, answer and FAQ type as strings. Jackson
 * fills each from its named key and leaves it null when the key is absent. There are no setters.
 */
package com.valvinia.mobile.bl.entities.staticdata;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class Question implements Serializable {
    @JsonProperty("type")
    private String type;

    @JsonProperty("question")
    private String question;

    @JsonProperty("icon")
    private String icon;

    @JsonProperty("answer")
    private String answer;

    @JsonProperty("faqType")
    private String faqType;

    public String getQuestion() {
        return question;
    }

    public String getIcon() {
        return icon;
    }

    public String getAnswer() {
        return answer;
    }


    public String getType() {
        return type;
    }

    public String getFaqType() {
        return faqType;
    }
}
