/*
 * Jackson model whose only content is a nested Texts object read from the JSON key texts.
 */
package com.valvinia.mobile.bl.entities.staticdata.notification;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class NotificationStatic implements Serializable {

    @JsonProperty("texts")
    private  Texts texts;


    public Texts getTexts() {
        return texts;
    }
}
