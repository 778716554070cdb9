package com.branotec.bl.model.staticdata.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

/** android.json as StaticLoaderImpl's Gson reads it into the feature switches. */
public class KeysTest {

    @Test
    public void readsSwitchesByTheirServerNamesAndKeepsDefaultsForMissingOnes() {
        String json = "{\"keys\":{"
                + "\"fTransferOTP\":true,"
                + "\"isChequeDepositEnabled\":true,"
                + "\"isWonderAppEnabled\":true,"
                + "\"numberOfPolicyCheque\":3"
                + "}}";

        Keys keys = new Gson().fromJson(json, AndroidStaticData.class).getKeys();

        assertTrue(keys.getTransferOtpEnable());
        // the alternate name of isActiveCheckDeposit
        assertTrue(keys.isChequeDepositEnabled());
        assertTrue(keys.isWonderAppEnabled());
        assertEquals(3, keys.getNumberOfPolicyCheque());
        // left out of the file: the model's defaults
        assertFalse(keys.isAtmNearYouEnabled());
        assertTrue(keys.isCustodyChecksEnabled());
        assertEquals(5, keys.getWrittenComFormsNumberOfItems());
        assertEquals(Integer.valueOf(60), keys.getUpdateInfoNumberDaysDiff());
    }
}
