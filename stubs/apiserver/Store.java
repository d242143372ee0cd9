// Stand-in for the data behind the app's API server: users, books (lehkhabu), composers
// (phuahtute), lyricists (lettute), singers (satute), songs (hla) and their solfa images, loaded
// from /apiserver/seed.json on the class path and changed in memory by the calls.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Store {
    /** Roles as the user's "role" list carries them. */
    static final int ADMINISTRATOR = 1, EDITOR = 2, USER = 3;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final JsonObject db;
    final Map<String, byte[]> imageBytes = new HashMap<>();
    /** What hla/sync answers: the approved songs as bzip2-compressed JSON, made by generate(). */
    byte[] syncFile;

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/apiserver/seed.json"), StandardCharsets.UTF_8)) {
            db = GSON.fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
        // the seed dates its users and songs relative to today, so the contributor periods hold some
        for (String t : new String[]{"users", "hla", "lehkhabu", "phuahtute", "lettute", "satute"}) {
            for (JsonElement e : table(t)) {
                JsonObject o = e.getAsJsonObject();
                JsonElement ago = o.remove("days_ago");
                String date = time(ago == null ? 0 : ago.getAsLong());
                o.addProperty("created_at", date);
                o.addProperty("updated_at", date);
            }
        }
        for (JsonElement e : table("images")) {
            JsonObject o = e.getAsJsonObject();
            imageBytes.put(str(o, "path"), Base64.getDecoder().decode(o.remove("data").getAsString()));
            o.addProperty("createdAt", time(0));
            o.addProperty("updatedAt", time(0));
        }
        generate();
    }

    JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    JsonObject find(String table, long id) {
        for (JsonElement e : table(table)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    long nextId(String table) {
        long max = 0;
        for (JsonElement e : table(table)) max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
        return max + 1;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String time(long daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86_400_000L));
    }

    /** The user whose id and token the headers carry, or null. */
    JsonObject caller(String userId, String token) {
        if (userId == null || token == null || !userId.trim().matches("\\d+")) return null;
        JsonObject user = find("users", Long.parseLong(userId.trim()));
        return user != null && token.trim().equals(str(user, "token")) ? user : null;
    }

    static boolean hasRole(JsonObject user, int... roles) {
        if (user == null) return false;
        for (JsonElement r : user.getAsJsonArray("role")) {
            for (int role : roles) if (r.getAsInt() == role) return true;
        }
        return false;
    }

    static boolean isStaff(JsonObject user) {
        return hasRole(user, ADMINISTRATOR, EDITOR);
    }

    String newToken(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        return str(user, "token");
    }

    /** Finds the user by social_id or makes a plain user for it. */
    JsonObject login(String socialId) {
        for (JsonElement e : table("users")) {
            if (socialId.equals(str(e.getAsJsonObject(), "social_id"))) return e.getAsJsonObject();
        }
        JsonObject user = new JsonObject();
        long id = nextId("users");
        user.addProperty("id", id);
        user.addProperty("name", "User " + id);
        user.add("email", JsonNull.INSTANCE);
        user.add("phoneno", JsonNull.INSTANCE);
        JsonArray role = new JsonArray();
        role.add(USER);
        user.add("role", role);
        user.addProperty("social_id", socialId);
        user.addProperty("login_type", "google");
        user.add("avatar", JsonNull.INSTANCE);
        user.addProperty("created_at", time(0));
        newToken(user);
        table("users").add(user);
        return user;
    }

    /** Finds a book, composer, lyricist or singer by name, or adds it. */
    JsonObject named(String table, String name) {
        for (JsonElement e : table(table)) {
            if (name.equalsIgnoreCase(str(e.getAsJsonObject(), "hming"))) return e.getAsJsonObject();
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", nextId(table));
        o.addProperty("hming", name);
        if (table.equals("lehkhabu")) o.addProperty("is_active", 1);
        o.addProperty("created_at", time(0));
        o.addProperty("updated_at", time(0));
        table(table).add(o);
        return o;
    }

    JsonObject imageOf(long hlaId) {
        for (JsonElement e : table("images")) {
            if (e.getAsJsonObject().get("hla_id").getAsLong() == hlaId) return e.getAsJsonObject();
        }
        return null;
    }

    void saveImage(long hlaId, byte[] bytes, String fileName) {
        removeImage(hlaId);
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        JsonObject image = new JsonObject();
        long id = nextId("images");
        image.addProperty("id", id);
        image.addProperty("hla_id", hlaId);
        image.addProperty("path", "solfa/" + hlaId + "-" + id + "." + ext);
        image.addProperty("createdAt", time(0));
        image.addProperty("updatedAt", time(0));
        table("images").add(image);
        imageBytes.put(str(image, "path"), bytes);
    }

    void removeImage(long hlaId) {
        JsonObject old = imageOf(hlaId);
        if (old != null) {
            table("images").remove(old);
            imageBytes.remove(str(old, "path"));
        }
    }

    /** A song as the app's HlaData reads it: its book, people, uploader and image spelled out. */
    JsonObject expand(JsonObject song) {
        JsonObject o = song.deepCopy();
        long id = song.get("id").getAsLong();
        for (String kind : new String[]{"phuahtute", "lettute", "satute"}) {
            JsonArray people = new JsonArray();
            for (JsonElement ref : song.getAsJsonArray(kind)) {
                JsonObject person = find(kind, ref.getAsLong()).deepCopy();
                JsonObject pivot = new JsonObject();
                pivot.addProperty("hla_id", id);
                pivot.addProperty(kind.substring(0, kind.length() - 2) + "_id", ref.getAsLong());
                person.add("pivot", pivot);
                people.add(person);
            }
            o.add(kind, people);
        }
        JsonElement book = song.get("lehkhabu_id");
        o.add("lehkhabu", book == null ? JsonNull.INSTANCE : find("lehkhabu", book.getAsLong()).deepCopy());
        JsonObject user = find("users", song.get("contributor").getAsLong());
        JsonObject uploader = new JsonObject();
        uploader.addProperty("id", song.get("contributor").getAsLong());
        uploader.addProperty("name", user == null ? null : str(user, "name"));
        o.add("uploader", uploader);
        JsonObject image = imageOf(id);
        o.add("image", image == null ? JsonNull.INSTANCE : image.deepCopy());
        return o;
    }

    /** Rebuilds the sync file from the approved songs. */
    void generate() {
        JsonArray approved = new JsonArray();
        for (JsonElement e : table("hla")) {
            if (e.getAsJsonObject().get("is_approved").getAsInt() == 1) approved.add(expand(e.getAsJsonObject()));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (BZip2CompressorOutputStream out = new BZip2CompressorOutputStream(bytes)) {
            out.write(GSON.toJson(approved).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        syncFile = bytes.toByteArray();
    }

    /** Writes the form's fields and name lists into a song (new names become new entities). */
    void fill(JsonObject song, Map<String, String> form, Map<String, List<String>> names) {
        for (String key : new String[]{"hming", "hming_en", "chang", "thunawn", "bridge", "doh", "youtube_url"}) {
            String v = form.get(key);
            song.addProperty(key, v == null || v.trim().isEmpty() ? null : v);
        }
        song.addProperty("hla_no", Math.max(0, toInt(form.get("hla_no"), 0)));
        song.addProperty("category_id", toInt(form.get("category_id"), 0));
        String book = form.get("lehkhabu_source");
        if (book == null || book.trim().isEmpty()) song.remove("lehkhabu_id");
        else song.addProperty("lehkhabu_id", named("lehkhabu", book.trim()).get("id").getAsLong());
        for (String kind : new String[]{"phuahtute", "lettute", "satute"}) {
            JsonArray ids = new JsonArray();
            for (String name : names.getOrDefault(kind, new ArrayList<>())) {
                if (!name.trim().isEmpty()) ids.add(named(kind, name.trim()).get("id"));
            }
            song.add(kind, ids);
        }
        song.addProperty("updated_at", time(0));
    }

    static int toInt(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
