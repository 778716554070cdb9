/*
 * Holds a list of color strings under the key colorsArr, annotated for Gson. Its public field also
 * lets Jackson bind it by name.
 */
package com.valvinia.mobile.bl.entities.staticdata.creditLobby;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanTypesColors implements Serializable{
    @SerializedName("colorsArr")
    public ArrayList<String> colorsArr;
}
