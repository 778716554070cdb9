package com.valvinia.mobile.bl.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.valvinia.mobile.bl.entities.rest.BnhpJsonRestResponseEntity;
import com.valvinia.mobile.bl.entities.rest.BnhpRestBaseResponseEntity;
import com.valvinia.mobile.bl.exception.BranotecException;
import com.valvinia.mobile.bl.exception.ExceptionGroups;
import com.valvinia.mobile.entities.CaResponse;
import com.valvinia.mobile.entities.NewForgotPasswordError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import retrofit.client.Header;
import retrofit.client.Response;

/**
 * The REST callback reads the system part of an answer: severity "E" is a failure with the
 * server's code and text, "W" a warning that still delivers the unwrapped service answer.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultRestCallbackTest {

    private static class Recorder extends DefaultRestCallback<Object> {
        Object success;
        BranotecException failure;

        Recorder() {
            super(RuntimeEnvironment.getApplication(), null);
        }

        @Override
        public void onPostSuccess(Object result, Response c) {
            success = result;
        }

        @Override
        public void onPostFailure(BranotecException branotecError) {
            failure = branotecError;
        }
    }

    private static BnhpJsonRestResponseEntity answer(String severity) {
        BnhpRestBaseResponseEntity system = new BnhpRestBaseResponseEntity();
        system.setSeverity(severity);
        system.setMessageCode("123");
        system.setMessageException("Account is blocked");
        BnhpJsonRestResponseEntity wrapper = new BnhpJsonRestResponseEntity();
        wrapper.setServiceResponse(system);
        return wrapper;
    }

    private static Response http() {
        return new Response("http://localhost/rest", 200, "OK", Collections.<Header>emptyList(), null);
    }

    @Test
    public void anErrorSeverityFailsWithTheServersCodeAndText() {
        Recorder callback = new Recorder();
        callback.success(answer("E"), http());

        assertNull(callback.success);
        assertEquals(ExceptionGroups.CLIENT_ERROR, callback.failure.getGroup());
        assertEquals(123, callback.failure.getErrorCode());
        assertEquals("Account is blocked", callback.failure.getMessage());
    }

    @Test
    public void aWarningStillDeliversTheServiceAnswer() {
        Recorder callback = new Recorder();
        BnhpJsonRestResponseEntity wrapper = answer("W");
        callback.success(wrapper, http());

        assertNull(callback.failure);
        assertSame(wrapper.getServiceResponse(), callback.success);
    }

    @Test
    public void aLoggedOutCaAnswerIsDeliveredAsItCame() {
        Recorder callback = new Recorder();
        NewForgotPasswordError error = new NewForgotPasswordError();
        error.setErrCode("9999");
        error.setErrDesc("Session ended");
        CaResponse answer = new CaResponse();
        answer.setError(error);
        callback.success(answer, http());

        assertNull(callback.failure);
        assertSame(answer, callback.success);
    }
}
