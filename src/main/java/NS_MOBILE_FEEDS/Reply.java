package NS_MOBILE_FEEDS;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** A reply to a comment. commentId and commentOwnerUin name the comment it answers; isFake and clientKey mark one shown before the server has it. */
public final class Reply extends JceStruct {
    public String replyId = "";
    public s_user user = null;
    public s_user targetUser = null;
    public String content = "";
    public long time = 0L;
    static s_user cache_user;
    static s_user cache_targetUser;
    public String commentId = "";
    public long commentOwnerUin = 0L;
    public boolean isFake = false;
    public String clientKey = "";

    public Reply() {
    }

    public void writeTo(JceOutputStream os) {
        if (replyId != null) {
            os.write(replyId, 0);
        }
        if (user != null) {
            os.write(user, 1);
        }
        if (targetUser != null) {
            os.write(targetUser, 2);
        }
        if (content != null) {
            os.write(content, 3);
        }
        os.write(time, 4);
    }

    public void readFrom(JceInputStream is) {
        replyId = is.readString(0, false);
        if (cache_user == null) {
            cache_user = new s_user();
        }
        user = (s_user) is.read(cache_user, 1, false);
        if (cache_targetUser == null) {
            cache_targetUser = new s_user();
        }
        targetUser = (s_user) is.read(cache_targetUser, 2, false);
        content = is.readString(3, false);
        time = is.read(time, 4, false);
    }
}
