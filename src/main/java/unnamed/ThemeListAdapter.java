package unnamed;

import java.util.ArrayList;
import java.util.List;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ThemeDownloadAndSetActivity;
import com.tencent.qqlite.activity.ThemeDownloadAndSetActivity.ThemeInfo;
import com.tencent.qqlite.transfile.HttpContinueDownloadFileProcessor;

/**
 * The themes of ThemeDownloadAndSetActivity, the built-in one first: each row shows the cover once
 * downloaded, the name, and the state (size to download, the part downloaded, paused, failed, in
 * use or ready).
 */
public class ThemeListAdapter extends BaseAdapter {
	final ThemeDownloadAndSetActivity activity;
	private final List<ThemeInfo> themes = new ArrayList<ThemeInfo>();

	public ThemeListAdapter(ThemeDownloadAndSetActivity activity) {
		this.activity = activity;
		themes.add(ThemeDownloadAndSetActivity.DEFAULT_THEME_INFO);
	}

	public void setThemes(List list) {
		themes.clear();
		themes.add(ThemeDownloadAndSetActivity.DEFAULT_THEME_INFO);
		for (Object o : list) {
			themes.add((ThemeInfo) o);
		}
		notifyDataSetChanged();
	}

	public List<ThemeInfo> getThemes() {
		return themes;
	}

	public int getCount() {
		return themes.size();
	}

	public Object getItem(int position) {
		return themes.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.theme_list_item, parent, false);
		ThemeInfo t = themes.get(position);
		ImageView cover = (ImageView) v.findViewById(R.id.theme_cover);
		if (t.previewResId != 0) {
			cover.setImageResource(t.previewResId);
		} else {
			cover.setImageBitmap(BitmapFactory.decodeFile(activity.getCoverPath(t.coverMd5, t.version)));
		}
		((TextView) v.findViewById(R.id.theme_name)).setText(t.name);
		((TextView) v.findViewById(R.id.theme_state)).setText(stateText(t));
		return v;
	}

	private String stateText(ThemeInfo t) {
		boolean current = t.pkgMd5 == null ? "default_theme".equals(ThemeDownloadAndSetActivity.getCurrThemeName())
				: t.pkgMd5.equals(ThemeDownloadAndSetActivity.getCurrThemeName());
		switch (t.status) {
		case 7:
			return activity.getString(current ? R.string.theme_in_use : R.string.theme_use);
		case 3:
		case 4:
			HttpContinueDownloadFileProcessor p = (HttpContinueDownloadFileProcessor) activity.app.getTransFileController().findProcessor(t.pkgUrl);
			long got = p != null ? p.getDownloadedSize() : activity.getDownloadedBytes(t);
			return activity.formatSize(got, 1) + "/" + activity.formatSize(t.pkgSize, 1);
		case 5:
			return activity.getString(R.string.theme_paused, activity.formatSize(activity.getDownloadedBytes(t), 1));
		case 6:
			return activity.getString(R.string.theme_failed);
		case 9:
			return activity.getString(R.string.theme_update, activity.formatSize(t.pkgSize, 1));
		default:
			return activity.getString(R.string.theme_download, activity.formatSize(t.pkgSize, 1));
		}
	}
}
