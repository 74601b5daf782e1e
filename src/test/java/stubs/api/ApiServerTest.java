package stubs.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The stand-in API server over HTTPS, as the app's HttpURLConnection client reaches it. */
public class ApiServerTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Returns the status code as an Integer at index 0 and the parsed JSON body at index 1; a body
     * that is not JSON makes the parser throw.
     */
    private static Object[] call(String method, String path, String token, String body) throws Exception {
        // The host is read from the system property named by ApiServer.SERVER_PROPERTY on every
        // call, so the server has to be started before the first request.
        HttpURLConnection c = (HttpURLConnection) new URL("https://"
                + System.getProperty(ApiServer.SERVER_PROPERTY) + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            // Output must be enabled before getOutputStream, and the stream is closed before the
            // response code is read, so the whole body is sent first.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        // getInputStream throws for status codes of 400 and above, so error bodies are read from
        // the error stream instead.
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new Object[]{code, JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))};
        }
    }

    private static String signIn(String user, String password) throws Exception {
        Object[] r = call("POST", "/oauth/token", null, "{\"grant_type\":\"password\",\"username\":\"" + user
                + "\",\"password\":\"" + password + "\",\"school_id\":1}");
        assertEquals(200, r[0]);
        // The token sits under smhw_token in the response; call sends it back as a Bearer header.
        return ((JsonElement) r[1]).getAsJsonObject().get("smhw_token").getAsString();
    }

    @Test
    public void signInChecksThePasswordAndTheTokenOpensTheUser() throws Exception {
        Object[] wrong = call("POST", "/oauth/token", null,
                "{\"grant_type\":\"password\",\"username\":\"teacher@northfield.example\",\"password\":\"nope\",\"school_id\":1}");
        assertEquals(401, wrong[0]);
        // A refused login carries its reason as the first entry of errors.identification.
        assertEquals("invalid_credentials", ((JsonElement) wrong[1]).getAsJsonObject()
                .getAsJsonObject("errors").getAsJsonArray("identification").get(0).getAsString());

        String token = signIn("teacher@northfield.example", "Teach3r-Pass");
        // %2C encodes a comma, so the include list names user_private_info and school.
        JsonObject me = ((JsonElement) call("GET", "/api/employees/11?include=user_private_info%2Cschool", token, null)[1])
                .getAsJsonObject();
        assertEquals("Clara", me.getAsJsonObject("employee").get("forename").getAsString());
        assertEquals("Northfield Academy", me.getAsJsonArray("schools").get(0).getAsJsonObject().get("name").getAsString());
        // A token the server never issued is refused with 401, just like a wrong password.
        assertEquals(401, call("GET", "/api/employees/11", "not-a-token", null)[0]);
    }

    @Test
    public void aPostedTodoIsReadBackAndUnknownIdsAre404() throws Exception {
        String token = signIn("amy.ward", "Stud3nt-Pass");
        Object[] made = call("POST", "/api/todos", token,
                "{\"student_id\":21,\"todo\":{\"student_id\":21,\"title\":\"Revise fractions\",\"custom\":true,\"recurring\":false}}");
        assertEquals(201, made[0]);
        long id = ((JsonElement) made[1]).getAsJsonObject().getAsJsonObject("todo").get("id").getAsLong();

        JsonArray todos = ((JsonElement) call("GET", "/api/todos", token, null)[1]).getAsJsonObject().getAsJsonArray("todos");
        boolean found = false;
        for (JsonElement t : todos) {
            found |= t.getAsJsonObject().get("id").getAsLong() == id;
            assertEquals(21, t.getAsJsonObject().get("student_id").getAsLong());
        }
        assertTrue(found);
        // This id is never created here, so the lookup must answer 404.
        assertEquals(404, call("GET", "/api/todos/987654", token, null)[0]);
    }
}
