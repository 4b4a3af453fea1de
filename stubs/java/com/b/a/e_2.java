package com.b.a;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Shim under the name the app's code uses for fastjson's JSONObject: g(key) is getString. */
public class e_2 extends JSONObject {
    public e_2(Map<String, Object> map) {
        super(map);
    }

    public String g(String key) {
        return getString(key);
    }
}
