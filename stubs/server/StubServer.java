// Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1:8080 that answers
// every host, routes on the last two path segments (module/action) and keeps its state in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Entry points: {@link #start()} (idempotent; keeps the state it has), {@link #stop()}, {@link #reset()}
 * (reload the seed), {@link #main}. Requests: 3DES-wrapped form fields userCode/passwd/data, a JSON body
 * or plain form fields; replies {"resCode","resMsg","data"}. Endpoints: Api and Social (JSON), Legacy
 * (XML opType dispatcher at .../appFunction and "/"), files/image/uploadImgs here. -Dstubserver.log=true logs every call to stderr.
 */
public final class StubServer {
    public static final int PORT = 8080;
    static final String USER_CODE = "qqkj", PASSWD = "123456";
    static final byte[] KEY = "qqkj_library_desede_key!".getBytes(StandardCharsets.US_ASCII);
    static final byte[] IV = "qqkj_ivv".getBytes(StandardCharsets.US_ASCII);

    /** One request's decoded parameters. */
    public interface Handler { Object handle(Req r); }

    static final Map<String, Handler> ROUTES = new HashMap<>();
    private static HttpServer server;
    private static java.util.concurrent.ExecutorService pool;
    private static State state;
    private static Path uploadDir;
    private static final AtomicInteger uploads = new AtomicInteger();
    private static final boolean LOG = Boolean.getBoolean("stubserver.log");

    static {
        Api.register(ROUTES);
        Social.register(ROUTES);
    }

    /**
     * Robolectric loads this class once per sandbox (test classes with another @Config get another
     * class loader), so the port's holder is a named thread the whole JVM sees: a start from
     * another sandbox interrupts it, which stops that sandbox's server, and takes the port over.
     */
    private static final String HOLDER = "stub-server-holder";
    private static Thread holder;

    public static synchronized void start() {
        if (server != null && holder != null && holder.isAlive()) return;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (HOLDER.equals(t.getName()) && t != holder) {
                t.interrupt();
                try { t.join(5000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
            }
        }
        stop();
        if (state == null) state = State.load();
        // Another test run on this machine may hold the port: wait for it (up to 15 minutes).
        for (long end = System.currentTimeMillis() + 900000; server == null; ) {
            try {
                if (uploadDir == null) uploadDir = Files.createTempDirectory("stubserver-files");
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw new RuntimeException("stand-in server cannot listen on 127.0.0.1:" + PORT, e);
                try { Thread.sleep(1000); } catch (InterruptedException ie) { throw new RuntimeException(ie); }
            } catch (IOException e) {
                throw new RuntimeException("stand-in server cannot listen on 127.0.0.1:" + PORT, e);
            }
        }
        server.createContext("/", StubServer::exchange);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.start();
        holder = new Thread(() -> {
            try { Thread.sleep(Long.MAX_VALUE); } catch (InterruptedException e) { release(Thread.currentThread()); }
        }, HOLDER);
        holder.setDaemon(true);
        holder.start();
    }

    /** A holder that was interrupted stops the server it holds (unless it was replaced meanwhile). */
    private static synchronized void release(Thread h) {
        if (holder == h) stop();
    }

    public static synchronized void stop() {
        if (server != null) { server.stop(0); server = null; }
        if (holder != null && holder != Thread.currentThread()) holder.interrupt();
        holder = null;
        if (pool != null) { pool.shutdownNow(); pool = null; }
    }

    /** Reloads the seed data (forgets every change and upload reference). */
    public static synchronized void reset() {
        state = State.load();
    }

    /** The live state; tests read what a job changed. */
    public static synchronized State state() {
        if (state == null) state = State.load();
        return state;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server listening on http://127.0.0.1:" + PORT + " (" + ROUTES.size() + " JSON routes + XML opType dispatcher)");
        Thread.currentThread().join();
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            List<String> seg = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) seg.add(s);
            String route = seg.size() >= 2 ? seg.get(seg.size() - 2) + "/" + seg.get(seg.size() - 1) : seg.isEmpty() ? "" : seg.get(0);
            boolean get = ex.getRequestMethod().equalsIgnoreCase("GET");
            if (get && path.startsWith("/files/image/") && seg.size() == 3) { serveUpload(ex, seg.get(2)); return; }
            if (get && path.startsWith("/files/ar/") && seg.size() == 3) {
                byte[] pack;
                synchronized (StubServer.class) { pack = ArData.pack(state(), seg.get(2)); }
                if (pack != null) { send(ex, "application/zip", pack); return; }
            }
            if (get && !ROUTES.containsKey(route) && !route.endsWith("appFunction")) { serveStatic(ex, path); return; }

            Map<String, Object> p = new LinkedHashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) parseForm(query, p);
            byte[] body = readAll(ex.getRequestBody());
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            List<String> files = new ArrayList<>();
            if (ctype.startsWith("multipart/")) parseMultipart(body, ctype, p, files);
            else if (body.length > 0) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (ctype.contains("json") || text.startsWith("{")) {
                    try {
                        Object o = Json.parse(text);
                        if (o instanceof Map) p.putAll(cast(o)); else { reply(ex, Api.err(10005, "参数格式错误")); return; }
                    } catch (RuntimeException e) { reply(ex, Api.err(10005, "参数格式错误")); return; }
                } else if (text.startsWith("<")) p.put("param", text);
                else parseForm(text, p);
            }

            boolean xml = route.endsWith("appFunction") || seg.isEmpty() || (!ROUTES.containsKey(route) && p.containsKey("param"));
            String xmlParam = null;
            if (p.containsKey("userCode") || (p.containsKey("passwd") && p.containsKey("data"))) {
                if (!USER_CODE.equals(State.str(p.get("userCode")))) { reply(ex, xml ? Legacy.rt(10001, "userCode不存在") : Api.err(10001, "访问用户userCode不存在")); return; }
                if (!PASSWD.equals(State.str(p.get("passwd")))) { reply(ex, xml ? Legacy.rt(10002, "passwd错误") : Api.err(10002, "访问用户密码passwd错误")); return; }
                String plain;
                try { plain = decrypt(State.str(p.get("data"))); } catch (Exception e) { reply(ex, xml ? Legacy.rt(10004, "解密失败") : Api.err(10004, "加密错误（key或者vi错误）")); return; }
                p.remove("userCode"); p.remove("passwd"); p.remove("data");
                if (plain.trim().startsWith("<")) { xmlParam = plain; if (!ROUTES.containsKey(route)) xml = true; }
                else if (!plain.trim().isEmpty()) {
                    try {
                        Object o = Json.parse(plain);
                        if (!(o instanceof Map)) throw new IllegalArgumentException("not an object");
                        p.putAll(cast(o));
                    } catch (RuntimeException e) { reply(ex, xml ? Legacy.rt(10004, "参数解析失败") : Api.err(10004, "加密数据无法解析")); return; }
                }
            }
            if (xml) {
                if (xmlParam == null) xmlParam = State.str(p.get("param"));
                String out;
                synchronized (StubServer.class) { out = Legacy.dispatch(state(), xmlParam); }
                log(ex, "xml " + xmlParam.replaceAll("</?opType>", "").split("<")[0], out.contains("<rt>0</rt>") ? "0" : out);
                reply(ex, out);
                return;
            }
            if (route.equals("image/uploadImgs")) {
                Map<String, Object> r = files.isEmpty() ? Api.err(10008, "没有收到图片") : Api.ok(files);
                if (!files.isEmpty()) r.put("rt", "0");
                reply(ex, r);
                return;
            }
            Handler h = ROUTES.get(route);
            if (h == null) { reply(ex, Api.err(10012, "接口不存在: " + route)); return; }
            Object out;
            synchronized (StubServer.class) { out = h.handle(new Req(route, p, state())); }
            if (out instanceof Map) log(ex, route + " " + Json.write(p), String.valueOf(((Map<?, ?>) out).get("resCode")));
            reply(ex, out);
        } catch (Throwable t) {
            t.printStackTrace();
            reply(ex, Api.err(-1, "服务器内部错误"));
        } finally {
            ex.close();
        }
    }

    private static void log(HttpExchange ex, String what, String code) {
        if (LOG) System.err.println("[stub-server] " + ex.getRequestHeaders().getFirst("Host") + " " + what + " -> " + code);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) { return (Map<String, Object>) o; }

    private static void reply(HttpExchange ex, Object out) throws IOException {
        boolean isXml = out instanceof String;
        byte[] b = (isXml ? (String) out : Json.write(out)).getBytes(StandardCharsets.UTF_8);
        send(ex, isXml ? "text/xml;charset=UTF-8" : "application/json;charset=UTF-8", b);
    }

    private static void send(HttpExchange ex, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    // ---- request decoding ----------------------------------------------------------------------

    /** Base64 + DESede/CBC/PKCS5Padding with the fixed key and IV of DesedeUtil. */
    public static String decrypt(String b64) throws Exception {
        if (b64.isEmpty()) return "";
        String clean = b64.replace(' ', '+').replaceAll("\\s", "");
        byte[] raw = clean.contains("-") || clean.contains("_") ? Base64.getUrlDecoder().decode(clean) : Base64.getDecoder().decode(clean);
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DESede"), new IvParameterSpec(IV));
        return new String(c.doFinal(raw), StandardCharsets.UTF_8);
    }

    public static String encrypt(String plain) throws Exception {
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"), new IvParameterSpec(IV));
        return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] readAll(java.io.InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    static String urlDecode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** Form fields; a repeated field (or "name[]") becomes a list. */
    static void parseForm(String text, Map<String, Object> p) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = urlDecode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : urlDecode(pair.substring(eq + 1));
            if (k.equals("data") || k.equals("passwd")) v = eq < 0 ? "" : decodeKeepPlus(pair.substring(eq + 1));
            put(p, k, v);
        }
    }

    /** Base64 text may arrive with '+' not percent-encoded: keep '+' as '+'. */
    private static String decodeKeepPlus(String raw) {
        return urlDecode(raw.replace("+", "%2B"));
    }

    @SuppressWarnings("unchecked")
    private static void put(Map<String, Object> p, String k, Object v) {
        boolean arr = k.endsWith("[]");
        if (arr) k = k.substring(0, k.length() - 2);
        Object old = p.get(k);
        if (old == null && !arr) { p.put(k, v); return; }
        List<Object> l = old instanceof List ? (List<Object>) old : new ArrayList<>();
        if (old != null && !(old instanceof List)) l.add(old);
        l.add(v);
        p.put(k, l);
    }

    private static void parseMultipart(byte[] body, String ctype, Map<String, Object> p, List<String> files) throws IOException {
        int bi = ctype.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ctype.substring(bi + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf(delim, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            if (part.startsWith("\r\n")) part = part.substring(2);
            int he = part.indexOf("\r\n\r\n");
            if (he >= 0) {
                String headers = part.substring(0, he);
                String content = part.substring(he + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String name = attr(headers, "name"), filename = attr(headers, "filename");
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (filename != null) {
                    String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf('.')).toLowerCase().replaceAll("[^.a-z0-9]", "") : ".jpg";
                    String stored = "img" + System.currentTimeMillis() + "_" + uploads.incrementAndGet() + (ext.length() > 1 ? ext : ".jpg");
                    Files.write(uploadDir.resolve(stored), bytes);
                    files.add(State.HOST + "/files/image/" + stored);
                } else if (name != null) put(p, name, new String(bytes, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
    }

    // ---- files, placeholder images and web pages -----------------------------------------------

    private static void serveUpload(HttpExchange ex, String name) throws IOException {
        Path f = uploadDir == null ? null : uploadDir.resolve(name.replaceAll("[^A-Za-z0-9._-]", "")).normalize();
        if (f == null || !f.startsWith(uploadDir) || !Files.isRegularFile(f)) {
            ex.getResponseHeaders().set("Content-Type", "text/plain;charset=UTF-8");
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String n = name.toLowerCase();
        send(ex, n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif" : n.endsWith(".webp") ? "image/webp" : "image/jpeg", Files.readAllBytes(f));
        ex.close();
    }

    private static void serveStatic(HttpExchange ex, String path) throws IOException {
        String n = path.toLowerCase();
        if (n.matches(".*\\.(png|jpg|jpeg|gif|webp|bmp)$")) send(ex, "image/png", png(path.hashCode()));
        else if (n.endsWith(".zip")) send(ex, "application/zip", new byte[]{0x50, 0x4b, 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
        else if (n.endsWith(".apk")) send(ex, "application/vnd.android.package-archive", new byte[0]);
        else send(ex, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path
                + "</title></head><body><h3>商城</h3><p>Stand-in page for " + path.replace("<", "&lt;") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        ex.close();
    }

    /** A 48x48 single-colour PNG, the colour derived from the seed (placeholder artwork). */
    static byte[] png(int seed) throws IOException {
        int w = 48, h = 48;
        byte r = (byte) (90 + (seed & 0x7f)), g = (byte) (90 + ((seed >> 8) & 0x7f)), b = (byte) (90 + ((seed >> 16) & 0x7f));
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, k = 0; y < h; y++) { raw[k++] = 0; for (int x = 0; x < w; x++) { raw[k++] = r; raw[k++] = g; raw[k++] = b; } }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[8192];
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(o, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(o, "IDAT", z.toByteArray());
        chunk(o, "IEND", new byte[0]);
        return o.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        o.write(int4(data.length));
        o.write(t);
        o.write(data);
        CRC32 c = new CRC32();
        c.update(t);
        c.update(data);
        o.write(int4((int) c.getValue()));
    }

    private static byte[] int4(int v) { return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}; }
}
