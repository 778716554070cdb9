package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The bank server stand-in over plain HTTP: its answers follow its data and the requests it gets. */
public class BankServerTest {

    private BankServer server;

    @Before
    public void setUp() throws IOException {
        server = BankServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginRefusesAWrongPasswordAndOpensASessionForTheRightOne() throws IOException {
        HttpURLConnection wrong = post("authenticate/verify", "identifier=dana01&credentials=wrong");
        assertEquals(200, wrong.getResponseCode());
        JsonObject refused = JsonParser.parseString(read(wrong)).getAsJsonObject();
        assertEquals("1.6", refused.getAsJsonObject("error").get("errCode").getAsString());
        assertNull(wrong.getHeaderField("Set-Cookie"));

        HttpURLConnection right = post("authenticate/verify", "identifier=dana01&credentials=Dana1234");
        JsonObject accepted = JsonParser.parseString(read(right)).getAsJsonObject();
        assertEquals("AUTHENTICATE", accepted.get("flow").getAsString());
        assertNull(accepted.get("error"));
        String cookie = right.getHeaderField("Set-Cookie");
        assertNotNull(cookie);
        String session = cookie.split(";")[0];

        HttpURLConnection accounts = (HttpURLConnection) new URL(server.getUrl() + "ServerServices/general/accounts?lang=he").openConnection();
        accounts.setRequestProperty("Cookie", session);
        JsonElement list = JsonParser.parseString(read(accounts));
        assertEquals(2, list.getAsJsonArray().size());

        HttpURLConnection anonymous = (HttpURLConnection) new URL(server.getUrl() + "ServerServices/general/accounts?lang=he").openConnection();
        assertEquals(401, anonymous.getResponseCode());
    }

    private HttpURLConnection post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
