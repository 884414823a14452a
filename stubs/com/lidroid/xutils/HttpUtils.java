// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils: send() and download() over HttpURLConnection
// (so http.proxyHost/http.proxyPort apply), each on its own "stub-io" thread, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class HttpUtils {
    private static final int TIMEOUT = 15000;

    public HttpUtils() {
    }

    /**
     * send() and download() return nothing in this stub, so a request that has started cannot be
     * cancelled, unlike xUtils, where they return an HttpHandler whose cancel() stops the request.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    // the query string params go into the URL; POST sends the body params as a form body, GET has no body
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        start(new Runnable() {
            @Override
            public void run() {
                try {
                    String form = params == null ? "" : encode(params.getBodyParams());
                    String query = params == null ? "" : encode(params.getQueryStringParams());
                    String target = url;
                    if (query.length() > 0) {
                        target += (url.indexOf('?') < 0 ? "?" : "&") + query;
                    }
                    HttpURLConnection conn = open(target, method);
                    if (method == HttpRequest.HttpMethod.POST) {
                        byte[] body = form.getBytes("UTF-8");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        conn.setFixedLengthStreamingMode(body.length);
                        OutputStream out = conn.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    InputStream in = response(conn);
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    copy(in, bytes, null, 0, callBack);
                    @SuppressWarnings("unchecked")
                    T text = (T) bytes.toString(charset(conn.getContentType()));
                    success(callBack, new ResponseInfo<T>(text));
                } catch (HttpException e) {
                    failure(callBack, e);
                } catch (IOException e) {
                    failure(callBack, new HttpException(e));
                }
            }
        });
    }

    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        start(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url, HttpRequest.HttpMethod.GET);
                    InputStream in = response(conn);
                    // "/sdcard" is the device's alias of its external storage
                    File file = target.startsWith("/sdcard/")
                            ? new File(Environment.getExternalStorageDirectory(), target.substring(8)) : new File(target);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(in, out, new Handler(Looper.getMainLooper()), conn.getContentLengthLong(), callBack);
                    } finally {
                        out.close();
                    }
                    success(callBack, new ResponseInfo<File>(file));
                } catch (HttpException e) {
                    failure(callBack, e);
                } catch (IOException e) {
                    failure(callBack, new HttpException(e));
                }
            }
        });
    }

    // the request leaves once the main thread's current turn is over: a reply never comes back before the
    // screen that asked for it has been laid out
    private static void start(final Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each request gets a new thread, with no limit on how many run at once, unlike
                // xUtils, which queues requests on a shared thread pool of bounded size.
                new Thread(runnable, "stub-io").start();
            }
        });
    }

    private static HttpURLConnection open(String url, HttpRequest.HttpMethod method) throws IOException {
        URL u;
        try {
            // non-ASCII characters (city names in queries) go out percent-encoded as UTF-8
            u = new URL(new URI(url).toASCIIString());
        } catch (URISyntaxException e) {
            u = new URL(url);
        }
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        conn.setRequestMethod(method.name());
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static InputStream response(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        if (code >= 300) {
            throw new HttpException(code + " " + conn.getResponseMessage());
        }
        return conn.getInputStream();
    }

    // copies in to out; with a handler, reports progress through onLoading at most every 300 ms and at the end
    private static void copy(InputStream in, OutputStream out, Handler handler, final long total,
            final RequestCallBack<?> callBack) throws IOException {
        byte[] buffer = new byte[8192];
        long current = 0;
        long last = 0;
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (handler != null && now - last >= 300) {
                    last = now;
                    loading(handler, callBack, total, current);
                }
            }
        } finally {
            in.close();
        }
        if (handler != null) {
            loading(handler, callBack, total, current);
        }
    }

    private static void loading(Handler handler, final RequestCallBack<?> callBack, final long total, final long current) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private static String encode(List<Map.Entry<String, String>> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8"));
            if (param.getValue() != null) {
                sb.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String charset(String contentType) {
        int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
        return i < 0 ? "UTF-8" : contentType.substring(i + 8).split(";")[0].trim();
    }

    private static <T> void success(final RequestCallBack<T> callBack, final ResponseInfo<T> responseInfo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(responseInfo);
            }
        });
    }

    private static void failure(final RequestCallBack<?> callBack, final HttpException error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, String.valueOf(error.getMessage()));
            }
        });
    }
}
