/*
 * Answers each request by finding the first path segment that names a handler and running that
 * handler against the shared Store; a refusal thrown inside a handler becomes the reply as it is,
 * fields listed in leftOut are removed from the reply's data, and any session cookie set during
 * the call is attached to that one reply.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import standin.BackEnd.Req;
import standin.BackEnd.Resp;
import standin.Store.Article;
import standin.Store.Charge;
import standin.Store.Comment;
import standin.Store.Feedback;
import standin.Store.Order;
import standin.Store.Pile;
import standin.Store.Recharge;
import standin.Store.Reservation;
import standin.Store.Station;
import standin.Store.User;

/**
 * The answers of the server stand-in, one handler per path name. Each works out its answer from
 * the request and the Store: {status, data, error_msg}, plus error_code (a number) on refusals.
 */
final class Routes {

    static final String COOKIE = "TVSESSION";
    static final String FILES = "/api/pub/api/get_file/hash/";

    /** Action names the app looks up in the get_url table -> path names served here. */
    static final String[][] ACTIONS = {
            {"loginAction", "login"}, {"loginByUniqueIdAction", "login_by_unique_id"},
            {"registerUserAction", "register_user"}, {"resetPasswordAction", "reset_password"},
            {"sendMobileCodeAction", "send_mobile_code"}, {"logoutAction", "logout"},
            {"modifyPasswordAction", "modify_password"}, {"updatePersonalInfoAction", "update_personal_info"},
            {"updateCommunityNameAction", "update_community_name"}, {"participateCircleAction", "participate_circle"},
            {"getCarBrandListAction", "get_car_brand_list"}, {"getPubServerTokenAction", "get_pub_server_token"},
            {"sendFeedbackAction", "send_feedback"}, {"getPoleListAction", "get_pole_list"},
            {"getPoleSearchListAction", "get_pole_search_list"}, {"getPoleDetailAction", "get_pole_detail"},
            {"getPoleDetailByEntityIdAction", "get_pole_detail_by_entity_id"},
            {"getPoleArticleListAction", "get_pole_article_list"}, {"createPoleArticleAction", "create_pole_article"},
            {"addPoleFavoriteAction", "add_pole_favorite"}, {"cancelPoleFavoriteAction", "cancel_pole_favorite"},
            {"getFavoritePoleListAction", "get_favorite_pole_list"},
            {"getCircleArticleListAction", "get_circle_article_list"},
            {"createCircleArticleAction", "create_circle_article"},
            {"addCircleArticlePraiseAction", "add_circle_article_praise"},
            {"getCommentListAction", "get_comment_list"}, {"createArticleCommentAction", "create_article_comment"},
            {"isAccountSumEnoughAction", "is_account_sum_enough"}, {"telvotecPayAction", "telvotec_pay"},
            {"calculatePaySumAction", "calculate_pay_sum"},
            {"createChargeOrderAndAutoPayAction", "create_charge_order_and_auto_pay"},
            {"createDepositOrderAction", "create_deposit_order"}, {"alipayUnifiedOrderAction", "alipay_unified_order"},
            {"getAccountInfoAction", "get_account_info"}, {"updateAccountInfoAction", "update_account_info"},
            {"getAccountLogListAction", "get_account_log_list"},
            {"getActivityInfoChongzhiyouliAction", "get_activity_info_chongzhiyouli"}};

    /** Actions whose callers append "/" + values to the address. */
    static final List<String> WITH_ARGS = Arrays.asList("get_pole_list", "get_pole_detail",
            "get_pole_detail_by_entity_id", "add_circle_article_praise");

    static final String[] STATUS_NAMES = {"空闲", "充电中", "维修中", "故障", "已预约", "启动中", "停止中"};

    interface Handler {
        Object run(Req r) throws Exception;
    }

    /** A refusal: the handler stops and the reply goes out as it is. */
    static final class Refuse extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final JsonObject reply;

