/*
 * Sends POST requests on a cached thread pool and hands each result to an AsyncHttpResponseHandler
 * on the main thread. A request is retried only when it throws IOException; any HTTP status counts
 * as a finished request. Each Future is filed under its Context in a weak map, so cancelRequests
 * can cancel everything one screen started. Headers are copied when a request is sent, so later
 * addHeader calls only affect later requests.
 */
package com.brinevik.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 异步HTTP客户端：在后台线程用HttpURLConnection发POST，结果回调到主线程
 */
public class AsyncHttpClient {
    private static final String ENCODING = "UTF-8";

    /**
     * The timeouts are read again at every attempt, so setTimeout also changes requests that are
     * queued or between retries.
     */
    private int connectTimeout;
    private int readTimeout;
    /**
     * Counts extra attempts: the loop runs maxRetries + 1 times, so 2 gives three tries and 0
     * gives one; a negative value gives no attempt at all.
     */
    private final int maxRetries;
    private final boolean followRedirects;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * The weak keys let a Context that nothing else holds be collected along with its list; every
     * access is inside synchronized (requestMap) because WeakHashMap is not thread-safe.
     */
    private final Map<Context, List<Future<?>>> requestMap = new WeakHashMap<Context, List<Future<?>>>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncHttpClient(int connectTimeout, int readTimeout, int maxRetries, boolean followRedirects) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.maxRetries = maxRetries;
        this.followRedirects = followRedirects;
    }

    /** 同时设置连接超时和读取超时（毫秒） */
    public void setTimeout(int timeout) {
        this.connectTimeout = timeout;
        this.readTimeout = timeout;
    }

    public void addHeader(String name, String value) {
        // A repeated name replaces the earlier value but keeps its first position; these are set
        // after Content-Type, so a "Content-Type" header here overrides the one post() picks.
        headers.put(name, value);
    }

    /** 取消该context发起的所有请求 */
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        List<Future<?>> list;
        synchronized (requestMap) {
            // The list is removed under the lock and cancelled outside it, and a later send for
            // the same context starts a new list.
            list = requestMap.remove(context);
        }
        if (list != null) {
            for (Future<?> f : list) {
                // A future that has not started never runs; with mayInterruptIfRunning the worker
                // is interrupted, the retry loop stops, and deliver drops the callback.
                f.cancel(mayInterruptIfRunning);
            }
        }
    }

    public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // Null params send an empty form body rather than failing.
        send(context, url, params == null ? "" : params.toFormString(ENCODING),
                "application/x-www-form-urlencoded; charset=" + ENCODING, handler);
    }

    public void post(Context context, String url, String body, AsyncHttpResponseHandler handler) {
        send(context, url, body == null ? "" : body, "text/plain; charset=" + ENCODING, handler);
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // With no context the request is not tracked, so cancelRequests cannot reach it.
        post(null, url, params, handler);
    }

    private void send(Context context, final String url, final String body, final String contentType,
                      final AsyncHttpResponseHandler handler) {
        final Map<String, String> requestHeaders = new LinkedHashMap<String, String>(headers);
        Future<?> future = executor.submit(new Runnable() {
            @Override
            public void run() {
                IOException lastError = null;
                // The interrupt check lets a cancelled request stop between attempts instead of
                // retrying.
                for (int attempt = 0; attempt <= maxRetries && !Thread.currentThread().isInterrupted(); attempt++) {
                    try {
                        execute(url, body, contentType, requestHeaders, handler);
                        // execute has already delivered the result, including 4xx and 5xx
                        // responses, so only an IOException leads to another attempt.
                        return;
                    } catch (IOException e) {
                        lastError = e;
                    }
                }
                // Reached once all attempts failed or were skipped: onFailure gets status 0, null
                // content and the last IOException, which is null if no attempt ran.
                deliver(handler, 0, null, lastError, false);
            }
        });
        if (context != null) {
            synchronized (requestMap) {
                List<Future<?>> list = requestMap.get(context);
                if (list == null) {
                    list = new ArrayList<Future<?>>();
                    requestMap.put(context, list);
                }
                // Finished futures are pruned on every send, so a long-lived context's list does
                // not grow with each request.
                for (Iterator<Future<?>> it = list.iterator(); it.hasNext(); ) {
                    if (it.next().isDone()) {
                        it.remove();
                    }
                }
                list.add(future);
            }
        }
    }

    private void execute(String url, String body, String contentType, Map<String, String> requestHeaders,
                         AsyncHttpResponseHandler handler) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setInstanceFollowRedirects(followRedirects);
            conn.setRequestMethod("POST");
            // Output must be enabled before getOutputStream, or the body cannot be written.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            for (Map.Entry<String, String> h : requestHeaders.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.getBytes(ENCODING));
            } finally {
                out.close();
            }
            // getResponseCode waits for the response; connection or read failures surface here as
            // IOException and lead to a retry.
            int status = conn.getResponseCode();
            // For 4xx and 5xx the body is on the error stream, which can be null; that case
            // becomes an empty string.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String content = in == null ? "" : read(in);
            // Only 2xx counts as success: for example a 404 reaches onFailure(404, body, null),
            // and so does a 302 when redirects are not followed.
            deliver(handler, status, content, null, status >= 200 && status < 300);
        } finally {
            // Disconnect runs even when an IOException escapes to the retry loop.
            conn.disconnect();
        }
    }

    /**
     * Reads the whole body into memory as UTF-8 and always closes the stream, even when a read
     * fails.
     */
    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toString(ENCODING);
        } finally {
            in.close();
        }
    }

    private void deliver(final AsyncHttpResponseHandler handler, final int status, final String content,
                         final Throwable error, final boolean success) {
        // Runs on the worker thread: an interrupted (cancelled) request or a null handler produces
        // no callback.
        if (handler == null || Thread.currentThread().isInterrupted()) {
            return;
        }
        // The callback runs later on the main looper, so handlers can touch views directly.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    handler.onSuccess(status, content);
                } else {
                    handler.onFailure(status, content, error);
                }
            }
        });
    }
}
