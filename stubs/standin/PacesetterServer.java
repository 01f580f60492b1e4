/*
 * Stand-in for the app's server (the REST API of api/CustomApi and the token endpoint of the
 * mobileCMS services): a small HTTP server on loopback, on the JDK's com.sun.net.httpserver. It
 * checks credentials against its own user list (server-data.json), issues bearer tokens, answers
 * 401 without a valid one, keeps what is posted and computes its answers from what it holds. For
 * the mobileCMS item calls it serves the items of its content (Items) and each user's assigned
 * items (UserItems), keeping which of them the user has completed, and the files that the content
 * names (content/) at the app's image URL, with a token as Picasso sends it, and video URL.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PacesetterServer {
    /** The port of the app's api_base setting. */
    public static final int PORT = 8765;
    public static final String DATA = "stubs/standin/server-data.json";
    /** The content's images and videos. */
    public static final String CONTENT = "stubs/standin/content";

    /** A user of the server with what it has received from them. */
    public static class Account {
        public final JsonObject data;
        public final List<JsonObject> readings = new CopyOnWriteArrayList<>();
        public final List<JsonObject> logins = new CopyOnWriteArrayList<>();
        public final List<String> deviceTokens = new CopyOnWriteArrayList<>();
        public final List<JsonObject> medicationActivity = new CopyOnWriteArrayList<>();
        public final List<JsonObject> medications = new CopyOnWriteArrayList<>();
        public final List<Integer> completedUserItems = new CopyOnWriteArrayList<>();

        Account(JsonObject data) {
            this.data = data;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final JsonObject settings;
    public final List<String> crashReports = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public PacesetterServer(Reader data) {
        settings = JsonParser.parseReader(data).getAsJsonObject();
        for (JsonElement user : settings.getAsJsonArray("Users")) {
            JsonObject u = user.getAsJsonObject();
            accounts.put(u.get("Email").getAsString().toLowerCase(), new Account(u));
        }
    }

    /** The server with the data file of the project. */
    public static PacesetterServer withProjectData() throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA))) {
            return new PacesetterServer(reader);
        }
    }

    public Account account(String email) {
        return accounts.get(email.toLowerCase());
    }

    public void setAppVersion(String version) {
        settings.addProperty("AppVersion", version);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("/token")) {
                token(exchange, body);
            } else if (path.equals("/api/AppVersion/AppId/2")) {
                JsonObject version = new JsonObject();
                version.addProperty("AppId", 2);
                version.add("Version", settings.get("AppVersion"));
                send(exchange, 200, version);
            } else if (path.equals("/api/Crash/AndroidException")) {
                crashReports.add(JsonParser.parseString(body).getAsJsonObject().get("StackTrace").getAsString());
                send(exchange, 200, null);
            } else if (path.startsWith("/videos/")) {
                // The app's VideoView asks for its video with no token.
                file(exchange, path);
            } else {
                Account account = tokens.get(bearer(exchange));
                if (account == null) {
                    send(exchange, 401, null);
                } else if (path.startsWith("/images/")) {
                    file(exchange, path);
                } else {
                    send(exchange, 200, api(account, exchange.getRequestMethod() + " " + path, body));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, null);
        }
    }

    private String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
    }

    private void token(HttpExchange exchange, String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        Account account = form.get("username") == null ? null : account(form.get("username"));
        if (!"password".equals(form.get("grant_type"))
                || !settings.get("ClientId").getAsString().equals(form.get("client_id"))
                || !settings.get("ClientSecret").getAsString().equals(form.get("client_secret"))
                || account == null || !account.data.get("Password").getAsString().equals(form.get("password"))) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_grant");
            send(exchange, 400, error);
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        int expiresIn = settings.get("TokenLifetimeSeconds").getAsInt();
        JsonObject answer = new JsonObject();
        answer.addProperty("access_token", token);
        answer.addProperty("token_type", "bearer");
        answer.addProperty("expires_in", expiresIn);
        answer.addProperty("refresh_token", UUID.randomUUID().toString());
        answer.addProperty("userName", account.data.get("Email").getAsString());
        answer.addProperty(".expires", DateTimeFormatter.RFC_1123_DATE_TIME.format(
                ZonedDateTime.now(ZoneOffset.UTC).plusSeconds(expiresIn)));
        send(exchange, 200, answer);
    }

    private static final Pattern ITEM_CALL = Pattern.compile("(GET|POST) /api/Items/(\\d+)(/Next|/UnlockedAchievements)?");

    private JsonElement api(Account account, String call, String body) {
        Matcher itemCall = ITEM_CALL.matcher(call);
        if (itemCall.matches()) {
            return itemCall(account, itemCall.group(1) + " " + (itemCall.group(3) == null ? "" : itemCall.group(3)),
                    Integer.parseInt(itemCall.group(2)));
        }
        switch (call) {
            case "GET /api/UserItems/Incomplete":
                return incompleteUserItems(account);
            case "GET /api/User/Account":
                return account.data.get("Account");
            case "GET /api/User/PersonalInfo":
                return account.data.get("PersonalInfo");
            case "GET /api/User/Thresholds":
                return account.data.get("Threshold");
            case "GET /api/BloodPressure/Breach":
                return new JsonPrimitive(breached(account));
            case "POST /api/BloodPressure":
                account.readings.add(JsonParser.parseString(body).getAsJsonObject());
                return null;
            case "POST /api/BloodPressure/Sessions":
                return sessions(account, JsonParser.parseString(body).getAsJsonObject());
            case "POST /api/LoginInformation":
                account.logins.add(JsonParser.parseString(body).getAsJsonObject());
                return null;
            case "POST /api/User/GCMToken":
                account.deviceTokens.add(JsonParser.parseString(body).getAsJsonObject().get("Token").getAsString());
                return null;
            case "POST /api/MedicationActivity":
                account.medicationActivity.add(JsonParser.parseString(body).getAsJsonObject());
                return null;
            case "POST /api/UserMedication":
                account.medications.add(JsonParser.parseString(body).getAsJsonObject());
                return null;
            case "POST /api/MedicationActivity/Adherence":
                return adherence(account, JsonParser.parseString(body).getAsJsonObject());
            default:
                throw new IllegalArgumentException(call);
        }
    }

    /** The item of the content with this id. */
    private JsonObject item(int itemId) {
        for (JsonElement item : settings.getAsJsonArray("Items")) {
            if (item.getAsJsonObject().get("ItemId").getAsInt() == itemId) {
                return item.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no item " + itemId);
    }

    /**
     * An item; the item that follows it (its NextItemId), or null; and the completion of an item,
     * which completes the user's assigned items of it and answers those.
     */
    private JsonElement itemCall(Account account, String call, int itemId) {
        JsonObject item = item(itemId);
        switch (call) {
            case "GET ":
                return item;
            case "GET /Next":
                return item.has("NextItemId") ? item(item.get("NextItemId").getAsInt()) : JsonNull.INSTANCE;
            case "POST /UnlockedAchievements":
                JsonArray completed = new JsonArray();
                for (JsonElement userItem : account.data.getAsJsonArray("UserItems")) {
                    int userItemId = userItem.getAsJsonObject().get("UserItemId").getAsInt();
                    if (userItem.getAsJsonObject().get("ItemId").getAsInt() == itemId && !account.completedUserItems.contains(userItemId)) {
                        account.completedUserItems.add(userItemId);
                        completed.add(userItem);
                    }
                }
                return completed;
            default:
                throw new IllegalArgumentException(call);
        }
    }

    /** The user's assigned items not completed yet, with their items' type and title. */
    private JsonArray incompleteUserItems(Account account) {
        JsonArray incomplete = new JsonArray();
        for (JsonElement assigned : account.data.getAsJsonArray("UserItems")) {
            JsonObject userItem = assigned.getAsJsonObject().deepCopy();
            if (!account.completedUserItems.contains(userItem.get("UserItemId").getAsInt())) {
                JsonObject item = item(userItem.get("ItemId").getAsInt());
                userItem.add("ItemTypeId", item.get("ItemTypeId"));
                userItem.add("Title", item.get("Title"));
                incomplete.add(userItem);
            }
        }
        return incomplete;
    }

    private static OffsetDateTime time(JsonObject object, String field) {
        return OffsetDateTime.parse(object.get(field).getAsString());
    }

    /**
     * A breach is a latest session (the last three readings) whose mean systolic or diastolic is at
     * or above the user's threshold.
     */
    private boolean breached(Account account) {
        List<JsonObject> readings = new ArrayList<>(account.readings);
        if (readings.isEmpty()) {
            return false;
        }
        readings.sort(Comparator.comparing(r -> time(r, "ReadingDateUTC")));
        List<JsonObject> latest = readings.subList(Math.max(0, readings.size() - 3), readings.size());
        JsonObject threshold = account.data.getAsJsonObject("Threshold");
        return mean(latest, "Systolic") >= threshold.get("Systolic").getAsInt()
                || mean(latest, "Diastolic") >= threshold.get("Diastolic").getAsInt();
    }

    private static double mean(List<JsonObject> readings, String field) {
        return readings.stream().mapToInt(r -> r.get(field).getAsInt()).average().orElse(0);
    }

    /**
     * The readings of the chart's range as sessions: for a day (Aggregate 1), readings taken within
     * half an hour of each other; for longer ranges, the readings of each day. Each session gives
     * its mean systolic and diastolic at the time of its first reading.
     */
    private JsonArray sessions(Account account, JsonObject chart) {
        OffsetDateTime start = time(chart, "StartDate");
        OffsetDateTime end = time(chart, "EndDate");
        boolean day = chart.get("Aggregate").getAsInt() == 1;
        List<JsonObject> readings = new ArrayList<>();
        for (JsonObject r : account.readings) {
            OffsetDateTime t = time(r, "ReadingDateUTC");
            if (!t.isBefore(start) && !t.isAfter(end)) {
                readings.add(r);
            }
        }
        readings.sort(Comparator.comparing(r -> time(r, "ReadingDateUTC")));
        List<List<JsonObject>> groups = new ArrayList<>();
        OffsetDateTime last = null;
        for (JsonObject r : readings) {
            OffsetDateTime t = time(r, "ReadingDateUTC").withOffsetSameInstant(start.getOffset());
            boolean together = last != null && (day ? Duration.between(last, t).toMinutes() < 30
                    : t.toLocalDate().equals(last.toLocalDate()));
            if (!together) {
                groups.add(new ArrayList<>());
            }
            groups.get(groups.size() - 1).add(r);
            last = t;
        }
        JsonArray sessions = new JsonArray();
        for (List<JsonObject> group : groups) {
            JsonObject session = new JsonObject();
            session.addProperty("systolic", mean(group, "Systolic"));
            session.addProperty("dia", mean(group, "Diastolic"));
            session.addProperty("resultdate", time(group.get(0), "ReadingDateUTC").withOffsetSameInstant(start.getOffset()).toString());
            sessions.add(session);
        }
        return sessions;
    }

    /**
     * The percentage of the range's days on which the user took their medication, as a whole
     * number (the app reads the value as whole percent).
     */
    private JsonObject adherence(Account account, JsonObject chart) {
        OffsetDateTime start = time(chart, "StartDate");
        OffsetDateTime end = time(chart, "EndDate");
        List<LocalDate> taken = new ArrayList<>();
        for (JsonObject activity : account.medicationActivity) {
            OffsetDateTime t = time(activity, "MedActivityDateTime");
            LocalDate date = t.withOffsetSameInstant(start.getOffset()).toLocalDate();
            if (!t.isBefore(start) && !t.isAfter(end) && !taken.contains(date)) {
                taken.add(date);
            }
        }
        long days = Math.max(1, (Duration.between(start, end).toMinutes() + 1439) / 1440);
        JsonObject answer = new JsonObject();
        answer.addProperty("Value", (float) Math.round(100f * taken.size() / days));
        return answer;
    }

    /** The content's file of the path's name; 404 where it has none of that name. */
    private void file(HttpExchange exchange, String path) throws IOException {
        Path file = Paths.get(CONTENT, Paths.get(path).getFileName().toString());
        if (Files.isRegularFile(file)) {
            send(exchange, 200, URLConnection.guessContentTypeFromName(file.toString()), Files.readAllBytes(file));
        } else {
            send(exchange, 404, null);
        }
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server on the app's port with the project's data until the process ends. */
    public static void main(String[] args) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(args.length > 0 ? args[0] : DATA)), StandardCharsets.UTF_8)) {
            new PacesetterServer(reader).start(PORT);
        }
        System.out.println("Stand-in server on http://127.0.0.1:" + PORT);
    }
}
