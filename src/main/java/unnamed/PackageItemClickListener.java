package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qqlite.activity.EmosmActivity;
import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.emoticon.EmoticonController;

/** A tap on a package of EmosmActivity (out of edit mode): one not downloaded is downloaded. */
public class PackageItemClickListener implements AdapterView.OnItemClickListener {
	final EmosmActivity activity;

	public PackageItemClickListener(EmosmActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		EmoticonPackage p = (EmoticonPackage) parent.getAdapter().getItem(position);
		if (!activity.editMode && p != null && p.status == 0) {
			EmoticonController.getInstance(activity.app).pullPackage(p);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
