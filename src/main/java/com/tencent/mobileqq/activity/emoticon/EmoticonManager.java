/*
 * Keeps the emoticon data behind the category screens: static ids copied from EmoticonConfig, and
 * a static list of recent emoticon infos that RecentEmoListener fills. Each instance wraps a
 * WearProtocolManager. setRequestCallback registers two listeners, one on the phone resource
 * handler and one on the emoticon handler, and both report success or failure to that callback.
 * syncPhoneResources and loadEmoticons send the id list built by initConfig, so initConfig must
 * run first or they send an empty list.
 */
package com.tencent.mobileqq.activity.emoticon;

import android.content.Context;

import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.mobileqq.wearable.callback.ContactListener;
import com.tencent.mobileqq.wearable.callback.NotifyListener;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.ArrayList;

public class EmoticonManager {
    static final String TAG = EmoticonManager.class.getSimpleName();
    /**
     * Static and shared by all instances; initConfig fills it once, in category order.
     */
    private static ArrayList emoticonIds = new ArrayList();
    private static ArrayList categoryCache = new ArrayList();
    /**
     * RecentEmoListener replaces its whole content when the result code is 0 and leaves it
     * unchanged otherwise.
     */
    static ArrayList recentEmoInfos = new ArrayList();
    /**
     * Read by both listeners; while it is null, their results are dropped.
     */
    RequestCallback requestCallback;
    private WearProtocolManager protocolManager;
    /**
     * Both listeners are created once per instance, and these same objects are what
     * setRequestCallback adds and later removes.
     */
    private ContactListener recentEmoListener = new RecentEmoListener( this );
    private NotifyListener syncPhoneResListener = new SyncPhoneResListener( this );

    private EmoticonManager(WearProtocolManager appInterface) {
        this.protocolManager = appInterface;
    }

    public static EmoticonManager create(WearProtocolManager appInterface) {
        return new EmoticonManager( appInterface );
    }

    /**
     * Synchronized and guarded by isEmpty, so only the first call fills the list. For example,
     * with 3 ids in sys1 and 2 in sys2, the sys1 ids sit at positions 0 to 2 and the sys2 ids at 3
     * and 4.
     */
    public static synchronized void initConfig(Context context) {
        long start = System.currentTimeMillis();
        if (emoticonIds.isEmpty()) {
            for (int i = 0; i < EmoticonConfig.sys1Ids.length; i++) {
                emoticonIds.add( EmoticonConfig.sys1Ids[i] );
            }
            for (int i = 0; i < EmoticonConfig.sys2Ids.length; i++) {
                emoticonIds.add( EmoticonConfig.sys2Ids[i] );
            }
            for (int i = 0; i < EmoticonConfig.sys3Ids.length; i++) {
                emoticonIds.add( EmoticonConfig.sys3Ids[i] );
            }
            for (int i = 0; i < EmoticonConfig.sys4Ids.length; i++) {
                emoticonIds.add( EmoticonConfig.sys4Ids[i] );
            }
            for (int i = 0; i < EmoticonConfig.sys5Ids.length; i++) {
                emoticonIds.add( EmoticonConfig.sys5Ids[i] );
            }
        }
        LogHelper.debug( TAG, 4, "initEmoConfig " + (System.currentTimeMillis() - start) + "ms" );
    }

    public ArrayList getCategoryItems(EmoticonCategory category) {
        ArrayList result = new ArrayList();
        int i;
        // Switching on a null category throws NullPointerException. Texts and ids are paired by
        // index, so each ids array must be at least as long as its texts array, or
        // ArrayIndexOutOfBoundsException follows.
        switch (category) {
            case Sys1:
                for (i = 0; i < EmoticonConfig.sys1Texts.length; i++) {
                    result.add( new SystemEmoticon( EmoticonConfig.sys1Texts[i], EmoticonConfig.sys1Ids[i] ) );
                }
                break;
            case Sys2:
                for (i = 0; i < EmoticonConfig.sys2Texts.length; i++) {
                    result.add( new SystemEmoticon( EmoticonConfig.sys2Texts[i], EmoticonConfig.sys2Ids[i] ) );
                }
                break;
            case Sys3:
                for (i = 0; i < EmoticonConfig.sys3Texts.length; i++) {
                    result.add( new SystemEmoticon( EmoticonConfig.sys3Texts[i], EmoticonConfig.sys3Ids[i] ) );
                }
                break;
            case Sys4:
                for (i = 0; i < EmoticonConfig.sys4Texts.length; i++) {
                    result.add( new SystemEmoticon( EmoticonConfig.sys4Texts[i], EmoticonConfig.sys4Ids[i] ) );
                }
                break;
            case Sys5:
                for (i = 0; i < EmoticonConfig.sys5Texts.length; i++) {
                    result.add( new SystemEmoticon( EmoticonConfig.sys5Texts[i], EmoticonConfig.sys5Ids[i] ) );
                }
                break;
        }
        // A new list is built on each call; nothing is cached.
        return result;
    }

    public void syncPhoneResources() {
        protocolManager.getPhoneResHandler().requestResources( "drawable", emoticonIds, "emotion" );
    }

    public void setRequestCallback(RequestCallback callback) {
        this.requestCallback = callback;
        // A non-null callback registers both listeners and null unregisters them. A second
        // non-null call calls addObserver again with the same listeners.
        if (callback != null) {
            this.protocolManager.getPhoneResHandler().addObserver( this.syncPhoneResListener );
            this.protocolManager.getEmoticonHandler().addEmoticonsObserver( this.recentEmoListener );
        } else {
            this.protocolManager.getPhoneResHandler().removeObserver( this.syncPhoneResListener );
            this.protocolManager.getEmoticonHandler().removeEmotionsObserver( this.recentEmoListener );
        }
    }

    /** Done with: the handlers drop both listeners and the callback goes. */
    public void release() {
        setRequestCallback(null);
    }

    public void loadEmoticons() {
        protocolManager.getPhoneResHandler().loadResources( emoticonIds );
    }
}
