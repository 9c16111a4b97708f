/*
 * Keeps a queue of pending general settings (troop message policies, troop ring and vibration, the
 * ring and vibrate switches and one-to-one roaming), keyed by strings from makeGeneralSettingsKey,
 * and shares it with a thread started in the constructor on a FilterSettingRunnable that is given
 * this controller. Setters put a value into filterSettings under lock and notify lock.
 * onSettingFinish runs when an upload ends; it uses retryCounts to decide whether a failed value
 * is queued again, then resets settingSyncer and notifies. Getters start from the value stored
 * through DBUtils and let a queued value, or the one held in settingSyncer, override it.
 * startGetAllGeneralSettings begins a server fetch through FriendListHandler, and
 * onAllSettingsFetched ends it and on success queues defaults for missing switches.
 */
package com.tencent.qqlite.utils;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.FilterSettingEntry;
import unnamed.FilterSettingRunnable;

public class TroopMsgFilterController {

	/**
	 * Monitor for every read and write of the maps, the flags and settingSyncer; each notify on it
	 * wakes one thread waiting on it after the queue or a flag has changed.
	 */
	public byte[] lock = new byte[0];
	/**
	 * Holds a key and an int value that the getters and onSettingFinish read; reset() is called
	 * when a fetch ends, when an upload ends and on shutdown.
	 */
	public FilterSettingEntry settingSyncer = new FilterSettingEntry(this, null);

	/**
	 * Pending values by setting key; because this is a LinkedHashMap, putting a key that is
	 * already queued replaces its value but keeps its place in the order.
	 */
	public Map filterSettings = new LinkedHashMap();
	/**
	 * Per-key count of failed uploads requeued so far; a key with no entry here is never requeued.
	 */
	private Map retryCounts = new LinkedHashMap();
	public boolean settingsLoaded = false;
	/**
	 * Set while a fetch of all settings is outstanding, so startGetAllGeneralSettings starts no
	 * second one; cleared in onAllSettingsFetched.
	 */
	private boolean fetching = false;
	public boolean destroyed = false;
	public boolean requestPending = false;
	public QQAppInterface appInterface = null;
	/**
	 * Limit checked by onSettingFinish: only a count below 3 permits another requeue.
	 */
	private static final int RETRY_TIME = 3;

	/**
	 * Field initializers run before this body, so lock, the maps and settingSyncer already exist
	 * when the thread starts; appInterface is assigned first because the thread receives this
	 * controller before the constructor returns.
	 */
	public TroopMsgFilterController(QQAppInterface app){
		appInterface = app;
		startSettingThread();

		if(settingSyncer == null){
			settingSyncer = new FilterSettingEntry(this, null);
		}
		settingSyncer.reset();
	}

	/**
	 * Sets destroyed and notifies under lock so that a thread waiting on lock wakes and can see
	 * the flag, then drops every queued value; retryCounts is kept.
	 */
	public void shutdown()
	{
		synchronized (lock) {
			destroyed = true;
			lock.notify();

			filterSettings.clear();
			settingSyncer.reset();
		}
	}

	/**
	 * Clearing fetching lets the next startGetAllGeneralSettings fetch again; on success the
	 * defaults are queued before notify, so a woken thread already sees them.
	 */
	public void onAllSettingsFetched(boolean success)
	{
		synchronized (this.lock) {
			this.settingsLoaded = true;
			this.fetching = false;
		    settingSyncer.reset();

			if (success) {
				QLog.d("TroopMsgFilterController", "TroopMsgFilterController endGetAllSettings sucessfull");
				loadDefaultRingSettings();
			} else {
				QLog.d("TroopMsgFilterController", "TroopMsgFilterController endGetAllSettings do not sucessfull");
			}
			this.lock.notify();
			return;
		}
	}

