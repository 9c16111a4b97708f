package NS_MOBILE_FEEDS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/** A comment on a feed, with its replies. */
public final class s_comment extends JceStruct {
    public String commentId = "";
    public s_user user = null;
    public String content = "";
    public long time = 0L;
    public ArrayList<Reply> replies = null;
    static s_user cache_user;
    static ArrayList<Reply> cache_replies;

    public s_comment() {
    }

    public void writeTo(JceOutputStream os) {
        if (commentId != null) {
            os.write(commentId, 0);
        }
        if (user != null) {
            os.write(user, 1);
        }
        if (content != null) {
            os.write(content, 2);
        }
        os.write(time, 3);
        if (replies != null) {
            os.write(replies, 4);
        }
    }

    @SuppressWarnings("unchecked")
    public void readFrom(JceInputStream is) {
        commentId = is.readString(0, false);
        if (cache_user == null) {
            cache_user = new s_user();
        }
        user = (s_user) is.read(cache_user, 1, false);
        content = is.readString(2, false);
        time = is.read(time, 3, false);
        if (cache_replies == null) {
            cache_replies = new ArrayList<Reply>();
            cache_replies.add(new Reply());
        }
        replies = (ArrayList<Reply>) is.read(cache_replies, 4, false);
    }
}
