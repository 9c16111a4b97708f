package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.selectmember.TroopMemberListInnerFrame;

import java.util.LinkedHashMap;
import java.util.List;

/** The picker's troop page on the main thread: the sorted members (MSG_MEMBERS) are shown, a failed load told. */
public class MemberHandler2 extends Handler {
    public static final int MSG_MEMBERS = 1, MSG_FAILED = 2;
    private final TroopMemberListInnerFrame frame;

    public MemberHandler2(TroopMemberListInnerFrame frame) {
        super(Looper.getMainLooper());
        this.frame = frame;
    }

    @Override
    public void handleMessage(Message msg) {
        frame.activity.hideLoading();
        if (msg.what == MSG_MEMBERS) {
            Object[] data = (Object[]) msg.obj;
            if (data.length == 4) {
                frame.memberList = (List) data[0];
                frame.sectionMap = (LinkedHashMap) data[1];
                frame.sectionPositions = (int[]) data[2];
                frame.sectionTitles = (String[]) data[3];
            }
            frame.isDirty = false;
            frame.notifyDataChanged();
        } else if (msg.what == MSG_FAILED) {
            QQToast.makeText(frame.activity, frame.activity.getString(R.string.select_member_load_failed), 0).show();
        }
    }
}