        Refuse(JsonObject reply) {
            super(Store.str(reply, "error_msg"), null, false, false);
            this.reply = reply;
        }
    }

    private final Map<String, Handler> map = new HashMap<>();
    /** Fields the answers' data leave out (a run's hook: a server that sends none for them). */
    final List<String> leftOut = new ArrayList<>();
    /** Routes a run has broken (BackEnd.breakRoute): name -> the answer they give instead. */
    final Map<String, Resp> broken = new HashMap<>();
    private final Store st;
    private final String root;

    Routes(Store st, String root) {
        this.st = st;
        this.root = root;
        account();
        sites();
        charging();
        money();
        circle();
        misc();
    }

    /** The handler named by the first path segment that names one; null when none does. */
    Resp dispatch(Req r) throws Exception {
        String name = r.segments.isEmpty() ? "" : null;
        for (int i = 0; i < r.segments.size() && name == null; i++) {
            if (map.containsKey(r.segments.get(i))) {
                name = r.segments.get(i);
                for (String s : r.segments.subList(i + 1, r.segments.size()))
                    if (!s.equals("hash") && !s.equals("hello")) r.args.add(s);
            }
        }
        if (name == null) return null;
        Resp b = broken.get(name);
        if (b != null) return Resp.bytes(b.code, b.type, b.body);
        Object out;
        try {
            out = map.get(name).run(r);
        } catch (Refuse e) {
            out = e.reply;
        }
        if (out instanceof JsonObject && ((JsonObject) out).get("data") instanceof JsonObject)
            for (String k : leftOut) ((JsonObject) out).getAsJsonObject("data").remove(k);
        Resp resp = out instanceof Resp ? (Resp) out : Resp.json((JsonObject) out);
        if (cookie != null) {
            resp.cookie = cookie;
            cookie = null;
        }
        return resp;
    }

    private String cookie;

    // ================================================================== accounts and profile

    private void account() {
        map.put("", r -> ok(apiTable()));
        map.put("get_url", r -> ok(apiTable()));
        map.put("login", r -> {
            User u = st.users.get(r.p("user_name"));
            if (u == null) throw refuse("该用户不存在", 100);
            if (!u.password.equals(r.p("password"))) throw refuse("用户名或密码错误", 101);
            return login(u);
        });
        map.put("login_by_unique_id", r -> {
            String id = r.p("unique_id");
            if (id.length() <= 11) throw refuse("设备标识无效", 100);
            User u = st.users.get(id);
            return login(u != null ? u : st.newUser(id, ""));
        });
        map.put("send_mobile_code", r -> {
            String phone = r.p("tel_mbl"), type = r.p("code_type");
            checkPhone(phone);
            if ("20".equals(type) && st.users.containsKey(phone)) throw refuse("该手机号已注册", 102);
            if ("10".equals(type) && !st.users.containsKey(phone)) throw refuse("该手机号未注册", 103);
            String code = String.format("%06d", st.random.nextInt(1000000));
            st.smsCodes.put(phone, new String[]{code, type});
            System.err.println("[standin] SMS code for " + phone + ": " + code);
            return ok();
        });
        map.put("register_user", r -> {
            String phone = r.p("user_name");
            checkPhone(phone);
            if (st.users.containsKey(phone)) throw refuse("该手机号已注册", 102);
            checkCode(phone, r.p("validation_code"), "20");
            checkPassword(r.p("password"));
            st.smsCodes.remove(phone);
            return login(st.newUser(phone, r.p("password")));
        });
        map.put("reset_password", r -> {
            String phone = r.p("user_name");
            User u = st.users.get(phone);
            if (u == null) throw refuse("该手机号未注册", 103);
            checkCode(phone, r.p("validation_code"), "10");
            checkPassword(r.p("password"));
            st.smsCodes.remove(phone);
            u.password = r.p("password");
            return login(u);
        });
        map.put("logout", r -> {
            st.sessions.remove(r.sid);
            cookie = COOKIE + "=; Path=/; Max-Age=0";
            return ok();
        });
        map.put("modify_password", r -> {
            User u = need(r);
            if (!u.password.equals(r.p("origin_password"))) throw refuse("原密码错误", 101);
            checkPassword(r.p("new_password"));
            u.password = r.p("new_password");
            return ok();
        });
        map.put("update_personal_info", r -> {
            User u = need(r);
            String value = null;
            for (String k : new String[]{"user_alias", "intro_summary", "email", "phone_no", "car_number",
                    "resdn_01", "resdn_02", "resdn_03", "resdn_04"}) {
                if (!r.params.has(k)) continue;
                value = r.p(k);
                if (k.equals("user_alias")) u.alias = value.trim().isEmpty() ? refuseS("昵称不能为空") : value;
                if (k.equals("intro_summary")) u.intro = value;
                if (k.equals("email")) u.email = value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? value : refuseS("邮箱格式不正确");
                if (k.equals("phone_no")) checkPhone(value);
                if (k.equals("car_number")) u.carNumber = value.trim().length() < 6 ? refuseS("车牌号格式不正确") : value;
                if (k.startsWith("resdn_")) u.resdn[k.charAt(7) - '1'] = value;
            }
            if (r.params.has("photo_url")) {
                if (!st.files.containsKey(r.p("photo_url"))) throw refuse("头像文件不存在", 104);
                u.photo = r.p("photo_url");
                value = fileUrl(u.photo);
            }
            if (r.params.has("car_brand") || r.params.has("car_type")) {
                if (!st.setCar(u, r.p("car_brand"), r.p("car_type"))) throw refuse("车型不存在", 105);
                value = u.carBrand + " " + u.carType;
            }
            if (value == null) throw refuse("没有要修改的内容", 106);
            return ok(obj("modified_value", value, "circle_id", u.circleId));
        });
        map.put("update_community_name", r -> {
            User u = need(r);
            if (r.p("resdn_04").trim().isEmpty()) throw refuse("小区名称不能为空", 106);
            u.resdn[3] = r.p("resdn_04");
            return ok(obj("modified_value", u.resdn[3], "circle_id", u.circleId));
        });
        map.put("participate_circle", r -> {
            User u = need(r);
            String id = r.p("circle_id");
            boolean known = false;
            for (JsonElement b : Store.arr(st.seed, "car_brands"))
                known |= Store.str(b.getAsJsonObject(), "circle_id").equals(id);
            if (!known) throw refuse("车友圈不存在", 107);
            u.circleId = id;
            return ok(obj("circle_id", id));
        });
        map.put("get_car_brand_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement b : Store.arr(st.seed, "car_brands")) list.add(b.deepCopy());
            return ok(obj("list", list, "total_num", list.size()));
        });
        map.put("get_pub_server_token", r -> {
            User u = need(r);
            String token = Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
            st.tokens.put(token, u);
            return ok(obj("token", token));
        });
    }

    private JsonObject login(User u) {
        cookie = COOKIE + "=" + st.newSession(u) + "; Path=/; HttpOnly";
        return ok(userInfo(u));
    }

    private void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw refuse("手机号格式不正确", 110);
    }

    private void checkPassword(String psw) {
        if (!psw.matches("[\\d_a-zA-Z]{6,12}")) throw refuse("密码须为6到12位字母、数字或下划线", 111);
    }

    private void checkCode(String phone, String code, String type) {
        String[] c = st.smsCodes.get(phone);
        if (c == null || !c[1].equals(type)) throw refuse("请先获取验证码", 112);
        if (!c[0].equals(code)) throw refuse("验证码错误", 113);
    }

    JsonObject userInfo(User u) {
        return obj("user_id", u.id, "uuid", "u-" + u.id, "user_name", u.phone, "user_alias", u.alias,
                "email", u.email, "phone_no", u.phone, "resdn_01", u.resdn[0], "resdn_02", u.resdn[1],
                "resdn_03", u.resdn[2], "resdn_04", u.resdn[3], "circle_id", u.circleId, "intro_summary", u.intro,
                "photo_url", fileUrl(u.photo), "car_brand", u.carBrand, "car_type", u.carType,
                "car_number", u.carNumber, "car_img", u.carImg);
    }

    private JsonObject apiTable() {
        JsonArray urls = new JsonArray();
        for (String[] a : ACTIONS)
            urls.add(obj("urlName", a[0], "urlAddress", "api/app/api/" + a[1] + (WITH_ARGS.contains(a[1]) ? "" : "/hash")));
        return obj("auth", "standin", "SYS_VER_Android", version("version_name"), "base_url", root + "/",
                "version", "1", "urls", urls);
    }

    private String version(String k) {
        return Store.str(st.seed.getAsJsonObject("app_version"), k);
    }

    // ================================================================== stations and piles

    private void sites() {
        map.put("get_pole_list", r -> {
            double lat, lng, km;
            try {
                lat = Double.parseDouble(r.arg(0));
                lng = Double.parseDouble(r.arg(1));
                km = r.args.size() > 3 ? Double.parseDouble(r.arg(3)) : 0;
            } catch (NumberFormatException e) {
                throw refuse("位置参数错误", 120);
            }
            String type = r.arg(2);
            List<JsonObject> list = new ArrayList<>();
            for (Station s : st.stations.values()) {
                double d = km(lat, lng, s);
                boolean fast = count(s, true) > 0, slow = count(s, false) > 0;
                if ((km <= 0 || d <= km) && (!"1".equals(type) || fast) && (!"2".equals(type) || slow))
                    list.add(pole(s, r.user, d));
            }
            list.sort((a, b) -> Double.compare(a.get("dist").getAsDouble(), b.get("dist").getAsDouble()));
            return ok(obj("list", array(list)));
        });
        map.put("get_pole_search_list", r -> {
            String q = r.p("pole_name_or_addr").trim();
            List<JsonObject> list = new ArrayList<>();
            for (Station s : st.stations.values())
                if (s.str("pole_name").contains(q) || s.str("pole_addr").contains(q)) list.add(pole(s, r.user, -1));
            return ok(page(list, r.pInt("page_now", 1), 10));
        });
        map.put("get_pole_detail_by_entity_id", r -> ok(pole(stationByEntity(r.arg(0)), r.user, -1)));
        map.put("get_pole_detail", r -> {
            Station s = st.stations.get(r.arg(0));
            if (s == null) throw refuse("充电站不存在", 121);
            return ok(poleDetail(s));
        });
        map.put("get_charge_station_info_app", r -> ok(stationInfo(stationByEntity(r.arg(0)))));
        map.put("get_evse_list_app", r -> {      // hash/<station>/<page, 100 a page>
            Station s = stationByEntity(r.arg(0));
            List<JsonObject> list = new ArrayList<>();
            for (Pile p : s.piles) {
                st.advance(p);
                list.add(polePlace(p, r.user));
            }
            return ok(page(list, (int) num(r.arg(1), 1), 100));
        });
        map.put("get_evse_info_by_evse_id_app", r -> {
            Pile p = pile(r.arg(0));
            st.advance(p);
            return ok(polePlace(p, r.user));
        });
        map.put("get_evse_by_evse_code_app", r -> {
            Pile p = pileByCode(r.p("evse_code").trim());
            if (p == null) throw refuse("未找到编码为" + r.p("evse_code") + "的充电桩", 122);
            st.advance(p);
            return ok(polePlace(p, r.user));
        });
        map.put("add_pole_favorite", r -> {
            User u = need(r);
            if (!st.stations.containsKey(r.p("pole_id"))) throw refuse("充电站不存在", 121);
            if (!u.favourites.add(r.p("pole_id"))) throw refuse("已收藏", 123);
            return ok();
        });
        map.put("cancel_pole_favorite", r -> {
            if (!need(r).favourites.remove(r.p("pole_id"))) throw refuse("未收藏该充电站", 124);
            return ok();
        });
        map.put("get_favorite_pole_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            List<String> ids = new ArrayList<>(need(r).favourites);
            Collections.reverse(ids);
            for (String id : ids) list.add(pole(st.stations.get(id), r.user, -1));
            return ok(page(list, r.pInt("page_now", 1), r.pInt("limit", 10)));
        });
        map.put("add_evse_focus_app", r -> {
            if (!need(r).follows.add(pile(r.p("evse_id")).str("evse_id"))) throw refuse("已关注该充电桩", 125);
            return ok();
        });
        map.put("cancel_evse_focus_app", r -> {
            if (!need(r).follows.remove(r.p("evse_id"))) throw refuse("未关注该充电桩", 126);
            return ok();
        });
        map.put("reserve_app", r -> {
            User u = need(r);
            Pile p = pile(r.p("evse_id"));
            if (!"1".equals(p.str("reservation_flg"))) throw refuse("该充电桩不支持预约", 130);
            if (u.reservation != null) throw refuse("您已有一个预约", 131);
            if (u.charge != null) throw refuse("充电中不能预约", 132);
            if (!"0".equals(p.status)) throw refuse("该充电桩" + statusName(p.status) + "，不能预约", 133);
            long now = System.currentTimeMillis(), start, end;
            try {
                start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.p("start_time")).getTime();
                end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.p("end_time")).getTime();
            } catch (ParseException e) {
                throw refuse("预约时间格式错误", 134);
            }
            int max = (int) num(p.str("max_reserve_time"), -1);
            if (end <= now) throw refuse("预约结束时间已过", 135);
            if (max >= 0 && end - start > max * 60000L + 60000L) throw refuse("预约时长不能超过" + max + "分钟", 136);
            long deposit = fen(p.str("reserve_security_money"));
            if (u.balance < deposit) throw refuse("余额不足，预约需要押金" + Store.yuan(deposit) + "元，请先充值", 501);
            u.balance -= deposit;
            st.log(u, "预约押金", -deposit);
            Reservation v = new Reservation();
            v.id = st.nextId("R");
            v.user = u;
            v.pile = p;
            v.startMs = start;
            v.endMs = end;
            v.deposit = deposit;
            st.reservations.put(v.id, v);
            u.reservation = v;
            p.reservation = v;
            p.status = "4";
            return ok(obj("reservation_id", v.id));
        });
        map.put("cancel_reserve_app", r -> {
            User u = need(r);
            Reservation v = st.reservations.get(r.p("reservation_id"));
            if (v == null || v.user != u) throw refuse("预约不存在", 137);
            if (!v.active) throw refuse("预约已结束", 138);
            release(v);
            return ok();
        });
        map.put("get_reservation_info_app", r -> {
            Reservation v = need(r).reservation;
            if (v == null) throw refuse("暂无预约", 139);
            Pile p = v.pile;
            Station s = p.st;
            return ok(obj("reservation_id", v.id, "evse_id", p.str("evse_id"), "start_time", Store.time(v.startMs),
                    "end_time", Store.time(v.endMs), "sequence", v.id, "tmp_data", "", "pole_id", s.str("pole_id"),
                    "charge_station_name", s.str("pole_name"), "charge_station_id", s.str("entity_id"),
                    "charge_station_addr", s.str("pole_addr"), "resv_status", "1", "billing_flg", bill(p),
                    "protocol_name", "", "model_id", "", "admin_id", "", "evse_name", p.str("evse_name"),
                    "evse_code", p.str("evse_code"), "charge_status", p.status, "net_status", net(p),
                    "status", "1", "net_sts_update_time", Store.time(System.currentTimeMillis()), "need_resv", "1",
                    "production_time", "", "parking_num", "", "power_id", "",
                    "reserve_security_money", Store.yuan(v.deposit), "user_name", v.user.phone, "in_use", "1",
                    "undeleted", "1", "field_loc01", "", "field_loc02", "", "field_loc03", "", "field_loc04", "",
                    "field_loc05", "", "evse_latitude", s.str("lat"), "evse_longitude", s.str("lng")));
        });
    }

    /** Ends a reservation before its time: the deposit goes back, the pile is free again. */
    private void release(Reservation v) {
        v.active = false;
        v.user.reservation = null;
        v.pile.reservation = null;
        if ("4".equals(v.pile.status)) v.pile.status = "0";
        if (v.deposit > 0) {
            v.user.balance += v.deposit;
            st.log(v.user, "预约押金退还", v.deposit);
        }
    }

    private Station stationByEntity(String id) {
        for (Station s : st.stations.values()) if (s.str("entity_id").equals(id)) return s;
        throw refuse("充电站不存在", 121);
    }

    private Pile pile(String evseId) {
        Pile p = st.piles.get(evseId);
        if (p == null) throw refuse("充电桩不存在", 122);
        return p;
    }

    private Pile pileByCode(String code) {
        for (Pile p : st.piles.values()) if (p.str("evse_code").equals(code)) return p;
        return null;
    }

    private int count(Station s, boolean fast) {
        if (!s.own()) return (int) num(s.str(fast ? "fast_charge_count" : "slow_charge_count"), 0);
        int n = 0;
        for (Pile p : s.piles) if (p.dc() == fast) n++;
        return n;
    }

    private static String net(Pile p) {
        return p.s.has("net_status") ? p.str("net_status") : "1";
    }

    private static String bill(Pile p) {
        return p.s.has("billing_flg") ? p.str("billing_flg") : "0";
    }

    private static String statusName(String s) {
        int i = (int) num(s, 0);
        return i >= 0 && i < STATUS_NAMES.length ? STATUS_NAMES[i] : "未知";
    }

    private static double km(double lat, double lng, Station s) {
        double la = Math.toRadians(num(s.str("lat"), 0)), lo = Math.toRadians(num(s.str("lng"), 0));
        double la0 = Math.toRadians(lat), lo0 = Math.toRadians(lng);
        double h = Math.pow(Math.sin((la - la0) / 2), 2) + Math.cos(la) * Math.cos(la0) * Math.pow(Math.sin((lo - lo0) / 2), 2);
        return 2 * 6371.0088 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private JsonObject pole(Station s, User u, double km) {
        return obj("pole_id", s.str("pole_id"), "pole_name", s.str("pole_name"), "tel_mbl", s.str("tel_mbl"),
                "pole_addr", s.str("pole_addr"), "pole_latitude", s.str("lat"), "pole_longitude", s.str("lng"),
                "type", "0", "distance", km < 0 ? "" : String.format("%.2f", km), "entity_type", s.str("entity_type"),
                "entity_id", s.str("entity_id"), "collection", u != null && u.favourites.contains(s.str("pole_id")) ? "1" : "0",
                "dist", km < 0 ? 0 : Store.round2(km), "opening_hours", s.str("opening_hours"),
                "fast_charge_count", count(s, true), "slow_charge_count", count(s, false),
                "comment_url", root + "/webview/comment/" + s.str("pole_id"));
    }

    private String prices(Station s) {
        if (!s.own()) return s.str("charging");
        StringBuilder b = new StringBuilder();
        for (Pile p : s.piles) {
            String line = (p.dc() ? "直流" : "交流") + ":" + p.str("price") + "元/度";
            if (b.indexOf(line) < 0) b.append(line).append(',');
        }
        return b.append("服务费:").append(s.str("service_fee")).append("元/度").toString();
    }

    private JsonObject poleDetail(Station s) {
        return obj("pole_id", s.str("pole_id"), "photo_url", s.str("pics"), "pole_name", s.str("pole_name"),
                "tel_mbl", s.str("tel_mbl"), "tel_home", s.str("tel_home"), "pole_addr", s.str("pole_addr"),
                "pole_latitude", s.str("lat"), "pole_longitude", s.str("lng"), "type", "0",
                "entity_type", s.str("entity_type"), "entity_id", s.str("entity_id"), "opera", s.str("operator_name"),
                "fast_charge_count", "" + count(s, true), "slow_charge_count", "" + count(s, false),
                "charging", prices(s), "opening_hours", s.str("opening_hours"),
                "suitable_brand", s.str("suitable_brand"), "operator", s.str("operator_name"));
    }

    private JsonObject stationInfo(Station s) {
        JsonArray list = new JsonArray();
        String seen = "";
        for (Pile p : s.piles) {
            String name = (p.dc() ? "直流" : "交流") + "电费";
            if (seen.contains(name)) continue;
            seen += name;
            list.add(commodity(s, list.size() + 1, name, p.str("price")));
        }
        list.add(commodity(s, list.size() + 1, "服务费", s.str("service_fee")));
        return obj("charge_station_id", s.str("entity_id"), "charge_station_name", s.str("pole_name"),
                "pic", s.str("pics"), "charge_station_lat", s.str("lat"), "charge_station_lng", s.str("lng"),
                "charge_station_addr", s.str("pole_addr"), "contact", s.str("tel_mbl"), "car_model", s.str("car_model"),
                "fast_charge_num", "" + count(s, true), "slow_charge_num", "" + count(s, false),
                "operator", s.str("operator_name"), "operator_name", s.str("operator_name"),
                "parking_fee", s.str("parking_fee"), "service_start", s.str("service_start"),
                "service_end", s.str("service_end"), "commodity_group_info", obj("commodity_list", list));
    }

    private static JsonObject commodity(Station s, int id, String name, String price) {
        return obj("commodity_id", s.str("entity_id") + "-" + id, "commodity_name", name, "unit_price", price,
                "rebate", "0", "commodity_type_id", name.equals("服务费") ? "2" : "1",
                "commodity_group_id", s.str("entity_id"), "valid_start_day", "", "valid_end_day", "",
                "valid_start_time", "00:00", "operation", "");
    }

    JsonObject polePlace(Pile p, User u) {
        Station s = p.st;
        JsonArray users = new JsonArray();
        boolean admin = admin(p, u), inner = inner(u, s);
        if (admin && p.charge != null)
            users.add(obj("user_real_name", p.charge.user.alias, "car_number", p.charge.user.carNumber,
                    "charge_account_name", p.charge.user.phone));
        if (inner)      // an inner user may charge for the other holders of an inner account of this operator
            for (User o : st.users.values())
                if (o != u && inner(o, s))
                    users.add(obj("user_real_name", o.alias, "car_number", o.carNumber, "charge_account_name", o.phone));
        return obj("evse_id", p.str("evse_id"), "model_id", p.dc() ? "DC-60" : "AC-7", "admin_id", "",
                "evse_name", p.str("evse_name"), "evse_code", p.str("evse_code"), "charge_status", p.status,
                "charge_status_name", statusName(p.status), "net_status", net(p),
                "net_status_name", "1".equals(net(p)) ? "在线" : "离线",
                "net_sts_update_time", Store.time(System.currentTimeMillis()), "need_resv", p.str("reservation_flg"),
                "production_time", "", "parking_num", "", "power_id", "", "community_id", s.str("entity_id"),
                "community_name", s.str("pole_name"), "province_code_name", s.str("province"),
                "city_code_name", s.str("city"), "region_code_name", s.str("region"),
                "community_addr", s.str("pole_addr"), "can_charge_flg", p.s.has("can_charge_flg") ? p.str("can_charge_flg") : "1",
                "focus_flg", u != null && u.follows.contains(p.str("evse_id")) ? "1" : "0",
                "charge_admin_flg", admin ? "1" : "0", "charge_user_type", inner ? "1" : "0",
                "car_conn_status", p.s.has("car_conn_status") ? p.str("car_conn_status") : "1",
                "max_reserve_time", p.str("max_reserve_time"), "reservation_flg", p.str("reservation_flg"),
                "reserve_security_money", p.str("reserve_security_money"), "charge_auth_flg", "1",
                "model_auth_flg", "1", "community_auth_flg", "1", "billing_flg", bill(p), "charge_user_list", users);
    }

    /** Whether a user holds an inner account ("1") of the station's operator (seed: users' vips). */
    private static boolean inner(User u, Station s) {
        return Store.vip(u, s) != null;
    }

    private static boolean admin(Pile p, User u) {
        if (u == null) return false;
        for (JsonElement e : Store.arr(p.s, "admins")) if (e.getAsString().equals(u.phone)) return true;
        return false;
    }

    // ================================================================== charging and orders

    private void charging() {
        map.put("get_user_status_app", r -> {
            User u = need(r);
            Charge c = u.charge;
            Order due = c == null ? st.unpaid(u) : null;
            Reservation v = u.reservation;
            return ok(obj("charging_evse_code", c == null ? "" : c.pile.str("evse_code"), "account_id", u.id,
                    "reservation_status", v == null ? "0" : "1", "reservation_id", v == null ? "" : v.id,
                    "charging_evse_id", c == null ? "" : c.pile.str("evse_id"), "forbiddon_status", "0",
                    "charging_status", c != null, "pay_status", due != null,
                    "order_id", c != null ? c.order.id : due != null ? due.id : "",
                    "end_time", u.btEnd, "sys_time", System.currentTimeMillis() / 1000,
                    "reservation_flg", v == null ? "0" : "1", "vips", u.vips));
        });
        map.put("app_start_charge_app", r -> {
            User u = need(r), by = u;
            Pile p = r.p("evse_code").isEmpty() ? st.piles.get(r.p("evse_id")) : pileByCode(r.p("evse_code"));
            if (p == null) throw refuse("充电桩不存在", 140);
            if (!r.p("account_name").isEmpty()) {      // charge for another account: that account is billed
                u = st.users.get(r.p("account_name"));
                if (u == null || u == by || !inner(by, p.st) || !inner(u, p.st)) throw refuse("不能为该账户充电", 146);
            }
            if (!"1".equals(net(p))) throw refuse("充电桩离线，暂时不能充电", 141);
            if (u.charge != null) throw refuse("您已有正在进行的充电", 142);
            if (st.unpaid(u) != null) throw refuse("您有未支付的订单，请先支付", 143);
            boolean reserved = p.reservation != null && p.reservation.user == by;
            if (!"0".equals(p.status) && !reserved) throw refuse("充电桩" + statusName(p.status) + "，不能充电", 144);
            if (!"1".equals(p.s.has("car_conn_status") ? p.str("car_conn_status") : "1"))
                throw refuse("请先将充电枪插入车辆", 145);
            if (u.balance < security()) throw refuse("余额不足" + Store.yuan(security()) + "元，请先充值", 501);
            if (reserved) release(p.reservation);
            Order o = new Order();
            o.id = st.nextId("");
            o.no = "CD" + new SimpleDateFormat("yyyyMMddHHmmss").format(System.currentTimeMillis()) + o.id;
            o.user = u;
            o.pile = p;
            o.stationId = p.st.str("entity_id");
            o.stationName = p.st.str("pole_name");
            o.price = p.str("price");
            o.serviceFee = p.st.str("service_fee");
            o.createMs = System.currentTimeMillis();
            st.orders.put(o.id, o);
            Charge c = new Charge();
            c.user = u;
            c.pile = p;
            c.order = o;
            c.startMs = o.createMs;
            c.durationSec = Math.max(0, r.pInt("duration", 0));
            c.initialSoc = 30;
            p.charge = c;
            u.charge = c;
            p.status = "5";
            p.pending = 1;
            return ok(obj("order_id", o.id));
        });
        map.put("app_stop_charge_app", r -> {
            User u = need(r);
            Charge c;
            if (!r.arg(0).isEmpty()) {
                Pile p = pile(r.arg(0));
                c = p.charge;
                if (c == null || (c.user != u && !admin(p, u))) throw refuse("该充电桩上没有您可以结束的充电", 150);
            } else {
                c = u.charge;
                if (c == null) throw refuse("当前没有充电", 151);
            }
            if (c.finalKwh < 0) st.requestStop(c);
            return ok(obj("order_id", c.order.id));
        });
        map.put("get_charge_realtime_app", r -> {
            User u = need(r);
            Pile p = pile(r.arg(0));
            st.advance(p);      // a starting pile comes up whoever reads it (ChargeActivity never reads its state)
            Charge c = p.charge;
            if (c == null || (c.user != u && !admin(p, u))) throw refuse("该充电桩当前没有您的充电", 152);
            if ("1".equals(p.status)) c.polls++;
            double kwh = st.kwh(c), kw = "1".equals(p.status) ? p.kw() : 0;
            long min = st.elapsedMs(c) / 60000;
            double room = st.battery() * (100 - st.soc(c)) / 100.0;
            long left = c.durationSec > 0 ? Math.max(0, c.durationSec / 60 - min)
                    : kw > 0 ? Math.round(room / kw * 60) : 0;
            double wave = (c.polls % 3) * 0.4;
            String va, vb, vc, ia, ib, ic;
            if (p.dc()) {
                double ip = kw * 1000 / (3 * 220);
                va = f1(220 + wave); vb = f1(221 - wave); vc = f1(219 + wave);
                ia = f1(ip); ib = f1(ip); ic = f1(ip);
            } else {
                va = f1(220 + wave); vb = "0"; vc = "0";
                ia = f1(kw * 1000 / 220); ib = "0"; ic = "0";
            }
            double dv = kw > 0 ? 380 + st.soc(c) * 0.4 : 0;
            return ok(obj("power", f1(kw), "charge_curt_a", ia, "charge_volt_a", va, "charge_curt_b", ib,
                    "charge_volt_b", vb, "charge_curt_c", ic, "charge_volt_c", vc,
                    "require_curt", f1(dv > 0 ? kw * 1000 / dv + 2 : 0), "require_volt", f1(dv > 0 ? dv + 5 : 0),
                    "start_time", Store.time(c.startMs), "duration", "" + min, "initial_soc", "" + c.initialSoc,
                    "current_soc", "" + st.soc(c), "charged_power", String.format("%.2f", kwh),
                    "charge_station_name", p.st.str("pole_name"), "evse_name", p.str("evse_name"), "billing_flg", bill(p),
                    "evse_code", p.str("evse_code"), "charge_left_time", "" + left, "port_type", p.dc() ? "2" : "1",
                    "drt_charge_volt", f1(dv), "drt_charge_curt", f1(dv > 0 ? kw * 1000 / dv : 0)));
        });
        map.put("get_tmp_order_id_app", r -> {
            Charge c = need(r).charge;
            if (c == null) throw refuse("当前没有充电订单", 153);
            return ok(obj("order_id", c.order.id));
        });
        map.put("get_order_and_details_app", r -> {
            Order o = order(need(r), r.arg(0));
            if (!o.formed && o.pile != null) st.advance(o.pile);
            if (!o.formed) throw refuse("订单尚未生成", 601);
            JsonArray details = new JsonArray();
            String t = Store.time(o.finishMs);
            details.add(obj("order_detail_id", o.id + "-1", "order_id", o.id, "detail_name", "电费",
                    "detail_amount", String.format("%.2f", o.kwh), "unit_price", o.price, "total_sum", "" + o.elec,
                    "create_time", t, "commodity_type_name", "电费"));
            details.add(obj("order_detail_id", o.id + "-2", "order_id", o.id, "detail_name", "服务费",
                    "detail_amount", String.format("%.2f", o.kwh), "unit_price", o.serviceFee, "total_sum", "" + o.service,
                    "create_time", t, "commodity_type_name", "服务费"));
            return ok(obj("order", orderJson(o), "order_details", details));
        });
        map.put("get_order_list_app", r -> {
            User u = need(r);
            List<JsonObject> list = new ArrayList<>();
            long total = 0, paid = 0;
            for (Order o : st.orders.values()) {
                if (o.user != u || !o.formed) continue;
                list.add(0, orderJson(o));
                total += o.sum();
                if ("2".equals(o.status)) paid += o.sum();
            }
            JsonObject data = page(list, r.pInt("page_now", 1), 10);
            data.addProperty("total_order_sum", "" + total);
            data.addProperty("total_pay_sum", "" + paid);
            return ok(data);
        });
        map.put("update_bt_evse_charge_log_app", r -> {
            JsonElement dl = r.params.get("data_list");
            if (dl != null && dl.isJsonPrimitive()) dl = JsonParser.parseString(dl.getAsString());
            if (dl == null || !dl.isJsonObject()) throw refuse("缺少充电记录", 160);
            JsonObject bt = st.seed.getAsJsonObject("bt_price");
            int made = 0;
            for (Map.Entry<String, JsonElement> pole : dl.getAsJsonObject().entrySet()) {
                if (!pole.getValue().isJsonArray()) continue;
                for (JsonElement e : pole.getValue().getAsJsonArray()) {
                    if (e.isJsonPrimitive()) e = JsonParser.parseString(e.getAsString());
                    if (!e.isJsonObject()) continue;
                    JsonObject rec = e.getAsJsonObject();
                    User u = st.users.get(Store.str(rec, first(rec, "userId", "user_id")).replaceAll("\\.0$", ""));
                    if (u == null) u = r.user;
                    long start = ms(rec, "startTime", "start_time"), stop = ms(rec, "stopTime", "stop_time");
                    String key = pole.getKey() + "/" + Store.str(rec, first(rec, "liushui_no", "liuShuiNo")) + "/" + start;
                    if (u == null || !st.btRecords.add(key)) continue;
                    Order o = new Order();
                    o.id = st.nextId("");
                    o.no = "BT" + o.id;
                    o.type = "2";
                    o.user = u;
                    o.stationId = pole.getKey();
                    o.stationName = Store.str(bt, "name") + " " + pole.getKey();
                    o.price = Store.str(bt, "price");
                    o.serviceFee = Store.str(bt, "service_fee");
                    o.kwh = Store.round2(num(Store.str(rec, first(rec, "power", "charge_power", "charged_power")), 0) / 1000);
                    o.elec = Math.round(o.kwh * num(o.price, 0) * 100);
                    o.service = Math.round(o.kwh * num(o.serviceFee, 0) * 100);
                    o.createMs = start > 0 ? start : System.currentTimeMillis();
                    o.finishMs = stop > 0 ? stop : o.createMs;
                    o.formed = true;
                    if (o.sum() == 0) o.status = "2";
                    st.orders.put(o.id, o);
                    made++;
                }
            }
            return ok(obj("order_count", made));
        });
        map.put("get_css_list_of_charge_service_app", r -> {
            JsonObject css = st.seed.getAsJsonObject("css").deepCopy();
            for (JsonElement e : Store.arr(css, "css_list")) e.getAsJsonObject().addProperty("css_score", 0);   // not rated yet
            return ok(css);
        });
        map.put("submit_css", r -> {
            User u = need(r);
            Order o = order(u, r.p("entity_id"));
            if (!o.formed) throw refuse("订单尚未完成", 161);
            for (JsonObject done : st.evaluations)
                if (Store.str(done, "entity_id").equals(o.id)) throw refuse("该订单已评价", 162);
            for (JsonElement e : Store.arr(r.params, "css_list")) {
                double score = num(Store.str(e.getAsJsonObject(), "css_score"), 0);
                if (score < 1 || score > 5) throw refuse("评分须在1到5之间", 163);
            }
            JsonObject saved = r.params.deepCopy();
            saved.addProperty("evaluate_id", st.nextId("E"));
            saved.addProperty("user", u.phone);
            st.evaluations.add(saved);
            return ok(obj("evaluate_id", Store.str(saved, "evaluate_id")));
        });
    }

    private Order order(User u, String id) {
        Order o = st.orders.get(id);
        if (o == null || o.user != u) throw refuse("订单不存在", 170);
        return o;
    }

    private long security() {
        return st.seed.has("security_money_fen") ? st.seed.get("security_money_fen").getAsLong() : 0;
    }

    JsonObject orderJson(Order o) {
        boolean paid = "2".equals(o.status);
        return obj("evse_order_id", o.no, "account_id", o.user.id, "order_sum", "" + o.sum(), "rebate_sum", "0",
                "order_no", o.no, "order_id", o.id, "order_name", "2".equals(o.type) ? "蓝牙充电" : "充电服务",
                "pay_sum", "" + o.sum(), "order_status", o.status, "order_type", o.type,
                "order_type_name", "2".equals(o.type) ? "蓝牙充电" : "扫码充电", "finish_time", Store.time(o.finishMs),
                "create_time", Store.time(o.createMs), "creater_name", o.user.phone,
                "order_status_name", paid ? "已支付" : "待支付", "charge_station_id", o.stationId,
                "charge_station_name", o.stationName, "order_power", String.format("%.2f", o.kwh), "unit_name", "度",
                "pay_type", o.payType);
    }

    // ================================================================== balance and payment

    private void money() {
        map.put("get_account_info", r -> {
            User u = need(r);
            return ok(obj("account_sum", Store.yuan(u.balance), "auto_pay_flg", u.autoPay));
        });
        map.put("update_account_info", r -> {
            User u = need(r);
            if (!r.p("auto_pay_flg").matches("[01]")) throw refuse("参数错误", 180);
            u.autoPay = r.p("auto_pay_flg");
            return ok(obj("auto_pay_flg", u.autoPay));
        });
        map.put("get_account_log_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Store.Log l : need(r).logs)
                list.add(0, obj("pay_name", l.name, "create_time", Store.time(l.time), "pay_sum", Store.yuan(l.fen)));
            return ok(page(list, r.pInt("page_now", 1), 10));
        });
        map.put("get_charge_user_log_list_app", r -> {
            // the charges that the inner (company) account paid (Store.finish)
            User u = need(r);
            List<JsonObject> list = new ArrayList<>();
            for (Store.Order o : st.orders.values())
                if (o.user == u && "6".equals(o.payType) && "2".equals(o.status))
                    list.add(0, obj("pay_name", "充电 " + o.stationName, "create_time", Store.time(o.finishMs), "pay_sum", Store.yuan(-o.sum())));
            return ok(page(list, r.pInt("page_now", 1), 10));
        });
        map.put("is_account_sum_enough", r -> ok(obj("is_enough", need(r).balance >= security(),
                "telvotec_security_money", Store.yuan(security()))));
        map.put("apply_cash_deposit", r -> {
            User u = need(r);
            if (u.charge != null || st.unpaid(u) != null || u.reservation != null)
                throw refuse("您有进行中的充电、预约或未支付订单，暂不能退款", 181);
            if (u.balance <= 0) throw refuse("账户余额为0，无需退款", 182);
            st.log(u, "余额退款", -u.balance);
            u.balance = 0;
            return ok();
        });
        map.put("create_charge_order_and_auto_pay", r -> {
            User u = need(r);
            Order o = order(u, r.p("mni_order_id"));
            if (!o.formed) throw refuse("订单尚未生成", 601);
            if ("1".equals(o.status) && !"6".equals(o.payType) && "1".equals(u.autoPay) && u.balance >= o.sum()) pay(o);
            return ok(obj("order_id", o.id, "account_sum", "" + u.balance, "finish_flg", "" + "2".equals(o.status)));
        });
        map.put("calculate_pay_sum", r -> {
            User u = need(r);
            Order o = unpaidOrder(u, r.p("order_id"));
            boolean useBalance = !"false".equals(r.p("use_telvotec_flg"));
            long online = useBalance ? Math.max(0, o.sum() - u.balance) : o.sum();
            return ok(obj("order_id", o.id, "online_pay_sum", "" + online));
        });
        map.put("telvotec_pay", r -> {
            User u = need(r);
            Order o = unpaidOrder(u, r.p("order_id"));
            if (u.balance < o.sum()) throw refuse("余额不足，请先充值", 501);
            pay(o);
            return ok(obj("order_id", o.id, "account_sum", "" + u.balance));
        });
        map.put("create_deposit_order", r -> {
            User u = need(r);
            long fen;
            try {
                fen = new BigDecimal(r.p("online_pay_sum").trim()).movePointRight(2).longValueExact();
            } catch (RuntimeException e) {
                throw refuse("请输入正确的充值金额", 183);
            }
            if (fen <= 0 || fen > 1000000) throw refuse("充值金额须在0.01到10000元之间", 184);
            User to = r.p("dist_phone").isEmpty() ? u : st.users.get(r.p("dist_phone"));   // the account recharged
            if (to == null) throw refuse("充值账户不存在", 187);
            Recharge c = new Recharge();
            c.id = st.nextId("D");
            c.user = u;
            c.to = to;
            c.fen = fen;
            st.recharges.put(c.id, c);
            return ok(obj("order_id", c.id, "online_pay_sum", "" + fen));
        });
        Handler alipay = r -> {
            Object[] due = due(need(r), r.p("order_id"), r.p("pay_type"));
            String biz = obj("out_trade_no", due[0], "total_amount", Store.yuan((Long) due[1]),
                    "subject", due[2], "product_code", "QUICK_MSECURITY_PAY").toString();
            String body = "app_id=2016000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&notify_url=" + root + "/api/app/api/alipay_notify&sign_type=RSA2&timestamp="
                    + Store.time(System.currentTimeMillis()) + "&version=1.0";
            // The sign here is a lowercase MD5 hex digest of the unsigned string, unlike Alipay,
            // where sign_type RSA2 means an RSA signature over SHA-256 made with the merchant's
            // private key and sent in base64.
            return ok(obj("order_str", body + "&sign=" + md5(body.getBytes(StandardCharsets.UTF_8))));
        };
        map.put("alipay_unified_order", alipay);
        map.put("get_prepare_order_info_for_charge", alipay);
        map.put("wechat_unified_order", r -> {
            Object[] due = due(need(r), r.p("order_id"), "");
            String nonce = Long.toHexString(st.random.nextLong() & Long.MAX_VALUE);
            String ts = "" + System.currentTimeMillis() / 1000;
            String prepay = "wx" + md5((due[0] + ":" + due[1]).getBytes(StandardCharsets.UTF_8)).substring(0, 24);
            // The sign here is an MD5 of the sorted fields with no merchant key appended, unlike
            // WeChat Pay's app payment, which appends "&key=" and the merchant API key before
            // hashing.
            String sign = md5(("appid=YOUR_WX_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000"
                    + "&prepayid=" + prepay + "&timestamp=" + ts).getBytes(StandardCharsets.UTF_8)).toUpperCase();
            return ok(obj("appid", "YOUR_WX_APP_ID", "partnerid", "1900000000", "prepayid", prepay,
                    "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay", "sign", sign));
        });
        map.put("get_activity_info_chongzhiyouli", r -> {
            Recharge c = st.recharges.get(r.p("order_id"));
            if (c == null || c.user != need(r)) throw refuse("充值订单不存在", 185);
            return ok(obj("url", root + "/webview/gift/" + c.id));
        });
    }

    private Order unpaidOrder(User u, String id) {
        Order o = order(u, id);
        if (!o.formed) throw refuse("订单尚未生成", 601);
        if (!"1".equals(o.status)) throw refuse("订单已支付", 186);
        return o;
    }

    private void pay(Order o) {
        o.user.balance -= o.sum();
        st.log(o.user, "2".equals(o.type) ? "蓝牙充电消费" : "充电消费", -o.sum());
        o.status = "2";
        o.payType = "1";      // the cash account, as its log's pay_type 1
    }

    /** What an online payment is asked for: {id, fen, subject}; refused when paid or unknown. */
    private Object[] due(User u, String id, String payType) {
        Recharge c = st.recharges.get(id);
        if (c != null && c.user == u) {
            if (c.paid) throw refuse("订单已支付", 186);
            return new Object[]{c.id, c.fen, "余额充值"};
        }
        Order o = id.isEmpty() && !payType.isEmpty() ? st.unpaid(u) : null;
        if (o == null) o = unpaidOrder(u, id);
        return new Object[]{o.id, o.sum(), "充电服务"};
    }

    // ================================================================== articles, comments, feedback

    private void circle() {
        map.put("get_circle_article_list", r -> articleList(r, "circle", r.p("circle_id").isEmpty() ? "1" : r.p("circle_id")));
        map.put("get_pole_article_list", r -> articleList(r, "pole", r.p("pole_id")));
        map.put("create_circle_article", r -> newArticle(r, "circle", r.p("circle_id").isEmpty() ? "1" : r.p("circle_id")));
        map.put("create_pole_article", r -> {
            if (!st.stations.containsKey(r.p("pole_id"))) throw refuse("充电站不存在", 121);
            return newArticle(r, "pole", r.p("pole_id"));
        });
        map.put("add_circle_article_praise", r -> {
            User u = need(r);
            Article a = article(r.arg(0));
            if (!a.praisedBy.add(u.id)) throw refuse("您已经赞过了", 190);
            return ok(obj("score_no", "" + a.praisedBy.size()));
        });
        map.put("get_comment_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (Comment c : article(r.p("article_id")).comments) list.add(commentJson(c, r.p("article_id")));
            JsonObject data = page(list, r.pInt("page_now", 1), r.pInt("limit", 10));
            data.addProperty("total_num", "" + list.size());
            return ok(data);
        });
        map.put("create_article_comment", r -> {
            User u = need(r);
            Article a = article(r.p("article_id"));
            if (r.p("comment").trim().isEmpty()) throw refuse("评论内容不能为空", 191);
            Comment c = new Comment();
            c.id = st.nextId("C");
            c.user = u;
            c.text = r.p("comment");
            c.time = System.currentTimeMillis();
            a.comments.add(c);
            return ok(obj("comment_id", c.id));
        });
        map.put("send_feedback", r -> {
            if (r.p("content").trim().isEmpty()) throw refuse("内容不能为空", 192);
            JsonObject saved = r.params.deepCopy();
            saved.addProperty("user", r.user == null ? "" : r.user.phone);
            saved.addProperty("time", Store.time(System.currentTimeMillis()));
            st.crashReports.add(saved);
            return ok();
        });
        map.put("app_add_feedback", r -> {
            User u = need(r);
            String text = r.p("feedback_content");
            if (text.trim().isEmpty() || text.length() > 200) throw refuse("反馈内容须在1到200字之间", 193);
            String thread = null;
            if (!r.p("feedback_id").isEmpty()) {
                Feedback root = feedback(u, r.p("feedback_id"));
                thread = root.thread;
            }
            Feedback f = addFeedback(u, true, text, pics(Store.arr(r.params, "feedback_img")), thread);
            if (thread == null) addFeedback(u, false, "您好，您的反馈已收到，我们会尽快处理并回复您。", new ArrayList<>(), f.thread);
            return ok(obj("feedback_id", f.thread));
        });
        map.put("app_get_feedback_list", r -> {
            User u = need(r);
            List<JsonObject> list = new ArrayList<>();
            for (Feedback f : st.feedbacks) {
                if (f.user != u || !f.id.equals(f.thread)) continue;
                boolean unread = false;
                for (Feedback m : st.feedbacks) unread |= m.thread.equals(f.thread) && !m.fromUser && !m.read;
                JsonObject o = feedbackJson(f);
                o.addProperty("view_flg", unread ? "0" : "1");
                list.add(0, o);
            }
            return ok(page(list, r.pInt("page_now", 1), r.pInt("limit", 10)));
        });
        map.put("app_get_feedback_info", r -> {
            Feedback root = feedback(need(r), r.p("feedback_id"));
            JsonArray list = new JsonArray();
            for (Feedback m : st.feedbacks) {
                if (!m.thread.equals(root.thread)) continue;
                list.add(feedbackJson(m));
                if (!m.fromUser) m.read = true;
            }
            return ok(obj("list", list, "total_num", list.size()));
        });
    }

    void operatorReply(String feedbackId, String text) {
        for (Feedback f : st.feedbacks)
            if (f.id.equals(feedbackId)) {
                addFeedback(f.user, false, text, new ArrayList<>(), f.thread);
                return;
            }
        throw new IllegalArgumentException("no feedback " + feedbackId);
    }

    private Feedback addFeedback(User u, boolean fromUser, String text, List<String> imgs, String thread) {
        Feedback f = new Feedback();
        f.id = st.nextId("F");
        f.thread = thread == null ? f.id : thread;
        f.user = u;
        f.fromUser = fromUser;
        f.read = fromUser;
        f.content = text;
        f.imgs = imgs;
        f.time = System.currentTimeMillis();
        st.feedbacks.add(f);
        return f;
    }

    private Feedback feedback(User u, String id) {
        for (Feedback f : st.feedbacks) if (f.id.equals(id) && f.user == u) return f;
        throw refuse("反馈不存在", 194);
    }

    private JsonObject feedbackJson(Feedback f) {
        JsonArray imgs = new JsonArray();
        for (String p : f.imgs) imgs.add(fileUrl(p));
        return obj("feedback_id", f.id, "feedback_content", f.content, "create_time", Store.time(f.time),
                "feedback_img", imgs, "view_flg", f.read ? "1" : "0", "creater_name", f.fromUser ? f.user.phone : "客服");
    }

    /** Uploaded file references ("capsule/md5") sent by the app; each must be a stored file. */
    private List<String> pics(JsonArray refs) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : refs) {
            String ref = e.getAsString().trim();
            if (ref.isEmpty()) continue;
            if (!st.files.containsKey(ref)) throw refuse("图片未上传：" + ref, 195);
            out.add(ref);
        }
        return out;
    }

    private JsonObject articleList(Req r, String kind, String owner) {
        List<JsonObject> list = new ArrayList<>();
        for (Article a : st.articles) if (a.kind.equals(kind) && a.owner.equals(owner)) list.add(articleJson(a));
        return ok(page(list, r.pInt("page_now", 1), 10));
    }

    private JsonObject newArticle(Req r, String kind, String owner) {
        User u = need(r);
        if (r.p("article_ctn").trim().isEmpty()) throw refuse("内容不能为空", 196);
        if (r.p("title").trim().isEmpty()) throw refuse("标题不能为空", 197);
        JsonArray refs = new JsonArray();
        for (String s : r.p("url_pic").split(",")) refs.add(s);
        Article a = new Article();
        a.pics = pics(refs);
        a.id = st.nextId("");
        a.kind = kind;
        a.owner = owner;
        a.title = r.p("title");
        a.ctn = r.p("article_ctn");
        a.creator = u;
        a.time = System.currentTimeMillis();
        st.articles.add(0, a);
        return ok(obj("article_id", a.id));
    }

    private Article article(String id) {
        for (Article a : st.articles) if (a.id.equals(id)) return a;
        throw refuse("文章不存在", 198);
    }

    private JsonObject articleJson(Article a) {
        StringBuilder pics = new StringBuilder();
        for (String p : a.pics) pics.append(pics.length() > 0 ? "," : "").append(fileUrl(p));
        JsonArray recent = new JsonArray();
        for (int i = Math.max(0, a.comments.size() - 3); i < a.comments.size(); i++)
            recent.add(commentJson(a.comments.get(i), a.id));
        return obj("article_id", a.id, "entity_id", a.owner, "entity_type", a.kind.equals("pole") ? "20" : "10",
                "reply_no", "" + a.comments.size(), "score_no", "" + a.praisedBy.size(), "title", a.title,
                "article_ctn", a.ctn, "url_pic", pics.toString(), "create_name", name(a.creator),
                "creater_id", a.creator == null ? "" : a.creator.id, "create_time", Store.time(a.time),
                "user_url_pic", a.creator == null ? "" : fileUrl(a.creator.photo),
                "comment_list", obj("list", recent, "total_num", "" + a.comments.size()));
    }

    private JsonObject commentJson(Comment c, String articleId) {
        return obj("comment_id", c.id, "article_id", articleId, "comment_ctn", c.text, "create_name", name(c.user),
                "creater_id", c.user.id, "create_time", Store.time(c.time), "user_url_pic", fileUrl(c.user.photo));
    }

    private static String name(User u) {
        return u == null ? "匿名" : u.alias.isEmpty() ? u.phone : u.alias;
    }

    // ================================================================== files, version, pages

    private void misc() {
        map.put("get_app_version", r -> ok(obj("version_name", version("version_name"),
                "download_link", root + "/download/telvotec.apk", "enforced_update", version("enforced_update"))));
        map.put("download", r -> {
            File f = new File(version("apk_file"));
            byte[] apk;
            if (f.isFile()) apk = Files.readAllBytes(f.toPath());
            else {
                apk = new byte[64 * 1024];
                byte[] mark = ("stand-in package for version " + version("version_name") + "\n").getBytes(StandardCharsets.UTF_8);
                for (int i = 0; i < apk.length; i++) apk[i] = mark[i % mark.length];
            }
            return Resp.bytes(200, "application/vnd.android.package-archive", apk);
        });
        map.put("upload_file", r -> {
            byte[] data = null;
            String mime = null, token = r.query.get("token"), capsule = "android";
            for (Object[] part : r.parts()) {
                if (part[1] != null && data == null) {
                    data = (byte[]) part[3];
                    mime = (String) part[2];
                } else if ("token".equals(part[0])) {
                    token = new String((byte[]) part[3], StandardCharsets.UTF_8).trim();
                } else if ("client".equals(part[0]) || "capsule".equals(part[0])) {
                    capsule = new String((byte[]) part[3], StandardCharsets.UTF_8).trim();
                }
            }
            if (data == null && !r.contentType.startsWith("multipart/")) {
                data = r.body;
                mime = r.contentType;
            }
            if (r.user == null && (token == null || !st.tokens.containsKey(token))) throw refuse("上传凭证无效", 200);
            if (data == null || data.length == 0) throw refuse("没有收到文件", 201);
            String md5 = md5(data);
            st.files.put(capsule + "/" + md5, new Store.Upload(data, mime == null ? "application/octet-stream" : mime));
            return ok(obj("capsule", capsule, "md5", md5, "url", fileUrl(capsule + "/" + md5)));
        });
        map.put("get_file", r -> {
            String ref = String.join("/", r.args);
            Store.Upload f = st.files.get(ref);
            if (f != null) return Resp.bytes(200, f.mime, f.bytes);
            if (ref.startsWith("seed/")) return Resp.bytes(200, "image/png", png(ref));
            System.err.println("[standin] 404 no stored file " + ref);
            return Resp.text(404, "text/plain", "no file " + ref);
        });
        map.put("get_geo_list", r -> {
            JsonArray list = new JsonArray();
            String parent = r.arg(0).isEmpty() ? "1" : r.arg(0);
            for (JsonElement e : Store.arr(st.seed, "geo")) {
                JsonObject g = e.getAsJsonObject();
                if (Store.str(g, "parent").equals(parent))
                    list.add(obj("N_GEO_ID", Store.str(g, "N_GEO_ID"), "C_NAME", Store.str(g, "C_NAME")));
            }
            return ok(obj("list", list, "total_num", list.size()));
        });
        map.put("webview", r -> {
            String title, body;
            if (r.arg(0).equals("gift")) {
                Recharge c = st.recharges.get(r.arg(1));
                if (c == null) return Resp.text(404, "text/plain", "no recharge " + r.arg(1));
                title = "充值有礼";
                body = "<p>充值订单 " + c.id + "，金额 " + Store.yuan(c.fen) + " 元。</p><p>"
                        + (c.paid ? "充值已到账，奖励已发放到您的账户。" : "充值尚未到账，到账后奖励自动发放。")
                        + "</p><p><a href=\"http://localhost/close\">返回</a></p>";
            } else if (r.arg(0).equals("comment")) {
                Station s = st.stations.get(r.arg(1));
                if (s == null) return Resp.text(404, "text/plain", "no station " + r.arg(1));
                title = s.str("pole_name");
                StringBuilder b = new StringBuilder();
                for (Article a : st.articles)
                    if (a.kind.equals("pole") && a.owner.equals(s.str("pole_id")))
                        b.append("<p>").append(esc(name(a.creator))).append("：").append(esc(a.ctn)).append("</p>");
                body = b.length() > 0 ? b.toString() : "<p>暂无评论</p>";
            } else {
                title = "充值协议";
                body = "<p>1. 充值金额存入您的账户余额，用于支付充电费用和预约押金。</p>"
                        + "<p>2. 余额可申请退款，退款在审核后原路退回。</p><p>3. 充值赠送的金额不可退款。</p>";
            }
            return Resp.text(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>");
        });
    }

    private String fileUrl(String ref) {
        return ref == null || ref.isEmpty() ? "" : root + FILES + ref;
    }

    // ================================================================== JSON helpers

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.add("data", data);
        o.addProperty("error_msg", "");
        return o;
    }

    static JsonObject ok() {
        return ok(new JsonObject());
    }

    /** A refusal: error_msg at the top and inside data (some callers read it there), error_code a number. */
    static Refuse refuse(String msg, int code) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.add("data", obj("error_msg", msg));
        o.addProperty("error_msg", msg);
        o.addProperty("error_code", code);
        return new Refuse(o);
    }

    private static String refuseS(String msg) {
        throw refuse(msg, 106);
    }

    private User need(Req r) {
        if (r.user == null) throw refuse("请先登录", 401);
        return r.user;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    static JsonObject page(List<JsonObject> all, int pageNow, int size) {
        long from = Math.max(0, (pageNow - 1L) * Math.max(1, size));
        JsonArray a = new JsonArray();
        for (long i = from; i < Math.min(all.size(), from + size); i++) a.add(all.get((int) i));
        return obj("list", a, "total_num", all.size());
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) if (o.has(k)) return k;
        return keys[0];
    }

    /** A time from a record, in ms whether it was sent in seconds or ms; 0 when absent. */
    private static long ms(JsonObject o, String... keys) {
        double v = num(Store.str(o, first(o, keys)), 0);
        return (long) (v < 1e11 ? v * 1000 : v);
    }

    static double num(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static long fen(String yuan) {
        return Math.round(num(yuan, 0) * 100);
    }

    private static String f1(double d) {
        return String.format("%.1f", d);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(data)) b.append(String.format("%02x", x));
        return b.toString();
    }

    /** Colours of the seed pictures: names that differ in their last letter get neighbours here. */
    private static final int[] PICTURE_COLOURS = {0xC0504D, 0x4F81BD, 0x7FA040, 0xD08030, 0x8064A2, 0x40A0B0};

    /** A plain 96x96 PNG in a colour taken from the name: the pictures of the seed data. */
    static byte[] png(String name) throws Exception {
        int w = 96, h = 96, rgb = PICTURE_COLOURS[Math.floorMod(name.hashCode(), PICTURE_COLOURS.length)];
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                int c = (x / 12 + y / 12) % 2 == 0 ? rgb : rgb + 0x202020;
                raw[i++] = (byte) (c >> 16);
                raw[i++] = (byte) (c >> 8);
                raw[i++] = (byte) c;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }
}
