package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.open.widget.PermissionView;

/**
 * The rows of PermissionView: the first three permissions, all of them when expanded. A tap on a
 * permission that is not required grants or withdraws it.
 */
public class PermissionAdapter extends BaseAdapter {
	private static final int COLLAPSED_COUNT = 3;
	private final PermissionView view;

	public PermissionAdapter(PermissionView view, Object unused) {
		this.view = view;
	}

	public int getCount() {
		if (view.permissionForms == null) {
			return 0;
		}
		return view.expanded ? view.permissionForms.length : Math.min(COLLAPSED_COUNT, view.permissionForms.length);
	}

	public Object getItem(int position) {
		return view.permissionForms[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(view.context);
			holder = new ViewHolder();
			holder.iconView = new ImageView(view.context);
			holder.nameText = new TextView(view.context);
			row.addView(holder.iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			row.addView(holder.nameText);
			row.setTag(holder);
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AuthorizedForm form = view.permissionForms[((ViewHolder) v.getTag()).position];
					if (form.status != 1) {
						form.status = form.status > 0 ? 0 : 2;
						notifyDataSetChanged();
					}
				}
			});
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		view.bindViewHolder(holder, position);
		return convertView;
	}
}
