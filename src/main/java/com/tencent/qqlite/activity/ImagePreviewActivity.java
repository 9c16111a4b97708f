/*
 * Shows a full-screen, swipeable gallery of chat images, opening with an animation from the tapped
 * thumbnail and closing with a fade. onCreate turns the launch extras into an ImageInfo, preloads
 * the chosen image from disk cache when it is there, and hands the info to the model that feeds
 * the Gallery adapter. On the first window focus the thumbnail bounds from the extras drive the
 * enter animation; the back key triggers fadeOutUi, whose listener handles the end of the exit.
 * The public animating flag is shared with the listener classes: it blocks exit and page-indicator
 * updates while an animation runs. Forwarding, saving and adding an image as a custom emotion are
 * started from here, the last two through background tasks.
 */
package com.tencent.qqlite.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.image.URLDrawable;
import com.tencent.image.Utils;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.activity.photo.PhotoPreviewConstant;
import com.tencent.qqlite.adapter.ImageAdapter;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.CustomEmotionData;
import com.tencent.qqlite.data.DataLineMsgRecord;
import com.tencent.qqlite.emoticonview.FavoriteEmoticonInfo$FavoriteEmoticonChangedListener;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.transfile.URLDrawableHelper;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.ImageUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.widget.AdapterView;
import com.tencent.widget.Gallery;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import unnamed.GallerySelectListener;
import unnamed.IndicatorFadeOutListener;
import unnamed.HideIndicatorRunnable;
import unnamed.EnterAnimationRunnable;
import unnamed.ImageMoveAnimationListener;
import unnamed.ExitAnimationListener;
import unnamed.GalleryClickListener;
import unnamed.GalleryLongClickListener;
import unnamed.LoadImageTask;
import unnamed.AddEmotionTask;
import unnamed.CancelDialogListener;
import unnamed.OverwriteDialogListener;
import unnamed.SaveImageTask;
import unnamed.IndicatorFadeInListener;

public class ImagePreviewActivity extends BaseActivity {

	public static final String KEY_THUMBNAL_BOUND = "KEY_THUMBNAL_BOUND";

	public static final String KEY_MSG_TYPE = "KEY_MSG_TYPE";
	public static final String IS_FROMOTHER_TERMINAL_KEY = "IS_FROMOTHER_TERMINAL_KEY";
	
	public static final String TAG = "ImagePreviewActivity";

	public static final String CURTYPE_KEY = "curType";
	public static final String FRIEND_UIN_KEY = "friendUin";
	public static final String ID_KEY = "_id";

	public static final String URL_KEY = "url";
	public static final String URL_ATSERVER_KEY = "urlAtServer";
	public static final String REQUEST_TYPE_KEY = "requestTypeKey";
	// key of extend info key-value
	public static final String PIC_MD5_KEY 		= "picMD5";
	
	public static final String IS_SEND_KEY = "isSend";
	public static final String FILE_SIZE_KEY = "fileSize";

	/**
	 * Thumbnail rectangle from the launch extras, kept by playEnterAnimation as the start point of
	 * the enter translation.
	 */
	private Rect thumbBounds;

	public int currentIndex;
	public ImagePreviewModel model = new ImagePreviewModel();
	public AsyncTask loadTask;

	/**
	 * Only the first appearance of the page indicator waits 3000ms before hiding; later
	 * appearances wait 2000ms.
	 */
	private boolean firstShow = true;

	public TextView pageIndicator;

	public Gallery gallery;
	public ImageAdapter adapter;

	AlphaAnimation fadeInAnimation = new AlphaAnimation(0f, 1f);

	public AlphaAnimation fadeOutAnimation = new AlphaAnimation(1f, 0f);

	public View placeholderView;
	public ImageView imageView;
	public RelativeLayout imageContainer;
	Runnable hideIndicatorTask = new HideIndicatorRunnable(this);

	FrameLayout rootLayout;

	private long animDuration = 350;

	/**
	 * Makes sure the enter animation runs on the first focus gain only, not each time the window
	 * regains focus.
	 */
	private boolean initialized = false;

	/**
	 * Set true when the enter or exit animation starts. While true, back presses and gallery
	 * selections are ignored.
	 */
	public boolean animating = false;

	URLDrawable bigImageDrawable;
	View overlayView;

	// whether the image comes from a data line message
	private boolean isDataLineMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setBackgroundDrawableResource(2131361808);
		setContentView(2130903231);
		
		Bundle intent = getIntent().getExtras();

		gallery = (Gallery) findViewById(R.id.gallery);

		pageIndicator = (TextView) findViewById(R.id.pageIndicator);

