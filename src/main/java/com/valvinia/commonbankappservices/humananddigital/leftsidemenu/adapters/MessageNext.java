package com.valvinia.commonbankappservices.humananddigital.leftsidemenu.adapters;

public interface MessageNext {
    /**
     * data is the message text, or JSON for Talvira items.
     */
    void moveNext(String data, int taskTypeCode);
    void moveBack();
}
