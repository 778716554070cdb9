/*
 * Mirrors a JSON response body as a Gson-bound bean: a list of per-account rows plus a messages
 * list, each set from the JSON key named in its @SerializedName. Either list stays null when its
 * key is absent, so callers should check for null before iterating.
 */
package com.valvinia.mobile.bl.entities.foreignCurrency.ForeignToNis;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountsListDataForeignToNis {

    @SerializedName("foreignAccountTypeDataList")
    @Expose
    private List<ForeignAccountTypeDataListItem> foreignAccountTypeDataList;
    /**
     * Because the element type is Object, Gson builds generic values here: a JSON object becomes a
     * map, a number becomes a Double, and an array becomes a list.
     */
    @SerializedName("messages")
    @Expose
    private List<Object> messages;

    public void setForeignAccountTypeDataList(List<ForeignAccountTypeDataListItem> foreignAccountTypeDataList) {
        this.foreignAccountTypeDataList = foreignAccountTypeDataList;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it are
     * visible to every other holder of this entity.
     */
    public List<ForeignAccountTypeDataListItem> getForeignAccountTypeDataList() {
        return foreignAccountTypeDataList;
    }

    public void setMessages(List<Object> messages) {
        this.messages = messages;
    }

    public List<Object> getMessages() {
        return messages;
    }
}
