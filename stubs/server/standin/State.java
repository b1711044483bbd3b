/*
 * Stand-in for the app's own server, which cannot be had here: this file holds the in-memory state
 * (accounts, packets, shops, coupons, boxes, wallets, messages...), the seed data and the helpers
 * that every group of calls shares. Money is kept in fen (long) and shown in yuan ("12.50").
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class State {

    /** A refused request: status 1 (or -2 for a missing/unknown token) with a Chinese message. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        Refused(String msg) { this(1, msg); }
        Refused(int status, String msg) { super(msg); this.status = status; }
    }

    /** One call's form fields (and the file of a multipart upload). */
    static final class Req {
        final Map<String, String> f;
        byte[] file; String fileName, fileType;
        Req(Map<String, String> f) { this.f = f; }
        String s(String k) { String v = f.get(k); return v == null ? null : v.trim(); }
        String opt(String k) { String v = s(k); return v == null ? "" : v; }
        String need(String k, String msg) { String v = s(k); if (v == null || v.isEmpty()) throw new Refused(msg); return v; }
        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (RuntimeException e) { return def; } }
    }

    // ---- model -------------------------------------------------------------------------------
    record Place(String province, String city, String district, double lat, double lng) {}
    record Entry(long fen, String remark, String time) {}
    record Receipt(String userId, long fen, String time) {}
    record Income(String kind, long fen, String nickName, String time, String day) {}
    record Sms(String code, long at) {}
    record Blob(byte[] data, String type) {}

    static final class User {
        String id, phone = "", openId = "", unionId = "", nickName, portrait = "", sex = "1", signature = "";
        String province = "", city = "", district = "", inviteCode, inviterId = "", storeId = "", registTime;
        long balance, income, vipEnd;
        boolean wx, partner, platform;
        int isOpen;                                  // push switch as the app reads it: 0 on, 1 off
        Double lat, lng;                             // last location the app reported
        int visitNum;
        final Set<String> follows = new LinkedHashSet<>();
        final LinkedHashMap<String, String> visitors = new LinkedHashMap<>();
        final List<Entry> wallet = new ArrayList<>(), draws = new ArrayList<>(), partnerIncome = new ArrayList<>();
        final List<Msg> msgs = new ArrayList<>();
    }

    static final class Msg {
        String id, title, content, time, portrait, type, direction; int kind; boolean read;
    }

    static final class Bag {
        String id, userId, storeId = "", remark = "", subId = "", tagId = "", linkTel = "", linkTitle = "", linkAddr = "";
        String province = "", city = "", district = "", createTime, couponId = "";
        int type, scope, num, left, readNum; long total, remain; double lat, lng;
        boolean live, deleted;
        List<String> pics = new ArrayList<>();
        final Set<String> likes = new HashSet<>();
        final List<Receipt> receipts = new ArrayList<>();
        Receipt receiptOf(String userId) { for (Receipt r : receipts) if (r.userId.equals(userId)) return r; return null; }
    }

    static final class Comment {
        String id, bagId, userId, parentId = "", content, time; boolean deleted;
        final Set<String> likes = new HashSet<>();
    }

    static final class Collect { String id, userId, bagId, time; }

    static final class Store {
        String id, ownerId, name, logo, classificationId, scope, province, city, district, detail, tel, linkName, linkTel;
        String idFront, idBack, license, createTime; int visitNum;
        List<String> photo = new ArrayList<>();
        final LinkedHashMap<String, String> staff = new LinkedHashMap<>();   // userId -> granted time
        final LinkedHashMap<String, String> visitors = new LinkedHashMap<>();
    }

    static final class Coupon {
        String id, no, bagId, storeId, startTime, endTime, remark; long price, sale; int total, sold;
    }

    static final class UserCoupon { String no, couponId, userId, buyTime, usedTime = "", verifierId = ""; }

    static final class Box {
        String id, userId, province, city, district, remark, coverPic; int boxNo, days; long fen, start, end;
        List<String> pics = new ArrayList<>();
    }

    static final class Lord {
        String userId, name, idCard, time; List<String> photos; final List<Income> income = new ArrayList<>();
    }

    static final class Order { String no, userId, subject, time; long fen; int method; boolean paid; }

    // ---- seed (seed.json) ----------------------------------------------------------------------
    static final class Seed {
        Map<String, String> platform;
        List<Tag> tags; List<Map<String, String>> storeTypes; List<Plan> vipPlans; List<Range> boxPrice;
        Commission commission; Map<String, Integer> visualDistance; Map<String, Text> texts;
        List<Strategy> strategies; List<SeedBag> platformBags; List<SeedVip> vipNeighbours; Version version;
        List<Notice> notices;
    }
    static final class Tag { String tagId, tagName; int type; List<Map<String, String>> subtags; }
    static final class Plan { String settingId, price; int during; }
    static final class Range { int minNo, maxNo; String price; }
    static final class Commission { int commission, inviteNum; }
    static final class Text { String remark, content; }
    static final class Strategy { String title, remark, icon, content; int straType; }
    static final class SeedBag { String remark, total; int num, scope; double north, east; }
    static final class SeedVip { String nickName, signature; double north, east; }
    static final class Version { int versionCode; String versionName, content; }
    /** A platform notice every new user gets: type "1" direction is HTML, "2" a page path on this server. */
    static final class Notice { String title, content, type, direction; }

    // ---- state -------------------------------------------------------------------------------
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final String base;
    final Seed seed;
    final List<Place> places;
    final SecureRandom rnd = new SecureRandom();

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();           // token -> userId
    final Map<String, Sms> sms = new HashMap<>();                 // phone -> last code
    final Map<String, String> pendingInvites = new HashMap<>();   // phone -> inviter userId
    final Set<String> ossTokens = new HashSet<>();
    final Map<String, Blob> objects = new HashMap<>();            // object key -> bytes
    final Map<String, Store> stores = new LinkedHashMap<>();
    final Map<String, Bag> bags = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Collect> collects = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, UserCoupon> userCoupons = new LinkedHashMap<>();  // by coupon number
    final Map<String, Box> boxes = new LinkedHashMap<>();
    final Map<String, Lord> lords = new HashMap<>();               // "province|city|district" -> lord
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<String> feedbacks = new ArrayList<>(), complaints = new ArrayList<>();
    User platform;

    State(String base) {
        this.base = base;
        this.seed = GSON.fromJson(resource("/standin/seed.json"), Seed.class);
        this.places = new ArrayList<>();
        for (String line : resource("/com/amap/api/services/geocoder/places.tsv").split("\r?\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] c = line.split("\t");
            places.add(new Place(c[0].trim(), c[1].trim(), c[2].trim(), Double.parseDouble(c[3].trim()), Double.parseDouble(c[4].trim())));
        }
        reset();
    }

    private static String resource(String name) {
        try (InputStream in = State.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing class path resource " + name);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Back to the seed state: only the platform account and its packets, and the VIP neighbours. */
    void reset() {
        for (Map<?, ?> m : List.of(users, tokens, sms, pendingInvites, objects, stores, bags, comments, collects,
                coupons, userCoupons, boxes, lords, orders)) m.clear();
        ossTokens.clear(); feedbacks.clear(); complaints.clear();
        platform = newUser(seed.platform.get("nickName"));
        platform.platform = true;
        platform.signature = seed.platform.getOrDefault("signature", "");
        platform.msgs.clear();
        Place home = places.get(0);
        for (SeedBag sb : seed.platformBags) {
            Bag b = new Bag();
            b.id = id(); b.userId = platform.id; b.type = 2; b.remark = sb.remark; b.scope = sb.scope;
            b.num = b.left = sb.num; b.total = b.remain = fen(sb.total);
            b.lat = home.lat + sb.north / 111320.0;
            b.lng = home.lng + sb.east / (111320.0 * Math.cos(Math.toRadians(home.lat)));
            Place p = placeOf(b.lat, b.lng);
            b.province = p.province; b.city = p.city; b.district = p.district;
            b.createTime = now(); b.live = true;
            bags.put(b.id, b);
        }
        for (SeedVip sv : seed.vipNeighbours) {      // VIP members about, shown on the home map of users near them
            User u = newUser(sv.nickName);
            u.signature = sv.signature;
            u.vipEnd = System.currentTimeMillis() + 365L * 24 * 3600 * 1000;
            u.lat = home.lat + sv.north / 111320.0;
            u.lng = home.lng + sv.east / (111320.0 * Math.cos(Math.toRadians(home.lat)));
        }
    }

    // ---- helpers: ids, time, money -----------------------------------------------------------
    String id() { return UUID.randomUUID().toString().replace("-", ""); }

    String digits(int n) {
        StringBuilder sb = new StringBuilder().append(1 + rnd.nextInt(9));
        while (sb.length() < n) sb.append(rnd.nextInt(10));
        return sb.toString();
    }

    String chars(int n) {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789abcdefghijkmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) sb.append(abc.charAt(rnd.nextInt(abc.length())));
        return sb.toString();
    }

    static String now() { return LocalDateTime.now().format(TIME); }
    static String time(long ms) { return LocalDateTime.ofInstant(new Date(ms).toInstant(), ZoneId.systemDefault()).format(TIME); }

    /** Parses the app's date texts ("yyyy-MM-dd[ HH:mm[:ss]]", also with dots); null when unreadable. */
    static Long millis(String s) {
        if (s == null || s.isBlank()) return null;
        String t = s.trim().replace('.', '-').replace('/', '-');
        for (String p : List.of("yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d")) {
            try {
                LocalDateTime d = p.length() > 8 ? LocalDateTime.parse(t, DateTimeFormatter.ofPattern(p))
                        : java.time.LocalDate.parse(t, DateTimeFormatter.ofPattern(p)).atStartOfDay();
                return d.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            } catch (RuntimeException ignored) { }
        }
        return null;
    }

    /** End of validity: a bare date counts up to the end of that day. */
    static boolean expired(String end) {
        Long e = millis(end);
        if (e == null) return false;
        if (!end.trim().contains(" ")) e += 24L * 3600 * 1000 - 1;
        return e < System.currentTimeMillis();
    }

    static long fen(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            throw new Refused("金额格式不正确");
        }
    }

    static String yuan(long fen) { return BigDecimal.valueOf(fen, 2).toPlainString(); }

    static String md5(String s) { return md5(s.getBytes(StandardCharsets.UTF_8)); }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    static <T> List<T> page(List<T> all, Req r, int defSize) {
        int page = Math.max(1, r.i("page", 1)), size = r.i("pageSize", defSize);
        if (size <= 0) size = defSize;
        long from = (long) (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    static <T> List<T> newestFirst(Collection<T> c) { List<T> l = new ArrayList<>(c); Collections.reverse(l); return l; }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- helpers: pictures ---------------------------------------------------------------------
    String url(String key) {
        if (key == null || key.isEmpty()) return "";
        return key.startsWith("http://") || key.startsWith("https://") ? key : base + "mutualaid/" + key;
    }

    /** Turns a URL on this server back into its object key; other values stay as they are. */
    String key(String v) {
        if (v == null) return "";
        v = v.trim();
        String own = base + "mutualaid/";
        return v.startsWith(own) ? v.substring(own.length()) : v;
    }

    /** A JSON array string of keys (or a comma list), as the app sends pics/photo/IDPhoto. */
    List<String> keys(String v) {
        List<String> out = new ArrayList<>();
        if (v == null || v.isBlank()) return out;
        List<String> raw = new ArrayList<>();
        try {
            JsonElement e = JsonParser.parseString(v);
            if (e.isJsonArray()) for (JsonElement x : (JsonArray) e) raw.add(x.isJsonNull() ? "" : x.getAsString());
            else raw.addAll(Arrays.asList(v.split(",")));
        } catch (RuntimeException e) {
            raw.addAll(Arrays.asList(v.split(",")));
        }
        for (String s : raw) if (!key(s).isEmpty()) out.add(key(s));
        return out;
    }

    List<String> urls(List<String> keys) { List<String> l = new ArrayList<>(); for (String k : keys) l.add(url(k)); return l; }

    // ---- helpers: places and distances ---------------------------------------------------------
    static double dist(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** The known district whose centre is nearest. */
    Place placeOf(double lat, double lng) {
        Place best = places.get(0);
        for (Place p : places) if (dist(lat, lng, p.lat, p.lng) < dist(lat, lng, best.lat, best.lng)) best = p;
        return best;
    }

    boolean knownRegion(String province, String city, String district) {
        for (Place p : places) if (p.province.equals(province) && p.city.equals(city) && p.district.equals(district)) return true;
        return false;
    }

    static String region(String province, String city, String district) { return province + "|" + city + "|" + district; }

    /** Whether someone at lat/lng is inside the packet's range: 1 km, 3 km, its district, its city, or anywhere. */
    boolean reach(Bag b, double lat, double lng) {
        Place p = placeOf(lat, lng);
        return switch (b.scope) {
            case 1 -> dist(lat, lng, b.lat, b.lng) <= 1000;
            case 2 -> dist(lat, lng, b.lat, b.lng) <= 3000;
            case 3 -> p.province.equals(b.province) && p.city.equals(b.city) && p.district.equals(b.district);
            case 4 -> p.province.equals(b.province) && p.city.equals(b.city);
            default -> true;
        };
    }

    static Double num(String s) {
        try { double d = Double.parseDouble(s.trim()); return Double.isFinite(d) ? d : null; } catch (RuntimeException e) { return null; }
    }

    // ---- helpers: accounts -----------------------------------------------------------------------
    User newUser(String nickName) {
        User u = new User();
        u.id = id(); u.nickName = nickName; u.registTime = now();
        do u.inviteCode = chars(6).toUpperCase(); while (byInviteCode(u.inviteCode) != null);
        users.put(u.id, u);
        notify(u, 1, "欢迎加入", "欢迎加入" + seed.platform.get("nickName") + "，快去首页领取附近的红包吧！", null);
        for (Notice n : seed.notices) {
            Msg m = notify(u, 1, n.title, n.content, null);
            m.type = n.type; m.direction = n.type.equals("2") ? base + n.direction : n.direction;
        }
        return u;
    }

    User byPhone(String phone) { for (User u : users.values()) if (!u.phone.isEmpty() && u.phone.equals(phone)) return u; return null; }
    User byInviteCode(String code) { for (User u : users.values()) if (code.equalsIgnoreCase(u.inviteCode)) return u; return null; }

    String login(User u) { String t = id() + id().substring(0, 8); tokens.put(t, u.id); return t; }

    User me(Req r) {
        String t = r.s("token");
        User u = t == null ? null : users.get(tokens.get(t));
        if (u == null) throw new Refused(-2, "登录已过期，请重新登录");
        return u;
    }

    User user(String id) {
        User u = id == null ? null : users.get(id);
        if (u == null) throw new Refused("用户不存在");
        return u;
    }

    List<User> invited(User me) {
        List<User> l = new ArrayList<>();
        for (User u : users.values()) if (me.id.equals(u.inviterId)) l.add(u);
        return newestFirst(l);
    }

    List<Object> invitedRows(List<User> l) {
        List<Object> rows = new ArrayList<>();
        for (User u : l) { Map<String, Object> b = brief(u); b.put("registTime", u.registTime); rows.add(b); }
        return rows;
    }

    boolean vip(User u) { return u.vipEnd > System.currentTimeMillis(); }
    int visualDistance(User u) { return seed.visualDistance.get(vip(u) ? "vip" : "normal"); }
    int fans(User u) { int n = 0; for (User x : users.values()) if (x.follows.contains(u.id)) n++; return n; }

    List<Store> writeOffStores(User u) {
        List<Store> l = new ArrayList<>();
        for (Store s : stores.values()) if (s.ownerId.equals(u.id) || s.staff.containsKey(u.id)) l.add(s);
        return l;
    }

    /** LoginResponse: what login, wxLogin, bindingPhone, myData and updateData answer (no signature yet: none sent). */
    Map<String, Object> profile(User u, String token) {
        return m("token", token, "isBindPhone", u.phone.isEmpty() ? 0 : 1, "userId", u.id, "nickName", u.nickName,
                "portrait", url(u.portrait), "sex", u.sex, "signature", u.signature.isEmpty() ? null : u.signature, "province", u.province,
                "city", u.city, "district", u.district, "balance", yuan(u.balance), "fansNum", String.valueOf(fans(u)),
                "followNum", String.valueOf(u.follows.size()), "inviteCode", u.inviteCode,
                "visualDistance", visualDistance(u), "storeId", u.storeId, "isPartner", u.partner ? "1" : "0",
                "isVip", vip(u) ? "1" : "0", "isStore", u.storeId.isEmpty() ? "0" : "1",
                "isUserStore", writeOffStores(u).isEmpty() ? 0 : 1, "endTime", u.vipEnd == 0 ? "" : time(u.vipEnd),
                "wxUnion", u.wx ? "1" : "0");
    }

    Map<String, Object> brief(User u) {
        return m("userId", u.id, "nickName", u.nickName, "portrait", url(u.portrait), "signature", u.signature);
    }

    /** A message for the user: kind 1 system, 2 dynamic. Type "3" opens packet bagId, "4" shows the text. */
    Msg notify(User to, int kind, String title, String content, String bagId) {
        if (to == null || to.platform) return null;
        Msg m = new Msg();
        m.id = id(); m.kind = kind; m.title = title; m.content = content; m.time = now();
        m.portrait = url(platform == null ? "" : platform.portrait);
        m.type = bagId == null ? "4" : "3"; m.direction = bagId == null ? content : bagId;
        to.msgs.add(m);
        return m;
    }

    void dynamic(User to, User from, String what, String bagId) {
        if (to == null || from == null || to == from) return;
        Msg m = notify(to, 2, from.nickName, from.nickName + what, bagId);
        if (m != null) m.portrait = url(from.portrait);
    }

    // ---- helpers: money --------------------------------------------------------------------------
    void credit(User u, long fen, String remark, boolean earned) {
        if (u == null || u.platform || fen <= 0) return;
        u.balance += fen;
        if (earned) u.income += fen;
        u.wallet.add(new Entry(fen, remark, now()));
    }

    void debit(User u, long fen, String remark) {
        if (u.balance < fen) throw new Refused("余额不足");
        u.balance -= fen;
        u.wallet.add(new Entry(-fen, remark, now()));
    }

    /**
     * Pays: 0 balance (debited, and the purchase takes effect at once); 1 Alipay / 2 WeChat (an unpaid
     * order is made and nothing takes effect, as there is no payment provider here). Answers a PayBean.
     */
    Map<String, Object> pay(User u, int method, long fen, String subject, Runnable paid) {
        if (fen <= 0) throw new Refused("金额不正确");
        if (method == 0) {
            debit(u, fen, subject);
            paid.run();
            return m();
        }
        if (method != 1 && method != 2) throw new Refused("请选择支付方式");
        Order o = new Order();
        o.no = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + digits(8);
        o.userId = u.id; o.subject = subject; o.fen = fen; o.method = method; o.time = now();
        orders.put(o.no, o);
        String nonce = chars(16), ts = String.valueOf(System.currentTimeMillis() / 1000);
        if (method == 1) {
            String biz = GSON.toJson(m("out_trade_no", o.no, "total_amount", yuan(fen), "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
            String s = "app_id=standin&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=MD5&timestamp=" + enc(o.time) + "&version=1.0";
            return m("ali", s + "&sign=" + md5(s + nonce), "wx", "");
        }
        Map<String, Object> wx = m("appid", "standin", "partnerid", "standin", "prepayid", o.no, "package", "Sign=WXPay", "noncestr", nonce, "timestamp", ts);
        wx.put("sign", md5(GSON.toJson(wx)).toUpperCase());
        return m("ali", "", "wx", GSON.toJson(wx));
    }

    /** Shares of a paid packet or box: the inviter's partner share (packets only) and the district lord's share. */
    void commissions(User payer, long fen, boolean bag, String province, String city, String district) {
        long cut = fen * seed.commission.commission / 100;
        if (cut <= 0) return;
        User inviter = users.get(payer.inviterId);
        if (bag && inviter != null && inviter.partner) {
            credit(inviter, cut, "合伙人红包分成", true);
            inviter.partnerIncome.add(new Entry(cut, payer.nickName + "发布红包分成", now()));
        }
        Lord l = lords.get(region(province, city, district));
        if (l != null) {
            credit(users.get(l.userId), cut, bag ? "领主红包收益" : "领主格子收益", true);
            l.income.add(new Income(bag ? "bag" : "box", cut, payer.nickName, now(), now().substring(0, 10)));
        }
    }

    long boxDayPrice(int boxNo) {
        Range last = seed.boxPrice.get(seed.boxPrice.size() - 1);
        for (Range r : seed.boxPrice) if (boxNo >= r.minNo && boxNo <= r.maxNo) return Long.parseLong(r.price);
        return Long.parseLong(last.price);
    }

    Tag tagOfSub(String subId) {
        for (Tag t : seed.tags) for (Map<String, String> s : t.subtags) if (s.get("subId").equals(subId)) return t;
        return null;
    }

    Tag tag(String tagId) { for (Tag t : seed.tags) if (t.tagId.equals(tagId)) return t; return null; }

    /** A packet that can be shown: paid and not deleted. */
    Bag bag(String id) {
        Bag b = id == null ? null : bags.get(id);
        if (b == null || !b.live || b.deleted) throw new Refused("红包不存在或已删除");
        return b;
    }

    List<Bag> liveBags() {
        List<Bag> l = new ArrayList<>();
        for (Bag b : bags.values()) if (b.live && !b.deleted) l.add(b);
        return l;
    }

    int commentCount(Bag b) { int n = 0; for (Comment c : comments.values()) if (c.bagId.equals(b.id) && !c.deleted) n++; return n; }

    /** Name and picture of who published a packet: the user, the shop, or the platform. */
    String[] source(Bag b) {
        User u = users.get(b.userId);
        Store s = stores.get(b.storeId);
        if (b.type == 1 && s != null) return new String[]{s.name, url(s.logo)};
        return new String[]{u == null ? "" : u.nickName, u == null ? "" : url(u.portrait)};
    }

    /** The packet fields that the list replies (sent, received, records, profiles, shops) share. */
    Map<String, Object> bagRow(Bag b) {
        return m("bagId", b.id, "createTime", b.createTime, "remark", b.remark, "pic", urls(b.pics),
                "readNum", b.readNum, "likeNum", b.likes.size(), "commentNum", commentCount(b));
    }
}
