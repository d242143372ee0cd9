package garlatec.mizohlabu.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import garlatec.mizohlabu.MyApp;
import garlatec.mizohlabu.models.DataStatistics;
import garlatec.mizohlabu.models.HlaData;
import garlatec.mizohlabu.models.HlaImage;
import garlatec.mizohlabu.models.Lehkhabu;
import garlatec.mizohlabu.models.User;

/**
 * The local store every screen reads: the songs (with their books and images), the favourites and
 * the signed-in user. They are held in memory and kept across launches as Gson JSON files in the
 * app's files directory. Lists come sorted by book, then by hla number.
 */
public class DataSource {

    /** Role numbers in User.role, as the API sends them. */
    private static final int ROLE_ADMINISTRATOR = 1;
    private static final int ROLE_EDITOR = 2;

    private static final String HLA_FILE = "hla.json";
    private static final String FAVOURITES_FILE = "favourites.json";
    private static final String USER_FILE = "user.json";

    private static DataSource instance;

    private final Context context;
    private final Gson gson = new Gson();
    private final Map<Integer, HlaData> hlas = new HashMap<>();
    private final Set<Integer> favourites = new LinkedHashSet<>();
    private User user;

    private interface Match {
        boolean test(HlaData hla);
    }

    /** One store per application: a new MyApp (as each Robolectric test makes) gets its own. */
    public static synchronized DataSource getInstance() {
        if (instance == null || instance.context != MyApp.instance) {
            instance = new DataSource(MyApp.instance);
        }
        return instance;
    }

    private DataSource(Context context) {
        this.context = context;
        List<HlaData> storedHlas = read(HLA_FILE, new TypeToken<List<HlaData>>() {}.getType());
        if (storedHlas != null) {
            for (HlaData hla : storedHlas) hlas.put(hla.getId(), hla);
        }
        List<Integer> storedFavourites = read(FAVOURITES_FILE, new TypeToken<List<Integer>>() {}.getType());
        if (storedFavourites != null) favourites.addAll(storedFavourites);
        user = read(USER_FILE, User.class);
    }

    /** Adds the songs, replacing stored ones with the same id. */
    public synchronized void saveHlaList(List<HlaData> list) {
        for (HlaData hla : list) hlas.put(hla.getId(), hla);
        write(HLA_FILE, hlas.values());
    }

    /** Adds or replaces one song; a response without one (null) changes nothing. */
    public synchronized void saveHla(HlaData hla) {
        if (hla == null) return;
        hlas.put(hla.getId(), hla);
        write(HLA_FILE, hlas.values());
    }

    public synchronized ArrayList<HlaData> getAllHlas() {
        return select(hla -> true);
    }

    /** Newest first: highest id first. */
    public synchronized ArrayList<HlaData> findAllHlasDescending() {
        ArrayList<HlaData> list = new ArrayList<>(hlas.values());
        Collections.sort(list, (a, b) -> Integer.compare(b.getId(), a.getId()));
        return list;
    }

    /** The song with this id, or null. */
    public synchronized HlaData findHla(int id) {
        return hlas.get(id);
    }

    public synchronized boolean hasHlaData() {
        return !hlas.isEmpty();
    }

    /** Wipes everything: songs, favourites and the signed-in user. */
    public synchronized void deleteAllData() {
        hlas.clear();
        favourites.clear();
        user = null;
        write(HLA_FILE, hlas.values());
        write(FAVOURITES_FILE, favourites);
        write(USER_FILE, null);
    }

    public synchronized void deleteHla(int id) {
        hlas.remove(id);
        write(HLA_FILE, hlas.values());
    }

    /** Marks the stored copy (if any) approved. */
    public synchronized void approveHla(int id) {
        HlaData hla = hlas.get(id);
        if (hla == null) return;
        hla.setApproved(1);
        write(HLA_FILE, hlas.values());
    }

    public synchronized boolean isFavourite(int id) {
        return favourites.contains(id);
    }

    public synchronized void toggleFavourite(int id) {
        if (!favourites.remove(id)) favourites.add(id);
        write(FAVOURITES_FILE, favourites);
    }

    /** Favourite songs matching the query (all of them for null or empty). */
    public synchronized ArrayList<HlaData> getFavouriteHlas(String query) {
        return select(hla -> favourites.contains(hla.getId()) && matches(hla, query));
    }

    /** Songs in the book filter whose title or verses contain the query. */
    public synchronized ArrayList<HlaData> searchHlas(String query, String book) {
        return select(hla -> inBook(hla, book) && matches(hla, query));
    }

