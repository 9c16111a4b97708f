package unnamed;

import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.data.MessageRecord;

import java.util.Comparator;

/** Orders message records oldest first, then by their seq. */
public class MessageComparator implements Comparator {
    public MessageComparator(MessageHandler handler) {
    }

    public int compare(Object a, Object b) {
        MessageRecord x = (MessageRecord) a, y = (MessageRecord) b;
        int c = Long.compare(x.time, y.time);
        return c != 0 ? c : Long.compare(x.shmsgseq, y.shmsgseq);
    }
}
