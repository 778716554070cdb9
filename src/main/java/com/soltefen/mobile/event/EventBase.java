/*
 * Joins Identifiable, Dispatcher and Measurable into one base type for events.
 */
package com.soltefen.mobile.event;

import com.soltefen.mobile.config.Dispatcher;

public interface EventBase extends Identifiable, Dispatcher, Measurable {

}
