/*
 * Binds discussion rows from the cursor's uin and discussionName columns: each row shows the name,
 * falling back to a default string when it is empty, and an avatar loaded by uin through an image
 * worker. A QQServiceEntry.Tag holding the uin and name is set on both the row and the avatar so
 * that click handling can read them.
 */
package com.tencent.qqlite.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQServiceEntry;
import com.tencent.qqlite.util.ImageWorker;

import unnamed.ForwardAvatarClickListener;
import unnamed.ForwardDiscussionIconCallback;
import unnamed.ForwardIconCallback;

public class ForwardDiscussionListAdapter extends ResourceCursorAdapter {
	public Context context;
	public QQAppInterface app;
	
	private ImageWorker imageWorker;
	private float density;
	private int iconSize;
	private int iconWidth;
	private boolean clickable;
	
	View.OnClickListener clickListener;
	
	public ForwardDiscussionListAdapter(Context context, QQAppInterface app,
			int layout, Cursor c) {
		super(context, layout, c);
		
		clickListener = new ForwardAvatarClickListener(this);
		clickable = true;
		
		this.context = context;
		this.app = app;
		
		density = context.getResources().getDisplayMetrics().density;
		
		imageWorker = new ImageWorker(context);
		// Icons are 72 dp square, e.g. 144 pixels at density 2.0.
		iconSize = (int)(72 * density);
		iconWidth = iconSize;
		imageWorker.setImageSize(iconWidth, iconSize);
	}
	
	public void setApp(QQAppInterface app) {
		this.app = app;
	}

    @Override
	public void bindView(View view, Context context, Cursor cursor) {
    	TextView text = (TextView)view.findViewById(R.id.list_item_text);
    	ImageView image = (ImageView)view.findViewById(R.id.list_item_avatar);
    	
    	String uin = cursor.getString(cursor.getColumnIndex("uin"));
    	view.setBackgroundResource(R.drawable.bg_texture);
    	String dataKey = "discuss" + uin;
    	ForwardIconCallback callback = new ForwardIconCallback(this);
    	ForwardDiscussionIconCallback callback2 = new ForwardDiscussionIconCallback(this, uin);
    	imageWorker.loadImage(R.drawable.default_avatar, dataKey, image, callback, callback2);
		// setOnClickListener also makes the avatar clickable, while setClickable(false) turns that
		// off on a recycled row that had it.
		if (clickable)
			image.setOnClickListener(clickListener);
		else
			image.setClickable(false);
    	
    	String name = cursor.getString(cursor.getColumnIndex("discussionName"));
    	if (name == null || name.length() == 0)
    		name = this.context.getResources().getString(R.string.discuss_default_name);
    	text.setText(name);
    	
    	// An existing tag on the row is reused and overwritten, so a recycled row does not get a
    	// new one.
    	QQServiceEntry.Tag tag = (QQServiceEntry.Tag)view.getTag();
    	if (tag == null)
    		tag = new QQServiceEntry.Tag();
    	tag.uin = uin;
    	tag.name = name;
    	
    	image.setTag(tag);
    	view.setTag(tag);
    }
    
    public void cancelIcon(String uin) {
    	// Uses the same "discuss" + uin key as bindView, so only that discussion's cached icon is
    	// removed.
    	String dataKey = "discuss" + uin;
    	imageWorker.getImageCache().remove(dataKey);
    }
    
    public void cancelAllIcons() {
    	imageWorker.getImageCache().clear();
    }

	public boolean isClickable() {
		return clickable;
	}

	/**
	 * Takes effect for rows bound from now on; rows already bound keep their current click state
	 * until they are bound again.
	 */
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}
}
