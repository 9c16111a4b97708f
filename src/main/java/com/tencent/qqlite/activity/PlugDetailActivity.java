/*
 * Shows one plugin's name, description, icon and open/closed status, and tells the caller whether
 * anything changed. onCreate only builds the views, wires the state button to a
 * PlugDetailClickListener and hands a PlugDetailObserver to app.executeTask. loadPlug and
 * refreshView are public so code outside this class can call them; loadPlug must fill plug before
 * refreshView can show anything. The public state, stateChanged and view fields are open to those
 * helper classes, and onBackEvent compares them to pick the result code that PlugMgrActivity reads
 * in onActivityResult.
 */
package com.tencent.qqlite.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.LBSHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.SQLiteDatabase;
import com.tencent.qqlite.app.proxy.MsgProxy;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.Plug;
import com.tencent.qqlite.data.ResourcePluginInfo;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.util.BitmapManager;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.PlugDetailClickListener;
import unnamed.PlugDetailObserver;
import unnamed.PlugIconLoader;

public class PlugDetailActivity extends IphoneTitleBarActivity {
    // Plug.type codes, as PlugMgrActivity.toViewDataType reads them.
    private static final int SERVER_PLUG = 2, LOCAL_PLUG = 3;
    private TextView nameView; //插件名称;
    private TextView descView; //插件描述
    private ImageView iconView; //插件图标
    public ImageView stateIcon; //插件状态标识
    public TextView stateText; //插件状态描述
    public Button stateButton; //启用或停用插件
    /**
     * state holds the current state, and originalState holds the one shown by the last
     * refreshView; onBackEvent reports a change when they differ.
     */
    public byte state = 0;
    private byte originalState = 0;
    public Plug plug;
    /**
     * Set when loadPlug marks an unread plug as read, so the list still reloads on return even if
     * the state was never toggled.
     */
    public boolean stateChanged = false;
    
