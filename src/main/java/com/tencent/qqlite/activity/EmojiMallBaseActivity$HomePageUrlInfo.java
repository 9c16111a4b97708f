/*
 * Holds an index URL and a detail URL, each with a session flag, for one EmojiMallBaseActivity.
 */
package com.tencent.qqlite.activity;

/**emojimall 服务器返回是否加key的状态*/
public class EmojiMallBaseActivity$HomePageUrlInfo{
	public EmojiMallBaseActivity$HomePageUrlInfo(EmojiMallBaseActivity activity) {
        super();
        this.activity = activity;
        // URLs start as empty strings, not null, and both flags start false.
        this.indexUrl = "";
        this.detailUrl="";
        this.indexSession = false;
        this.detailSession = false;
    }
    
    final EmojiMallBaseActivity activity;
    
    String indexUrl;
    String detailUrl;
    boolean indexSession;
    boolean detailSession;
}
