/*
 * Shows a friend's profile photos, taking items from a FriendProfileImageModel instead of the base
 * class list. Each newly inflated item view loads either the big image or the thumbnail through
 * one ImageWorker, using BigImageDecoder or ThumbDecoder instances given this adapter. A thumbnail
 * marked showProgress queues a progress circle after a delay, and resetItemView or resetItemCircle
 * cancel it through the Holder kept on the image view's tag. The static decodeImage overloads
 * decode files at a fixed density and then retarget the drawable to the device density.
 */
package com.tencent.qqlite.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.image.SliceBitmapDrawable;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.FriendProfileImageModel;
import com.tencent.qqlite.activity.photo.BaseImageInfo;
import com.tencent.qqlite.util.ImageWorker;
import com.tencent.qqlite.util.SkinUtils;
import com.tencent.qqlite.widget.ImageProgressCircle;
import com.tencent.util.VersionUtils;

import unnamed.ProgressShowRunnable;
import unnamed.ThumbLoadCallback;
import unnamed.BigImageLoadCallback;
import unnamed.BigImageDecoder;
import unnamed.ThumbDecoder;

public class FriendProfileImageAdapter extends ImageAdapter {

	private FriendProfileImageModel model;

	public ImageWorker imageWorker;
	/**
	 * Screen size, placeholder and density are read once in the constructor from the display
	 * metrics and resources.
	 */
	public int screenWidth;
	public int screenHeight;
	public Drawable placeholder;
	public int densityDpi;

	public FriendProfileImageAdapter(Context context) {
		super(context);

		imageWorker = new ImageWorker(context);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;

		placeholder = context.getResources().getDrawable(
				R.drawable.photolist_default_bg);
		densityDpi = context.getResources().getDisplayMetrics().densityDpi;
	}

	public FriendProfileImageModel getModel() {
		return model;
	}

	public void setModel(FriendProfileImageModel model) {
		this.model = model;
	}

	@Override
	public int getCount() {
		return model != null ? model.getCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		return model != null ? model.getImageInfo(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Lazily read from the dimension resource; 0 means not yet loaded, so a dimension that
	 * resolves to 0 is re-read on every call.
	 */
	private int thumbSize;

	@Override
	public int getThumbMinSize() {
		if (thumbSize == 0) {
			thumbSize = (int) context.getResources().getDimension(
					R.dimen.photo_grid_height_item);
		}
		return thumbSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Item loading runs only when a new view is inflated; a recycled convertView is returned
		// unchanged.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = (FrameLayout) inflater.inflate(R.layout.friend_photo_item,
					null);
			ImageProgressCircle circle = (ImageProgressCircle) convertView
			.findViewById(R.id.image_progress_bar);
			circle.setVisibility(View.INVISIBLE);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
			// Created for every new view but only posted when a thumbnail with showProgress is
			// loaded.
			ProgressShowRunnable callback = new ProgressShowRunnable(this,
					circle);

			FriendProfileImageAdapter$Holder holder = (FriendProfileImageAdapter$Holder) imageView.getTag();
			if (holder == null) {
				holder = new FriendProfileImageAdapter$Holder();
				imageView.setTag(holder);
			}
			// Null when no model is set, which skips all loading for this view.
			BaseImageInfo info = (BaseImageInfo) getItem(position);

			if (info != null)
				if (info.valid) {
					if (info.hasBigImage) {
						loadBigImage(info, convertView);
						QLog.d("loadBigImage",position + ","+ info.bigImagePath);
					} else {
						loadThumbnail(info, imageView);
						QLog.d("loadBigImage","thumb " +position + "," + info.thumbPath);
						if (info.showProgress) {
							// Kept on the holder so a later reset can remove this exact runnable
							// from the handler before it fires.
							holder.callback = callback;
							// 延迟显示进度条
							handler.postDelayed(callback, 550);
						}

					}
				} else {
					// Invalid items show the same resource that loadThumbnail uses as its loading
					// image.
					imageView.setImageResource(R.drawable.detail_cfts_btn_bg_2);
				}
		}

		return convertView;
	}

	/**
	 * Cancels the delayed progress display and hides the circle; resetItemCircle does the same
	 * with a circle passed in instead of looked up.
	 */
	public void resetItemView(ImageView iv, View convertView) {
		ImageProgressCircle circle = (ImageProgressCircle) convertView
				.findViewById(R.id.image_progress_bar);
		FriendProfileImageAdapter$Holder holder = (FriendProfileImageAdapter$Holder) iv.getTag();
		if (holder != null) {
			handler.removeCallbacks(holder.callback);
		}
		circle.setVisibility(View.INVISIBLE);
	}

	public void resetItemCircle(ImageView iv, ImageProgressCircle circle) {
		FriendProfileImageAdapter$Holder holder = (FriendProfileImageAdapter$Holder) iv.getTag();
		if (holder != null) {
			handler.removeCallbacks(holder.callback);
		}
		circle.setVisibility(View.INVISIBLE);
	}

	public void loadThumbnail(BaseImageInfo info, ImageView imageView) {
		// The worker shows the resource image until ThumbDecoder produces the result, which is
		// then handed to ThumbLoadCallback.
		imageWorker.loadImage(R.drawable.detail_cfts_btn_bg_2, info.thumbPath, imageView,
				new ThumbLoadCallback(this, imageView, info),
				new ThumbDecoder(this, info.thumbPath, context), true);
	}

