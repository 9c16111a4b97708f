package unnamed;

import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.utils.SendMessageHandler;

/** A retry attempt of a buddy text stored under dbid, sent within the period its handler gives it. */
public class BuddySendRetryTask extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler handler;
    private final String uin, text;
    private final long id, dbid;
    private final int plusOneFlag, random;
    private final boolean isPlusPic;
    private final byte imageType, vipFont;
    private final short colorValue;

    public BuddySendRetryTask(MessageHandler handler, String uin, String text, long id, long dbid, int plusOneFlag, boolean isPlusPic, byte imageType,
            byte vipFont, short colorValue, int random) {
        this.handler = handler;
        this.uin = uin;
        this.text = text;
        this.id = id;
        this.dbid = dbid;
        this.plusOneFlag = plusOneFlag;
        this.isPlusPic = isPlusPic;
        this.imageType = imageType;
        this.vipFont = vipFont;
        this.colorValue = colorValue;
        this.random = random;
    }

    public void run() {
        if (MessageHandler.isSendMsgPB) {
            handler.sendBuddyMessagePb(uin, text, (byte) 0, id, dbid, timeOut, plusOneFlag, retryIndex, isPlusPic, imageType, vipFont, colorValue, random);
        } else {
            handler.sendBuddyMessageRaw(uin, text, (byte) 0, id, dbid, timeOut, plusOneFlag, retryIndex, isPlusPic, imageType, vipFont, colorValue, random);
        }
    }
}
