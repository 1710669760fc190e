package com.soltedor.org.base.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传结果: the addresses of the uploaded pictures, in upload order.
 */
public class UploadResultModel {

    public List<String> data = new ArrayList<>();
}
