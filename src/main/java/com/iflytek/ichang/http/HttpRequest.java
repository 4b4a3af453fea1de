/*
 * Collects, as text, the form fields that HttpClient posts to the request's name.
 */
package com.iflytek.ichang.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** A named request to the backend with its form parameters. Null values are left out. */
public class HttpRequest {
    private final String name;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public HttpRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void put(String key, Object value) {
        // A null value is skipped, so HttpHelper's uid is absent when nobody is logged in. A
        // repeated key replaces the earlier value.
        if (value != null) {
            // For example, 5 becomes "5" and a MiguParam becomes its JSON through toString.
            params.put(key, String.valueOf(value));
        }
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void addParam(String key, Object value) {
        put(key, value);
    }
}
