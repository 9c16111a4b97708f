/*
 * Keeps the files picked from four sources in static lists, along with a set of cloud file ids
 * under deletion and a few context fields and flags. Each source has its own isSelected,
 * addSelected and removeSelected, and every addSelected passes through checkSelectedCount first.
 * getSelectedCount sums the four lists, while getSelectedLocalFileSize and isOver5M look at local
 * files only. Only the deleting set is synchronized; the lists and flags have no locking.
 */
package com.tencent.qqlite.filemanager.data;

import com.tencent.qqlite.filemanager.util.FMToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide static selection state. Four lists (local, Velnelia, offline, recent) share one cap
 * of 20 items in total, alongside the AIO and cancel flags.
 */
public class FMDataCache
{
  /**
   * These public fields are left untouched by clearSelected; velneLiaFileInfo and offlineFileInfo
   * stay null until assigned.
   */
  public static String friendUin;
  public static int peerType;
  public static FMConstants$VelneLiaFileInfo velneLiaFileInfo = null;
  public static FMConstants$OfflineFileInfo offlineFileInfo = null;

  /**
   * Being static, it holds until setFromAio(false). While it is true, BaseFileAdapter hides every
   * row's operation layout.
   */
  private static boolean isFromAio = false;
  public static boolean noRefresh = false;
  private static boolean isCancel = false;

  /**
   * The getters hand out these same lists, so items added through them skip the 20-item check.
   */
  private static ArrayList mSelectedFiles = new ArrayList();// 本地文件列表
  private static ArrayList mSelectedVelneLiaFiles = new ArrayList();// 微云文件列表
  private static ArrayList mSelectedOfflineFiles = new ArrayList();// 离线文件列表
  private static ArrayList mSelectedRecentFiles = new ArrayList();// fm文件列表
  /** The ids of the offline and cloud files whose deletion the server has not answered yet. */
  private static java.util.Set<String> mDeletingCloudFiles = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

  public static boolean isDeletingCloudFile(String fileId)
  {
    return mDeletingCloudFiles.contains(fileId);
  }

  public static void setDeletingCloudFile(String fileId, boolean deleting)
  {
    // A repeated add keeps one copy, and removing an absent id does nothing.
    if (deleting)
      mDeletingCloudFiles.add(fileId);
    else
      mDeletingCloudFiles.remove(fileId);
  }

  /**
   * Recent and local entries are matched by equals(); Velnelia and offline entries by fileId.
   */
  public static boolean isSelected(FileManagerEntity entity)
  {
    return mSelectedRecentFiles.contains(entity);
  }

  public static void addSelected(FileManagerEntity entity) {
    // At the cap, the entry is dropped after a toast, with no return value to tell the caller.
    // There is no duplicate check: adding an entry twice stores two copies, and both count toward
    // 20.
    if (checkSelectedCount())
      mSelectedRecentFiles.add(entity);
  }

  public static void removeSelected(FileManagerEntity entity)
  {
    // ArrayList.remove drops only the first equal element.
    mSelectedRecentFiles.remove(entity);
  }

  public static boolean isSelected(FMConstants$VelneLiaFileInfo info)
  {
    boolean selected = false;
    Iterator iterator = mSelectedVelneLiaFiles.iterator();
    while (iterator.hasNext()) {
      // Every stored entry needs a non-null fileId, since equals is called on it; a null
      // info.fileId matches nothing.
      if (!((FMConstants$VelneLiaFileInfo)iterator.next()).fileId.equals(info.fileId))
        continue;
      selected = true;
      break;
    }
    return selected;
  }

  public static void addSelected(FMConstants$VelneLiaFileInfo info) {
    if (checkSelectedCount())
      mSelectedVelneLiaFiles.add(info);
  }

  public static void removeSelected(FMConstants$VelneLiaFileInfo info)
  {
    Iterator iterator = mSelectedVelneLiaFiles.iterator();
    while (iterator.hasNext()) {
      FMConstants$VelneLiaFileInfo selectedInfo = (FMConstants$VelneLiaFileInfo)iterator.next();
      if (selectedInfo.fileId.equals(info.fileId)) {
        // The break right after list.remove stops the iterator from advancing over a changed list,
        // which would throw ConcurrentModificationException.
        mSelectedVelneLiaFiles.remove(selectedInfo);
        break;
      }
    }
  }