	/**
	 * Called only from onAllSettingsFetched, which holds lock. For each of the ring and vibrate
	 * switches with nothing stored, it queues 1 if DBUtils reports the switch enabled and 0
	 * otherwise; no retryCounts entry is made, so a failed upload of these values is not requeued.
	 */
	private void loadDefaultRingSettings() {
		boolean ringExits=DBUtils.getDBUtils().hasRingSwitch(appInterface.getCurrentAccountUin(), appInterface.getApplication());
		boolean vibrateExits=DBUtils.getDBUtils().hasVibrateSwitch(appInterface.getCurrentAccountUin(), appInterface.getApplication());
		logDebug("uploadRingAndVibrateSetting", "zsw ringExits = "+ringExits+"; vibrateExits = "+vibrateExits);

		if(!ringExits){
			int value;
			if(DBUtils.getDBUtils().isRingEnabled(appInterface.getCurrentAccountUin(), appInterface.getApplication())){
				value=1;
			} else {
				value=0;
			}
		    String key = makeGeneralSettingsKey(null, 4);
		    filterSettings.put(key, value);
		}
		if(!vibrateExits){
			int value;
			if(DBUtils.getDBUtils().isVibrateEnabled(appInterface.getCurrentAccountUin(), appInterface.getApplication())){
				value=1;
			} else {
				value=0;
			}
		    String key = makeGeneralSettingsKey(null, 5);
		    filterSettings.put(key, value);
		}
	}

	/**
	 * Returns false when the key is pending again, either because a newer value was queued during
	 * the upload or because a failed upload was requeued; otherwise returns true. Example: a key
	 * set with count 0 that fails four times is requeued at counts 1, 2 and 3, and the fourth
	 * failure (3 is not below 3) returns true. requestType and map are not read.
	 */
	public boolean onSettingFinish(boolean success,int requestType,Map map) {
		boolean hasSuccess = false ;
		synchronized(lock){
			//如果设置队列里包含这个类型的设置，则返回false;
			if (filterSettings.containsKey(settingSyncer.key)){ 
				// The newer queued value replaces the one just sent, so this result is ignored and
				// the retry count is left unchanged.
				hasSuccess = false;
			} else if(!success){ 
				//如果返回失败且已在失败重试队列中，则对其记录的次数加1，并重新添加到设置队列中。
				if (retryCounts.containsKey(settingSyncer.key) && (Integer) retryCounts.get(settingSyncer.key) < RETRY_TIME){
					int retryTime = (Integer) retryCounts.get(settingSyncer.key)+1;
					QLog.d("", "onSettingFinish TroopMsgFilterController ; retry times = "+retryTime);
					retryCounts.put(settingSyncer.key,retryTime);
					filterSettings.put(settingSyncer.key, settingSyncer.value);
					hasSuccess = false;
				}else{
					// With no retry entry, or with the limit reached, the value is dropped and
					// reported as done.
					hasSuccess = true;
				}
			}else{
				//如果在失败队列中取消记录;
				retryCounts.remove(settingSyncer.key);
				hasSuccess = true;
			}
			// Cleared whatever the outcome; after that settingSyncer is emptied and a waiting
			// thread is woken.
			requestPending = false;
			settingSyncer.reset();
			lock.notify();		
		}
		return hasSuccess;
	}

	/**
	 * Roaming starts at count 3, which equals RETRY_TIME, so a failed upload of it is never
	 * requeued.
	 */
	public void setC2CRoamingSetting(int value){
		synchronized(lock){
			//将设置信息添加到设置队列中，并通知启动设置线程开始设置信息;
			String key = makeGeneralSettingsKey(null, 6);
			filterSettings.put(key, value);
			retryCounts.put(key, 3);
			lock.notify();		
		}
	}

	public void setTroopRingSetting(int value){
		synchronized(lock){
			//将设置信息添加到设置队列中，并通知启动设置线程开始设置信息;
			String key = makeGeneralSettingsKey(null, 2);
			filterSettings.put(key, value);
			// Resetting the count to 0 gives the new value its full three requeues, even if an
			// earlier value had used some of them.
			retryCounts.put(key, 0);
			lock.notify();		
		}
	}

	public void setTroopVibrateSetting(int value){
		synchronized(lock){
			//将设置信息添加到设置队列中，并通知启动设置线程开始设置信息;
			String key = makeGeneralSettingsKey(null, 3);
			filterSettings.put(key, value);
			retryCounts.put(key, 0);
			lock.notify();		
		}
	}