		imageContainer = (RelativeLayout) findViewById(R.id.imageContainer);

		overlayView = findViewById(R.id.overlay);

		rootLayout = (FrameLayout) findViewById(R.id.rootLayout);

		adapter = new ImageAdapter(this);

		ImageInfo startInfo = new ImageInfo();

		startInfo.curType = intent.getInt(CURTYPE_KEY);

		startInfo.friendUin = intent.getString(FRIEND_UIN_KEY);
		// image id;
		startInfo.id = intent.getLong(ID_KEY);

		startInfo.url = intent.getString(URL_KEY);

		startInfo.urlAtServer = intent.getString(URL_ATSERVER_KEY);
		
		startInfo.picMd5 = intent.getString(PIC_MD5_KEY);
		// current account
		startInfo.selfUin = app.getAccount();
		
		startInfo.isFromOtherTerminal = intent.getBoolean(IS_FROMOTHER_TERMINAL_KEY);
		
		// if image send by me
		startInfo.isSend = intent.getInt(IS_SEND_KEY);
		
		// get message type
		startInfo.msgType = intent.getInt(KEY_MSG_TYPE);
		
		// The pic manager is prepared before any URLDrawable is generated, so the preloads below
		// can use it.
		app.getPicManager().prepare();
		bigImageDrawable = ImageAdapter.generateURLDrawable(startInfo);
		// Prefer the full image when it is already on disk, otherwise load the thumbnail from
		// disk, so some pixels are ready before the enter animation. Neither path starts a network
		// download here.
		if (bigImageDrawable.hasDiskCache()) {
			bigImageDrawable.downloadImediatly();
		} else {
			URLDrawable thumbDrawable = URLDrawable.getDrawable(URLDrawableHelper.generateURL(BaseApplication.getContext(), startInfo.url, startInfo.urlAtServer, startInfo.curType, true, startInfo.picMd5, startInfo.msgType));
			if (thumbDrawable.hasDiskCache())
				thumbDrawable.downloadImediatly();
		}

		// The drawable above was built from the launch info. For the data line case the id, url
		// and curType are replaced afterwards from the stored DataLineMsgRecord, so the model sees
		// the record's path.
		isDataLineMsg = String.valueOf(9993L).equals(startInfo.friendUin);
		if (isDataLineMsg) {
			DataLineMsgRecord data = app.getDataLineMsgProxy().getMsgRecord(intent.getLong(ID_KEY));
			startInfo.id = data.msgId;
			startInfo.url = data.path;
			startInfo.curType = 6000;
		}

		// The model is initialised from the final startInfo, and its current index drives both the
		// gallery selection and currentIndex.
		model.init(this, app, startInfo);
		currentIndex = model.getCurrentIndex();
		adapter.setModel(model);

		gallery.setAdapter(adapter);
		gallery.setSelection(model.getCurrentIndex());
		gallery.setSpacing(getResources().getDimensionPixelSize(2131427374));
		gallery.setOnItemSelectedListener(new GallerySelectListener(this));

		setupPageIndicator(pageIndicator);

		gallery.setOnItemClickListener(new GalleryClickListener(this));
		gallery.setOnItemLongClickListener(new GalleryLongClickListener(this, startInfo));

