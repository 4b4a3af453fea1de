package com.iflytek.ichang.http;

import org.json.JSONObject;

/** The backend's envelope {"status":int,"msg":string,"body":{...}}; status 0 is success. */
public class HttpResult {
    public int status;
    public String msg;
    private JSONObject body;

    public HttpResult(int status, String msg, JSONObject body) {
        this.status = status;
        this.msg = msg;
        this.body = body;
    }

    static HttpResult parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            return new HttpResult(json.optInt("status", -1), json.optString("msg", null), json.optJSONObject("body"));
        } catch (Exception e) {
            return new HttpResult(-1, "数据解析失败", null);
        }
    }

    public boolean isSuccess() {
        return status == 0;
    }

    /** A scalar as text, an object or array as JSON text, null when absent. */
    public String getBodyValue(String key) {
        if (body == null || body.isNull(key)) {
            return null;
        }
        return String.valueOf(body.opt(key));
    }
}
