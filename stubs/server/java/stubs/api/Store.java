/*
 * Stand-in for the school's web API server, for the tests and the start command:
 * its in-memory store. Starting data comes from stubs/server/data.json; requests change it.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Collections of JSON records by the API's plural names ("employees", "todos", ...), each record
 * with a numeric "id". The data file's "logins" list (who may sign in, with which password or
 * PIN) is kept apart and never served. Every method is synchronized on the store.
 */
public final class Store {

    /** Data-file keys that are not served as collections. */
    static final String LOGINS = "logins";

    private final Map<String, Map<Long, JsonObject>> collections = new LinkedHashMap<>();
    private final List<JsonObject> logins = new ArrayList<>();
    /** Issued access tokens and refresh tokens to their session. */
    private final Map<String, Session> accessTokens = new LinkedHashMap<>();
    private final Map<String, Session> refreshTokens = new LinkedHashMap<>();
    /** Attachments' files by attachment id (the bytes uploaded, or the data file's placeholder), never served as records. */
    private final Map<Long, byte[]> files = new LinkedHashMap<>();
    /** The address the files are served at: the server's own, "https://localhost:PORT". */
    private String fileHost = "";

    /** Who a token belongs to. */
    public static final class Session {
        public final String userType;
        public final long userId;
        public final long schoolId;
        final String accessToken;
        final String refreshToken;
        final long createdAt;

        Session(String userType, long userId, long schoolId) {
            this.userType = userType;
            this.userId = userId;
            this.schoolId = schoolId;
            this.accessToken = UUID.randomUUID().toString().replace("-", "");
            this.refreshToken = UUID.randomUUID().toString().replace("-", "");
            this.createdAt = System.currentTimeMillis() / 1000;
        }
    }

    static Store load(InputStream in) {
        JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        Store store = new Store();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            if (LOGINS.equals(e.getKey())) {
                for (JsonElement l : e.getValue().getAsJsonArray()) {
                    store.logins.add(l.getAsJsonObject());
                }
                continue;
            }
            Map<Long, JsonObject> items = store.collection(e.getKey());
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                items.put(o.get("id").getAsLong(), o);
            }
        }
        return store;
    }

    /**
     * Serves the attachments' files from the server's address: a data-file attachment's file_url is
     * the path of its placeholder file under the data file's folder ("/files/2401/report.pdf"), served
     * at that path on this address.
     */
    synchronized void serveFiles(String address, File dataFolder) throws IOException {
        fileHost = address;
        for (JsonObject a : collection("attachments").values()) {
            String path = a.has("file_url") ? a.get("file_url").getAsString() : "";
            if (path.startsWith("/")) {
                files.put(a.get("id").getAsLong(), Files.readAllBytes(new File(dataFolder, path.substring(1)).toPath()));
                a.addProperty("file_url", address + path);
            }
        }
    }

    synchronized String fileHost() {
        return fileHost;
    }

    synchronized void putFile(long attachmentId, byte[] bytes) {
        files.put(attachmentId, bytes);
    }

    /** An attachment's file, or null. */
    synchronized byte[] file(long attachmentId) {
        return files.get(attachmentId);
    }

    private Map<Long, JsonObject> collection(String name) {
        return collections.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public synchronized boolean has(String name) {
        return collections.containsKey(name);
    }

    /** Copies of all records of a collection (empty if none). */
    public synchronized List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        Map<Long, JsonObject> items = collections.get(name);
        if (items != null) {
            for (JsonObject o : items.values()) {
                out.add(o.deepCopy());
            }
        }
        return out;
    }

    /** A copy of one record, or null. */
    public synchronized JsonObject get(String name, long id) {
        Map<Long, JsonObject> items = collections.get(name);
        JsonObject o = items == null ? null : items.get(id);
        return o == null ? null : o.deepCopy();
    }

    /** Adds a record with the next free id (unless it brings one that is free) and returns a copy. */
    public synchronized JsonObject create(String name, JsonObject record) {
        Map<Long, JsonObject> items = collection(name);
        JsonObject o = record.deepCopy();
        long id = o.has("id") && o.get("id").isJsonPrimitive() ? o.get("id").getAsLong() : 0;
        if (id <= 0 || items.containsKey(id)) {
            id = nextId();
        }
        o.addProperty("id", id);
        String now = Api.now();
        if (!o.has("created_at")) {
            o.addProperty("created_at", now);
        }
        o.addProperty("updated_at", now);
        items.put(id, o);
        return o.deepCopy();
    }

    /** Sets the given fields on a record; null if there is no such record. */
    public synchronized JsonObject update(String name, long id, JsonObject fields) {
        Map<Long, JsonObject> items = collections.get(name);
        JsonObject o = items == null ? null : items.get(id);
        if (o == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            if (!"id".equals(f.getKey())) {
                o.add(f.getKey(), f.getValue().deepCopy());
            }
        }
        o.addProperty("updated_at", Api.now());
        return o.deepCopy();
    }

    public synchronized boolean delete(String name, long id) {
        Map<Long, JsonObject> items = collections.get(name);
        return items != null && items.remove(id) != null;
    }

    /** Ids are unique across the whole store, so a new record never takes an old one's id. */
    private long nextId() {
        long max = 1000;
        for (Map<Long, JsonObject> items : collections.values()) {
            for (Long id : items.keySet()) {
                max = Math.max(max, id);
            }
        }
        return max + 1;
    }

    // --- sign-in ---

    /** The login record matching these credentials, or null. */
    synchronized JsonObject findLogin(long schoolId, String username, String password, String pin) {
        for (JsonObject l : logins) {
            if (schoolId != 0 && l.has("school_id") && l.get("school_id").getAsLong() != schoolId) {
                continue;
            }
            if (pin != null) {
                if (l.has("pin") && pin.equals(l.get("pin").getAsString())) {
                    return l;
                }
            } else if (username != null && password != null && l.has("username")
                    && username.equalsIgnoreCase(l.get("username").getAsString())
                    && l.has("password") && password.equals(l.get("password").getAsString())) {
                return l;
            }
        }
        return null;
    }

    /** A user's new password (their own change of details). */
    synchronized void setPassword(String userType, long userId, String password) {
        for (JsonObject l : logins) {
            if (userType.equals(l.get("user_type").getAsString()) && l.get("user_id").getAsLong() == userId) {
                l.addProperty("password", password);
            }
        }
    }

    synchronized void addLogin(JsonObject login) {
        logins.add(login);
    }

    synchronized Session openSession(String userType, long userId, long schoolId) {
        Session s = new Session(userType, userId, schoolId);
        accessTokens.put(s.accessToken, s);
        refreshTokens.put(s.refreshToken, s);
        return s;
    }

    synchronized Session byAccessToken(String token) {
        return token == null ? null : accessTokens.get(token);
    }

    /** Trades a refresh token for a new session; the old tokens stop working. */
    synchronized Session refresh(String refreshToken) {
        Session old = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (old == null) {
            return null;
        }
        accessTokens.remove(old.accessToken);
        return openSession(old.userType, old.userId, old.schoolId);
    }

    /** Ends every session of a user (sign-out of this device). */
    synchronized void endSessions(String accessToken) {
        Session s = accessTokens.remove(accessToken);
        if (s != null) {
            refreshTokens.remove(s.refreshToken);
        }
    }

    /** A JSON array of copies, for answers. */
    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }
}
