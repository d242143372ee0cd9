// Stand-in for the app's API server: answers every endpoint of garlatec.mizohlabu.api.ApiService
// (under /api/, or at the root) from a Store, and serves the stored solfa images at their paths.
// Start: java apiserver.ApiServer [port] (default 8080, bound to 127.0.0.1); tests: new ApiServer(0).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer extends NanoHTTPD {
    static final int PAGE_SIZE = 10;
    static final List<String> STAFF_ONLY = Arrays.asList("dashboard", "dashboard/users", "hla/list",
            "hla/approve", "hla/disapprove", "hla/update_approve", "dashboard/hla/generate");
    static final List<String> SIGNED_IN_ONLY = Arrays.asList("token/update", "hla/add", "hla/update", "hla/delete");

    final Store store = new Store();

    /** Port 0 takes a free port; getListeningPort() tells which after start(). */
    public ApiServer(int port) {
        super("127.0.0.1", port);
    }

    /** The base URL the app's AppConfig API URL setting should hold for this server. */
    public String getApiUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/api/";
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start(SOCKET_READ_TIMEOUT, false);
        System.out.println("API stand-in listening at " + server.getApiUrl());
    }

    @Override
    public Response serve(IHTTPSession s) {
        try {
            Map<String, String> files = new HashMap<>();
            if (s.getMethod() == Method.POST) {
                // OkHttp names no charset for multipart; NanoHTTPD would then read the text parts as ASCII
                String type = s.getHeaders().get("content-type");
                if (type != null && type.startsWith("multipart/") && !type.contains("charset")) {
                    s.getHeaders().put("content-type", type + "; charset=UTF-8");
                }
                s.parseBody(files);
            }
            String path = s.getUri().replaceFirst("^/+(api/+)?", "").replaceFirst("/+$", "");
            synchronized (store) {
                return route(path, s, files);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return json(Response.Status.INTERNAL_ERROR, refusal(String.valueOf(e.getMessage())));
        }
    }

    private Response route(String path, IHTTPSession s, Map<String, String> files) throws IOException {
        JsonObject me = store.caller(s.getHeaders().get("userid"), s.getHeaders().get("token"));
        if (STAFF_ONLY.contains(path) && !Store.isStaff(me)) return ok(refusal("Only staff can do this"));
        if (SIGNED_IN_ONLY.contains(path) && me == null) return ok(refusal("Please sign in first"));
        JsonObject r = result(me);
        switch (path) {
            case "login": {
                String socialId = param(s, "social_id");
                if (socialId == null || socialId.trim().isEmpty()) return ok(refusal("social_id is required"));
                JsonObject user = store.login(socialId.trim());
                r = result(user);
                r.add("data", user.deepCopy());
                return ok(r);
            }
            case "token/update":
                r.addProperty("token", store.newToken(me));
                return ok(r);
            case "hla/sync":
                return newFixedLengthResponse(Response.Status.OK, "application/x-bzip2",
                        new ByteArrayInputStream(store.syncFile), store.syncFile.length);
            case "dashboard/hla/generate":
                store.generate();
                return ok(r);
            case "dashboard":
                r.addProperty("hla_count", store.table("hla").size());
                r.addProperty("user_count", store.table("users").size());
                return ok(r);
            case "dashboard/users": {
                String name = lower(param(s, "name"));
                List<JsonObject> users = new ArrayList<>();
                for (JsonElement e : store.table("users")) {
                    JsonObject user = e.getAsJsonObject().deepCopy();
                    user.remove("token");
                    if (lower(Store.str(user, "name")).contains(name)) users.add(user);
                }
                merge(r, page(users, s));
                return ok(r);
            }
            case "contributors":
                merge(r, page(contributors(param(s, "mode")), s));
                return ok(r);
            case "hla/list":
                r.add("data", page(songList(s), s));
                return ok(r);
            case "search/phuahtute":
                return search(r, "phuahtute", param(s, "phuahtu"));
            case "search/lettute":
                return search(r, "lettute", param(s, "lettu"));
            case "search/satute":
                return search(r, "satute", param(s, "satu"));
            case "search/lehkhabu":
                return search(r, "lehkhabu", param(s, "hming"));
            case "hla/approve":
            case "hla/disapprove":
            case "hla/delete": {
                JsonObject song = store.find("hla", Store.toInt(param(s, "hla_id"), 0));
                if (song == null) return ok(refusal("Hla not found"));
                if (path.equals("hla/delete")) {
                    if (!Store.isStaff(me) && song.get("contributor").getAsLong() != me.get("id").getAsLong()) {
                        return ok(refusal("You can delete only your own hla"));
                    }
                    store.table("hla").remove(song);
                    store.removeImage(song.get("id").getAsLong());
                    r.addProperty("data", "Hla deleted");
                } else {
                    boolean approve = path.equals("hla/approve");
                    song.addProperty("is_approved", approve ? 1 : 0);
                    song.addProperty("updated_at", Store.time(0));
                    r.addProperty("data", approve ? "Hla approved" : "Hla disapproved");
                }
                return ok(r);
            }
            case "hla/add":
            case "hla/update":
            case "hla/update_approve":
                return saveSong(path, s, files, me, r);
            default:
                return file(s.getUri());
        }
    }

    private Response saveSong(String path, IHTTPSession s, Map<String, String> files, JsonObject me, JsonObject r) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String key : s.getParameters().keySet()) form.put(key, param(s, key));
        // NanoHTTPD keeps a part that names its Content-Type (OkHttp's RequestBody parts do) as a
        // temp file with no value; a part without a file name is a text field
        for (Map.Entry<String, String> part : files.entrySet()) {
            if (form.get(part.getKey()) == null) { // an empty part has no file
                form.put(part.getKey(), part.getValue().isEmpty() ? "" : new String(Files.readAllBytes(Paths.get(part.getValue())), StandardCharsets.UTF_8));
            }
        }
        Map<String, List<String>> names = new HashMap<>();
        for (String kind : new String[]{"phuahtute", "lettute", "satute"}) {
            names.put(kind, s.getParameters().getOrDefault(kind + "[]", Collections.emptyList()));
        }
        String chang = form.get("chang");
        int category = Store.toInt(form.get("category_id"), 0);
        if (chang == null || chang.trim().isEmpty()) return ok(refusal("Chang is required"));
        if (category < 1 || category > 3) return ok(refusal("Select a category"));
        JsonObject song;
        if (path.equals("hla/add")) {
            song = new JsonObject();
            song.addProperty("id", store.nextId("hla"));
            song.addProperty("contributor", me.get("id").getAsLong());
            song.addProperty("is_approved", 0);
            song.addProperty("created_at", Store.time(0));
            store.table("hla").add(song);
        } else {
            song = store.find("hla", Store.toInt(form.get("hla_id"), 0));
            if (song == null) return ok(refusal("Hla not found"));
            if (!Store.isStaff(me) && song.get("contributor").getAsLong() != me.get("id").getAsLong()) {
                return ok(refusal("You can update only your own hla"));
            }
            if (path.equals("hla/update_approve")) song.addProperty("is_approved", 1);
        }
        store.fill(song, form, names);
        if (files.containsKey("image") && !files.get("image").isEmpty()) {
            store.saveImage(song.get("id").getAsLong(), Files.readAllBytes(Paths.get(files.get("image"))), form.get("image"));
        }
        r.add("data", store.expand(song));
        return ok(r);
    }

    /** Songs for hla/list: term matches title, English title, number or id; is_approved -1 or absent is all. */
    private List<JsonObject> songList(IHTTPSession s) {
        String term = lower(param(s, "term")).trim();
        int approved = Store.toInt(param(s, "is_approved"), -1);
        List<JsonObject> songs = new ArrayList<>();
        for (JsonElement e : store.table("hla")) {
            JsonObject song = e.getAsJsonObject();
            boolean matches = term.isEmpty() || lower(Store.str(song, "hming")).contains(term)
                    || lower(Store.str(song, "hming_en")).contains(term)
                    || term.equals(Store.str(song, "hla_no")) || term.equals(Store.str(song, "id"));
            if (matches && (approved < 0 || song.get("is_approved").getAsInt() == approved)) songs.add(store.expand(song));
        }
        Comparator<JsonObject> byId = Comparator.comparingLong(o -> o.get("id").getAsLong());
        songs.sort("asc".equals(param(s, "order")) ? byId : byId.reversed());
        return songs;
    }

    /** Songs per uploader created within the mode's period (weekly, monthly, yearly, else all_time), most first. */
    private List<JsonObject> contributors(String mode) {
        int days = "weekly".equals(mode) ? 7 : "monthly".equals(mode) ? 30 : "yearly".equals(mode) ? 365 : -1;
        String since = days < 0 ? "" : Store.time(days);
        Map<Long, Long> counts = new LinkedHashMap<>();
        for (JsonElement e : store.table("hla")) {
            JsonObject song = e.getAsJsonObject();
            if (Store.str(song, "created_at").compareTo(since) >= 0) counts.merge(song.get("contributor").getAsLong(), 1L, Long::sum);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Long, Long> c : counts.entrySet()) {
            JsonObject user = store.find("users", c.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("name", user == null ? null : Store.str(user, "name"));
            o.addProperty("avatar", user == null ? null : Store.str(user, "avatar"));
            o.addProperty("hla_count", c.getValue());
            list.add(o);
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> -o.get("hla_count").getAsLong()));
        return list;
    }

    private Response search(JsonObject r, String table, String query) {
        String q = lower(query).trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.table(table)) {
            if (lower(Store.str(e.getAsJsonObject(), "hming")).contains(q)) found.add(e.getAsJsonObject());
        }
        found.sort(Comparator.comparing(o -> lower(Store.str(o, "hming"))));
        JsonArray data = new JsonArray();
        found.stream().limit(20).forEach(data::add);
        r.add("data", data);
        return ok(r);
    }

    /** A page of items with Laravel's paging fields; page 0 or absent is the first page. */
    private JsonObject page(List<JsonObject> items, IHTTPSession s) {
        int page = Math.max(1, Store.toInt(param(s, "page"), 1));
        int last = Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = (page - 1) * PAGE_SIZE, to = Math.min(items.size(), from + PAGE_SIZE);
        JsonArray data = new JsonArray();
        for (int i = from; i < to; i++) data.add(items.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("current_page", page);
        o.add("data", data);
        o.addProperty("first_page_url", pageUrl(s, 1));
        o.addProperty("from", from < to ? from + 1 : null);
        o.addProperty("last_page", last);
        o.addProperty("last_page_url", pageUrl(s, last));
        o.addProperty("next_page_url", page < last ? pageUrl(s, page + 1) : null);
        o.addProperty("path", "http://" + s.getHeaders().get("host") + s.getUri());
        o.addProperty("per_page", PAGE_SIZE);
        o.addProperty("prev_page_url", page > 1 ? pageUrl(s, page - 1) : null);
        o.addProperty("to", from < to ? to : null);
        o.addProperty("total", items.size());
        return o;
    }

    private static String pageUrl(IHTTPSession s, int page) {
        String query = s.getQueryParameterString() == null ? "" : s.getQueryParameterString()
                .replaceAll("(^|&)page=[^&]*", "").replaceFirst("^&", "");
        return "http://" + s.getHeaders().get("host") + s.getUri() + "?" + (query.isEmpty() ? "" : query + "&") + "page=" + page;
    }

    /** A stored image whose path ends the URL, whatever base the app puts before it. */
    private Response file(String uri) {
        for (Map.Entry<String, byte[]> image : store.imageBytes.entrySet()) {
            if (uri.endsWith("/" + image.getKey())) {
                return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(image.getKey()),
                        new ByteArrayInputStream(image.getValue()), image.getValue().length);
            }
        }
        return json(Response.Status.NOT_FOUND, refusal("Not found: " + uri));
    }

    private static String param(IHTTPSession s, String name) {
        List<String> values = s.getParameters().get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase();
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) into.add(e.getKey(), e.getValue());
    }

    private static JsonObject result(JsonObject me) {
        JsonObject r = new JsonObject();
        r.addProperty("status", true);
        r.addProperty("token", me == null ? null : Store.str(me, "token"));
        return r;
    }

    private static JsonObject refusal(String error) {
        JsonObject r = new JsonObject();
        r.addProperty("status", false);
        r.addProperty("error", error);
        return r;
    }

    private static Response ok(JsonObject body) {
        return json(Response.Status.OK, body);
    }

    private static Response json(Response.Status status, JsonObject body) {
        return newFixedLengthResponse(status, "application/json; charset=UTF-8", Store.GSON.toJson(body));
    }
}
