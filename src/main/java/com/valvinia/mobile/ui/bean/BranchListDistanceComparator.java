/*
 * Orders branch items by ascending distance, returning -1, 1 or 0; equal distances, and any pair
 * where a distance is NaN, compare as 0.
 */
package com.valvinia.mobile.ui.bean;

import java.util.Comparator;

public class BranchListDistanceComparator implements Comparator<BranchListDistanceItem> {

    @Override
    public int compare(BranchListDistanceItem f1, BranchListDistanceItem f2) {
        double distance1 = f1.getDistance();
		double distance2 = f2.getDistance();
        if(distance1 > distance2) {
            return 1;
        }
        if(distance1 < distance2 ){
            return -1;
        }
        return 0;
    }

}
