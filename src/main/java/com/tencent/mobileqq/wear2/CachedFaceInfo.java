/*
 * Holds one face cache entry: the bitmap once it arrives, and a weak link to the ImageView that is
 * waiting to show it. The view's tag under key -1 records which cache key the view last asked for.
 * This lets a late reply check that the view has not since been rebound to another face.
 */
package com.tencent.mobileqq.wear2;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.tencent.qqwearservice.log.LogHelper;

import java.lang.ref.WeakReference;

class CachedFaceInfo {
    Bitmap bitmap;
    /**
     * Weak, so a cached entry never keeps a discarded view alive. After the view is collected,
     * get() yields null and every method below treats the target as gone.
     */
    private WeakReference targetRef;

    public ImageView getTarget() {
        if (targetRef != null) {
            LogHelper.debug("spooner", Log.INFO, "CachedFaceInfo -----mTargetRef != null");
            return (ImageView) this.targetRef.get();
        }
        LogHelper.debug("spooner", Log.INFO, "CachedFaceInfo -----mTargetRef == null");
        return null;
    }

    public void setTarget(final ImageView view, final String key) {
        LogHelper.debug("spooner", Log.INFO, "CachedFaceInfo -----setTarget" + key);
        // isTargetMatches and getTargetUid read this tag back. A later setTarget on the same view
        // with another key overwrites it.
        view.setTag(-1, key);
        this.targetRef = new WeakReference(view);
    }

    public boolean isTargetMatches(final String token) {
        boolean isMatch;
        // True only when the view is still reachable and its tag equals token. For example, a view
        // tagged "123_0" matches "123_0" but not "123_1".
        if (this.getTarget() != null && token.equals(getTarget().getTag(-1))) {
            isMatch = true;
        } else {
            isMatch = false;
        }
        LogHelper.debug("spooner", Log.INFO, "isTargetMatches -----" + token + " isMatch=" + isMatch);
        return isMatch;
    }

    public String getTargetUid() {
        if (this.getTarget() != null) {
            LogHelper.debug("spooner", Log.INFO, "getTargetUid -----" + (String) getTarget().getTag(-1));
            return (String) this.getTarget().getTag(-1);
        }
        LogHelper.debug("spooner", Log.INFO, "getTargetUid -----空");
        // Returns an empty string, not null, once the view is gone.
        return "";
    }
}
