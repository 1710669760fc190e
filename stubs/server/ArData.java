// Stand-in for the app's backend, which can't be had: the AR content packs that version/getArVersion
// points at (GET /files/ar/ar_db_<v>.zip and /files/ar/ar_img_<v>.zip), built from the current state.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.State.Row;

/**
 * The database pack is a zip holding huilinwan.db, an SQLite 3 file with the tables the app's
 * DBCaseManager and StepDBManager read (td_beacon, td_area, td_store), written here page by page
 * (one leaf page per table). The image pack holds each store's logo and background and each boss
 * model named by the seed.
 */
final class ArData {
    private ArData() { }

    /** Floor code of the AR database (3 F1 … 7 B1) by the floor's name in the floors table. */
    private static int floorCode(String name) {
        switch (name) {
            case "1F": return 3;
            case "2F": return 4;
            case "3F": return 5;
            case "4F": return 6;
            case "B1": return 7;
            case "B2": return 8;
            case "5F": return 9;
            default: return 0;
        }
    }

    private static String floorLabel(String name) {
        return name.endsWith("F") ? "F" + name.substring(0, name.length() - 1) : name;
    }

    /** The pack a /files/ar/ name asks for, or null for an unknown name. */
    static byte[] pack(State st, String file) throws IOException {
        if (file.startsWith("ar_db_") && file.endsWith(".zip")) return zip(new String[]{"huilinwan.db"}, new byte[][]{database(st)});
        if (file.startsWith("ar_img_") && file.endsWith(".zip")) {
            List<String> names = new ArrayList<>();
            List<byte[]> data = new ArrayList<>();
            for (Row s : st.t("stores")) {
                names.add("store_" + s.s("storeId") + ".png");
                data.add(StubServer.png(("logo" + s.s("storeId")).hashCode()));
                names.add("store_" + s.s("storeId") + "_bg.png");
                data.add(StubServer.png(("bg" + s.s("storeId")).hashCode()));
            }
            for (Row b : st.t("bosses")) {
                if (b.s("fileName").isEmpty()) continue;
                names.add(b.s("fileName"));
                data.add(("boss model " + b.s("bossName")).getBytes(StandardCharsets.UTF_8));
            }
            return zip(names.toArray(new String[0]), data.toArray(new byte[0][]));
        }
        return null;
    }

