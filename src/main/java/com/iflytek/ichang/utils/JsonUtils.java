/*
 * Parses JSON text with fastjson, either to a JSONObject or to a given class; a malformed string
 * or any other RuntimeException from fastjson yields null, so callers check the result instead of
 * catching.
 */
package com.iflytek.ichang.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** JSON through fastjson; bad input gives null. */
public class JsonUtils {
    public static JSONObject parseJson(String json) {
        try {
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        try {
            return JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
