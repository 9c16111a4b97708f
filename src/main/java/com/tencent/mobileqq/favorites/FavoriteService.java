/*
 * Manages the user's favorites. It keeps the local FavoriteList, sends upload, remove, list,
 * content and download requests through the transfer object, and reports results to registered
 * listeners. Request methods mark per-item state in progressMap, contentRequests, downloadingUrls
 * and picDownloadWaiters. The on... callbacks clear that state when answers arrive and fan results
 * out through the notify... methods. Adding a favorite and paging refuse to start off the main
 * thread; the work then runs in tasks started with execute. Database searches go through the
 * facade, and their results return on the main looper via the database handler.
 */
package com.tencent.mobileqq.favorites;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.protobuf.micro.ByteStringMicro;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.data.FavDBFacade;
import com.tencent.mobileqq.favorites.data.FavoriteList;
import com.tencent.mobileqq.favorites.util.FavoriteFileUtil;
import com.tencent.mobileqq.favorites.util.Util;
import com.tencent.qqlite.filemanager.util.FileUtil;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.protofile.favorites.WeiyunCommonMessage$Collection;
import com.tencent.protofile.favorites.WeiyunCommonMessage$CollectionContent;
import com.tencent.protofile.favorites.WeiyunCommonMessage$FastUploadPicResult;
import com.tencent.protofile.favorites.WeiyunCommonMessage$PicInfo;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qphone.base.util.QLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mqq.manager.Manager;

import unnamed.ReuploadAllTask;
import unnamed.RequestMoreTask;
import unnamed.UploadFavoriteTask;
import unnamed.RefreshListTask;
import unnamed.FavoriteHelper;
import unnamed.FavoriteTransfer;
import unnamed.FavoriteEventHandler;

public class FavoriteService implements Manager {

    private static final String TAG = "Favorites";

    public QQAppInterface app;
    private FavDBFacade dbFacade = null;
    EntityManager entityManager = null;
    public Handler eventHandler = null;
    /**
     * Keys are the registered listeners; addListener refuses duplicates, so each listener hears an
     * event once.
     */
    private Map<FavoriteService$EventListener, Object> listeners = new HashMap<>();
    public FavoriteList favoriteList = null;
    public FavoriteTransfer transfer = null;
    public FavoriteHelper helper = null;
    /**
     * Newest stored modify time at the start of the current refresh. A failed refresh compares it
     * again to tell whether anything changed.
     */
    public long timestamp = 0;
    /**
     * Set to 1 when refreshing from an empty list (timestamp 0), else 0; it is sent with the list
     * request.
     */
    public int policy = 0;
    /**
     * Set by refreshList to block overlapping refreshes; onRefreshListDone clears it on failure.
     */
    public boolean refreshing = false;
    public boolean dataChanged = false;
    /**
     * Ids batched for reupload. While it is non-empty, reuploadAll is refused. notifyItemChanged
     * removes each id as it finishes and flags that notice as a refresh.
     */
    public List<Long> pendingIds = new ArrayList();
    // per item: 1 while uploading, 3 while removing
    public Map<Long, Integer> progressMap = new HashMap();
    /**
     * Content requests in flight per id (2 while waiting). A missing or 0 entry lets getContent
     * send again.
     */
    Map<Long, Integer> contentRequests = new HashMap();
    /**
     * Download keys that resolvePicPath refuses. onFileDownloaded adds a url on code -1 and
     * removes it on success.
     */
    Set<String> downloadingUrls = new HashSet();
    // local picture path -> ids of the items waiting for that download
    Map<String, ArrayList<Long>> picDownloadWaiters = new HashMap();
    /**
     * Receives the facade's results on the main looper.
     */
    private Handler dbHandler = null;

    public FavoriteService(QQAppInterface app, EntityManager manager) {
        this.app = app;
        this.entityManager = manager;
        init();
    }

    public Object createListIterator() {
        return new FavoriteService$QfavListIterator();
    }

    public String getHelperName() {
        return this.helper.getName();
    }

