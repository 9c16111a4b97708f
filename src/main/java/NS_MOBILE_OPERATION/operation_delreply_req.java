package NS_MOBILE_OPERATION;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/** Deletes a reply to a comment of the feed ugckey of owner; the answer is an operation_delcomment_rsp. */
public final class operation_delreply_req extends JceStruct {
    public long owner = 0L;
    public String ugckey = "";
    public String commentid = "";
    public String replyid = "";

    public operation_delreply_req() {
    }

    public void writeTo(JceOutputStream os) {
        os.write(owner, 0);
        if (ugckey != null) {
            os.write(ugckey, 1);
        }
        if (commentid != null) {
            os.write(commentid, 2);
        }
        if (replyid != null) {
            os.write(replyid, 3);
        }
    }

    public void readFrom(JceInputStream is) {
        owner = is.read(owner, 0, false);
        ugckey = is.readString(1, false);
        commentid = is.readString(2, false);
        replyid = is.readString(3, false);
    }
}
