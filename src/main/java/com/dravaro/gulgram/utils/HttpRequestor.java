/*
 * Builds and opens a GET request. addParameter appends encoded name=value pairs to one query
 * buffer, so every parameter must be added before sendGet. sendGet joins the buffer onto the base
 * URL, connects and returns the status code with a body stream.
 */
package com.dravaro.gulgram.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A GET request: the added parameters are URL-encoded into the query string.
 */
public class HttpRequestor {

    /**
     * Used for both the connect and the read timeout, 15 seconds each.
     */
    private static final int TIMEOUT_MS = 15000;

    private final URL mUrl;
    private final StringBuilder mQuery = new StringBuilder();

    public HttpRequestor(URL url) {
        mUrl = url;
    }

    public void addParameter(String name, String value) {
        try {
            // The '&' goes only between pairs, so q=cat then page=2 gives q=cat&page=2.
            if (mQuery.length() > 0) {
                mQuery.append('&');
            }
            mQuery.append(URLEncoder.encode(name, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (IOException e) {
            LogUtils.e(e);
        }
    }

    /**
     * The body stream is the error stream for an error status. The caller closes it.
     */
    public Result sendGet() throws IOException {
        String url = mUrl.toString();
        if (mQuery.length() > 0) {
            // A base URL that already has a query gets '&', otherwise '?'; for example
            // …/search?x=1 plus q=cat gives …/search?x=1&q=cat.
            url += (mUrl.getQuery() == null ? "?" : "&") + mQuery;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // Sending happens here; the call blocks until the status arrives and throws IOException on
        // network failure.
        int code = connection.getResponseCode();
        // Below 400 the normal body is read; for 4xx and 5xx the error body is read, which is null
        // when the server sent none.
        InputStream stream = code < HttpURLConnection.HTTP_BAD_REQUEST
                ? connection.getInputStream() : connection.getErrorStream();
        return new Result(code, stream);
    }

    public static class Result {
        private final int mResponseCode;
        private final InputStream mInputStream;

        Result(int responseCode, InputStream inputStream) {
            mResponseCode = responseCode;
            mInputStream = inputStream;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public InputStream getInputStream() {
            return mInputStream;
        }
    }
}