		// The task is kept in a field so onDestroy can cancel it.
		loadTask = new LoadImageTask(this, startInfo);
	}

	public static void addCustomEmotionFromDownLoad(Context context, URLDrawable drawable, ImageInfo info,
			FavoriteEmoticonInfo$FavoriteEmoticonChangedListener listener, int pos) {
		new AddEmotionTask(context, pos, listener, drawable, info).execute(new Void[] {});
	}
	
	/**
	 * Returns 2 if an emotion with the same path is already stored, otherwise persists a new one
	 * and returns 0. A thumbnail is compressed first when it is missing or larger than 20480
	 * bytes, and the second check retries compression if the file still does not exist.
	 */
	public static int addCustomEmotionResp(Context context, String emoPath) {
		QQAppInterface app = ((QQAppInterface) ((BaseActivity) context).getAppRuntime());
		
		// 本地图片压缩为缩略图
		String compressedImgPath = ImageUtil.getThumbPath(context, Uri.parse(emoPath));
		File compressedImgFile = new File(compressedImgPath);
		if (!compressedImgFile.exists() || compressedImgFile.length() > 20480) {	// 20k=20*1024
			ImageUtil.compressImagetoSize(BaseApplication.getContext(), emoPath, compressedImgPath, PhotoPreviewConstant.SCREEN_HEIGHT, PhotoPreviewConstant.SCREEN_HEIGHT);
		}
		if (new File(compressedImgPath).exists() == false) {
			ImageUtil.compressImagetoSize(BaseApplication.getContext(), emoPath, compressedImgPath, PhotoPreviewConstant.SCREEN_HEIGHT, PhotoPreviewConstant.SCREEN_HEIGHT);
		}
		
		EntityManager entityMng = app.getOrCreateEntityManagerFactory().createEntityManager();
		try {
		List list = entityMng.query(CustomEmotionData.class, false, null, null, null, null, null, null);
		// The new id is one more than the largest stored emoId, and never below 2. Stored ids 3
		// and 7 give 8, and an empty table gives 2.
		int id = 1;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				int current = ((CustomEmotionData) list.get(i)).emoId;
				if (emoPath != null && emoPath.equals(((CustomEmotionData) list.get(i)).emoPath)) {
					return 2;
				}
				if (id < current) {
					id = current;
				}
			}
		}
		CustomEmotionData emotionData = new CustomEmotionData();
		emotionData.uin = app.getAccount();
		emotionData.emoId = id + 1;
		emotionData.emoPath = emoPath;
		
		entityMng.persist(emotionData);
		} finally {
			// Runs on the early duplicate return too, so the entity manager is always closed.
			entityMng.close();
		}
		return 0;
	}

	// forward the image to friend
	public void forwardImage(URLDrawable drawable, ImageInfo imageinfo) {
		Bundle data = new Bundle();
		data.putInt("forward_type", 1);
		File file = new File(AppConstants.SDCARD_IMG_FORWARD_URLDRAWABLE);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The file name is the friend uin plus the CRC64 of the drawable URL, so forwarding the
		// same image again reuses the saved copy. If saveTo throws, the computed path is still
		// sent.
		String savePath = AppConstants.SDCARD_IMG_FORWARD_URLDRAWABLE + imageinfo.friendUin
				+ Utils.Crc64String(drawable.getURL().toString());
		File saveImage = new File(savePath);
		if (!saveImage.exists()) {
			try {
				savePath = drawable.saveTo(savePath);
			} catch (IOException ex) {
				QLog.e("foward", 2, "IOException", ex);
			}
		}
		URL url = drawable.getURL();
		
		// data line messages get no small image
		if (!isDataLineMsg) {
			String smallUrl = URLDrawableHelper.getThumbURL(this, url);
			data.putBoolean("forward_urldrawable", true);
			data.putString("forward_urldrawable_url", smallUrl);
		}
		data.putString("forward_filepath", savePath);
		Intent intent = new Intent(this, ForwardRecentActivity.class);
		intent.putExtras(data);
		// Request code 0x15 is the one onActivityResult checks before opening the chat.
		startActivityForResult(intent, 0x15);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 0x15) {
				Bundle bundleForward = data.getExtras();
				// After a successful forward the chosen conversation opens with the returned
				// extras, and this preview closes.
				openChat(bundleForward);
			}
		}
	}

	private void openChat(Bundle data) {
		Intent intent = new Intent(this, ChatActivity.class);
		Bundle bundle = new Bundle(data);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	public void saveImage(URLDrawable drawable, String uin) {
		String savePath;
		// Only a drawable in status 1, the value onWindowFocusChanged logs as succeeded, is saved;
		// any other status does nothing.
		if (drawable.getStatus() == 1) {
			new File(AppConstants.SDCARD_IMG_SAVE).mkdirs();
			savePath = AppConstants.SDCARD_IMG_SAVE + uin + Utils.Crc64String(drawable.getURL().toString());
			File saveImage = new File(savePath);
			if (!saveImage.exists()) {
				try {
					// The empty file is created first and then filled by SaveImageTask off the
					// main thread. If the file already exists, the dialog below asks before
					// OverwriteDialogListener writes over it.
					if (saveImage.createNewFile()) {
						saveImageInBackground(drawable, saveImage.getPath());
					}
				} catch (IOException e) {
					QQToast.makeText(this,
							getString(2131493548), Toast.LENGTH_SHORT).show();
					QLog.e(TAG, 2, "", e);
				}
			} else {
				DialogUtil.createCustomDialog(this, 230).setTitle(getString(2131493550)).setMessage(getString(2131493552))
						.setPositiveButton(getString(2131493551), new OverwriteDialogListener(this, drawable, savePath))
						.setNegativeButton(getString(2131493041), new CancelDialogListener(this)).show();

			}
		}
	}

	public final void saveImageInBackground(URLDrawable drawable, String savePath) {
		new SaveImageTask(this, drawable, savePath).execute(new Void[] {});
	}

	@Override
	protected void onDestroy() {
		// The gallery is detached and its adapter cleared before the references are dropped, so
		// views and drawables can be released. Then the load task and the adapter's pending loads
		// are cancelled.
		if (gallery.getParent() != null) {
			((ViewGroup) gallery.getParent()).removeView(gallery);
		}
		gallery.clearAnimation();
		gallery.setAdapter(null);
		gallery = null;
		placeholderView = null;
		imageView = null;
		bigImageDrawable = null;
		System.gc();
		loadTask.cancel(true);
		adapter.cancelPendingLoads();
		super.onDestroy();
	}

	private void setupPageIndicator(TextView view) {

		// The indicator starts hidden. Both fades last 300ms, and their listeners receive the view
		// so they can update its visibility when a fade ends.
		view.setVisibility(View.INVISIBLE);

		fadeInAnimation.setDuration(300);
		fadeOutAnimation.setDuration(300);

		fadeInAnimation.setAnimationListener(new IndicatorFadeInListener(this, view));
		fadeOutAnimation.setAnimationListener(new IndicatorFadeOutListener(this, view));
	}

	public void exitIfIdle() {

		// Ignores the request while an animation runs or the gallery is still scrolling, so a
		// second back press cannot start another exit.
		if (!animating && !gallery.isScrolling()) {
			fadeOutUi();
		}

	}

	@Override
	public void onBackPressed() {
		exitIfIdle();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		if (hasFocus && !initialized) {
			float density = getResources().getDisplayMetrics().density;
			int densityDpi = getResources().getDisplayMetrics().densityDpi;
			initialized = true;

			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// Without thumbnail bounds there is nothing to animate from, so a toast is shown and
			// finish is called.
			Rect rect = (Rect) bundle.getParcelable(KEY_THUMBNAL_BOUND);
			if (rect == null){
				Toast.makeText(this, 2131493999, Toast.LENGTH_SHORT).show();
				finish();
			}
			// if the big bitmap is exist;
			Rect realImageRect = rect;
			// When the full image is loaded, its intrinsic size replaces the thumbnail rect as the
			// size to animate to; otherwise the thumbnail rect itself is used.
			if (bigImageDrawable.getStatus() == 1) {
				QLog.d(TAG, "<--onWindowFocusChanged bigImagDrawable.getStatus() == URLDrawable.SUCCESSED");
				int bigWidth = ImageUtil.scaleFromDensity(bigImageDrawable.getIntrinsicWidth(), densityDpi,
						densityDpi);
				int bigHeight = ImageUtil.scaleFromDensity(bigImageDrawable.getIntrinsicHeight(), densityDpi,
						densityDpi);
				// get the actual scaled bounds
				realImageRect = new Rect(0, 0, bigWidth, bigHeight);
			}
			// If calculateBigImageBounds returns null, the unscaled rect is used instead.
			Rect scaledRect = ImageUtil.calculateBigImageBounds(realImageRect, 36, density);
			// without calculated bounds the unscaled rect is used
			if (scaledRect == null)
				scaledRect = realImageRect;

			
			playEnterAnimation(rect, scaledRect);
		}
	}

	private void playEnterAnimation(Rect thumbRect, Rect scaledRect) {
		animating = true;
		View contentView = getActivity().findViewById(android.R.id.content);
		rootLayout.setVisibility(View.VISIBLE);
		// EnterAnimationRunnable is posted to run after animDuration (350ms), the length of the
		// enter animations.
		rootLayout.postDelayed(new EnterAnimationRunnable(this), animDuration);

		if (scaledRect != null && thumbRect != null) {
			thumbBounds = thumbRect;

			int thumbW = thumbRect.width();
			int thumbH = thumbRect.height();

			int imageW = scaledRect.width();
			int imageH = scaledRect.height();

			int parentW = contentView.getWidth();
			int parentH = contentView.getHeight();

			// An image larger than the content view is fitted by the smaller ratio. A 2000x1000
			// image in a 1000x1600 view has w_ratio 0.5 < h_ratio 1.6, so it becomes 1000x500.
			if (imageW > parentW || imageH > parentH) {

				float w_ratio = (float) parentW / imageW;

				float h_ratio = (float) parentH / imageH;

				if (w_ratio < h_ratio) {
					imageH = Math.round(imageH * w_ratio);
					imageW = parentW;
				} else {
					imageW = Math.round(imageW * h_ratio);
					imageH = parentH;
				}
			}

			float scale = ImagePreviewActivity$Utils.getScale(imageW, imageH, parentW, parentH);

			if (imageW != thumbW || thumbH != imageH) {
				// The start scale is the thumbnail size over the displayed size (image size times
				// getScale), and the larger of the two axis ratios is used for both axes. A
				// 200x100 thumbnail against a 1000x500 image at scale 1 starts at 0.2.
				float sW = (float) thumbW / imageW;
				float sH = (float) thumbH / imageH;

				sW /= scale;

				sH /= scale;

				// the larger ratio is used
				if (sW < sH) {
					sW = sH;
				} else {
					sH = sW;
				}
				// scale from bounds to the target position;

				ScaleAnimation animation = new ScaleAnimation(sW, 1.0f, sW, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);

				animation.setDuration(animDuration);
				animation.setInterpolator(new AccelerateDecelerateInterpolator());
				gallery.startAnimation(animation);
			}

			// move the bounds to the center of the parent;
			Rect r = new Rect(contentView.getPaddingLeft(), contentView.getPaddingTop(),
					contentView.getWidth() - contentView.getPaddingRight(),
					contentView.getHeight() - contentView.getPaddingBottom());
			// r becomes the content view's padded area in root coordinates, so its centre can be
			// compared with the thumbnail centre.
			ImagePreviewActivity$Utils.getViewRect(contentView, r);

			final int cx = r.centerX();
			final int cy = r.centerY();

			int bcx = thumbBounds.centerX();

			int bcy = thumbBounds.centerY();

			// The container starts displaced by the thumbnail centre minus the content centre and
			// slides back to zero. With centres (540,960) and (200,300) it starts at (-340,-660).
			TranslateAnimation animation = new TranslateAnimation(-(cx - bcx), 0, -(cy - bcy), 0);

			animation.setDuration(animDuration);
			animation.setInterpolator(new AccelerateDecelerateInterpolator());
			animation.setAnimationListener(new ImageMoveAnimationListener(this));

			imageContainer.startAnimation(animation);

			AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
			alphaAnimation.setInterpolator(new DecelerateInterpolator());
			alphaAnimation.setDuration(350);
			alphaAnimation.setFillAfter(true);
			// fillAfter keeps the dark overlay opaque after the fade-in ends.
			overlayView.startAnimation(alphaAnimation);
		} else {
			animating = true;
		}

	}

	public void fadeOutUi() {
		pageIndicator.setVisibility(View.INVISIBLE);
		// Setting animating here blocks further back presses and indicator updates until the exit
		// ends.
		animating = true;
		// fade out the controller and background color at the same time;
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setInterpolator(new DecelerateInterpolator());
		alphaAnimation.setDuration(500);
		alphaAnimation.setFillAfter(true);

		// Over 500ms the gallery grows from 1 to 1.5x about its centre while fading out. The
		// AnimationSet shares one interpolator between both, and ExitAnimationListener handles the
		// end.
		ScaleAnimation valueAnimator = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);

		valueAnimator.setDuration(500);

		AnimationSet animTgr = new AnimationSet(true);
		animTgr.addAnimation(alphaAnimation);
		animTgr.addAnimation(valueAnimator);
		animTgr.setFillAfter(true);
		animTgr.setAnimationListener(new ExitAnimationListener(this));
		gallery.startAnimation(animTgr);

		// The same alpha animation instance also fades the overlay, so background and image fade
		// together.
		overlayView.startAnimation(alphaAnimation);
	}

	public void onGalleryItemSelected(AdapterView parent, int position) {

		if (!animating) {

			if (parent.getCount() > 1) {

				// Positions are shown 1-based against the item count, for example the third of
				// five shows "3/5".
				pageIndicator.setText((position + 1) + "/" + parent.getCount());

				// A hidden indicator fades in and is scheduled to hide. A visible one has its
				// pending hide and running animation cleared, then is rescheduled, so it stays up
				// 2000ms after the last selection.
				if (pageIndicator.getVisibility() == View.INVISIBLE) {
					pageIndicator.setVisibility(View.VISIBLE);
					pageIndicator.startAnimation(fadeInAnimation);

					if (firstShow) {
						pageIndicator.postDelayed(hideIndicatorTask, 3000);
						firstShow = false;
					} else
						pageIndicator.postDelayed(hideIndicatorTask, 2000);
				} else {
					pageIndicator.removeCallbacks(hideIndicatorTask);
					pageIndicator.clearAnimation();
					pageIndicator.postDelayed(hideIndicatorTask, 2000);
				}

			} else {
				// With a single image the indicator is never shown.
				pageIndicator.setVisibility(View.INVISIBLE);
			}
			return;

		}

	}

}