  public static boolean isSelected(FMConstants$OfflineFileInfo info)
  {
    boolean selected = false;
    Iterator iterator = mSelectedOfflineFiles.iterator();
    while (iterator.hasNext()) {
      if (!((FMConstants$OfflineFileInfo)iterator.next()).fileId.equals(info.fileId))
        continue;
      selected = true;
      break;
    }
    return selected;
  }

  public static void addSelected(FMConstants$OfflineFileInfo info) {
    if (checkSelectedCount())
      mSelectedOfflineFiles.add(info);
  }

  public static void removeSelected(FMConstants$OfflineFileInfo info)
  {
    Iterator iterator = mSelectedOfflineFiles.iterator();
    while (iterator.hasNext()) {
      FMConstants$OfflineFileInfo selectedInfo = (FMConstants$OfflineFileInfo)iterator.next();
      // Only the first entry with that fileId is removed; a duplicate left by a repeated
      // addSelected stays.
      if (selectedInfo.fileId.equals(info.fileId)) {
        mSelectedOfflineFiles.remove(selectedInfo);
        break;
      }
    }
  }

  public static boolean isSelected(FileInfo fileInfo)
  {
    return mSelectedFiles.contains(fileInfo);
  }

  public static void addSelected(FileInfo fileInfo) {
    if (checkSelectedCount())
      mSelectedFiles.add(fileInfo);
  }

  public static void removeSelected(FileInfo fileInfo)
  {
    mSelectedFiles.remove(fileInfo);
  }

  public static void clearSelected()
  {
    // The deleting set, the flags and the peer fields are not reset here.
    mSelectedFiles.clear();
    mSelectedRecentFiles.clear();
    mSelectedOfflineFiles.clear();
    mSelectedVelneLiaFiles.clear();
  }

  public static boolean isFromAio() {
    return isFromAio;
  }

  public static void setFromAio(boolean fromAio) {
    isFromAio = fromAio;
  }

  public static boolean isCancel() {
    return isCancel;
  }

  public static void setCancel(boolean cancel) {
    isCancel = cancel;
  }

  public static long getSelectedCount()
  {
    // Example: 3 local + 2 recent + 0 offline + 15 Velnelia = 20, at which point
    // checkSelectedCount refuses any further add.
    int i = mSelectedFiles.size();
    int j = mSelectedRecentFiles.size();
    int k = mSelectedOfflineFiles.size();
    int l = mSelectedVelneLiaFiles.size();
    return i + j + k + l;
  }

  public static ArrayList getLocalFiles()
  {
    return mSelectedFiles;
  }

  public static ArrayList getRecentFiles()
  {
    return mSelectedRecentFiles;
  }

  public static ArrayList getOfflineFiles()
  {
    return mSelectedOfflineFiles;
  }

  public static ArrayList getVelneLiaFiles()
  {
    return mSelectedVelneLiaFiles;
  }

  public static long getSelectedLocalFileSize()
  {
    long l = 0L;
    for (Iterator iterator = mSelectedFiles.iterator(); iterator.hasNext(); ) {
      FileInfo fileInfo = (FileInfo)iterator.next();
      l += fileInfo.getSize();
    }
    return l;
  }

  public static boolean isOver5M()
  {
    long l = getSelectedLocalFileSize();
    // The limit of 5 × 1024 × 1024 = 5242880 bytes must be strictly exceeded: two 3 MB files
    // (6291456) give true, while a total of exactly 5242880 gives false. A negative total, as from
    // an overflowing sum, also counts as over.
    return (l > 5L * 1024L * 1024L) || (l < 0L);
  }

  private static boolean checkSelectedCount() {
    boolean allowed = true;
    // The count is checked with >= 20 before the add, so with 19 selected one more is still
    // admitted.
    if (getSelectedCount() >= 20L) {
      FMToastUtil.toastDefault(2131492892);
      allowed = false;
    }
    return allowed;
  }
}