	public void loadBigImage(BaseImageInfo info, View convertView) {
		BigImageDecoder decoder = new BigImageDecoder(this, info.bigImagePath, context);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
		// The view's current drawable, converted to a bitmap, is used as the loading image while
		// the big image decodes.
		Bitmap loadingBitmap = SkinUtils.getDrawableBitmap(imageView.getDrawable());
		
		imageWorker.loadImage(loadingBitmap,
				info.bigImagePath, imageView, new BigImageLoadCallback(this, info, imageView,
						convertView), decoder, true);
	}

    @Override
    public void cancelPendingLoads() {
    	// Cancels every task in the worker's queue, not only those of visible items.
    	imageWorker.getTaskQueue().cancelAll();
    }
    
    /**
	 * 解码图片
	 * 图片过大时增大inSampleSize，解码时内存不足则继续增大inSampleSize重试
	 */
	public static Drawable decodeImage(String filePath, Context context, int densityDpi) {
		// In, target and screen density are all 160, so the bitmap is not scaled at decode time;
		// the device density is applied afterwards through setTargetDensity.
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDensity = 160;
		options.inTargetDensity = 160;
		options.inScreenDensity = 160;

		//获取图片尺寸
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath,options);

		// Images over five million pixels start at half size per side: for example, 3000 by 2000
		// (6,000,000 pixels) decodes at 1500 by 1000.
		if (options.outWidth * options.outHeight > 5000000){
			options.inSampleSize = 2;
		}else {
			options.inSampleSize = 1;
		}

		int retry = 3;
		Bitmap bitmap = null;
		Drawable drawable = null;
		// Makes up to three decode attempts, and each OutOfMemoryError doubles inSampleSize, so a
		// start of 1 tries 1, 2, then 4. After the third failure drawable stays null and null is
		// returned. A null bitmap returns null at once without retrying.
		for(;retry>0;retry--){
			try{				
				options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(filePath,options);	
				if (bitmap == null) {					
					return null;
				}
				//Android 3.0 以上大图使用SliceBitmapDrawable
				if(VersionUtils.isHoneycomb() && SliceBitmapDrawable.needSlice(bitmap)){
					drawable = new SliceBitmapDrawable(context.getResources(),bitmap);  
					// Only the slice path recycles the source bitmap; the BitmapDrawable path
					// keeps drawing from it.
					bitmap.recycle();
					bitmap = null;
				}else{
					drawable = new BitmapDrawable(context.getResources(), bitmap);
				}
				if(drawable!=null){
					// For a BitmapDrawable, the drawn size scales by densityDpi over the decode
					// density of 160: at 320 dpi, a 500-pixel-wide bitmap reports 1000 pixels.
					if(drawable instanceof SliceBitmapDrawable ) {							
						((SliceBitmapDrawable)drawable).setTargetDensity(densityDpi);
					}else if(drawable instanceof BitmapDrawable){
						((BitmapDrawable)drawable).setTargetDensity(densityDpi);
					}    	

				}		

			}catch (OutOfMemoryError e) {
				QLog.e(TAG, "OutOfMemoryError decode" + " inSampleSize:"+
						options.inSampleSize+",filePath:"+filePath);
				if (bitmap != null)
					bitmap.recycle();				
				options.inSampleSize *= 2;
				drawable = null;
				continue;
			}
			break;
		}
		return drawable;
	}
	
	/**
	 * 解码缩略图
	 */

	public static Drawable decodeImage(String filePath,
			int reqWidth, int reqHeight, Context context,int densityDpi) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDensity = 160;
		options.inTargetDensity = 160;
		options.inScreenDensity = 160;

		//第一次是为了获取图片尺寸
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath,options);
 
		// Unlike the full-size decode, the sample size comes from the requested thumbnail size,
		// and there is no retry on OutOfMemoryError.
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        
		options.inJustDecodeBounds = false;
			
		Bitmap bitmap = BitmapFactory.decodeFile(filePath,options);
		Drawable drawable = null;
		if (bitmap != null) {
			//Android 3.0 以上大图使用SliceBitmapDrawable
			if(VersionUtils.isHoneycomb() && SliceBitmapDrawable.needSlice(bitmap)){
				drawable = new SliceBitmapDrawable(context.getResources(),bitmap);
				bitmap.recycle();
			}else{
				drawable = new BitmapDrawable(context.getResources(), bitmap);				
			} 
			if(drawable!=null){
				if(drawable instanceof SliceBitmapDrawable ) {					
					((SliceBitmapDrawable)drawable).setTargetDensity(densityDpi);
				}else if(drawable instanceof BitmapDrawable){
					((BitmapDrawable)drawable).setTargetDensity(densityDpi);
				}    	

			}	  
			
		}
		
		return drawable;
	}

	public static int calculateInSampleSize(
			BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// A zero or -1 requested dimension disables downsampling.
		if (reqWidth == 0 || reqHeight == 0
        		|| reqWidth == -1 || reqHeight == -1) {
            return 1;
        }
		
		// Raw height and width of image
		int height = options.outHeight;
		int width = options.outWidth;
		
		int inSampleSize = 1;
 
		// Halves until the larger rounded ratio drops below 2, so the result is always a power of
		// two. For 4000 by 3000 into 1000 by 1000, ratios 3 and 4 give 2 (2000 by 1500), then
		// ratios 2 and 2 give 4 (1000 by 750), and the loop ends at 4. A 1400 by 1400 image gives
		// ratio 1 and stays at 1.
		while (height > reqHeight || width > reqWidth ) {
			
		    // Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			final int ratio = heightRatio > widthRatio ? heightRatio : widthRatio;
        	if (ratio < 2) {
            	break;	
            }
			inSampleSize *= 2;
			width /= 2;
			height /= 2;
		}
		return inSampleSize;
    }
}
