package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.activity.PlugMgrActivity;

/** The rows of the plug-in list (viewDataList): titles and "none" rows as text, plug-ins with their icon. */
public class PlugMgrAdapter extends BaseAdapter {
    private final PlugMgrActivity activity;
    private final LayoutInflater inflater;

    public PlugMgrAdapter(PlugMgrActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return activity.viewDataList.size();
    }

    public Object getItem(int position) {
        return activity.viewDataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return activity.isIconType(((PlugViewData) getItem(position)).type) ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == 1;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PlugViewData data = (PlugViewData) getItem(position);
        boolean plugRow = getItemViewType(position) == 1;
        View v = convertView != null ? convertView
                : inflater.inflate(plugRow ? android.R.layout.activity_list_item : android.R.layout.simple_list_item_1, parent, false);
        ((TextView) v.findViewById(android.R.id.text1)).setText(data.title);
        if (plugRow) {
            Bitmap icon = (Bitmap) activity.iconCache.get(data.plug.id);
            ((ImageView) v.findViewById(android.R.id.icon)).setImageBitmap(icon);
        }
        return v;
    }
}
