/*
 * Stand-in for the school's web API server, for the tests and the start command:
 * the request handling (/oauth/... sign-in, the /api/... resources and the attachments' /files/...), answered from the Store.
 */
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Answers in the API's own forms: one record as {"todo": {...}}, a list as {"todos": [...],
 * "meta": {"count": n}}, related records asked for with ?include=... beside them under their plural
 * names ({"employee": {...}, "user_private_infos": [...], "schools": [...]}). Failures carry
 * {"error": "...", "errors": {"field": ["key"]}}, which the app reads as the key "field_key".
 * A missing or unknown bearer token gets 401, an unknown record 404.
 */
final class Api implements HttpHandler {

    /** Query parameters that are not record fields. */
    private static final Set<String> NOT_FIELDS = new HashSet<>(Arrays.asList(
            "include", "limit", "offset", "page", "per_page", "filter", "from", "to", "add_dateless",
            "sort", "order", "visible", "q", "query", "start_date", "end_date"));

    /** Include names whose records stand in another collection. */
    private static final Map<String, String> SOURCE = new LinkedHashMap<>();

    /** Include names answered under another key than their plural. */
    private static final Map<String, String> INCLUDE_KEY = new LinkedHashMap<>();

    /** Includes always sent with a record of these collections. */
    private static final Map<String, String> DEFAULT_INCLUDES = new LinkedHashMap<>();

    static {
        // Several include names are looked up in another collection. With include=authors, the
        // answer key stays "authors" because plural() leaves a name ending in s unchanged. The
        // records come from "employees", and they are found through the primary records'
        // authors_id, authors_ids or author_ids field.
        SOURCE.put("authors", "employees");
        SOURCE.put("teachers", "employees");
        SOURCE.put("recorded_by_employees", "employees");
        // Here the answer key itself changes. include=recorded_by_employee (or
        // recorded_by_employee_id, once _id is stripped) is resolved through a
        // recorded_by_employee_id field. It is answered under "employees", which is also its
        // source, since SOURCE has no entry for that key.
        INCLUDE_KEY.put("recorded_by_employee", "employees");
        // These names are added in front of any ?include= list by addIncludes. A single kudos
        // event answered through single() therefore always carries its reason, praises and
        // participants beside it.
        DEFAULT_INCLUDES.put("school_private_infos", "school_settings");
        DEFAULT_INCLUDES.put("dordenex", "detention_students");
        DEFAULT_INCLUDES.put("xod_linked_documents", "attachment");
        DEFAULT_INCLUDES.put("kudos_events", "kudos_reason,student_praises,kudos_participants");
    }

    /** Date fields by which ?from= / ?to= select records, first present wins. */
    private static final String[] DATE_FIELDS = {"due_on", "due_date", "event_on", "date", "issued_on", "starts_at"};

    /** The task collections that /api/assignments lists together. */
    private static final String[] ASSIGNMENT_KINDS = {"homeworks", "class_tests", "classworks", "quizzes",
            "spelling_tests", "flexible_tasks", "differentiated_homeworks"};

    /**
     * The store holds all records, logins, sessions and uploaded file bytes. This handler keeps no
     * state of its own besides it.
     */
    private final Store store;

    Api(Store store) {
        this.store = store;
    }

    // ------------------------------------------------------------------ plumbing

