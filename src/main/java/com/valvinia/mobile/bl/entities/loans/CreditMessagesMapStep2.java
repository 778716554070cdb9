/*
 * Decodes the messages map of the second loan wizard step: five slots named by message type codes,
 * each a JSON array of CreditMessagesMapModel, plus the regular messages under "messagesFYI". Slot
 * getters reduce each array to its first entry or null, while the messages list is handed back as
 * decoded.
 */
package com.valvinia.mobile.bl.entities.loans;

import com.valvinia.mobile.bl.entities.rest.BnhpRestRegularMessageEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreditMessagesMapStep2 extends BnhpWizardRestResponseEntity {

    /**
     * Field and getter names repeat the JSON keys verbatim. A suffix that does not match its key
     * exactly leaves the slot null with no error.
     */
    @SerializedName("messageTypeCode1020101")
    private List<CreditMessagesMapModel> messageTypeCode1020101;
    @SerializedName("messageTypeCode1020402")
    private List<CreditMessagesMapModel> messageTypeCode1020402;
    @SerializedName("messageTypeCode1020601")
    private List<CreditMessagesMapModel> messageTypeCode1020601;
    @SerializedName("messageTypeCode1020701")
    private List<CreditMessagesMapModel> messageTypeCode1020701;
    @SerializedName("messageTypeCode1020801")
    private List<CreditMessagesMapModel> messageTypeCode1020801;
    @SerializedName("messagesFYI")
    private List<BnhpRestRegularMessageEntity> messages;


     /*
    GETTERS
     */

    public CreditMessagesMapModel getMessageTypeCode1020101() {
        // Null for a missing or empty array, otherwise element 0; with three entries only the
        // first is returned. Every slot getter here works this way.
        return messageTypeCode1020101 != null && !messageTypeCode1020101.isEmpty() ? messageTypeCode1020101.get(0) : null;
    }

    public CreditMessagesMapModel getMessageTypeCode1020402() {
        return messageTypeCode1020402 != null && !messageTypeCode1020402.isEmpty() ? messageTypeCode1020402.get(0) : null;
    }

    public CreditMessagesMapModel getMessageTypeCode1020601() {
        return messageTypeCode1020601 != null && !messageTypeCode1020601.isEmpty() ? messageTypeCode1020601.get(0) : null;
    }

    /**
     * Getters are not in field order, since 1020801 comes before 1020701, so match them by name
     * when editing.
     */
    public CreditMessagesMapModel getMessageTypeCode1020801() {
        return messageTypeCode1020801 != null && !messageTypeCode1020801.isEmpty() ? messageTypeCode1020801.get(0) : null;
    }

    public CreditMessagesMapModel getMessageTypeCode1020701() {
        return messageTypeCode1020701 != null && !messageTypeCode1020701.isEmpty() ? messageTypeCode1020701.get(0) : null;
    }

    /**
     * Unlike the slot getters, this does not reduce the list and returns null when the response
     * has no "messagesFYI" key.
     */
    public List<BnhpRestRegularMessageEntity> getCustomMessages() {
        return messages;
    }

}
