package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ChatOptionActivity;
import com.tencent.qqlite.activity.DetailProfileActivity;
import com.tencent.qqlite.activity.ProfileActivity;

import java.util.Map;

/** The member grid of the options screen: each member (a map of uin and name) with its face; a member opens its profile card (the account itself its own profile). */
public class MemberGridAdapter extends BaseAdapter {
    private final ChatOptionActivity activity;

    public MemberGridAdapter(ChatOptionActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return activity.memberList.size();
    }

    public Object getItem(int position) {
        return activity.memberList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.chat_option_member_item, parent, false);
        final Map member = (Map) getItem(position);
        final String uin = (String) member.get("memberUin");
        final String name = (String) member.get("memberName");
        ((TextView) v.findViewById(R.id.member_name)).setText(name != null ? name : uin);
        ((ImageView) v.findViewById(R.id.member_avatar)).setImageDrawable(activity.app.getUinFaceDrawable(0, uin, false));
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (uin.equals(activity.app.getCurrentAccountUin())) {
                    activity.startActivity(new Intent(activity, DetailProfileActivity.class));
                    return;
                }
                // another member's (the friend's) profile card
                ProfileActivity.AllInOne card = new ProfileActivity.AllInOne(uin, 1);
                card.nickname = name;
                card.fromChatOption = true;
                ProfileActivity.openProfileCard(activity, card);
            }
        });
        return v;
    }
}
