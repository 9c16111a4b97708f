package unnamed;

import com.tencent.qqlite.app.MessageHandler;

/** One piece of a decoded c2c message: its record type, its text and, for some types, the decoded object. */
public class C2CMsgContent {
    public int msgType;
    public String content;
    public Object data;

    public C2CMsgContent(MessageHandler handler, int msgType, String content) {
        this.msgType = msgType;
        this.content = content;
    }

    public String toString() {
        return "msgType:" + msgType + ",content:" + content;
    }
}
