/*
 * Tracks, as one shared instance, which phase of receiving offline messages the app is in,
 * starting at the connecting phase; callers move it with setState and call isLoading to learn
 * whether connecting or receiving is still under way.
 */
package com.tencent.qqlite.managers;

/*
 * 当前接收离线状态
 */
public class ConversationLoadingStateManager {

	public static final int LOADING_STATE_CONNECT             = 1;	//正在链接
	public static final int LOADING_START_RECEIVE             = 2;	//正在接收
	public static final int LOADING_STATE_END                 = 3; 	//接收结束
	private static ConversationLoadingStateManager manager    = null;
	private int state                                         = LOADING_STATE_CONNECT;

	private ConversationLoadingStateManager() {
		
	}
	
	/*
	 * 设置状态
	 */
	public void setState(int state) {
		this.state = state;
	}
	
	/*
	 * 创建一个manager对象
	 */
	static public ConversationLoadingStateManager getInstance() {
		if(manager ==null) {
		    manager =new ConversationLoadingStateManager();
		}
		return manager;
	}
	public boolean isLoading() {
		// Only the end state, or any value other than the two listed, counts as not loading.
		if(state == LOADING_STATE_CONNECT || state == LOADING_START_RECEIVE) {
			return true;
		}
		return false;
	}
}
