/*
 * Contract through which the favorites service reports results to its listeners. Typed methods
 * cover item changes, deletions, list pages, refresh results and content and file downloads. A
 * generic onEvent carries a code and boxed arguments. The EVENT_ and FLAG_ integers name codes
 * that callers can share.
 */
package com.tencent.mobileqq.favorites;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;

import java.util.List;

public interface FavoriteService$EventListener {
    int EVENT_CompatibleContentDownloaded = 7;
    int EVENT_ContentDownloaded = 5;
    int EVENT_FileDownloadProgress = 8;
    int EVENT_FileDownloaded = 3;
    int EVENT_GetOtherBizShareUrl = 9;
    int EVENT_ItemDeleted = 1;
    int EVENT_ItemUploaded = 2;
    int EVENT_ItemVelneliaShareGet = 6;
    int EVENT_ItemsUpdated = 0;
    int EVENT_ListRefreshComplete = 4;
    int EVENT_UpdateUnknownFav = 10;
    int FLAG_BATCH_ADD = 1;
    int FLAG_NEW_ADD = 2;
    int FLAG_SINGLE_ADD = 0;

    void onContentDownloaded(boolean success, long id, WeiyunCommonMessage$CollectionContent content);

    /**
     * The service calls this with code 9, followed by a Boolean success, a Long sequence number
     * and the received collection, in that order.
     */
    void onEvent(int event, Object... args);

    void onFileDownloaded(boolean success, long id, long total, String url, String localPath);

    void onItemChanged(boolean success, FavoriteData data, boolean isRefresh);

    void onItemDeleted(boolean success, long id);

    void onListEvent(List list, Object param, boolean flag);

    void onListRefreshed(boolean success, boolean hasUpdate, int count);
}
