package in.brivanor.globals;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import in.brivanor.Interface.OkHttpCallBack;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asynchronous HTTP calls. Callbacks arrive on OkHttp's thread, not the UI thread. Every HTTP
 * answer, whatever its code, goes to onSuccess(code, body); onFailure is for a request that got
 * no answer.
 *
 * When the system property "brivanor.backend" is set (e.g. "http://127.0.0.1:8080"), requests to
 * https://backend.example and https://shop.example (or http) go to that address instead, with the
 * same path and query.
 */
public class Webservices {

    private static final OkHttpClient client = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public void sendGetRequest(String url, OkHttpCallBack callBack) {
        Request request = new Request.Builder().url(backendUrl(url)).get().build();
        enqueue(request, callBack);
    }

    public void sendGetRequestWithCoCartSessionID(String url, Context context, OkHttpCallBack callBack) {
        sendGetRequest(url, callBack);
    }

    /**
     * POST of the map as application/x-www-form-urlencoded.
     */
    public void sendPostRequestWithParams(String url, HashMap<String, String> params, OkHttpCallBack callBack) {
        FormBody.Builder formBody = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formBody.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(backendUrl(url)).post(formBody.build()).build();
        enqueue(request, callBack);
    }

    public void sendPostRequestWithParam(String url, HashMap<String, String> params, OkHttpCallBack callBack) {
        sendPostRequestWithParams(url, params, callBack);
    }

    /**
     * POST with an empty body and the Bearer token.
     */
    public void sendPostRequest(String url, String accessToken, OkHttpCallBack callBack) {
        Request request = new Request.Builder().url(backendUrl(url))
                .header("Authorization", "Bearer " + accessToken)
                .post(RequestBody.create(new byte[0], null))
                .build();
        enqueue(request, callBack);
    }

    /**
     * PUT of {"which_addr": {params}} as JSON with the Bearer token; which_addr is "billing" or
     * "shipping".
     */
    public void sendPutRequestForAddressWithParams(String url, HashMap<String, String> params, String which_addr, String accessToken, OkHttpCallBack callBack) {
        String body;
        try {
            body = new JSONObject().put(which_addr, new JSONObject(params)).toString();
        } catch (JSONException e) {
            callBack.onFailure(e.getClass().getSimpleName(), e.getMessage());
            return;
        }
        Request request = new Request.Builder().url(backendUrl(url))
                .header("Authorization", "Bearer " + accessToken)
                .put(RequestBody.create(body, JSON))
                .build();
        enqueue(request, callBack);
    }

    public void deleteOrder(String url, OkHttpCallBack callBack) {
        Request request = new Request.Builder().url(backendUrl(url)).delete().build();
        enqueue(request, callBack);
    }

    private void enqueue(Request request, final OkHttpCallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailure(e.getClass().getSimpleName(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    callBack.onFailure(e.getClass().getSimpleName(), e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                callBack.onSuccess(code, body);
            }
        });
    }

    /**
     * Rewrites the named hosts to the "brivanor.backend" address when that property is set.
     */
    private static String backendUrl(String url) {
        String backend = System.getProperty("brivanor.backend");
        if (backend == null || backend.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^https?://(backend|shop)\\.example(?=[/?#]|$)", Matcher.quoteReplacement(backend));
    }
}
