package com.evvivo.samples.db;

import java.util.Map;

/**
 * AR 模块的同步请求接口 (在工作线程中调用).
 */
public interface BaseInterface {

    /**
     * condition 的 "param" 是 XML 请求参数 (如 {@code <opType>checkBoss</opType><userId>1</userId>});
     * 返回 prototype 同类的对象, 按回复中的同名元素填写; 服务器连不上时返回 null.
     */
    Object getObjectInfo(Map<String, String> condition, Object prototype) throws Exception;
}
