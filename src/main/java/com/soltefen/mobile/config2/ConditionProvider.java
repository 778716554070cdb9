/*
 * Supplies ActivationCheck instances: two fixed ones, and one built from a list of events and a
 * background flag.
 */
package com.soltefen.mobile.config2;

import java.util.List;

import com.soltefen.mobile.event.Event;

public interface ConditionProvider {
    ActivationCheck getFirstCondition();

    ActivationCheck getConditions(List<Event> tags, boolean background);

    ActivationCheck getSecondCondition();
}
