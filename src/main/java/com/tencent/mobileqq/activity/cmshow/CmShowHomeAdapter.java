/*
 * Adapter for a ranked list of CmShowData rows. Each row shows a rank badge, avatar, nickname, a
 * count text and a mature icon. The value of getImageUrl() is used as the uin that keys avatars,
 * nicknames and the mature-info map. The rows come from setItems. addMatureInfos, markMature and
 * removeMatureInfo change the uin-keyed matureInfos map and then refresh the list, which switches
 * a row between its count text and a ripe icon. Row 0 gets its badge from indexOfUin, which ranks
 * that row's uin against the rest of the list.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.avatar.FriendProfileImageActivity;
import com.tencent.mobileqq.apollo.MatureInfo;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.qqlite.modules.cmshow.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CmShowHomeAdapter extends BaseAdapter {

    public QQAppInterface app;

    Context context;
    /**
     * Entries are cast to CmShowData in getView and indexOfUin, so every non-null entry must be
     * that type.
     */
    private ArrayList items;
    /**
     * When true, row badges shift up by one and row 0 is given rank 1 without a search.
     */
    private boolean showRankTop = false;
    // 以 uin 为键的成熟信息
    private Map matureInfos = new ConcurrentHashMap();

    public CmShowHomeAdapter(QQAppInterface app, Context context) {
        this.app = app;
        this.context = context;
    }

    /**
     * Stores the given list as is and does not call notifyDataSetChanged, so the view redraws only
     * on a later refresh.
     */
    public void setItems(ArrayList items, boolean showRankTop) {
        this.items = items;
        this.showRankTop = showRankTop;
    }

    /**
     * A later info with the same uin replaces the earlier one, and the list refreshes once after
     * the whole batch. The backing ConcurrentHashMap throws NullPointerException for a null uin.
     */
    public void addMatureInfos(List infoList) {
        Iterator infoIt = infoList.iterator();
        while (infoIt.hasNext()) {
            MatureInfo info = (MatureInfo) infoIt.next();
            matureInfos.put(info.uin, info);
        }
        notifyDataSetChanged();
    }

    /**
     * An unknown uin does nothing, not even a refresh.
     */
    public void removeMatureInfo(String uin) {
        if (matureInfos.containsKey(uin)) {
            if (uin.equals(app.getCurrentUin())) {
                matureInfos.remove(uin);
            }
            matureInfos.remove(uin);
            notifyDataSetChanged();
        }
    }

    /**
     * Whether the entry is new or existing, it ends with mature true and opened false. getView
     * draws that state as the ripe icon with the count hidden.
     */
    public void markMature(String uin) {
        if (!matureInfos.containsKey(uin)) {
            MatureInfo info = new MatureInfo();
            info.uin = uin;
            info.mature = true;
            info.opened = false;
            matureInfos.put(uin, info);
        } else {
            ((MatureInfo) matureInfos.get(uin)).mature = true;
            ((MatureInfo) matureInfos.get(uin)).opened = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && items.size() > 0)
            return items.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The scan starts at 1 because row 0 is the row being ranked, and row i otherwise shows badge
     * i. For example, a uin found at index 4 gives row 0 the same badge 4 as that row. A uin that
     * is not found returns -1, which leaves the badge blank.
     */
    private int indexOfUin(String uin) {
        if (showRankTop) {
            return 1;
        }
        for (int i = 1; i < items.size(); i++) {
            CmShowData data = (CmShowData) items.get(i);
            if (data.getImageUrl().equals(uin)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Ranks 1 to 3 use a badge drawable with empty text. Higher ranks show the number with no
     * background. Zero or negative ranks, such as -1 from indexOfUin, show no background and no text.
     */
    private void setRankBadge(int rank, TextView rankTV) {
        if (rank == 1) {
            rankTV.setBackgroundResource(R.drawable.rank_1);
            rankTV.setText("");
        } else if (rank == 2) {
            rankTV.setBackgroundResource(R.drawable.rank_2);
            rankTV.setText("");
        } else if (rank == 3) {
            rankTV.setBackgroundResource(R.drawable.rank_3);
            rankTV.setText("");
        } else {
            rankTV.setBackgroundDrawable(null);
            rankTV.setText(rank > 0 ? "" + rank : "");

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its views in a ViewHolder tag. A recycled row
        // reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cmshow_home_item, null);

            holder.rankText = (TextView) convertView.findViewById(R.id.rank_text);
            holder.avatar = (ImageView) convertView.findViewById(com.tencent.qqlite.R.id.avatar);
            holder.nameText = (TextView) convertView.findViewById(com.tencent.qqlite.R.id.nickname);
            holder.matureIcon = (ImageView) convertView.findViewById(R.id.mature_icon);
            holder.countText = (TextView) convertView.findViewById(R.id.count_text);
            holder.root = (RelativeLayout) convertView.findViewById(R.id.item_root);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getCount returns 0 for a null list, so this line only runs with a non-null list. A null
        // entry returns the view unchanged, which can still show a recycled row's old content.
        CmShowData data = (CmShowData) items.get(position);
        if (data == null) {
            return convertView;
        }

        final String uin = data.getImageUrl();

        // 第一项显示该 uin 在列表中的名次
        if (position == 0) {
            // Row 0 takes its rank from indexOfUin and gets the top background, not the plain one.
            setRankBadge(indexOfUin(uin), holder.rankText);
            holder.root.setBackgroundDrawable(context.getResources().getDrawable(com.tencent.qqlite.R.drawable.list_item_bg_top)); 
        } else {
            // With showRankTop, position 1 shows badge 2 (1 goes to row 0). Otherwise position 1
            // shows badge 1.
            if (showRankTop) {
                setRankBadge(position + 1, holder.rankText);
            } else {
                setRankBadge(position, holder.rankText);
            }

            holder.root.setBackgroundDrawable(context.getResources().getDrawable(com.tencent.qqlite.R.drawable.list_item_bg));
        }

        Drawable avatarDrawable = app.getFaceDrawable(uin);
        holder.avatar.setImageDrawable(avatarDrawable);
        String nickname = ContactUtils.getNickname(app, uin, 0);
        holder.nameText.setText(nickname);

        // Concatenation with "" turns whatever getDesc returns into text.
        holder.countText.setText("" + data.getDesc());
        // The count visibility and the icon are reset on every bind, because a recycled view may
        // still show a previous uin's ripe state.
        holder.countText.setVisibility(View.VISIBLE);

        holder.matureIcon.setImageResource(R.drawable.mature_icon_normal);

        if (matureInfos.containsKey(uin)) {
            MatureInfo info = (MatureInfo) matureInfos.get(uin);
            // Only a mature capsule that is not yet opened hides the count and shows the ripe
            // icon. Any other info leaves the defaults set above.
            if (info.mature && !info.opened) {
                holder.countText.setVisibility(View.GONE);
                holder.matureIcon.setImageResource(R.drawable.mature_icon_ripe);
            }
        }

        // A new listener is set on each bind so the click opens the profile image for this row's
        // uin, not the uin the recycled view was first bound to.
        holder.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FriendProfileImageActivity.start(v, context, uin);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView rankText;
        ImageView avatar;
        TextView nameText;
        ImageView matureIcon;
        TextView countText;
        RelativeLayout root;
    }

}
