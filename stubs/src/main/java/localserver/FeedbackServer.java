// Stand-in for the feedback board that the feedback screen posts to (host txc.qq.com): HTTP on the
// loopback address, started with the server stand-in, which points the host at it through the
// setting HttpCommunicator.setHostAddress. It takes a post (POST .../api-posts, JSON
// {"user": {...}, "data": {"text": ...}}, headers "signature" and "timestamp") and keeps it; a post
// without its signature headers or without text is refused. Answers {"status": 0 or 1, "message": ...}.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlite.utils.httputils.HttpCommunicator;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FeedbackServer {
    static final String HOST = "txc.qq.com";
    /** The posts taken: the poster's openid and nickname and the text. */
    private final List<JSONObject> posts = new ArrayList<>();
    private HttpServer http;

    /** Listens on a free loopback port and points the feedback host at it. */
    synchronized void start() {
        if (http != null) return;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/api/v1/", this::serve);
        http.start();
        HttpCommunicator.setHostAddress(HOST, "http://127.0.0.1:" + http.getAddress().getPort());
    }

    /** The texts posted by the account openid, oldest first. */
    public synchronized List<String> textsOf(String openid) {
        List<String> texts = new ArrayList<>();
        for (JSONObject p : posts) if (p.optString("openid").equals(openid)) texts.add(p.optString("text"));
        return texts;
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 0;
        String message;
        try {
            if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().endsWith("/api-posts")) {
                throw new IllegalArgumentException("no such page " + ex.getRequestURI());
            }
            String signature = ex.getRequestHeaders().getFirst("signature"), timestamp = ex.getRequestHeaders().getFirst("timestamp");
            if (signature == null || signature.isEmpty() || timestamp == null || timestamp.isEmpty()) {
                throw new IllegalArgumentException("unsigned post");
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) all.write(buf, 0, n);
            }
            JSONObject root = new JSONObject(all.toString("UTF-8"));
            String text = root.getJSONObject("data").optString("text");
            if (text.trim().isEmpty()) throw new IllegalArgumentException("empty post");
            JSONObject user = root.getJSONObject("user");
            synchronized (this) {
                posts.add(new JSONObject().put("openid", user.optString("openid")).put("nickname", user.optString("nickname")).put("text", text));
                message = "post " + posts.size() + " taken";
            }
        } catch (RuntimeException | JSONException e) {
            status = 1;
            message = String.valueOf(e.getMessage());
        }
        byte[] out;
        try {
            out = new JSONObject().put("status", status).put("message", message).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
