// Stand-in for the subset of the OkGo HTTP library that the app calls, built on OkHttp 3.
package com.melriza.okgo.request;

import org.json.JSONObject;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST: the params as an application/x-www-form-urlencoded body; after upJson the JSON is the
 * body (application/json) and the params go in the query string.
 */
public class PostRequest extends BaseRequest<PostRequest> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(JSONObject jsonObject) {
        json = jsonObject.toString();
        return this;
    }

    @Override
    protected void build(Request.Builder builder) {
        if (json != null) {
            builder.url(urlWithParams()).post(RequestBody.create(JSON, json));
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
        builder.url(url).post(form.build());
    }
}
