package NS_MOBILE_FEEDS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/** One feed as the server serves it: the post (text, pictures, voice), who liked it and its comments. */
public final class single_feed extends JceStruct {
    public String ugckey = "";
    public long uin = 0L;
    public String nick = "";
    public long time = 0L;
    public String content = "";
    public ArrayList<s_pic> pics = null;
    public String audio_url = "";
    public int audio_time = 0;
    public ArrayList<s_user> likers = null;
    public ArrayList<s_comment> comments = null;
    public String clientkey = "";
    static ArrayList<s_pic> cache_pics;
    static ArrayList<s_user> cache_likers;
    static ArrayList<s_comment> cache_comments;

    public single_feed() {
    }

    public void writeTo(JceOutputStream os) {
        if (ugckey != null) {
            os.write(ugckey, 0);
        }
        os.write(uin, 1);
        if (nick != null) {
            os.write(nick, 2);
        }
        os.write(time, 3);
        if (content != null) {
            os.write(content, 4);
        }
        if (pics != null) {
            os.write(pics, 5);
        }
        if (audio_url != null) {
            os.write(audio_url, 6);
        }
        os.write(audio_time, 7);
        if (likers != null) {
            os.write(likers, 8);
        }
        if (comments != null) {
            os.write(comments, 9);
        }
        if (clientkey != null) {
            os.write(clientkey, 10);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        ugckey = is.readString(0, false);
        uin = is.read(uin, 1, false);
        nick = is.readString(2, false);
        time = is.read(time, 3, false);
        content = is.readString(4, false);
        if (cache_pics == null) {
            cache_pics = new ArrayList<s_pic>();
            cache_pics.add(new s_pic());
        }
        pics = (ArrayList<s_pic>) is.read(cache_pics, 5, false);
        audio_url = is.readString(6, false);
        audio_time = is.read(audio_time, 7, false);
        if (cache_likers == null) {
            cache_likers = new ArrayList<s_user>();
            cache_likers.add(new s_user());
        }
        likers = (ArrayList<s_user>) is.read(cache_likers, 8, false);
        if (cache_comments == null) {
            cache_comments = new ArrayList<s_comment>();
            cache_comments.add(new s_comment());
        }
        comments = (ArrayList<s_comment>) is.read(cache_comments, 9, false);
        clientkey = is.readString(10, false);
    }
}
