/*
 * Lays out a flat list of emoticons as rows of three image cells (or two when the column flag is
 * off) for a list view. setEmoticons copies the given list into the adapter's own list and
 * triggers a redraw. getCount turns the item count into a row count, and getView maps row i to
 * flat indices and binds each cell from that emoticon's drawable. Each cell is tagged with its
 * flat index, which both the shared download listener and the caller's click listener rely on to
 * identify the item.
 */
package com.tencent.mobileqq.emoticonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawableDownListener;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.qqlite.R;

import java.util.ArrayList;
import java.util.List;

public class EmoticonListViewAdapter extends BaseAdapter {


    /**
     * Flat list of EmoticonInfo entries; rows are derived from it, so an index into it is an
     * emoticon index, not a row index.
     */
    private List emoticons = new ArrayList();
    private Context context;
    private boolean threeColumns = false;
    /**
     * Attached to every cell, so it receives the cell view whose Integer tag is the flat emoticon
     * index.
     */
    private View.OnClickListener clickListener;

    /**
     * One instance shared by all cells; only a successful load does anything, replacing the shown
     * drawable with a transformed bitmap copy of it.
     */
    URLDrawableDownListener downloadListener = new URLDrawableDownListener() {
        @Override
        public void onLoadCancelled(View view, URLDrawable urlDrawable) {
        }

        @Override
        public void onLoadProgressed(View view, URLDrawable urlDrawable, int i) {
        }

        @Override
        public void onLoadSuccessed(View view, URLDrawable urlDrawable) {
            // The Integer tag check limits this to cells bound by getView, and a positive
            // intrinsic width skips drawables that have no image size yet.
            if (view.getTag() instanceof Integer && urlDrawable != null && urlDrawable.getIntrinsicWidth() > 0) {
                Bitmap bitmap = ImageUtil.drawableToBitmap(urlDrawable);
                if (bitmap != null && bitmap.getWidth() > 0) {
                    ((ImageView) view).setImageBitmap(ImageUtil.transformBitmap(bitmap));
                }
            }
        }

        @Override
        public void onLoadFailed(View view, URLDrawable urlDrawable, Throwable throwable) {
        }

        @Override
        public void onLoadInterrupted(View view, URLDrawable urlDrawable, InterruptedException interruptedException) {
        }
    };

