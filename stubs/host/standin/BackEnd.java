package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's back end (the "app" server and the monitor platform behind the many
 * placeholder hosts in the code). One HTTP server on 127.0.0.1 answers by path only: the app's
 * HttpTool replaces scheme, host and port of every URL with {@link #root()} when the system
 * property {@code telvotec.server.root} is set. It starts from {@code stubs/host/standin/seed.json}
 * and keeps everything the app changes in memory. Unknown requests get 404 and a line on stderr.
 */
public final class BackEnd {

    static final String SEED = "stubs/host/standin/seed.json";

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;
    private final Routes routes;
    private final String root;

    private BackEnd(int port) throws IOException {
        store = new Store(readSeed());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        root = "http://127.0.0.1:" + server.getAddress().getPort();
        routes = new Routes(store, root);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port. */
    public static BackEnd start() throws IOException {
        return new BackEnd(0);
    }

    /** Starts a server on the given port (0 = a free one). */
    public static BackEnd start(int port) throws IOException {
        return new BackEnd(port);
    }

    /** "http://127.0.0.1:PORT": the value for the system property telvotec.server.root. */
    public String root() {
        return root;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ------------------------------------------------------------------ read accessors for runs

    /** The last SMS code sent to a phone number, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            String[] c = store.smsCodes.get(phone);
            return c == null ? null : c[0];
        }
    }

    /** Adds a user (as if registered earlier) with a balance in fen. */
    public void addUser(String phone, String password, long balanceFen) {
        synchronized (store) {
            store.newUser(phone, password).balance = balanceFen;
        }
    }

    /** Adds paid charge orders made earlier (one every 5 days back from now) at the first pile,
     *  with their lines in the account log when the cash account paid them. */
    public void addPaidOrders(String phone, int count) {
        synchronized (store) {
            Store.Pile p = store.piles.values().iterator().next();
            int line = 0;
            for (int i = count; i > 0; i--) {
                Store.Order o = new Store.Order();
                o.id = store.nextId("");
                o.no = "CD" + o.id;
                o.user = store.users.get(phone);
                o.pile = p;
                o.stationId = p.st.str("entity_id");
                o.stationName = p.st.str("pole_name");
                o.price = p.str("price");
                o.kwh = 10;
                o.elec = Math.round(o.kwh * Double.parseDouble(o.price) * 100);
                o.createMs = o.finishMs = System.currentTimeMillis() - i * 5 * 86400000L;
                o.formed = true;
                o.status = "2";
                if (Store.vip(o.user, p.st) != null) o.payType = "6";   // paid by the inner account, as Store.finish does
                else o.user.logs.add(line++, new Store.Log("充电消费", -o.sum(), o.finishMs));   // oldest first, as Store.log
                store.orders.put(o.id, o);
            }
        }
    }

    /** Adds station articles a user wrote earlier (one a day further back each), after the existing ones. */
    public void addPoleArticles(String phone, String poleId, int count) {
        synchronized (store) {
            for (int i = 1; i <= count; i++) {
                Store.Article a = new Store.Article();
                a.id = store.nextId("");
                a.kind = "pole";
                a.owner = poleId;
                a.title = "android";
                a.ctn = "第" + i + "条点评";
                a.creator = store.users.get(phone);
                a.time = System.currentTimeMillis() - 86400000L * (i + 1);
                store.articles.add(a);
            }
        }
    }

    /** A user's balance in fen, or -1 for an unknown user. */
    public long balance(String phone) {
        synchronized (store) {
            Store.User u = store.users.get(phone);
            return u == null ? -1 : u.balance;
        }
    }

    /** The id of a user's newest charge order, or null. */
    public String lastOrderId(String phone) {
        synchronized (store) {
            String id = null;
            for (Store.Order o : store.orders.values())
                if (o.user != null && o.user.phone.equals(phone)) id = o.id;
            return id;
        }
    }

    /** The operator sets until when a user may charge over Bluetooth (seconds). */
    public void bluetoothUntil(String phone, long seconds) {
        synchronized (store) {
            store.users.get(phone).btEnd = seconds;
        }
    }

    /** How many charge orders a user has. */
    public int orderCount(String phone) {
        synchronized (store) {
            int n = 0;
            for (Store.Order o : store.orders.values())
                if (o.user != null && o.user.phone.equals(phone)) n++;
            return n;
        }
    }

    /** An order's state: "1" unpaid, "2" paid, "0" still charging, null for an unknown order. */
    public String orderStatus(String orderId) {
        synchronized (store) {
            Store.Order o = store.orders.get(orderId);
            return o == null ? null : o.formed ? o.status : "0";
        }
    }

    /** A pile's charge_status by its code ("0" free, "1" in use, ... "5" starting, "6" stopping). */
    public String pileStatus(String evseCode) {
        synchronized (store) {
            store.sweep();
            for (Store.Pile p : store.piles.values())
                if (p.str("evse_code").equals(evseCode)) return p.status;
            return null;
        }
    }

    /** The operator answers a feedback thread (shown unread in the user's list). */
    public void replyFeedback(String feedbackId, String text) {
        synchronized (store) {
            routes.operatorReply(feedbackId, text);
        }
    }

    /** A user's profile as the login reply gives it (user_alias, email, resdn_01..04, photo_url,
     *  car_brand, car_type, car_number, circle_id...), or null for an unknown user. */
    public JsonObject profile(String phone) {
        synchronized (store) {
            Store.User u = store.users.get(phone);
            return u == null ? null : routes.userInfo(u);
        }
    }

    /** The contents of the feedback sent to sendFeedbackAction (crash reports), oldest first. */
    public List<String> crashReports() {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (JsonObject o : store.crashReports) out.add(Store.str(o, "content"));
            return out;
        }
    }

    /** The "type" each of those feedbacks carried ("" when it had none), oldest first. */
    public List<String> crashReportTypes() {
        synchronized (store) {
            List<String> out = new ArrayList<>();
            for (JsonObject o : store.crashReports) out.add(Store.str(o, "type"));
            return out;
        }
    }

    /** How many login sessions the server has opened for a user. */
    public int sessions(String phone) {
        synchronized (store) {
            int n = 0;
            for (Store.User u : store.sessions.values()) if (u.phone.equals(phone)) n++;
            return n;
        }
    }

    /** The recharged account (phone) of a user's newest recharge order, or null. */
    public String lastRechargeAccount(String phone) {
        synchronized (store) {
            String to = null;
            for (Store.Recharge c : store.recharges.values()) if (c.user.phone.equals(phone)) to = c.to.phone;
            return to;
        }
    }

    /** From now on these routes (names as in Routes) answer 503, as an unreachable server, and
     *  earlier ones given here answer again; none to clear. */
    public void failing(String... names) {
        synchronized (store) {
            routes.broken.values().removeIf(b -> b.code == 503);
            for (String n : names) breakRoute(n, 503, "unavailable: " + n);
        }
    }

    /** The app version get_app_version offers from now on ("1" = enforced update). */
    public void setAppVersion(String name, boolean enforced) {
        synchronized (store) {
            JsonObject v = store.seed.getAsJsonObject("app_version");
            v.addProperty("version_name", name);
            v.addProperty("enforced_update", enforced ? "1" : "0");
        }
    }

    /** From now on the answers' data leave this field out, as a server that has no value for it. */
    public void leaveOut(String field) {
        synchronized (store) {
            routes.leftOut.add(field);
        }
    }

    /** From now on a route (its path name, e.g. "upload_file") answers with this HTTP code and
     *  body instead of its handler, as a failing server or a proxy in front of it does; a null
     *  body mends it. */
    public void breakRoute(String route, int code, String body) {
        synchronized (store) {
            if (body == null) routes.broken.remove(route);
            else routes.broken.put(route, Resp.text(code, "text/plain; charset=utf-8", body));
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private static JsonObject readSeed() throws IOException {
        File f = new File(SEED);
        InputStream in = f.exists() ? Files.newInputStream(f.toPath())
                : BackEnd.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed not found: " + f.getAbsolutePath());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Resp resp;
        Req req = null;
        try {
            req = read(ex);
            synchronized (store) {
                store.sweep();
                req.user = store.sessions.get(req.sid);
                resp = routes.dispatch(req);
            }
            if (resp == null) {
                System.err.println("[standin] 404 " + ex.getRequestMethod() + " " + ex.getRequestURI()
                        + (req.body.length > 0 ? " " + new String(req.body, StandardCharsets.UTF_8) : ""));
                resp = Resp.text(404, "text/plain", "no such path: " + req.path);
            }
        } catch (Throwable t) {
            System.err.println("[standin] 500 " + ex.getRequestMethod() + " " + ex.getRequestURI());
            t.printStackTrace();
            resp = Resp.text(500, "text/plain", String.valueOf(t));
        }
        if (resp.cookie != null) ex.getResponseHeaders().add("Set-Cookie", resp.cookie);
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.code, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(resp.body);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        }
        r.body = bo.toByteArray();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) for (String line : cookies) for (String c : line.split(";")) {
            String[] kv = c.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(Routes.COOKIE)) r.sid = kv[1];
        }
        for (String s : r.path.split("/")) if (!s.isEmpty()) r.segments.add(dec(s));
        if (r.body.length > 0 && !r.contentType.startsWith("multipart/")) {
            try {
                JsonElement e = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) r.json = e.getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON: left to the handler (uploads)
            }
        }
        JsonElement p = r.json.get("params");
        if (p != null && p.isJsonPrimitive()) p = JsonParser.parseString(p.getAsString());
        if (p != null && p.isJsonObject()) r.params = p.getAsJsonObject();
        return r;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** One request as the handlers see it. */
    static final class Req {
        String method, path, contentType, sid;
        byte[] body;
        final List<String> segments = new ArrayList<>();
        List<String> args = new ArrayList<>();        // path segments after the route name
        final Map<String, String> query = new LinkedHashMap<>();
        JsonObject json = new JsonObject();
        JsonObject params = new JsonObject();
        Store.User user;

        String p(String k) {
            return Store.str(params, k);
        }

        String arg(int i) {
            return i < args.size() ? args.get(i) : "";
        }

        int pInt(String k, int def) {
            try {
                return (int) Double.parseDouble(p(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Parts of a multipart body: name -> {filename, content type, bytes}. */
        List<Object[]> parts() {
            List<Object[]> out = new ArrayList<>();
            int bi = contentType.indexOf("boundary=");
            if (bi < 0) return out;
            String b = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
            byte[] sep = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int next = indexOf(body, sep, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2;   // the CRLF before the next boundary
                byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                out.add(new Object[]{attr(head, "name"), attr(head, "filename"), header(head, "Content-Type"), data});
                pos = next;
            }
            return out;
        }

        private static String attr(String head, String key) {
            int i = head.indexOf("; " + key + "=\"");
            if (i < 0) return null;
            int s = i + key.length() + 4;
            return head.substring(s, head.indexOf('"', s));
        }

        private static String header(String head, String name) {
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith(name.toLowerCase() + ":"))
                    return line.substring(name.length() + 1).trim();
            return null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }
    }

    /** One answer. */
    static final class Resp {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        String cookie;

        static Resp json(JsonObject o) {
            Resp r = new Resp();
            r.body = o.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp text(int code, String type, String text) {
            return bytes(code, type, text.getBytes(StandardCharsets.UTF_8));
        }

        static Resp bytes(int code, String type, byte[] body) {
            Resp r = new Resp();
            r.code = code;
            r.type = type;
            r.body = body;
            return r;
        }
    }
}
