/*
 * Sends a form-urlencoded POST and returns the whole response body as one string, using UTF-8 both
 * to encode the form and to decode the reply.
 */
package com.garnedor.os.sdk.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.StringJoiner;

/**
 * Http工具
 */
public class HttpUtil {
    private static final String CHARSET = "UTF-8";

    /**
     * 以form-urlencoded方式POST参数，返回响应内容
     */
    public static String doPost(String url, Map<String, String> params, int connectTimeout, int readTimeout) throws IOException {
        // Pairs are URL-encoded and joined with & in the map's iteration order; for example, key q
        // with value "a b" adds q=a+b.
        StringJoiner body = new StringJoiner("&");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(URLEncoder.encode(entry.getKey(), CHARSET) + "=" + URLEncoder.encode(entry.getValue(), CHARSET));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(CHARSET));
        }
        // For an HTTP status of 400 or above, getInputStream throws IOException, so error replies
        // reach the caller as exceptions, not text.
        try (InputStream in = conn.getInputStream()) {
            // The \A delimiter matches only at the start of input, so next() takes the whole
            // stream; an empty body gives "".
            Scanner rsp = new Scanner(in, CHARSET).useDelimiter("\\A");
            return rsp.hasNext() ? rsp.next() : "";
        } finally {
            conn.disconnect();
        }
    }
}
