/*
 * Holds two Integer codes and three numbered groups of UpdateMinhaliMessage for Gson. Each group
 * appears twice, as a list and as a String-keyed map under separate JSON keys. Nothing in the
 * class fills one form from the other, so each holds only what its own key supplied. It also
 * carries any fields declared in BnhpWizardRestResponseEntity.
 */
package com.valvinia.mobile.bl.entities.updateminhali;

import com.valvinia.mobile.bl.entities.rest.BnhpWizardRestResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateMinhaliOutput extends BnhpWizardRestResponseEntity {

    /**
     * Boxed, so an absent code reads as null rather than 0.
     */
    @SerializedName("businessActionCode")
    @Expose
    private Integer businessActionCode;
    @SerializedName("subActionCode")
    @Expose
    private Integer subActionCode;
    /**
     * The implicit constructor runs these initialisers, so a missing key gives an empty list or
     * map, while an explicit JSON null replaces it with null.
     */
    @SerializedName("messages25")
    @Expose
    private List<UpdateMinhaliMessage> messages25 = new ArrayList<>();
    @SerializedName("messages26")
    @Expose
    private List<UpdateMinhaliMessage> messages26 = new ArrayList<>();
    @SerializedName("messages27")
    @Expose
    private List<UpdateMinhaliMessage> messages27 = new ArrayList<>();
    /**
     * Declared as HashMap, so Gson builds a HashMap with each JSON object key as a String key.
     * Iteration order does not follow the JSON, and a key repeated within the object makes Gson
     * reject the whole response.
     */
    @SerializedName("messagesMap25")
    @Expose
    private HashMap<String,UpdateMinhaliMessage> messagesMap25 = new HashMap<>();
    @SerializedName("messagesMap26")
    @Expose
    private HashMap<String,UpdateMinhaliMessage> messagesMap26 = new HashMap<>();
    @SerializedName("messagesMap27")
    @Expose
    private HashMap<String,UpdateMinhaliMessage> messagesMap27 = new HashMap<>();

    public Integer getBusinessActionCode() {
        return businessActionCode;
    }

    public void setBusinessActionCode(Integer businessActionCode) {
        this.businessActionCode = businessActionCode;
    }

    public Integer getSubActionCode() {
        return subActionCode;
    }

    public void setSubActionCode(Integer subActionCode) {
        this.subActionCode = subActionCode;
    }

    public List<UpdateMinhaliMessage> getMessages25() {
        return messages25;
    }

    public void setMessages25(List<UpdateMinhaliMessage> messages25) {
        this.messages25 = messages25;
    }

    public List<UpdateMinhaliMessage> getMessages26() {
        return messages26;
    }

    public void setMessages26(List<UpdateMinhaliMessage> messages26) {
        this.messages26 = messages26;
    }

    public List<UpdateMinhaliMessage> getMessages27() {
        return messages27;
    }

    public void setMessages27(List<UpdateMinhaliMessage> messages27) {
        this.messages27 = messages27;
    }

    /**
     * Returns the live map, so a caller's put or remove changes this response object.
     */
    public HashMap<String, UpdateMinhaliMessage> getMessagesMap25() {
        return messagesMap25;
    }

    public void setMessagesMap25(HashMap<String, UpdateMinhaliMessage> messagesMap25) {
        this.messagesMap25 = messagesMap25;
    }

    public HashMap<String, UpdateMinhaliMessage> getMessagesMap26() {
        return messagesMap26;
    }

    public void setMessagesMap26(HashMap<String, UpdateMinhaliMessage> messagesMap26) {
        this.messagesMap26 = messagesMap26;
    }

    public HashMap<String, UpdateMinhaliMessage> getMessagesMap27() {
        return messagesMap27;
    }

    public void setMessagesMap27(HashMap<String, UpdateMinhaliMessage> messagesMap27) {
        this.messagesMap27 = messagesMap27;
    }
}
