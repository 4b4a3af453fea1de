package com.iflytek.ichang.utils;

import com.alibaba.fastjson.JSON;
import com.b.a.e_2;

/** JSON through fastjson; bad input gives null. */
public class JsonUtils {
    public static e_2 parseJson(String json) {
        try {
            return new e_2(JSON.parseObject(json));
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
