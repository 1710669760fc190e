/*
 * Maps a model type to its parser. Each call builds a new parser that reads nothing until parse is
 * called.
 */
package com.evvivo.samples.min3d.parser;

import android.content.res.Resources;

/**
 * 解析器工厂: 模型放在 res/raw 中, 按资源 id 读取.
 */
public class Parser {

    public enum Type {
        OBJ
    }

    public static IParser createParser(Type type, Resources resources, int rawResId, boolean generateMipMap) {
        switch (type) {
            case OBJ:
                return new ObjParser(resources, rawResId);
            default:
                throw new IllegalArgumentException("unsupported model type " + type);
        }
    }
}
