/*
 * Holds one event definition's name, fire rate, rule id and value, and label, plus a completed
 * flag that callers toggle.
 */
package com.soltefen.mobile.events;

import android.annotation.SuppressLint;

/**
 * Data holder for an event definition.
 */
public class EventDefinition {

    private final String name;
    private final String fireRate;
    private final Integer ruleId;
    private final String ruleValue;
    /**
     * Stored as an int, so a null labelId passed to the constructor throws NullPointerException on
     * unboxing.
     */
    private final int labelId;
    /**
     * Starts false; only markCompleted and markIncomplete change it.
     */
    private boolean completed;


    public EventDefinition(String name, String fireRate, Integer ruleId, String ruleValue, Integer labelId) {
        this.name = name;
        this.fireRate = fireRate;
        this.ruleId = ruleId;
        this.ruleValue = ruleValue;
        this.labelId = labelId;
    }


    public String getFireRate() {
        return fireRate;
    }

    public int getLabelId() {
        return labelId;
    }

    public String getName() {
        return name;
    }

    public Integer getRuleId() {
        return ruleId;
    }

    public String getRuleValue() {
        return ruleValue;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void markCompleted() {
        completed = true;
    }

    public void markIncomplete() {
        completed = false;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        // ruleId is an Integer, so a null value prints as null under %d instead of throwing.
        return String.format("Event: [name=%s; fireRate=%s; ruleId=%d; ruleValue=%s;labelId=%d;isCompleted=%b]", name, fireRate, ruleId, ruleValue, labelId, completed);
    }
}
