/*
 * Jackson model wrapping one question string; toString returns that string itself, so printing the
 * object shows just the question.
 */
package com.valvinia.mobile.bl.entities.staticdata.otp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class OtpQuestions implements Serializable{
    @JsonProperty("question")
    String question;

    public String getQuestion() {
        return question;
    }

    @Override
    public String toString() {
        return question;
    }
}
