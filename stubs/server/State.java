// Stand-in for the app's backend, which can't be had: the one in-memory state of the stand-in server,
// loaded from the plain data file stubs/server/seed.txt.
package server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tables of rows. Seed file format (see seed.txt): "== table" starts a table, the next line names
 * the columns ("name:i" int, ":d" double, ":b" boolean, default string), every further line is a
 * row with cells split on '|'. Lines starting with '#' are comments. In cells, {d+N} is today+N days
 * (yyyy-MM-dd), {t-N} now-N days and {h-N} now-N hours (yyyy-MM-dd HH:mm:ss), {img} the image base URL, \n a line break.
 */
public final class State {
    public static final String HOST = "http://shop.example:8080";
    public static final String IMG = HOST + "/img";

    /** A row: column -> value (String, Integer, Double, Boolean). */
    public static final class Row extends LinkedHashMap<String, Object> {
        private static final long serialVersionUID = 1L;
        public String s(String k) {
            Object v = get(k);
            if (v == null) return "";
            if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
            return String.valueOf(v);
        }
        public int i(String k) { return toInt(get(k)); }
        public double d(String k) { Object v = get(k); try { return v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(s(k)); } catch (Exception e) { return 0; } }
        public boolean b(String k) { Object v = get(k); return v instanceof Boolean ? (Boolean) v : "1".equals(s(k)) || "true".equalsIgnoreCase(s(k)); }
        public Row set(Object... kv) { for (int n = 0; n + 1 < kv.length; n += 2) put((String) kv[n], kv[n + 1]); return this; }
        public Row copy() { Row r = new Row(); r.putAll(this); return r; }
        /** A copy holding only the named columns (plus any set afterwards). */
        public Row pick(String... ks) { Row r = new Row(); for (String k : ks) r.put(k, get(k)); return r; }
    }

    /** r.s(k), or "" when r is null. */
    public static String v(Row r, String k) { return r == null ? "" : r.s(k); }

    public static int toInt(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        if (v instanceof Boolean) return (Boolean) v ? 1 : 0;
        try { return v == null ? 0 : (int) Double.parseDouble(v.toString().trim()); } catch (Exception e) { return 0; }
    }

    public final Map<String, List<Row>> tables = new LinkedHashMap<>();

    public List<Row> t(String name) { return tables.computeIfAbsent(name, k -> new ArrayList<>()); }

    /** Rows of a table matching all key/value pairs (compared as strings). */
    public List<Row> where(String table, Object... kv) {
        List<Row> out = new ArrayList<>();
        for (Row r : t(table)) if (matches(r, kv)) out.add(r);
        return out;
    }

    public List<Row> filter(String table, Predicate<Row> p) {
        List<Row> out = new ArrayList<>();
        for (Row r : t(table)) if (p.test(r)) out.add(r);
        return out;
    }

    public Row one(String table, Object... kv) {
        for (Row r : t(table)) if (matches(r, kv)) return r;
        return null;
    }

    public int removeWhere(String table, Object... kv) {
        List<Row> l = t(table);
        int n = l.size();
        l.removeIf(r -> matches(r, kv));
        return n - l.size();
    }

    private static boolean matches(Row r, Object... kv) {
        for (int n = 0; n + 1 < kv.length; n += 2) if (!r.s((String) kv[n]).equals(str(kv[n + 1]))) return false;
        return true;
    }

