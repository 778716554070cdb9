package com.branotec.entities.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branotec.entities.transaction.BranchDetails;
import com.branotec.entities.transaction.PreLoginData;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

/**
 * A jsonproxy reply read the way the app reads it (Jackson, unknown properties ignored): the "type" name picks
 * the ServiceResponse subclass through ServiceResponse's own type annotations.
 */
public class JsonProxyResponseTest {

    private final ObjectMapper mapper =
            new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Test
    public void typeNamePicksTheReplyClassAndSurvivesARoundTrip() throws Exception {
        String json = "{\"bankErrorMessage\":\"\",\"serviceResponse\":{\"type\":\"BranchDetails\","
                + "\"misparSnif\":\"12\",\"shemSnif\":\"Main\",\"latitude\":\"32.08\",\"extra\":1}}";

        JsonProxyResponse reply = mapper.readValue(json, JsonProxyResponse.class);

        assertTrue(reply.getServiceResponse() instanceof BranchDetails);
        BranchDetails branch = (BranchDetails) reply.getServiceResponse();
        assertEquals("12", branch.getMisparSnif());
        assertEquals("Main", branch.getShemSnif());
        assertEquals("32.08", branch.getLatitude());

        JsonProxyResponse again = mapper.readValue(mapper.writeValueAsString(reply), JsonProxyResponse.class);
        assertEquals("Main", ((BranchDetails) again.getServiceResponse()).getShemSnif());
    }

    @Test
    public void preLoginDataTakesTheUpdateMessageFromTheConstantsBundle() throws Exception {
        String json = "{\"serviceResponse\":{\"type\":\"PreLoginData\",\"versionUpdateRequired\":\"server text\","
                + "\"proxyRestUrlPrefix\":\"v2/\"}}";

        PreLoginData data = (PreLoginData) mapper.readValue(json, JsonProxyResponse.class).getServiceResponse();

        assertEquals("v2/", data.getProxyRestUrlPrefix());
        assertEquals(ConstantsEntitiesUtils.getString("PreLogin.versionUpdateReq.constantMessage"),
                data.getVersionUpdateRequired());
        assertTrue(!data.getVersionUpdateRequired().startsWith("!"));
    }
}
