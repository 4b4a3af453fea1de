package com.e.a;

import com.google.gson.Gson;

/** Shim under the name the app's code uses for Gson: a(Object) is toJson. */
public class j {
    public String a(Object src) {
        return new Gson().toJson(src);
    }
}