    /**
     * Returns false for null or an already registered listener. The calling thread needs a looper,
     * because the stored Handler is built from Looper.myLooper().
     */
    public boolean addListener(FavoriteService$EventListener evnetListener) {
        if (evnetListener == null || this.listeners.containsKey(evnetListener)) {
            return false;
        }
        this.listeners.put(evnetListener, new Handler(Looper.myLooper()));
        return true;
    }

    public void removeListener(FavoriteService$EventListener evntListener) {
        this.listeners.remove(evntListener);
    }

    /**
     * Returns the stored item right away. When refresh is asked and the item or its content is
     * missing, it also requests the content by uuid; the answer arrives through onContentQueried.
     */
    public final FavoriteData getFavorite(long id, boolean isNeedRefresh) {
        FavoriteData data = this.favoriteList.getFavorite(id, (String) null);
        if (isNeedRefresh && (data == null || data.mCollectionContent == null)) {
            this.transfer.requestContent(this.favoriteList.getUuid(id));
        }
        return data;
    }

    /**
     * An id with no entry reads as 0, the idle value that removeFavorite and reupload require.
     */
    public int getProgressStatus(long id) {
        if (this.progressMap.containsKey(Long.valueOf(id))) {
            return ((Integer) this.progressMap.get(Long.valueOf(id))).intValue();
        }
        return 0;
    }

    /**
     * Returns whether the removal was done or sent. Status-3 items are dropped and reported at
     * once, with no network needed. Any other item needs network and an idle marker, and is marked
     * 3 until onItemRemoved answers.
     */
    public boolean removeFavorite(long id) {
        FavoriteData data = this.favoriteList.getFavorite(id, (String) null);
        if (data == null) {
            return false;
        }
        // status 3: the item exists only locally
        if (3 == data.mStatus) {
            QLog.i(TAG, 1, "removeFavorite: local(id=" + id + ")");
            this.favoriteList.remove(id);
            notifyItemDeleted(true, data.getId());
            return true;
        } else if (NetworkUtil.isNetworkAvailable(this.app.getApplication().getApplicationContext())) {
            // An item whose marker is nonzero (uploading or removing) is refused, so each item has
            // at most one transfer at a time.
            if (!this.progressMap.containsKey(Long.valueOf(id)) || ((Integer) this.progressMap.get(Long.valueOf(id))).intValue() == 0) {
                boolean result = this.transfer.requestRemove(data.mUuid);
                if (result) {
                    QLog.i(TAG, 1, "removeFavorite: id=" + id + ", uuid=" + data.mUuid + ")");
                    // The marker is set only after the request is accepted, so a refused request
                    // cannot leave the item stuck as removing.
                    this.progressMap.put(Long.valueOf(id), Integer.valueOf(3));
                }
                return result;
            }
            QLog.i(TAG, 1, "removeFavorite: in progress(id=" + id + ")");
            return false;
        } else {
            QLog.i(TAG, 2, "removeFavorite: network down");
            return false;
        }
    }

    /**
     * Only status-3 items with an idle marker are resent. Items with pictures start with a fast
     * picture upload, which onFastUploadResult continues. When uploadPics starts nothing (no
     * pictures, or a refused request), the data itself is sent. On either path the item is marked
     * 1; otherwise the method returns false.
     */
    public boolean reupload(long id) {
        if (NetworkUtil.isNetworkAvailable(this.app.getApplication().getApplicationContext())) {
            FavoriteData data = this.favoriteList.getFavorite(id, (String) null);
            if (data == null) {
                return false;
            }
            if (3 == data.mStatus && (!this.progressMap.containsKey(Long.valueOf(id)) || ((Integer) this.progressMap.get(Long.valueOf(id))).intValue() == 0)) {
                boolean needUploadFiles = uploadPics(data);
                QLog.i(TAG, 1, "reupload: id=" + id + ", needUploadFiles=" + needUploadFiles);
                if (needUploadFiles || this.transfer.requestUpload(data)) {
                    this.progressMap.put(Long.valueOf(data.getId()), Integer.valueOf(1));
                    // A batched item gets an immediate change notice flagged as a refresh. Because
                    // the flag is set, notifyItemChanged leaves the id in pendingIds.
                    if (this.pendingIds.contains(Long.valueOf(id))) {
                        notifyItemChanged(false, data, true);
                    }
                    return true;
                }
            }
            return false;
        }
        QLog.i(TAG, 2, "reupload: network down");
        return false;
    }

