/*
 * Fetches a URL with a blocking HttpURLConnection GET and returns the whole body as bytes, or null
 * on a non-200 status or an IOException.
 */
package com.cylebex.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    /** 阻塞的 GET 请求，返回响应体；失败时返回 null。不要在主线程调用 */
    public static byte[] loadByteFromURL(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Copied in 1 KB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                is.close();
                return baos.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // In finally, so the connection is released after the successful return as well as
                // after errors.
                conn.disconnect();
            }
        }
        return null;
    }
}
