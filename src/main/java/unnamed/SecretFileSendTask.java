package unnamed;

import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.app.BusinessObserver;
import com.tencent.qqlite.utils.SendMessageHandler;

import msf.msgsvc.msg_svc;

/** An attempt to send a secret file message, within the period its handler gives it. */
public class SecretFileSendTask extends SendMessageHandler.SendMessageRunnable {
    private final MessageHandler handler;
    private final msg_svc.SecretFileHead head;
    private final long toUin, msgSeq, histSeq;
    private final int randomInt, random;
    private final String snapKey;
    private final boolean status;
    private final BusinessObserver observer;

    public SecretFileSendTask(MessageHandler handler, msg_svc.SecretFileHead head, long toUin, long msgSeq, long histSeq, int randomInt, String snapKey,
            int random, boolean status, BusinessObserver observer) {
        this.handler = handler;
        this.head = head;
        this.toUin = toUin;
        this.msgSeq = msgSeq;
        this.histSeq = histSeq;
        this.randomInt = randomInt;
        this.snapKey = snapKey;
        this.random = random;
        this.status = status;
        this.observer = observer;
    }

    public void run() {
        handler.buildSecretFileRequest(head, toUin, histSeq, msgSeq, timeOut, retryIndex, randomInt, snapKey, random, status, observer);
    }
}
