package com.valvinia.mobile.bl.entities.staticdata;

import java.io.Serializable;

public class BranotecPassMessageItem implements Serializable {

    private int key;
    private String message;

    public int getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }
}