    /**
     * Refused when automatic transfer isn't allowed or a batch is still pending; otherwise the
     * batch runs in a task.
     */
    public boolean reuploadAll() {
        if (!Util.canAutoTransData(this.app)) {
            QLog.i(TAG, 2, "reuploadAll: auto reupload not available");
            return false;
        } else if (this.pendingIds.size() > 0) {
            QLog.i(TAG, 1, "reuploadAll: in progress");
            return false;
        } else {
            QLog.i(TAG, 1, "reuploadAll: netType=" + Util.getNetworkType(this.app));
            new ReuploadAllTask(this).execute(new Void[0]);
            return true;
        }
    }

    /**
     * Incremental refresh: asks only for changes since the newest stored modify time. Returns
     * false with no network or while a refresh is running.
     */
    public boolean refreshList() {
        Util.checkFirstUse(this.app, false);
        if (!NetworkUtil.isNetworkAvailable(this.app.getApplication().getApplicationContext())) {
            QLog.i(TAG, 2, "refreshList: network down");
            return false;
        }
        if (this.refreshing) {
            QLog.i(TAG, 1, "refreshList: in progress");
            return false;
        }
        this.refreshing = true;
        this.timestamp = this.favoriteList.getLatestModifyTime();
        // Example: an empty list gives timestamp 0 and policy 1. A list whose newest item has
        // modify time T gives policy 0 and fetches from T.
        this.policy = this.timestamp == 0 ? 1 : 0;
        QLog.i(TAG, 1, "refreshList: timestamp=" + this.timestamp + ", policy=" + this.policy);
        int count = Util.getNetworkType(this.app) == 2 ? 20 : 50;
        return this.transfer.requestList(this.timestamp, this.policy, count);
    }

    /**
     * Returns the stored content or null. With refresh asked and no open request for the id, it
     * marks the id 2 and sends one request, which onContentQueried clears. Repeated calls while
     * waiting send nothing more.
     */
    public final WeiyunCommonMessage$CollectionContent getContent(long id, boolean isNeedRefresh) {
        WeiyunCommonMessage$CollectionContent content = this.favoriteList.getContent(id);
        if (content == null && isNeedRefresh && (!this.contentRequests.containsKey(Long.valueOf(id)) || ((Integer) this.contentRequests.get(Long.valueOf(id))).intValue() == 0)) {
            this.contentRequests.put(Long.valueOf(id), Integer.valueOf(2));
            String uuid = this.favoriteList.getUuid(id);
            QLog.i(TAG, 1, "queryContent: start request (id=" + id + ", uuid=" + uuid + ")");
            this.transfer.requestContent(uuid);
        }
        return content;
    }

    public final String resolveUrl(String url, boolean onlySearchLocal) {
        return null;
    }

    /**
     * Writes the audio bytes once to a file named by their MD5 with an .amr extension, so
     * identical audio shares one file. It calls getContent without refresh, so it never sends a
     * request. Returns an empty string when there is no content, no audio, or the save fails.
     */
    public final String getAudioFilePath(long id) {
        WeiyunCommonMessage$CollectionContent content = getContent(id, false);
        if (content == null || !content.hasAudio) {
            return "";
        }
        byte[] bytesAudio = content.audio.data.toByteArray();
        String filePath = FavoriteFileUtil.getAudioFilePath(FavoriteFileUtil.getBytesMd5(bytesAudio), ".amr");
        if (new File(filePath).exists() || FavoriteFileUtil.saveFile(bytesAudio, filePath)) {
            return filePath;
        }
        return "";
    }

