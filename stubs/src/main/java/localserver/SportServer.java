// Stand-in for the sport servers (the hosts steps.example and fitness-api.example that the sport
// screens call): HTTP on the loopback address, started with the server stand-in, which points the
// two hosts at it through the setting HttpCommunicator.setHostAddress. It knows an account by
// the cookie "uin=o<10 digits>;skey=<key>" and keeps each account's steps (from "sport.txt" beside
// this class: lines "steps uin count", then as the app reports them) and the likes that accounts give each other. The ranking of
// an account is itself and its friends (LocalServer's), most steps first; a like needs the token
// g_tk made from the cookie's key, goes to one of that ranking once a day, and becomes a message
// of the liked account, unread until it reads its messages. Answers are JSON {"code": 0, "data": ...}.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlite.utils.httputils.HttpCommunicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SportServer {
    static final String[] HOSTS = { "steps.example", "fitness-api.example" };
    /** Rows of a ranking page. */
    static final int PAGE = 20;
    /** Result codes of a like: already given today, not to one of the ranking. */
    static final int ALREADY_LIKED = -3001, NOT_IN_RANKING = -3003;
    private final LocalServer server;
    final Map<Long, Integer> steps = new HashMap<>();
    final List<Like> likes = new ArrayList<>();
    private HttpServer http;

    static class Like {
        final long id, from, to, time;
        boolean read;

        Like(long id, long from, long to, long time) {
            this.id = id;
            this.from = from;
            this.to = to;
            this.time = time;
        }
    }

    SportServer(LocalServer server) {
        this.server = server;
        InputStream in = SportServer.class.getResourceAsStream("sport.txt");
        if (in != null) {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = r.readLine()) != null; ) {
                    String[] t = line.trim().split("\\s+");
                    if (t.length == 3 && t[0].equals("steps")) steps.put(Long.parseLong(t[1]), Integer.parseInt(t[2]));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Listens on a free loopback port and points the sport hosts at it. */
    synchronized void start() {
        if (http != null) return;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", this::serve);
        http.start();
        for (String host : HOSTS) {
            HttpCommunicator.setHostAddress(host, "http://127.0.0.1:" + http.getAddress().getPort());
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String answer;
        try {
            long uin = cookieUin(ex.getRequestHeaders().getFirst("Cookie"));
            synchronized (server) {
                String path = ex.getRequestURI().getPath();
                switch (path) {
                    case "/cgi-bin/user/rank": answer = ok(rank(uin)); break;
                    case "/cgi-bin/user/step": steps.put(uin, new JSONObject(body(ex)).getInt("step")); answer = ok(new JSONObject()); break;
                    case "/cgi-bin/total/praise": answer = ok(ranking(uin, new JSONObject(body(ex)).getInt("pno"))); break;
                    case "/pushsport/proxy/domain/cgi-bin/sports_user_like": answer = like(uin, ex); break;
                    case "/cgi-bin/new/message": answer = ok(newMessages(uin)); break;
                    case "/cgi-bin/user/message": answer = ok(messages(uin, new JSONObject(body(ex)).getInt("num"))); break;
                    default: throw new IllegalArgumentException("no such page " + path);
                }
            }
        } catch (SecurityException e) {
            status = 403;
            answer = e.getMessage();
        } catch (RuntimeException | JSONException e) {
            status = 400;
            answer = String.valueOf(e);
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String ok(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("data", data).toString();
    }

    private static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) all.write(buf, 0, n);
        }
        return all.toString("UTF-8");
    }

    /** The account of the cookie, which must also carry a key. */
    private long cookieUin(String cookie) {
        String uin = cookieValue(cookie, "uin"), skey = cookieValue(cookie, "skey");
        if (uin == null || !uin.startsWith("o") || skey == null || skey.isEmpty() || skey.equals("null")) {
            throw new SecurityException("not signed in");
        }
        long u = Long.parseLong(uin.substring(1));
        if (!server.hasAccount(u)) throw new SecurityException("no account " + u);
        return u;
    }

    private static String cookieValue(String cookie, String name) {
        if (cookie == null) return null;
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) return kv[1];
        }
        return null;
    }

    /** The token that a request made with the key skey carries (a djb2 hash of the key). */
    static int token(String skey) {
        int hash = 5381;
        for (int i = 0; i < skey.length(); i++) hash += (hash << 5) + skey.charAt(i);
        return hash & 0x7fffffff;
    }

    private int stepsOf(long uin) {
        return steps.getOrDefault(uin, 0);
    }

    /** The account and its friends, most steps first. */
    private List<Long> rankingOf(long uin) {
        List<Long> list = new ArrayList<>();
        list.add(uin);
        list.addAll(server.accounts.get(uin).friends.keySet());
        list.sort((a, b) -> stepsOf(b) != stepsOf(a) ? Integer.compare(stepsOf(b), stepsOf(a)) : Long.compare(a, b));
        return list;
    }

    private static boolean today(long millis) {
        Calendar a = Calendar.getInstance(), b = Calendar.getInstance();
        a.setTimeInMillis(millis);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private int likesToday(long to) {
        int n = 0;
        for (Like l : likes) if (l.to == to && today(l.time)) n++;
        return n;
    }

    private boolean likedToday(long from, long to) {
        for (Like l : likes) if (l.from == from && l.to == to && today(l.time)) return true;
        return false;
    }

    private JSONObject rank(long uin) throws JSONException {
        return new JSONObject().put("step", stepsOf(uin)).put("userRank", new JSONObject().put("num", rankingOf(uin).indexOf(uin) + 1));
    }

    /** Page pno (from 1) of the ranking, with the account's own place. */
    private JSONObject ranking(long uin, int pno) throws JSONException {
        List<Long> all = rankingOf(uin);
        JSONArray list = new JSONArray();
        for (int i = (pno - 1) * PAGE; i >= 0 && i < Math.min(all.size(), pno * PAGE); i++) {
            long u = all.get(i);
            list.put(new JSONObject().put("icon", "").put("name", server.accounts.get(u).nick).put("rank", i + 1)
                    .put("points", stepsOf(u)).put("praiseCount", likesToday(u)).put("uin", String.valueOf(u))
                    .put("praised", likedToday(uin, u) ? 1 : 0));
        }
        JSONObject self = new JSONObject().put("rank", all.indexOf(uin) + 1).put("points", stepsOf(uin)).put("praiseCount", likesToday(uin));
        return new JSONObject().put("list", list).put("_self", self);
    }

    /** A like from uin to the query's praiseuin, checked against the cookie's key. */
    private String like(long uin, HttpExchange ex) throws JSONException, IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String part : query == null ? new String[0] : query.split("&")) {
            String[] kv = part.split("=", 2);
            if (kv.length == 2) q.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        String skey = cookieValue(ex.getRequestHeaders().getFirst("Cookie"), "skey");
        if (!String.valueOf(token(skey)).equals(q.get("g_tk"))) throw new SecurityException("bad token");
        long to = Long.parseLong(q.get("praiseuin"));
        int code = 0;
        if (!rankingOf(uin).contains(to)) {
            code = NOT_IN_RANKING;
        } else if (likedToday(uin, to)) {
            code = ALREADY_LIKED;
        } else {
            likes.add(new Like(likes.size() + 1, uin, to, System.currentTimeMillis()));
        }
        return new JSONObject().put("code", code).put("data", new JSONObject().put("count", likesToday(to))).toString();
    }

    private JSONObject newMessages(long uin) throws JSONException {
        int unread = 0;
        for (Like l : likes) if (l.to == uin && !l.read) unread++;
        return new JSONObject().put("likecount", likesToday(uin)).put("msgcount", unread).put("score", stepsOf(uin));
    }

    /** The account's newest num likes (type 3 messages), newest first; they are read from now on. */
    private JSONObject messages(long uin, int num) throws JSONException {
        JSONArray list = new JSONArray();
        int unread = 0, total = 0;
        long lastId = 0;
        for (int i = likes.size() - 1; i >= 0; i--) {
            Like l = likes.get(i);
            if (l.to != uin) continue;
            total++;
            if (!l.read) unread++;
            if (list.length() < num) {
                list.put(new JSONObject().put("type", 3).put("auth", 0).put("avatar", "").put("msgid", String.valueOf(l.id))
                        .put("time", l.time / 1000).put("uin", String.valueOf(l.from)).put("userName", server.accounts.get(l.from).nick));
                lastId = l.id;
            }
            l.read = true;
        }
        return new JSONObject().put("lastId", lastId).put("isEnd", total <= num ? 1 : 0).put("newMsgCount", unread)
                .put("timestamp", System.currentTimeMillis() / 1000).put("commentList", list);
    }
}
