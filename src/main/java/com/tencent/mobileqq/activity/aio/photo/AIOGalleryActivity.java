package com.tencent.mobileqq.activity.aio.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.tencent.common.galleryactivity.AnimationLister;
import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.activity.photo.PhotoUtils;
import com.tencent.mobileqq.data.MessageForPic;
import com.tencent.mobileqq.qipc.QIPCModule;
import com.tencent.mobileqq.transfile.AbsDownloader;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.transfile.URLDrawableHelper;
import com.tencent.qqlite.utils.MsgUtils;
import com.tencent.qqlite.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The chat's picture full screen: the picture of "pic_message" in a QqGalleryManager, zoomed from
 * the bubble's place ("first_rect"); a long press saves or forwards it (request 1300), back zooms
 * it out and closes.
 */
public class AIOGalleryActivity extends BaseActivity implements AnimationLister {
	QqGalleryManager galleryManager;
	MessageForPic picture;
	String path;

	/**
	 * Opens the picture of the bubble view; the chat on top serves the gallery's calls
	 * (AIOGallerySceneQIPCModule: delete, add to favourites, save).
	 */
	public static void open(Activity activity, View bubble, MessageForPic pic) {
		QIPCModule.register(new AIOGallerySceneQIPCModule());
		Rect rect = new Rect();
		bubble.getGlobalVisibleRect(rect);
		activity.startActivity(new Intent(activity, AIOGalleryActivity.class).putExtra("pic_message", pic).putExtra("first_rect", rect));
	}

	@Override
	protected boolean doOnCreate(Bundle savedInstanceState) {
		super.doOnCreate(savedInstanceState);
		getIntent().setExtrasClassLoader(MessageForPic.class.getClassLoader());
		picture = getIntent().getParcelableExtra("pic_message");
		if (picture == null) {
			finish();
			return false;
		}
		// the picture's own file, or else the big picture the loader downloads
		path = FileUtils.fileExists(picture.path) ? picture.path : URLDrawableHelper.getURL(picture, URLDrawableHelper.TYPE_BIG).toString();
		if (FileUtils.fileExists(path)) {
			attachGallery();
			return true;
		}
		// a received picture: its loader needs the message's headers (as the phone chat gives them), which the adapter
		// can't add; loaded once with them, the adapter's drawable of the same address takes it from the image cache
		URLDrawable big = URLDrawable.getDrawable(URLDrawableHelper.getURL(picture, URLDrawableHelper.TYPE_BIG),
				(int) (ViewUtils.getScreenWidth() * 1.5F), (int) (ViewUtils.getScreenHeight() * 1.5F), null, null, true);
		big.addHeader("my_uin", app.getAccount());
		big.addHeader("peer_uin", picture.frienduin);
		big.addHeader("msg_time", String.valueOf(picture.time));
		big.addHeader("msg_id", String.valueOf(picture.msgId));
		big.addHeader("server_path", URLDrawableHelper.getServerPath(picture));
		if (MsgUtils.isSendFromOtherTerminal(picture.issend)) {
			big.addHeader("other_terim", "true");
		}
		big.setURLDrawableListener(new URLDrawable.URLDrawableListener2() {
			public void onFileDownloaded(URLDrawable drawable) {
			}

			public void onLoadSuccessed(URLDrawable drawable) {
				attachGallery();
			}

			public void onLoadFialed(URLDrawable drawable, Throwable throwable) {
				attachGallery();
			}

			public void onLoadCanceled(URLDrawable drawable) {
			}

			public void onLoadProgressed(URLDrawable drawable, int progress) {
			}
		});
		big.startDownload(true);
		return true;
	}

	/** Shows the picture at path, zoomed from the bubble's place once the window has the focus. */
	void attachGallery() {
		if (galleryManager != null || isFinishing()) {
			return;
		}
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(path);
		ArrayList<Rect> rects = new ArrayList<Rect>();
		Rect rect = getIntent().getParcelableExtra("first_rect");
		rects.add(rect == null ? new Rect() : rect);
		galleryManager = new QqGalleryManager(this, photos, rects, 0);
		galleryManager.attach(this);
		galleryManager.getAnimationManager().setAnimationListener(this);
		if (hasWindowFocus()) {
			galleryManager.onWindowFocused();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (galleryManager != null) {
			galleryManager.onWindowFocused();
		}
	}

	@Override
	protected void doOnResume() {
		super.doOnResume();
		if (galleryManager != null) {
			galleryManager.getScene().onResume();
		}
	}

	@Override
	protected void doOnPause() {
		super.doOnPause();
		if (galleryManager != null) {
			galleryManager.getScene().onPause();
		}
	}

	/** Back zooms the picture out; its end closes the screen. */
	@Override
	protected boolean onBackEvent() {
		return galleryManager != null && galleryManager.close() || super.onBackEvent();
	}

	@Override
	protected void doOnDestroy() {
		super.doOnDestroy();
		if (galleryManager != null) {
			galleryManager.destroy();
		}
	}

	/**
	 * The friends picked for the forward (request 1300 of the gallery) get the picture: its own file, or
	 * the loader's downloaded file of its address, as the save takes it.
	 */
	@Override
	protected void doOnActivityResult(int requestCode, int resultCode, Intent data) {
		String file = FileUtils.fileExists(path) ? path : AbsDownloader.getFilePath(path);
		if (resultCode == RESULT_OK && requestCode == 1300 && data != null && FileUtils.fileExists(file)) {
			PhotoUtils.forwardPhoto(app, file, data.getParcelableArrayListExtra("result_set"));
			QQToast.showToast(this, R.string.qu, 0);
		}
	}

	public void onEnterAnimationStart() {
	}

	public void onEnterAnimationEnd() {
	}

	public void onExitAnimationStart() {
	}

	/** The picture zoomed back out: the screen closes. */
	public void onExitAnimationEnd() {
		finish();
	}
}
