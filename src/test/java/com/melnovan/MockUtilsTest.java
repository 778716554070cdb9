package com.melnovan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MockUtilsTest {

    /** The mock switch is off: callers take the network path and no mock file is read. */
    @Test
    public void mocksAreOff() {
        assertFalse(MockUtils.Companion.isMockEnable());
        assertNull(MockUtils.Companion.mockResponse(MockConstants.Companion.getMOCK_POS_START(), Object.class));
    }
}