    /**
     * Query form of resolvePicPath: it may start a download and falls back to cached or other-size
     * files.
     */
    public final String getPicFilePath(FavoriteData fdata, int picIndex, WeiyunCommonMessage$PicInfo picInfo, long molduleIndex) {
        return resolvePicPath(fdata, picIndex, picInfo, molduleIndex, true);
    }

    /**
     * Returns a picture's local file path, or an empty string. The path comes from the picture's
     * MD5, or from the MD5 of its uri (or of picId when the uri is empty) when it has none. A
     * missing file starts at most one download per path; later ids join that path's waiter list,
     * which onFileDownloaded notifies. Any exception also yields empty.
     */
    public final String resolvePicPath(FavoriteData fdata, int picIndex, WeiyunCommonMessage$PicInfo picInfo, long molduleIndex, boolean queryOnly) {
        String pathFile = "";
        try {
            ByteStringMicro picMd5 = picInfo.md5;
            String picName = picInfo.name;
            String picUrl = picInfo.uri;
            // With a real MD5 the download key joins the uri and the size index, e.g. uri "u" and
            // index 140 give "u140". Without an MD5 the key is the bare uri.
            String dlKey = picUrl + molduleIndex;
            if (picInfo.hasMd5) {
                pathFile = FavoriteFileUtil.getPicFilePath(picMd5, FileUtil.getExtension(picName), molduleIndex);
            } else {
                picMd5 = ByteStringMicro.copyFrom(MD5.toMD5Byte(!TextUtils.isEmpty(picUrl) ? picUrl : picInfo.picId));
                pathFile = FavoriteFileUtil.getPicFilePath(picMd5, FileUtil.getExtension(picName), molduleIndex);
                dlKey = picUrl;
            }
            if (!new File(pathFile).exists()) {
                // No download is started for status-3 items, pictures without a uri, or keys
                // listed in downloadingUrls.
                boolean dlEnable = (3 == fdata.mStatus || TextUtils.isEmpty(picUrl) || this.downloadingUrls.contains(dlKey)) ? false : true;
                if (dlEnable) {
                    // An existing waiter list means a download for this path is already under way,
                    // so the id only joins it.
                    if (this.picDownloadWaiters.containsKey(pathFile)) {
                        ((ArrayList) this.picDownloadWaiters.get(pathFile)).add(Long.valueOf(fdata.getId()));
                    } else {
                        ArrayList<Long> dlWaiters = new ArrayList();
                        dlWaiters.add(Long.valueOf(fdata.getId()));
                        this.picDownloadWaiters.put(pathFile, dlWaiters);
                        this.transfer.requestDownload(fdata, fdata.getId(), dlKey, pathFile);
                    }
                }
                // Query mode first tries the cache file for the same MD5. Non-query callers get an
                // empty string until the download lands.
                if (queryOnly && picMd5 != null) {
                    pathFile = FavoriteFileUtil.getPicCacheFilePath(picMd5, FileUtil.getExtension(picName), molduleIndex);
                    if (!new File(pathFile).exists()) {
                        // fall back to the picture stored for the other size
                        int fallbackIndex = molduleIndex == 0 ? 140 : 0;
                        pathFile = FavoriteFileUtil.getPicFilePath(picMd5, FileUtil.getExtension(picName), fallbackIndex);
                        if (!new File(pathFile).exists()) {
                            pathFile = "";
                        }
                    }
                } else {
                    pathFile = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            pathFile = "";
        }
        return pathFile;
    }

    /**
     * Returns false off the main thread or for a null iterator; otherwise the next page is loaded
     * by a task.
     */
    public boolean requestMore(Object listRequest) {
        Util.checkFirstUse(this.app, false);
        boolean result = false;
        FavoriteService$ListIterator it = (FavoriteService$ListIterator) listRequest;
        if (!(it == null || Looper.getMainLooper() != Looper.myLooper())) {
            QLog.i(TAG, 1, "requestMore: iterator(s=" + it.status + ", t=" + it.modifyTime + ")");
            new RequestMoreTask(this).execute(new FavoriteService$ListIterator[]{it});
            result = true;
        }
        return result;
    }

    public void clearFavoriteList() {
        this.favoriteList.clear();
    }

    /**
     * Forgets every in-flight marker and waiter without touching the transfer, so a download
     * answering later notifies no one.
     */
    public void clearCaches() {
        this.progressMap.clear();
        this.pendingIds.clear();
        this.contentRequests.clear();
        this.downloadingUrls.clear();
        this.picDownloadWaiters.clear();
        this.favoriteList.clearCache();
    }

    /**
     * Clears the list first, then in-memory state, then the cached files on disk.
     */
    public void clearAll() {
        clearFavoriteList();
        clearCaches();
        FavoriteFileUtil.clearAllCachedFiles();
    }

    public boolean uploadFavorite(FavoriteData fav) {
        return uploadFavoriteData(fav, false);
    }

    /**
     * Main thread only; returns false otherwise or for null. The item is set to status 3 before
     * the task runs. Until onUploadFavoriteResult sets 0 on success, removal skips the network and
     * reupload accepts the item. The first-use check is skipped when isInnerRetraceData is true.
     */
    public boolean uploadFavoriteData(FavoriteData favData, boolean isInnerRetraceData) {
        if (favData == null || Looper.getMainLooper() != Looper.myLooper()) {
            return false;
        }
        if (!isInnerRetraceData && Util.checkFirstUse(this.app, true)) {
            QLog.i(TAG, 1, "showTutorial");
        }
        favData.mStatus = 3;
        new UploadFavoriteTask(this).execute(new FavoriteData[]{favData});
        return true;
    }

    /**
     * Both handlers use the main looper whatever thread builds the service. The facade is built
     * last because it needs the database handler and the list.
     */
    private void init() {
        QLog.i(TAG, 1, "service.init");
        this.eventHandler = new FavoriteEventHandler(Looper.getMainLooper(), this, null);
        this.transfer = new FavoriteTransfer(this);
        this.favoriteList = new FavoriteList(this.app);
        this.helper = new FavoriteHelper(this);
        this.dbHandler = new FavoriteService$FavDBHandler(Looper.getMainLooper(), this);
        this.dbFacade = new FavDBFacade(this.app, this.entityManager, this.dbHandler, this.favoriteList);
    }

    /**
     * Reads up to 30 items after the iterator's position. It then moves the iterator to the last
     * item's status and modify time, so the next call continues from there. Returns null for a
     * null iterator; an empty page leaves the iterator unchanged.
     */
    public final List<FavoriteData> getDataList2(Object listIterator) {
        FavoriteService$ListIterator iterator = (FavoriteService$ListIterator) listIterator;
        if (iterator == null) {
            return null;
        }
        List<FavoriteData> list = this.favoriteList.getList(iterator.status, iterator.modifyTime, 30);
        if (list != null && list.size() > 0) {
            FavoriteData fav = (FavoriteData) list.get(list.size() - 1);
            if (fav != null) {
                iterator.status = fav.mStatus;
                iterator.modifyTime = fav.mModifyTime;
            }
        }
        QLog.i(TAG, 1, "getDataList(" + (list == null ? 0 : list.size()));
        return list;
    }

    /**
     * A success with tags is handed to a refresh task. A failure clears refreshing here and
     * reports whether the newest stored modify time moved since refreshList saved it.
     */
    public void onRefreshListDone(boolean success, boolean isUserClicked, List tags) {
        if (success && tags != null) {
            new RefreshListTask(this, tags, isUserClicked).execute(new Void[0]);
        } else {
            this.refreshing = false;
            QLog.i(TAG, 1, "refreshList return: failed");
            notifyListRefreshComplete(false, this.timestamp != this.favoriteList.getLatestModifyTime());
        }
    }

    /**
     * Unknown uuids (id -1) are ignored. Otherwise the open request is cleared either way, so
     * getContent may ask again. On success the list's saved content is reported; a null saved
     * content is reported as a failure.
     */
    public void onContentQueried(boolean success, String uuid, WeiyunCommonMessage$CollectionContent content) {
        long favId = this.favoriteList.getId(uuid);
        QLog.i(TAG, 1, "queryContent return: succeeded=" + success + ", id=" + favId + ", uuid=" + uuid);
        if (favId != -1) {
            this.contentRequests.remove(Long.valueOf(favId));
            if (success) {
                content = this.favoriteList.saveContent(favId, content);
            }
            notifyContentDownloaded(success && content != null, favId, content);
        }
    }

    /**
     * On success the item is dropped locally. Either way the marker is cleared so the item can be
     * acted on again, and listeners hear the outcome.
     */
    public void onItemRemoved(boolean success, String uuid) {
        if (uuid != "") {
            long favId = this.favoriteList.getId(uuid);
            QLog.i(TAG, 1, "removeAt return: succeeded=" + success + ", id=" + favId + ", uuid=" + uuid);
            if (favId != -1) {
                if (success) {
                    this.favoriteList.remove(favId);
                }
                this.progressMap.remove(Long.valueOf(favId));
                notifyItemDeleted(success, favId);
            }
        }
    }

    public void d() {
    }

    /**
     * After a successful remove, the same item is uploaded again. If the remove failed, the item
     * is gone, or the upload is refused, the marker is cleared and a failed change is reported;
     * data may be null.
     */
    public void onRemoveComplete(boolean success, long id) {
        FavoriteData data = getFavorite(id, false);
        if (!success || data == null || !this.transfer.requestUpload(data)) {
            this.progressMap.remove(Long.valueOf(id));
            notifyItemChanged(false, data, false);
        }
    }

    /**
     * Continues a reupload after the fast picture check. Results pair with the item's pictures by
     * index, so a count mismatch fails the whole item. Each picture takes the returned type and
     * id. A zero code also takes the returned uri and MD5; a nonzero code queues pictures that
     * have an MD5 for a real upload. For example, codes 0, 5, 0 (the middle picture has an MD5)
     * queue one picture, while all zeros go straight to the data upload.
     */
    public void onFastUploadResult(boolean success, long id, List<WeiyunCommonMessage$FastUploadPicResult> results) {
        FavoriteData data = getFavorite(id, false);
        if (!success || results == null || data == null) {
            QLog.i(TAG, 1, "fastUploadPics return: failed, id=" + id);
            this.progressMap.remove(Long.valueOf(id));
            notifyItemChanged(false, data, false);
            return;
        }
        List<WeiyunCommonMessage$PicInfo> picInfoList = data.getPicInfoList();
        if (picInfoList == null || picInfoList.size() != results.size()) {
            this.progressMap.remove(Long.valueOf(id));
            notifyItemChanged(false, data, false);
            return;
        }
        List<WeiyunCommonMessage$PicInfo> needUploadPics = new ArrayList(picInfoList.size());
        int size = picInfoList.size();
        for (int i = 0; i < size; i++) {
            WeiyunCommonMessage$FastUploadPicResult result = (WeiyunCommonMessage$FastUploadPicResult) results.get(i);
            WeiyunCommonMessage$PicInfo picInfo = (WeiyunCommonMessage$PicInfo) picInfoList.get(i);
            QLog.d(TAG, 4, "fastUploadPics result: " + result.retCode + ", id=" + result.picInfo.picId + ", uri=" + result.picInfo.uri + ", type=" + result.picInfo.picType);
            picInfo.setField(9, Integer.valueOf(result.picInfo.picType)).setField(11, result.picInfo.picId);
            if (result.retCode != 0) {
                if (picInfo.hasMd5) {
                    // Updates the local file's MD5 before taking the returned uri. A failing
                    // picture without an MD5 is neither queued nor given the uri.
                    FavoriteFileUtil.updatePicFileMd5(picInfo);
                    picInfo.setField(1, result.picInfo.uri);
                    needUploadPics.add(picInfo);
                }
            } else {
                picInfo.setField(1, result.picInfo.uri);
                if (result.picInfo.hasMd5) {
                    picInfo.setField(2, result.picInfo.md5);
                }
            }
        }
        // The item is saved before either follow-up request, so the stored copy keeps the returned
        // picture fields even if that request is refused.
        this.favoriteList.update(data, null);
        if (needUploadPics.size() > 0) {
            QLog.i(TAG, 1, "fastUploadPics return: continue to upload pics");
            if (this.transfer.requestUploadPics(id, needUploadPics)) {
                return;
            }
        } else {
            QLog.i(TAG, 1, "fastUploadPics return: continue to upload favorite data");
            if (this.transfer.requestUpload(data)) {
                return;
            }
        }
        // Reached only when the follow-up request was refused; the item is then failed and freed.
        this.progressMap.remove(Long.valueOf(id));
        notifyItemChanged(false, data, false);
    }

    /**
     * Ignored for a null item. Every id waiting on this local path is notified with the same
     * outcome. The path's waiter list is then dropped, so the next resolvePicPath for it starts a
     * fresh download.
     */
    public void onFileDownloaded(int retCode, FavoriteData fav, long sizeTotal, String url, String localPath) {
        if (fav != null) {
            if (retCode == -1 && url != null) {
                this.downloadingUrls.add(url);
            }
            boolean success = retCode == 0;
            if (success) {
                this.downloadingUrls.remove(url);
            }
            if (this.picDownloadWaiters.containsKey(localPath)) {
                for (Long id : this.picDownloadWaiters.get(localPath)) {
                    QLog.i(TAG, 1, "downloadFile return: succeeded=" + success + ", id=" + id + ", url=" + url + ", file=" + localPath);
                    notifyFileDownloaded(success, id.longValue(), sizeTotal, url, localPath);
                }
            }
            this.picDownloadWaiters.remove(localPath);
        }
    }

    /**
     * Clears the marker whatever the outcome. On success the item is set to status 0, and the
     * stored entry is updated when its status or uuid differ. Listeners always hear the result,
     * with data possibly null.
     */
    public void onUploadFavoriteResult(boolean success, FavoriteData data) {
        if (data != null) {
            QLog.i(TAG, 1, "uploadFavorite return: succeeded=" + success + ", id=" + data.getId() + ", type=" + data.mType);
            this.progressMap.remove(Long.valueOf(data.getId()));
        }
        if (success && data != null) {
            data.mStatus = 0;
            FavoriteData oldData = this.favoriteList.getFavorite(data.getId(), data.mUuid);
            if (!(oldData == null || (oldData.mStatus == data.mStatus && oldData.mUuid == data.mUuid))) {
                this.favoriteList.update(data, oldData);
            }
        }
        notifyItemChanged(success, data, false);
    }

    /**
     * A nonzero hasMore becomes true for each listener.
     */
    public void onListUpdate(List list, Object nextIterator, int hasMore) {
        for (FavoriteService$EventListener listener : this.listeners.keySet()) {
            listener.onListEvent(list, nextIterator, hasMore != 0);
        }
    }

    /**
     * The count is the stored list size on success and 0 on failure.
     */
    public void notifyListRefreshComplete(boolean success, boolean hasUpdate) {
        for (FavoriteService$EventListener listener : this.listeners.keySet()) {
            listener.onListRefreshed(success, hasUpdate, success ? this.favoriteList.getCount() : 0);
        }
    }

    /**
     * For a plain notice, an id found in pendingIds is removed and the notice is marked as a
     * refresh. Example: with id 5 pending and isRefresh false, listeners get isRefresh true and 5
     * leaves the batch. A notice already flagged as a refresh leaves pendingIds untouched.
     */
    void notifyItemChanged(boolean success, FavoriteData data, boolean isRefresh) {
        if (!isRefresh) {
            boolean exists = false;
            if (this.pendingIds.size() > 0 && data != null) {
                exists = this.pendingIds.contains(Long.valueOf(data.getId()));
                this.pendingIds.remove(Long.valueOf(data.getId()));
            }
            isRefresh = exists;
        }
        for (FavoriteService$EventListener listener : this.listeners.keySet()) {
            listener.onItemChanged(success, data, isRefresh);
        }
    }

    void notifyItemDeleted(boolean success, long id) {
        for (FavoriteService$EventListener listener : this.listeners.keySet()) {
            listener.onItemDeleted(success, id);
        }
    }

    private void notifyFileDownloaded(boolean success, long id, long total, String url, String local) {
        for (FavoriteService$EventListener listener : this.listeners.keySet()) {
            listener.onFileDownloaded(success, id, total, url, local);
        }
    }

    void notifyContentDownloaded(boolean success, long id, WeiyunCommonMessage$CollectionContent content) {
        for (FavoriteService$EventListener listener : this.listeners.keySet()) {
            listener.onContentDownloaded(success, id, content);
        }
    }

    /**
     * Returns false when there are no pictures. Otherwise it returns whether the fast upload
     * request for all of them was accepted.
     */
    public boolean uploadPics(FavoriteData fav) {
        List<WeiyunCommonMessage$PicInfo> infoList = fav.getPicInfoList();
        if (infoList == null || infoList.size() <= 0) {
            return false;
        }
        for (WeiyunCommonMessage$PicInfo picInfo : infoList) {
            QLog.i(TAG, 4, "uploadPics: hasMd5=" + picInfo.hasMd5 + ", id=" + picInfo.picId + ", uri=" + picInfo.uri + ", type=" + picInfo.picType);
        }
        return this.transfer.requestFastUploadPics(fav.getId(), infoList);
    }

    public void onDestroy() {
    }

    /**
     * The facade runs the search; the callback is then called from FavDBHandler when a search
     * result message reaches it.
     */
    public boolean search(Context base, int category, String keyWords, FavoriteService$QfavListIterator iterator, FavoriteService$SearchCallback callback, int maxNum) {
        return this.dbFacade.search(base, this.app, category, keyWords, iterator, callback, this.favoriteList, maxNum);
    }

    /**
     * The count comes from the facade, not from the in-memory list that notifyListRefreshComplete
     * uses.
     */
    public int getCount() {
        return this.dbFacade.getCount();
    }

    /** A running search stops and delivers nothing more. */
    public void cancelSearch() {
        this.dbFacade.cancelSearch();
    }

    /** Ends the work of a closing list screen: its search and the cached items. */
    public void release() {
        cancelSearch();
        this.favoriteList.clearCache();
    }

    /** The names the search and list screens call these by. */
    public Object getListIterator() {
        return createListIterator();
    }

    public boolean addEventListener(FavoriteService$EventListener listener) {
        return addListener(listener);
    }

    public void removeEventListener(FavoriteService$EventListener listener) {
        removeListener(listener);
    }

    public final String getPicPath(FavoriteData fdata, int picIndex, WeiyunCommonMessage$PicInfo picInfo, long molduleIndex) {
        return getPicFilePath(fdata, picIndex, picInfo, molduleIndex);
    }

    public final FavoriteData getFavoriteData(long id, boolean isNeedRefresh) {
        return getFavorite(id, isNeedRefresh);
    }

    public boolean deleteFavorite(long id) {
        return removeFavorite(id);
    }

    public boolean addFavorite(FavoriteData fav) {
        return uploadFavorite(fav);
    }

    /** The search of a changed keyword starts over: the running one stops. */
    public void resetSearch() {
        cancelSearch();
    }

    /** A new entity manager over the account's database, where the search history is kept. */
    public EntityManager createEntityManager() {
        return this.app.getEntityManagerFactory().createEntityManager();
    }

    /** True once after the stored list changed (a refresh or upload result was saved). */
    public boolean isDataChanged() {
        boolean changed = this.dataChanged;
        this.dataChanged = false;
        return changed;
    }

    /**
     * Listeners receive this as generic event 9, with success, sequence and collection boxed in
     * that order.
     */
    void notifyCollectionReceived(boolean success, long uniSeq, WeiyunCommonMessage$Collection collection) {
        for (FavoriteService$EventListener listener : this.listeners.keySet()) {
            listener.onEvent(9, Boolean.valueOf(success), Long.valueOf(uniSeq), collection);
        }
    }
}
