package com.iflytek.ichang.http;

import com.google.gson.Gson;

/** The Migu account system's proof for a code: a token, the business, the typed code. Sent as its JSON. */
public class MiguParam {
    public String token;
    public String businessID;
    public String validCode;
    public String validType;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
