package com.evvivo.samples.db;

/**
 * AR 资源版本 (version/getArVersion 的回复): isUpdate 0 已是最新, 2 需下载 url 的压缩包;
 * zipVersion (图片库) 与 version (数据库) 下载完成后存入偏好设置.
 */
public class Version {

    private String url;
    private int isUpdate;
    private String zipVersion;
    private String version;

    public String getUrl() {
        return url;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public String getZipVersion() {
        return zipVersion;
    }

    public String getVersion() {
        return version;
    }
}
