/*
 * Process-wide client that sends JSON POST requests to the cloud base URL. Requests run on one
 * background thread, and results come back on the main thread. Each request carries the api code,
 * app and product keys and an access token as headers. The response is judged by result_code in
 * the returned JSON. Failure bodies always have the same result_code, result_message and
 * result_data shape, whether the server sent them or the client built them.
 */
package com.talvefen.sdk.api.v2.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvefen.sdk.bean.Account;
import com.talvefen.sdk.config.AppContext;
import com.talvefen.sdk.config.AppSettings;
import com.talvefen.sdk.config.AuthKeys;
import com.talvefen.sdk.util.AccountPrefs;
import com.talvefen.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudHttpClient {

    /**
     * Both methods are always called on the main thread.
     */
    public interface Reply {
        void onSuccess(int httpCode, String resultData, JSONObject body);

        void onFailure(Throwable t, String body);
    }

    /**
     * Used both to encode request bodies and to decode responses.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Created on the first getInstance call and kept after that.
     */
    private static CloudHttpClient instance;

    private final Context context;
    /**
     * One worker thread, so requests run one at a time in the order they were posted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Replies are posted through this handler, so callers can touch views directly.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CloudHttpClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so concurrent first calls create only one instance; any later context argument
     * is ignored.
     */
    public static synchronized CloudHttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new CloudHttpClient(context);
        }
        return instance;
    }

    public void post(final int apiCode, final String path, final JSONObject params, final Reply reply) {
        // Returns at once; the network work runs on the executor.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(apiCode, path, params, reply);
            }
        });
    }

    private String accessToken() {
        // A token held in AuthKeys wins; the stored account's token is used only when AuthKeys has
        // none.
        String token = AuthKeys.getAccessToken();
        if (token == null) {
            Account account = AccountPrefs.getAccount(context);
            if (account != null) {
                token = account.getAccessToken();
            }
        }
        return token;
    }

    /**
     * Runs on the worker thread. Every path that ends with a reply does so through succeed or
     * fail. Those two post the reply to the main thread.
     */
    private void execute(int apiCode, String path, JSONObject params, final Reply reply) {
        HttpURLConnection conn = null;
        int httpCode = -1;
        String text = null;
        try {
            URL url = new URL(AppSettings.getCloudBaseUrl() + path);
            conn = (HttpURLConnection) url.openConnection();
            // Allows 10 seconds to connect and 15 seconds to read.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("Accept", "application/json");
            // The api code travels as a header, so the server can tell requests apart even on a
            // shared path.
            conn.setRequestProperty("X-Api-Code", String.valueOf(apiCode));
            // Each optional header is sent only when its value is non-null.
            if (AppContext.getAppId() != null) {
                conn.setRequestProperty("X-App-Id", AppContext.getAppId());
            }
            if (AppContext.getAppSecret() != null) {
                conn.setRequestProperty("X-App-Secret", AppContext.getAppSecret());
            }
            if (AuthKeys.getProductKey() != null) {
                conn.setRequestProperty("X-Product-Key", AuthKeys.getProductKey());
            }
            String token = accessToken();
            if (token != null) {
                conn.setRequestProperty("X-Access-Token", token);
            }
            byte[] out = params.toJSONString().getBytes(UTF8);
            // The fixed length matches the UTF-8 byte count, not the character count, so
            // multi-byte text is sized correctly.
            conn.setFixedLengthStreamingMode(out.length);
            OutputStream os = conn.getOutputStream();
            os.write(out);
            // The body is closed before getResponseCode, which is what sends the request and waits
            // for the reply.
            os.close();

            httpCode = conn.getResponseCode();
            // Status 400 and above is read from the error stream, because getInputStream throws
            // for those codes.
            InputStream is = httpCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // A missing stream is treated as an empty body.
            text = is == null ? "" : read(is);
            Logger.debug("cloud " + apiCode + " " + path + " -> " + httpCode + " " + text);

            JSONObject body = null;
            try {
                body = JSON.parseObject(text);
            } catch (Exception e) {
                Logger.error(e);
            }
            if (body == null || body.getString("result_code") == null) {
                // Without a result_code, a synthetic envelope is made from the HTTP status: a 502
                // with an HTML page becomes result_code "502", message "HTTP 502".
                fail(reply, null, envelope(String.valueOf(httpCode), "HTTP " + httpCode));
            } else if ("0".equals(body.getString("result_code"))) {
                Object data = body.get("result_data");
                // A missing result_data becomes "", a string is passed as is, and anything else is
                // re-serialized; for example {"user_id":"7"} becomes the text {"user_id":"7"}.
                String resultData = data == null ? "" : data instanceof String ? (String) data : JSON.toJSONString(data);
                succeed(reply, httpCode, resultData, body);
            } else {
                // A non-zero result_code passes the server's raw text on as the failure body, with
                // a null throwable.
                fail(reply, null, text);
            }
        } catch (IOException e) {
            Logger.error("cloud " + apiCode + " " + path + " failed: " + e);
            // I/O errors produce an envelope with result_code "-1" and the exception message,
            // along with the exception itself.
            fail(reply, e, envelope("-1", String.valueOf(e.getMessage())));
        } finally {
            if (conn != null) {
                // Runs on every path, so each connection is released.
                conn.disconnect();
            }
        }
    }

    /**
     * Same field names as a server response, so failure handlers can parse both kinds alike.
     */
    private static String envelope(String code, String message) {
        JSONObject obj = new JSONObject();
        obj.put("result_code", code);
        obj.put("result_message", message);
        obj.put("result_data", "");
        return obj.toJSONString();
    }

    /**
     * Reads to end of stream and closes it, then decodes the bytes as UTF-8.
     */
    private static String read(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        is.close();
        return new String(bos.toByteArray(), UTF8);
    }

    private void succeed(final Reply reply, final int httpCode, final String resultData, final JSONObject body) {
        // Posting moves the reply from the worker thread to the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                reply.onSuccess(httpCode, resultData, body);
            }
        });
    }

    private void fail(final Reply reply, final Throwable t, final String body) {
        // Failures are posted to the main thread the same way as successes.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                reply.onFailure(t, body);
            }
        });
    }
}
