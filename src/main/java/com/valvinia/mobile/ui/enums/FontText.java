/*
 * Lists nine font asset files and translates between a numeric font id and its file name in both
 * directions. Each constant carries an id from 0 to 8. Two static tables, filled once when the
 * class loads, turn those ids into file names and back. The tables are keyed by number, not by
 * constant, so a new font needs a constant, both table entries and a wider range in isValidEnum.
 */
package com.valvinia.mobile.ui.enums;

import java.util.HashMap;
import java.util.Map;

public enum FontText {

	arial(0),
    arial_bold(1),
    branotec_bold(2),
    branotec_l(3),
    branotec_m(4),
    branotec_m_new(5),
    branotecBitBold(6),
    branotecBitLight(7),
    branotecBitMedium(8);

    private int id;
    private static final Map<Integer, String> nameToStringMap = new HashMap<Integer, String>();
    private static final Map<String, Integer> stringToNameMap = new HashMap<String, Integer>();

    static{
    	nameToStringMap.put(0, "ARIAL.TTF");
    	nameToStringMap.put(1, "ArialBold.ttf");
    	nameToStringMap.put(2, "BranotecB.TTF");
    	nameToStringMap.put(3, "BranotecL.TTF");
    	nameToStringMap.put(4, "BranotecM.TTF");
    	nameToStringMap.put(5, "BranotecM_NEW.ttf");
    	nameToStringMap.put(6, "branotecBitBold.ttf");
    	nameToStringMap.put(7, "branotecBitLight.ttf");
    	nameToStringMap.put(8, "branotecBitMedium.ttf");

    	stringToNameMap.put("ARIAL.TTF", 0);
    	stringToNameMap.put("ArialBold.ttf", 1);
    	stringToNameMap.put("BranotecB.TTF", 2);
    	stringToNameMap.put("BranotecL.TTF", 3);
    	stringToNameMap.put("BranotecM.TTF", 4);
    	stringToNameMap.put("BranotecM_NEW.ttf", 5);
    	stringToNameMap.put("branotecBitBold.ttf", 6);
    	stringToNameMap.put("branotecBitLight.ttf", 7);
    	stringToNameMap.put("branotecBitMedium.ttf", 8);
    }

    private FontText(int id){
        this.id = id;
    }

    public int getId() {
        return id;
    }
    
    /**
     * Maps an id to an asset file name, e.g. 2 gives "BranotecB.TTF". Ids outside 0..8 throw.
     */
    public static String nameFromId(int id){
		if(!isValidEnum(id))
			throw new IllegalArgumentException("The supplied id is not mapped to a font");

		return nameToStringMap.get(id);
    }
    
    public static int idFromName(String name){
    	// The lookup is exact and case-sensitive, so "arial.ttf" finds nothing and throws; only
    	// the nine spellings listed above succeed.
    	Integer id = stringToNameMap.get(name);
    	if(id == null)
    			throw new IllegalArgumentException("The supplied font name is not mapped to a font");
    	return id;
    }
    
    public static boolean isValidEnum(int value) {
    	// The upper bound of 9 must match the number of entries in nameToStringMap, or nameFromId
    	// could pass the check and return null.
    	return value < 9 && value >= 0;
    }
 
}
