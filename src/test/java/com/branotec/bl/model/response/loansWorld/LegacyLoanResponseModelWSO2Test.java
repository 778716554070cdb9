package com.branotec.bl.model.response.loansWorld;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

/** The WSO2 loan-request answer mapped to the status response the loans world shows. */
public class LegacyLoanResponseModelWSO2Test {

    @Test
    public void mapsTheFirstRequestAndItsKnownMessages() {
        String json = "{\"data\":[{"
                + "\"loanSN\":7,"
                + "\"loanDefinition\":{\"loanPurposeCode\":{\"code\":3,\"desc\":\"Car\"},\"amount\":50000,\"periodInMonth\":24},"
                + "\"prevLoanDefinition\":{\"loanPurposeCode\":{\"code\":3},\"amount\":40000},"
                + "\"legacyRequestDetails\":{\"loanRequestStatusCode\":{\"code\":2},\"isCancelValid\":true,\"isPerformValid\":false},"
                + "\"schedule\":{\"requestSubmitDate\":\"2024-03-05\",\"expirationDate\":\"2024-04-05\"},"
                + "\"messages\":{\"message\":[{\"code\":\"fyi\",\"desc\":\"Note\"},{\"code\":\"unknown\",\"desc\":\"x\"}]}"
                + "}]}";

        LoansWorldStatusLoanResponse status =
                new Gson().fromJson(json, LegacyLoanResponseModelWSO2.class).getRestResponse();

        assertEquals("2", status.getRequestStatusCode());
        assertEquals("Car", status.getLoanRequestedPurposeDescription());
        assertEquals("3", status.getLoanPurpose());
        assertEquals("50000", status.getApprovedCreditAmount());
        assertEquals("24", status.getPeriodInMonths());
        assertEquals("20240305", status.getLoanRequestCreateTimestamp());
        assertEquals("20240405", status.getCalculatedExpirationDate());
        assertEquals("1", status.getCancellingSwitch());
        assertEquals("0", status.getEstablishingSwitch());
        assertEquals(Integer.valueOf(7), status.getLoanSN());
        assertEquals(1, status.getMessages().size());
        assertEquals("2040402", status.getMessages().get(0).getMessageCode());
        assertEquals("Note", status.getMessages().get(0).getMessageDescription());
    }
}
