/*
 * Reads an OBJ model from a raw resource into an Object3dContainer named after the resource entry.
 * parse reads the file line by line, parseLine dispatches on the first token, and vertexIndex
 * turns face tokens into zero-based vertex positions. The result is kept until getParsedObject
 * fetches it.
 */
package com.evvivo.samples.min3d.parser;

import android.content.res.Resources;

import com.evvivo.samples.min3d.core.Object3dContainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Wavefront OBJ: 读取 v / vt / vn 与 f 行 (f 的顶点写作 v, v/vt, v//vn 或 v/vt/vn, 多边形拆成三角形).
 * 文件读不了或格式不对时得到一个空模型.
 */
class ObjParser implements IParser {

    private final Resources resources;
    private final int rawResId;
    /**
     * null until parse has run.
     */
    private Object3dContainer parsed;

    ObjParser(Resources resources, int rawResId) {
        this.resources = resources;
        this.rawResId = rawResId;
    }

    @Override
    public void parse() {
        String name;
        try {
            name = resources.getResourceEntryName(rawResId);
        } catch (Resources.NotFoundException e) {
            // An id with no entry name still gets a name: its decimal value.
            name = String.valueOf(rawResId);
        }
        Object3dContainer object = new Object3dContainer(name);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(resources.openRawResource(rawResId), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    parseLine(object, line.trim());
                }
            } finally {
                reader.close();
            }
        } catch (IOException | RuntimeException e) {
            object = new Object3dContainer(name);
        }
        parsed = object;
    }

    private void parseLine(Object3dContainer object, String line) {
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String[] p = line.split("\\s+");
        switch (p[0]) {
            case "v":
                object.addVertex(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]));
                break;
            case "vt":
                // A vt line with only u gets v = 0.
                object.addUv(Float.parseFloat(p[1]), p.length > 2 ? Float.parseFloat(p[2]) : 0f);
                break;
            case "vn":
                object.addNormal(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]));
                break;
            case "f":
                int first = vertexIndex(object, p[1]);
                // Fan triangulation: f 1 2 3 4 gives faces (0,1,2) and (0,2,3).
                for (int i = 2; i + 1 < p.length; i++) {
                    object.addFace(first, vertexIndex(object, p[i]), vertexIndex(object, p[i + 1]));
                }
                break;
            default:
                // o, g, s, usemtl, mtllib: 不影响几何
                break;
        }
    }

    /**
     * "v/vt/vn" 中的顶点下标; OBJ 从 1 起, 负数从末尾数.
     */
    private int vertexIndex(Object3dContainer object, String token) {
        int slash = token.indexOf('/');
        int index = Integer.parseInt(slash < 0 ? token : token.substring(0, slash));
        // Example: "3/1/2" gives 2, and "-1" with 8 vertices read so far gives 7, the last one.
        // Negative indices therefore depend on where the f line sits in the file.
        return index < 0 ? object.vertexCount() + index : index - 1;
    }

    @Override
    public Object3dContainer getParsedObject() {
        return parsed;
    }
}