    private static byte[] zip(String[] names, byte[][] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (int n = 0; n < names.length; n++) {
                z.putNextEntry(new ZipEntry(names[n]));
                z.write(data[n]);
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    // ---- the AR database -----------------------------------------------------------------------

    static final String BEACON_SQL = "CREATE TABLE td_beacon (id INTEGER PRIMARY KEY, major INTEGER, minor INTEGER, floor_num INTEGER,"
            + " floor_name TEXT, area_id INTEGER, area_name TEXT, x REAL, y REAL, p_x REAL, p_y REAL, logo TEXT)";
    static final String AREA_SQL = "CREATE TABLE td_area (area_id INTEGER PRIMARY KEY, area_name TEXT, x REAL, y REAL,"
            + " area_desc1 TEXT, area_desc2 TEXT, area_desc3 TEXT)";
    static final String STORE_SQL = "CREATE TABLE td_store (id INTEGER PRIMARY KEY, store_id INTEGER, store_name TEXT, floor_num INTEGER,"
            + " floor_name TEXT, phone TEXT, store_desc1 TEXT, store_desc2 TEXT, store_desc3 TEXT, x REAL, y REAL, logo TEXT,"
            + " background TEXT, area_id INTEGER, area_name TEXT, minor INTEGER, store_type TEXT)";

    static byte[] database(State st) {
        List<Object[]> beacons = new ArrayList<>();
        for (Row b : st.t("arBeacons"))
            beacons.add(new Object[]{(long) b.i("id"), (long) b.i("major"), (long) b.i("minor"), (long) b.i("floorNum"), b.s("floorName"),
                    (long) b.i("areaId"), b.s("areaName"), b.d("x"), b.d("y"), b.d("p_x"), b.d("p_y"), b.s("logo")});
        List<Object[]> areas = new ArrayList<>();
        for (Row a : st.t("arAreas"))
            areas.add(new Object[]{(long) a.i("areaId"), a.s("areaName"), a.d("x"), a.d("y"), a.s("areaDesc1"), a.s("areaDesc2"), a.s("areaDesc3")});
        List<Object[]> stores = new ArrayList<>();
        long id = 0;
        for (Row p : st.t("arStores")) {
            Row s = st.one("stores", "storeId", p.s("storeId"));
            if (s == null) continue;
            Row floor = st.one("floors", "id", s.s("floorId"));
            Row area = st.one("arAreas", "areaId", p.s("areaId"));
            Row cate = st.one("storeCategories", "cateId", s.s("categoryId"));
            String floorName = State.v(floor, "name");
            stores.add(new Object[]{++id, (long) s.i("storeId"), s.s("storeName"), (long) floorCode(floorName), floorLabel(floorName),
                    s.s("telphone"), s.s("promote"), "营业时间 " + s.s("operateTime"), s.s("address"), p.d("x"), p.d("y"),
                    "store_" + s.s("storeId") + ".png", "store_" + s.s("storeId") + "_bg.png", (long) p.i("areaId"),
                    State.v(area, "areaName"), (long) p.i("minor"), State.v(cate, "cateName")});
        }
        return sqlite(new String[]{"td_beacon", "td_area", "td_store"}, new String[]{BEACON_SQL, AREA_SQL, STORE_SQL},
                new List[]{beacons, areas, stores});
    }

    private static final int PAGE = 65536;

    /**
     * An SQLite 3 file (UTF-8, 64 KiB pages): page 1 the schema, page n+1 the rows of table n
     * (values: Long, Double, String or null; the first value is the rowid). Every table must fit
     * its page.
     */
    static byte[] sqlite(String[] names, String[] sqls, List<Object[]>[] rows) {
        int pages = names.length + 1;
        byte[] file = new byte[PAGE * pages];
        List<byte[]> schema = new ArrayList<>();
        for (int t = 0; t < names.length; t++) {
            schema.add(cell(t + 1, record(new Object[]{"table", names[t], names[t], (long) (t + 2), sqls[t]})));
            List<byte[]> cells = new ArrayList<>();
            for (Object[] r : rows[t]) {
                Object[] values = r.clone();
                long rowid = (Long) values[0];
                values[0] = null; // the INTEGER PRIMARY KEY is stored as the rowid
                cells.add(cell(rowid, record(values)));
            }
            leaf(file, (t + 1) * PAGE, 0, cells);
        }
        leaf(file, 0, 100, schema);

        byte[] head = "SQLite format 3\0".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, file, 0, 16);
        file[16] = 0; file[17] = 1;                 // page size 65536
        file[18] = 1; file[19] = 1;                 // legacy journal
        file[21] = 64; file[22] = 32; file[23] = 32;
        int4(file, 24, 1);                          // change counter
        int4(file, 28, pages);                      // size in pages
        int4(file, 40, 1);                          // schema cookie
        int4(file, 44, 4);                          // schema format
        int4(file, 56, 1);                          // UTF-8
        int4(file, 92, 1);                          // version-valid-for
        int4(file, 96, 3046000);
        return file;
    }

    /** A table leaf page at base whose b-tree header starts at base + off, cells packed at the end. */
    private static void leaf(byte[] file, int base, int off, List<byte[]> cells) {
        int end = PAGE;
        int ptr = base + off + 8;
        for (byte[] c : cells) {
            end -= c.length;
            if (end < off + 8 + 2 * cells.size()) throw new IllegalStateException("AR table does not fit one page");
            System.arraycopy(c, 0, file, base + end, c.length);
            file[ptr++] = (byte) (end >> 8);
            file[ptr++] = (byte) end;
        }
        file[base + off] = 0x0D;
        file[base + off + 3] = (byte) (cells.size() >> 8);
        file[base + off + 4] = (byte) cells.size();
        int start = cells.isEmpty() ? 0 : end & 0xffff;  // 65536 is written as 0
        file[base + off + 5] = (byte) (start >> 8);
        file[base + off + 6] = (byte) start;
    }

    private static byte[] cell(long rowid, byte[] payload) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        varint(o, payload.length);
        varint(o, rowid);
        o.write(payload, 0, payload.length);
        return o.toByteArray();
    }

    /** A record: header (its size, one serial type per value) then the values. */
    private static byte[] record(Object[] values) {
        ByteArrayOutputStream types = new ByteArrayOutputStream(), body = new ByteArrayOutputStream();
        for (Object v : values) {
            if (v == null) varint(types, 0);
            else if (v instanceof Long) {
                long n = (Long) v;
                if (n == 0 || n == 1) varint(types, n == 0 ? 8 : 9);
                else { varint(types, 6); for (int s = 56; s >= 0; s -= 8) body.write((int) (n >> s)); }
            } else if (v instanceof Double) {
                varint(types, 7);
                long bits = Double.doubleToLongBits((Double) v);
                for (int s = 56; s >= 0; s -= 8) body.write((int) (bits >> s));
            } else {
                byte[] b = v.toString().getBytes(StandardCharsets.UTF_8);
                varint(types, 13 + 2L * b.length);
                body.write(b, 0, b.length);
            }
        }
        int size = types.size() + 1;
        if (size > 127) size++;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        varint(o, size);
        o.write(types.toByteArray(), 0, types.size());
        o.write(body.toByteArray(), 0, body.size());
        return o.toByteArray();
    }

    /** SQLite's big-endian varint (values below 2^56 here). */
    private static void varint(ByteArrayOutputStream o, long v) {
        int n = 0;
        byte[] b = new byte[9];
        do { b[n++] = (byte) (v & 0x7f); v >>>= 7; } while (v != 0);
        for (int k = n - 1; k >= 0; k--) o.write(k > 0 ? (b[k] | 0x80) : b[k]);
    }

    private static void int4(byte[] f, int at, int v) {
        f[at] = (byte) (v >> 24); f[at + 1] = (byte) (v >> 16); f[at + 2] = (byte) (v >> 8); f[at + 3] = (byte) v;
    }
}
