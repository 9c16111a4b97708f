package com.tencent.common.galleryactivity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.qqlite.R;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;
import com.tencent.widget.AdapterView;
import com.tencent.widget.Gallery;

/**
 * The screen of a gallery: its root layout (createRootLayout) with a Gallery of the model's images
 * (createAdapter) in its image area (R.id.iI, which the zoom animates) or else in the root, starting at the model's current image; the shown image follows the
 * swipes. A long press may offer the image's actions (showActionSheet).
 */
public abstract class AbstractGalleryScene implements AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {
	public final Activity activity;
	protected final AbstractImageListModel imageListModel;
	protected AbstractImageAdapter adapter;
	protected GalleryManager galleryManager;
	protected Gallery galleryView;
	protected RelativeLayout rootLayout;

	public AbstractGalleryScene(Activity activity, AbstractImageListModel model) {
		this.activity = activity;
		this.imageListModel = model;
	}

	protected abstract AbstractImageAdapter createAdapter(Context context);

	/** A scene makes its root layout under one of the two names. */
	protected RelativeLayout createRootLayout() {
		return createRootView();
	}

	protected RelativeLayout createRootView() {
		return createRootLayout();
	}

	/** The model's images changed: the gallery shows them again. */
	public void notifyDataChanged() {
		adapter.notifyDataSetChanged();
	}

	public void onInit() {
	}

	/** The gallery starts: it shows (onShow). */
	public void onStart() {
		onShow();
	}

	/** The gallery ends: it lets go of its views (release). */
	public void onStop() {
		release();
	}

	/** Hooks of the scenes: the gallery shows, its screen pauses and resumes. */
	public void onShow() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	/** Stops hearing the gallery's swipes and presses. */
	public void release() {
		if (galleryView != null) {
			galleryView.setOnItemSelectedListener((AdapterView.OnItemSelectedListener) null);
			galleryView.setOnItemLongClickListener((AdapterView.OnItemLongClickListener) null);
		}
	}

	/** Builds the screen and puts it into the activity. */
	public void attach(GalleryManager manager) {
		galleryManager = manager;
		rootLayout = createRootLayout();
		adapter = createAdapter(activity);
		adapter.setImageListModel(imageListModel);
		galleryView = new Gallery(activity);
		galleryView.setAdapter(adapter);
		galleryView.setOnItemLongClickListener(this);
		galleryView.setOnItemSelectedListener(this);
		galleryView.setSelection(imageListModel.getCurrentIndex());
		View imageArea = rootLayout.findViewById(R.id.iI);
		ViewGroup holder = imageArea instanceof ViewGroup ? (ViewGroup) imageArea : rootLayout;
		holder.addView(galleryView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.setContentView(rootLayout);
		onInit();
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		imageListModel.setCurrentIndex(position);
		adapter.onItemSelected(view, position);
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	protected void showActionMenu(View.OnClickListener listener) {
		showActionSheet(listener);
	}

	/** The actions on the shown image: save (R.id.ap) and forward (R.id.aq); the listener gets a view of the chosen one's id. */
	protected void showActionSheet(final View.OnClickListener listener) {
		final ActionSheet sheet = (ActionSheet) ActionSheetHelper.createDialog(activity, null);
		sheet.addButton(activity.getString(R.string.gallery_save), 1);
		sheet.addButton(activity.getString(R.string.gallery_forward), 1);
		sheet.addCancelButton(R.string.signature_cancel);
		sheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener() {
			public void onClick(View view, int which) {
				View chosen = new View(activity);
				chosen.setId(which == 0 ? R.id.ap : R.id.aq);
				listener.onClick(chosen);
				sheet.dismiss();
			}
		});
		sheet.show();
	}
}
