/*
 * Maps style ids 0 and 1 to the default bold and default normal Android typefaces, with a none
 * constant meaning no style. fromId validates an id and returns its constant.
 */
package com.valvinia.mobile.ui.enums;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public enum TextStyle {

    none(-56248),
    bold(0),
    normal(1);

    private int id;
    private static final Map<Integer, TextStyle> idToStyleMap = new HashMap<Integer, TextStyle>();

    private Typeface typeFace;

    static{
        idToStyleMap.put(0, TextStyle.bold);
        idToStyleMap.put(1, TextStyle.normal);
    }

    public static TextStyle fromId(int id){
        if(!isValidEnum(id))
            throw new IllegalArgumentException("The supplied id is not mapped to a style");
        return idToStyleMap.get(id);
    }

    private TextStyle(int id){
        this.id = id;
        // The id of none matches neither branch, so its typeface stays null; callers should check
        // hasValue() before using getTypeface().
        if(id == 0)
            typeFace = Typeface.DEFAULT_BOLD;
        else if(id == 1)
            typeFace = Typeface.DEFAULT;
    }

    public int getId() {
        return id;
    }

    public Typeface getTypeface(){
        return  typeFace;
    }

    public boolean hasValue(){
        return id != none.getId();
    }

    public static boolean isValidEnum(int style){
        return (style >= 0 && style <= 1);
    }

}
