/*
 * Extends the base status fields with five message lists, a collection total and a full disclosure
 * entity, all filled by Gson from the keys shown. Two methods turn lists into display text.
 * getConcatenatedMessages walks amountMessages_1, then messages, then amountMessages_2, and ends
 * the first description with one period. getBusinessConcatenatedRemarks joins businessAmountRemark
 * without touching punctuation. Both separate entries with a blank line and skip entries whose
 * description is null; infoMessages is used by neither.
 */
package com.valvinia.mobile.bl.entities.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Base class holding the generic messages and full disclosure data:
 * 'messages', 'amountMessages_1', 'amountMessages_2', 'infoMessages', 'fullDisclosureData' attributes.
 */
public class BnhpWizardRestResponseEntity extends BnhpRestBaseResponseEntity {
    @Expose
    @SerializedName("messages")
    private List<BnhpRestRegularMessageEntity> messages;
    @Expose
    @SerializedName("amountMessages_1")
    private List<BnhpRestRegularMessageEntity> amountMessages_1;
    @Expose
    @SerializedName("amountMessages_2")
    private List<BnhpRestRegularMessageEntity> amountMessages_2;
    @Expose
    @SerializedName("infoMessages")
    private List<BnhpRestRegularMessageEntity> infoMessages;
    /**
     * Has a getter but no setter, so from outside the class it can only be read.
     */
    @Expose
    @SerializedName("businessAmountRemark")
    private List<BnhpRestRegularMessageEntity> businessAmountRemark;
    /**
     * Separate from the total inside fullDisclosureData; nothing here keeps the two equal.
     */
    @Expose
    @SerializedName("collectionTermCommissionTotal")
    private String collectionTermCommissionTotal;
    @Expose
    @SerializedName("fullDisclosureData")
    private BnhpRestFullDisclosureEntity fullDisclosureData;

    // Joins amountMessages_1, messages and amountMessages_2 descriptions, separated by blank lines
    public String getConcatenatedMessages()
    {
        String fullMessage = "";
        // Shared by all three loops, so the period is added only to the first non-null
        // description, whichever list it comes from.
        Boolean firstMessage = true;
        // Two platform line separators, so each later description starts after one blank line.
        // Where the separator is "\n", this is "\n\n".
        String newLine = System.getProperty("line.separator") + System.getProperty("line.separator");
        // A null list is skipped. A null element inside a list would throw NullPointerException
        // when its description is read.
        if(getAmountMessages_1()!=null) {
                for (BnhpRestRegularMessageEntity msg : getAmountMessages_1()) {
                    if (msg.getMessageDescription() == null) continue;
                    if (firstMessage) {
                        fullMessage = fullMessage.concat(msg.getMessageDescription());
                        // A period is added and then ".." is collapsed, so "Fee applies" and "Fee
                        // applies." both become "Fee applies.". The replace works on the whole
                        // first description, so "a..b" becomes "a.b.". Messages with a null
                        // description are skipped.
                        fullMessage = fullMessage.concat(".").replace("..", ".");
                        firstMessage = false;
                    } else {
                        // Later messages get no period.
                        String tmpMessage = newLine + msg.getMessageDescription();
                        fullMessage = fullMessage.concat(tmpMessage);
                    }
                }
            }
        // Example: amountMessages_1 is null, messages holds "Fee applies" and "Call us", and
        // amountMessages_2 holds "Total 5". The result is "Fee applies.", a blank line, "Call us",
        // a blank line, then "Total 5".
        if(getMessages()!=null) {
            for (BnhpRestRegularMessageEntity msg : getMessages()) {
                if (msg.getMessageDescription() == null) continue;
                if(firstMessage) {
                    fullMessage = fullMessage.concat(msg.getMessageDescription());
                    fullMessage = fullMessage.concat(".").replace("..", ".");
                    firstMessage = false;
                }
                else {
                    String tmpMessage = newLine + msg.getMessageDescription();
                    fullMessage = fullMessage.concat(tmpMessage);
                }
            }
        }
        // Same steps as the loops above. If all three lists are null, empty or hold only null
        // descriptions, the result is "".
        if(getAmountMessages_2()!=null) {
            for (BnhpRestRegularMessageEntity msg : getAmountMessages_2()) {
                if (msg.getMessageDescription() == null) continue;
                if(firstMessage) {
                    fullMessage = fullMessage.concat(msg.getMessageDescription());
                    fullMessage = fullMessage.concat(".").replace("..", ".");
                    firstMessage = false;
                }
                else {
                    String tmpMessage = newLine + msg.getMessageDescription();
                    fullMessage = fullMessage.concat(tmpMessage);
                }
            }
            }
        return fullMessage;
    }

    public List<BnhpRestRegularMessageEntity> getMessages() {
        return messages;
    }

    public void setMessages(List<BnhpRestRegularMessageEntity> messages) {
        this.messages = messages;
    }

    public List<BnhpRestRegularMessageEntity> getAmountMessages_1() {
        return amountMessages_1;
    }

    public void setAmountMessages_1(List<BnhpRestRegularMessageEntity> amountMessages) {
        this.amountMessages_1 = amountMessages;
    }

    public List<BnhpRestRegularMessageEntity> getAmountMessages_2() {
        return amountMessages_2;
    }

    public void setAmountMessages_2(List<BnhpRestRegularMessageEntity> amountMessages) {
        this.amountMessages_2 = amountMessages;
    }

    public List<BnhpRestRegularMessageEntity> getInfoMessages() {
        return infoMessages;
    }

    public void setInfoMessages(List<BnhpRestRegularMessageEntity> infoMessages) {
        this.infoMessages = infoMessages;
    }

    public String getCollectionTermCommissionTotal() {
        return collectionTermCommissionTotal;
    }

    public void setCollectionTermCommissionTotal(String collectionTermCommissionTotal) {
        this.collectionTermCommissionTotal = collectionTermCommissionTotal;
    }

    public BnhpRestFullDisclosureEntity getFullDisclosureData() {
        return fullDisclosureData;
    }

    public void setFullDisclosureData(BnhpRestFullDisclosureEntity fullDisclosureData) {
        this.fullDisclosureData = fullDisclosureData;
    }

    public List<BnhpRestRegularMessageEntity> getBusinessAmountRemark() {
        return businessAmountRemark;
    }

    public String getBusinessConcatenatedRemarks()
    {
        // Unlike getConcatenatedMessages, this uses a primitive flag and adds no period to the
        // first remark.
        boolean firstMessage = true;
        String newLine = System.getProperty("line.separator") + System.getProperty("line.separator");
        String fullMessage = "";
        // Example: remarks "A", one with a null description, then "B" give "A", a blank line, then
        // "B". A null list gives "".
        if(getBusinessAmountRemark() != null) {
            for (BnhpRestRegularMessageEntity msg : getBusinessAmountRemark()) {
                if (msg.getMessageDescription() == null) continue;
                if(firstMessage) {
                    fullMessage = fullMessage.concat(msg.getMessageDescription());
                    firstMessage = false;
                }
                else {
                    String tmpMessage = newLine + msg.getMessageDescription();
                    fullMessage = fullMessage.concat(tmpMessage);
                }
            }
        }
        return fullMessage;
    }


}
