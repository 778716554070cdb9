package com.branotec.bl.model.writtencom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.branotec.bl.model.response.writtencom.ParametersList;
import com.branotec.bl.model.response.writtencom.ThirdLevelListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A written-communication request type handed to the next screen as an intent extra. */
@RunWith(RobolectricTestRunner.class)
public class ChildTest {

    @Test
    public void survivesTheParcelWithItsParametersAndThirdLevelList() {
        ParametersList parameters = new ParametersList("1%", "rate", "https://rate", "see rate",
                "terms", "terms text", "3 days", "handling");
        ArrayList<ThirdLevelListItem> thirdLevel = new ArrayList<>();
        thirdLevel.add(new ThirdLevelListItem("third", 30, parameters, false));
        Child child = new Child("second", 20, parameters, null, thirdLevel,
                false, false, true, 5, false, "first");

        Parcel parcel = Parcel.obtain();
        child.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Child read = Child.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("second", read.getValueName());
        assertEquals(Integer.valueOf(20), read.getSecondLevelCode());
        assertEquals(parameters, read.getParametersList());
        assertNull(read.getFirstLevelRequestTypeCode());
        assertEquals(thirdLevel, read.getThirdLevelList());
        assertTrue(read.isSelected());
        assertEquals(5, read.getId());
        assertEquals("first", read.getFirstLevelRequestTypeValue());
    }
}
