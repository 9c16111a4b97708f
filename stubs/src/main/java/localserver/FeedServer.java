// Stand-in for the feeds server, part of the in-process server stand-in (LocalServer hands it the
// commands "QzoneNewService.*", "QzoneUpload.upload" and "QzoneService.GetNewFeedCount"). It keeps
// the posts of every account with their pictures, recording, likes and comments, and the files
// uploaded for them (served by the PicServer at /grouppic/feed-<n>; a post's pictures are those
// uploaded under its client key). An account sees its own and its friends' posts
// (getActiveFeeds), the posts of one of them (getMainPage), and its own posts that others liked or
// commented on (getPassiveFeeds), newest first, a page at a time. Its alert counts are the
// friends' posts and the others' likes and comments since it last marked each kind read. Requests
// and answers are JCE structs in a UniPacket under their class names; a request that can't be
// served throws, and LocalServer answers it with an error.
package localserver;

import android.os.Bundle;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import NS_MOBILE_FEEDS.Reply;
import NS_MOBILE_FEEDS.mobile_count_req;
import NS_MOBILE_FEEDS.mobile_count_rsp;
import NS_MOBILE_FEEDS.mobile_feeds_req;
import NS_MOBILE_FEEDS.mobile_feeds_rsp;
import NS_MOBILE_FEEDS.s_comment;
import NS_MOBILE_FEEDS.s_pic;
import NS_MOBILE_FEEDS.s_user;
import NS_MOBILE_FEEDS.single_feed;
import NS_MOBILE_OPERATION.AudioInfo;
import NS_MOBILE_OPERATION.operation_addcomment_req;
import NS_MOBILE_OPERATION.operation_delcomment_req;
import NS_MOBILE_OPERATION.operation_delcomment_rsp;
import NS_MOBILE_OPERATION.operation_delreply_req;
import NS_MOBILE_OPERATION.operation_delugc_req;
import NS_MOBILE_OPERATION.operation_delugc_rsp;
import NS_MOBILE_OPERATION.operation_like_req;
import NS_MOBILE_OPERATION.operation_like_rsp;
import NS_MOBILE_OPERATION.operation_publishmood_req;
import NS_MOBILE_OPERATION.operation_publishmood_rsp;

class FeedServer {
    static final String SERVANT = "QzoneNewService";
    /** The most feeds a page holds. */
    static final int MAX_PAGE = 20;
    private final LocalServer server;
    /** Every change (post, like, comment) takes the next number; it orders the feeds and counts the alerts. */
    private long seq;

    static class Post {
        final String key;
        final long owner, time, seq;
        String content = "", clientKey = "", audioUrl = "";
        int audioTime;
        final List<s_pic> pics = new ArrayList<>();
        final List<Long> likers = new ArrayList<>();
        final List<s_comment> comments = new ArrayList<>();
        /** The numbers of the others' likes and comments, for the owner's alerts. */
        final List<Long> activity = new ArrayList<>();

        Post(String key, long owner, long seq) {
            this.key = key;
            this.owner = owner;
            this.seq = seq;
            this.time = System.currentTimeMillis() / 1000;
        }
    }

    /** The posts, oldest first. */
    final Map<String, Post> posts = new LinkedHashMap<>();
    /** The pictures uploaded for posts not yet published: account, client key, index, address. */
    final Map<Long, Map<String, TreeMap<Integer, String>>> pending = new LinkedHashMap<>();
    /** Per account: the last number it marked read, of its messages (1) and its friends' posts (2). */
    final Map<Long, long[]> read = new LinkedHashMap<>();
    private long nextFile = 1;

    FeedServer(LocalServer server) {
        this.server = server;
    }

