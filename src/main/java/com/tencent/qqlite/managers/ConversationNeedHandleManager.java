/*
 * Keeps an in-memory record of which users need handling, mirrored from NeedHandleUserData rows in
 * the entity store. loadUsers rebuilds the map from the stored rows. addUser and removeUser change
 * the store and the map together. isNeedHandle answers from the map alone, so loadUsers must run
 * first for earlier stored entries to count. The single instance is made lazily and dropped by
 * clear.
 */
package com.tencent.qqlite.managers;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.NeedHandleUserData;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需处理用户记录管理
 */
public class ConversationNeedHandleManager {
    private static ConversationNeedHandleManager manager = null;
	/**
	 * Keys are the uin string joined with the type number, e.g. uin "10001" and type 2 give
	 * "100012"; the value is always true, so only presence matters.
	 */
	private final Map handleKeys   = new HashMap();
	
	public static ConversationNeedHandleManager getInstance() {
		if(manager ==null) {
			manager =new ConversationNeedHandleManager();
		}
		return manager;
	}
	
	/**
	 * Load all need handle users information.
	 */
	public void loadUsers(QQAppInterface app) {
		// Cleared before the null checks, so a null app or entity manager leaves the map empty.
		handleKeys.clear();
		if(app != null) {
			EntityManager em = app.getOrCreateEntityManagerFactory().createEntityManager();
			if(em!=null) {
				List list = em.query(
						NeedHandleUserData.class, false, null,
						 null, null,null, null, null);
				if(list!=null) {
					int size = list.size();
					for(int i=0;i<size;i++ ){
						NeedHandleUserData d = (NeedHandleUserData)list.get(i);
						handleKeys.put(d.uin+d.type,true);
					}
				}
				em.close();
			}
		}
	}
	
	/*
	 * 清空map里的数据并释放单例
	 */
	public void clear() {
		handleKeys.clear();
		// The next getInstance call builds a fresh, empty instance.
		manager = null;
	}

	/**
	 * Return if a user need to be handle.
	 */
	public boolean isNeedHandle(String uin,int type) {
		return handleKeys.containsKey(uin+type);
	}
	
	public void addUser(QQAppInterface app,String uin,int type) {
		if(app != null) {
			EntityManager em = app.getOrCreateEntityManagerFactory().createEntityManager();
			if(em!=null) {
				NeedHandleUserData inst = new NeedHandleUserData();
				inst.uin = uin;
				inst.type = type;
				em.persist(inst );
				em.close();
				handleKeys.put(uin+type,true);
			}
		}
	}
	
	public void removeUser(QQAppInterface app,String uin,int type) {
		if(app != null) {
			EntityManager em = app.getOrCreateEntityManagerFactory().createEntityManager();
			if(em!=null) {
				// The row is looked up by uin alone; the map entry for uin plus type is removed
				// whether or not a row was found.
				NeedHandleUserData inst = (NeedHandleUserData)em.find(NeedHandleUserData.class,uin );
				if(inst!= null) {
					em.remove(inst );
				}
				em.close();
	            handleKeys.remove(uin+type);
			}
		}
	}
}
