// Stand-in for the app's backend, which can't be had: one decoded request of the stand-in server
// (parameters, the member it names, paging).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.State.Row;

public final class Req {
    public final String route;
    public final Map<String, Object> p;
    public final State st;

    Req(String route, Map<String, Object> p, State st) { this.route = route; this.p = p; this.st = st; }

    public boolean has(String k) { return !s(k).isEmpty(); }

    public String s(String k) {
        Object v = p.get(k);
        if (v instanceof List) return String.join(",", list(k));
        return State.str(v).trim();
    }

    /** First non-empty of several parameter names. */
    public String any(String... ks) {
        for (String k : ks) if (has(k)) return s(k);
        return "";
    }

    public int i(String k, int def) {
        String v = s(k);
        if (v.isEmpty()) return def;
        try { return (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
    }

    /** A list parameter: a JSON array (also as text), repeated fields or a comma list. */
    public List<String> list(String k) {
        Object v = p.get(k);
        List<String> out = new ArrayList<>();
        if (v == null) return out;
        if (v instanceof String && ((String) v).trim().startsWith("[")) {
            try { v = Json.parse((String) v); } catch (RuntimeException ignored) { }
        }
        if (v instanceof List) {
            for (Object o : (List<?>) v) {
                if (o instanceof Map || o == null) continue;
                String str = State.str(o);
                for (String part : str.split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
            }
        } else for (String part : State.str(v).split(",")) if (!part.trim().isEmpty()) out.add(part.trim());
        return out;
    }

    /** A list of objects parameter (JSON array or its text). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> objects(String k) {
        Object v = p.get(k);
        if (v instanceof String) { try { v = Json.parse((String) v); } catch (RuntimeException e) { v = null; } }
        List<Map<String, Object>> out = new ArrayList<>();
        if (v instanceof List) for (Object o : (List<?>) v) {
            if (o instanceof String) { try { o = Json.parse((String) o); } catch (RuntimeException ignored) { } }
            if (o instanceof Map) out.add((Map<String, Object>) o);
        }
        return out;
    }

    /** The member named by the first present key among ks (default: the usual identifying keys). */
    public Row member(String... ks) {
        if (ks.length == 0) ks = new String[]{"cardCode", "phone", "memberId", "mId", "userId", "vipId", "pValue"};
        for (String k : ks) if (has(k)) return st.member(s(k));
        return null;
    }

    // ---- paging --------------------------------------------------------------------------------

    /** Page number style: page (from 1), size/Size/pageSize; also pageIndex/pageCount. */
    public <T> List<T> page(List<T> all) {
        int page = Math.max(1, i("page", i("pageIndex", 1)));
        int size = i("size", i("Size", i("pageSize", i("pageCount", 20))));
        if (size <= 0) size = 20;
        int from = (page - 1) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /**
     * Cursor style (paginationType=1, firstId/lastId = key of the last row held, "0" first page):
     * rows sorted by key, newest (largest) first, the next size rows after the cursor. Without a
     * cursor parameter this falls back to page numbers.
     */
    public List<Row> paged(List<Row> all, String key) {
        List<Row> sorted = new ArrayList<>(all);
        sorted.sort(Comparator.comparingLong((Row r) -> (long) r.d(key)).reversed());
        boolean cursor = s("paginationType").equals("1") || p.containsKey("firstId") || p.containsKey("lastId");
        if (!cursor) return page(sorted);
        String c = any("firstId", "lastId");
        int size = i("size", i("Size", 15));
        if (size <= 0) size = 15;
        List<Row> out = new ArrayList<>();
        long cur = c.isEmpty() ? 0 : (long) Double.parseDouble(c.replaceAll("[^0-9.]", "").isEmpty() ? "0" : c.replaceAll("[^0-9.]", ""));
        for (Row r : sorted) {
            if (cur != 0 && (long) r.d(key) >= cur) continue;
            if (out.size() >= size) break;
            out.add(r);
        }
        return out;
    }
}
