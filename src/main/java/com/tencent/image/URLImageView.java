package com.tencent.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that follows the loading of its URLDrawable: it takes the loaded image's size and
 * tells its URLDrawableDownListener.
 */
public class URLImageView extends ImageView {
    private URLDrawableDownListener mDownListener;

    public URLImageView(Context context) {
        super(context);
    }

    public URLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public URLImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setURLDrawableDownListener(URLDrawableDownListener listener) {
        mDownListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable old = getDrawable();
        if (old instanceof URLDrawable && old != drawable) {
            ((URLDrawable) old).setImageView(null);
        }
        super.setImageDrawable(drawable);
        if (drawable instanceof URLDrawable) {
            ((URLDrawable) drawable).setImageView(this);
        }
    }

    void onLoadSuccessed(URLDrawable drawable) {
        if (getDrawable() == drawable) {
            // the image has its own size now: let the view measure it again
            super.setImageDrawable(null);
            super.setImageDrawable(drawable);
            requestLayout();
        }
        if (mDownListener != null) {
            mDownListener.onLoadSuccessed(this, drawable);
        }
    }

    void onLoadFailed(URLDrawable drawable, Throwable error, boolean canceled) {
        if (mDownListener == null) {
            return;
        }
        if (canceled) {
            mDownListener.onLoadCancelled(this, drawable);
        } else if (error instanceof InterruptedException) {
            mDownListener.onLoadInterrupted(this, drawable, (InterruptedException) error);
        } else {
            mDownListener.onLoadFailed(this, drawable, error);
        }
    }

    void onLoadProgressed(URLDrawable drawable, int progress) {
        if (mDownListener != null) {
            mDownListener.onLoadProgressed(this, drawable, progress);
        }
    }
}
