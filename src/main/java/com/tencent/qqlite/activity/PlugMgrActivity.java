/*
 * Lists plugins whose state can be changed, split into an open section and a closed section, and
 * keeps the list in step with the detail screen and an icon downloader. onCreate sets up
 * PlugMgrAdapter, registers iconsListener with app.iconDownloader and hands a PlugListObserver to
 * app.executeTask. loadPlugs fills plugs and iconCache from the database, and buildViewData turns
 * plugs into the rows in viewDataList. These collections are shared with the helper classes that
 * receive this activity; onDestroy clears them and unregisters the listener. When a
 * SHOW_DETAIL_ACTIVITY request returns NEED_NOTIFIY_DATESET, the list is requested again.
 */
package com.tencent.qqlite.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.config.DownloadIconsListener;
import com.tencent.qqlite.data.Plug;
import com.tencent.qqlite.data.ResourcePluginInfo;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.util.BitmapManager;
import com.tencent.qqlite.utils.JumpAction;
import com.tencent.qqlite.utils.JumpParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.PlugIconsListener;
import unnamed.PlugItemClickListener;
import unnamed.PlugListObserver;
import unnamed.PlugMgrAdapter;
import unnamed.PlugStateTask;
import unnamed.PlugViewData;

public class PlugMgrActivity extends IphoneTitleBarActivity {

    public static final int SHOW_DETAIL_ACTIVITY = 100000; //请求查看插件详情;
    public static final int NEED_NOTIFIY_DATESET = 100001;
    public static final int NOT_NEED_NOTIFIY_DATESET = 100002;
    public static final String PLUG_ID = "plug_id";
    private static final String NO_ENTRY = "noEntry";
    
    private ListView listView;
    public PlugMgrAdapter adapter;
    private Resources resources;
    
    /**
     * Holds Plug objects in query order; buildViewData expects those with state 1 to come first.
     */
    private List plugs = new ArrayList();
    public List viewDataList = new ArrayList();
    /**
     * Maps a plugin's package name to its decoded icon; filled by loadPlugs.
     */
    public Map iconCache = new HashMap();

    AdapterView.OnItemClickListener itemClickListener = new PlugItemClickListener(this);

