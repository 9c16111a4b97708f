package unnamed;

import android.os.Message;

import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.data.FavDBFacade;
import com.tencent.mobileqq.favorites.data.FavDBFacade$SearchGalleryFavListInfo;
import com.tencent.mobileqq.favorites.data.FavoriteList;
import com.tencent.mobileqq.favorites.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pages by collect time outward from two anchor favorites until each side finds a gallery item,
 * then posts searchInfo to the facade's handler as what=7.
 */
public class GalleryFavLoader implements Runnable {
    final FavDBFacade facade;
    FavoriteList favList;
    FavDBFacade$SearchGalleryFavListInfo searchInfo;

    public GalleryFavLoader(FavDBFacade obj, FavoriteList favoritelist, FavDBFacade$SearchGalleryFavListInfo searchgalleryfavlistinfo) {
        facade = obj;
        searchInfo = null;
        favList = favoritelist;
        searchInfo = searchgalleryfavlistinfo;
    }

    /**
     * Type 2 always counts as a gallery item; type 8 counts only when Util.isPictureCategory
     * accepts it.
     */
    private boolean isGalleryItem(FavoriteData favoritedata) {
        boolean flag;
        if(2 == favoritedata.mType)
            flag = true;
        else if(8 == favoritedata.mType)
            flag = Util.isPictureCategory(favoritedata);
        else
            flag = false;
        return flag;
    }

    private void sendResult() {
        Message message = Message.obtain();
        message.what = 7;
        message.obj = searchInfo;
        facade.handler.sendMessage(message);
    }

    @Override
    public void run() {
        FavoriteData favoritedata;
        // A negative id, or an id that is not found, leaves that side without an anchor, so it is
        // never paged.
        if(searchInfo.firstId >= 0L)
            favoritedata = favList.findById(searchInfo.firstId, null);
        else
            favoritedata = null;
        FavoriteData favoritedata1;
        if(searchInfo.secondId >= 0L)
            favoritedata1 = favList.findById(searchInfo.secondId, null);
        else
            favoritedata1 = null;
        long l = -1L;
        // Status 3 is only a default; it is used only after an anchor has set the time.
        int i = 3;
        if(favoritedata != null)
        {
            l = favoritedata.mCollectTime;
            i = favoritedata.mStatus;
            // A result list is created only for a side that has an anchor; the other side's list
            // is left as it was.
            searchInfo.firstList = new ArrayList();
        }
        long l1 = -1L;
        int j = 3;
        if(favoritedata1 != null)
        {
            l1 = favoritedata1.mCollectTime;
            j = favoritedata1.mStatus;
            searchInfo.secondList = new ArrayList();
        }
        long firstCount = 0L;
        long secondCount = 0L;
        List list = null;
        List list1 = null;
        // page outward from both anchors until each side has found a gallery item or runs out
        while(-1L != l || -1L != l1)
        {
            // Each side reads 10 rows from its own cursor. The first side passes true and the
            // second false.
            if(-1L != l)
                list1 = favList.queryPageByCollectTime(i, l, 10, true);
            else
                list1 = null;
            if(-1L != l1)
                list = favList.queryPageByCollectTime(j, l1, 10, false);
            else
                list = null;
            if(list1 == null && list == null)
                break;
            if(list1 != null)
            {
                Iterator iterator = list1.iterator();
                while(iterator.hasNext())
                {
                    FavoriteData favoritedata2 = (FavoriteData)iterator.next();
                    // The cursor moves on every row, gallery or not, so the next page continues
                    // after this one.
                    l = favoritedata2.mCollectTime;
                    i = favoritedata2.mStatus;
                    if(isGalleryItem(favoritedata2))
                    {
                        searchInfo.firstList.add(favoritedata2);
                        firstCount++;
                    }
                }
            }
            if(list != null)
            {
                Iterator iterator1 = list.iterator();
                while(iterator1.hasNext())
                {
                    FavoriteData favoritedata3 = (FavoriteData)iterator1.next();
                    l1 = favoritedata3.mCollectTime;
                    j = favoritedata3.mStatus;
                    if(isGalleryItem(favoritedata3))
                    {
                        searchInfo.secondList.add(favoritedata3);
                        secondCount++;
                    }
                }
            }
            // A side stops on a null page, a page under 10 rows, or once it has one gallery item.
            // For example, a 7-row page with no match still ends that side.
            if(list1 == null || list1.size() < 10 || firstCount >= 1L)
                l = -1L;
            if(list == null || list.size() < 10 || secondCount >= 1L)
                l1 = -1L;
            if(firstCount >= 1L && secondCount >= 1L)
                break;
        }
        // Sent even when nothing was found, so the caller always gets a reply.
        sendResult();
    }

}
