package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Stand-in for the back end's data: what the server holds and how it changes (users, sessions,
 * stations and piles, charges, orders, money, articles, feedback, files). Every member is used
 * under the lock of this object (BackEnd synchronises each request on it).
 */
final class Store {

    final JsonObject seed;
    final Random random = new Random();
    private int seq = 1000;

    final Map<String, User> users = new LinkedHashMap<>();          // by phone (user_name)
    final Map<String, User> sessions = new HashMap<>();             // cookie value -> user
    final Map<String, User> tokens = new HashMap<>();               // upload token -> user
    final Map<String, String[]> smsCodes = new HashMap<>();         // phone -> {code, code_type}
    final Map<String, Station> stations = new LinkedHashMap<>();    // by pole_id
    final Map<String, Pile> piles = new LinkedHashMap<>();          // by evse_id
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Reservation> reservations = new LinkedHashMap<>();
    final Map<String, Recharge> recharges = new LinkedHashMap<>();
    final List<Article> articles = new ArrayList<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    final List<JsonObject> crashReports = new ArrayList<>();
    final List<JsonObject> evaluations = new ArrayList<>();
    final Map<String, Upload> files = new HashMap<>();              // "capsule/md5" -> bytes
    final Set<String> btRecords = new HashSet<>();                  // uploaded BLE records already billed

    static final class User {
        String id, phone, password, alias = "", email = "", intro = "", photo = "";
        String[] resdn = {"", "", "", ""};
        String carBrand = "", carType = "", carImg = "", carNumber = "", circleId = "0";
        long balance;                 // fen
        String autoPay = "0";
        long btEnd;                   // seconds: Bluetooth charging allowed until (none granted here)
        final Set<String> favourites = new LinkedHashSet<>();
        final Set<String> follows = new LinkedHashSet<>();
        final List<Log> logs = new ArrayList<>();
        Charge charge;
        Reservation reservation;
        JsonArray vips = new JsonArray();   // inner (operator) accounts: charge_user_type, operator_name, charge_user_sum
    }

    static final class Log {
        final String name; final long fen; final long time;
        Log(String name, long fen, long time) { this.name = name; this.fen = fen; this.time = time; }
    }

    static final class Station {
        JsonObject s;
        final List<Pile> piles = new ArrayList<>();
        String str(String k) { return Store.str(s, k); }
        boolean own() { return "10".equals(str("entity_type")); }
    }

    static final class Pile {
        JsonObject s;
        Station st;
        String status;                // 0 free, 1 in use, 2 repair, 3 fault, 4 reserved, 5 starting, 6 stopping
        int pending;                  // reads left before a starting/stopping pile moves on
        Charge charge;
        Reservation reservation;
        String str(String k) { return Store.str(s, k); }
        boolean dc() { return "2".equals(str("port_type")); }
        double kw() { return s.has("power_kw") ? s.get("power_kw").getAsDouble() : 7; }
    }

    static final class Charge {
        User user; Pile pile; Order order;
        long startMs, stopMs;
        int durationSec, polls, initialSoc;
        double finalKwh = -1;
    }

    static final class Order {
        String id, no, type = "1", status = "1", payType = "";
        User user; Pile pile; String stationId = "", stationName = "", price = "0", serviceFee = "0";
        boolean formed; double kwh; long elec, service, createMs, finishMs;
        long sum() { return elec + service; }
    }

    static final class Reservation {
        String id; User user; Pile pile; long startMs, endMs, deposit; boolean active = true;
    }

    static final class Recharge {
        String id; User user, to; long fen; boolean paid;   // user pays, to is the account recharged
    }

    static final class Article {
        String id, kind, owner, title, ctn; User creator; long time;
        List<String> pics = new ArrayList<>();
        final Set<String> praisedBy = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        String id; User user; String text; long time;
    }

    static final class Feedback {
        String id, thread, content; User user; boolean fromUser, read; long time;
        List<String> imgs = new ArrayList<>();
    }

    static final class Upload {
        final byte[] bytes; final String mime;
        Upload(byte[] bytes, String mime) { this.bytes = bytes; this.mime = mime; }
    }

