/*
 * Shows each ImageInfo item as a URLImageView backed by a URLDrawable built in
 * generateURLDrawable. Items come either from setItems, which turns automatic download on, or from
 * setModel, which turns it off. The flag is applied to each drawable when it is bound. Subclasses
 * override getView, getThumbMinSize and cancelPendingLoads, which is empty here, and share the
 * handler and density fields.
 */
package com.tencent.qqlite.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ImagePreviewModel;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.transfile.URLDrawableHelper;
import com.tencent.qqlite.utils.ImageUtil;
import com.tencent.qqlite.utils.MsgUtils;
import com.tencent.qqlite.widget.ImageProgressDrawable;

import java.net.URL;
import java.util.List;

import unnamed.ImageDownloadListener;

/*
 * Adapter that creates the View of each image item.
 */
public class ImageAdapter extends BaseAdapter {

	static final String TAG = "ImageAdapter";

	public float density;
	protected Context context;
	List items;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that builds the adapter.
	 */
	Handler handler;
	public static final int THUMB_MIN_SIZE = 36;
	private boolean autoDownload = false;

	public ImageAdapter(Context context) {
		this.context = context;
		this.handler = new Handler();

		density = context.getResources().getDisplayMetrics().density;
	}

	public int getThumbMinSize() {
		return THUMB_MIN_SIZE;
	}

	public void setItems(List list) {
		this.autoDownload = true;
		items = list;
		QLog.d(TAG, "setList,list");
	};

	public void setModel(ImagePreviewModel model) {
		autoDownload = false;
		items = model.getImageList();
		QLog.d(TAG, "setList,model");
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view is created only when none is recycled. The item is bound on every call.
		if (convertView == null) {
			System.out.println("getView: " + position);

				URLImageView imageView = new URLImageView(parent.getContext());
				convertView = imageView;
				// The download listener is attached once per created view and stays with it across
				// recycling.
				imageView.setURLDrawableDownListener(new ImageDownloadListener(this,imageView));
		}
		ImageInfo item = (ImageInfo) getItem(position);
		if (item != null) {
			bindImageItem(position, item, (ImageView) convertView);
		}

		return convertView;
	}

	private void bindImageItem(int position, ImageInfo item, ImageView imageView) {
		QLog.d(TAG, "handleImageItem imageView=" + imageView.getId() + ",imageView=" + imageView.toString());
		final URLDrawable urlDrawable = generateURLDrawable(item);
		urlDrawable.setAutoDownload(autoDownload);
			float scaleX = 1f;
			// The status 0 branch sizes the view to thumbnail bounds and may attach a progress
			// drawable; any other status clears the minimum size left by a previous item.
			if (urlDrawable.getStatus() == 0) {
				Rect constrains = null;
				if ((constrains = ImageUtil.calculateThumbBounds(urlDrawable, THUMB_MIN_SIZE, 100, this.density))!= null) {
					// scaleX compares the drawable's intrinsic width to the bounds: 200 pixels
					// into 100-pixel-wide bounds gives 2, which doubles the progress drawable's
					// sizes.
					scaleX = urlDrawable.getIntrinsicWidth()
							/ (float) constrains.width();
					imageView.setMinimumWidth(constrains.width());
					imageView.setMinimumHeight(constrains.height());
				}
				// Attached only when the item asks for progress, comes from another terminal or
				// has a sendType other than 1, and has no disk cache. Sizes grow with density and
				// scaleX: density 2 and scaleX 1 give 10.8, 5.34 and 32.
				if (item.showProgress
						&& (item.fromOtherTerminal || item.sendType != 1)
						&& !urlDrawable
								.hasDiskCache()) {
					urlDrawable
							.setProgressDrawable(new ImageProgressDrawable(
									Color.WHITE, 0xb31e1e1e, Color.TRANSPARENT,
									5.4f * density * scaleX, 2.67f
											* density * scaleX,
									(int) (16 * density * scaleX)));
				}
			} else {
				// 重置最小尺寸
				imageView.setMinimumWidth(0);
				imageView.setMinimumHeight(0);
			}

			QLog.d(TAG, "URLDrawable.DEBUG" + URLDrawable.DEBUG);
			QLog.d(TAG, "handleImageItem enableDownload=" + autoDownload);
			imageView.setImageDrawable(urlDrawable);
	}

	public void cancelPendingLoads() {
	}

	// 根据图片信息生成URLDrawable
	public static URLDrawable generateURLDrawable(ImageInfo item) {

		QLog.d(TAG, "<--load hasPicMD5=" + item.hasPicMd5 + ","
				+ "url=" + item.url + ","
				+ "urlAtServer=" + item.urlAtServer);
		// The two URLs differ only in the boolean in fifth place. The first is used to check for a
		// cached drawable, and the second becomes the returned drawable.
		URL url = URLDrawableHelper.generateURL(BaseApplication.getContext(),
				item.url, 
				item.urlAtServer,
				item.picType, true, item.hasPicMd5,
				item.urlOption);
		URL loadingUrl = URLDrawableHelper.generateURL(BaseApplication
				.getContext(),
				item.url, 
				item.urlAtServer,
				item.picType, false, item.hasPicMd5,
				item.urlOption);

		URLDrawable urlDrawable = URLDrawable.getDrawable(url);
		// Status 1 is treated as cached. In that case the cached drawable and the default
		// background are passed into the second lookup.
		boolean hasCache = (urlDrawable.getStatus() == 1);
		Resources res = BaseApplication.getContext().getResources();
		Drawable defaultDrawable = res.getDrawable(R.drawable.photolist_default_bg);
		// picType 6000 passes 1280 by 800 as the size arguments; every other type passes -1 for
		// both.
		if (item.picType == 6000) {
			if (hasCache) {
				urlDrawable = URLDrawable.getDrawable(loadingUrl, 1280, 800,
						(Drawable) urlDrawable, defaultDrawable, true);
			} else {
				urlDrawable = URLDrawable.getDrawable(loadingUrl, 1280, 800,
						true);
			}
		} else {
			if (hasCache) {
				urlDrawable = URLDrawable.getDrawable(loadingUrl, -1, -1,
						(Drawable) urlDrawable, defaultDrawable, true);
			} else {
				urlDrawable = URLDrawable.getDrawable(loadingUrl, -1, -1, true);
			}
		}

		// 下载图片时需要的请求头
		urlDrawable.addHeader("my_uin", item.myUin);
		urlDrawable.addHeader("peer_uin", item.peerUin);
		urlDrawable.addHeader("msg_time", String.valueOf(item.msgTime));
		urlDrawable.addHeader("msg_id", String.valueOf(item.msgId));
		urlDrawable.addHeader("server_path", item.urlAtServer);

		// Locally sent items also carry the path part of their url as the file header.
		if (MsgUtils.isSendFromLocal(item.sendType)) {
			urlDrawable.addHeader("file", Uri.parse(item.url)
					.getPath());
		}
		if (item.fromOtherTerminal){
			// Added only when true, so the header value is always the string true.
			urlDrawable.addHeader("other_terim", String.valueOf(item.fromOtherTerminal));
		}
		return urlDrawable;
	}
}