	/**
	 * Writes the value to the local database only when none is stored yet (0 saves false), then
	 * queues it with count 0 like the other setters.
	 */
	public void setRingSwitch(int value){
		synchronized(lock){
			//将设置信息添加到设置队列中，并通知启动设置线程开始设置信息;
			// 如果本地数据库中没有这个值，存储到数据库
			if (!DBUtils.getDBUtils().hasRingSwitch(appInterface.getCurrentAccountUin(), appInterface.getApplication())){
				DBUtils.getDBUtils().saveRingSwitch(value!=0, appInterface.getAccount(), appInterface.getApplication());
			}
			String key = makeGeneralSettingsKey(null, 4);
			filterSettings.put(key, value);
			retryCounts.put(key, 0);
			lock.notify();		
		}
	}

	/**
	 * Same steps as setRingSwitch, for the vibrate switch.
	 */
	public void setVibrateSwitch(int value){
		synchronized(lock){
			//将设置信息添加到设置队列中，并通知启动设置线程开始设置信息;
	        // 如果本地数据库中没有这个值，存储到数据库
	        if (!DBUtils.getDBUtils().hasVibrateSwitch(appInterface.getCurrentAccountUin(), appInterface.getApplication())){
	            DBUtils.getDBUtils().saveVibrateSwitch(value != 0, appInterface.getAccount(), appInterface.getApplication());
	        }
			String key = makeGeneralSettingsKey(null, 5);
			filterSettings.put(key, value);
			retryCounts.put(key, 0);
			lock.notify();		
		}
	}
	/**
	 * Does nothing unless both lists are non-null, of equal length and non-empty. Null or empty
	 * uins are skipped, and each type is unboxed as Integer. Example: uins ["111", ""] with types
	 * [1, 2] queue only message.group.policy.111 with value 1. lock is notified once, after the
	 * loop.
	 */
	public void setTroopPolicies(ArrayList troopUins, ArrayList types)
	{
		synchronized(lock){
			if ((troopUins == null) || (types == null) || (types.size() != troopUins.size()) || (troopUins.size() == 0)){
				return;
			}
			for (int i = 0;i < troopUins.size(); i++){
				String troopUin = (String)troopUins.get(i);
				if ((troopUin!=null)&&(troopUin.length()!=0)){
				    int value = (Integer)types.get(i);					
					String key = makeGeneralSettingsKey(troopUin, 1);
					filterSettings.put(key, value);
					retryCounts.put(key, 0);
				}
			}
			lock.notify();		
		}
	}


	/**
	 * Starts from the stored value. If anything is queued, a queued value for this key wins; if
	 * nothing is queued, the value in settingSyncer wins when its key matches. The -1 start is
	 * always overwritten by the database read.
	 */
	public int getC2CRoamingRingSetting(){
		int ring=-1;
		synchronized(lock){
			ring = DBUtils.getDBUtils().getC2CRoamingSetting(appInterface.getAccount(), appInterface.getApplication());
			if(filterSettings == null || filterSettings.size() == 0){
				if(settingSyncer.key != null && settingSyncer.key.equals("sync.c2c_message")){
					ring = settingSyncer.value;
		            logDebug("getC2CRoamingGeneralSettingRing", "insetting value = "+ring);
				}
			}else{
				if(filterSettings.containsKey("sync.c2c_message")){
					ring = (Integer)filterSettings.get("sync.c2c_message");
				    logDebug("getC2CRoamingGeneralSettingRing", "mFilterSetList contain value = "+ring);
				}
			}
		}
		return ring;
	}

	/**
	 * Same precedence as getC2CRoamingRingSetting, for the key message.group.ring.
	 */
	public int getTroopRingSetting(){
		int ring=-1;
		synchronized(lock){
			ring = DBUtils.getDBUtils().getTroopRingSetting(appInterface.getAccount(), appInterface.getApplication());
			if(filterSettings == null || filterSettings.size() == 0){
				if(settingSyncer.key != null && settingSyncer.key.equals("message.group.ring")){
					ring = settingSyncer.value;
		            logDebug("getTroopGeneralSettingRing", "insetting value = "+ring);
				}
			}else{
				if(filterSettings.containsKey("message.group.ring")){
					ring = (Integer)filterSettings.get("message.group.ring");
				    logDebug("getTroopGeneralSettingRing", "mFilterSetList contain value = "+ring);
				}
			}
		}
		return ring;
	}

