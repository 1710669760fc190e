/*
 * parse builds the model that getParsedObject then returns.
 */
package com.evvivo.samples.min3d.parser;

import com.evvivo.samples.min3d.core.Object3dContainer;

/**
 * 模型文件解析器.
 */
public interface IParser {

    void parse();

    Object3dContainer getParsedObject();
}
