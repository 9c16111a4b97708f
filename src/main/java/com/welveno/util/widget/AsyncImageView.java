package com.welveno.util.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welveno.util.image.ImageCacheListener;
import com.welveno.util.image.ImageCacheService;
import com.welveno.util.image.Options;

/**
 * An ImageView that shows a local image file decoded in the background by ImageCacheService, at
 * the clip size, with the default image until it is ready (or when it can't be decoded).
 */
public class AsyncImageView extends ImageView implements ImageCacheListener {
    private String mPath;
    private int mClipWidth;
    private int mClipHeight;
    private int mDefaultImage;

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAsyncClipSize(int width, int height) {
        mClipWidth = width;
        mClipHeight = height;
    }

    public void setDefaultImage(int resId) {
        mDefaultImage = resId;
    }

    /** Shows the image file, decoding it in the background when it is not cached. */
    public void setAsyncImage(String path) {
        mPath = path;
        Options options = new Options();
        options.width = mClipWidth;
        options.height = mClipHeight;
        Drawable cached = ImageCacheService.getInstance(getContext()).requestDrawable(path, this, options);
        if (cached != null) {
            setImageDrawable(cached);
        } else if (mDefaultImage != 0) {
            super.setImageResource(mDefaultImage);
        }
    }

    @Override
    public void setImageResource(int resId) {
        mPath = null;
        super.setImageResource(resId);
    }

    @Override
    public void onDrawable(final String path, final Drawable drawable) {
        post(() -> {
            if (path.equals(mPath) && drawable != null) {
                setImageDrawable(drawable);
            }
        });
    }

    /** The file can't be shown: the default image stays, or comes back. */
    @Override
    public void onError(final String path, Throwable throwable) {
        post(() -> {
            if (path.equals(mPath) && mDefaultImage != 0) {
                super.setImageResource(mDefaultImage);
            }
        });
    }

    @Override
    public void onCancelled(String path) {
        onError(path, null);
    }
}