	/**
	 * Same precedence as getC2CRoamingRingSetting, for the key message.group.vibrate.
	 */
	public int getTroopVibrateSetting(){
		int vibrate=-1;
		synchronized(lock){
			vibrate = DBUtils.getDBUtils().getTroopVibrateSetting(appInterface.getAccount(), appInterface.getApplication());
			if(filterSettings == null || filterSettings.size() == 0){
				if(settingSyncer.key != null && settingSyncer.key.equals("message.group.vibrate")){
					vibrate = settingSyncer.value;
		            logDebug("getTroopGeneralSettingVibrate", "insetting value = "+vibrate);
				}
			}else{
				if(filterSettings.containsKey("message.group.vibrate")){
					vibrate = (Integer)filterSettings.get("message.group.vibrate");
				    logDebug("getTroopGeneralSettingVibrate", "mFilterSetList contain value = "+vibrate);
				}
			}
		}
		return vibrate;
	}
	/**
	 * Same precedence as getC2CRoamingRingSetting, for the key message.ring.switch, with the
	 * database read by current account uin.
	 */
	public int getRingSwitch(){
		int ring=-1;
		synchronized(lock){
			ring = DBUtils.getDBUtils().getRingSwitch(appInterface.getCurrentAccountUin(), appInterface.getApplication());
			if(filterSettings == null || filterSettings.size() == 0){
				if(settingSyncer.key != null && settingSyncer.key.equals("message.ring.switch")){
					ring = settingSyncer.value;
		            logDebug("getTroopGeneralSettingRing", "insetting value = "+ring);
				}
			}else{
				if(filterSettings.containsKey("message.ring.switch")){
					ring = (Integer)filterSettings.get("message.ring.switch");
				    logDebug("getTroopGeneralSettingRing", "mFilterSetList contain value = "+ring);
				}
			}
		}
		return ring;
	}

	/**
	 * Same precedence as getC2CRoamingRingSetting, for the key message.vibrate.switch.
	 */
	public int getVibrateSwitch(){
		int vibrate=-1;
		synchronized(lock){
			vibrate = DBUtils.getDBUtils().getVibrateSwitch(appInterface.getCurrentAccountUin(), appInterface.getApplication());
			if(filterSettings == null || filterSettings.size() == 0){
				if(settingSyncer.key != null && settingSyncer.key.equals("message.vibrate.switch")){
					vibrate = settingSyncer.value;
		            logDebug("getTroopGeneralSettingVibrate", "insetting value = "+vibrate);
				}
			}else{
				if(filterSettings.containsKey("message.vibrate.switch")){
					vibrate = (Integer)filterSettings.get("message.vibrate.switch");
				    logDebug("getTroopGeneralSettingVibrate", "mFilterSetList contain value = "+vibrate);
				}
			}
		}
		return vibrate;
	}
	

