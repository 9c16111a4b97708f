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
    private final TroopMemberListInnerFrame f;

    public MemberHandler2(TroopMemberListInnerFrame f) {
        super(Looper.getMainLooper());
        this.f = f;
    }

    @Override
    public void handleMessage(Message msg) {
        f.activity.hideLoading();
        if (msg.what == MSG_MEMBERS) {
            Object[] data = (Object[]) msg.obj;
            if (data.length == 4) {
                f.memberList = (List) data[0];
                f.sectionMap = (LinkedHashMap) data[1];
                f.sectionPositions = (int[]) data[2];
                f.sectionTitles = (String[]) data[3];
            }
            f.isDirty = false;
            f.notifyDataChanged();
        } else if (msg.what == MSG_FAILED) {
            QQToast.makeText(f.activity, f.activity.getString(R.string.select_member_load_failed), 0).show();
        }
    }
}
