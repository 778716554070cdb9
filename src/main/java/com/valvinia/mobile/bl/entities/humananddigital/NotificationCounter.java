/*
 * Decodes one messages counter from a REST response, on top of BnhpRestBaseResponseEntity. As a
 * primitive int it reads as 0 when the key is missing, and the setter can overwrite it later.
 */
package com.valvinia.mobile.bl.entities.humananddigital;

import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationCounter extends BnhpRestBaseResponseEntity {
        @SerializedName("messagesCounter")
        @Expose
        private int messagesCounter;

        public int getMessagesCounter() {
            return messagesCounter;
        }

        public void setMessagesCounter(int messagesCounter) {
            this.messagesCounter = messagesCounter;
        }
}
