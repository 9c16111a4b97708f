package unnamed;

import android.widget.TextView;

import tencent.im.kqq.searchgroup.SearchGroup$GroupInfo;

/** The views of a troop found by the troop search, and the troop. */
public class TroopViewHolder {
    public TextView nameView, introView, countView;
    public SearchGroup$GroupInfo groupInfo;
}
