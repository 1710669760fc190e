/*
 * Sends the condition's param value, UTF-8 encoded, to a fixed XML endpoint through the shared
 * helper. It parses the reply into an object shaped like the prototype. A null stream from the
 * helper comes back as null.
 */
package com.evvivo.samples.db;

import java.io.InputStream;
import java.util.Map;

/**
 * AR 模块的请求: 以明文表单字段 param 发给 XML 接口 (appFunction), 阻塞等待回复.
 * 发送与解析沿用 com.soltedor.org.BaseInterfaceImpl.
 */
public class BaseInterfaceImpl implements BaseInterface {

    private static final String URL = "http://ar-api.example:8080/photo/api/appFunction";

    private final com.soltedor.org.BaseInterfaceImpl xml = new com.soltedor.org.BaseInterfaceImpl();

    @Override
    public Object getObjectInfo(Map<String, String> condition, Object prototype) throws Exception {
        String param = condition.get("param");
        // A missing param sends an empty body rather than failing.
        InputStream in = xml.sendXMLData((param == null ? "" : param).getBytes("UTF-8"), URL, 1);
        if (in == null) {
            return null;
        }
        return xml.parseObject(com.soltedor.org.BaseInterfaceImpl.read(in), prototype);
    }
}
