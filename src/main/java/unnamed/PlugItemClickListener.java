package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.qqlite.activity.PlugDetailActivity;
import com.tencent.qqlite.activity.PlugMgrActivity;

/** A plug-in of the list opens its detail; its return tells whether the list is read again. */
public class PlugItemClickListener implements AdapterView.OnItemClickListener {
    private final PlugMgrActivity activity;

    public PlugItemClickListener(PlugMgrActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlugViewData data = (PlugViewData) activity.viewDataList.get(position);
        if (data.plug != null) {
            Intent intent = new Intent(activity, PlugDetailActivity.class).putExtra(PlugMgrActivity.PLUG_ID, data.plug.id);
            activity.startActivityForResult(intent, PlugMgrActivity.SHOW_DETAIL_ACTIVITY);
        }
    }
}
