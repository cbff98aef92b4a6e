/*
 * Stand-in for the app's learning backend, a server that can't be had here: the REST API that
 * MRequestHelper posts to (url_base_url and url_base_admin_url in src/main/res/values/api.xml)
 * and the image host behind url_logo_base. With S3StandIn it also answers the S3 calls of
 * AmazonS3Util, and with StreamioStandIn the video lookup over HTTPS.
 *
 * It works from a data file (stubs/backend/data.json: users, companies and programs, features
 * with their module items and options, comments, videos) and keeps each user's state in memory:
 * sessions, welcome viewed, selected training, viewed interactions, answers and their scores.
 * Paths, body keys and the error key are the values chosen in api.xml. Errors are a non-2xx
 * status with {"message": "text"}.
 *
 * Alone: java backend.BackendServer [port [dataFile [httpsPort keystore]]] (see README.md).
 * In tests: BackendServer.start(port, dataFile) and BackendServer.stop().
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    static final ObjectMapper JSON = new ObjectMapper();
    private static final int TAB = 17, SECTION = 7, INTERACTION = 8;
    private static final Set<Integer> QUESTIONS = new HashSet<>(java.util.Arrays.asList(11, 12, 13, 14, 15, 16, 21, 30));
    private static final Set<Integer> CHOICES = new HashSet<>(java.util.Arrays.asList(13, 14, 15));
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static BackendServer current;

    final File dataDir;
    final int port;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final S3StandIn s3 = new S3StandIn();
    private StreamioStandIn streamio;
    private final long startedAt = System.currentTimeMillis();

    private final ObjectNode data;
    private final Map<String, ObjectNode> users = new LinkedHashMap<>();      // by lower-case e-mail
    private final Map<String, ObjectNode> features = new LinkedHashMap<>();   // by _id
    private final Map<String, ObjectNode> items = new LinkedHashMap<>();      // by _id, moduleId filled in
    private final Map<String, List<ObjectNode>> options = new HashMap<>();    // by question _id

    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, UserState> states = new HashMap<>();            // by user _id
    private final List<Stored> answers = new ArrayList<>();                   // every user's, oldest first
    private int nextId;

    private static class Session {
        final ObjectNode user;
        final boolean admin;
        Session(ObjectNode user, boolean admin) { this.user = user; this.admin = admin; }
    }

    private static class ProgramState {
        long start;
        boolean welcomeViewed, selected;
        List<String> training;
    }

    private static class UserState {
        final Map<String, ProgramState> programs = new LinkedHashMap<>();
        final Set<String> viewed = new HashSet<>();
        final Map<String, ObjectNode> results = new HashMap<>();              // by interaction _id
    }

    /** A stored answer with who gave it, when, and to which interaction. */
    private static class Stored {
        ObjectNode answer;
        String userId, interactionId;
        ObjectNode student;
        String date;
    }

    /** An error answered as a non-2xx status with {"message": text}. */
    static class Failure extends RuntimeException {
        final int status;
        Failure(int status, String message) { super(message); this.status = status; }
    }

    public static synchronized BackendServer start(int port, File dataFile) throws IOException {
        stop();
        current = new BackendServer(port, dataFile);
        return current;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.http.stop(0);
            current.pool.shutdownNow();
            if (current.streamio != null) {
                current.streamio.stop();
            }
            current = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dataFile = new File(args.length > 1 ? args[1] : "stubs/backend/data.json");
        BackendServer server = start(port, dataFile);
        File keystore = new File(args.length > 3 ? args[3] : "target/stand-in/streamio.p12");
        if (keystore.isFile()) {
            int httpsPort = args.length > 2 ? Integer.parseInt(args[2]) : 18443;
            server.startStreamio(httpsPort, keystore, "changeit");
            System.out.println("Streamio stand-in on https://127.0.0.1:" + httpsPort);
        }
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + " with " + dataFile);
    }

    BackendServer(int port, File dataFile) throws IOException {
        this.port = port;
        this.dataDir = dataFile.getAbsoluteFile().getParentFile();
        this.data = (ObjectNode) JSON.readTree(dataFile);
        index();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the Streamio lookup over HTTPS with the given PKCS12 key store. */
    public void startStreamio(int httpsPort, File keystore, String password) throws IOException {
        streamio = new StreamioStandIn(this, httpsPort, keystore, password, data.path("videos"));
    }

    private void index() {
        for (JsonNode u : data.path("users")) {
            ObjectNode user = (ObjectNode) u;
            users.put(user.path("email").asText().toLowerCase(), user);
            UserState state = new UserState();
            for (JsonNode p : user.path("programs")) {
                ProgramState ps = new ProgramState();
                ps.start = startedAt - p.path("startDaysAgo").asLong(0) * DAY;
                ps.welcomeViewed = p.path("isWelcomeScreenViewed").asBoolean(false);
                ps.selected = p.path("trainingModulesSelected").asBoolean(false);
                state.programs.put(p.path("programId").asText(), ps);
            }
            states.put(user.path("_id").asText(), state);
        }
        for (JsonNode f : data.path("features")) {
            features.put(f.path("_id").asText(), (ObjectNode) f);
            for (JsonNode i : f.path("items")) {
                ObjectNode item = (ObjectNode) i;
                item.put("moduleId", f.path("_id").asText());
                items.put(item.path("_id").asText(), item);
                List<ObjectNode> list = new ArrayList<>();
                int sort = 1;
                for (JsonNode o : item.path("options")) {
                    ObjectNode option = ((ObjectNode) o).deepCopy();
                    option.put("moduleId", f.path("_id").asText());
                    option.put("moduleItemId", item.path("_id").asText());
                    option.put("sortOrder", sort++);
                    list.add(option);
                }
                options.put(item.path("_id").asText(), list);
            }
        }
        for (JsonNode c : data.path("comments")) {
            Stored s = new Stored();
            s.answer = JSON.createObjectNode().put("_id", "seed-" + nextId++).put("moduleItemId", c.path("moduleItemId").asText())
                    .put("value", c.path("value").asText()).put("type", 30);
            s.student = JSON.createObjectNode().put("email", c.path("email").asText()).put("username", c.path("username").asText());
            s.interactionId = items.get(c.path("moduleItemId").asText()).path("parentId").asText();
            s.date = c.path("answerDate").asText();
            answers.add(s);
        }
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/api/")) {
                api(ex, path.substring("/api/".length()), false);
            } else if (path.startsWith("/admin/api/")) {
                api(ex, path.substring("/admin/api/".length()), true);
            } else if (path.startsWith("/images/")) {
                sendFile(ex, new File(dataDir, "images"), path.substring("/images/".length()));
            } else if (path.startsWith("/s3/")) {
                s3.handle(ex, path.substring("/s3/".length()));
            } else {
                throw new Failure(404, "Not found: " + path);
            }
        } catch (Failure f) {
            sendJson(ex, f.status, JSON.createObjectNode().put("message", f.getMessage()));
        } catch (Exception e) {
            sendJson(ex, 500, JSON.createObjectNode().put("message", "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    static void sendJson(HttpExchange ex, int status, JsonNode body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", JSON.writeValueAsBytes(body));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean empty = body.length == 0 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, empty ? -1 : body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Sends a file from under dir; a path leaving dir or naming no file is a 404. */
    static void sendFile(HttpExchange ex, File dir, String relative) throws IOException {
        File file = new File(dir, relative).getCanonicalFile();
        if (!file.getPath().startsWith(dir.getCanonicalPath() + File.separator) || !file.isFile()) {
            throw new Failure(404, "No such file: " + relative);
        }
        String name = file.getName().toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    /** Reads a form or JSON body into one object; form values stay strings. */
    private static ObjectNode body(HttpExchange ex) throws IOException {
        String text = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("json")) {
            JsonNode node = text.isEmpty() ? null : JSON.readTree(text);
            if (!(node instanceof ObjectNode)) {
                throw new Failure(400, "The body must be a JSON object.");
            }
            return (ObjectNode) node;
        }
        ObjectNode form = JSON.createObjectNode();
        for (String pair : text.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String need(JsonNode body, String key) {
        JsonNode v = body.get(key);
        if (v == null || v.isNull() || v.asText().isEmpty()) {
            throw new Failure(400, "Missing " + key + ".");
        }
        return v.asText();
    }

    private static List<String> strings(JsonNode body, String key) {
        JsonNode v = body.get(key);
        if (v == null || !v.isArray()) {
            throw new Failure(400, "Missing list " + key + ".");
        }
        List<String> list = new ArrayList<>();
        v.forEach(e -> list.add(e.asText()));
        return list;
    }

    static String date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    // ---------------------------------------------------------------- API

    private void api(HttpExchange ex, String call, boolean adminBase) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            throw new Failure(405, "Use POST.");
        }
        ObjectNode body = body(ex);
        JsonNode result;
        synchronized (this) {
            if ("login".equals(call)) {
                result = login(body);
            } else if ("resetPassword".equals(call)) {
                result = resetPassword(body);
            } else {
                result = call(call, session(body, adminBase), body);
            }
        }
        sendJson(ex, 200, result);
    }

    private Session session(JsonNode body, boolean adminBase) {
        Session session = sessions.get(body.path("token").asText(""));
        if (session == null) {
            throw new Failure(401, "Your session is not known. Please log in again.");
        }
        if (adminBase && !session.admin) {
            throw new Failure(403, "This call needs an admin session.");
        }
        return session;
    }

    private JsonNode call(String call, Session s, ObjectNode body) {
        switch (call) {
            case "getProgramsGroupedByClients": return programs(s);
            case "getFeaturesByProgramId": return features(s, need(body, "programId"));
            case "getModuleItems": return moduleItems(s, need(body, "moduleId"), null);
            case "getModuleItemsByTypes": return moduleItems(s, need(body, "moduleId"), body.get("moduleItemTypes"));
            case "setWelcomeViewed": return setWelcomeViewed(s, need(body, "programId"));
            case "updateProfile": return updateProfile(s, body.path("user"));
            case "setProgramTrainingModules": return setTraining(s, need(body, "programId"), strings(body, "moduleItemIds"));
            case "getModuleItemsOptionsByParent": return optionsOf(s, need(body, "moduleId"));
            case "getModuleItemsCommentsByParent":
                return comments(s, need(body, "moduleId"), body.path("offset").asInt(0), body.path("limit").asInt(10));
            case "getInteractionItemsByParent":
                return interactionItems(s, need(body, "moduleId"), body.has("parentItemIds") ? strings(body, "parentItemIds") : null);
            case "setInteractionViewed": return viewed(s, java.util.Collections.singletonList(need(body, "interactionId")));
            case "setInteractionsViewed": return viewed(s, strings(body, "interactionIds"));
            case "postInteractionAnswers": return postAnswers(s, need(body, "interactionId"), body.path("answers"));
            case "programStatus": return status(s.user, need(body, "programId"), s.admin);
            default: throw new Failure(404, "Unknown call: " + call);
        }
    }

    private JsonNode login(JsonNode body) {
        ObjectNode user = users.get(need(body, "login_email").trim().toLowerCase());
        if (user == null || !user.path("password").asText().equals(body.path("login_password").asText())) {
            throw new Failure(401, "Wrong e-mail or password.");
        }
        boolean asAdmin = "true".equals(body.path("login_use_admin_account").asText());
        if (asAdmin && !user.path("isAdmin").asBoolean()) {
            throw new Failure(403, "This user may not use the admin account.");
        }
        boolean admin = asAdmin || (user.path("isAdmin").asBoolean() && !user.path("isStudent").asBoolean());
        String token = UUID.randomUUID().toString();
        sessions.put(token, new Session(user, admin));
        String userId = user.path("_id").asText();
        ObjectNode login = JSON.createObjectNode();
        login.put("_id", "login-" + nextId++).put("studentId", userId).put("token", token)
                .put("device", body.path("login_device").asText(""))
                .put("__v", 0).put("isAdmin", user.path("isAdmin").asBoolean()).put("isStudent", user.path("isStudent").asBoolean())
                .put("isCurrentStudentAccount", !admin);
        login.set("user", userJson(user));
        return login;
    }

    private JsonNode resetPassword(JsonNode body) {
        if (!users.containsKey(need(body, "login_email").trim().toLowerCase())) {
            throw new Failure(404, "There is no user with this e-mail address.");
        }
        return JSON.createObjectNode().put("message", "An e-mail with instructions has been sent.");
    }

    private ObjectNode userJson(ObjectNode user) {
        ObjectNode json = JSON.createObjectNode();
        for (String key : new String[]{"_id", "username", "email", "phonenumber", "company", "department"}) {
            json.put(key, user.path(key).asText(""));
        }
        json.put("__v", 0);
        ArrayNode programs = json.putArray("programs");
        for (Map.Entry<String, ProgramState> e : state(user).programs.entrySet()) {
            ProgramState ps = e.getValue();
            ObjectNode p = programs.addObject();
            p.put("_id", user.path("_id").asText() + "-" + e.getKey()).put("programId", e.getKey()).put("startDate", date(ps.start))
                    .put("isWelcomeScreenViewed", ps.welcomeViewed).put("trainingModulesSelected", ps.selected);
            training(user, e.getKey()).forEach(p.putArray("trainingModules")::add);
        }
        return json;
    }

    private UserState state(ObjectNode user) {
        return states.get(user.path("_id").asText());
    }

    private ProgramState programState(Session s, String programId) {
        ProgramState ps = state(s.user).programs.get(programId);
        if (ps == null) {
            throw new Failure(403, "You have no access to this program.");
        }
        return ps;
    }

    private JsonNode programs(Session s) {
        ArrayNode result = JSON.createArrayNode();
        Map<String, ProgramState> mine = state(s.user).programs;
        for (JsonNode c : data.path("companies")) {
            ObjectNode company = null;
            for (JsonNode p : c.path("programs")) {
                String id = p.path("_id").asText();
                if (!mine.containsKey(id)) {
                    continue;
                }
                if (company == null) {
                    company = result.addObject();
                    company.put("_id", c.path("_id").asText()).put("name", c.path("name").asText()).put("logo", c.path("logo").asText())
                            .put("activePrograms", c.path("activePrograms").asInt()).put("__v", 0);
                    company.putArray("programs");
                }
                ObjectNode program = ((ObjectNode) p).deepCopy();
                ProgramState ps = mine.get(id);
                program.put("clientId", c.path("_id").asText()).put("__v", 0).put("startDate", date(ps.start))
                        .put("isWelcomeScreenViewed", ps.welcomeViewed).put("trainingModulesSelected", ps.selected);
                training(s.user, id).forEach(program.putArray("trainingModules")::add);
                ArrayNode preview = program.putArray("trainingModulesInPreviewMode");
                for (ObjectNode m : menuModules(id)) {
                    preview.add(m.path("_id").asText());
                }
                program.setAll(status(s.user, id, s.admin));
                ((ArrayNode) company.get("programs")).add(program);
            }
        }
        return result;
    }

    private JsonNode features(Session s, String programId) {
        programState(s, programId);
        ArrayNode result = JSON.createArrayNode();
        for (ObjectNode f : features.values()) {
            if (programId.equals(f.path("programId").asText())) {
                result.add(f.deepCopy().<ObjectNode>without("items").put("__v", 0));
            }
        }
        return result;
    }

    private ObjectNode feature(Session s, String featureId) {
        ObjectNode f = features.get(featureId);
        if (f == null) {
            throw new Failure(404, "No such feature: " + featureId);
        }
        programState(s, f.path("programId").asText());
        return f;
    }

    private ObjectNode featureOfType(String programId, int type) {
        for (ObjectNode f : features.values()) {
            if (programId.equals(f.path("programId").asText()) && f.path("type").asInt() == type) {
                return f;
            }
        }
        return null;
    }

    private static ObjectNode module(ObjectNode item) {
        return item.deepCopy().<ObjectNode>without("options").put("__v", 0);
    }

    private JsonNode moduleItems(Session s, String featureId, JsonNode types) {
        ObjectNode f = feature(s, featureId);
        Set<Integer> wanted = null;
        if (types != null) {
            wanted = new HashSet<>();
            for (JsonNode t : types) {
                wanted.add(t.asInt());
            }
        }
        ArrayNode result = JSON.createArrayNode();
        for (JsonNode item : f.path("items")) {
            if (wanted == null || wanted.contains(item.path("type").asInt())) {
                result.add(module((ObjectNode) item));
            }
        }
        return result;
    }

    private JsonNode setWelcomeViewed(Session s, String programId) {
        programState(s, programId).welcomeViewed = true;
        return userJson(s.user);
    }

    private JsonNode updateProfile(Session s, JsonNode profile) {
        if (!profile.isObject()) {
            throw new Failure(400, "Missing user.");
        }
        for (String key : new String[]{"username", "department", "company", "phonenumber"}) {
            if (profile.hasNonNull(key)) {
                s.user.put(key, profile.get(key).asText());
            }
        }
        if (!profile.path("password").asText("").isEmpty()) {
            s.user.put("password", profile.get("password").asText());
        }
        return userJson(s.user);
    }

    /** Tab and section modules of the program's interaction feature, in menu order. */
    private List<ObjectNode> menuModules(String programId) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode tab : children(featureOfType(programId, 5), null, TAB)) {
            list.add(tab);
            list.addAll(children(null, tab.path("_id").asText(), SECTION));
        }
        return list;
    }

    /** Items of a feature (or, with no feature, of any) with the given parent and type, sorted. */
    private List<ObjectNode> children(ObjectNode feature, String parentId, int type) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode item : items.values()) {
            boolean parentMatches = parentId == null ? !item.hasNonNull("parentId") : parentId.equals(item.path("parentId").asText());
            boolean featureMatches = feature == null ? parentId != null : feature.path("_id").asText().equals(item.path("moduleId").asText());
            if (featureMatches && parentMatches && item.path("type").asInt() == type) {
                list.add(item);
            }
        }
        list.sort(Comparator.comparingInt(i -> i.path("sortOrder").asInt()));
        return list;
    }

    /** The user's selected tabs and sections, or every one while nothing is selected. */
    private List<String> training(ObjectNode user, String programId) {
        ProgramState ps = state(user).programs.get(programId);
        if (ps != null && ps.selected && ps.training != null) {
            return ps.training;
        }
        List<String> all = new ArrayList<>();
        for (ObjectNode m : menuModules(programId)) {
            all.add(m.path("_id").asText());
        }
        return all;
    }

    private JsonNode setTraining(Session s, String programId, List<String> ids) {
        ProgramState ps = programState(s, programId);
        Set<String> known = new HashSet<>();
        for (ObjectNode m : menuModules(programId)) {
            known.add(m.path("_id").asText());
        }
        List<String> chosen = new ArrayList<>();
        for (String id : ids) {
            if (known.contains(id) && !chosen.contains(id)) {
                chosen.add(id);
            }
        }
        if (chosen.isEmpty()) {
            throw new Failure(400, "Choose at least one training module.");
        }
        ps.training = chosen;
        ps.selected = true;
        return userJson(s.user);
    }

    private JsonNode optionsOf(Session s, String featureId) {
        ArrayNode result = JSON.createArrayNode();
        for (JsonNode item : feature(s, featureId).path("items")) {
            options.get(item.path("_id").asText()).forEach(result::add);
        }
        return result;
    }

    // ---------------------------------------------------------------- interactions

    private String programOf(ObjectNode item) {
        return features.get(item.path("moduleId").asText()).path("programId").asText();
    }

    /** The interaction (type 8) an item belongs to, or null for tabs and sections. */
    private ObjectNode interactionOf(ObjectNode item) {
        ObjectNode i = item;
        while (i != null && i.path("type").asInt() != INTERACTION) {
            i = items.get(i.path("parentId").asText(""));
        }
        return i;
    }

    private List<ObjectNode> questions(ObjectNode interaction) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode item : items.values()) {
            if (interaction.path("_id").asText().equals(item.path("parentId").asText()) && QUESTIONS.contains(item.path("type").asInt())) {
                list.add(item);
            }
        }
        return list;
    }

    private boolean hasCorrectOption(ObjectNode question) {
        for (ObjectNode o : options.get(question.path("_id").asText())) {
            if (o.path("isCorrect").asBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Every question of the interaction has an option marked correct. */
    private boolean allQuestionsHaveCorrectAnswer(ObjectNode interaction) {
        List<ObjectNode> qs = questions(interaction);
        for (ObjectNode q : qs) {
            if (!hasCorrectOption(q)) {
                return false;
            }
        }
        return !qs.isEmpty();
    }

    private int maxScore(ObjectNode interaction) {
        int max = 0;
        for (ObjectNode q : questions(interaction)) {
            for (ObjectNode o : options.get(q.path("_id").asText())) {
                max += o.path("isCorrect").asBoolean() ? o.path("score").asInt() : 0;
            }
        }
        return max;
    }

    /**
     * The interactions of a tab the user follows (selected sections only when the program has a
     * select-training feature), in lesson order, each with the minute after the program start at
     * which it opens: the running sum of startOffsetMinutes.
     */
    private LinkedHashMap<ObjectNode, Long> schedule(ObjectNode user, ObjectNode tab) {
        String programId = programOf(tab);
        ObjectNode select = featureOfType(programId, 3);
        List<String> training = training(user, programId);
        LinkedHashMap<ObjectNode, Long> opens = new LinkedHashMap<>();
        long minute = 0;
        for (ObjectNode section : children(null, tab.path("_id").asText(), SECTION)) {
            if (select != null && select.path("isEnabled").asBoolean() && !training.contains(section.path("_id").asText())) {
                continue;
            }
            for (ObjectNode interaction : children(null, section.path("_id").asText(), INTERACTION)) {
                minute += interaction.path("data").path("startOffsetMinutes").asLong(0);
                opens.put(interaction, minute);
            }
        }
        return opens;
    }

    /** Minutes since the user's program start; admins see everything at once. */
    private long elapsed(ObjectNode user, String programId, boolean admin) {
        ProgramState ps = state(user).programs.get(programId);
        return admin || ps == null ? Long.MAX_VALUE : (System.currentTimeMillis() - ps.start) / 60000;
    }

    private boolean isOpen(Session s, ObjectNode interaction) {
        if (s.admin) {
            return true;
        }
        ObjectNode tab = items.get(items.get(interaction.path("parentId").asText()).path("parentId").asText());
        Long opens = schedule(s.user, tab).get(interaction);
        return opens != null && opens <= elapsed(s.user, programOf(interaction), false);
    }

    private ObjectNode interaction(Session s, String id) {
        ObjectNode item = items.get(id);
        if (item == null || item.path("type").asInt() != INTERACTION) {
            throw new Failure(404, "No such interaction: " + id);
        }
        programState(s, programOf(item));
        if (!isOpen(s, item)) {
            throw new Failure(403, "This interaction is not open yet.");
        }
        return item;
    }

    private JsonNode interactionItems(Session s, String featureId, List<String> parentIds) {
        ObjectNode f = feature(s, featureId);
        UserState st = state(s.user);
        ObjectNode result = JSON.createObjectNode();
        ArrayNode list = result.putArray("items");
        ArrayNode opts = result.putArray("options");
        for (JsonNode node : f.path("items")) {
            ObjectNode item = (ObjectNode) node;
            ObjectNode interaction = interactionOf(item);
            if (interaction != null && (!isOpen(s, interaction)
                    || (parentIds != null && !parentIds.contains(interaction.path("_id").asText())))) {
                continue;
            }
            ObjectNode module = module(item);
            if (item == interaction) {
                String id = item.path("_id").asText();
                ObjectNode d = (ObjectNode) module.get("data");
                ObjectNode r = st.results.get(id);
                d.put("isViewed", st.viewed.contains(id)).put("isAnswered", r != null)
                        .put("isCorrect", r != null && r.path("answersCorrect").asBoolean())
                        .put("score", r == null ? 0 : r.path("score").asInt())
                        .put("isAllQuestionsHaveCorrectAnswer", allQuestionsHaveCorrectAnswer(item));
            }
            list.add(module);
            options.get(item.path("_id").asText()).forEach(opts::add);
        }
        ArrayNode mine = result.putArray("answers");
        String userId = s.user.path("_id").asText();
        for (Stored a : answers) {
            if (userId.equals(a.userId) && featureId.equals(items.get(a.interactionId).path("moduleId").asText())) {
                mine.add(a.answer);
            }
        }
        return result;
    }

    private JsonNode viewed(Session s, List<String> ids) {
        List<ObjectNode> found = new ArrayList<>();
        for (String id : ids) {
            found.add(interaction(s, id));
        }
        for (ObjectNode i : found) {
            state(s.user).viewed.add(i.path("_id").asText());
        }
        return JSON.createObjectNode().put("isViewed", true);
    }

    /**
     * Stores the answers (replacing the user's earlier ones to this interaction) and scores them:
     * a question with options marked correct is right when exactly those options are chosen, and
     * earns the scores of the correct options chosen.
     */
    private JsonNode postAnswers(Session s, String interactionId, JsonNode posted) {
        ObjectNode interaction = interaction(s, interactionId);
        String userId = s.user.path("_id").asText();
        List<ObjectNode> qs = questions(interaction);
        Set<String> questionIds = new HashSet<>();
        qs.forEach(q -> questionIds.add(q.path("_id").asText()));
        List<Stored> given = new ArrayList<>();
        String now = date(System.currentTimeMillis());
        for (JsonNode a : posted) {
            String q = a.path("moduleItemId").asText();
            if (!questionIds.contains(q)) {
                throw new Failure(400, "No such question in this interaction: " + q);
            }
            ObjectNode answer = ((ObjectNode) a).deepCopy();
            answer.put("_id", "answer-" + nextId++);
            Stored st = new Stored();
            st.answer = answer;
            st.userId = userId;
            st.interactionId = interactionId;
            st.student = JSON.createObjectNode().put("email", s.user.path("email").asText()).put("username", s.user.path("username").asText());
            st.date = now;
            given.add(st);
        }
        answers.removeIf(a -> userId.equals(a.userId) && interactionId.equals(a.interactionId));
        answers.addAll(given);

        boolean correct = true;
        int score = 0;
        for (ObjectNode q : qs) {
            if (!CHOICES.contains(q.path("type").asInt()) || !hasCorrectOption(q)) {
                continue;
            }
            Set<String> chosen = new HashSet<>();
            for (Stored a : given) {
                if (q.path("_id").asText().equals(a.answer.path("moduleItemId").asText()) && a.answer.hasNonNull("moduleItemOptionId")) {
                    chosen.add(a.answer.get("moduleItemOptionId").asText());
                }
            }
            Set<String> right = new HashSet<>();
            for (ObjectNode o : options.get(q.path("_id").asText())) {
                if (o.path("isCorrect").asBoolean()) {
                    right.add(o.path("_id").asText());
                    score += chosen.contains(o.path("_id").asText()) ? o.path("score").asInt() : 0;
                }
            }
            correct &= chosen.equals(right);
        }
        ObjectNode result = JSON.createObjectNode().put("answersCorrect", correct).put("score", score)
                .put("isAllQuestionsHaveCorrectAnswer", allQuestionsHaveCorrectAnswer(interaction));
        state(s.user).results.put(interactionId, result);
        return result;
    }

    /**
     * The public comments to a comment question (type 30): each student's latest non-empty one,
     * newest first, paged by offset and limit, with the total count. A learner's own comment is
     * public when the question allows it before moderation; the data file's comments are moderated.
     */
    private JsonNode comments(Session s, String questionId, int offset, int limit) {
        ObjectNode question = items.get(questionId);
        if (question == null || question.path("type").asInt() != 30) {
            throw new Failure(404, "No such comment question: " + questionId);
        }
        programState(s, programOf(question));
        boolean publicAtOnce = question.path("data").path("commentsPublicBeforeModeration").asBoolean();
        List<Stored> list = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int i = answers.size() - 1; i >= 0; i--) {
            Stored a = answers.get(i);
            if (questionId.equals(a.answer.path("moduleItemId").asText()) && !a.answer.path("value").asText("").isEmpty()
                    && (a.userId == null || publicAtOnce) && seen.add(a.student.path("email").asText())) {
                list.add(a);
            }
        }
        list.sort((a, b) -> b.date.compareTo(a.date));
        ObjectNode result = JSON.createObjectNode().put("count", list.size());
        ArrayNode page = result.putArray("comments");
        for (Stored a : list.subList(Math.min(Math.max(offset, 0), list.size()), Math.min(Math.max(offset, 0) + Math.max(limit, 0), list.size()))) {
            ObjectNode c = page.addObject().put("answerDate", a.date);
            c.set("studentId", a.student);
            c.putArray("answers").add(a.answer);
        }
        return result;
    }

    /**
     * Program status: per followed tab, questions and answers, scores, new items, whether it has
     * started and is completed, and the minutes left until its next interaction opens.
     */
    private ObjectNode status(ObjectNode user, String programId, boolean admin) {
        if (!state(user).programs.containsKey(programId)) {
            throw new Failure(403, "You have no access to this program.");
        }
        UserState st = state(user);
        long elapsed = elapsed(user, programId, admin);
        List<String> training = training(user, programId);
        ObjectNode select = featureOfType(programId, 3);
        int[] totals = new int[4];
        ArrayNode stats = JSON.createArrayNode();
        for (ObjectNode tab : children(featureOfType(programId, 5), null, TAB)) {
            if (select != null && select.path("isEnabled").asBoolean() && !training.contains(tab.path("_id").asText())) {
                continue;
            }
            int total = 0, earned = 0, questions = 0, answered = 0, fresh = 0, done = 0, open = 0;
            long next = -1;
            LinkedHashMap<ObjectNode, Long> opens = schedule(user, tab);
            for (Map.Entry<ObjectNode, Long> e : opens.entrySet()) {
                String id = e.getKey().path("_id").asText();
                boolean hasQuestion = !questions(e.getKey()).isEmpty();
                ObjectNode r = st.results.get(id);
                total += maxScore(e.getKey());
                earned += r == null ? 0 : r.path("score").asInt();
                questions += hasQuestion ? 1 : 0;
                answered += hasQuestion && r != null ? 1 : 0;
                if (e.getValue() <= elapsed) {
                    open++;
                    boolean isDone = r != null || st.viewed.contains(id);
                    done += isDone ? 1 : 0;
                    fresh += isDone ? 0 : 1;
                } else if (next < 0) {
                    next = e.getValue();
                }
            }
            long left = next < 0 ? 0 : next - elapsed;
            ObjectNode m = stats.addObject();
            m.put("trainingModuleId", tab.path("_id").asText()).put("trainingModuleName", tab.path("data").path("text").asText())
                    .put("isStarted", open > 0).put("isCompleted", !opens.isEmpty() && done == opens.size())
                    .put("totalScore", total).put("scoreEarned", earned).put("questionsCount", questions)
                    .put("answersCount", answered).put("newItemsCount", fresh);
            m.putObject("remainingTime").put("remainingTimeMinutes", left).put("remainingTime", (left + 59) / 60);
            totals[0] += total;
            totals[1] += earned;
            totals[2] += questions;
            totals[3] += answered;
        }
        ObjectNode result = JSON.createObjectNode().put("totalScore", totals[0]).put("scoreEarned", totals[1])
                .put("questionsCount", totals[2]).put("answersCount", totals[3]);
        result.set("modulesStats", stats);
        return result;
    }
}
