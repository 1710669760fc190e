/*
 * Stores one parsed model as lists of small arrays, filled through the add methods, which
 * ObjParser calls line by line. Its transform is three Number3d objects returned by reference, so
 * callers change them in place. Faces hold zero-based vertex indices that are not checked against
 * the vertex list. vertexCount lets the parser resolve OBJ indices counted from the end.
 */
package com.evvivo.samples.min3d.core;

import com.evvivo.samples.min3d.vos.Number3d;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析得到的三维模型: 顶点, 纹理坐标, 法线与三角面 (顶点下标), 以及位置/旋转/缩放.
 */
public class Object3dContainer {

    private final String name;
    private final Number3d position = new Number3d(0f, 0f, 0f);
    private final Number3d rotation = new Number3d(0f, 0f, 0f);
    /**
     * Scale starts at 1 on each axis, so an untouched model keeps its size.
     */
    private final Number3d scale = new Number3d(1f, 1f, 1f);
    private boolean texturesEnabled = false;

    final List<float[]> vertices = new ArrayList<>();
    final List<float[]> uvs = new ArrayList<>();
    final List<float[]> normals = new ArrayList<>();
    final List<int[]> faces = new ArrayList<>();

    public Object3dContainer(String name) {
        this.name = name;
    }

    public Number3d position() {
        return position;
    }

    public Number3d rotation() {
        return rotation;
    }

    public Number3d scale() {
        return scale;
    }

    public void texturesEnabled(boolean enabled) {
        texturesEnabled = enabled;
    }

    public void addVertex(float x, float y, float z) {
        vertices.add(new float[]{x, y, z});
    }

    public void addUv(float u, float v) {
        uvs.add(new float[]{u, v});
    }

    public void addNormal(float x, float y, float z) {
        normals.add(new float[]{x, y, z});
    }

    /**
     * 一个三角面, 三个顶点下标 (从 0 起).
     */
    public void addFace(int a, int b, int c) {
        faces.add(new int[]{a, b, c});
    }

    public int vertexCount() {
        return vertices.size();
    }
}
