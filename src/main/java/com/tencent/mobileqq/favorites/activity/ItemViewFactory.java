/*
 * Creates and tracks one view holder per favorite record for a list of favorites, and shares image
 * loading among them. getView either builds a new holder for the record's content type or takes
 * the holder stored as the recycled view's tag, and keys it in viewHolders by record id.
 * updateData, updateContent and dispatchMessage then use that map to reach the holder now showing
 * a given record. Decoded bitmaps are cached by file path and resource drawables by resource id,
 * so holders that show the same image or placeholder reuse one object. The mode field is a bit set
 * read through isNormalMode and isSearchMode.
 */
package com.tencent.mobileqq.favorites.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.image.URLDrawable;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.util.LRULinkedHashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ItemViewFactory {

    /**
     * Content types that have their own holder; a type's position here is its view-type index, so
     * getViewTypeIndex and getViewTypeCount both depend on this order.
     */
    private static int[] mSupportedViewTypes = { 1, 2, 8, 6, 4 };

    public static final int MODE_FLAG_NORMAL = 0;
    public static final int MODE_FLAG_SEARCH = 1 << 0;
    /**
     * Bit flags: 0 is normal and the MODE_FLAG_SEARCH bit marks search mode.
     */
    private int mode;

    public AudioMsgPlayer$Listener audioListener = null;
    public ItemViewFactory$ItemClickCallback itemClickCallback = null;
    private BaseActivity activity;
    /**
     * Maps each record id to the holder last bound to it.
     */
    private Map viewHolders;
    private Map bitmapCache;
    private Map drawableCache;

    public ItemViewFactory(BaseActivity activity) {
        viewHolders = new HashMap();
        bitmapCache = new LRULinkedHashMap(40);
        drawableCache = new HashMap();
        this.activity = activity;
    }

    public ItemViewFactory(BaseActivity activity, AudioMsgPlayer$Listener listener, ItemViewFactory$ItemClickCallback cb) {
        viewHolders = new HashMap();
        bitmapCache = new LRULinkedHashMap(40);
        drawableCache = new HashMap();
        this.activity = activity;
        itemClickCallback = cb;
        audioListener = listener;
    }

    /**
     * Any type not listed, such as 0 or a negative value, gets an UnknownItemViewHolder, so the
     * result is never null.
     */
    private BaseItemViewHolder createViewHolder(int type) {
        BaseItemViewHolder holder = null;
        switch (type) {
        case 1:
            holder = new TextItemViewHolder(activity, this);
            break;
        case 2:
            holder = new PictureItemViewHolder(activity, this);
            break;
        case 8:
            holder = new RichMediaViewHolder(activity, this);
            break;
        case 6:
            holder = new LinkItemViewHolder(activity, this);
            break;
        case 4:
            holder = new AudioItemViewHolder(activity, this);
            break;
        default:
            holder = new UnknownItemViewHolder(activity, this);
        }

        return holder;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 
     * @return if is normal mode or not
     */
    public boolean isNormalMode() {
        // This tests equality, not a bit: with mode 1 (search) it is false, and so it is for any
        // other nonzero mode.
        return mode == MODE_FLAG_NORMAL;
    }

    /**
     * 
     * @return if is search mode or not
     */
    public boolean isSearchMode() {
        // Only the search bit is tested, so this stays true when other bits are also set, for
        // example with mode 3.
        return (mode & MODE_FLAG_SEARCH) != 0;
    }

    /**
     * 
     * @param type
     *            Favorite content type
     * @return index of the type in types array
     */
    public int getViewTypeIndex(int type) {
        // The index starts at 0, so a type missing from the table, such as 7, gets index 0, the
        // same as type 1; results always fall in 0..getViewTypeCount()-1.
        int index = 0;
        for (int i = 0; i < mSupportedViewTypes.length; i++) {
            if (type == mSupportedViewTypes[i]) {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * 
     * @return big enough size to hold all types
     */
    public int getViewTypeCount() {
        return mSupportedViewTypes.length;
    }

    public void updateData(long id, FavoriteData data) {
        if (viewHolders.containsKey(id)) {
            BaseItemViewHolder holder = (BaseItemViewHolder) viewHolders.get(id);
            holder.setData(data);
        }
    }

    public void updateContent(boolean success, long id, WeiyunCommonMessage$CollectionContent content) {
        if (viewHolders.containsKey(id)) {
            BaseItemViewHolder holder = (BaseItemViewHolder) viewHolders.get(id);
            holder.updateContent(success, id, content);
        }
    }

    public View getView(View contentView, FavoriteData data, ViewGroup parent) {
        if (data == null) {
            return null;
        }

        BaseItemViewHolder old = (BaseItemViewHolder) viewHolders.get(data.getId());

        // With no view to reuse, a holder for this record's type is built and registered before
        // its view is created.
        if (contentView == null) {
            BaseItemViewHolder holder = createViewHolder(data.mType);
            viewHolders.put(data.getId(), holder);

            return holder.createView(data, parent);
        }

        // A recycled view carries its holder as its tag. The holder's old record id is removed
        // before the new id is added, so messages for the record it showed before no longer reach
        // it.
        BaseItemViewHolder holder = (BaseItemViewHolder) contentView.getTag();
        viewHolders.remove(holder.data.getId());
        viewHolders.put(data.getId(), holder);

        return holder.rebind(contentView, data);
    }

    public BaseItemViewHolder getViewHolder(long id) {
        return (BaseItemViewHolder) viewHolders.get(id);
    }

    public void release(long id) {
        // A positive id drops only that holder; zero or a negative id clears every holder and the
        // bitmap cache, while cached drawables stay.
        if (id > 0) {
            viewHolders.remove(id);
        } else {
            viewHolders.clear();
            bitmapCache.clear();
        }
    }

    public Bitmap loadBitmap(String path, int maxSize) {
        // A cache hit returns the same Bitmap for every call with this path, whatever maxSize is
        // passed.
        if (bitmapCache.containsKey(path)) {
            return (Bitmap) bitmapCache.get(path);
        }

        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        // only the two known thumbnail sizes are scaled down, anything else is decoded as is
        int limit = 0;
        if (maxSize == 140) {
            limit = 140;
        } else if (maxSize == 280) {
            limit = 280;
        }

        Bitmap bitmap = null;
        FileInputStream in = null;
        try {
            BitmapFactory.Options ops = null;
            if (limit > 0) {
                ops = ImageUtil.getSizeOpt(file, limit, 140);
            }
            in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in, null, ops);

            // A failed decode is not cached, so the next call reads the file again; an IOException
            // also ends in null.
            if (bitmap != null) {
                bitmapCache.put(path, bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    public URLDrawable createUrlDrawable(String file, int defaultPicId, int loadingPicId) {

        // Each placeholder drawable is loaded once per resource id and shared by every URLDrawable
        // built here.
        if (!drawableCache.containsKey(defaultPicId)) {
            drawableCache.put(defaultPicId, activity.getResources().getDrawable(defaultPicId));
        }

        if (!drawableCache.containsKey(loadingPicId)) {
            drawableCache.put(loadingPicId, activity.getResources().getDrawable(loadingPicId));
        }

        Drawable defaultDrawable = (Drawable) drawableCache.get(defaultPicId);
        Drawable loadingDrawable = (Drawable) drawableCache.get(loadingPicId);

        URL url = null;
        try {
            // The file path becomes the file part of a favimage URL; if building it throws, the
            // error is printed and url stays null but is still passed on.
            url = new URL("favimage", null, file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        URLDrawable drawable = URLDrawable.getDrawable(url, defaultDrawable, loadingDrawable, true);

        return drawable;
    }

    public void dispatchMessage(long recordId, int command, Object... params) {
        // Commands for a record with no registered holder are dropped.
        if (viewHolders.containsKey(recordId)) {
            BaseItemViewHolder itemViewHolder = (BaseItemViewHolder) viewHolders.get(recordId);
            itemViewHolder.dispatchMessage(command, params);
        }
    }
}
