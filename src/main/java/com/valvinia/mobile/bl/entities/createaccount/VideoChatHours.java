/*
 * Join-flow response with texts and settings for the video chat screens: titles, a help desk
 * activity flag, texts whose fields carry the na prefix, and a list of area codes. Gson fills the
 * private nested ResponseContent, and the getters read from it. Most return a field unchanged,
 * while getAreaCodes reshapes the codes into a list of pairs.
 */
package com.valvinia.mobile.bl.entities.createaccount;

import android.util.Pair;

import com.valvinia.mobile.bl.entities.rest.BnhpJoinBaseResponseEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VideoChatHours extends BnhpJoinBaseResponseEntity{

    @Expose
    @SerializedName("responseContent")
    private ResponseContent responseContent;

    /**
     * Builds a new list on each call, turning each code into an android.util.Pair whose first and
     * second values are the same string, so ["02", "03"] becomes [("02","02"), ("03","03")]. A
     * null code list gives an empty list, but a missing responseContent still throws
     * NullPointerException.
     */
    public List<Pair<String, String>> getAreaCodes() {
        List<Pair<String, String>> pairList = new ArrayList<>();
        if(responseContent.areaCodes != null) {
            for (String areaCode:responseContent.areaCodes) {
                pairList.add(new Pair(areaCode,areaCode));
            }
        }
        return pairList;
    }

    /**
     * Reads a primitive boolean, so a response without helpDeskIsActive reports false.
     */
    public boolean isHelpDeskIsActive() {
        return responseContent.helpDeskIsActive;
    }

    public String getWizardTitle() {
        return responseContent.wizardTitle;
    }

    public String getScreenTitle() {
        return responseContent.screenTitle;
    }

    public String getSubTitle() {
        return responseContent.subTitle;
    }

    /**
     * The getter name adds Title, but the field it reads is aboveInputFields.
     */
    public String getAboveInputFieldsTitle() {
        return responseContent.aboveInputFields;
    }



    public String getButtomScreenTitle() {
        return responseContent.buttomScreenTitle;
    }

    public String getButtomScreenText() {
        return responseContent.buttomScreenText;
    }

    public String getNaScreenTitle() {
        return responseContent.naScreenTitle;
    }

    public String getNaCentralTitle() {
        return responseContent.naCentralTitle;
    }

    public String getNaCentralText() {
        return responseContent.naCentralText;
    }

    public String getNaCentralHours() {
        return responseContent.naCentralHours;
    }

    public String getNaButtomText() {
        return responseContent.naButtomText;
    }

    private class ResponseContent {

        @Expose
        @SerializedName("wizardTitle")
        private String wizardTitle;

        @Expose
        @SerializedName("screenTitle")
        private String screenTitle;

        @Expose
        @SerializedName("subTitle")
        private String subTitle;

        @Expose
        @SerializedName("aboveInputFields")
        private String aboveInputFields;

        /**
         * The list is read from the JSON key kidomot, not areaCodes, and is null when that key is
         * absent.
         */
        @Expose
        @SerializedName("kidomot")
        private List<String> areaCodes;

        @Expose
        @SerializedName("helpDeskIsActive")
        private boolean helpDeskIsActive;

        @Expose
        @SerializedName("buttomScreenTitle")
        private String buttomScreenTitle;

        @Expose
        @SerializedName("buttomScreenText")
        private String buttomScreenText;

        @Expose
        @SerializedName("naScreenTitle")
        private String naScreenTitle;

        @Expose
        @SerializedName("naCentralTitle")
        private String naCentralTitle;

        @Expose
        @SerializedName("naCentralText")
        private String naCentralText;

        @Expose
        @SerializedName("naCentralHours")
        private String naCentralHours;

        @Expose
        @SerializedName("naButtomText")
        private String naButtomText;

    }
}