    public DownloadIconsListener iconsListener = new PlugIconsListener(this);
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupAdapter();
        requestPlugList();
    }

	private void initViews() {
		setContentView(R.layout.plug_mgr);
        setTitle(R.string.plug_list_title);
        this.listView = (ListView) findViewById(R.id.plugmgr);
        this.resources = getResources();
	}

	private void setupAdapter() {
		this.adapter = new PlugMgrAdapter(this, this);

        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this.itemClickListener);
		if (null != this.app.iconDownloader) {
			this.app.iconDownloader.addListener(this.iconsListener);
		}
	}

    private void requestPlugList() {
        PlugListObserver observer = new PlugListObserver(this);
        app.executeTask(observer);
	}

    /**
     * Rows always come in this order: open title, open plugs or a NONE placeholder, closed title,
     * closed plugs or a placeholder, then an empty title row. Example: states 1,1,0 give title,
     * plug, plug, title, plug, empty title; no plugs give title, NONE, title, NONE, empty title.
     * The split stops at the first plug whose state is not 1, so any state 1 plug after it is
     * listed as closed.
     */
    public void buildViewData() {
        viewDataList.clear();
        viewDataList.add(new PlugViewData(this, resources.getString(R.string.plug_mgr_open_section), ViewDataType.TITLE)); // ⚭已开启区域标题
        int count = plugs.size();
        int i = 0;
        for (; i < count; i++) {
        	Plug plug = (Plug) plugs.get(i);
        	if (plug.state != 1) {
            	break;
            }
            viewDataList.add(new PlugViewData(this, plug, plug.type));
        }
        // i is still 0 only when there are no plugs or the first plug is not open.
        if (i == 0) {
            viewDataList.add(new PlugViewData(this, resources.getString(R.string.no_plugs), ViewDataType.NONE));
        }
        
        viewDataList.add(new PlugViewData(this, resources.getString(R.string.plug_mgr_close_section), ViewDataType.TITLE)); // ⚮已关闭区域
        if (i < count) {
        	for(; i < count; i++) {
        		Plug plug = (Plug) plugs.get(i);
        		viewDataList.add(new PlugViewData(this, plug, plug.type));
        	}
        } else {
        	viewDataList.add(new PlugViewData(this, resources.getString(R.string.no_plugs), ViewDataType.NONE));
        }
        viewDataList.add(new PlugViewData(this, "", ViewDataType.TITLE));
    }

    /**
     * Only plug rows carry icons; TITLE and NONE rows do not.
     */
    public boolean isIconType(ViewDataType type) {
    	return ((type == ViewDataType.SERVER_PLUG) || (type == ViewDataType.LOCAL_PLUG)); 
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
    	case SHOW_DETAIL_ACTIVITY:
    		if(resultCode == NEED_NOTIFIY_DATESET){
            	requestPlugList();
            }
    		break;
    	}
    }

    public void loadPlugs() {
        plugs.clear();
    	EntityManager em = app.getEntityManagerFactory().createEntityManager();
    	// Only rows with cCanChangeState equal to 1, ordered by cLocalState descending. The
    	// manager is closed before the returned list is walked.
    	List infos = em.query(ResourcePluginInfo.class, true, "cCanChangeState=?",
    			new String[]{ "1" }, null, null, "cLocalState desc", null);
    	em.close();
    	
        if (null != infos) {
            Iterator it = infos.iterator();
            while (it.hasNext()) {
                ResourcePluginInfo info = (ResourcePluginInfo) it.next();
                if (null == info) {
                	continue;
                }
                // A plugin whose jump target names a class that cannot be loaded is skipped
                // entirely: it gets no row and no icon.
                if (!isPlugAvailable(info)) {
        			continue;
        		}
                plugs.add(info.toPlug());
                File iconFile = null;
                try {
                	// An invalid file name leaves iconFile null, and the plugin simply gets no
                	// cached icon.
                	iconFile = getFileStreamPath(info.strPkgName);
				} catch (IllegalArgumentException e) {
				}
                Bitmap bm = null;
                if ((null != iconFile) && iconFile.exists()) {
                 	bm = decodeSampledBitmap(iconFile);
                }
                if (null != bm) {
                	iconCache.put(info.strPkgName, bm);
                }
            }
            // The query's list is emptied once its entries have been copied.
            infos.clear();
        }
	}

    /**
     * Looks up the icon file named by the plug id and decodes it without caching. Returns null
     * when the id is invalid, the file is missing or decoding fails.
     */
    public Bitmap loadPlugIcon(Plug plug) {
    	Bitmap bm = null;
    	File iconFile = null;
    	try {
    		iconFile = getFileStreamPath(plug.id);
		} catch (IllegalArgumentException e) {
		}
        if ((null != iconFile) && iconFile.exists()) {
         	bm = decodeSampledBitmap(iconFile);
        }
        return bm;
	}
    
    public void changePlugState(Plug plug){
    	PlugStateTask task = new PlugStateTask(this, plug);
    	this.app.executeTask(task);
    }

    /**
     * Maps a goto URL to the component class name it parsed to, or to NO_ENTRY when it has none,
     * so each URL is parsed once per activity.
     */
    Map actionClassCache = new HashMap();
    /**
     * A plugin counts as available unless its URL parses to an "app" action whose cmp class cannot
     * be found. Example: a URL with no "app" action caches NO_ENTRY and returns true, and later
     * calls take the NO_ENTRY branch. A cmp naming a class not in the app returns false on every
     * call, because only the name is cached and Class.forName runs again each time.
     */
    private boolean isPlugAvailable(ResourcePluginInfo plugInfo) {
		boolean retVal = false;
		String classname = (String) actionClassCache.get(plugInfo.strGotoUrl);
		JumpAction action = null;
		if (null == classname) {
			QLog.d("PlugMgr", "parse action: " + plugInfo);
			action = JumpParser.parser(this.app, this, plugInfo.strGotoUrl);
			if (null != action) {
				if ("app".equals(action.getType())) {
					classname = action.getAttribute("cmp");
					if (null != classname) {
						actionClassCache.put(plugInfo.strGotoUrl, classname);
					}
				}
			}
		}
		if (null == classname) {
			actionClassCache.put(plugInfo.strGotoUrl, NO_ENTRY);
			retVal = true;
		} else if (classname.equals(NO_ENTRY)) {
			QLog.d("PlugMgr", "hit no entry: " + plugInfo);
			retVal = true;
		} else {
			QLog.d("PlugMgr", "validate entry: " + plugInfo);
        	try {
				Class.forName(classname);
				retVal = true;
			} catch (ClassNotFoundException e) {
			}
		}
		return retVal;
	}

	/**
	 * Maps the integer type stored on Plug to a row type. Codes 0 to 3 follow the enum order; any
	 * other code falls back to TITLE.
	 */
	public ViewDataType toViewDataType(int type) {
		ViewDataType dataType = ViewDataType.TITLE;
		switch (type) {
			case 0:
				dataType = ViewDataType.TITLE;
				break;
			case 1:
				dataType = ViewDataType.NONE;
				break;
			case 2:
				dataType = ViewDataType.SERVER_PLUG;
				break;
			case 3:
				dataType = ViewDataType.LOCAL_PLUG;
				break;
		}
		return dataType;
	}

	/**
	 * The inverse of toViewDataType, so toTypeCode(toViewDataType(3)) is 3.
	 */
	public int toTypeCode(ViewDataType type) {
		int code = 0;
		switch (type) {
			case TITLE:
				code = 0;
				break;
			case NONE:
				code = 1;
				break;
			case SERVER_PLUG:
				code = 2;
				break;
			case LOCAL_PLUG:
				code = 3;
				break;
		}
		return code;
	}

	@Override
	protected boolean onBackEvent() {
		// The result is RESULT_OK whatever was changed on this screen.
		this.setResult(RESULT_OK);
		return super.onBackEvent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (null != iconCache) {
        	iconCache.clear();
        }
        if (null != plugs) {
        	plugs.clear();
        }
        if (null != viewDataList) {
        	viewDataList.clear();
        }
        // Removes the listener added in setupAdapter so the downloader stops calling into this
        // destroyed activity.
        if (null != this.app.iconDownloader) {
			this.app.iconDownloader.removeListener(this.iconsListener);
		}
	}

	@Override
	protected String setLastActivityName() {
		return getString(R.string.plug_list_title);
	}

	/**
	 * The same two-pass decode as in PlugDetailActivity: it samples by 3 only when both sides
	 * exceed 300 pixels.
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

	public enum ViewDataType {
		// 标题 | 空 | 服务器插件 | 本地插件
		TITLE, NONE, SERVER_PLUG, LOCAL_PLUG
	}

}
