package com.iflytek.ichang.http;

/** One answer: the tag given with the request, and the parsed result. */
public class HttpResponse {
    public final String tag;
    public final HttpResult result;

    public HttpResponse(String tag, HttpResult result) {
        this.tag = tag;
        this.result = result;
    }
}
