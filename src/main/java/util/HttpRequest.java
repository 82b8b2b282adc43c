/*
 * Sends one HTTP GET or POST through HttpURLConnection and keeps the reply. Callers fill headers
 * and form fields, then call execute. encodedParams turns the fields into one UTF-8 form string,
 * which goes into the query of a GET or the body of a POST. readAll drains the chosen response
 * stream into a string. statusCode and body are public fields that each successful execute
 * overwrites.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One HTTP request to the backup server: form fields and headers are collected first, then
 * execute runs it. Afterwards statusCode and body hold the answer (body is null when there was
 * none).
 */
public final class HttpRequest {
    /**
     * These are the method codes for execute. Any value other than POST is sent as a GET, but only
     * the GET code appends the fields to the query.
     */
    public static final int GET = 1;
    public static final int POST = 2;

    public final String url;
    public final HashMap<String, String> headers = new HashMap<>();
    /**
     * Fields keep the order in which they were added, and a repeated name is sent once for each
     * time it was added.
     */
    private final ArrayList<String[]> params = new ArrayList<>();
    public int statusCode;
    public String body;

    public HttpRequest(String url) {
        this.url = url;
    }

    /** Adds a form field: sent in the query of a GET, as the form body of a POST. */
    public void addParam(String name, String value) {
        params.add(new String[] {name, value});
    }

    /** Runs the request (GET or POST) and stores the status code and body. */
    public void execute(int method) throws IOException {
        String form = encodedParams();
        String target = url;
        if (method == GET && form.length() > 0) {
            // A URL that already has a query gets '&', and any other URL gets '?'. For example,
            // "/x?a=1" with field b=2 becomes "/x?a=1&b=2".
            target = url + (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (method == POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                byte[] bytes = form.getBytes("UTF-8");
                // Fixed-length streaming sends the exact encoded byte count as the body length
                // instead of chunking it. An empty form sends a body of length 0.
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            } else {
                connection.setRequestMethod("GET");
            }
            statusCode = connection.getResponseCode();
            // For a status of 400 or more, getInputStream would throw, so the error stream is read
            // instead. That stream can be null, which leaves body null.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            body = in != null ? readAll(in) : null;
        } finally {
            // The connection is disconnected even when writing or reading throws. In that case
            // statusCode and body keep whatever the previous call left in them.
            connection.disconnect();
        }
    }

    private String encodedParams() throws IOException {
        StringBuilder form = new StringBuilder();
        for (String[] param : params) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is encoded as empty. For example, ("a b", null) becomes "a+b=".
            form.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(param[1] != null ? param[1] : "", "UTF-8"));
        }
        return form.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // All bytes are collected before one UTF-8 decode, so a character split across two
            // 8192-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
