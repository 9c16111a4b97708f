package unnamed;

import android.view.View;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ForwardFileSelectionActivity;
import com.tencent.qqlite.activity.NewPhotoPreview;

/** The title's button leaves the choice without forwarding; on the photo preview it sends the photos. */
public class RightButtonClickListener implements View.OnClickListener {
	private final ForwardFileSelectionActivity activity;
	private NewPhotoPreview preview;

	public RightButtonClickListener(ForwardFileSelectionActivity activity) {
		this.activity = activity;
	}

	public RightButtonClickListener(NewPhotoPreview preview) {
		this((ForwardFileSelectionActivity) null);
		this.preview = preview;
	}

	public void onClick(View v) {
		if (preview != null) {
			preview.onClick(preview.findViewById(R.id.photo_send));
			return;
		}
		activity.finish();
	}
}
