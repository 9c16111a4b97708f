/*
 * Collects gallery favorites next to up to two anchor favorites. It looks each anchor up by id,
 * then reads rows by collect time in pages of 10, querying from the first anchor with the flag
 * true and from the second with false. Picture rows go into the search info's firstList or
 * secondList. Both sides are paged in one loop, each stopping on its own, and the filled search
 * info is then posted as a what-7 message, even when nothing was found.
 */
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

public class GalleryFavLoader implements Runnable {
    final FavDBFacade facade;
    FavoriteList favList;
    FavDBFacade$SearchGalleryFavListInfo searchInfo;

    public GalleryFavLoader(FavDBFacade facade, FavoriteList favList, FavDBFacade$SearchGalleryFavListInfo gallerySearchInfo) {
        this.facade = facade;
        searchInfo = null;
        this.favList = favList;
        searchInfo = gallerySearchInfo;
    }

    /**
     * Type 2 always counts as gallery, type 8 only when Util.isPictureCategory accepts it, and any
     * other type never does.
     */
    private boolean isGalleryItem(FavoriteData favData) {
        boolean isGallery;
        if(2 == favData.mType)
            isGallery = true;
        else if(8 == favData.mType)
            isGallery = Util.isPictureCategory(favData);
        else
            isGallery = false;
        return isGallery;
    }

    private void sendResult() {
        Message message = Message.obtain();
        message.what = 7;
        message.obj = searchInfo;
        facade.handler.sendMessage(message);
    }

    @Override
    public void run() {
        FavoriteData firstAnchor;
        // A negative id, or an id with no stored row, leaves that side without an anchor. Its time
        // stays -1, so the loop never queries it and its list is not replaced.
        if(searchInfo.firstId >= 0L)
            firstAnchor = favList.findById(searchInfo.firstId, null);
        else
            firstAnchor = null;
        FavoriteData secondAnchor;
        if(searchInfo.secondId >= 0L)
            secondAnchor = favList.findById(searchInfo.secondId, null);
        else
            secondAnchor = null;
        long firstTime = -1L;
        int firstStatus = 3;
        if(firstAnchor != null)
        {
            firstTime = firstAnchor.mCollectTime;
            firstStatus = firstAnchor.mStatus;
            // A side's list is created fresh only when its anchor exists, which is also the only
            // case in which the loop adds to it.
            searchInfo.firstList = new ArrayList();
        }
        long secondTime = -1L;
        int secondStatus = 3;
        if(secondAnchor != null)
        {
            secondTime = secondAnchor.mCollectTime;
            secondStatus = secondAnchor.mStatus;
            searchInfo.secondList = new ArrayList();
        }
        long firstCount = 0L;
        long secondCount = 0L;
        List secondPage = null;
        List firstPage = null;
        // page outward from both anchors until each side has found a gallery item or runs out
        while(-1L != firstTime || -1L != secondTime)
        {
            // Time -1 marks a side as finished, and a finished side gets a null page so only the
            // other side is read.
            if(-1L != firstTime)
                firstPage = favList.queryPageByCollectTime(firstStatus, firstTime, 10, true);
            else
                firstPage = null;
            if(-1L != secondTime)
                secondPage = favList.queryPageByCollectTime(secondStatus, secondTime, 10, false);
            else
                secondPage = null;
            if(firstPage == null && secondPage == null)
                break;
            if(firstPage != null)
            {
                Iterator firstRows = firstPage.iterator();
                while(firstRows.hasNext())
                {
                    FavoriteData firstRow = (FavoriteData)firstRows.next();
                    // Each row read moves that side's time and status to it, so the next query
                    // uses the last row seen, gallery item or not.
                    firstTime = firstRow.mCollectTime;
                    firstStatus = firstRow.mStatus;
                    // The whole page is scanned even after a hit, so one page can add several
                    // gallery items, up to 10.
                    if(isGalleryItem(firstRow))
                    {
                        searchInfo.firstList.add(firstRow);
                        firstCount++;
                    }
                }
            }
            if(secondPage != null)
            {
                Iterator secondRows = secondPage.iterator();
                while(secondRows.hasNext())
                {
                    FavoriteData secondRow = (FavoriteData)secondRows.next();
                    secondTime = secondRow.mCollectTime;
                    secondStatus = secondRow.mStatus;
                    if(isGalleryItem(secondRow))
                    {
                        searchInfo.secondList.add(secondRow);
                        secondCount++;
                    }
                }
            }
            // A side finishes after a null page, a page shorter than 10, or once it holds a
            // gallery item. For example, a full page with no pictures keeps it going from its last
            // row, while a page of 7 rows ends it even with no hit.
            if(firstPage == null || firstPage.size() < 10 || firstCount >= 1L)
                firstTime = -1L;
            if(secondPage == null || secondPage.size() < 10 || secondCount >= 1L)
                secondTime = -1L;
            if(firstCount >= 1L && secondCount >= 1L)
                break;
        }
        // Sent on every path, after the loop ends by both sides finishing, both finding items, or
        // both pages coming back null.
        sendResult();
    }

}
