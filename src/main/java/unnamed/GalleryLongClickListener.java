package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.tencent.image.URLDrawable;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ImagePreviewActivity;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.AdapterView;

/** A long press on a loaded picture offers: 0 save, 1 forward, 2 add to the custom emoticons. */
public class GalleryLongClickListener implements AdapterView.OnItemLongClickListener {
	private final ImagePreviewActivity activity;
	private final ImageInfo startInfo;

	public GalleryLongClickListener(ImagePreviewActivity activity, ImageInfo startInfo) {
		this.activity = activity;
		this.startInfo = startInfo;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		if (!(view instanceof ImageView) || !(((ImageView) view).getDrawable() instanceof URLDrawable)) {
			return false;
		}
		final URLDrawable drawable = (URLDrawable) ((ImageView) view).getDrawable();
		if (drawable.getStatus() != 1) {
			return false;
		}
		final Object item = parent.getItem(position);
		final ImageInfo info = item instanceof ImageInfo ? (ImageInfo) item : startInfo;
		final ActionSheet sheet = ActionSheet.create(activity);
		sheet.addButton(R.string.btn_save_button);
		sheet.addButton(R.string.btn_forward_button);
		sheet.addButton(R.string.add_custom_emotion);
		sheet.addCancelButton(R.string.cancel);
		sheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener() {
			public void onClick(View v, int which) {
				sheet.dismiss();
				if (which == 0) {
					activity.saveImage(drawable, info.friendUin);
				} else if (which == 1) {
					activity.forwardImage(drawable, info);
				} else if (which == 2) {
					ImagePreviewActivity.addCustomEmotionFromDownLoad(activity, drawable, info, null, position);
				}
			}
		});
		sheet.show();
		return true;
	}
}