	/**
	 * A null or empty list gives an empty map. Otherwise the method starts from the map returned
	 * by DBUtils and, under lock, lays queued policy values for listed troops over it. With an
	 * empty queue, the value in settingSyncer is used instead when its key names a listed troop.
	 */
	public Map getTroopMsgFilters(List list, int defaultValue)
	{
		Map filters = null;
		if ((list == null) || (list.size() == 0)){
			filters = new HashMap();
		} else {
			filters = DBUtils.getDBUtils().getTroopMsgFilters(list, defaultValue, appInterface.getAccount(), appInterface.getApplication());
			synchronized (this.lock) {
				if ((this.filterSettings != null) && (this.filterSettings.size() != 0)) {
					Iterator iterator = this.filterSettings.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry entry = (Map.Entry)iterator.next();
						String troopUin = (String)entry.getKey();
						int filterValue = (Integer)entry.getValue();
						// Example: message.group.policy.12345 becomes 12345, and
						// message.group.ring becomes null, which matches no listed uin.
						troopUin = unMakeGeneralSettingsKey(troopUin, 1);
						if (list.contains(troopUin)){
							logDebug("getTroopMsgFilterList", "2 insettingTroopUinLock = "+troopUin);
							filters.put(troopUin, filterValue);
						}else if(this.settingSyncer.key != null){
							String syncingTroopUin = unMakeGeneralSettingsKey(settingSyncer.key, 1);
							// Used only when that key is no longer queued, since a queued value
							// for it is applied by the branch above.
							if ((syncingTroopUin != null) && (syncingTroopUin.length() != 0) && (list.contains(syncingTroopUin)) && !this.filterSettings.containsKey(this.settingSyncer.key)){
								logDebug("getTroopMsgFilterList", "3 insetting = "+syncingTroopUin);
								filters.put(syncingTroopUin, this.settingSyncer.value);
							}
						}
					}
				}else if(this.settingSyncer.key != null) {//如果队列为空，表明settingSyncer正在执行 或者已经执行完毕;
					String syncingTroopUin = unMakeGeneralSettingsKey(this.settingSyncer.key, 1);
					logDebug("getTroopMsgFilterList", "1 is null; insettingTroopUin = "+syncingTroopUin);
					if (syncingTroopUin != null && syncingTroopUin.length() > 0 && list.contains(syncingTroopUin)){
						filters.put(syncingTroopUin, this.settingSyncer.value);
					}
				}
			}
		}
		return filters;
	}

	/**
	 * A null uin yields 1 without any lookup. Otherwise a one-element list goes through
	 * getTroopMsgFilters and the entry for troopUin is unboxed, so the returned map must hold that
	 * entry.
	 */
	public int getTroopMsgFilter(String troopUin, int defaultValue)
	{
		int i=-1;
		if (troopUin == null){
			i = 1;
		} else {
			List troopUins = new ArrayList();
			troopUins.add(troopUin);
			logDebug("getTroopMsgFilter", "start ");
			Map filters = getTroopMsgFilters(troopUins, defaultValue);
			i = (Integer)filters.get(troopUin);
			logDebug("getTroopMsgFilter", "end ");
		}
		return i;

	}

	/**
	 * On the first request (isFirstRequest true) with no stored settings, default settings are
	 * pushed instead of being fetched. Refreshes and retries always fetch.
	 */
	public void startGetAllGeneralSettings(boolean isFirstRequest, boolean refresh)
	{
		synchronized (this.lock) {
			QLog.d("TroopMsgFilterController", "TroopMsgFilterController startGetAllGeneralSettings start get");
			// Cleared at each start; onAllSettingsFetched sets it again.
			this.settingsLoaded=false;
			FriendListHandler friendListHandler = (FriendListHandler)this.appInterface.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
			if(DBUtils.getDBUtils().hasGeneralSettings(appInterface.getAccount(), appInterface.getApplication()) || !isFirstRequest){//第一次请求才表断设置信息是否存在，其他情况「重试」或重新刷新会请求设置信息；
				// When a fetch is already outstanding, the call ends here without notifying.
				if (this.fetching){
					return;
				}
				this.fetching = true;
				friendListHandler.getAllGeneralSettings(refresh);
			}else{//第一次请求设置信息且数据库中不存在设置信息
			    friendListHandler.setGeneralSettings(null,null, 1);
			}
			this.lock.notify();
			logDebug("startGetAllTroopMsgFilter", "end ");
		}
	}

		
	//启动设置线程;
	private void startSettingThread()
	{
		// The runnable is given this controller, so it shares lock and the queue.
		Thread thread = new Thread(new FilterSettingRunnable(this));
		thread.setName("setMsgTroopFilter in TroopMsgFilterController");
		thread.start();
	}

	/**
	 * Maps a key back to the type number used by makeGeneralSettingsKey by testing for substrings,
	 * and returns -1 when none matches. Example: message.group.policy.123 gives 1.
	 */
	public static int getGeneralSettingType(String key) {  
        return key.contains("message.group.policy.") ? 1 : key.contains("message.group.ring") ? 2 
        		: key.contains("message.group.vibrate") ? 3 : key.contains("message.ring.switch") ? 4 
        	    : key.contains("message.vibrate.switch") ? 5 : key.contains("sync.c2c_message") ? 6 : -1;  
	}
	
	/**
	 * Type 1 appends uin after the policy prefix (a null uin becomes the text null). Types 2 to 6
	 * ignore uin, and any other type returns uin unchanged.
	 */
	public static String makeGeneralSettingsKey(String uin, int type) {  
		if(type == 1) {
			return  "message.group.policy."+uin;
		}else if(type==2){
			return  "message.group.ring";
		}else if(type==3){
			return  "message.group.vibrate";
		}else if(type==4){
			return  "message.ring.switch";
		}else if(type==5){
			return "message.vibrate.switch";
		}else if(type==6){
			return "sync.c2c_message";
		}
		return uin;
	}
	
	/**
	 * For type 1, returns the text after the last dot of a policy key, or null when the key lacks
	 * the policy prefix; other types return the key unchanged. A null key would throw on contains
	 * for type 1, so the callers check settingSyncer.key before passing it.
	 */
	public static String unMakeGeneralSettingsKey(String uin, int type) {  
	    String troopUin = null;  
	    if(type == 1) {
	    	if(uin.contains("message.group.policy.")) {
	    		String[] strList = uin.split("\\.");
                if(strList==null || strList.length <=0){
	    			return troopUin;
	    		}
	    		troopUin = strList[strList.length-1];
	    	}
	    } else {
	    	troopUin = uin;
	    }
	    return troopUin;  
	}
	
	// The names that the runtime (QQAppInterface) calls the controller by; each does the work of the member that it
	// hands on to, as the runtime's callers use it.

	/** Ends the setting thread and drops the queued settings. */
	public void destroy() {
		shutdown();
	}

	/** Fetches the account's settings from the server; the first time (first) with none stored, the defaults go up instead. */
	public void setMsgFilter(boolean first, boolean refresh) {
		startGetAllGeneralSettings(first, refresh);
	}

	/** The fetch of all settings ended (success or not): the setting thread is enabled. */
	public void setEnabled(boolean success) {
		onAllSettingsFetched(success);
	}

	/** One upload ended; true when it is done (success, or no more retries). */
	public boolean filterTroopMsgs(boolean success, int requestType, Map map) {
		return onSettingFinish(success, requestType, map);
	}

	/** Queues the filter type (1 received and notified, 2 into the troop assistant, 3 not pulled) of each troop uin. */
	public void addFilterItems(ArrayList troopUins, ArrayList types) {
		setTroopPolicies(troopUins, types);
	}

	/** The filter type of each troop uin, the queued or uploading ones over the stored ones. */
	public Map getFilterTypes(List troopUins, int type) {
		return getTroopMsgFilters(troopUins, type);
	}

	/** Sets the ring of troop messages (0 off), which getTroopCount reads. */
	public void removeFilter(int value) {
		setTroopRingSetting(value);
	}

	/** Sets the vibration of troop messages (0 off), which getDiscussCount reads. */
	public void resetFilter(int value) {
		setTroopVibrateSetting(value);
	}

	/** The ring of troop messages: 0 off. */
	public int getTroopCount() {
		return getTroopRingSetting();
	}

	/** The vibration of troop messages: 0 off. */
	public int getDiscussCount() {
		return getTroopVibrateSetting();
	}

	/** Sets the message sound switch (0 off), which getFilterMode reads. */
	public void setFilterType(int value) {
		setRingSwitch(value);
	}

	/** Sets the message vibration switch (0 off). */
	public void setFilterState(int value) {
		setVibrateSwitch(value);
	}

	/** The message sound switch: 0 off. */
	public int getFilterMode() {
		return getRingSwitch();
	}

	/** The message vibration switch: 0 off. */
	public int getFilterState() {
		return getVibrateSwitch();
	}

	/** The roaming of one-to-one messages. */
	public int getFilterLevel() {
		return getC2CRoamingRingSetting();
	}

	/**
	 * Queues the one-to-one roaming value that getFilterLevel reads; as with setC2CRoamingSetting,
	 * a failed upload of it is not retried.
	 */
	public void setFilterLevel(int value) {
		setC2CRoamingSetting(value);
	}

	/**
	 * Every message goes to one log tag, prefixed with the method name.
	 */
	private void logDebug(String methodName,String message){
		QLog.d("TestRomingToast","zsw TestRomingToast method = "+methodName+";and"+message);
	}

}