    /** One request, read whole. */
    static final class Call {
        /**
         * The verb is upper-cased so that every later comparison can use the plain "GET", "POST"
         * and so on.
         */
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, List<String>> query = new LinkedHashMap<>();
        /**
         * The body is never null. An empty body is parsed to an empty object, so callers can use
         * body.has and body.get without checking.
         */
        final JsonObject body;
        final String bearer;
        /**
         * This is left null for the oauth, files and public routes. route sets it from the bearer
         * token before any handler that reads it runs.
         */
        Store.Session session;

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            // Each segment is percent-decoded only after splitting, so an encoded slash stays
            // inside its own segment. URLDecoder also turns "+" into a space.
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) {
                    path.add(decode(s));
                }
            }
            // The raw query goes through the same parser as form bodies. Repeated keys keep all
            // their values in order, so ?ids[]=1&ids[]=2 gives ids[] → [1, 2].
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                parseForm(raw, query);
            }
            // The whole body is read before anything is routed. The content type is lower-cased,
            // which lets parseBody test prefixes such as "multipart/form-data" without regard to
            // case.
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            body = parseBody(bytes, type == null ? "" : type.toLowerCase(Locale.ROOT));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            // The "Bearer " prefix is matched ignoring case, and the rest is trimmed: "bearer abc
            // " gives "abc". Any other scheme, or no header at all, leaves bearer null, which
            // route then answers with 401.
            bearer = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
        }

        /**
         * The first value wins. A name sent only in array form still answers: with ?ids[]=3 only,
         * param("ids") gives "3".
         */
        String param(String name) {
            List<String> v = query.get(name);
            if (v == null || v.isEmpty()) {
                v = query.get(name + "[]");
            }
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /** A body value: the field itself, or inside the object named by wrapper. */
        String bodyString(String name) {
            // A missing field or a JSON null gives null. A string, number or boolean gives its
            // text. An object or array gives its JSON text, for example "{\"a\":1}".
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    /**
     * Exactly one body form is sent, chosen in handle: bytes if set, else text, else json. type
     * overrides the JSON content type. json is always non-null, so the fallback never fails.
     */
    static final class Answer {
        final int code;
        final JsonElement json;
        /** A body that is not JSON (e.g. a calendar feed), with its content type; null for JSON. */
        String text;
        String type;
        /** A file's bytes (with its content type), for a file rather than text. */
        byte[] bytes;

        Answer(int code, JsonElement json) {
            this.code = code;
            this.json = json;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            answer = route(new Call(ex));
        } catch (RuntimeException e) {
            answer = error(400, "bad_request", "base", "invalid_request");
        }
        // Text and JSON are encoded as UTF-8. A file's bytes are sent exactly as stored.
        byte[] out = answer.bytes != null ? answer.bytes
                : (answer.text != null ? answer.text : answer.json.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer.type != null ? answer.type : "application/json; charset=utf-8");
        // The exact byte count is given as the response length, so the client reads a fixed-length
        // body.
        ex.sendResponseHeaders(answer.code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Answer ok(JsonElement json) {
        return new Answer(200, json);
    }

    /**
     * This gives the single error shape the app parses. For example, error(401, "unauthorized",
     * "base", "invalid_token") is {"error":"unauthorized","errors":{"base":["invalid_token"]}},
     * which the app reads as "base_invalid_token".
     */
    static Answer error(int code, String error, String field, String key) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        JsonObject errors = new JsonObject();
        JsonArray keys = new JsonArray();
        keys.add(key);
        errors.add(field, keys);
        o.add("errors", errors);
        return new Answer(code, o);
    }

    /**
     * A 404 carries only the error name, with no errors object.
     */
    static Answer notFound() {
        JsonObject o = new JsonObject();
        o.addProperty("error", "not_found");
        return new Answer(404, o);
    }

    static Answer unauthorized() {
        return error(401, "unauthorized", "base", "invalid_token");
    }

    /**
     * The status is always 200. Handlers that create a record take .json from the result and wrap
     * it in a new Answer(201, ...).
     */
    static Answer wrapped(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return ok(o);
    }

    // ------------------------------------------------------------------ routing

    private Answer route(Call c) {
        // The checks run in order: oauth sign-in first, then the token-free file download, then
        // everything under /api. Any other first segment, or an empty path, gives 404.
        List<String> p = c.path;
        if (p.size() >= 2 && p.get(0).equals("oauth")) {
            return oauth(c);
        }
        // Only the attachment id segment is read; the file name segment is ignored. A non-numeric
        // id parses to 0 and goes to file(0).
        if (p.size() == 3 && p.get(0).equals("files") && c.method.equals("GET")) {
            return file(parseLong(p.get(1)));
        }
        if (p.isEmpty() || !p.get(0).equals("api")) {
            return notFound();
        }
        List<String> r = new ArrayList<>(p.subList(1, p.size()));
        // versioned paths (v1/..., v6/...) name the same resources
        if (!r.isEmpty() && r.get(0).matches("v\\d+")) {
            r.remove(0);
        }
        if (r.isEmpty()) {
            return notFound();
        }
        // Public endpoints are answered before the token check, so they work without an
        // Authorization header.
        if (r.get(0).equals("public")) {
            return publicApi(c, r.subList(1, r.size()));
        }
        // Every remaining /api route needs a session found by the bearer token. A null bearer or
        // an unknown token gives 401 invalid_token.
        c.session = store.byAccessToken(c.bearer);
        if (c.session == null) {
            return unauthorized();
        }
        // The endpoints with their own rules are tried first. special returns null when none of
        // them matches, and only then does the generic collection handling run.
        Answer special = special(c, r);
        return special != null ? special : resource(c, r);
    }

    // ------------------------------------------------------------------ sign-in

    private Answer oauth(Call c) {
        // Every sign-in action is a POST; any other verb gives 404. The action is the rest of the
        // path joined by "/", so /oauth/token gives "token".
        if (!c.method.equals("POST")) {
            return notFound();
        }
        String action = String.join("/", c.path.subList(1, c.path.size()));
        if (!action.equals("token")) {
            // Google / Microsoft sign-in: this stand-in knows no third-party accounts.
            return error(401, "unauthorized", "identification", "user_not_registered");
        }
        // There are three kinds of token grant. A refresh_token grant renews a session. An
        // smhw_token trades an access token this server issued for a fresh session of the same
        // user. Otherwise school, username or pin, and password are checked.
        String grant = c.bodyString("grant_type");
        if ("refresh_token".equals(grant)) {
            Store.Session s = store.refresh(c.bodyString("refresh_token"));
            return s == null ? error(401, "invalid_grant", "identification", "invalid_token") : ok(token(s));
        }
        if (c.bodyString("smhw_token") != null) {
            // a web sign-in token: only one this server issued is accepted
            Store.Session s = store.byAccessToken(c.bodyString("smhw_token"));
            if (s == null) {
                return error(401, "invalid_grant", "identification", "user_not_registered");
            }
            // A new session is opened for the same user type, user and school. The old token is
            // not consulted again after this.
            return ok(token(store.openSession(s.userType, s.userId, s.schoolId)));
        }
        // A missing or unreadable school_id parses to 0.
        long schoolId = parseLong(c.bodyString("school_id"));
        String pin = c.bodyString("pin");
        JsonObject login = store.findLogin(schoolId, c.bodyString("username"), c.bodyString("password"), pin);
        if (login == null) {
            // The error key depends on whether a pin was sent. With a pin, the app is told
            // "pin_invalid"; without one, "identification_invalid_credentials".
            return pin != null
                    ? error(401, "invalid_grant", "pin", "invalid")
                    : error(401, "invalid_grant", "identification", "invalid_credentials");
        }
        // A locked login is refused only after its credentials matched. Wrong credentials on a
        // locked account therefore still give invalid_credentials.
        if (login.has("locked") && login.get("locked").getAsBoolean()) {
            return error(401, "invalid_grant", "identification", "user_login_locked");
        }
        Store.Session s = store.openSession(login.get("user_type").getAsString(),
                login.get("user_id").getAsLong(), login.get("school_id").getAsLong());
        return ok(token(s));
    }

    /**
     * expires_in is a fixed 7200 seconds, whatever the session holds. smhw_token repeats the
     * access token, and it can later be exchanged at /oauth/token.
     */
    private static JsonObject token(Store.Session s) {
        JsonObject t = new JsonObject();
        t.addProperty("access_token", s.accessToken);
        t.addProperty("token_type", "bearer");
        t.addProperty("expires_in", 7200);
        t.addProperty("refresh_token", s.refreshToken);
        t.addProperty("smhw_token", s.accessToken);
        t.addProperty("user_id", s.userId);
        t.addProperty("created_at", s.createdAt);
        t.addProperty("user_type", s.userType);
        t.addProperty("school_id", s.schoolId);
        return t;
    }

    /**
     * GET files/{attachment id}/{name}: the attachment's file, as uploaded (a data-file attachment's:
     * its placeholder); asked for without a token, as from a file host, at the url its file_url names.
     */
    private Answer file(long attachmentId) {
        // No stored bytes gives 404 even when the attachment record exists. The content type is
        // taken from the attachment's content_type when it has one, and is otherwise
        // application/octet-stream.
        byte[] bytes = store.file(attachmentId);
        if (bytes == null) {
            return notFound();
        }
        JsonObject attachment = store.get("attachments", attachmentId);
        Answer answer = new Answer(200, new JsonObject());
        answer.bytes = bytes;
        answer.type = attachment != null && str(attachment, "content_type") != null ? str(attachment, "content_type") : "application/octet-stream";
        return answer;
    }

    // ------------------------------------------------------------------ public (no token)

    private Answer publicApi(Call c, List<String> r) {
        if (r.isEmpty()) {
            return notFound();
        }
        switch (r.get(0)) {
            case "school_search": {
                if (!c.method.equals("GET")) {
                    return notFound();
                }
                // A school is kept when the filter is a case-insensitive substring of its name,
                // town or post_code, so "lon" matches "London". With no filter every school is
                // listed. meta.count is the number found before paging.
                String filter = c.param("filter");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject school : store.all("schools")) {
                    if (filter == null || contains(school, "name", filter) || contains(school, "town", filter)
                            || contains(school, "post_code", filter)) {
                        found.add(school);
                    }
                }
                return list("schools", page(c, found), found.size());
            }
            case "invite_codes": {
                if (r.size() != 2 || !c.method.equals("GET")) {
                    return notFound();
                }
                // Codes are matched ignoring case, so /api/public/invite_codes/smith-ann-21 finds
                // the code "SMITH-ANN-21".
                JsonObject code = inviteCode(r.get(1));
                return code == null ? notFound() : wrapped("invite_code", code);
            }
            case "parent_signups":
                return c.method.equals("POST") ? parentSignUp(c) : notFound();
            default:
                return notFound();
        }
    }

    /**
     * GET calendar_feeds/{user id}: a user's calendar feed (iCalendar text), which the device calendar
     * sync reads: her own, or a parent's child's. One event per homework of her class groups, on its due
     * day; its description lines "Homework Title: ...", "Subject: ...", "Class: ...", "Teacher: " and the
     * task's description, separated by escaped newlines.
     */
    private Answer calendarFeed(Call c, long userId) {
        Store.Session s = c.session;
        boolean child = false;
        // Access is worked out this way. For a parent caller, the id must be one of the parent's
        // student_ids (child). For any other caller, it must be the caller's own id (own).
        // Example: a parent with student_ids [7] asking for 7 reads students/7. An employee asking
        // for their own id reads employees/{id}. A student asking for their own id reads
        // students/{id}.
        JsonObject parent = s.userType.equals("parent") ? store.get("parents", s.userId) : null;
        if (parent != null && parent.has("student_ids")) {
            for (JsonElement e : parent.getAsJsonArray("student_ids")) {
                child |= e.getAsLong() == userId;
            }
        }
        boolean own = parent == null && s.userId == userId;
        // An employee reads their own record from employees, and everyone else's user is read from
        // students. A caller allowed neither way, or an id with no record, gets 404.
        JsonObject user = !(own || child) ? null
                : store.get(s.userType.equals("employee") && own ? "employees" : "students", userId);
        if (user == null) {
            return notFound();
        }
        // Homework is matched by the user's class_group_ids. A user without that field gets a
        // calendar with no events.
        Set<Long> groups = new HashSet<>();
        if (user.has("class_group_ids")) {
            for (JsonElement e : user.getAsJsonArray("class_group_ids")) {
                groups.add(e.getAsLong());
            }
        }
        // Lines end in CRLF, as iCalendar requires.
        StringBuilder ics = new StringBuilder("BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//stand-in//calendar feed//EN\r\n");
        for (JsonObject h : store.all("homeworks")) {
            // A homework is left out when it has no class group, when its class group is not one
            // of the user's, or when it has no due_on date.
            if (!h.has("class_group_id") || !groups.contains(h.get("class_group_id").getAsLong()) || !h.has("due_on")) {
                continue;
            }
            // The due day becomes the iCalendar date form, so "2025-03-14" gives DTSTART
            // 20250314T090000 and DTEND 20250314T100000. These are one-hour events with no time
            // zone given.
            String day = str(h, "due_on").replace("-", "");
            ics.append("BEGIN:VEVENT\r\n")
                    .append("UID:homework-").append(h.get("id").getAsLong()).append("\r\n")
                    .append("DTSTART:").append(day).append("T090000\r\n")
                    .append("DTEND:").append(day).append("T100000\r\n")
                    .append("SUMMARY:").append(str(h, "title")).append("\r\n")
                    .append("DESCRIPTION:Homework Title: ").append(str(h, "title"))
                    .append("\\nSubject: ").append(str(h, "subject"))
                    .append("\\nClass: ").append(str(h, "class_group_name"))
                    .append("\\nTeacher: ").append(str(h, "teacher_name"))
                    .append("\\n").append(str(h, "description")).append("\r\n")
                    .append("END:VEVENT\r\n");
        }
        ics.append("END:VCALENDAR\r\n");
        Answer answer = new Answer(200, new JsonObject());
        answer.text = ics.toString();
        answer.type = "text/calendar; charset=utf-8";
        return answer;
    }

    /**
     * POST invite_codes {student_id}: the code a parent links that student with (the student's own,
     * or one of a parent's children); a student with none gets one.
     */
    private Answer studentInviteCode(Call c) {
        // A body without student_id uses id 0. The caller must be that student, or a parent
        // listing the student in student_ids. Otherwise, or when no student record is found, the
        // answer is 422 student_id invalid.
        long studentId = c.body.has("student_id") ? c.body.get("student_id").getAsLong() : 0;
        JsonObject student = store.get("students", studentId);
        boolean own = c.session.userType.equals("student") && c.session.userId == studentId;
        boolean child = false;
        JsonObject parent = c.session.userType.equals("parent") ? store.get("parents", c.session.userId) : null;
        if (parent != null && parent.has("student_ids")) {
            for (JsonElement e : parent.getAsJsonArray("student_ids")) {
                child |= e.getAsLong() == studentId;
            }
        }
        if (student == null || !(own || child)) {
            return error(422, "unprocessable_entity", "student_id", "invalid");
        }
        JsonObject code = null;
        // The loop does not stop at the first match, so if several codes name the student, the
        // last one in store order is used.
        for (JsonObject known : store.all("invite_codes")) {
            if (known.has("student_id") && known.get("student_id").getAsLong() == studentId) {
                code = known;
            }
        }
        if (code == null) {
            code = new JsonObject();
            code.addProperty("school_id", student.get("school_id").getAsLong());
            // A new code is the surname, forename and id joined by hyphens and upper-cased.
            // Surname "Smith", forename "Ann" and id 21 give "SMITH-ANN-21".
            code.addProperty("code", (str(student, "surname") + "-" + str(student, "forename") + "-" + studentId).toUpperCase());
            code.addProperty("student_id", studentId);
            code = store.create("invite_codes", code);
        }
        // the app reads the code as "value"
        JsonObject answer = new JsonObject();
        answer.addProperty("id", code.get("id").getAsLong());
        answer.addProperty("value", str(code, "code"));
        answer.addProperty("student_id", studentId);
        return wrapped("invite_code", answer);
    }

    /**
     * POST parent_students {invite_code: {value, school_id}}: a signed-in parent adds the student an
     * invite code of her school names to her children (and herself to the student's parents).
     */
    private Answer linkStudent(Call c) {
        JsonObject given = c.body.has("invite_code") && c.body.get("invite_code").isJsonObject()
                ? c.body.getAsJsonObject("invite_code") : new JsonObject();
        JsonObject known = given.has("value") ? inviteCode(given.get("value").getAsString()) : null;
        JsonObject parent = c.session.userType.equals("parent") ? store.get("parents", c.session.userId) : null;
        // This fails with 422 invite_code invalid when the code is unknown, when the caller is not
        // a parent with a record, or when the code belongs to another school than the caller's
        // session.
        if (known == null || parent == null || known.get("school_id").getAsLong() != c.session.schoolId) {
            return error(422, "unprocessable_entity", "invite_code", "invalid");
        }
        long studentId = known.get("student_id").getAsLong();
        // The student_ids array is copied before the new id is added, and the parent is changed
        // only through store.update. A student already listed gives 422 student_id taken, and
        // nothing is written.
        JsonArray students = parent.has("student_ids") ? parent.getAsJsonArray("student_ids").deepCopy() : new JsonArray();
        for (JsonElement e : students) {
            if (e.getAsLong() == studentId) {
                return error(422, "unprocessable_entity", "student_id", "taken");
            }
        }
        students.add(studentId);
        JsonObject link = new JsonObject();
        link.add("student_ids", students);
        // The link is written both ways: the student goes into the parent's student_ids, then the
        // parent into the student's parent_ids.
        store.update("parents", parent.get("id").getAsLong(), link);
        JsonObject student = store.get("students", studentId);
        JsonArray parents = student.has("parent_ids") ? student.getAsJsonArray("parent_ids").deepCopy() : new JsonArray();
        parents.add(parent.get("id").getAsLong());
        JsonObject back = new JsonObject();
        back.add("parent_ids", parents);
        store.update("students", studentId, back);
        JsonObject answer = new JsonObject();
        answer.addProperty("parent_id", parent.get("id").getAsLong());
        answer.addProperty("student_id", studentId);
        // Created links are answered with 201 in the parent_student wrapper.
        return new Answer(201, wrapped("parent_student", answer).json);
    }

    private JsonObject inviteCode(String value) {
        for (JsonObject code : store.all("invite_codes")) {
            // This returns the first stored code equal to the value ignoring case, or null.
            // Records without a "code" field are skipped.
            if (code.has("code") && value.equalsIgnoreCase(code.get("code").getAsString())) {
                return code;
            }
        }
        return null;
    }

    /** A parent signs up with a school's invite code: a parent record, private info and login. */
    private Answer parentSignUp(Call c) {
        JsonObject code = c.body.has("invite_code") && c.body.get("invite_code").isJsonObject()
                ? c.body.getAsJsonObject("invite_code") : new JsonObject();
        JsonObject parent = c.body.has("parent") && c.body.get("parent").isJsonObject()
                ? c.body.getAsJsonObject("parent") : null;
        // Validation runs in order: the invite code, then the parent's email and non-empty
        // password, then an existing login. Each failure stops with its own 422 before anything is
        // created.
        JsonObject known = code.has("value") ? inviteCode(code.get("value").getAsString()) : null;
        if (known == null) {
            return error(422, "unprocessable_entity", "invite_code", "invalid");
        }
        if (parent == null || !parent.has("email") || !parent.has("password")
                || parent.get("password").getAsString().isEmpty()) {
            return error(422, "unprocessable_entity", "parent", "invalid");
        }
        String email = parent.get("email").getAsString();
        long schoolId = known.get("school_id").getAsLong();
        // The signup is refused when findLogin already finds a login for the code's school with
        // this email and password, and no pin.
        if (store.findLogin(schoolId, email, parent.get("password").getAsString(), null) != null) {
            return error(422, "unprocessable_entity", "email", "taken");
        }
        // The private info is created first, because the parent record needs its id in
        // user_private_info_id.
        JsonObject info = new JsonObject();
        info.addProperty("email", email);
        info.addProperty("username", email);
        info = store.create("user_private_infos", info);
        JsonObject record = new JsonObject();
        // Only title, forename and surname are taken from the posted parent. Any other fields sent
        // are ignored.
        for (String f : new String[]{"title", "forename", "surname"}) {
            if (parent.has(f)) {
                record.add(f, parent.get(f));
            }
        }
        record.addProperty("school_id", schoolId);
        record.addProperty("user_private_info_id", info.get("id").getAsLong());
        record.addProperty("parent_consent", false);
        JsonArray students = new JsonArray();
        // The new parent is linked to the student named by the code, if the code names one. Unlike
        // linkStudent, the student's parent_ids is not updated here.
        if (known.has("student_id")) {
            students.add(known.get("student_id"));
        }
        record.add("student_ids", students);
        record = store.create("parents", record);
        JsonObject login = new JsonObject();
        login.addProperty("username", email);
        login.add("password", parent.get("password"));
        login.addProperty("user_type", "parent");
        login.addProperty("user_id", record.get("id").getAsLong());
        login.addProperty("school_id", schoolId);
        // The login uses the email as its username, so the parent can sign in with it at
        // /oauth/token.
        store.addLogin(login);
        // Signing up also signs the parent in. The 201 answer carries a fresh token for the new
        // parent.
        return new Answer(201, token(store.openSession("parent", record.get("id").getAsLong(), schoolId)));
    }

    // ------------------------------------------------------------------ endpoints with their own rules

    private Answer special(Call c, List<String> r) {
        // Each test below names a path shape and a verb, and the first that matches handles the
        // request. A null return hands the request to resource().
        String first = r.get(0);
        String m = c.method;
        if (first.equals("user_settings") && r.size() == 1 && m.equals("PUT")) {
            JsonObject info = privateInfoOf(c.session);
            // The settings to update are found through the caller's private info. A caller without
            // private info, or whose info has no user_settings_id, gets id 0, so a new settings
            // record is created.
            long id = info == null ? 0 : parseLong(str(info, "user_settings_id"));
            JsonObject fields = payload(c, "user_settings");
            // The app sends the days off comma-joined ("0,6") and reads them back as array text ("[0,6]").
            String offDays = str(fields, "coach_off_days");
            // The days off are turned into array text: "0,6" becomes "[0,6]". Text that already
            // starts with "[" is left as it is.
            if (offDays != null && !offDays.startsWith("[")) fields.addProperty("coach_off_days", "[" + offDays + "]");
            // When the update gives no record, a new settings record is created. It is linked from
            // the private info, if there is one, so the next PUT finds it.
            JsonObject settings = id != 0 ? store.update("user_settings", id, fields) : null;
            if (settings == null) {
                settings = store.create("user_settings", fields);
                if (info != null) {
                    JsonObject link = new JsonObject();
                    link.addProperty("user_settings_id", settings.get("id").getAsLong());
                    store.update("user_private_infos", info.get("id").getAsLong(), link);
                }
            }
            return wrapped("user_settings", settings);
        }
        if (isUsers(first) && r.size() == 2 && m.equals("PUT")) {
            return updateUser(c, first, parseLong(r.get(1)));
        }
        if (first.equals("notification_preferences") && r.size() == 2) {
            return notificationPreference(c, parseLong(r.get(1)));
        }
        if (first.equals("invite_codes") && r.size() == 1 && m.equals("POST")) {
            return studentInviteCode(c);
        }
        if (first.equals("parent_students") && r.size() == 1 && m.equals("POST")) {
            return linkStudent(c);
        }
        if (first.equals("quiz_submission_questions") && r.size() == 1 && m.equals("GET")) {
            return quizSubmissionQuestions(c);
        }
        if (first.equals("quiz_submission_questions") && r.size() == 2 && m.equals("PUT")) {
            return quizSubmissionQuestionAttempt(c, r.get(1));
        }
        if (first.equals("push_registrations") && r.size() == 2 && m.equals("DELETE")) {
            // The registration is found by the device token in the path, not by its id, and only
            // the first match is deleted.
            for (JsonObject reg : store.all("push_registrations")) {
                if (r.get(1).equals(str(reg, "device_token"))) {
                    store.delete("push_registrations", reg.get("id").getAsLong());
                    return ok(new JsonObject());
                }
            }
            return notFound();
        }
        if (first.equals("satchel_classes") && r.size() == 2 && r.get(1).equals("browse_classes_url") && m.equals("GET")) {
            // the class browser's link of the caller's school
            for (JsonObject classes : store.all("satchel_classes")) {
                // This uses the first satchel_classes record of the caller's school. Its
                // browse_classes_url is answered bare, outside any wrapper.
                if (classes.get("school_id").getAsLong() == c.session.schoolId) {
                    JsonObject o = new JsonObject();
                    o.add("browse_classes_url", classes.get("browse_classes_url"));
                    return ok(o);
                }
            }
            return notFound();
        }
        if (first.equals("todos") && r.size() == 3 && m.equals("GET")) {
            // todos/student/{id} and todos/generated_by_assignment/{id}
            String field = r.get(1).equals("student") ? "student_id"
                    : r.get(1).equals("generated_by_assignment") ? "class_task_id" : null;
            if (field == null) {
                return notFound();
            }
            c.query.put(field, List.of(r.get(2)));
            if (field.equals("class_task_id")) {
                // the one to-do that the class task generated for the student ({"todo": {...}})
                List<JsonObject> found = visible(c, "todos", select(c, store.all("todos")));
                // Only the first visible to-do with that class_task_id is answered, as a single
                // record. None gives 404.
                return found.isEmpty() ? notFound() : single(c, "todos", found.get(0));
            }
            return resource(c, List.of("todos"));
        }
        if (first.equals("web_notifications") && r.size() == 2) {
            return webNotifications(c, r.get(1));
        }
        if (first.equals("events") && r.size() == 2 && r.get(1).equals("destroy_all") && m.equals("DELETE")) {
            // Only events that pass the query filters and visibility are deleted, and only those
            // whose recipient_id is the caller. Other users' events stay even if they match the
            // query.
            for (JsonObject e : visible(c, "events", select(c, store.all("events")))) {
                if (parseLong(str(e, "recipient_id")) != c.session.userId) {
                    continue;
                }
                store.delete("events", e.get("id").getAsLong());
            }
            return ok(new JsonObject());
        }
        if (first.equals("attendance_registers") && r.size() == 1 && m.equals("GET")) {
            return registers(c);
        }
        if (first.equals("attendance_registers") && r.size() == 2 && r.get(1).equals("bulk_update") && m.equals("POST")) {
            return bulkUpdate(c);
        }
        if (first.equals("attendance_registers") && r.size() == 2 && m.equals("PUT")) {
            return markUpdate(c, parseLong(r.get(1)));
        }
        if (first.equals("attendance_students") && r.size() == 2 && m.equals("GET")) {
            return attendanceStudent(c, r.get(1));
        }
        if (first.equals("on_call_requests") && r.size() == 3 && m.equals("POST")) {
            // assign: the answering staff member takes the alert on; resolve: it is closed
            JsonObject fields = new JsonObject();
            // "assign" is stored as status "assigned" and "resolve" as "resolved". Any other
            // action word is stored as the status unchanged, so "cancel" gives status "cancel".
            fields.addProperty("status", r.get(2).equals("assign") ? "assigned" : r.get(2).equals("resolve") ? "resolved" : r.get(2));
            // responded_by_id is set to the caller for every action, not only for assign.
            fields.addProperty("responded_by_id", c.session.userId);
            if (r.get(2).equals("assign")) {
                JsonObject staff = store.get("employees", c.session.userId);
                JsonObject assignee = new JsonObject();
                assignee.addProperty("id", c.session.userId);
                // If the caller has no employee record, the assignee's name is a JSON null.
                assignee.addProperty("name", staff == null ? null : str(staff, "name"));
                fields.add("assignee", assignee);
            }
            JsonObject done = store.update("on_call_requests", parseLong(r.get(1)), fields);
            // A null from the update, which is what an unknown request id gives here, is answered
            // 404.
            return done == null ? notFound() : wrapped("on_call_request", done);
        }
        if (first.equals("students") && r.size() == 2 && r.get(1).equals("for_attendance_register")) {
            // The rest of the path is dropped, so this is the plain students list with the same
            // query filters and visibility.
            return resource(c, List.of("students"));
        }
        if (first.equals("timetable") && r.size() == 5 && r.get(1).equals("school") && m.equals("GET")) {
            return timetable(c, parseLong(r.get(2)), r.get(3), parseLong(r.get(4)));
        }
        if (first.equals("attachments") && r.size() == 1 && m.equals("POST")) {
            return uploadAttachment(c);
        }
        if (first.equals("calendar_feeds") && r.size() == 2 && m.equals("GET")) {
            return calendarFeed(c, parseLong(r.get(1)));
        }
        if (first.equals("kudos_events") && r.size() == 1 && m.equals("POST")) {
            return postKudosEvent(c);
        }
        if (first.equals("student_badges") && r.size() == 1 && m.equals("POST")) {
            return postStudentBadge(c);
        }
        if (first.equals("student_praise_summaries") && r.size() <= 2 && m.equals("GET")) {
            return praiseSummaries(c, r);
        }
        if (first.equals("spelling_test_submission_tasks") && r.size() == 2 && m.equals("PUT")) {
            return spellingAttempt(c, parseLong(r.get(1)));
        }
        if (first.equals("submission_comments") && r.size() == 1 && m.equals("POST")) {
            return postSubmissionComment(c);
        }
        if (first.equals("comments") && r.size() == 1 && m.equals("POST")) {
            return postComment(c);
        }
        if (first.equals("submission_versions") && r.size() == 1 && m.equals("POST")) {
            return postSubmissionVersion(c);
        }
        if (first.equals("homeworks") && r.size() == 1 && m.equals("POST")) {
            return postHomework(c);
        }
        if (first.endsWith("_submissions") && r.size() == 2 && m.equals("GET")) {
            return submissionWithComments(c, first, parseLong(r.get(1)));
        }
        // This applies only when no submission_attachments record has that id. A stored record of
        // that id is answered by the generic resource handling instead.
        if (first.equals("submission_attachments") && r.size() == 2 && m.equals("GET") && store.get(first, parseLong(r.get(1))) == null) {
            return submissionAttachment(c, parseLong(r.get(1)));
        }
        if (first.equals("assignments") && r.size() == 1 && m.equals("GET")) {
            // every kind of task, each with its assignment_type, answered under its kind's array
            List<JsonObject> all = new ArrayList<>();
            // Kinds are kept by object identity. JsonObject's equals compares content, so two
            // tasks of different kinds with identical fields would otherwise share one entry.
            Map<JsonObject, String> kindOf = new IdentityHashMap<>();
            for (String kind : ASSIGNMENT_KINDS) {
                for (JsonObject a : store.all(kind)) {
                    // A task that has no assignment_type is given its kind's singular name, for
                    // example "quiz" for quizzes or "class_test" for class_tests.
                    if (!a.has("assignment_type")) {
                        a.addProperty("assignment_type", singular(kind));
                    }
                    all.add(a);
                    kindOf.put(a, kind);
                }
            }
            List<JsonObject> found = visible(c, "assignments", select(c, all));
            // Tasks are ordered by due_on as text, which for yyyy-MM-dd dates is the same as date
            // order. A task with no due_on compares as "null", so it sorts after every dated task.
            found.sort((a, b) -> String.valueOf(str(a, "due_on")).compareTo(String.valueOf(str(b, "due_on"))));
            JsonObject o = new JsonObject();
            for (String kind : ASSIGNMENT_KINDS) {
                List<JsonObject> ofKind = new ArrayList<>();
                // Paging is applied to the sorted list of all kinds, and only then are the tasks
                // split by kind. With limit=10, the ten earliest tasks may be spread over several
                // kind arrays. meta.count is the total before paging.
                for (JsonObject a : page(c, found)) {
                    if (kind.equals(kindOf.get(a))) {
                        ofKind.add(a);
                    }
                }
                o.add(kind, Store.array(ofKind));
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("count", found.size());
            o.add("meta", meta);
            return ok(o);
        }
        return null;
    }

    /**
     * POST submission_comments: the comment is kept with its author, and its submission (of
     * whichever kind of task) lists it among its comment_ids.
     */
    private Answer postSubmissionComment(Call c) {
        JsonObject fields = payload(c, "submission_comment");
        long submissionId = fields.has("submission_id") ? fields.get("submission_id").getAsLong() : 0;
        JsonObject submission = null;
        String kind = null;
        // The submission's kind is not sent, so every kind's submissions collection is tried in
        // ASSIGNMENT_KINDS order. The first one holding the id wins: if homework_submissions and
        // quiz_submissions both have id 9, the comment goes to the homework one.
        for (String k : ASSIGNMENT_KINDS) {
            String collection = singular(k) + "_submissions";
            JsonObject found = submissionId == 0 ? null : store.get(collection, submissionId);
            if (found != null) {
                submission = found;
                kind = collection;
                break;
            }
        }
        if (submission == null) {
            return error(422, "unprocessable_entity", "submission_id", "invalid");
        }
        fields.addProperty("user_id", c.session.userId);
        JsonObject created = store.create("submission_comments", fields);
        // The new comment's id is appended to comment_ids, which starts empty when missing. The
        // list is written back with store.update on the collection where the submission was found.
        JsonArray ids = submission.has("comment_ids") && submission.get("comment_ids").isJsonArray()
                ? submission.getAsJsonArray("comment_ids") : new JsonArray();
        ids.add(created.get("id").getAsLong());
        JsonObject update = new JsonObject();
        update.add("comment_ids", ids);
        store.update(kind, submissionId, update);
        return new Answer(201, wrapped("submission_comment", created).json);
    }

    /**
     * POST submission_versions {"submission_version": {"submission_id", "status", "user_attachment_ids"}}:
     * the version is kept, and its submission (of whichever kind of task) takes its status (handed in).
     */
    private Answer postSubmissionVersion(Call c) {
        JsonObject fields = payload(c, "submission_version");
        long submissionId = fields.has("submission_id") ? fields.get("submission_id").getAsLong() : 0;
        // The collection is found the same way as for comments. No submission with that id in any
        // kind gives 422 submission_id invalid, and nothing is stored.
        for (String k : ASSIGNMENT_KINDS) {
            String collection = singular(k) + "_submissions";
            if (submissionId != 0 && store.get(collection, submissionId) != null) {
                // kept as the GET answers a version: its student, her files and their name as its text
                fields.addProperty("user_id", c.session.userId);
                // user_attachment_ids must be a non-empty array. If it is missing or empty, the
                // read of its first element throws before anything is stored, and handle answers
                // 400. That first file's name becomes the version's text.
                fields.add("attachment_ids", fields.get("user_attachment_ids"));
                JsonObject file = store.get("attachments", fields.getAsJsonArray("user_attachment_ids").get(0).getAsLong());
                fields.addProperty("text", file == null ? "" : str(file, "filename"));
                fields.addProperty("created_at", now());
                JsonObject created = store.create("submission_versions", fields);
                JsonObject submission = store.get(collection, submissionId);
                JsonArray ids = submission.has("version_ids") && submission.get("version_ids").isJsonArray()
                        ? submission.getAsJsonArray("version_ids") : new JsonArray();
                ids.add(created.get("id").getAsLong());
                JsonObject update = new JsonObject();
                // The submission takes the posted version's status, for example handed in, and the
                // new version id is appended to its version_ids.
                update.add("status", fields.get("status"));
                update.add("version_ids", ids);
                store.update(collection, submissionId, update);
                return new Answer(201, wrapped("submission_version", created).json);
            }
        }
        return error(422, "unprocessable_entity", "submission_id", "invalid");
    }

    /**
     * POST homeworks: the homework is kept with what its class group and teacher give it, as the
     * stored ones carry it: the class's school, name and year, and the teacher's name.
     */
    private Answer postHomework(Call c) {
        JsonObject fields = payload(c, "homework");
        // A missing or unknown class_group_id or teacher_id leaves those fields as sent. The
        // answer goes through single(), so any ?include= is applied to the new homework.
        JsonObject group = store.get("class_groups", parseLong(str(fields, "class_group_id")));
        if (group != null) {
            fields.add("school_id", group.get("school_id"));
            fields.add("class_group_name", group.get("name"));
            fields.add("class_year", group.get("class_year"));
        }
        JsonObject teacher = store.get("employees", parseLong(str(fields, "teacher_id")));
        if (teacher != null) {
            fields.add("teacher_name", teacher.get("name"));
        }
        return new Answer(201, single(c, "homeworks", store.create("homeworks", fields)).json);
    }

    /**
     * POST comments {"comment": {"commentable_id", "commentable_type", "message"}}: a comment on a
     * task's discussion is kept with its author and time, and answered with its commentable as the
     * GET answers it.
     */
    private Answer postComment(Call c) {
        JsonObject fields = payload(c, "comment");
        // A comment needs a commentable_id and a non-empty message. Either missing gives 422
        // message blank.
        if (!fields.has("commentable_id") || str(fields, "message") == null || str(fields, "message").isEmpty()) {
            return error(422, "unprocessable_entity", "message", "blank");
        }
        JsonObject commentable = new JsonObject();
        // The flat commentable_id and commentable_type are also stored as a nested commentable
        // object, the form in which stored comments carry it.
        commentable.addProperty("id", fields.get("commentable_id").getAsLong());
        commentable.addProperty("type", str(fields, "commentable_type"));
        fields.add("commentable", commentable);
        fields.addProperty("user_id", c.session.userId);
        fields.add("attachment_ids", new JsonArray());
        fields.addProperty("created_at", now());
        return new Answer(201, wrapped("comment", store.create("comments", fields)).json);
    }

    /**
     * GET <kind>_submissions/<id>: the submission with its comments beside it under
     * "submission_comments" (the submission_comments records that name it by submission_id), and
     * its versions under "submission_versions" (likewise).
     */
    private Answer submissionWithComments(Call c, String collection, long id) {
        JsonObject record = id == 0 ? null : store.get(collection, id);
        // Id 0, an unknown id, or a record outside the caller's school or students gives 404.
        if (record == null || visible(c, collection, List.of(record)).isEmpty()) {
            return notFound();
        }
        Answer a = single(c, collection, record);
        JsonArray comments = new JsonArray();
        for (JsonObject o : store.all("submission_comments")) {
            // Comments and versions are matched by the submission id alone, whatever kind of task
            // they were posted for.
            if (o.has("submission_id") && !o.get("submission_id").isJsonNull() && o.get("submission_id").getAsLong() == id) {
                comments.add(o);
            }
        }
        ((JsonObject) a.json).add("submission_comments", comments);
        JsonArray versions = new JsonArray();
        for (JsonObject o : store.all("submission_versions")) {
            if (o.has("submission_id") && !o.get("submission_id").isJsonNull() && o.get("submission_id").getAsLong() == id) {
                versions.add(o);
            }
        }
        ((JsonObject) a.json).add("submission_versions", versions);
        return a;
    }

    /**
     * GET submission_attachments/{id}: a file handed in with a submission version (one of its
     * user_attachment_ids), as "submission_attachment", to whoever may see the version's submission.
     */
    private Answer submissionAttachment(Call c, long id) {
        JsonObject file = store.get("attachments", id);
        for (JsonObject version : store.all("submission_versions")) {
            // The attachment must exist and must be listed in some version's user_attachment_ids.
            // Ids are compared through matches(), so 12 and "12" are the same.
            if (file == null || !version.has("user_attachment_ids") || !matches(version.get("user_attachment_ids"), Set.of(String.valueOf(id)))) {
                continue;
            }
            for (String k : ASSIGNMENT_KINDS) {
                String collection = singular(k) + "_submissions";
                // The version does not say its kind, so every kind's submissions collection is
                // tried. The file is answered if any of them holds a submission the caller may
                // see.
                JsonObject submission = store.get(collection, parseLong(str(version, "submission_id")));
                if (submission != null && !visible(c, collection, List.of(submission)).isEmpty()) {
                    return wrapped("submission_attachment", file);
                }
            }
        }
        return notFound();
    }

    // ------------------------------------------------------------------ kudos

    /**
     * POST attachments (multipart, the fields named attachment[...]): the uploaded file is kept, its
     * bytes too, as an attachment of the uploader's school, named as sent (else as its file part), at
     * a file url of its own on this server (files/{id}/{name}); a third-party file keeps its download url.
     */
    private Answer uploadAttachment(Call c) {
        String name = c.bodyString("attachment[filename]");
        // When the attachment[filename] field is missing, empty or the text "null", the file
        // part's own name is used instead.
        if (name == null || name.isEmpty() || name.equals("null")) {
            name = c.bodyString("attachment[file]_file_name");
        }
        JsonObject fields = new JsonObject();
        fields.addProperty("school_id", c.session.schoolId);
        fields.addProperty("user_id", c.session.userId);
        fields.addProperty("filename", name);
        // Only the exact text "true" makes the file for logged-in users only.
        fields.addProperty("for_logged_in_only", "true".equals(c.bodyString("attachment[for_logged_in_only]")));
        JsonElement size = c.body.get("attachment[file]_file_size");
        // parseBody sets the size to the file part's length in chars. It reads parts as
        // ISO-8859-1, one char per byte, so this is the byte count.
        fields.addProperty("file_size", size == null ? 0 : size.getAsLong());
        fields.addProperty("created_at", java.time.OffsetDateTime.now().toString());
        JsonObject created = store.create("attachments", fields);
        String download = c.bodyString("attachment[third_party_download_url]");
        // Bytes are kept only when there is no third-party download url and a file part was sent.
        // Encoding back to ISO-8859-1 gives exactly the uploaded bytes again.
        if (download == null && c.bodyString("attachment[file]") != null) {
            store.putFile(created.get("id").getAsLong(), c.bodyString("attachment[file]").getBytes(StandardCharsets.ISO_8859_1));
        }
        // file_url needs the new record's id, so it is added by a second update after the create.
        created = store.update("attachments", created.get("id").getAsLong(), urlOf(created, download, name));
        return new Answer(201, wrapped("attachment", created).json);
    }

    private JsonObject urlOf(JsonObject created, String download, String name) {
        JsonObject url = new JsonObject();
        // A third-party url is kept as given. Otherwise the file is served by this server: id 12
        // named "my file.pdf" gives {fileHost}/files/12/my%20file.pdf. The "+" that URLEncoder
        // makes for a space is turned into %20, which is what a path needs.
        url.addProperty("file_url", download != null ? download
                : store.fileHost() + "/files/" + created.get("id").getAsLong() + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20"));
        return url;
    }

    /**
     * POST kudos_events: staff only. The event is kept with the employee who recorded it, and each
     * of its "student_praises" becomes a student_praises record (reason, polarity, points, the
     * recording employee) whose ids the event lists.
     */
    private Answer postKudosEvent(Call c) {
        // Only an employee session may record kudos; anyone else gets 403.
        if (!c.session.userType.equals("employee")) {
            return error(403, "forbidden", "base", "forbidden");
        }
        JsonObject fields = payload(c, "kudos_event");
        // The praises are taken out of the event's fields, so the event record does not store them
        // as posted. A missing, non-array or empty list gives 422.
        JsonElement praises = fields.remove("student_praises");
        if (praises == null || !praises.isJsonArray() || praises.getAsJsonArray().isEmpty()) {
            return error(422, "unprocessable_entity", "student_praises", "blank");
        }
        long reasonId = parseLong(str(fields, "kudos_reason_id"));
        JsonObject reason = reasonId == 0 ? null : store.get("kudos_reasons", reasonId);
        // A reason id of 0, or none, means no reason. A reason id that is given must name a kudos
        // reason of the caller's school, or the answer is 422.
        if (reasonId != 0 && (reason == null || parseLong(str(reason, "school_id")) != c.session.schoolId)) {
            return error(422, "unprocessable_entity", "kudos_reason_id", "invalid");
        }
        JsonObject employee = store.get("employees", c.session.userId);
        fields.addProperty("school_id", c.session.schoolId);
        fields.addProperty("employee_id", c.session.userId);
        if (reasonId != 0) {
            fields.addProperty("kudos_reason_id", reasonId);
        }
        fields.addProperty("created_at", now());
        JsonObject event = store.create("kudos_events", fields);
        long eventId = event.get("id").getAsLong();
        // The event is positive unless it says positive: false. That one polarity applies to every
        // praise in it.
        boolean positive = !fields.has("positive") || fields.get("positive").getAsBoolean();
        JsonArray praiseIds = new JsonArray();
        JsonArray studentIds = new JsonArray();
        for (JsonElement e : praises.getAsJsonArray()) {
            JsonObject in = e.getAsJsonObject();
            long studentId = parseLong(str(in, "student_id"));
            JsonObject praise = new JsonObject();
            praise.addProperty("school_id", c.session.schoolId);
            praise.addProperty("student_id", studentId);
            praise.addProperty("kudos_event_id", eventId);
            if (reasonId != 0) {
                praise.addProperty("kudos_reason_id", reasonId);
            }
            praise.addProperty("staff_member_id", c.session.userId);
            if (employee != null) {
                praise.addProperty("staff_member_title", str(employee, "title"));
                praise.addProperty("staff_member_surname", str(employee, "surname"));
            }
            String description = str(fields, "description");
            if (description == null && reason != null) {
                description = str(reason, "description");
            }
            praise.addProperty("description", description);
            praise.addProperty("positive", positive);
            // Points come from the praise itself, else from the reason's default_points, else 0.
            // The description comes from the event, else from the reason.
            praise.addProperty("points", in.has("points") ? parseLong(str(in, "points"))
                    : reason != null ? parseLong(str(reason, "default_points")) : 0);
            if (in.has("homework_id")) {
                praise.addProperty("homework_id", parseLong(str(in, "homework_id")));
            }
            // The day is normalised by day(), so "14/03/2025" is stored as "2025-03-14".
            praise.addProperty("happened_on", day(str(fields, "happened_on")));
            praise.addProperty("created_at", now());
            praiseIds.add(store.create("student_praises", praise).get("id").getAsLong());
            studentIds.add(studentId);
            // Each praised student is given a summary record if they have none yet, so the
            // summaries endpoint can find them.
            ensureSummary(studentId);
        }
        JsonObject links = new JsonObject();
        links.add("student_praise_ids", praiseIds);
        links.add("student_ids", studentIds);
        // The event is updated with the ids of its praises and students, then answered through
        // single(). The default includes for kudos_events therefore come with it.
        return new Answer(201, single(c, "kudos_events", store.update("kudos_events", eventId, links)).json);
    }

    /** POST student_badges: staff only; the badge must exist; kept in the staff member's school. */
    private Answer postStudentBadge(Call c) {
        // Staff only. The badge id must name a stored badge, or the answer is 422.
        if (!c.session.userType.equals("employee")) {
            return error(403, "forbidden", "base", "forbidden");
        }
        JsonObject fields = payload(c, "student_badge");
        long badgeId = parseLong(str(fields, "badge_id"));
        if (badgeId == 0 || store.get("badges", badgeId) == null) {
            return error(422, "unprocessable_entity", "badge_id", "invalid");
        }
        // Id fields that are present are stored as numbers: "5" becomes 5, and unreadable text
        // becomes 0.
        for (String f : new String[]{"staff_member_id", "student_id", "badge_id", "kudos_reason_id", "homework_id"}) {
            if (fields.has(f)) {
                fields.addProperty(f, parseLong(str(fields, f)));
            }
        }
        fields.addProperty("school_id", c.session.schoolId);
        fields.addProperty("created_at", now());
        return new Answer(201, single(c, "student_badges", store.create("student_badges", fields)).json);
    }

    /**
     * GET student_praise_summaries?ids[]=... or student_praise_summaries/{id}: each stored summary
     * (one a student, named by the student's student_praise_summary_id) with its student's praise
     * points (all, positive, negative, a negative praise's as their size; in total, this month, the
     * last seven days and today) and detention count, added up from the stored praises and
     * detentions when asked.
     */
    private Answer praiseSummaries(Call c, List<String> r) {
        List<JsonObject> stored = new ArrayList<>();
        // With an id in the path, only that summary is taken. Otherwise the summaries are filtered
        // by the query, for example ?ids[]=4&ids[]=9. Either way, only visible ones are counted.
        if (r.size() == 2) {
            JsonObject one = store.get("student_praise_summaries", parseLong(r.get(1)));
            if (one != null) {
                stored.add(one);
            }
        } else {
            stored.addAll(select(c, store.all("student_praise_summaries")));
        }
        // "Today" is the UTC date, and month, week and day are all measured from it.
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneOffset.UTC);
        List<JsonObject> summaries = new ArrayList<>();
        for (JsonObject summary : visible(c, "student_praise_summaries", stored)) {
            long studentId = parseLong(str(summary, "student_id"));
            int[] total = new int[2], month = new int[2], week = new int[2], dayCount = new int[2];
            for (JsonObject p : store.all("student_praises")) {
                if (parseLong(str(p, "student_id")) != studentId) {
                    continue;
                }
                // Index 0 holds positive points and index 1 negative. A praise without a positive
                // field counts as positive.
                int side = p.has("positive") && !p.get("positive").getAsBoolean() ? 1 : 0;
                // Negative praises usually carry negative points, so the size is used: -3 adds 3
                // to the negative side.
                int points = (int) Math.abs(parseLong(str(p, "points")));
                // A praise's day is its happened_on, else the day part of created_at. A date that
                // cannot be parsed still adds to the total.
                String on = day(str(p, "happened_on") != null ? str(p, "happened_on") : str(p, "created_at"));
                java.time.LocalDate date = null;
                try {
                    date = on == null ? null : java.time.LocalDate.parse(on);
                } catch (java.time.format.DateTimeParseException e) {
                    // an unreadable date counts in the total only
                }
                total[side] += points;
                if (date != null && date.getYear() == today.getYear() && date.getMonth() == today.getMonth()) {
                    month[side] += points;
                }
                // The week is today and the six days before it. On 2025-03-14 that is 03-08 to
                // 03-14. A praise dated after today counts in no week or day.
                if (date != null && !date.isAfter(today) && date.isAfter(today.minusDays(7))) {
                    week[side] += points;
                }
                if (today.equals(date)) {
                    dayCount[side] += points;
                }
            }
            int detentions = 0;
            // Detentions are all detention_students records of the student, of any date.
            for (JsonObject d : store.all("detention_students")) {
                if (parseLong(str(d, "student_id")) == studentId) {
                    detentions++;
                }
            }
            // The counts are added to a copy, so the stored summary keeps only its own fields.
            JsonObject s = summary.deepCopy();
            s.addProperty("detention_count", detentions);
            counts(s, "total", total);
            counts(s, "month", month);
            counts(s, "week", week);
            counts(s, "day", dayCount);
            summaries.add(s);
        }
        if (r.size() == 2) {
            // For a single summary, an id that is missing or not visible gives 404.
            return summaries.isEmpty() ? notFound() : wrapped("student_praise_summary", summaries.get(0));
        }
        return list("student_praise_summaries", summaries, summaries.size());
    }

    /** The student's praise summary record, made (and linked from the student) when it has none. */
    private void ensureSummary(long studentId) {
        JsonObject student = store.get("students", studentId);
        // A student with no record, or one who already has a non-zero student_praise_summary_id,
        // is left as is. This keeps it to one summary per student.
        if (student == null || parseLong(str(student, "student_praise_summary_id")) != 0) {
            return;
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("school_id", parseLong(str(student, "school_id")));
        summary.addProperty("student_id", studentId);
        JsonObject link = new JsonObject();
        link.addProperty("student_praise_summary_id", store.create("student_praise_summaries", summary).get("id").getAsLong());
        store.update("students", studentId, link);
    }

    /**
     * For example, period "total" with {5, 2} adds total_positive_count 5, total_negative_count 2
     * and total_count 7.
     */
    private static void counts(JsonObject into, String period, int[] positiveNegative) {
        into.addProperty(period + "_positive_count", positiveNegative[0]);
        into.addProperty(period + "_negative_count", positiveNegative[1]);
        into.addProperty(period + "_count", positiveNegative[0] + positiveNegative[1]);
    }

    private static boolean isUsers(String collection) {
        return collection.equals("employees") || collection.equals("parents") || collection.equals("students");
    }

    private JsonObject privateInfoOf(Store.Session s) {
        // The user's collection is their type plus "s", so "parent" reads parents. A missing user,
        // or one without a private info id, gives null.
        JsonObject user = store.get(s.userType + "s", s.userId);
        long infoId = user == null ? 0 : parseLong(str(user, "user_private_info_id"));
        return infoId == 0 ? null : store.get("user_private_infos", infoId);
    }

    /** PUT employees|parents|students/{id}: own record only; password and private info go to their places; the answer includes the private info. */
    private Answer updateUser(Call c, String collection, long id) {
        // An unknown id gives 404 before ownership is checked. A known id that is not the caller's
        // own record, of the caller's own type, gives 403.
        JsonObject user = store.get(collection, id);
        if (user == null) {
            return notFound();
        }
        if (!(c.session.userType + "s").equals(collection) || c.session.userId != id) {
            return error(403, "forbidden", "base", "forbidden");
        }
        JsonObject fields = payload(c, singular(collection));
        // The password and its confirmation are removed, so neither is stored on the record; the
        // confirmation is not compared. A nested user_private_info object updates the user's
        // linked private info record instead.
        JsonElement password = fields.remove("password");
        fields.remove("password_confirmation");
        JsonElement infoFields = fields.remove("user_private_info");
        JsonObject updated = store.update(collection, id, fields);
        long infoId = parseLong(str(updated, "user_private_info_id"));
        if (infoFields != null && infoFields.isJsonObject() && infoId != 0) {
            store.update("user_private_infos", infoId, infoFields.getAsJsonObject());
        }
        if (password != null && !password.isJsonNull()) {
            // A JSON null password leaves the password unchanged.
            store.setPassword(c.session.userType, id, password.getAsString());
        }
        Answer answer = single(c, collection, updated);
        // The answer carries the user's private info, which the app reads back with the user.
        JsonObject info = privateInfoOf(c.session);
        if (info != null) {
            answer.json.getAsJsonObject().add("user_private_infos", Store.array(List.of(info)));
        }
        return answer;
    }

    private Answer notificationPreference(Call c, long userId) {
        JsonObject found = null;
        // The app asks by the record's id (its profile's notification_preference_id); by the user's id also answers.
        for (JsonObject p : store.all("notification_preferences")) {
            // A record whose user_id is the number always wins. The last such record in store
            // order is taken. A record whose own id is the number is taken only while nothing else
            // has been found. Example: records {id 3, user 8} and {id 8, user 3}. Asking for 8
            // gives the first. Asking for 3 first takes the first by its id, then the second by
            // its user_id.
            if (parseLong(str(p, "user_id")) == userId || (found == null && p.get("id").getAsLong() == userId)) {
                found = p;
            }
        }
        if (found != null) {
            // From here on, userId is the owner of the record found. The PUT check below therefore
            // compares the record's user with the caller, not the number in the path.
            userId = parseLong(str(found, "user_id"));
        }
        if (c.method.equals("GET")) {
            // GET answers any record it found, with no ownership check.
            return found == null ? notFound() : wrapped("notification_preference", found);
        }
        if (!c.method.equals("PUT")) {
            return notFound();
        }
        if (userId != c.session.userId) {
            return error(403, "forbidden", "base", "forbidden");
        }
        JsonObject fields = payload(c, "notification_preference");
        // A PUT with no record found creates one for the caller, since the path's number had to
        // equal the caller's id to get here.
        if (found == null) {
            fields.addProperty("user_id", userId);
            return wrapped("notification_preference", store.create("notification_preferences", fields));
        }
        return wrapped("notification_preference", store.update("notification_preferences", found.get("id").getAsLong(), fields));
    }

    /** Unread totals and mark-as-read over the user's events. */
    private Answer webNotifications(Call c, String action) {
        // Only events whose recipient_id is the caller are counted or marked.
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject e : store.all("events")) {
            if (parseLong(str(e, "recipient_id")) == c.session.userId) {
                mine.add(e);
            }
        }
        if (action.equals("mark_as_read") && c.method.equals("POST")) {
            // Without "ids" in the body, all of the caller's events are marked. ?student_id=
            // narrows the marking to events of that student.
            Set<Long> ids = null;
            if (c.body.has("ids")) {
                ids = new HashSet<>();
                for (JsonElement id : c.body.getAsJsonArray("ids")) {
                    ids.add(id.getAsLong());
                }
            }
            String student = c.param("student_id");
            JsonObject read = new JsonObject();
            read.addProperty("read", true);
            for (JsonObject e : mine) {
                if ((ids == null || ids.contains(e.get("id").getAsLong()))
                        && (student == null || student.equals(str(e, "student_id")))) {
                    store.update("events", e.get("id").getAsLong(), read);
                }
            }
            return ok(new JsonObject());
        }
        // Any other action sent by POST, or mark_as_read sent by GET, ends in 404.
        if (!c.method.equals("GET")) {
            return notFound();
        }
        int total = 0;
        Map<Long, Integer> byStudent = new LinkedHashMap<>();
        for (JsonObject e : mine) {
            // An event without a read field counts as unread. Unread events with a student_id are
            // also counted per student, in the order the students are first seen.
            if (!e.has("read") || !e.get("read").getAsBoolean()) {
                total++;
                long student = parseLong(str(e, "student_id"));
                if (student != 0) {
                    byStudent.merge(student, 1, Integer::sum);
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        if (action.equals("total_unread_parent")) {
            JsonArray students = new JsonArray();
            for (Map.Entry<Long, Integer> s : byStudent.entrySet()) {
                JsonObject one = new JsonObject();
                one.addProperty("student_id", s.getKey());
                one.addProperty("count", s.getValue());
                students.add(one);
            }
            o.add("students", students);
        } else if (!action.equals("total_unread")) {
            return notFound();
        }
        return ok(o);
    }

    /**
     * timetable/school/{school}/{userType}/{id}?numWeeks=2&requestDate=...: weeks of days (Monday to
     * Friday) from the week of requestDate, each day with the "timetable_lessons" records of that
     * weekday (1 = Monday) that belong to the id (its teacher, one of its students or its class),
     * their period's times ("starts"/"ends") set on that day; with the week's and the timetable's dates.
     */
    private Answer timetable(Call c, long schoolId, String userType, long id) {
        // A school other than the session's gives 404.
        if (schoolId != c.session.schoolId) {
            return notFound();
        }
        // numWeeks is clamped to 1 through 6. A missing or unreadable value parses to 0 and gives
        // 1, and 10 gives 6.
        int weeks = (int) Math.max(1, Math.min(6, parseLong(c.param("numWeeks"))));
        java.time.LocalDate start;
        try {
            String d = day(c.param("requestDate"));
            // With no requestDate, the server's local date is used. A date that day() cannot turn
            // into yyyy-MM-dd gives 422.
            start = d == null ? java.time.LocalDate.now() : java.time.LocalDate.parse(d);
        } catch (RuntimeException e) {
            return error(422, "unprocessable_entity", "requestDate", "invalid");
        }
        // The start moves back to the Monday of its week: a Wednesday, 2025-03-12 (day value 3),
        // goes back 2 days to 2025-03-10.
        start = start.minusDays(start.getDayOfWeek().getValue() - 1L);
        // Employees match lessons by teacher_id and students by student_ids. Any other user type
        // matches by class_group_id.
        String field = userType.equalsIgnoreCase("employee") ? "teacher_id"
                : userType.equalsIgnoreCase("student") ? "student_ids" : "class_group_id";
        List<JsonObject> lessons = new ArrayList<>();
        for (JsonObject l : visible(c, "timetable_lessons", store.all("timetable_lessons"))) {
            // matches() checks array fields element by element, so student id 21 finds a lesson
            // whose student_ids is [4, 21].
            if (l.has(field) && matches(l.get(field), Set.of(String.valueOf(id)))) {
                lessons.add(l);
            }
        }
        JsonArray weekArray = new JsonArray();
        for (int w = 0; w < weeks; w++) {
            JsonObject week = new JsonObject();
            week.addProperty("order", w + 1);
            week.addProperty("startDate", start.plusWeeks(w).toString());
            week.addProperty("nextWeekStartDate", start.plusWeeks(w + 1L).toString());
            week.addProperty("prevWeekStartDate", start.plusWeeks(w - 1L).toString());
            JsonArray days = new JsonArray();
            for (int d = 0; d < 5; d++) {
                JsonObject dayJson = new JsonObject();
                dayJson.addProperty("order", d + 1);
                dayJson.addProperty("date", start.plusDays(7L * w + d).toString());
                JsonArray dayLessons = new JsonArray();
                for (JsonObject l : lessons) {
                    // Only lessons whose weekday is 1 to 5 and that carry a "lesson" object are
                    // placed. A weekday of 6 or 7 never shows.
                    if (parseLong(str(l, "weekday")) == d + 1 && l.has("lesson")) {
                        JsonObject lesson = l.getAsJsonObject("lesson").deepCopy();
                        JsonObject period = l.has("period") ? l.getAsJsonObject("period") : new JsonObject();
                        JsonObject at = new JsonObject();
                        at.add("id", period.get("id"));
                        String date = start.plusDays(7L * w + d).toString();
                        // The period's "HH:mm" times are joined to the day as UTC: starts "09:00"
                        // on 2025-03-10 gives "2025-03-10T09:00:00.000+00:00".
                        at.addProperty("startDateTime", date + "T" + str(period, "starts") + ":00.000+00:00");
                        at.addProperty("endDateTime", date + "T" + str(period, "ends") + ":00.000+00:00");
                        lesson.add("period", at);
                        dayLessons.add(lesson);
                    }
                }
                dayJson.add("lessons", dayLessons);
                days.add(dayJson);
            }
            week.add("days", days);
            week.add("events", new JsonArray());
            weekArray.add(week);
        }
        JsonObject o = new JsonObject();
        // the dates the app keys its stored weeks by (ISO days), and the range it may page through
        o.addProperty("requestDate", start.toString());
        o.addProperty("firstDayOfWeekDate", start.toString());
        o.addProperty("earliestRequestDate", start.minusWeeks(4).toString());
        o.addProperty("latestRequestDate", start.plusWeeks(weeks + 4L).toString());
        o.addProperty("numWeeks", weeks);
        o.add("weeks", weekArray);
        return ok(o);
    }

    /**
     * GET attendance_registers?class_group_id=&date=&register_type=: the class group's register on
     * that day, one entry a student of the class (made, with no mark, the first time the register
     * is asked for), with the school's attendance codes and register options under "meta".
     */
    private Answer registers(Call c) {
        JsonObject group = store.get("class_groups", parseLong(c.param("class_group_id")));
        // The class group must exist and be in the caller's school, or the answer is 404.
        if (group == null || visible(c, "class_groups", List.of(group)).isEmpty()) {
            return notFound();
        }
        String date = day(c.param("date"));
        String type = c.param("register_type");
        JsonArray entries = new JsonArray();
        // A GET here writes records: each student without an entry for this group, date and type
        // gets a blank-mark entry. Without a date parameter, an entry of any date counts as
        // existing.
        for (JsonElement studentId : group.getAsJsonArray("student_ids")) {
            JsonObject entry = register(str(group, "id"), date, type, studentId.getAsString());
            if (entry == null) {
                JsonObject student = store.get("students", studentId.getAsLong());
                JsonObject fields = new JsonObject();
                fields.add("school_id", group.get("school_id"));
                fields.add("class_group_id", group.get("id"));
                fields.add("student_id", studentId);
                fields.addProperty("student_forename", student == null ? "" : str(student, "forename"));
                fields.addProperty("student_surname", student == null ? "" : str(student, "surname"));
                fields.addProperty("date", date);
                fields.addProperty("register_type", type);
                fields.addProperty("mark", "");
                fields.addProperty("notes", "");
                fields.addProperty("is_guest", false);
                entry = store.create("attendance_registers", fields);
            }
            entries.add(entry);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("count", entries.size());
        for (String include : new String[]{"attendance_codes", "register_options"}) {
            JsonArray items = new JsonArray();
            // The school's attendance codes and register options are filtered by school through
            // visible().
            visible(c, include, store.all(include)).forEach(items::add);
            meta.add(include, items);
        }
        JsonObject o = new JsonObject();
        o.add("attendance_registers", entries);
        o.add("meta", meta);
        return ok(o);
    }

    /** attendance_registers/bulk_update: {"attendance_registers": [{"id":..., fields...}, ...]}. */
    private Answer bulkUpdate(Call c) {
        JsonElement items = c.body.get("attendance_registers");
        if (items == null || !items.isJsonArray()) {
            return error(422, "unprocessable_entity", "attendance_registers", "blank");
        }
        JsonArray done = new JsonArray();
        for (JsonElement item : items.getAsJsonArray()) {
            JsonObject o = item.getAsJsonObject().deepCopy();
            long id = parseLong(str(o, "id"));
            // Entries without an id are found by student_id, in the body's class_group_id, date
            // and register_type. The date must already be in yyyy-MM-dd form, because only the
            // stored date is normalised.
            if (id == 0) {
                // The app names each entry by its student, in the class group, date and register
                // type of the body.
                JsonObject register = register(str(c.body, "class_group_id"), str(c.body, "date"),
                        str(c.body, "register_type"), str(o, "student_id"));
                id = register == null ? 0 : register.get("id").getAsLong();
            }
            JsonObject updated = id == 0 ? null : store.update("attendance_registers", id, o);
            if (updated == null) {
                // The first entry that cannot be found gives 404. Entries before it in the list
                // stay updated.
                return notFound();
            }
            done.add(updated);
        }
        return wrapped("attendance_registers", done);
    }

    /**
     * PUT attendance_registers/{student id}: {"date", "register_type", "attendance_register":
     * {"student_id", "mark", "late_minutes", "notes"}} sets one student's entry of that register.
     */
    private Answer markUpdate(Call c, long studentId) {
        JsonElement inner = c.body.get("attendance_register");
        if (inner == null || !inner.isJsonObject()) {
            return error(422, "unprocessable_entity", "attendance_register", "blank");
        }
        // The entry is matched in any class group, by the normalised date, the register type and
        // the student in the path.
        JsonObject register = register(null, day(str(c.body, "date")), str(c.body, "register_type"), String.valueOf(studentId));
        if (register == null) {
            return notFound();
        }
        JsonObject fields = inner.getAsJsonObject().deepCopy();
        // The student_id is dropped from the fields, so the update cannot move the entry to
        // another student.
        fields.remove("student_id");
        return wrapped("attendance_register", store.update("attendance_registers", register.get("id").getAsLong(), fields));
    }

    /**
     * GET attendance_students/{student id}: the student's marks by day from the registers taken
     * ("lessons": the lesson registers, named by their class group; "sessions": the others, named
     * by their register option), with the school's attendance codes under "meta".
     */
    private Answer attendanceStudent(Call c, String studentId) {
        Map<String, JsonObject> codes = new java.util.HashMap<>();
        JsonArray codeItems = new JsonArray();
        for (JsonObject code : visible(c, "attendance_codes", store.all("attendance_codes"))) {
            codes.put(str(code, "mark"), code);
            codeItems.add(code);
        }
        Map<String, JsonObject> options = new java.util.HashMap<>();
        for (JsonObject option : visible(c, "register_options", store.all("register_options"))) {
            options.put(str(option, "key"), option);
        }
        // Days are keyed by their yyyy-MM-dd text in a sorted map, so they come out in date order.
        Map<String, JsonObject> days = new java.util.TreeMap<>();
        for (JsonObject register : visible(c, "attendance_registers", store.all("attendance_registers"))) {
            if (!studentId.equals(str(register, "student_id"))) {
                continue;
            }
            JsonObject day = days.computeIfAbsent(day(str(register, "date")), d -> {
                JsonObject o = new JsonObject();
                o.addProperty("day", d);
                o.add("lessons", new JsonArray());
                o.add("sessions", new JsonArray());
                return o;
            });
            String type = str(register, "register_type");
            // Lesson registers are named after their class group and get the key "lesson_" plus
            // the group id, for example "lesson_12". Every other register type is named by the
            // register option whose key is that type.
            boolean lesson = "lesson".equals(type);
            JsonObject named = lesson ? store.get("class_groups", parseLong(str(register, "class_group_id"))) : options.get(type);
            JsonObject code = codes.get(str(register, "mark"));
            JsonObject mark = new JsonObject();
            mark.addProperty("key", lesson ? "lesson_" + str(register, "class_group_id") : type);
            mark.addProperty("session_key", lesson || named == null ? "" : str(named, "session_key"));
            mark.addProperty("name", named == null ? "" : str(named, "name"));
            mark.addProperty("mark", str(register, "mark"));
            // A mark that is not one of the school's codes gets an empty description.
            mark.addProperty("description", code == null ? "" : str(code, "description"));
            day.getAsJsonArray(lesson ? "lessons" : "sessions").add(mark);
        }
        JsonArray registersInfo = new JsonArray();
        days.values().forEach(registersInfo::add);
        JsonObject student = new JsonObject();
        student.addProperty("id", parseLong(studentId));
        student.add("registers_info", registersInfo);
        JsonObject meta = new JsonObject();
        meta.add("attendance_codes", codeItems);
        JsonObject o = new JsonObject();
        o.add("attendance_student", student);
        o.add("meta", meta);
        return ok(o);
    }

    /** The register entry of a student on a date and register type (in a class group, when given). */
    private JsonObject register(String classGroupId, String date, String registerType, String studentId) {
        // This returns the first match. A null class group, date or type does not restrict the
        // match. The student id is always compared, as text.
        for (JsonObject o : store.all("attendance_registers")) {
            if ((classGroupId == null || classGroupId.equals(str(o, "class_group_id")))
                    && (date == null || date.equals(day(str(o, "date"))))
                    && (registerType == null || registerType.equals(str(o, "register_type")))
                    && String.valueOf(studentId).equals(str(o, "student_id"))) {
                return o;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ generic resources

    /**
     * A spelling attempt ({"attempt1": {"text": ...}} up to attempt3) is marked here: it is correct
     * when its text is the tray task's word, letter for letter.
     */
    private Answer spellingAttempt(Call c, long id) {
        // Id 0, an unknown id, or a task the caller may not see gives 404.
        JsonObject task = id == 0 ? null : store.get("spelling_test_submission_tasks", id);
        if (task == null || visible(c, "spelling_test_submission_tasks", List.of(task)).isEmpty()) {
            return notFound();
        }
        JsonObject word = store.get("spelling_test_tray_tasks", parseLong(str(task, "spelling_test_tray_task_id")));
        JsonObject fields = payload(c, "spelling_test_submission_task");
        JsonObject marked = new JsonObject();
        // Only attempt1 to attempt3 are stored, and only when sent as objects; other fields in the
        // payload are dropped.
        for (String attempt : new String[]{"attempt1", "attempt2", "attempt3"}) {
            if (fields.has(attempt) && fields.get(attempt).isJsonObject()) {
                String text = str(fields.getAsJsonObject(attempt), "text");
                JsonObject answer = new JsonObject();
                answer.addProperty("text", text);
                // Only outer spaces are trimmed and case counts: "cat " against "cat" is correct,
                // but "Cat" is not.
                answer.addProperty("correct", word != null && text != null && text.trim().equals(str(word, "text")));
                marked.add(attempt, answer);
            }
        }
        return wrapped("spelling_test_submission_task", store.update("spelling_test_submission_tasks", id, marked));
    }

    /**
     * GET quiz_submission_questions?ids[]=21-4711: a student's questions of a quiz, each named by her id
     * and its quiz question's id ("<student_id>-<quiz_question_id>"), the name the app asks for and
     * reads back as the question's id.
     */
    private Answer quizSubmissionQuestions(Call c) {
        // The wanted names are read from the exact key "ids[]"; a plain ?ids= is not read here.
        List<String> ids = c.query.getOrDefault("ids[]", List.of());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : visible(c, "quiz_submission_questions", store.all("quiz_submission_questions"))) {
            // Student 21's row for quiz question 4711 is named "21-4711". That name replaces the
            // numeric id on the record that is answered.
            String id = str(o, "student_id") + "-" + str(o, "quiz_question_id");
            if (ids.contains(id)) {
                o.addProperty("id", id);
                found.add(o);
            }
        }
        return list("quiz_submission_questions", found, found.size());
    }

    /**
     * PUT quiz_submission_questions/21-4711 {"quiz_submission_question": {"attempt1": {...}}}: the
     * student's attempt at the question (named as the GET names it) is kept, marked correct when its
     * answer is the question's correct answer, and the question is answered back under that name.
     */
    private Answer quizSubmissionQuestionAttempt(Call c, String id) {
        for (JsonObject o : visible(c, "quiz_submission_questions", store.all("quiz_submission_questions"))) {
            if (id.equals(str(o, "student_id") + "-" + str(o, "quiz_question_id"))) {
                JsonObject fields = payload(c, "quiz_submission_question");
                for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
                    // Each attempt object is marked correct when its answer is exactly the
                    // question's correct_answer. Fields that are not attempts are stored as sent.
                    if (f.getKey().startsWith("attempt") && f.getValue().isJsonObject()) {
                        String answer = str(f.getValue().getAsJsonObject(), "answer");
                        f.getValue().getAsJsonObject().addProperty("correct",
                                answer != null && answer.equals(str(o, "correct_answer")));
                    }
                }
                // The store is updated by the record's numeric id. The answer then carries the
                // composite name, so the app finds the question again.
                JsonObject updated = store.update("quiz_submission_questions", o.get("id").getAsLong(), fields);
                updated.addProperty("id", id);
                return wrapped("quiz_submission_question", updated);
            }
        }
        return notFound();
    }

    private Answer resource(Call c, List<String> r) {
        String collection = r.get(0);
        // Only lower-case letters and underscores may name a collection; anything else gives 404.
        if (!collection.matches("[a-z_]+")) {
            return notFound();
        }
        if (r.size() == 1) {
            switch (c.method) {
                case "GET": {
                    // A list is filtered by the query, then by what the caller may see, then
                    // paged. meta.count is the number before paging, and includes are resolved
                    // only for the records on the page.
                    List<JsonObject> found = visible(c, collection, select(c, store.all(collection)));
                    List<JsonObject> shown = page(c, found);
                    Answer a = list(collection, shown, found.size());
                    addIncludes(c, collection, shown, (JsonObject) a.json);
                    return a;
                }
                case "POST": {
                    // A POST creates from the payload as sent. No school or owner is stamped on it
                    // here.
                    JsonObject fields = payload(c, singular(collection));
                    JsonObject created = store.create(collection, fields);
                    Answer a = single(c, collection, created);
                    return new Answer(201, a.json);
                }
                default:
                    return notFound();
            }
        }
        // Paths deeper than collection/id that no special rule took give 404.
        if (r.size() != 2) {
            return notFound();
        }
        long id = parseLong(r.get(1));
        // Id 0, which is also what a non-numeric id parses to, an unknown id, or a record the
        // caller may not see gives 404.
        JsonObject record = id == 0 ? null : store.get(collection, id);
        if (record == null || visible(c, collection, List.of(record)).isEmpty()) {
            return notFound();
        }
        switch (c.method) {
            case "GET":
                return single(c, collection, record);
            case "POST":
                // the app posts a linked document's seen_by_parents to its record
                if (!collection.equals("xod_linked_documents")) {
                    return notFound();
                }
            case "PUT":
            case "PATCH":
                // PUT and PATCH both merge the payload through store.update and answer the record
                // with its includes.
                return single(c, collection, store.update(collection, id, payload(c, singular(collection))));
            case "DELETE":
                store.delete(collection, id);
                return ok(new JsonObject());
            default:
                return notFound();
        }
    }

    private Answer single(Call c, String collection, JsonObject record) {
        JsonObject o = new JsonObject();
        o.add(singular(collection), record);
        addIncludes(c, collection, List.of(record), o);
        return ok(o);
    }

    private static Answer list(String collection, List<JsonObject> items, int count) {
        JsonObject o = new JsonObject();
        // count is passed in separately, so a paged list can report the total found.
        o.add(collection, Store.array(items));
        JsonObject meta = new JsonObject();
        meta.addProperty("count", count);
        o.add("meta", meta);
        return ok(o);
    }

    /** The record sent in a body: under its singular name ({"todo": {...}}) or the body itself. */
    private static JsonObject payload(Call c, String singular) {
        // A copy is returned, so callers can add or remove fields without touching the parsed
        // body.
        JsonElement inner = c.body.get(singular);
        if (inner != null && inner.isJsonObject()) {
            return inner.getAsJsonObject().deepCopy();
        }
        return c.body.deepCopy();
    }

    /** Field filters from the query: ?student_id=5, ?ids[]=1&ids[]=2, ?class_group_ids[]=3, from/to, filter. */
    private static List<JsonObject> select(Call c, List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<>();
        String from = day(c.param("from") != null ? c.param("from") : c.param("start_date"));
        String to = day(c.param("to") != null ? c.param("to") : c.param("end_date"));
        boolean dateless = "true".equals(c.param("add_dateless"));
        for (JsonObject o : items) {
            boolean keep = true;
            for (Map.Entry<String, List<String>> q : c.query.entrySet()) {
                // A "[]" suffix is dropped, so ?ids[]=1 and ?ids=1 filter the same.
                String name = q.getKey().endsWith("[]") ? q.getKey().substring(0, q.getKey().length() - 2) : q.getKey();
                if (NOT_FIELDS.contains(name) || q.getValue().isEmpty()) {
                    continue;
                }
                Set<String> wanted = new HashSet<>();
                for (String v : q.getValue()) {
                    // Values are also split on commas: ?student_id=1,2 keeps records whose
                    // student_id is 1 or 2.
                    wanted.addAll(Arrays.asList(v.split(",")));
                }
                // The field name is adjusted to fit the record. "ids" means id. A name ending in
                // "_ids" falls back to its singular (class_group_ids → class_group_id). A name
                // ending in "_id" falls back to its plural (student_id → student_ids). Any name
                // falls back to name_id (?student=5 → student_id).
                String field = name.equals("ids") ? "id" : name;
                if (!o.has(field) && name.endsWith("_ids")) {
                    field = name.substring(0, name.length() - 1);
                }
                if (!o.has(field) && !name.endsWith("_ids") && name.endsWith("_id") && o.has(name + "s")) {
                    field = name + "s";
                }
                if (!o.has(field) && o.has(name + "_id")) {
                    field = name + "_id";
                }
                // A record that has none of these fields is not filtered out by that parameter.
                if (!o.has(field)) {
                    continue;
                }
                // A range applies only when exactly one value was given and it contains "..".
                String range = wanted.size() == 1 ? wanted.iterator().next() : "";
                if (range.contains("..")) {
                    if (!inRange(o.get(field), range)) {
                        keep = false;
                        break;
                    }
                } else if (!matches(o.get(field), wanted)) {
                    keep = false;
                    break;
                }
            }
            if (keep && (from != null || to != null)) {
                String date = null;
                // A record's date is its first non-null field in DATE_FIELDS order, for example
                // due_on before date.
                for (String f : DATE_FIELDS) {
                    if (o.has(f) && !o.get(f).isJsonNull()) {
                        date = o.get(f).getAsString();
                        break;
                    }
                }
                if (date == null) {
                    // A record with no dated field at all is kept. One whose date fields are all
                    // null is kept only with add_dateless=true.
                    keep = dateless || !hasAnyDateField(o);
                } else {
                    String day = day(date);
                    // Days compare as yyyy-MM-dd text, with both ends included.
                    keep = (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0);
                }
            }
            if (keep) {
                out.add(o);
            }
        }
        String text = c.param("filter");
        if (text != null && !text.isEmpty()) {
            // The free-text filter runs last. It keeps records whose name, title, forename or
            // surname contains the text, ignoring case.
            out.removeIf(o -> !contains(o, "name", text) && !contains(o, "title", text)
                    && !contains(o, "forename", text) && !contains(o, "surname", text));
        }
        return out;
    }

    /** "2025-01-01..2025-01-31": either end may be empty; dates compare by their day. */
    private static boolean inRange(JsonElement value, String range) {
        if (value == null || value.isJsonNull()) {
            return false;
        }
        // An empty end leaves that side open, so "..2025-01-31" keeps every day up to and
        // including 01-31.
        String day = day(value.getAsString());
        int dots = range.indexOf("..");
        String from = day(range.substring(0, dots));
        String to = day(range.substring(dots + 2));
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    /** The day of a date or time as yyyy-MM-dd (also from dd/MM/yyyy or dd-MM-yyyy); null stays null. */
    static String day(String date) {
        if (date == null) {
            return null;
        }
        // Only the start of the text is matched. "14/03/2025 10:00" and "14-03-2025" both give
        // "2025-03-14". "2025-03-14T09:00:00Z" is cut to "2025-03-14", and text shorter than 10
        // chars is returned as it is.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d{2})[/-](\\d{2})[/-](\\d{4})").matcher(date);
        if (m.find()) {
            return m.group(3) + "-" + m.group(2) + "-" + m.group(1);
        }
        return date.length() >= 10 ? date.substring(0, 10) : date;
    }

    private static boolean hasAnyDateField(JsonObject o) {
        for (String f : DATE_FIELDS) {
            // A field present with a null value still counts, so such a record is not treated as
            // dateless.
            if (o.has(f)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(JsonElement value, Set<String> wanted) {
        // An array matches when any non-null element is wanted, so student_ids [4, 21] matches
        // {"21"}.
        if (value.isJsonArray()) {
            for (JsonElement e : value.getAsJsonArray()) {
                if (!e.isJsonNull() && wanted.contains(e.getAsString())) {
                    return true;
                }
            }
            return false;
        }
        if (value.isJsonNull()) {
            // A null field matches only an empty value or the text "null".
            return wanted.contains("") || wanted.contains("null");
        }
        String v = value.isJsonPrimitive() ? value.getAsString() : value.toString();
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
            for (String w : wanted) {
                try {
                    // Numbers compare by value, so a stored 5 matches "5" and "5.0". Booleans and
                    // strings compare as text, and objects as their JSON text.
                    if (Double.parseDouble(w) == value.getAsDouble()) {
                        return true;
                    }
                } catch (NumberFormatException ignored) {
                    // not a number: compared as text below
                }
            }
        }
        return wanted.contains(v);
    }

    /**
     * What a user may see: records of another school are hidden; a student sees only records
     * with their own student_id, a parent only those of their children.
     */
    private List<JsonObject> visible(Call c, String collection, List<JsonObject> items) {
        Store.Session s = c.session;
        Set<Long> students = null;
        if (s.userType.equals("student")) {
            // Students see records with their own student_id, and parents those of their children.
            // Employees leave this set null and see every student's records.
            students = Set.of(s.userId);
        } else if (s.userType.equals("parent")) {
            students = new HashSet<>();
            JsonObject parent = store.get("parents", s.userId);
            if (parent != null && parent.has("student_ids")) {
                for (JsonElement e : parent.getAsJsonArray("student_ids")) {
                    students.add(e.getAsLong());
                }
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            // Records of another school are hidden, except in the schools list. Records without a
            // school_id pass.
            if (!collection.equals("schools") && o.has("school_id") && !o.get("school_id").isJsonNull()
                    && o.get("school_id").getAsLong() != s.schoolId) {
                continue;
            }
            // Records without a student_id are not limited to the caller's students.
            if (students != null && o.has("student_id") && !o.get("student_id").isJsonNull()
                    && !students.contains(o.get("student_id").getAsLong())) {
                continue;
            }
            out.add(o);
        }
        return out;
    }

    private static List<JsonObject> page(Call c, List<JsonObject> items) {
        int offset = (int) parseLong(c.param("offset"));
        int limit = (int) parseLong(c.param("limit"));
        // per_page is used when limit is missing or not positive.
        if (limit <= 0) {
            limit = (int) parseLong(c.param("per_page"));
        }
        int pageNo = (int) parseLong(c.param("page"));
        // A page number above 1 overrides the offset: page=3&per_page=20 gives offset 40, so items
        // 40 to 59.
        if (limit > 0 && pageNo > 1) {
            offset = (pageNo - 1) * limit;
        }
        // An offset past the end gives an empty page. No limit gives everything from the offset
        // on. The page is a view of the list.
        int from = Math.min(Math.max(offset, 0), items.size());
        int to = limit > 0 ? Math.min(items.size(), from + limit) : items.size();
        return items.subList(from, to);
    }

    /**
     * ?include=a,b.c puts the related records beside the answer under plural names. A name is
     * resolved through a "<name>_id"/"<name>_ids" field of the records already in the answer, or
     * else as the records of that collection that point back at them ("<singular>_id").
     */
    private void addIncludes(Call c, String collection, List<JsonObject> primary, JsonObject answer) {
        List<String> names = new ArrayList<>();
        String defaults = DEFAULT_INCLUDES.get(collection);
        if (defaults != null) {
            // Defaults come first, then the query's names. The same name sent twice is resolved
            // twice, but the duplicates are dropped by id below.
            names.addAll(Arrays.asList(defaults.split(",")));
        }
        String include = c.param("include");
        if (include != null) {
            names.addAll(Arrays.asList(include.split(",")));
        }
        List<JsonObject> known = new ArrayList<>(primary);
        for (String raw : names) {
            // A dotted chain resolves each name against the records the previous name found. In
            // include=class_group.teachers, the teachers are found through the class groups'
            // fields, come from employees, and are answered under "teachers".
            String[] chain = raw.trim().split("\\.");
            List<JsonObject> parents = primary;
            String parentCollection = collection;
            for (String name : chain) {
                if (name.isEmpty()) {
                    break;
                }
                String base = name.endsWith("_id") ? name.substring(0, name.length() - 3) : name;
                // The answer key is the name's plural unless INCLUDE_KEY names another. The
                // records come from SOURCE's collection for that key, or else from the collection
                // of the key itself.
                String key = INCLUDE_KEY.getOrDefault(base, plural(base));
                String source = SOURCE.getOrDefault(key, key);
                List<JsonObject> found = related(base, source, parentCollection, parents, known);
                if (found.isEmpty()) {
                    // A name that finds nothing ends its chain, and the names after it are not
                    // tried.
                    break;
                }
                JsonArray into = answer.has(key) && answer.get(key).isJsonArray() ? answer.getAsJsonArray(key) : new JsonArray();
                Set<Long> have = new HashSet<>();
                for (JsonElement e : into) {
                    // Records already under the key are kept. New ones are added only if their id
                    // is not there yet, so every included record must have an id.
                    have.add(e.getAsJsonObject().get("id").getAsLong());
                }
                for (JsonObject o : found) {
                    if (have.add(o.get("id").getAsLong())) {
                        into.add(o);
                    }
                }
                answer.add(key, into);
                known.addAll(found);
                parents = found;
                parentCollection = source;
            }
        }
    }

    private List<JsonObject> related(String base, String source, String parentCollection,
                                     List<JsonObject> parents, List<JsonObject> known) {
        Set<Long> ids = new HashSet<>();
        for (List<JsonObject> group : List.of(parents, known)) {
            for (JsonObject o : group) {
                // The ids are read from three field forms. For base "student_praises" these are
                // student_praises_id, student_praises_ids and student_praise_ids. Both arrays and
                // single numbers are read.
                for (String f : new String[]{base + "_id", base + "_ids", singular(base) + "_ids"}) {
                    JsonElement v = o.get(f);
                    if (v == null || v.isJsonNull()) {
                        continue;
                    }
                    if (v.isJsonArray()) {
                        for (JsonElement e : v.getAsJsonArray()) {
                            ids.add(e.getAsLong());
                        }
                    } else if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) {
                        ids.add(v.getAsLong());
                    }
                }
            }
            // The parent records are searched first. Only if none of them holds such an id is
            // every record already in the answer searched.
            if (!ids.isEmpty()) {
                break;
            }
        }
        List<JsonObject> out = new ArrayList<>();
        if (!ids.isEmpty()) {
            // The ids are in a set, so the records come out in no fixed order. Ids with no record
            // in the source are skipped.
            for (Long id : ids) {
                JsonObject o = store.get(source, id);
                if (o != null) {
                    out.add(o);
                }
            }
            return out;
        }
        // When no id field helps, the records are found by back-reference instead. A kudos event's
        // participants are found by a kudos_event_id pointing at one of the parents.
        String back = singular(parentCollection) + "_id";
        Set<Long> parentIds = new HashSet<>();
        for (JsonObject p : parents) {
            parentIds.add(p.get("id").getAsLong());
        }
        for (JsonObject o : store.all(source)) {
            if (o.has(back) && !o.get(back).isJsonNull() && parentIds.contains(o.get(back).getAsLong())) {
                out.add(o);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ small helpers

    static String singular(String plural) {
        // "quizzes" → "quiz", "categories" → "category", and "employees" → "employee". A name
        // ending in "settings" such as "user_settings" stays as it is.
        if (plural.endsWith("zzes")) {
            return plural.substring(0, plural.length() - 3);
        }
        if (plural.endsWith("ies")) {
            return plural.substring(0, plural.length() - 3) + "y";
        }
        if (plural.endsWith("settings")) {
            return plural;
        }
        if (plural.endsWith("s")) {
            return plural.substring(0, plural.length() - 1);
        }
        return plural;
    }

    static String plural(String singular) {
        // A name already ending in s is returned unchanged, so "authors" stays "authors". "quiz" →
        // "quizzes", "summary" → "summaries", "day" → "days".
        if (singular.endsWith("settings") || singular.endsWith("s")) {
            return singular;
        }
        if (singular.endsWith("quiz")) {
            return singular + "zes";
        }
        if (singular.endsWith("y") && !singular.endsWith("ay") && !singular.endsWith("ey")) {
            return singular.substring(0, singular.length() - 1) + "ies";
        }
        return singular + "s";
    }

    private static boolean contains(JsonObject o, String field, String text) {
        // The match ignores case, and a missing or null field never matches.
        return o.has(field) && !o.get(field).isJsonNull()
                && o.get(field).getAsString().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT));
    }

    static String str(JsonObject o, String field) {
        // A null object or a missing or null field gives null; a number gives its text, for
        // example "5".
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long parseLong(String s) {
        // 0 stands for both absent and unreadable throughout this handler. "12" gives 12, "12.9"
        // is cut to 12, and "abc" gives 0.
        if (s == null) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    static String now() {
        // A new formatter is made on each call, since SimpleDateFormat must not be shared across
        // threads. The time is UTC with a fixed "+00:00": "2025-03-14T09:30:00.000+00:00".
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'+00:00'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private static String decode(String s) {
        // Decoding uses UTF-8 and also turns "+" into a space.
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void parseForm(String raw, Map<String, List<String>> into) {
        // "a=1&a=2&b" gives a → [1, 2] and b → [""]. Empty pairs are skipped, and only the first
        // "=" splits.
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    /** JSON, form or multipart bodies, all read into one JSON object. */
    private static JsonObject parseBody(byte[] bytes, String type) {
        JsonObject o = new JsonObject();
        // An empty body gives an empty object, whatever its content type.
        if (bytes.length == 0) {
            return o;
        }
        String text = new String(bytes, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/form-data")) {
            int b = type.indexOf("boundary=");
            // Each part is split on "--" plus the header's boundary, or on "--*****" when the
            // content type names none. The preamble and the closing "--" have no blank line, so
            // they are skipped below.
            String boundary = "--" + (b < 0 ? "*****" : type.substring(b + 9).trim());
            // The parts are read as ISO-8859-1, one char per byte, so a file's binary bytes
            // survive the splitting unchanged.
            String latin = new String(bytes, StandardCharsets.ISO_8859_1);
            for (String part : latin.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                // The CRLF that comes before the next boundary belongs to the boundary, not to the
                // content.
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = headerValue(head, "name");
                String file = headerValue(head, "filename");
                if (name == null) {
                    continue;
                }
                if (file != null) {
                    o.addProperty(name, content); // the file's bytes, one char each
                    o.addProperty(name + "_file_name", file);
                    o.addProperty(name + "_file_size", content.length());
                } else {
                    // An ordinary field is decoded again as UTF-8 from its original bytes, so "é"
                    // reads correctly.
                    o.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            return o;
        }
        String trimmed = text.trim();
        // A body starting with "{" is parsed as JSON, whatever its content type.
        if (trimmed.startsWith("{")) {
            return JsonParser.parseString(trimmed).getAsJsonObject();
        }
        Map<String, List<String>> form = new LinkedHashMap<>();
        parseForm(trimmed, form);
        for (Map.Entry<String, List<String>> e : form.entrySet()) {
            // A key sent once without "[]" becomes a string. A repeated key, or one ending "[]",
            // becomes an array without the suffix: "ids[]=1&ids[]=2" gives {"ids":["1","2"]}.
            if (e.getValue().size() == 1 && !e.getKey().endsWith("[]")) {
                o.add(e.getKey(), new JsonPrimitive(e.getValue().get(0)));
            } else {
                JsonArray a = new JsonArray();
                e.getValue().forEach(a::add);
                o.add(e.getKey().replace("[]", ""), a);
            }
        }
        return o;
    }

    private static String headerValue(String head, String name) {
        // The name must follow ";" or a space, so looking for name never matches inside filename.
        // Only quoted values are read.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
