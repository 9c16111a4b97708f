package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** The views of a member row of TroopMemberListActivity, kept as the row's tag; uin is the member it shows. */
public class MemberViewHolder {
    public ImageView faceView, statusView;
    public TextView nameView;
    public boolean checked;
    public String uin;

    public MemberViewHolder(TroopMemberListActivity activity, Object unused) {
    }
}
