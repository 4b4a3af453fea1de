/*
 * One Volley queue with no cache, built on first use, carries every request. Each call wraps an
 * HttpRequest in a POST whose form fields are its params. The body is read as text, parsed into an
 * HttpResult and handed to the callback inside an HttpResponse with the tag. A request that fails
 * to reach the server gets a made-up result instead, so callers need only check isSuccess.
 */
package com.iflytek.ichang.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.iflytek.akg.chang.ApiPaths;
import com.iflytek.akg.chang.IchangApplication;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a request as a form POST to the current environment's base URL plus the request name and
 * hands the answer to the callback on the main thread. request and send are the same call; the tag
 * defaults to the request name.
 */
public class HttpClient {
    private static RequestQueue queue;

    /**
     * Synchronized so that concurrent first calls build and start only one queue.
     */
    private static synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    public static void request(Context context, HttpRequest request, CrashUploadCallback callback) {
        request(context, request, null, null, callback);
    }

    public static void send(Context context, HttpRequest request, CrashUploadCallback callback) {
        request(context, request, null, null, callback);
    }

    public static void send(Context context, HttpRequest request, String tag, Object extra, CrashUploadCallback callback) {
        request(context, request, tag, extra, callback);
    }

    public static void request(Context context, final HttpRequest request, String tag, Object extra,
            final CrashUploadCallback callback) {
        // With no tag given, the answer's tag is the request name; for example, a request named
        // "register" answers with the tag "register".
        final String responseTag = tag == null ? request.getName() : tag;
        // Answers are dropped once the application that asked is no longer the running one.
        final Context app = context.getApplicationContext();
        Request<String> post = new Request<String>(Request.Method.POST, ApiPaths.getBaseUrl() + request.getName(),
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The made-up result has status -1, a fixed message and no body, so
                        // getBodyValue returns null for every key.
                        if (callback != null && app == IchangApplication.getInstance()) {
                            callback.resultUI(error, new HttpResponse(responseTag, new HttpResult(-1, "网络异常，请稍后重试", null)));
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return request.getParams();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The body is always decoded as UTF-8, whatever charset the headers name.
                return Response.success(new String(response.data, StandardCharsets.UTF_8),
                        HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(String text) {
                if (callback != null && app == IchangApplication.getInstance()) {
                    // HttpResult.parse turns text that is not a JSON object into status -1, so no
                    // exception reaches this point.
                    callback.resultUI(null, new HttpResponse(responseTag, HttpResult.parse(text)));
                }
            }
        };
        post.setShouldCache(false);
        // A 15000 ms timeout with 0 retries allows one attempt, so an answer slower than 15 s
        // reaches onErrorResponse.
        post.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        getQueue().add(post);
    }
}