    byte[] handle(LocalServer.Account self, String cmd, byte[] wup, Bundle in, Bundle out) throws java.io.IOException {
        switch (cmd) {
            case "QzoneUpload.upload": upload(self, wup, in, out); return null;
            case "QzoneService.GetNewFeedCount": out.putLong("count", counts(self, 0).active_count); return null;
            default:
        }
        UniPacket p = new UniPacket();
        p.decode(wup);
        String fn = cmd.substring(SERVANT.length() + 1);
        JceStruct r;
        switch (fn) {
            case "getActiveFeeds": case "getPassiveFeeds": case "getMainPage":
                r = page(self, fn, p.getByClass("mobile_feeds_req", new mobile_feeds_req())); break;
            case "publishmood": r = publish(self, p.getByClass("operation_publishmood_req", new operation_publishmood_req())); break;
            case "like": r = like(self, p.getByClass("operation_like_req", new operation_like_req())); break;
            case "addComment": r = comment(self, p.getByClass("operation_addcomment_req", new operation_addcomment_req())); break;
            case "delComment": r = delComment(self, p.getByClass("operation_delcomment_req", new operation_delcomment_req())); break;
            case "delReply": r = delReply(self, p.getByClass("operation_delreply_req", new operation_delreply_req())); break;
            case "delugc": r = delete(self, p.getByClass("operation_delugc_req", new operation_delugc_req())); break;
            case "getCount": r = counts(self, p.getByClass("mobile_count_req", new mobile_count_req()).clear_type); break;
            default: throw new IllegalArgumentException("unknown feeds command " + fn);
        }
        return LocalServer.uniPacket(cmd, r);
    }

    /** Keeps an uploaded file of a signed-in account and gives its address; a post's picture is kept for its client key. */
    private void upload(LocalServer.Account self, byte[] data, Bundle in, Bundle out) throws java.io.IOException {
        if (!self.online || data == null || data.length == 0) {
            throw new IllegalArgumentException("upload refused for " + self.uin);
        }
        String name = "feed-" + (nextFile++);
        synchronized (server.picServer) {
            server.picServer.pics.put(name, data);
        }
        String url = "http://127.0.0.1:" + server.picServer.port() + "/grouppic/" + name;
        String fakeKey = in.getString("fakekey");
        if ("image".equals(in.getString("type")) && fakeKey != null) {
            pending.computeIfAbsent(self.uin, k -> new LinkedHashMap<>()).computeIfAbsent(fakeKey, k -> new TreeMap<>())
                    .put(in.getInt("index"), url);
        }
        out.putString("url", url);
        out.putString("id", name);
    }

    private single_feed toWire(Post p) {
        single_feed f = new single_feed();
        f.ugckey = p.key;
        f.uin = p.owner;
        f.nick = server.account(p.owner).nick;
        f.time = p.time;
        f.content = p.content;
        f.clientkey = p.clientKey;
        f.pics = new ArrayList<>(p.pics);
        f.audio_url = p.audioUrl;
        f.audio_time = p.audioTime;
        f.likers = new ArrayList<>();
        for (long u : p.likers) f.likers.add(user(u));
        f.comments = new ArrayList<>(p.comments);
        return f;
    }

    private s_user user(long uin) {
        s_user u = new s_user();
        u.uin = uin;
        u.nickName = server.account(uin).nick;
        return u;
    }

    private boolean sees(LocalServer.Account self, long owner) {
        return owner == self.uin || self.friends.containsKey(owner);
    }

    /** One page of a list, newest first, after the number in attach_info. */
    private mobile_feeds_rsp page(LocalServer.Account self, String fn, mobile_feeds_req req) {
        if (fn.equals("getMainPage") && !sees(self, req.uin)) {
            throw new IllegalArgumentException(self.uin + " can't see the feeds of " + req.uin);
        }
        long after = req.attach_info == null || req.attach_info.isEmpty() ? Long.MAX_VALUE : Long.parseLong(req.attach_info);
        List<Post> list = new ArrayList<>(posts.values());
        java.util.Collections.reverse(list);
        mobile_feeds_rsp rsp = new mobile_feeds_rsp();
        rsp.all_feeds_data = new ArrayList<>();
        int count = Math.max(1, Math.min(req.count, MAX_PAGE));
        for (Post p : list) {
            boolean in = fn.equals("getActiveFeeds") ? sees(self, p.owner)
                    : fn.equals("getMainPage") ? p.owner == req.uin
                    : p.owner == self.uin && !p.activity.isEmpty();
            if (!in || p.seq >= after) continue;
            if (rsp.all_feeds_data.size() == count) {
                rsp.hasmore = 1;
                break;
            }
            rsp.all_feeds_data.add(toWire(p));
            rsp.attach_info = String.valueOf(p.seq);
        }
        rsp.req_count = rsp.all_feeds_data.size();
        return rsp;
    }