    public EmoticonListViewAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        new DisplayMetrics();
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // Set true unconditionally, so adapters built here always use three cells per row and the
        // two-column branches are not reached; the screen sizes read above do not affect it.
        this.threeColumns = true;
    }

    /**
     * Replaces the contents of the adapter's own list instead of keeping the caller's reference,
     * so later edits to the passed list are not seen until this is called again;
     * notifyDataSetChanged makes the list view re-query the row count and rebind rows.
     */
    public void setEmoticons(List list) {
        this.emoticons.clear();
        this.emoticons.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns a row count, not an item count: with three columns 7 emoticons give 7/3+1 = 3
        // rows; with two columns they give 7/2 + 7%2 = 3+1 = 4 rows.
        if (this.emoticons == null) {
            return 0;
        }
        // Each row shows three emoticons, or two in the two-column layout
        return this.threeColumns ? (this.emoticons.size() / 3) + 1 : (this.emoticons.size() / 2) + (this.emoticons.size() % 2);
    }

    @Override
    public Object getItem(int i) {
        // Takes a flat emoticon index, as stored in cell tags, not the row position the list view
        // passes to getView; an index at or past the list size throws from List.get.
        if (this.emoticons != null) {
            return this.emoticons.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int leftIndex;
        int centerIndex;
        EmoticonListViewAdapter$EmoticonListViewHolder emoticonListViewHolder;
        View itemView;
        // A fresh row gets its views looked up and its click listeners attached once, then the
        // holder is stored as the row's tag; a recycled row reuses that holder, so the column flag
        // must stay the same between inflating and reusing a row or rightImage may be missing.
        if (view == null) {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.emoticon_list_item, viewGroup, false);
            emoticonListViewHolder = new EmoticonListViewAdapter$EmoticonListViewHolder(this);
            emoticonListViewHolder.leftImage = (URLImageView) itemView.findViewById(R.id.emoticon_left);
            emoticonListViewHolder.centerImage = (URLImageView) itemView.findViewById(R.id.emoticon_center);
            emoticonListViewHolder.leftImage.setOnClickListener(this.clickListener);
            emoticonListViewHolder.centerImage.setOnClickListener(this.clickListener);
            // The right cell is looked up and wired only in three-column mode, so rightImage stays
            // null otherwise.
            if (this.threeColumns) {
                emoticonListViewHolder.rightImage = (URLImageView) itemView.findViewById(R.id.emoticon_right);
                emoticonListViewHolder.rightImage.setOnClickListener(this.clickListener);
            }
            itemView.setTag(emoticonListViewHolder);
        } else {
            itemView = view;
            emoticonListViewHolder = (EmoticonListViewAdapter$EmoticonListViewHolder) view.getTag();
        }
        // Row i starts at flat index i times the cells per row; for row 2 with three columns the
        // cells are 6, 7 and 8.
        if (this.threeColumns) {
            leftIndex = i * 3;
            centerIndex = leftIndex + 1;
        } else {
            leftIndex = i * 2;
            centerIndex = leftIndex + 1;
        }
        int rightIndex = leftIndex + 2;
        float density = this.context.getResources().getDisplayMetrics().density;
        // A cell past the end of the list, or whose emoticon yields no drawable, is made INVISIBLE
        // rather than GONE, so the row keeps its layout and the other cells stay in place.
        if (leftIndex < this.emoticons.size()) {
            // The tag is updated before the drawable is set, so the download listener and the
            // click handler see the current index even on a recycled row.
            emoticonListViewHolder.leftImage.setTag(Integer.valueOf(leftIndex));
            EmoticonInfo emoticonInfo = (EmoticonInfo) this.emoticons.get(leftIndex);
            Drawable leftDrawable = emoticonInfo.getDrawable(this.context, density);
            // The same listener instance is set on each bind, for every cell.
            emoticonListViewHolder.leftImage.setURLDrawableDownListener(this.downloadListener);
            if (leftDrawable != null) {
                emoticonListViewHolder.leftImage.setVisibility(View.VISIBLE);
                emoticonListViewHolder.leftImage.setImageDrawable(leftDrawable);
            } else {
                emoticonListViewHolder.leftImage.setVisibility(View.INVISIBLE);
            }
        } else {
            emoticonListViewHolder.leftImage.setVisibility(View.INVISIBLE);
        }
        // Same binding as the left cell, at flat index first-of-row plus one.
        if (centerIndex < this.emoticons.size()) {
            emoticonListViewHolder.centerImage.setTag(Integer.valueOf(centerIndex));
            EmoticonInfo emoticonInfo2 = (EmoticonInfo) this.emoticons.get(centerIndex);
            Drawable centerDrawable = emoticonInfo2.getDrawable(this.context, density);
            emoticonListViewHolder.centerImage.setURLDrawableDownListener(this.downloadListener);
            if (centerDrawable != null) {
                emoticonListViewHolder.centerImage.setVisibility(View.VISIBLE);
                emoticonListViewHolder.centerImage.setImageDrawable(centerDrawable);
            } else {
                emoticonListViewHolder.centerImage.setVisibility(View.INVISIBLE);
            }
        } else {
            emoticonListViewHolder.centerImage.setVisibility(View.INVISIBLE);
        }
        if (this.threeColumns) {
            // Runs only in three-column mode, where rightImage was looked up; same binding at flat
            // index i*3+2.
            if (rightIndex < this.emoticons.size()) {
                emoticonListViewHolder.rightImage.setTag(Integer.valueOf(rightIndex));
                EmoticonInfo emoticonInfo3 = (EmoticonInfo) this.emoticons.get(rightIndex);
                Drawable rightDrawable = emoticonInfo3.getDrawable(this.context, density);
                emoticonListViewHolder.rightImage.setURLDrawableDownListener(this.downloadListener);
                if (rightDrawable != null) {
                    emoticonListViewHolder.rightImage.setVisibility(View.VISIBLE);
                    emoticonListViewHolder.rightImage.setImageDrawable(rightDrawable);
                } else {
                    emoticonListViewHolder.rightImage.setVisibility(View.INVISIBLE);
                }
            } else {
                emoticonListViewHolder.rightImage.setVisibility(View.INVISIBLE);
            }
        }
        return itemView;
    }
}
