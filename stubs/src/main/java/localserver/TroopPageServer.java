// Stand-in for the troops' web pages (the CGI that the troop screens post their forms to): HTTP on
// the loopback address (a free port), whose address it puts in the system property that
// TroopUtils reads (troop.pages). It keeps the homework of each troop (lines "homework code id
// title | text" of LocalServer's data file) and answers members only (cookie "uin=o<uin>"): the
// homework list a page at a time (get_hw_list.fcg: group_id, page_size, num) and one homework
// (get_hw_detail.fcg: group_id, hw_id), as the JSON that the pages read; and the announcements of
// each troop (lines "announce code publisher text"): a page of them newest first
// (announce/list_announce: qid, s the cursor, n) and one (announce/get_feed: qid, fid); and the
// votes of each troop (lines "vote code creator maxChoices title | option | option ..."), open for
// a week: one with its counts, the account's own choices and the voters (feeds/get_feed: fid, qid,
// in the query) and a vote cast (feeds/vote: v1, v2 ... the options, 1-based, fid, qid).
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TroopPageServer {
    static final String PROPERTY = "troop.pages";
    private final LocalServer server;
    private HttpServer http;

    static class Homework {
        String id, title, text;
        long created;
    }

    static class Announcement {
        String id, text;
        long publisher, time;
    }

    /** The announcements of each troop by its code, oldest first. */
    final Map<Long, List<Announcement>> announcements = new LinkedHashMap<>();
    private int nextFeed = 1;

    static class Vote {
        String id, title;
        long creator, deadline;
        int maxChoices;
        final List<String> options = new ArrayList<>();
        final Map<Long, List<Integer>> votes = new LinkedHashMap<>();
    }

    /** The votes of each troop by its code. */
    final Map<Long, List<Vote>> votes = new LinkedHashMap<>();
    private int nextVote = 1;

    /** The homework of each troop by its code, oldest first. */
    final Map<Long, List<Homework>> homework = new LinkedHashMap<>();

    TroopPageServer(LocalServer server) {
        this.server = server;
    }

    /** Starts the server (once) and names its address in the system property. */
    synchronized void start() throws IOException {
        if (http != null) return;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/cgi-bin/", this::serve);
        http.start();
        System.setProperty(PROPERTY, "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort());
    }

    /** A data file line: "homework code id title | text". */
    synchronized void addHomework(long code, String id, String rest) {
        Homework h = new Homework();
        h.id = id;
        int bar = rest.indexOf('|');
        h.title = (bar < 0 ? rest : rest.substring(0, bar)).trim();
        h.text = bar < 0 ? "" : rest.substring(bar + 1).trim();
        h.created = System.currentTimeMillis() / 1000;
        homework.computeIfAbsent(code, k -> new ArrayList<>()).add(h);
    }

    /** A data file line: "announce code publisher text". */
    synchronized void addAnnouncement(long code, long publisher, String text) {
        Announcement a = new Announcement();
        a.id = "feed" + nextFeed++;
        a.publisher = publisher;
        a.text = text;
        a.time = System.currentTimeMillis() / 1000;
        announcements.computeIfAbsent(code, k -> new ArrayList<>()).add(a);
    }

    /** A data file line: "vote code creator maxChoices title | option | option ...". */
    synchronized void addVote(long code, long creator, String rest) {
        String[] parts = rest.split("\\|");
        String[] head = parts[0].trim().split("\\s+", 2);
        Vote v = new Vote();
        v.id = "vote" + nextVote++;
        v.creator = creator;
        v.maxChoices = Integer.parseInt(head[0]);
        v.title = head.length > 1 ? head[1] : "";
        for (int i = 1; i < parts.length; i++) v.options.add(parts[i].trim());
        v.deadline = System.currentTimeMillis() / 1000 + 7 * 24 * 3600;
        votes.computeIfAbsent(code, k -> new ArrayList<>()).add(v);
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        try {
            Map<String, String> form = parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            if (ex.getRequestURI().getRawQuery() != null) form.putAll(parse(ex.getRequestURI().getRawQuery()));
            long uin = signedIn(ex.getRequestHeaders().getFirst("Cookie"));
            String path = ex.getRequestURI().getPath();
            JSONObject answer;
            synchronized (this) {
                if (path.endsWith("/homework/hw/get_hw_list.fcg")) {
                    answer = homeworkList(member(uin, form.get("group_id")), form);
                } else if (path.endsWith("/homework/hw/get_hw_detail.fcg")) {
                    answer = homeworkDetail(member(uin, form.get("group_id")), form.get("hw_id"));
                } else if (path.endsWith("/announce/list_announce")) {
                    answer = announcementPage(member(uin, form.get("qid")), Integer.parseInt(form.get("s")), Integer.parseInt(form.get("n")));
                } else if (path.endsWith("/announce/get_feed")) {
                    answer = new JSONObject().put("ec", 0).put("feed", feed(announcement(member(uin, form.get("qid")), form.get("fid"))));
                } else if (path.endsWith("/feeds/get_feed")) {
                    answer = voteFeed(uin, member(uin, form.get("qid")), form.get("fid"));
                } else if (path.endsWith("/feeds/vote")) {
                    answer = castVote(uin, member(uin, form.get("qid")), form);
                } else {
                    throw new IllegalArgumentException("no page " + path);
                }
            }
            out = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException | JSONException e) {
            code = 400;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private JSONObject homeworkList(long troop, Map<String, String> form) throws JSONException {
        List<Homework> all = homework.getOrDefault(troop, new ArrayList<>());
        int size = Integer.parseInt(form.get("page_size")), page = Integer.parseInt(form.get("num"));
        JSONArray list = new JSONArray();
        // newest first
        for (int i = all.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) {
            list.put(entry(all.get(i)));
        }
        JSONObject data = new JSONObject();
        data.put("homework", list);
        data.put("end_flag", all.size() <= page * size ? "1" : "0");
        data.put("server_time", String.valueOf(System.currentTimeMillis() / 1000));
        return ok(data);
    }

    private JSONObject homeworkDetail(long troop, String id) throws JSONException {
        for (Homework h : homework.getOrDefault(troop, new ArrayList<>())) {
            if (h.id.equals(id)) {
                JSONObject data = entry(h);
                data.put("server_time", String.valueOf(System.currentTimeMillis() / 1000));
                return ok(data);
            }
        }
        throw new IllegalArgumentException("no homework " + id);
    }

    /** From the cursor (-1 the start) on, newest first; next_index only when more are left. */
    private JSONObject announcementPage(long troop, int cursor, int size) throws JSONException {
        List<Announcement> all = announcements.getOrDefault(troop, new ArrayList<>());
        int from = Math.max(cursor, 0);
        JSONArray feeds = new JSONArray();
        for (int i = all.size() - 1 - from; i >= 0 && feeds.length() < size; i--) {
            feeds.put(feed(all.get(i)));
        }
        JSONObject page = new JSONObject().put("ec", 0).put("feeds", feeds);
        if (from + size < all.size()) page.put("next_index", from + size);
        return page;
    }

    private Announcement announcement(long troop, String id) {
        for (Announcement a : announcements.getOrDefault(troop, new ArrayList<>())) {
            if (a.id.equals(id)) return a;
        }
        throw new IllegalArgumentException("no announcement " + id);
    }

    private static JSONObject feed(Announcement a) throws JSONException {
        return new JSONObject().put("fid", a.id).put("u", String.valueOf(a.publisher)).put("pubt", String.valueOf(a.time))
                .put("msg", new JSONObject().put("text", a.text).put("pics", new JSONArray()));
    }

    private Vote vote(long troop, String id) {
        for (Vote v : votes.getOrDefault(troop, new ArrayList<>())) {
            if (v.id.equals(id)) return v;
        }
        return null;
    }

    private JSONObject voteFeed(long uin, long troop, String id) throws JSONException {
        Vote v = vote(troop, id);
        if (v == null) return new JSONObject().put("ec", 1).put("em", "No Feeds exist");
        JSONArray options = new JSONArray();
        for (int i = 0; i < v.options.size(); i++) {
            int count = 0;
            for (List<Integer> chosen : v.votes.values()) if (chosen.contains(i + 1)) count++;
            options.put(new JSONObject().put("c", new JSONObject().put("text", v.options.get(i))).put("sn", String.valueOf(count)));
        }
        JSONObject msg = new JSONObject().put("t", new JSONObject().put("text", v.title)).put("mo", String.valueOf(v.maxChoices))
                .put("dl", String.valueOf(v.deadline)).put("vsb", "0").put("op", options);
        if (v.votes.containsKey(uin)) {
            JSONArray mine = new JSONArray();
            for (int o : v.votes.get(uin)) mine.put(String.valueOf(o));
            msg.put("us", mine);
        }
        if (System.currentTimeMillis() / 1000 > v.deadline) msg.put("sta", 1);
        JSONArray voters = new JSONArray();
        for (long voter : v.votes.keySet()) voters.put(new JSONObject().put("u", String.valueOf(voter)));
        if (voters.length() > 0) msg.put("vr", voters);
        return new JSONObject().put("ec", 0).put("msg", msg).put("ui", new JSONObject().put(String.valueOf(v.creator), new JSONObject()));
    }

    /** The account's choices (v1, v2 ...), once, within the vote's limit and time. */
    private JSONObject castVote(long uin, long troop, Map<String, String> form) throws JSONException {
        Vote v = vote(troop, form.get("fid"));
        if (v == null) throw new IllegalArgumentException("no vote " + form.get("fid"));
        List<Integer> chosen = new ArrayList<>();
        for (int i = 1; form.containsKey("v" + i); i++) {
            int o = Integer.parseInt(form.get("v" + i));
            if (o < 1 || o > v.options.size() || chosen.contains(o)) throw new IllegalArgumentException("bad option " + o);
            chosen.add(o);
        }
        if (chosen.isEmpty() || chosen.size() > v.maxChoices || v.votes.containsKey(uin) || System.currentTimeMillis() / 1000 > v.deadline) {
            throw new IllegalArgumentException("cannot vote " + chosen + " in " + v.id);
        }
        v.votes.put(uin, chosen);
        return new JSONObject().put("ec", 0).put("vs", v.votes.size());
    }

    private static JSONObject entry(Homework h) throws JSONException {
        JSONObject e = new JSONObject();
        e.put("hw_id", h.id);
        e.put("hw_title", h.title);
        e.put("ts_create", String.valueOf(h.created));
        JSONObject text = new JSONObject();
        text.put("type", "str");
        text.put("text", h.text);
        e.put("content", new JSONObject().put("c", new JSONArray().put(text)));
        return e;
    }

    private static JSONObject ok(JSONObject data) throws JSONException {
        return new JSONObject().put("retcode", 0).put("msg", "success").put("data", data);
    }

    /** The account that the cookie names ("uin=o10001"). */
    private long signedIn(String cookie) {
        if (cookie != null) {
            for (String c : cookie.split(";\\s*")) {
                if (c.startsWith("uin=o")) return Long.parseLong(c.substring(5));
            }
        }
        throw new IllegalArgumentException("not signed in");
    }

    /** The troop of that code, when uin is one of its members. */
    private long member(long uin, String troopCode) {
        long code = Long.parseLong(troopCode);
        synchronized (server) {
            LocalServer.Room t = server.troops.get(code);
            if (t == null || !t.members.containsKey(uin)) throw new IllegalArgumentException(uin + " is not in troop " + troopCode);
        }
        return code;
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String kv : body.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
