/*
 * Maps integer codes to message texts: the first getMessage call indexes the messages list into a
 * SparseArray, and lookups then read that index, giving null for an unknown code.
 */
package com.valvinia.mobile.bl.entities.staticdata;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

public class BranotecPassErrorMessageData implements Serializable {

    private ArrayList<BranotecPassMessageItem> messages;
    private SparseArray<String> errorMessages = null;

    public ArrayList<BranotecPassMessageItem> getMessages() {
        return messages;
    }
    public String getMessage(int kodMessage) {
        if(errorMessages==null){
            initMessages();
        }
        return errorMessages.get(kodMessage);
    }

    /**
     * A repeated key keeps the text of the later item, and messages must be non-null by the first
     * lookup.
     */
    private void initMessages() {
        errorMessages = new SparseArray<>();
        for (BranotecPassMessageItem message : messages){
            errorMessages.put(message.getKey(),message.getMessage());
        }
    }


}
