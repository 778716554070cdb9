package com.soltefen.mobile.event;

/**
 * An event known by its number within its session.
 */
public interface Identifiable {

    int getEventNumber2();

    String getId();
}
