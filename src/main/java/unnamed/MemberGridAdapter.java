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

import java.util.Map;

/** The member grid of the options screen: each member (a map of uin and name) with its face; a member opens its profile. */
public class MemberGridAdapter extends BaseAdapter {
    private final ChatOptionActivity a;

    public MemberGridAdapter(ChatOptionActivity a) {
        this.a = a;
    }

    public int getCount() {
        return a.memberList.size();
    }

    public Object getItem(int position) {
        return a.memberList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(a).inflate(R.layout.chat_option_member_item, parent, false);
        final Map member = (Map) getItem(position);
        final String uin = (String) member.get("memberUin");
        String name = (String) member.get("memberName");
        ((TextView) v.findViewById(R.id.member_name)).setText(name != null ? name : uin);
        ((ImageView) v.findViewById(R.id.member_avatar)).setImageDrawable(a.app.getUinFaceDrawable(0, uin, false));
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                a.startActivity(new Intent(a, DetailProfileActivity.class).putExtra("uin", uin));
            }
        });
        return v;
    }
}
