package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.RecommendContactActivity;
import com.tencent.qqlite.data.RecommendContactMsg;

/** The recommended contacts of the activity: face, name in the phone book, nick, and the button that adds one (the activity's click). */
public class RecommendContactAdapter extends BaseAdapter {
    private final RecommendContactActivity activity;

    public RecommendContactAdapter(RecommendContactActivity activity, Object unused) {
        this.activity = activity;
    }

    public int getCount() {
        return activity.contacts == null ? 0 : activity.contacts.size();
    }

    public Object getItem(int position) {
        return activity.contacts.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.recommend_contact_item, parent, false);
        RecommendContactMsg m = (RecommendContactMsg) getItem(position);
        ((TextView) v.findViewById(R.id.item_title)).setText(m.contactName);
        ((TextView) v.findViewById(R.id.item_intro)).setText(m.nickName);
        ((ImageView) v.findViewById(R.id.item_icon)).setImageDrawable(activity.app.getBuddyFaceDrawable(m.uin, 0));
        View add = v.findViewById(R.id.remark_btn);
        add.setTag(m);
        add.setOnClickListener(activity);
        return v;
    }

    /** The screen is gone: nothing is held. */
    public void destroy() {
        activity.contacts = null;
    }
}