    Store(JsonObject seed) {
        this.seed = seed;
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(seed, "stations")) {
            Station st = new Station();
            st.s = e.getAsJsonObject();
            stations.put(st.str("pole_id"), st);
            for (JsonElement pe : arr(st.s, "piles")) {
                Pile p = new Pile();
                p.s = pe.getAsJsonObject();
                p.st = st;
                p.status = p.s.has("charge_status") ? p.str("charge_status") : "0";
                st.piles.add(p);
                piles.put(p.str("evse_id"), p);
            }
        }
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = newUser(str(o, "phone"), str(o, "password"));
            u.balance = o.has("balance_fen") ? o.get("balance_fen").getAsLong() : 0;
            u.alias = str(o, "user_alias");
            u.email = str(o, "email");
            u.intro = str(o, "intro_summary");
            for (int i = 0; i < 4; i++) u.resdn[i] = str(o, "resdn_0" + (i + 1));
            u.carNumber = str(o, "car_number");
            u.vips = arr(o, "vips");
            setCar(u, str(o, "car_brand_id"), str(o, "car_type_id"));
            if (u.balance > 0) u.logs.add(new Log("账户充值", u.balance, now - 86400000L));
        }
        for (JsonElement e : arr(seed, "articles")) {
            JsonObject o = e.getAsJsonObject();
            Article a = new Article();
            a.id = nextId("");
            a.kind = str(o, "kind");
            a.owner = str(o, "owner");
            a.title = str(o, "title");
            a.ctn = str(o, "article_ctn");
            a.creator = users.get(str(o, "creator"));
            a.time = now - 3600000L * (articles.size() + 1);
            for (JsonElement pe : arr(o, "pics")) a.pics.add(pe.getAsString());
            articles.add(a);
        }
    }

    // ------------------------------------------------------------------ users

    User newUser(String phone, String password) {
        User u = new User();
        u.id = nextId("");
        u.phone = phone;
        u.password = password;
        users.put(phone, u);
        return u;
    }

    /** Sets brand and model by their ids; false when either id is unknown. */
    boolean setCar(User u, String brandId, String typeId) {
        for (JsonElement e : arr(seed, "car_brands")) {
            JsonObject b = e.getAsJsonObject();
            if (!str(b, "car_id").equals(brandId)) continue;
            for (JsonElement te : arr(b, "car_type")) {
                JsonObject t = te.getAsJsonObject();
                if (str(t, "car_id").equals(typeId)) {
                    u.carBrand = str(b, "name");
                    u.carType = str(t, "name");
                    u.carImg = str(b, "image_url");
                    return true;
                }
            }
        }
        return false;
    }

    String newSession(User u) {
        String sid = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
        sessions.put(sid, u);
        return sid;
    }

    void log(User u, String name, long fen) {
        u.logs.add(new Log(name, fen, System.currentTimeMillis()));
    }

    /** The unpaid, finished order of a user, newest first; null when none. */
    Order unpaid(User u) {
        Order found = null;
        for (Order o : orders.values())
            if (o.user == u && o.formed && "1".equals(o.status) && o.sum() > 0) found = o;
        return found;
    }

    // ------------------------------------------------------------------ charging

    /** Simulated time of a charge: real time, but at least one minute per realtime poll. */
    long elapsedMs(Charge c) {
        long end = c.stopMs > 0 ? c.stopMs : System.currentTimeMillis();
        return Math.max(end - c.startMs, c.polls * 60000L);
    }

    double kwh(Charge c) {
        if (c.finalKwh >= 0) return c.finalKwh;
        if ("5".equals(c.pile.status)) return 0;
        double room = battery() * (100 - c.initialSoc) / 100.0;
        double k = c.pile.kw() * elapsedMs(c) / 3600000.0;
        return round2(Math.min(k, room));
    }

    int soc(Charge c) {
        return (int) Math.min(100, c.initialSoc + Math.round(kwh(c) * 100 / battery()));
    }

    double battery() {
        return seed.has("battery_kwh") ? seed.get("battery_kwh").getAsDouble() : 60;
    }

    /** Starting and stopping piles move on after one more read: 5 then 1, 6 then 0. */
    void advance(Pile p) {
        if (!"5".equals(p.status) && !"6".equals(p.status)) return;
        if (p.pending > 0) {
            p.pending--;
            return;
        }
        if ("5".equals(p.status)) p.status = "1";
        else finish(p.charge);
    }

    /** Stop request: the energy is measured now, the pile reports "6" for one read. */
    void requestStop(Charge c) {
        c.finalKwh = kwh(c);
        c.stopMs = System.currentTimeMillis();
        c.pile.status = "6";
        c.pile.pending = 1;
    }

    /** Ends a charge: the pile is free and the order is priced and left unpaid. */
    void finish(Charge c) {
        if (c.finalKwh < 0) {
            c.finalKwh = kwh(c);
            c.stopMs = System.currentTimeMillis();
        }
        Order o = c.order;
        o.kwh = c.finalKwh;
        o.elec = Math.round(o.kwh * Double.parseDouble(o.price) * 100);
        o.service = Math.round(o.kwh * Double.parseDouble(o.serviceFee) * 100);
        o.formed = true;
        o.finishMs = c.stopMs;
        if (o.sum() == 0) o.status = "2";
        JsonObject vip = vip(o.user, c.pile.st);
        if (vip != null && o.sum() > 0) {     // the inner account pays its holder's charges on its operator's piles
            o.payType = "6";
            long left = Routes.fen(str(vip, "charge_user_sum")) - o.sum();
            if (left >= 0) {                  // else the order stays unpaid: "内部账户余额不足"
                vip.addProperty("charge_user_sum", yuan(left));
                o.status = "2";
            }
        }
        c.pile.status = "0";
        c.pile.pending = 0;
        c.pile.charge = null;
        if (c.user.charge == c) c.user.charge = null;
    }

    /** Lazy clock: ends charges that reached their duration or a full battery, ends reservations. */
    void sweep() {
        long now = System.currentTimeMillis();
        for (Pile p : piles.values()) {
            Charge c = p.charge;
            if (c != null && "1".equals(p.status)) {
                boolean timeUp = c.durationSec > 0 && elapsedMs(c) >= c.durationSec * 1000L;
                if (timeUp || soc(c) >= 100) finish(c);
            }
            Reservation r = p.reservation;
            if (r != null && r.active && now >= r.endMs) {
                r.active = false;     // the deposit is kept when a reservation runs out
                p.reservation = null;
                r.user.reservation = null;
                if ("4".equals(p.status)) p.status = "0";
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    /** The user's inner account ("1") of the station's operator (seed: users' vips), or null. */
    static JsonObject vip(User u, Station s) {
        if (u == null) return null;
        for (JsonElement e : u.vips) {
            JsonObject v = e.getAsJsonObject();
            if ("1".equals(str(v, "charge_user_type")) && str(v, "operator_name").equals(s.str("operator_name")))
                return v;
        }
        return null;
    }

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String yuan(long fen) {
        return (fen < 0 ? "-" : "") + Math.abs(fen) / 100 + "." + String.format("%02d", Math.abs(fen) % 100);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }
}
