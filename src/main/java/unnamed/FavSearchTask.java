/*
 * Runs one favorites search, reading rows from the list 100 at a time from the cursor (status,
 * modify time) held in the search info's iterator. It keeps rows that pass the category check and,
 * when a keyword is given, match it by author, source, summary or text content. It stops at the
 * match limit, at the last page, or once the facade's keyword or category differs from this
 * search's. Progress reaches the facade's handler as what-1 messages every tenth match and once at
 * a normal end. setSearchParams must run first, since run reads all its values.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.FavoriteService$QfavListIterator;
import com.tencent.mobileqq.favorites.FavoriteService$SearchCallback;
import com.tencent.mobileqq.favorites.data.FavDBFacade;
import com.tencent.mobileqq.favorites.data.FavDBFacade$SearchInfo;
import com.tencent.mobileqq.favorites.data.FavoriteList;
import com.tencent.mobileqq.favorites.util.TextUtils;
import com.tencent.mobileqq.favorites.util.Util;
import com.tencent.mobileqq.utils.ChnToSpell;
import com.tencent.protofile.favorites.WeiyunCommonMessage$AudioSummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionSummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Item;
import com.tencent.protofile.favorites.WeiyunCommonMessage$LinkSummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$RichMediaSummary;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Section;
import com.tencent.qphone.base.util.QLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavSearchTask implements Runnable {
    QQAppInterface app;
    Context context;
    final FavDBFacade facade;
    FavoriteList favList;
    /**
     * Holds both the query set by setSearchParams and the output written by notifyUI, and this
     * same object is the obj of every posted message.
     */
    FavDBFacade$SearchInfo searchInfo;

    public FavSearchTask(FavDBFacade facade, QQAppInterface app, FavoriteList favList) {
        this.facade = facade;
        searchInfo = new FavDBFacade$SearchInfo(facade);
        this.app = app;
        this.favList = favList;
    }

    /**
     * Lowercases the author name and tests it, and both spell-code forms of it, for the already
     * lowercased keyword. Other-business favorites with a non-empty string id use that id instead
     * of the display name.
     */
    private boolean matchesAuthor(String keyword, FavoriteData favData) {
        String authorName;
        if(favData.isFromOtherBiz() && !android.text.TextUtils.isEmpty(favData.mAuthorStrId))
            authorName = favData.mAuthorStrId;
        else
            authorName = Util.getAuthorDisplayName(app, favData.mAuthorType, favData.mAuthorNumId, favData.mAuthorStrId, favData.mAuthorGroupId, favData.mAuthorGroupName);
        authorName = authorName.toLowerCase();
        // Needs the context stored by setSearchParams.
        ChnToSpell.initChnToSpellDB(context);
        return authorName.contains(keyword) || ChnToSpell.MakeSpellCode(authorName, 1).toLowerCase().contains(keyword) || ChnToSpell.MakeSpellCode(authorName, 2).toLowerCase().contains(keyword);
    }

    /**
     * Returns true at once when the display source name contains the keyword; otherwise it derives
     * a type-specific name and tests that instead. Types without a case keep the display name, so
     * the second test repeats the first and fails.
     */
    private boolean matchesSource(String keyword, FavoriteData favData) {
        boolean matches = true;
        String sourceName = Util.getSrcDisplayName(app, favData.mAuthorType, favData.mAuthorGroupId, favData.mAuthorGroupName);
        if(android.text.TextUtils.isEmpty(sourceName) || !sourceName.toLowerCase().contains(keyword))
        {
            WeiyunCommonMessage$CollectionSummary summary;
            switch(favData.mType)
            {
                default:
                    break;

                case 6: // '\006'
                    summary = favData.getCollectionSummary();
                    if(summary != null && summary.hasLink)
                    {
                        WeiyunCommonMessage$LinkSummary linkSummary = summary.linkSummary;
                        sourceName = TextUtils.trim(linkSummary.siteName);
                        if(android.text.TextUtils.isEmpty(sourceName))
                        {
                            String url = linkSummary.url;
                            try
                            {
                                if(!url.contains("://"))
                                    url = (new StringBuilder()).append("http://").append(url).toString();
                                sourceName = (new URI(url)).getHost();
                            }
                            catch(URISyntaxException e)
                            {
                                e.printStackTrace();
                                sourceName = "";
                            }
                        }
                    }
                    break;

                case 7: // '\007'
                    sourceName = context.getString(2131493354);
                    break;

                case 8: // '\b'
                    if(favData.isFromOtherBiz())
                    {
                        sourceName = context.getString(2131493954);
                    } else
                    {
                        summary = favData.getCollectionSummary();
                        if(summary != null && summary.hasRichMedia)
                        {
                            WeiyunCommonMessage$RichMediaSummary richMediaSummary = summary.richMediaSummary;
                            sourceName = "";
                            if(android.text.TextUtils.isEmpty(""))
                            {
                                String url = "";
                                try
                                {
                                    if(!url.contains("://"))
                                        url = (new StringBuilder()).append("http://").append(url).toString();
                                    sourceName = (new URI(url)).getHost();
                                }
                                catch(URISyntaxException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
            }
            // getHost can return null, which isEmpty treats as empty, so that case is no match.
            matches = !android.text.TextUtils.isEmpty(sourceName) && sourceName.toLowerCase().contains(keyword);
        }
        return matches;
    }

    /**
     * Tests the keyword against the summary part that fits the favorite's type. Type 2, a missing
     * summary, a missing part or an unknown type all give false.
     */
    private boolean matchesSummary(final String keyword, final FavoriteData favData) {
        boolean result = false;
        if(2 != favData.mType) {
            WeiyunCommonMessage$CollectionSummary summary = favData.getCollectionSummary();
            if(null != summary)
                switch(favData.mType) {
                default:
                    if(QLog.isDevelopLevel())
                        QLog.i("Favorites", 4, (new StringBuilder()).append("Favorites.FavDBFacade|GetFavIdx|Unknown FavType localId=").append(favData.getId()).append(" type=").append(favData.mType).toString());
                    break;

                case 1: // '\001'
                    if(summary.hasText)
                        result = summary.textSummary.text.toLowerCase().contains(keyword);
                    break;

                case 8: // '\b'
                    if(summary.hasRichMedia) {
                        WeiyunCommonMessage$RichMediaSummary richMediaSummary = summary.richMediaSummary;
                        result = false;
                        // Other-business rich media is searched by its title, or by its source
                        // when the title is empty; other rich media is searched by title,
                        // description and source together.
                        if(favData.isFromOtherBiz()) {
                            String text = richMediaSummary.title;
                            if(android.text.TextUtils.isEmpty(text))
                                text = richMediaSummary.source;
                            if(!android.text.TextUtils.isEmpty(text) && text.toLowerCase().contains(keyword))
                                result = true;
                        } else {
                            String title = richMediaSummary.title;
                            String desc = richMediaSummary.desc;
                            String source = richMediaSummary.source;
                            result = false;
                            if(title.toLowerCase().contains(keyword) || desc.toLowerCase().contains(keyword) || source.toLowerCase().contains(keyword))
                                result = true;
                        }
                    }
                    break;

                case 4: // '\004'
                    if(summary.hasAudio) {
                        WeiyunCommonMessage$AudioSummary audioSummary = summary.audioSummary;
                        // Audio is matched against a fixed localized label, not against anything
                        // stored with the audio, so every audio favorite with an audio summary
                        // matches any keyword contained in that label.
                        result = context.getString(2131493353).toLowerCase().contains(keyword);
                    }
                    break;

                case 7: // '\007'
                    if(summary.hasExtra)
                        result = summary.extraSummary.text.toLowerCase().contains(keyword);
                    break;

                case 6: // '\006'
                    if(summary.hasLink)
                        result = TextUtils.trim(summary.linkSummary.title).toLowerCase().contains(keyword);
                    break;
                }
        }
        return result;
    }

    /**
     * Searches the full stored content for types 1 and 8 only; types 2, 4, 6 and 7 skip it, and
     * any other type just logs. For type 8 it walks each section's items in order, tests only
     * type-1 text items and stops at the first that contains the keyword.
     */
    private boolean matchesTextContent(final String keyword, final FavoriteData favData) {
        boolean result = false;
        if(4 != favData.mType && 2 != favData.mType && 6 != favData.mType && 7 != favData.mType) {
            WeiyunCommonMessage$CollectionContent content = favData.getCollectionContent();
            switch(favData.mType) {
            default:
                if(QLog.isDevelopLevel())
                    QLog.i("Favorites", 4, (new StringBuilder()).append("Favorites.FavDBFacade|GetFavIdx|Unknown FavType localId=").append(favData.getId()).append(" type=").append(favData.mType).toString());
                break;

            case 1: // '\001'
                if(null != content && content.hasText)
                    result = content.textContent.text.toLowerCase().contains(keyword);
                break;

            case 8: // '\b'
                if(null != content && content.hasRichMedia) {
                    List sections = content.richMediaContent.richMedia.sections;
                    result = false;
                    int i = 0;
                    do {
                        if(i >= sections.size())
                            break;
                        WeiyunCommonMessage$Section section = (WeiyunCommonMessage$Section)sections.get(i);
                        Iterator iterator = section.items.iterator();
                        do {
                            if(!iterator.hasNext())
                                break;
                            WeiyunCommonMessage$Item item = (WeiyunCommonMessage$Item)iterator.next();
                            switch(item.type) {
                            case 1: // '\001'
                                result = item.textItem.text.toLowerCase().contains(keyword);
                                break;
                            }
                        } while(!result);
                        if(result)
                            break;
                        i++;
                    } while(true);
                }
                break;
            }
        }
        return result;
    }

    /**
     * Publishes the matches so far by copying them into a fresh list on the search info, so later
     * additions in run do not change what was handed over. It then counts the page and moves the
     * search info's cursor to the last match's status and modify time.
     */
    private void notifyUI(final List matchList, boolean end) {
        searchInfo.results = new ArrayList();
        searchInfo.results.addAll(matchList);
        searchInfo.end = end;
        searchInfo.pageCount++;
        if(matchList != null && matchList.size() > 0) {
            FavoriteData lastMatch = (FavoriteData)matchList.get(matchList.size() - 1);
            searchInfo.iterator.cursorStatus = lastMatch.mStatus;
            searchInfo.iterator.cursorId = lastMatch.mModifyTime;
        }
        if(QLog.isDevelopLevel())
            QLog.i("Favorites", 4, (new StringBuilder()).append("Favorites.FavDBFacade|SearchRunnable|notifyUI matchCnt=").append(searchInfo.results.size()).append(", end=").append(end).toString());
        Message message = Message.obtain();
        message.what = 1;
        // arg1 is 1 for the final message and 0 for partial ones, and arg2 is the page count just
        // incremented, so the first message carries 1.
        message.arg1 = end ? 1 : 0;
        message.arg2 = searchInfo.pageCount;
        message.obj = searchInfo;
        facade.handler.sendMessage(message);
    }

    @Override
    public void run()
    {
        // This is the same object as searchInfo.iterator, so advancing it row by row makes the
        // reading position visible through the search info.
        FavoriteService$QfavListIterator iterator = searchInfo.iterator;
        // The keyword is lowercased once here, and every matcher compares it against lowercased
        // text.
        String keyword = searchInfo.keyword.toLowerCase();
        List matchList = new ArrayList();
        int totalMatchCnt = 0;
        int totalReadCnt = 0;
        while(true)
        {
            List page = favList.queryPage(iterator.cursorStatus, iterator.cursorId, searchInfo.category, 100);
            // A null page ends reading without error handling, and a final message can still
            // follow below.
            if(page == null) {
                if(QLog.isColorLevel())
                    QLog.e("Favorites", 2, (new StringBuilder()).append("Favorites.FavDBFacade|SearchRunnable|loop break read db null").toString());
                break;
            }

            Iterator rowIterator = page.iterator();
            while(rowIterator.hasNext())
            {
                FavoriteData favData = (FavoriteData)rowIterator.next();
                // The cursor moves before matching, so a row whose matching throws is logged and
                // passed over rather than read again.
                iterator.cursorStatus = favData.mStatus;
                iterator.cursorId = favData.mModifyTime;
                try
                {
                    if(!Util.matchCategory(app, searchInfo.category, favData))
                        continue;
                    // An empty keyword accepts every row that passes the category check; otherwise
                    // the four matchers run in order, and the first success skips the rest.
                    if(!android.text.TextUtils.isEmpty(keyword) && !matchesAuthor(keyword, favData) && !matchesSource(keyword, favData) && !matchesSummary(keyword, favData) && !matchesTextContent(keyword, favData))
                        continue;
                    totalMatchCnt++;
                    // With limit 25, matches 1 to 25 are kept and partial results go out at 10 and
                    // 20. The 26th match is not kept; it sets limitReached and leaves the page,
                    // and the check below ends the loop, so the final message carries 25.
                    if(totalMatchCnt <= searchInfo.limit)
                        matchList.add(favData);
                    if(totalMatchCnt > searchInfo.limit) {
                        searchInfo.limitReached = true;
                        break;
                    }
                    if(totalMatchCnt % 10 == 0)
                    {
                        // a newer search replaced this keyword, stop feeding partial results
                        if(!searchInfo.keyword.equals(facade.keyword))
                            break;
                        notifyUI(matchList, false);
                    }
                }
                catch(Exception e)
                {
                    if(QLog.isColorLevel())
                        QLog.e("Favorites", 2, (new StringBuilder()).append("Favorites.FavDBFacade|SearchRunnable|exp:").append(e.getMessage()).toString());
                }
            }
            int pageSize = page.size();
            totalReadCnt += pageSize;
            if(QLog.isDevelopLevel())
                QLog.i("Favorites", 4, (new StringBuilder()).append("Favorites.FavDBFacade|SearchRunnable|page=").append(pageSize).append(",matchcnt=").append(totalMatchCnt).append(",readCnt=").append(totalReadCnt).toString());
            // Reading goes on only while pages come back full, the limit is not reached, and the
            // facade still holds this keyword and category. The cursor comparisons fail only if
            // searchInfo.iterator was replaced by one at a different position.
            if(100 != pageSize || totalMatchCnt >= searchInfo.limit || !searchInfo.keyword.equals(facade.keyword) || searchInfo.category != facade.category || searchInfo.iterator.cursorStatus != iterator.cursorStatus || searchInfo.iterator.cursorId != iterator.cursorId)
                break;
        }

        // The final message is sent only when the same tests still hold; a superseded search ends
        // with just a log line.
        if(searchInfo.keyword.equals(facade.keyword) && searchInfo.category == facade.category && searchInfo.iterator.cursorStatus == iterator.cursorStatus && searchInfo.iterator.cursorId == iterator.cursorId)
        {
            if(QLog.isDevelopLevel())
                QLog.i("Favorites", 4, (new StringBuilder()).append("Favorites.FavDBFacade|SearchRunnable|normal end").toString());
            notifyUI(matchList, true);
        } else
        if(QLog.isDevelopLevel())
            QLog.i("Favorites", 4, (new StringBuilder()).append("Favorites.FavDBFacade|SearchRunnable|key change new=(").append(facade.keyword).append(",").append(facade.category).append(",").append(facade.iterator.cursorStatus).append(",").append(facade.iterator.cursorId).append("),old=(").append(searchInfo.keyword).append(",").append(searchInfo.category).append(",").append(searchInfo.iterator.cursorStatus).append(",").append(searchInfo.iterator.cursorId).append(")").toString());
    }

    /**
     * Sets the context used by the matchers, plus the keyword, category, cursor iterator, callback
     * and match limit that run reads; the first int is the category and the last is the limit.
     */
    public void setSearchParams(Context context1, int i, String s, FavoriteService$QfavListIterator qfavlistiterator, FavoriteService$SearchCallback searchcallback, int j)
    {
        context = context1;
        searchInfo.keyword = s;
        searchInfo.category = i;
        searchInfo.iterator = qfavlistiterator;
        searchInfo.callback = searchcallback;
        searchInfo.limit = j;
    }
}
