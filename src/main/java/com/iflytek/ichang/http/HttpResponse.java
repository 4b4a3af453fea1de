package com.iflytek.ichang.http;

/** One answer: the tag and extra given with the request, and the parsed result. */
public class HttpResponse {
    public final String tag;
    public final Object extra;
    public final HttpResult result;

    public HttpResponse(String tag, Object extra, HttpResult result) {
        this.tag = tag;
        this.extra = extra;
        this.result = result;
    }
}