    /** Songs numbered number in the book filter (a book id or a book name; null: every book). */
    public synchronized ArrayList<HlaData> getHlasByGenreAndFilter(int number, String book) {
        return select(hla -> hla.getHlano() == number && inBook(hla, book));
    }

    /** The right drawer's search: text, book id (-1: every book), category (null or 0: every one). */
    public synchronized ArrayList<HlaData> getHlaForRightDrawer(String query, long bookId, Integer category) {
        return select(hla -> (bookId < 0 || hla.getLehkhabuId() == bookId)
                && (category == null || category <= 0 || hla.getCategory() == category)
                && matches(hla, query));
    }

    public synchronized ArrayList<HlaData> findHlasByLehkhabuName(String name) {
        return select(hla -> hla.getLehkhabu() != null && name.equals(hla.getLehkhabu().getHming()));
    }

    /** The books of the stored songs, once each, by id. */
    public synchronized ArrayList<Lehkhabu> getAllLehkhabu() {
        Map<Long, Lehkhabu> books = new HashMap<>();
        for (HlaData hla : hlas.values()) {
            if (hla.getLehkhabu() != null) books.put(hla.getLehkhabu().getId(), hla.getLehkhabu());
        }
        ArrayList<Lehkhabu> list = new ArrayList<>(books.values());
        Collections.sort(list, (a, b) -> Long.compare(a.getId(), b.getId()));
        return list;
    }

    public synchronized HlaImage getHlaImageByHlaId(int hlaId) {
        HlaData hla = hlas.get(hlaId);
        return hla == null ? null : hla.getHlaImage();
    }

    /** Song counts: all, and per category (1 gospel, 2 lengzem, 3 lenglawng). */
    public synchronized DataStatistics getStatistics() {
        long[] counts = new long[4];
        for (HlaData hla : hlas.values()) {
            if (hla.getCategory() >= 1 && hla.getCategory() <= 3) counts[hla.getCategory()]++;
        }
        return new DataStatistics(hlas.size(), counts[1], counts[2], counts[3]);
    }

    public synchronized User getCurrentUser() {
        return user;
    }

    /** Stores the signed-in user; null signs out. */
    public synchronized void saveUser(User user) {
        this.user = user;
        write(USER_FILE, user);
    }

    public synchronized boolean isLoggedIn() {
        return user != null;
    }

    public synchronized boolean isAdministrator() {
        return hasRole(ROLE_ADMINISTRATOR);
    }

    public synchronized boolean isEditor() {
        return hasRole(ROLE_EDITOR);
    }

    /** Staff: administrator or editor. */
    public synchronized boolean hasStaffRole() {
        return isAdministrator() || isEditor();
    }

    /** Keeps the newest token the API handed out for the signed-in user. */
    public synchronized void updateToken(String token) {
        if (user == null) return;
        user.setToken(token);
        write(USER_FILE, user);
    }

    private boolean hasRole(int role) {
        return user != null && user.getRole() != null && user.getRole().contains(role);
    }

    private ArrayList<HlaData> select(Match match) {
        ArrayList<HlaData> list = new ArrayList<>();
        for (HlaData hla : hlas.values()) {
            if (match.test(hla)) list.add(hla);
        }
        Collections.sort(list, (a, b) -> a.getLehkhabuId() != b.getLehkhabuId()
                ? Integer.compare(a.getLehkhabuId(), b.getLehkhabuId())
                : a.getHlano() != b.getHlano()
                ? Integer.compare(a.getHlano(), b.getHlano()) : Integer.compare(a.getId(), b.getId()));
        return list;
    }

    /** No book filter (null, empty, "Clear filter"), or the song's book id or book name. */
    private static boolean inBook(HlaData hla, String book) {
        if (book == null || book.isEmpty() || book.contains("Clear filter")) return true;
        return book.equals(String.valueOf(hla.getLehkhabuId()))
                || (hla.getLehkhabu() != null && book.equals(hla.getLehkhabu().getHming()));
    }

    /** An empty query matches all; else the hla number, or the text in the title or the verses. */
    private static boolean matches(HlaData hla, String query) {
        if (query == null || query.isEmpty()) return true;
        String text = query.toLowerCase(Locale.ROOT);
        return query.equals(String.valueOf(hla.getHlano()))
                || contains(hla.getHming(), text) || contains(hla.getHmingEn(), text)
                || contains(hla.getChang(), text);
    }

    private static boolean contains(String value, String text) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(text);
    }

    private <T> T read(String name, Type type) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) return null;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void write(String name, Object value) {
        File file = new File(context.getFilesDir(), name);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            gson.toJson(value, writer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