    View.OnClickListener clickListener = new PlugDetailClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    	bindListeners();
    	registerObserver();
    }

	private void initViews() {
    	setContentView(R.layout.plug_detail);
		setTitle(R.string.plug_detail_title);
		this.nameView = (TextView) findViewById(R.id.plugname);
		this.descView = (TextView) findViewById(R.id.plugdesc);
		this.iconView = (ImageView) findViewById(R.id.plugicon);
		this.stateIcon = (ImageView) findViewById(R.id.plugstateicon);
		this.stateText = (TextView) findViewById(R.id.plugstatetext);
		this.stateButton = (Button) findViewById(R.id.plugstatebtn);
    }

    private void bindListeners() {
    	this.stateButton.setOnClickListener(clickListener);
    }

    private void registerObserver() {
    	PlugDetailObserver observer = new PlugDetailObserver(this);
        app.executeTask(observer);
    }

    public void loadPlug() {
    	Intent intent = getIntent();
        // The plug id comes from the launching intent under PlugMgrActivity.PLUG_ID. If no row
        // matches, plug is left as it was, and refreshView does nothing while it is null.
        String plugId = intent.getStringExtra(PlugMgrActivity.PLUG_ID);
        EntityManager em = app.getEntityManagerFactory().createEntityManager();
        ResourcePluginInfo plugInfo = (ResourcePluginInfo) em.find(ResourcePluginInfo.class, plugId);
        if (null != plugInfo) {
            this.plug = plugInfo.toPlug();
            if (null != this.plug && !this.plug.isReaded()) {
            	// mark plug read
            	plugInfo.isNew = 1;
            	em.update(plugInfo);
            	stateChanged = true;
            }
        }
        em.close();
    }

    public void refreshView() {
    	if (null == this.plug) {
    		return;
    	}
    	// This resets the baseline. After any refresh, only a later change to state, or the
    	// stateChanged flag, makes onBackEvent ask the list to reload.
    	originalState = state = plug.state;
    	this.nameView.setText(this.plug.name);
    	this.descView.setText(this.plug.desc);
    	if (this.plug.isOpen()) {
	    	this.stateText.setText(R.string.plug_detail_state_open);
	    	this.stateButton.setText(R.string.plug_detail_close_text);
	    	this.stateButton.setBackgroundResource(R.drawable.plug_detail_closebtn_bg);
	    	this.stateIcon.setImageResource(R.drawable.plug_detail_closeicon_bg);
    	} else {
	    	this.stateText.setText(R.string.plug_detail_state_close);
	    	this.stateButton.setText(R.string.plug_detail_open_text);
	    	this.stateButton.setBackgroundResource(R.drawable.plug_detail_openbtn_bg);
			this.stateIcon.setImageResource(R.drawable.plug_detail_openicon_bg);
    	}
    	// For plugs whose state cannot change, the button stays visible but is disabled.
    	this.stateButton.setEnabled(plug.canChangeState());
    	
    	// Only type codes 2 and 3 set an icon; any other type leaves the icon view untouched.
    	switch (plug.type) {
    		case LOCAL_PLUG :
    			// For local plugs, iconUrl is a drawable resource name looked up in this app's
    			// package, not a URL.
    			this.iconView.setImageResource(getResources().getIdentifier(plug.iconUrl, "drawable", getPackageName()));
    			break;
    		case SERVER_PLUG :
    			Bitmap bm = null;
    			File iconFile = null;
    			try {
    				// getFileStreamPath throws IllegalArgumentException when the id contains a
    				// path separator; the icon is then left as it is.
    				iconFile = getFileStreamPath(plug.id);
				} catch (IllegalArgumentException e) {
					break;
				}
    			if ((null != iconFile) && iconFile.exists()) {
    				bm = decodeSampledBitmap(iconFile);
    			}
    			if (null != bm) {
    				iconView.setImageBitmap(bm);
    			} else {
    				iconView.setImageBitmap(null);
    				loadIcon(plug, iconView);
    			}
    			break;
    	}
    }
    
    /**
     * Resolves the same app-private file that refreshView looked for and queues a PlugIconLoader
     * with it and the target view. An invalid id queues nothing.
     */
    private void loadIcon(Plug plug2, ImageView view) {
    	File iconFile = null;
    	try {
    		iconFile = getFileStreamPath(plug2.id);
		} catch (IllegalArgumentException e) {
			return;
		}
        app.executeTask(new PlugIconLoader(this, plug2, iconFile, view));
    }

    @Override
    public boolean onBackEvent() {
        // Example: a closed plug toggled so that state no longer equals originalState gives
        // NEED_NOTIFIY_DATESET, and PlugMgrActivity requests its list again. An already-read plug
        // left untouched gives NOT_NEED_NOTIFIY_DATESET.
        if((originalState != state) || stateChanged ){
        	setResult(PlugMgrActivity.NEED_NOTIFIY_DATESET);
        }else {
        	this.setResult(PlugMgrActivity.NOT_NEED_NOTIFIY_DATESET);
        }
    	return super.onBackEvent();
    }

    public void resetLbsNotice() {
		if (null != app) {
			LBSHandler lbsHandler = (LBSHandler) app.getBusinessHandler(QQAppInterface.LBS_HANDLER);
			if (null != lbsHandler) {
				lbsHandler.resetNotice();
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
				Editor editor = sharedPref.edit();
				// The key is the string resource followed by the account, so each account has its
				// own flag; commit writes it synchronously.
				editor.putBoolean(getString(R.string.lbs_msg_new_preferences) + app.getAccount(), false).commit();
			}
		}
	}

    public void clearPlugMessages() {
		SQLiteDatabase database;
		if (null == app) {
			return;
		}
		database = app.getSQLiteDatabase();
		if (null == database) {
			return;
		}
		// A HashSet, so a sender that appears in many records has its table dropped only once.
		Set<String> otherUins = new HashSet<String>();
		String singleTableName = MessageRecord.getTableName(String.valueOf(9999L), 1001);
		
	 	MsgProxy proxy = app.getMsgProxy();
	 	List<MessageRecord> msgList = null;
	 	if (null != proxy) {
	 		msgList = proxy.getMsgList(String.valueOf(9999L),
	 				1001);
	 	}
	 	// With no proxy or no list, no table is dropped and Contacts is not signalled.
	 	if(msgList != null) {
	 		for(MessageRecord msgRec: msgList) {
	 			otherUins .add(msgRec.senderuin);
	 		}
	 		for(String otherUin: otherUins) {
	 			database.dropTable(MessageRecord.getTableName(otherUin, 1001));
	 		}
	 		// The table for the fixed uin is dropped after the per-sender tables. Contacts is then
	 		// sent 1003, but only if it has a registered handler.
	 		database.dropTable(singleTableName);
	 		Handler contactsHandler = app.getHandler(Contacts.class);
	 		if (null != contactsHandler) {
	 			contactsHandler.sendEmptyMessage(1003);
	 		}
	 	}
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
    
    /**
     * Decodes in two passes. The first, with inJustDecodeBounds set, only reads the size. If both
     * sides exceed 300 pixels, the second pass samples by 3: a 600x450 icon loads as about
     * 200x150, while a 900x200 one loads at full size. refreshView treats a null result as a
     * missing icon.
     */
    public Bitmap decodeSampledBitmap(File iconFile) {
		Bitmap bm;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapManager.decodeFile(iconFile.getAbsolutePath(), options);
		final int outHeight = options.outHeight;
		final int outWidth = options.outWidth;

		if ((outWidth > 300) && (outHeight > 300)) {
			options.inSampleSize = 3;
		}
		options.inJustDecodeBounds = false;
		bm = BitmapManager.decodeFile(iconFile.getAbsolutePath(), options);
		return bm;
	}
    

}
