// Replacement for the app's server (the PHP scripts under AppConst.MAIN), which can't be had here.
// A small working server on the JDK's HTTP server: its store is in memory, loaded from a seed JSON
// (stubs/seed.json unless another is given), and it answers each endpoint that the app calls.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReplacementServer {

    /** The in-memory store; each list holds the seed's records and what the app adds. */
    public static class Store {
        public List<JsonObject> users, rides, requests, messages, points, settings, cms, currencies;
        public List<JsonObject> invitations = new ArrayList<>();
    }

    public final Store store;
    public final File uploads;
    final Gson gson = new Gson();
    HttpServer server;
    int nextId = 1000;

    public ReplacementServer(File seed) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            store = gson.fromJson(reader, Store.class);
        }
        uploads = Files.createTempDirectory("uploads").toFile();
    }

    /** Starts on the given port (0 for a free one) and returns the port it listens on. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.contains("/upload/message/")) {
            serveUpload(exchange, new File(uploads, path.substring(path.lastIndexOf('/') + 1)));
            return;
        }
        Object answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), readFields(exchange));
        } catch (RuntimeException e) {
            answer = result("status", "failed", e.toString());
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A stored message image, as the app loads it from AppConst.imgMessageUrl. */
    static void serveUpload(HttpExchange exchange, File image) throws IOException {
        if (!image.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, image.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(image.toPath(), out);
        }
    }

    synchronized Object answer(String script, Map<String, String> f) throws IOException {
        switch (script) {
            case "feed_ride_list.php":
                return withRiders(store.rides);
            case "feed_ride_search.php": {
                String keyword = f.get("keyword").toLowerCase(Locale.ROOT);
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject ride : store.rides) {
                    if (s(ride, "source").toLowerCase(Locale.ROOT).contains(keyword)
                            || s(ride, "destination").toLowerCase(Locale.ROOT).contains(keyword)) {
                        found.add(ride);
                    }
                }
                return withRiders(found);
            }
            case "requested_ride_list.php":
                return f.get("user_id") == null || f.get("user_id").isEmpty() ? store.requests : where(store.requests, "user_id", f.get("user_id"));
            case "request_ride.php":
                return requestRide(f);
            case "offered_id_list.php": {
                List<JsonObject> ids = new ArrayList<>();
                for (JsonObject ride : where(store.rides, "user_id", f.get("user_id"))) {
                    JsonObject id = new JsonObject();
                    id.addProperty("offer_id", s(ride, "id"));
                    ids.add(id);
                }
                return ids;
            }
            case "invite_user_to_ride.php": {
                JsonObject ride = first(store.rides, "id", f.get("offer_id"));
                JsonObject inviter = first(store.users, "name", f.get("username"));
                if (ride == null || inviter == null || !s(ride, "user_id").equals(s(inviter, "id"))) {
                    return result("status", "failed", "This offered ride is not yours");
                }
                JsonObject invitation = new JsonObject();
                invitation.addProperty("offer_id", f.get("offer_id"));
                invitation.addProperty("user_id", f.get("user_id"));
                invitation.addProperty("invited_by", s(inviter, "id"));
                store.invitations.add(invitation);
                return result("status", "success", "Invitation sent");
            }
            case "cancel_request.php": {
                JsonObject request = first(store.requests, "id", f.get("request_id"));
                if (request == null) {
                    return result("status", "failed", "No such request");
                }
                store.requests.remove(request);
                return result("status", "success", "Request cancelled");
            }
            case "available_points.php": {
                JsonObject points = new JsonObject();
                points.addProperty("points", s(first(store.users, "id", f.get("user_id")), "points"));
                return points;
            }
            case "points_table_list.php":
                return where(store.points, "user_id", f.get("user_id"));
            case "message_admin_list.php":
                return where(store.messages, "user_id", f.get("user_id"));
            case "message_admin.php":
                return sendMessage(f);
            case "curruncy_code_list.php":
                return store.currencies;
            case "setting_msg_list.php":
                return store.settings;
            case "cms_pages.php":
                return store.cms;
            default:
                return null;
        }
    }

    /** Stores the request and deducts the setting's points, refusing when they are short. */
    Object requestRide(Map<String, String> f) {
        JsonObject user = first(store.users, "id", f.get("user_id"));
        int cost = Integer.parseInt(s(first(store.settings, "name", "Requested Rides Deduct Points"), "value"));
        if (user == null) {
            return result("success", "0", "Unknown user");
        }
        if (user.get("points").getAsInt() < cost) {
            return result("success", "0", "You do not have enough points");
        }
        user.addProperty("points", user.get("points").getAsInt() - cost);
        JsonObject request = new JsonObject();
        request.addProperty("id", String.valueOf(nextId++));
        for (String key : new String[]{"user_id", "user_name", "user_mobile", "start_point_text", "end_point_text", "start_point", "end_point", "start_time"}) {
            request.addProperty(key, f.get(key));
        }
        store.requests.add(request);
        JsonObject row = new JsonObject();
        row.addProperty("user_id", f.get("user_id"));
        row.addProperty("message", "Ride requested: " + f.get("start_point_text") + " - " + f.get("end_point_text"));
        row.addProperty("point_deduct", String.valueOf(cost));
        row.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
        row.addProperty("sign", "-");
        store.points.add(row);
        return result("success", "1", "Your ride request has been sent");
    }

    /** Stores the user's message, with its uploaded image saved under a name of its own. */
    Object sendMessage(Map<String, String> f) throws IOException {
        if (f.get("user_id") == null || f.get("message") == null || f.get("message").trim().isEmpty()) {
            return result("status", "failed", "Message is empty");
        }
        String image = "";
        if (f.get("image") != null) {
            image = "message_" + (nextId++) + ".jpg";
            try (FileOutputStream out = new FileOutputStream(new File(uploads, image))) {
                out.write(f.get("image").getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("user_id", f.get("user_id"));
        message.addProperty("message", f.get("message"));
        message.addProperty("image", image);
        message.addProperty("status", 1);
        store.messages.add(message);
        return result("status", "success", "Message sent");
    }

    List<JsonObject> withRiders(List<JsonObject> rides) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject ride : rides) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : ride.entrySet()) {
                copy.add(entry.getKey(), entry.getValue());
            }
            copy.addProperty("user_name", s(first(store.users, "id", s(ride, "user_id")), "name"));
            out.add(copy);
        }
        return out;
    }

    static List<JsonObject> where(List<JsonObject> list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (s(o, key).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    static JsonObject first(List<JsonObject> list, String key, String value) {
        List<JsonObject> found = where(list, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    static String s(JsonObject o, String key) {
        return o == null || o.get(key) == null ? "" : o.get(key).getAsString();
    }

    static JsonObject result(String statusKey, String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty(statusKey, status);
        o.addProperty("message", message);
        return o;
    }

    /** Form fields of a url-encoded or multipart body; a multipart file part's bytes are kept as ISO-8859-1 text. */
    static Map<String, String> readFields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        String body = new String(readAll(exchange), StandardCharsets.ISO_8859_1);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : body.split(boundary)) {
                int split = part.indexOf("\r\n\r\n");
                int nameAt = part.indexOf("name=\"");
                if (split < 0 || nameAt < 0) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(split + 4, part.length() - 2);
                boolean file = part.substring(0, split).contains("filename=");
                fields.put(name, file ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : (body + "&" + (query == null ? "" : query)).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return fields;
    }

    static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = exchange.getRequestBody().read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** java stubserver.ReplacementServer [port] [seed.json] */
    public static void main(String[] args) throws IOException {
        ReplacementServer server = new ReplacementServer(new File(args.length > 1 ? args[1] : "stubs/seed.json"));
        System.out.println("Replacement server on port " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
