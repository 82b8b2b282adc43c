/*
 * Sends one HTTP POST whose body is the params map form-encoded as UTF-8, with each headers entry
 * added as a request property, and keeps only the response status. The caller sets url, params and
 * headers, then calls execute; the reply body is never read, only its stream closed.
 */
package com.zenrelix.common;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One form POST to url: params are sent url-encoded in the body, headers as request headers.
 * execute() leaves the HTTP status in statusCode (0 when no answer came).
 */
public final class JsonReader {
    public final int kind;
    public String url;
    /**
     * params and headers start null, so both must be assigned before addParam or execute is
     * called.
     */
    public HashMap<String, String> params;
    public HashMap<String, String> headers;
    public int statusCode;

    public JsonReader(int kind) {
        this.kind = kind;
    }

    public void addParam(String name, String value) {
        params.put(name, value);
    }

    public void execute() throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Null values are sent as empty; with params {a: "x y", b: null} the body is
            // "a=x+y&b=", with pairs in HashMap iteration order.
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        byte[] bytes = body.toString().getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // This is set before the header loop, so a Content-Type entry in headers replaces it.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
            statusCode = connection.getResponseCode();
            // Status 400 and above goes to the error stream, which can be null, hence the check
            // below.
            InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
