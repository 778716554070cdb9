/*
 * Holds one coded text entry of a loan messages map, of which only the screen comment text is
 * exposed, as an empty string when absent.
 */
package com.valvinia.mobile.bl.entities.loans;

import com.google.gson.annotations.SerializedName;

public class CreditMessagesMapModel {

    @SerializedName("messageCode")
    private String MessageCode;
    @SerializedName("screenCommentText")
    private String ScreenCommentText;


    public String getScreenCommentText() {
        return ScreenCommentText == null ? "" : ScreenCommentText;
    }

}
