package unnamed;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.mobileqq.activity.SearchLocalFriendActivity;
import com.tencent.mobileqq.data.FriendDetail;

/** The friends that match SearchLocalFriendActivity's search: a row each with the name and the number. */
public class FriendDetailAdapter extends BaseAdapter {
	final SearchLocalFriendActivity activity;
	private final Context context;
	private final List friends;

	public FriendDetailAdapter(SearchLocalFriendActivity activity, Context context, List friends) {
		this.activity = activity;
		this.context = context;
		this.friends = friends;
	}

	public int getCount() {
		return friends.size();
	}

	public Object getItem(int position) {
		return friends.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		FriendDetail f = (FriendDetail) friends.get(position);
		((TextView) v.findViewById(android.R.id.text1)).setText(f.getName());
		((TextView) v.findViewById(android.R.id.text2)).setText(f.getUin());
		return v;
	}
}