    private operation_publishmood_rsp publish(LocalServer.Account self, operation_publishmood_req req) {
        Post p = new Post("f" + (++seq), self.uin, seq);
        p.content = req.content == null ? "" : req.content;
        p.clientKey = req.clientkey == null ? "" : req.clientkey;
        Map<String, TreeMap<Integer, String>> mine = pending.get(self.uin);
        TreeMap<Integer, String> pics = mine == null ? null : mine.remove(p.clientKey);
        if (pics != null) {
            for (String url : pics.values()) {
                s_pic pic = new s_pic();
                pic.url = pic.thumb_url = url;
                p.pics.add(pic);
            }
        }
        if (req.mediainfo != null && req.mediainfo.picinfo != null) p.pics.addAll(req.mediainfo.picinfo);
        if (req.mediainfo != null && req.mediainfo.audioinfo != null && !req.mediainfo.audioinfo.isEmpty()) {
            AudioInfo a = req.mediainfo.audioinfo.get(0);
            p.audioUrl = a.playkey;
            p.audioTime = a.time;
        }
        if (p.content.isEmpty() && p.pics.isEmpty() && p.audioUrl.isEmpty()) {
            throw new IllegalArgumentException("empty post");
        }
        posts.put(p.key, p);
        operation_publishmood_rsp rsp = new operation_publishmood_rsp();
        rsp.feed = toWire(p);
        return rsp;
    }

    /** The post key of owner, which self may see. */
    private Post post(LocalServer.Account self, long owner, String key) {
        Post p = posts.get(key);
        if (p == null || p.owner != owner || !sees(self, owner)) {
            throw new IllegalArgumentException("no feed " + key + " of " + owner);
        }
        return p;
    }

    /** An odd action likes, an even one takes the like back. */
    private operation_like_rsp like(LocalServer.Account self, operation_like_req req) {
        Post p = post(self, req.owner, req.ugckey);
        boolean like = req.action % 2 == 1;
        if (like && !p.likers.contains(self.uin)) {
            p.likers.add(0, self.uin);
            if (self.uin != p.owner) p.activity.add(++seq);
        } else if (!like) {
            p.likers.remove(self.uin);
        }
        return new operation_like_rsp();
    }

    private operation_delcomment_rsp comment(LocalServer.Account self, operation_addcomment_req req) {
        Post p = post(self, req.owner, req.ugckey);
        if (req.content == null || req.content.isEmpty()) throw new IllegalArgumentException("empty comment");
        s_comment c = new s_comment();
        c.commentId = "c" + (++seq);
        c.user = user(self.uin);
        c.content = req.content;
        c.time = System.currentTimeMillis() / 1000;
        c.replies = new ArrayList<>();
        p.comments.add(c);
        if (self.uin != p.owner) p.activity.add(seq);
        return new operation_delcomment_rsp();
    }

    /** The comment of the post, which self wrote or whose post it is. */
    private s_comment ownComment(LocalServer.Account self, Post p, String id) {
        for (s_comment c : p.comments) {
            if (c.commentId.equals(id) && (c.user.uin == self.uin || p.owner == self.uin)) return c;
        }
        throw new IllegalArgumentException("can't delete comment " + id);
    }

    private operation_delcomment_rsp delComment(LocalServer.Account self, operation_delcomment_req req) {
        Post p = post(self, req.owner, req.ugckey);
        p.comments.remove(ownComment(self, p, req.commentid));
        return new operation_delcomment_rsp();
    }

    private operation_delcomment_rsp delReply(LocalServer.Account self, operation_delreply_req req) {
        Post p = post(self, req.owner, req.ugckey);
        for (Iterator<Reply> it = ownComment(self, p, req.commentid).replies.iterator(); it.hasNext(); ) {
            Reply r = it.next();
            if (r.replyId.equals(req.replyid)) {
                it.remove();
                return new operation_delcomment_rsp();
            }
        }
        throw new IllegalArgumentException("no reply " + req.replyid);
    }

    private operation_delugc_rsp delete(LocalServer.Account self, operation_delugc_req req) {
        post(self, self.uin, req.ugckey);
        posts.remove(req.ugckey);
        return new operation_delugc_rsp();
    }

    /** Marks one kind read (1 messages, 2 friends' posts), then counts what came since. */
    private mobile_count_rsp counts(LocalServer.Account self, int clear) {
        long[] marks = read.computeIfAbsent(self.uin, k -> new long[3]);
        if (clear == 1 || clear == 2) marks[clear] = seq;
        mobile_count_rsp rsp = new mobile_count_rsp();
        for (Post p : posts.values()) {
            if (p.owner != self.uin && self.friends.containsKey(p.owner) && p.seq > marks[2]) rsp.active_count++;
            if (p.owner == self.uin) {
                for (long a : p.activity) if (a > marks[1]) rsp.passive_count++;
            }
        }
        return rsp;
    }
}
