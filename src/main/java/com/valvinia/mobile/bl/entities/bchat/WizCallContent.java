/*
 * Carries the state of a chat or call session decoded from JSON by Gson: a list of Chat entries,
 * the long values OperIsTyping and CallStatus, a LastUpdate text, isVideo and isSnapper as
 * strings, and an endStatus text. Every field is public and also wrapped by a getter and setter,
 * so code may read or assign either way, and neither path validates anything.
 */
package com.valvinia.mobile.bl.entities.bchat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class WizCallContent {

    /**
     * Starts as an empty ArrayList, so an instance built by the default constructor, including by
     * Gson when the key is absent, holds a list rather than null; an explicit JSON null or
     * setChat(null) still replaces it with null.
     */
    @Expose
    @SerializedName("Chat")
    public List<Chat> Chat = new ArrayList<Chat>();
    /**
     * Both long fields default to 0 when their key is missing.
     */
    @Expose
    @SerializedName("OperIsTyping")
    public long OperIsTyping;
    @Expose
    @SerializedName("LastUpdate")
    public String LastUpdate;
    /**
     * isVideo and isSnapper are strings, not booleans, so callers compare text; a JSON true or
     * false is read by Gson as the text "true" or "false".
     */
    @Expose
    @SerializedName("isVideo")
    public String isVideo;
    @Expose
    @SerializedName("isSnapper")
    public String isSnapper;
    /**
     * The annotation order differs from the fields above but has no effect; both annotations apply
     * the same way.
     */
    @SerializedName("endStatus")
    @Expose
    public String endStatus;
    @SerializedName("CallStatus")
    @Expose
    public long CallStatus;

    /**
     * 
     * @return
     *     The Chat
     */
    public List<Chat> getChat() {
        // Returns the live list, not a copy, so a caller that adds to it changes this object.
        return Chat;
    }

    /**
     * 
     * @param Chat
     *     The Chat
     */
    public void setChat(List<Chat> Chat) {
        // Stores the caller's list reference itself, so later changes to that list show through
        // getChat.
        this.Chat = Chat;
    }

    /**
     * 
     * @return
     *     The OperIsTyping
     */
    public long getOperIsTyping() {
        return OperIsTyping;
    }

    /**
     * 
     * @param OperIsTyping
     *     The OperIsTyping
     */
    public void setOperIsTyping(long OperIsTyping) {
        this.OperIsTyping = OperIsTyping;
    }

    /**
     * 
     * @return
     *     The LastUpdate
     */
    public String getLastUpdate() {
        return LastUpdate;
    }

    /**
     * 
     * @param LastUpdate
     *     The LastUpdate
     */
    public void setLastUpdate(String LastUpdate) {
        this.LastUpdate = LastUpdate;
    }

    /**
     * 
     * @return
     *     The isVideo
     */
    public String getIsVideo() {
        return isVideo;
    }

    /**
     * 
     * @param isVideo
     *     The isVideo
     */
    public void setIsVideo(String isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * 
     * @return
     *     The isSnapper
     */
    public String getIsSnapper() {
        return isSnapper;
    }

    /**
     * 
     * @param isSnapper
     *     The isSnapper
     */
    public void setIsSnapper(String isSnapper) {
        this.isSnapper = isSnapper;
    }

    /**
     * 
     * @return
     *     The endStatus
     */
    public String getEndStatus() {
        return endStatus;
    }

    /**
     * 
     * @param endStatus
     *     The endStatus
     */
    public void setEndStatus(String endStatus) {
        this.endStatus = endStatus;
    }

    /**
     *
     * @return
     *     The CallStatus
     */
    public long getCallStatus() {
        return CallStatus;
    }

    /**
     *
     * @param CallStatus
     *     The CallStatus
     */
    public void setCallStatus(long CallStatus) {
        this.CallStatus = CallStatus;
    }
}
