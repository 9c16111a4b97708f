/*
 * Delivers database-facade results on the looper it was built with; the service passes the main
 * looper. The service is held only weakly, so messages still queued after it is collected are
 * dropped. The message's what field picks the payload type and target: search results go to their
 * callback, downloaded content and received collections go to the service's listeners, and gallery
 * results go to the gallery callback.
 */
package com.tencent.mobileqq.favorites;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.favorites.data.FavDBFacade$SearchGalleryFavListInfo;
import com.tencent.mobileqq.favorites.data.FavDBFacade$SearchInfo;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Collection;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.qphone.base.util.QLog;

import java.lang.ref.WeakReference;

public class FavoriteService$FavDBHandler extends Handler
{
  /**
   * A weak reference means queued messages do not keep the service reachable; handleMessage
   * returns early once it is cleared.
   */
  private WeakReference<FavoriteService> serviceRef;

  FavoriteService$FavDBHandler(Looper looper, FavoriteService service)
  {
    super(looper);
    this.serviceRef = new WeakReference<FavoriteService>(service);
  }

  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    FavoriteService service = (FavoriteService)this.serviceRef.get();
    if (service == null)
      return;
    switch (message.what)
    {
    case 1:
    {
      FavDBFacade$SearchInfo searchInfo = (FavDBFacade$SearchInfo)message.obj;
      // The count only feeds the develop-level log, and a null result list counts as 0.
      int i = searchInfo.results == null ? 0 : searchInfo.results.size();
      if (QLog.isDevelopLevel())
        QLog.i("Favorites", 4, "Favorites|FavDBHandler|si.cb=" + searchInfo.callback + ",result=" + i);
      if (searchInfo.callback != null)
        searchInfo.callback.onSearchResult(searchInfo);
      break;
    }
    case 3:
      // arg1 carries the item id and is widened to long. The content is always reported as a
      // success here.
      service.notifyContentDownloaded(true, message.arg1, (WeiyunCommonMessage$CollectionContent)message.obj);
      break;
    case 6:
      service.notifyCollectionReceived(true, message.arg1, (WeiyunCommonMessage$Collection)message.obj);
      break;
    case 7:
    {
      FavDBFacade$SearchGalleryFavListInfo galleryInfo = (FavDBFacade$SearchGalleryFavListInfo)message.obj;
      if (galleryInfo.callback != null)
        galleryInfo.callback.onGallerySearchResult(galleryInfo.requestId, galleryInfo.collections, galleryInfo.cursor, galleryInfo.galleryData);
      break;
    }
    default:
      break;
    }
  }
}
