/*
 * Collects form fields in insertion order and encodes them as an application/x-www-form-urlencoded
 * string for AsyncHttpClient.
 */
package com.brinevik.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表单请求参数（application/x-www-form-urlencoded）
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public void put(String key, String value) {
        // A null key or value is silently dropped; a repeated key replaces its value but keeps its
        // first position.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    /** 编码后的表单内容 */
    String toFormString(String encoding) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Example: a="1" and b="x y" encode as "a=1&b=x+y", since URLEncoder turns a space
                // into '+'.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), encoding)).append('=')
                        .append(URLEncoder.encode(e.getValue(), encoding));
            }
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes an unchecked exception instead of a checked one.
            throw new IllegalArgumentException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toFormString("UTF-8");
    }
}
