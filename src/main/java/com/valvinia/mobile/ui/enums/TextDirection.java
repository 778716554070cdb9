/*
 * Maps direction ids 0 to 3 to Android View text-direction constants, with a none constant
 * standing for no direction. fromId validates an id and returns its constant, and getDirection
 * gives the View value to apply.
 */
package com.valvinia.mobile.ui.enums;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public enum TextDirection {

	none(-8971234),
	right_to_left(0),
	left_to_right(1),
	inherit_from_view(2),
	inherit_from_text(3);
	
	private static final Map<Integer, TextDirection> mIdToDirectionMap = new HashMap<Integer, TextDirection>();

	static{
		mIdToDirectionMap.put(0, TextDirection.right_to_left);
		mIdToDirectionMap.put(1, TextDirection.left_to_right);
		mIdToDirectionMap.put(2, TextDirection.inherit_from_view);
		mIdToDirectionMap.put(3, TextDirection.inherit_from_text);
	}
	
	public static TextDirection fromId(int id){
		if(!isValidEnum(id))
			throw new IllegalArgumentException("The supplied id is not mapped to text direction");
		return mIdToDirectionMap.get(id);
	}

	private int mId = -8971234;
	private int mTextDirection;
	
	private TextDirection(int id){
		mId = id;
		// For example, id 3 yields View.TEXT_DIRECTION_FIRST_STRONG. The id of none matches no
		// branch, so its direction stays 0.
		if(id == 0)
			mTextDirection = View.TEXT_DIRECTION_RTL;
		else if(id == 1)
			mTextDirection = View.TEXT_DIRECTION_LTR;
		else if(id == 2)
			mTextDirection = View.TEXT_DIRECTION_INHERIT;
		else if(id == 3)
			mTextDirection = View.TEXT_DIRECTION_FIRST_STRONG;
	}
	
	private int getId(){
		return mId;
	}

	public int getDirection(){
		return mTextDirection;
	}

	public static boolean isValidEnum(int direction){
		boolean found = false;
		for( final TextDirection dir : TextDirection.values()){
			// The none constant is skipped, so fromId(-8971234) throws even though that is none's
			// own id.
			if(dir.getId() != none.getId() && direction == dir.getId()){
				found = true;
				break;
			}
		}
		return found;
	}

}
