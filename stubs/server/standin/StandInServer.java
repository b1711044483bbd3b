/*
 * Stand-in for the app's own HTTP server, which cannot be had here. A small working replacement on
 * the JDK's HttpServer and Gson, in memory, bound to 127.0.0.1 on a free port:
 *   POST /mutualAid/api/...             the app's 76 Retrofit calls, reply {"status","msg","data"}
 *   PUT|GET|HEAD /<bucket>/<objectKey>  an OSS-style object store for the app's picture uploads
 *   GET /mutualAid/download/mutualAid.apk  the forced-update download
 *   GET /mutualAid/h5/download.html?inviteCode=..  where a shared invitation link leads (phone sign-up)
 *   GET /mutualAid/h5/service.html      the customer-service page (Constants.CUSTOM)
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {

    interface Call { Object run(State.Req r); }

    private static final Gson JSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final State st;
    private final Map<String, Call> calls = new HashMap<>();
    private volatile boolean forceUpdate = Boolean.getBoolean("standin.forceUpdate");
    private volatile boolean holdUploads;
    private final LinkedBlockingQueue<Boolean> uploadAnswers = new LinkedBlockingQueue<>();
    private final AtomicInteger heldUploads = new AtomicInteger();
    private byte[] apk;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        st = new State(base);
        new AccountCalls(st).register(calls);
        new BagCalls(st).register(calls);
        new ShopCalls(st).register(calls);
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin-http"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on a free port and starts serving. */
    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The app's Retrofit base URL: "http://127.0.0.1:PORT/" (the calls are "mutualAid/api/..."). */
    public String baseUrl() { return base; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The last SMS code made for that phone by basic/verify, or null. */
    public String smsCode(String phone) {
        synchronized (st) { State.Sms s = st.sms.get(phone); return s == null ? null : s.code(); }
    }

    /** While on, every /mutualAid/api call but basic/checkVersion answers status 100000 (forced update). */
    public void setForceUpdate(boolean on) { forceUpdate = on; }

    /** Calls answered only after a wait (milliseconds), as over a slow network; setSlow(name, 0) ends it. */
    private final Map<String, Long> slow = new java.util.concurrent.ConcurrentHashMap<>();

    public void setSlow(String name, long ms) { if (ms > 0) slow.put(name, ms); else slow.remove(name); }

    /** While on, each picture upload waits for answerUpload, in the order the uploads arrived. */
    public void holdUploads(boolean on) { holdUploads = on; }

    /** Answers the longest-waiting upload: stored, or refused as the object store refuses (403). */
    public void answerUpload(boolean store) { uploadAnswers.add(store); }

    /** Uploads waiting for an answer. */
    public int heldUploads() { return heldUploads.get(); }

    /** Back to the seed state; uploads still held are refused. */
    public void reset() {
        holdUploads = false;
        uploadAnswers.clear();
        for (int i = heldUploads.get(); i > 0; i--) uploadAnswers.add(false);
        synchronized (st) { st.reset(); }
        slow.clear();
    }

    /** Bytes stored under an object key (an upload), or null: no screen shows the raw upload. */
    public byte[] storedObject(String key) {
        synchronized (st) { State.Blob b = st.objects.get(key); return b == null ? null : b.data().clone(); }
    }

    /** Object keys of a shop's ID front, ID back and licence: only the platform's reviewers see them. */
    public List<String> storePapers(String storeId) {
        synchronized (st) { State.Store s = st.stores.get(storeId); return s == null ? null : List.of(s.idFront, s.idBack, s.license); }
    }

    /** Feedback texts received ("userId: content"): no screen shows them. */
    public List<String> feedbacks() { synchronized (st) { return new ArrayList<>(st.feedbacks); } }

    /** Complaints received ("userId -> bagId"): no screen shows them. */
    public List<String> complaints() { synchronized (st) { return new ArrayList<>(st.complaints); } }

    public static void main(String[] args) throws InterruptedException {
        StandInServer s = start();
        System.out.println("stand-in server: " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- dispatch --------------------------------------------------------------------------------
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/mutualAid/api/")) api(ex, path.substring("/mutualAid/api/".length()));
            else if (path.equals("/mutualAid/download/mutualAid.apk")) apk(ex);
            else if (path.equals("/mutualAid/h5/download.html")) invite(ex);
            else if (path.equals("/mutualAid/h5/service.html")) service(ex);
            else object(ex, path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
        Map<String, String> f = form(ex.getRequestURI().getRawQuery());
        State.Req r = new State.Req(f);
        if (type.startsWith("multipart/")) multipart(body, type, r);
        else f.putAll(form(new String(body, StandardCharsets.UTF_8)));
        Map<String, Object> reply = new LinkedHashMap<>();
        Call call = calls.get(name);
        try { Thread.sleep(slow.getOrDefault(name, 0L)); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        if (forceUpdate && !name.equals("basic/checkVersion")) {  // the version check itself answers
            reply.put("status", 100000);
            reply.put("msg", "发现新版本，请立即更新！");
        } else if (call == null) {
            reply.put("status", 1);
            reply.put("msg", "接口不存在：" + name);
        } else {
            synchronized (st) {
                try {
                    Object data = call.run(r);
                    reply.put("status", 0);
                    reply.put("msg", "成功");
                    reply.put("data", data);
                } catch (State.Refused e) {
                    reply.put("status", e.status);
                    reply.put("msg", e.getMessage());
                }
            }
        }
        send(ex, call == null && !forceUpdate ? 404 : 200, "application/json;charset=UTF-8", JSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** multipart/form-data: the first part with a filename becomes the upload; other parts are fields. */
    private static void multipart(byte[] body, String type, State.Req r) {
        int bi = type.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = "--" + type.substring(bi + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte
        for (int at = all.indexOf(boundary); at >= 0; ) {
            int start = at + boundary.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf(boundary, start);
            if (next < 0) break;
            String part = all.substring(start + 2, next - 2);          // between CRLFs
            int h = part.indexOf("\r\n\r\n");
            if (h >= 0) {
                String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] data = part.substring(h + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = null, file = null, ctype = null;
                for (String line : head.split("\r\n")) {
                    String low = line.toLowerCase(Locale.ROOT);
                    if (low.startsWith("content-disposition:")) { name = attr(line, "name"); file = attr(line, "filename"); }
                    if (low.startsWith("content-type:")) ctype = line.substring(13).trim();
                }
                if (file != null && r.file == null) {
                    r.file = data; r.fileName = file; r.fileType = ctype;
                } else if (name != null) {
                    r.f.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        for (String p : head.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    // ---- OSS-style object store ----------------------------------------------------------------
    private void object(HttpExchange ex, String rawPath) throws IOException {
        String path = URLDecoder.decode(rawPath, StandardCharsets.UTF_8);
        int slash = path.indexOf('/', 1);
        // The first path segment, the bucket, is dropped here, so one key under two different
        // buckets names the same object in this stub, while OSS keeps each bucket's objects apart.
        String key = slash < 0 ? "" : path.substring(slash + 1);
        String method = ex.getRequestMethod();
        if (key.isEmpty()) { ossError(ex, 404, "NoSuchKey", "no object key"); return; }
        if (method.equals("PUT")) {
            String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
            byte[] data = ex.getRequestBody().readAllBytes();
            if (holdUploads) {
                heldUploads.incrementAndGet();
                try {
                    if (!uploadAnswers.take()) { ossError(ex, 403, "AccessDenied", "upload refused"); return; }
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                } finally {
                    heldUploads.decrementAndGet();
                }
            }
            synchronized (st) {
                if (token == null || !st.ossTokens.contains(token)) { ossError(ex, 403, "InvalidAccessKeyId", "unknown security token"); return; }
                st.objects.put(key, new State.Blob(data, Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "application/octet-stream")));
            }
            ex.getResponseHeaders().set("ETag", "\"" + State.md5(data).toUpperCase(Locale.ROOT) + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
            send(ex, 200, null, new byte[0]);
        } else if (method.equals("GET") || method.equals("HEAD")) {
            State.Blob b;
            synchronized (st) { b = st.objects.get(key); }
            if (b == null) { ossError(ex, 404, "NoSuchKey", "The specified key does not exist."); return; }
            ex.getResponseHeaders().set("ETag", "\"" + State.md5(b.data()).toUpperCase(Locale.ROOT) + "\"");
            // Any Range header is ignored and the whole object always comes back with 200, while
            // OSS answers a ranged GET with 206 and only the asked-for bytes.
            send(ex, 200, b.type(), b.data());
        } else {
            // DELETE also lands here and is refused with 405, while OSS deletes the object when it
            // gets a DELETE for a key.
            ossError(ex, 405, "MethodNotAllowed", method);
        }
    }

    private static void ossError(HttpExchange ex, int code, String err, String msg) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + err + "</Code><Message>" + msg
                + "</Message><RequestId>" + UUID.randomUUID().toString().replace("-", "") + "</RequestId></Error>";
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        send(ex, code, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    // ---- downloads and the invitation page -------------------------------------------------------
    private void apk(HttpExchange ex) throws IOException {
        synchronized (this) {
            if (apk == null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream z = new ZipOutputStream(out)) {
                    z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                    z.write(("<manifest package=\"com.evdarex.mutualAid\" versionCode=\"" + st.seed.version.versionCode
                            + "\" versionName=\"" + st.seed.version.versionName + "\"/>").getBytes(StandardCharsets.UTF_8));
                    z.putNextEntry(new ZipEntry("classes.dex"));
                    byte[] filler = new byte[256 * 1024];
                    new Random(st.seed.version.versionCode).nextBytes(filler);
                    z.setLevel(0);
                    z.write(filler);
                }
                apk = out.toByteArray();
            }
        }
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"mutualAid.apk\"");
        send(ex, 200, "application/vnd.android.package-archive", apk);
    }

    /** The shared link (inviteCode): a phone entered here is tied to the inviter when it first logs in. */
    private void invite(HttpExchange ex) throws IOException {
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String code = q.getOrDefault("inviteCode", ""), phone = q.getOrDefault("phone", "").trim(), text;
        synchronized (st) {
            State.User inviter = code.isEmpty() ? null : st.byInviteCode(code);
            if (inviter == null) text = "邀请码无效";
            else if (phone.isEmpty()) text = null;
            else if (!phone.matches("1\\d{10}")) text = "手机号格式不正确";
            else if (st.byPhone(phone) != null) text = "该手机号已注册";
            else { st.pendingInvites.put(phone, inviter.id); text = "已接受" + inviter.nickName.replace("&", "&amp;").replace("<", "&lt;") + "的邀请，请下载App并用此手机号登录"; }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>邀请</title></head><body>"
                + (text == null ? "<form method=\"get\"><input type=\"hidden\" name=\"inviteCode\" value=\"" + code.replaceAll("[^A-Za-z0-9]", "")
                + "\"><input name=\"phone\" placeholder=\"手机号\"><button>接受邀请</button></form>" : "<p>" + text + "</p>")
                + "<p><a href=\"" + base + "mutualAid/download/mutualAid.apk\">下载App</a></p></body></html>";
        send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void service(HttpExchange ex) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>客服中心</title></head><body>"
                + "<h3>客服中心</h3><p>客服热线：400-000-0000（每天 9:00-21:00）</p>"
                + "<p>红包、提现、店铺与优惠券的问题，也可在“设置-意见反馈”中留言，我们会尽快回复。</p></body></html>";
        send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
