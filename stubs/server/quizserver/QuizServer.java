/*
 * Stand-in for the game's quiz server (not rebuilt): a small HTTP server on 127.0.0.1 that answers the
 * 17 endpoints of app/api/QuizApi.java (form-encoded POST to /api/<name>, JSON replies in the field names
 * of com.fensanor.quizworld.model), from its own data file (stubs/server/quiz-data.json, or the path in
 * the system property quizserver.data) and what the requests say. It also serves the small media files
 * that its questions point to (/files/<name>.png generated in code, /files/<name>.mp3 silent frames).
 */
package quizserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class QuizServer {
    /** Rows per page of every list (the "limit" sent is the offset). */
    public static final int PAGE = 5;
    /** Daily counters, named as the fields of AvailableDailyPointResponse. */
    public static final List<String> KINDS = Arrays.asList("spin", "getnow", "quizzguessgame", "guessgame", "findimagegame");

    private static QuizServer shared;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService pool;
    private String root;

    // State, loaded from the data file by reset().
    /** Versions compared with the one sent to versionCheck; tests may set them. */
    public volatile String latestVersion, minimumVersion;
    private JsonObject data;
    private final Map<String, User> users = new LinkedHashMap<>();   // by facebook_id
    private final List<Reward> rewards = new ArrayList<>();
    private final List<History> history = new ArrayList<>();
    private final Set<Integer> openFindGames = new HashSet<>();
    private int nextUserId, nextGameId;

    static class User {
        int id, point;
        String facebook_id, password, lmu_name, lmu_phone, updated_at;
        String day = "";
        final Map<String, Integer> used = new HashMap<>(), played = new HashMap<>();
    }

    static class Reward {
        int reward_id, player;
        String title, card_name, created_at, code;
        transient User winner;   // set from the data file's "winner" (a facebook_id)
    }

    static class History {
        int point;
        String created_at;
        User user;
    }

    /** Starts a new server on a free port of 127.0.0.1 and points quizworld.baseUrl at it. */
    public static QuizServer start() {
        QuizServer s = new QuizServer();
        s.reset();
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException("quiz server stand-in could not start", e);
        }
        s.http.createContext("/api/", s::api);
        s.http.createContext("/files/", s::file);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "quiz-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.start();
        s.root = "http://127.0.0.1:" + s.http.getAddress().getPort();
        System.setProperty("quizworld.baseUrl", s.baseUrl());
        return s;
    }

    /** One server per class loader, started on first use and reused after. */
    public static synchronized QuizServer shared() {
        if (shared == null) shared = start();
        System.setProperty("quizworld.baseUrl", shared.baseUrl());
        return shared;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        synchronized (QuizServer.class) {
            if (shared == this) shared = null;
        }
    }

    public String baseUrl() {
        return root + "/api/";
    }

    /** Reloads the data file: users, rewards, history, versions and daily counters as first loaded. */
    public synchronized void reset() {
        String path = System.getProperty("quizserver.data", "stubs/server/quiz-data.json");
        try (Reader r = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            data = gson.fromJson(r, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException("quiz server stand-in cannot read " + path, e);
        }
        latestVersion = data.get("latestVersion").getAsString();
        minimumVersion = data.get("minimumVersion").getAsString();
        users.clear();
        rewards.clear();
        history.clear();
        openFindGames.clear();
        nextUserId = 1;
        nextGameId = 1;
        for (JsonElement e : data.getAsJsonArray("users")) {
            User u = gson.fromJson(e, User.class);
            u.id = nextUserId++;
            users.put(u.facebook_id, u);
            addHistory(u, u.point, u.updated_at);
        }
        for (JsonElement e : data.getAsJsonArray("rewards")) {
            Reward w = gson.fromJson(e, Reward.class);
            JsonElement winner = e.getAsJsonObject().get("winner");
            w.winner = winner == null ? null : users.get(winner.getAsString());
            rewards.add(w);
        }
    }

    /** Sets how many plays of a kind (see KINDS) the user with this facebook_id has left today. */
    public synchronized void setRemaining(String facebookId, String kind, int left) {
        User u = users.get(facebookId);
        left(u, kind);
        u.used.put(kind, daily(kind) - left);
    }

    /** Points of the user with this facebook_id, or -1 when there is none. */
    public synchronized int points(String facebookId) {
        User u = users.get(facebookId);
        return u == null ? -1 : u.point;
    }

    // ---- HTTP ----

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Object reply;
        synchronized (this) {
            reply = handle(name, f);
        }
        if (reply == null) {
            send(ex, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        if (name.endsWith(".png")) {
            send(ex, 200, "image/png", png(name));
        } else if (name.endsWith(".mp3")) {
            send(ex, 200, "audio/mpeg", mp3());
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> f = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            f.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return f;
    }

    // ---- endpoints ----

    private Object handle(String name, Map<String, String> f) {
        String pw = f.getOrDefault("password", "");
        switch (name) {
            case "versionCheck": return versionCheck(f.getOrDefault("version", ""), f.getOrDefault("language", "eng"));
            case "loginluckymanv2": return login(f.getOrDefault("facebook_id", ""), pw, f.getOrDefault("lmu_name", ""));
            case "toppointuserv2": return topUsers(num(f, "limit"));
            case "getpointeduserlist": return pointedUsers(num(f, "limit"), num(f, "orderby"));
            case "availabledailyreward": return available(byId(f.get("lmu_id")));
            case "dailypoint": return dailyPoint(byId(f.get("lmu_id")));
            case "getreward": return getReward(byPhone(f.get("lmu_phone")), pw, num(f, "haswinner"), num(f, "limit"));
            case "userluckyreward": return luckyRewards(users.get(f.get("facebook_id")), pw);
            default: break;
        }
        User u = byId(f.get("lmu_id"));
        String err = authError(u, pw);
        switch (name) {
            case "CanPlayGetNowGame":
                if (err != null) return fail(err);
                int n = left(u, "getnow");
                return m("status", n > 0, "message", n > 0 ? "You can play " + n + " more time(s) today" : "No plays left today");
            case "userreward": return err != null ? fail(err) : claim(u, num(f, "reward_id"));
            case "playgame": return err != null ? fail(err) : play(u, "guessgame", true, f.get("language"));
            case "playgame_quizz": return err != null ? fail(err) : play(u, "quizzguessgame", false, f.get("language"));
            case "playFindImageGame": return err != null ? fail(err) : findImage(u);
            case "storeplaypoint":
            case "storeplaypoint_quizz":
                return err != null ? fail(err) : store(u, num(f, "point"), num(f, "point") + " points added");
            case "StoreFindImageGame":
                if (err != null) return fail(err);
                if (!openFindGames.remove(num(f, "find_image_game_id"))) return fail("No such game to store");
                return store(u, num(f, "point"), num(f, "point") + " points added");
            case "StoreFreePoint":
                if (err != null) return fail(err);
                int free = data.get("freePoint").getAsInt();
                return store(u, free, "You got " + free + " free points");
            default: return null;
        }
    }

    private Object versionCheck(String version, String language) {
        int[] sent = version(version);
        if (sent == null) return m("status", "fail", "message", "Unknown version " + version);
        String status = cmp(sent, version(latestVersion)) >= 0 ? "u-t-d"
                : cmp(sent, version(minimumVersion)) >= 0 ? "update" : "must-update";
        String message = status.equals("u-t-d") ? "Up to date" : status.equals("update")
                ? "Version " + latestVersion + " is available" : "Please update to " + latestVersion + " to go on";
        JsonObject strings = data.getAsJsonObject("strings").getAsJsonObject("eng").deepCopy();
        JsonObject local = data.getAsJsonObject("strings").getAsJsonObject(language);
        if (local != null) local.entrySet().forEach(e -> strings.add(e.getKey(), e.getValue()));
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(strings.entrySet())) {
            if (!e.getValue().getAsJsonPrimitive().isString()) continue;
            String s = e.getValue().getAsString();
            for (String k : KINDS) s = s.replace("{" + k + "}", String.valueOf(daily(k)));
            strings.addProperty(e.getKey(), s);
        }
        return m("status", status, "message", message, "link", data.get("link").getAsString(),
                "stringresource", strings, "ads", data.get("ads"));
    }

    private Object login(String fbId, String password, String name) {
        if (fbId.isEmpty()) return fail("facebook_id is missing");
        User u = users.get(fbId);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.facebook_id = fbId;
            u.password = password;
            u.lmu_name = name;
            u.lmu_phone = fbId;
            u.point = data.get("startPoint").getAsInt();
            u.updated_at = now();
            users.put(fbId, u);
        } else if (!u.password.equals(password)) {
            return fail("Wrong password for this account");
        }
        return m("status", true, "message", "Login success", "value", user(u));
    }

    private Object topUsers(int offset) {
        List<User> all = new ArrayList<>(users.values());
        all.sort((a, b) -> b.point - a.point);
        JsonArray prices = data.getAsJsonArray("prices");
        List<Object> out = new ArrayList<>();
        for (int i = Math.max(offset, 0); i < Math.min(all.size(), offset + PAGE); i++) {
            Map<String, Object> row = user(all.get(i));
            if (i < prices.size()) row.put("lmprice", prices.get(i));
            out.add(row);
        }
        return m("status", true, "message", "", "value", out);
    }

    private Object pointedUsers(int offset, int orderBy) {
        List<History> all = new ArrayList<>(history);
        Collections.reverse(all);                               // newest first
        if (orderBy == 1) all.sort((a, b) -> b.point - a.point);
        List<Object> out = new ArrayList<>();
        for (History h : page(all, offset)) out.add(m("point", h.point, "created_at", h.created_at, "user", user(h.user)));
        return m("status", true, "message", "", "value", out);
    }

    private Object available(User u) {
        if (u == null) return fail("Unknown user");
        Map<String, Object> r = m("status", true);
        for (String k : KINDS) r.put(k, m("point", left(u, k), "title", k));
        List<Object> anns = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("announcements")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("image_url", fileUrl(a.remove("image").getAsString()));
            anns.add(a);
        }
        r.put("announcement_data", anns);
        return r;
    }

    private Object dailyPoint(User u) {
        if (u == null) return fail("Unknown user");
        if (left(u, "spin") <= 0) return fail("No spins left today");
        use(u, "spin");
        JsonArray prizes = data.getAsJsonArray("spinPrizes");
        JsonObject prize = prizes.get(random.nextInt(prizes.size())).getAsJsonObject();
        int p = prize.get("point").getAsInt();
        addPoints(u, p);
        return m("status", true, "message", "You won " + prize.get("title").getAsString(), "value", user(u),
                "point", m("point", p, "title", prize.get("title").getAsString(), "angle", prize.get("angle").getAsInt(),
                        "created_at", now(), "user", user(u)));
    }

    private Object getReward(User u, String password, int hasWinner, int offset) {
        String err = authError(u, password);
        if (err != null) return fail(err);
        List<Reward> listed = new ArrayList<>(), won = new ArrayList<>();
        for (Reward w : rewards) {
            if ((w.winner != null) == (hasWinner != 0)) listed.add(w);
            if (w.winner != null) won.add(w);
        }
        List<Object> value = new ArrayList<>(), winner = new ArrayList<>();
        for (Reward w : page(listed, offset)) value.add(reward(w, false));
        for (Reward w : page(won, offset)) winner.add(reward(w, false));
        return m("status", true, "message", "", "value", value, "winner", winner, "about", data.get("about").getAsString());
    }

    private Object luckyRewards(User u, String password) {
        String err = authError(u, password);
        if (err != null) return fail(err);
        List<Object> mine = new ArrayList<>();
        for (Reward w : rewards) if (w.winner == u) mine.add(reward(w, true));
        return m("status", true, "message", mine.isEmpty() ? "No rewards yet" : "", "value", mine,
                "about", data.get("about").getAsString());
    }

    private Object claim(User u, int rewardId) {
        Reward w = null;
        for (Reward r : rewards) if (r.reward_id == rewardId) w = r;
        if (w == null) return fail("No such reward");
        if (w.winner != null) return fail("This reward has already been claimed");
        if (left(u, "getnow") <= 0) return fail("No get-now plays left today");
        use(u, "getnow");
        w.winner = u;
        return m("status", true, "message", "Congratulations! You won " + w.title, "value", reward(w, true));
    }

    private Object play(User u, String kind, boolean withMedia, String language) {
        if (left(u, kind) <= 0) return fail("No plays left today");
        use(u, kind);
        int round = u.played.merge(kind, 1, Integer::sum) - 1;
        JsonArray levels = data.getAsJsonArray("levels");
        JsonObject level = levels.get(round % levels.size()).getAsJsonObject();
        int levelId = level.get("level_id").getAsInt();
        List<JsonObject> picked = new ArrayList<>();
        JsonArray text = data.getAsJsonArray("questions");
        if (withMedia) for (JsonElement e : data.getAsJsonArray("mediaQuestions")) picked.add(e.getAsJsonObject());
        for (int i = 0; picked.size() < 5 && i < text.size(); i++) {
            picked.add(text.get((round * 5 + i) % text.size()).getAsJsonObject());
        }
        List<Object> questions = new ArrayList<>();
        for (JsonObject q : picked) {
            List<Object> choices = new ArrayList<>();
            JsonArray c = q.getAsJsonArray("choices");
            for (int i = 0; i < c.size(); i++) {
                choices.add(m("answer", c.get(i).getAsString(), "correct", i == q.get("answer").getAsInt()));
            }
            questions.add(m("question_id", q.get("question_id").getAsInt(), "level_id", levelId,
                    "question", q.get("question").getAsString(), "choice_array", gson.toJson(choices),
                    "url", q.has("file") ? fileUrl(q.get("file").getAsString()) : "",
                    "description", q.get("description").getAsString()));
        }
        String title = level.get("myan".equals(language) ? "title_myan" : "title").getAsString();
        return m("status", true, "message", "", "value",
                m("level_id", levelId, "title", title, "count", questions.size(), "question", questions));
    }

    private Object findImage(User u) {
        if (left(u, "findimagegame") <= 0) return fail("No find-image games left today");
        use(u, "findimagegame");
        int gameId = nextGameId++;
        openFindGames.add(gameId);
        JsonObject fi = data.getAsJsonObject("findImage");
        JsonArray images = fi.getAsJsonArray("images");
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            String img = images.get((gameId + i) % images.size()).getAsString();
            list.add(m("question_id", (gameId + i) % images.size() + 1, "url", fileUrl(img + ".png"), "question", img));
        }
        return m("status", true, "message", "", "value", m("find_image_game_id", gameId,
                "heart", fi.get("heart").getAsInt(), "totalgameplaysecond", fi.get("totalgameplaysecond").getAsInt(),
                "question_list", list, "levelModelList", fi.get("levels")));
    }

    private Object store(User u, int point, String message) {
        addPoints(u, point);
        return m("status", true, "message", message, "value", user(u));
    }

    // ---- helpers ----

    private void addPoints(User u, int point) {
        u.point += point;
        u.updated_at = now();
        addHistory(u, point, u.updated_at);
    }

    private void addHistory(User u, int point, String time) {
        History h = new History();
        h.point = point;
        h.created_at = time;
        h.user = u;
        history.add(h);
    }

    private int daily(String kind) {
        return data.getAsJsonObject("daily").get(kind).getAsInt();
    }

    /** Plays of this kind left today; counters start again each day. */
    private int left(User u, String kind) {
        String today = LocalDate.now().toString();
        if (!today.equals(u.day)) {
            u.day = today;
            u.used.clear();
        }
        return daily(kind) - u.used.getOrDefault(kind, 0);
    }

    private void use(User u, String kind) {
        u.used.merge(kind, 1, Integer::sum);
    }

    private User byId(String id) {
        for (User u : users.values()) if (String.valueOf(u.id).equals(id)) return u;
        return null;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (u.lmu_phone.equals(phone)) return u;
        return null;
    }

    private static String authError(User u, String password) {
        return u == null ? "Unknown user" : u.password.equals(password) ? null : "Wrong password";
    }

    private Map<String, Object> user(User u) {
        return m("id", u.id, "lmu_id", u.id, "facebook_id", u.facebook_id, "lmu_name", u.lmu_name,
                "lmu_phone", u.lmu_phone, "point", u.point, "updated_at", u.updated_at,
                "point_expire_date", LocalDate.now().plusDays(30).toString());
    }

    private Map<String, Object> reward(Reward w, boolean withCode) {
        Map<String, Object> r = m("reward_id", w.reward_id, "player", w.player, "title", w.title,
                "card_name", w.card_name, "created_at", w.created_at, "haswinner", w.winner == null ? 0 : 1);
        if (w.winner != null) {
            r.put("lmu_id", String.valueOf(w.winner.id));
            r.put("user", user(w.winner));
        }
        if (withCode) r.put("code", m("code_id", w.reward_id, "reward_id", w.reward_id, "code", w.code));
        return r;
    }

    private static <T> List<T> page(List<T> all, int offset) {
        int from = Math.min(Math.max(offset, 0), all.size());
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private String fileUrl(String name) {
        return root + "/files/" + name;
    }

    private static Map<String, Object> fail(String message) {
        return m("status", false, "message", message);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static int num(Map<String, String> f, String key) {
        try {
            return Integer.parseInt(f.getOrDefault(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** "1.8" -> {1, 8}; null when a part is not a number. */
    private static int[] version(String v) {
        try {
            return Arrays.stream(v.trim().split("\\.")).mapToInt(Integer::parseInt).toArray();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int cmp(int[] a, int[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] : 0, y = i < b.length ? b[i] : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    /** A 48x48 PNG whose colours and mark depend on the name, so every image is told apart. */
    private static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(h & 0xFFFFFF));
        g.fillRect(0, 0, 48, 48);
        g.setColor(new Color(~h & 0xFFFFFF));
        g.fillRect(8 + (h >>> 3) % 16, 8 + (h >>> 7) % 16, 16, 16);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Ten silent MPEG-1 layer III frames (128 kbit/s, 44.1 kHz, 417 bytes each). */
    private static byte[] mp3() {
        byte[] b = new byte[417 * 10];
        for (int i = 0; i < b.length; i += 417) {
            b[i] = (byte) 0xFF; b[i + 1] = (byte) 0xFB; b[i + 2] = (byte) 0x90; b[i + 3] = (byte) 0x64;
        }
        return b;
    }

    /** Runs the stand-in on its own until the process ends. */
    public static void main(String[] args) {
        System.out.println("quiz server stand-in at " + start().baseUrl());
    }
}
