package com.soltefen.mobile.event;

/**
 * An event whose upload size is known before it is sent.
 */
public interface Measurable {

    int getSize();
}
