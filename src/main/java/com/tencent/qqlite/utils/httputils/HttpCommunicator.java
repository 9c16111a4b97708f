package com.tencent.qqlite.utils.httputils;

import android.content.Context;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.utils.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sends HttpMsg requests on a pool of threads and hands each answer to the request's processor.
 * A failed attempt is tried again as often as the request allows and its processor agrees;
 * redirects are followed and told to the processor.
 */
public class HttpCommunicator {
    private static final String TAG = "HttpCommunicator";
    private static final int CONNECT_TIMEOUT = 15000, READ_TIMEOUT = 30000, CHUNK = 8192, MAX_REDIRECTS = 5;
    private final Context context;
    private final int threads, maxQueue;
    private ExecutorService pool;
    /** The requests that run, by their seq. */
    private final Map<Integer, HttpMsg> running = new ConcurrentHashMap<>();

    /** owner: the app runtime it serves (not kept); threads: parallel requests; maxQueue: requests that may wait. */
    public HttpCommunicator(Object owner, Context context, int threads, int maxQueue) {
        this.context = context;
        this.threads = threads;
        this.maxQueue = maxQueue;
    }

    public synchronized void start() {
        if (pool == null) {
            pool = new ThreadPoolExecutor(threads, threads, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(maxQueue));
        }
    }

    public synchronized void close() {
        if (pool != null) pool.shutdownNow();
        pool = null;
    }

    public void sendMsg(HttpMsg msg) {
        sendRequest(msg);
    }

    /** With sync set, performs the request on the calling thread and returns when it ended. */
    public void sendMsg(HttpMsg msg, Object owner, boolean sync) {
        if (sync) perform(msg);
        else sendRequest(msg);
    }

    /** The request of that seq hands on nothing more: it ends at its next chunk or attempt. */
    public void cancel(int seq) {
        HttpMsg req = running.remove(seq);
        if (req != null) req.cancelled = true;
    }

    /** Queues the request; when the queue is full it fails at once with errorCode -2. */
    public void sendRequest(final HttpMsg req) {
        start();
        try {
            pool.execute(new Runnable() {
                public void run() {
                    perform(req);
                }
            });
        } catch (RejectedExecutionException e) {
            HttpMsg resp = req.newResponse();
            resp.setError(-2, "queue full");
            req.processor.onError(req, resp);
        }
    }

    void perform(HttpMsg req) {
        running.put(req.getSeq(), req);
        try {
            attempts(req);
        } finally {
            running.remove(req.getSeq());
        }
    }

    private void attempts(HttpMsg req) {
        for (int attempt = 0; !req.cancelled; attempt++) {
            HttpMsg resp = req.newResponse();
            int code;
            if (NetworkUtil.isNetSupport(context)) {
                code = exchange(req, resp);
            } else {
                resp.setError(-1, "no network");
                code = -1;
            }
            if (code == 0 || req.cancelled) return;
            if (attempt < req.getRetryTimes() && req.processor.isRetryable(req, resp, code)) {
                QLog.d(TAG, 2, "retry " + (attempt + 1) + " of " + req.getUrl() + " after " + code);
                continue;
            }
            req.processor.onError(req, resp);
            return;
        }
    }

    /** The addresses that hosts' requests go to instead (see setHostAddress). */
    private static final Map<String, String> hostAddresses = new ConcurrentHashMap<>();

    /**
     * The setting that sends the requests for host to base instead (scheme, host and port, e.g.
     * "http://127.0.0.1:8080"): the servers on this machine that stand for a named host set it when
     * they start.
     */
    public static void setHostAddress(String host, String base) {
        hostAddresses.put(host, base);
    }

    /** The url with its scheme, host and port replaced by the address set for its host; unchanged when none is. */
    static String resolve(String url) {
        try {
            URL u = new URL(url);
            String base = hostAddresses.get(u.getHost());
            return base == null ? url : base + u.getFile();
        } catch (java.net.MalformedURLException e) {
            return url;
        }
    }

    /** One attempt: 0 when the response was handed on (or dropped by the processor), else the failure code. */
    private int exchange(HttpMsg req, HttpMsg resp) {
        HttpURLConnection conn = null;
        try {
            String url = resolve(req.getUrl());
            for (int redirects = 0; ; redirects++) {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(req.timeoutMs > 0 ? Math.max(req.timeoutMs, 1000) : CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setRequestMethod(req.getMethod());
                for (Map.Entry<String, String> h : req.headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
                req.processor.onStatus(req, resp, HttpMsg.STATUS_SENDING);
                byte[] body = req.getBody();
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                }
                resp.responseCode = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                if (resp.responseCode / 100 != 3 || location == null || redirects >= MAX_REDIRECTS) break;
                url = new URL(new URL(url), location).toString();
                req.processor.onRedirect(url);
                conn.disconnect();
            }
            resp.totalLen = conn.getContentLengthLong();
            if (resp.responseCode / 100 != 2) {
                resp.setError(resp.responseCode, conn.getResponseMessage());
                return resp.responseCode;
            }
            if (!req.processor.onStatus(req, resp, HttpMsg.STATUS_RESPONSE)) return 0;
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[CHUNK];
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                for (int n; !req.cancelled && (n = in.read(buf)) > 0; ) {
                    if (req.getFlag()) {
                        resp.data = Arrays.copyOf(buf, n);
                        req.processor.onHttpResponse(req, resp);
                    } else {
                        all.write(buf, 0, n);
                    }
                }
                if (!req.getFlag() && !req.cancelled) {
                    resp.data = all.toByteArray();
                    if (resp.totalLen < 0) resp.totalLen = resp.data.length;
                    req.processor.onHttpResponse(req, resp);
                }
            }
            return 0;
        } catch (IOException e) {
            resp.setError(-1, e.toString());
            return -1;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