    public static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o.toString();
    }

    private final Map<String, Integer> seq = new java.util.HashMap<>();

    /** A new id for table.key, larger than any present or handed out before (ids are never reused). */
    public int nextId(String table, String key) {
        int max = seq.getOrDefault(table + "." + key, 0);
        for (Row r : t(table)) max = Math.max(max, r.i(key));
        seq.put(table + "." + key, max + 1);
        return max + 1;
    }

    public Row add(String table, Object... kv) {
        Row r = new Row().set(kv);
        t(table).add(r);
        return r;
    }

    public String setting(String k) {
        Row r = one("settings", "key", k);
        return r == null ? "" : r.s("value");
    }

    public int settingInt(String k) { return toInt(setting(k)); }

    // ---- members -------------------------------------------------------------------------------

    /** Finds a member by card code, phone, member id, legacy user id or card id (any of them). */
    public Row member(String key) {
        if (key == null || key.isEmpty()) return null;
        for (Row m : t("members"))
            if (key.equals(m.s("cardCode")) || key.equals(m.s("phone")) || key.equals(m.s("id")) || key.equals(m.s("legacyId"))
                    || key.equals(m.s("cardId")))
                return m;
        return null;
    }

    // ---- dates ---------------------------------------------------------------------------------

    public static String today() { return fmt("yyyy-MM-dd", new Date()); }
    public static String now() { return fmt("yyyy-MM-dd HH:mm:ss", new Date()); }
    public static String fmt(String p, Date d) { return new SimpleDateFormat(p).format(d); }
    public static String dayOffset(int days) { return fmt("yyyy-MM-dd", new Date(System.currentTimeMillis() + days * 86400000L)); }
    /** Compares the date parts (first 10 chars) of two date strings. */
    public static int cmpDay(String a, String b) { return day(a).compareTo(day(b)); }
    public static String day(String a) { return a == null ? "" : a.length() > 10 ? a.substring(0, 10) : a; }

    // ---- seed ----------------------------------------------------------------------------------

    private static final Pattern TOKEN = Pattern.compile("\\{(d|t|h)([+-]\\d+)?\\}");

    public static State load() {
        State st = new State();
        String text = readSeed();
        String table = null;
        String[] cols = null;
        for (String raw : text.split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("==")) { table = line.substring(2).trim(); cols = null; st.t(table); continue; }
            if (table == null) continue;
            String[] cells = line.split("\\|", -1);
            if (cols == null) { cols = cells; continue; }
            Row r = new Row();
            for (int c = 0; c < cols.length; c++) {
                String[] ct = cols[c].trim().split(":");
                String v = c < cells.length ? expand(cells[c].trim()) : "";
                String type = ct.length > 1 ? ct[1] : "s";
                r.put(ct[0], type.equals("i") ? (Object) toInt(v) : type.equals("d") ? (Object) (v.isEmpty() ? 0.0 : Double.parseDouble(v))
                        : type.equals("b") ? (Object) (v.equals("1") || v.equalsIgnoreCase("true")) : v);
            }
            st.t(table).add(r);
        }
        return st;
    }

    private static String expand(String v) {
        v = v.replace("{img}", IMG).replace("{host}", HOST).replace("\\n", "\n");
        Matcher m = TOKEN.matcher(v);
        StringBuffer b = new StringBuffer();
        while (m.find()) {
            int off = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
            Date d = new Date(System.currentTimeMillis() + off * (m.group(1).equals("h") ? 3600000L : 86400000L));
            m.appendReplacement(b, fmt(m.group(1).equals("d") ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss", d));
        }
        m.appendTail(b);
        return b.toString();
    }

    /** -Dstubserver.seed=path, else stubs/server/seed.txt under the working directory or a parent, else the class path. */
    private static String readSeed() {
        try {
            List<Path> tries = new ArrayList<>();
            String prop = System.getProperty("stubserver.seed");
            if (prop != null) tries.add(Paths.get(prop));
            for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) tries.add(p.resolve("stubs/server/seed.txt"));
            for (Path p : tries) if (Files.isRegularFile(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
            try (InputStream in = State.class.getResourceAsStream("/server/seed.txt")) {
                if (in != null) return new String(StubServer.readAll(in), StandardCharsets.UTF_8);
            }
            throw new IllegalStateException("stand-in server: seed.txt not found; tried " + tries + " (set -Dstubserver.seed=...)");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
