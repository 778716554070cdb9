package com.valvinia.mobile.bl.entities.digitalCheck;

import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;

import java.util.List;

public class DigitalCheckMetadata {

    List<BnhpRestRegularMessageEntity> messages;

    public List<BnhpRestRegularMessageEntity> getMessages() {
        return messages;
    }

    /**
     * Joins message descriptions with a blank line between them; a null list gives "". Only the
     * first description gets a period, and ".." then becomes ".", so "Done." stays "Done.". Messages
     * with a null description are skipped.
     */
    public String getMetaDataMessages() {
        String newLine = System.getProperty("line.separator") + System.getProperty("line.separator");

        String fullMessage = "";
        Boolean firstMessage = true;

        if (getMessages() != null) {
            for (BnhpRestRegularMessageEntity singleMessage : getMessages()) {
                if (singleMessage.getMessageDescription() == null) continue;
                if (firstMessage) {
                    fullMessage = fullMessage.concat(singleMessage.getMessageDescription()).concat(".").replace("..", ".");
                    firstMessage = false;

                } else
                    fullMessage = fullMessage.concat(newLine+singleMessage.getMessageDescription());
            }
        }
        return fullMessage;
    }
}
