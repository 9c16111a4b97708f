package com.tencent.mobileqq.wear2;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.utils.WearFileUtils;
import com.tencent.mobileqq.wear.ObserverRegistry;
import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.mobileqq.wearable.callback.NotifyListener;
import com.tencent.qqwearservice.protocols.SyncPhoneResponse;
import com.tencent.qqwearservice.sender.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Caches resource images as drawables keyed by file name, and saves drawable-type ones to disk.
 */
public class PhoneResourceManager
  extends BaseManager
{
  static final String TAG = PhoneResourceManager.class.getSimpleName();
  private RequestListener callback = new PhoneResourceCallback(this);
  /**
   * An entry stays until removeCached drops it by name. A later put with the same name replaces
   * the drawable.
   */
  private HashMap drawableCache = new HashMap();
  private String packageName;
  ObserverRegistry observers = new ObserverRegistry();
  private SharedPreferences prefs;
  
  public PhoneResourceManager(WearProtocolManager paramWearProtocolManager)
  {
    super(paramWearProtocolManager);
    this.packageName = getClient().getContext().getPackageName();
    this.prefs = getClient().getContext().getSharedPreferences("phone_res_prefs", 0);
  }
  
  final void loadBitmapsFromDir(String paramString1, String paramString2, ArrayList<String> paramArrayList, ArrayList<String> paramArrayList1, ArrayList<Bitmap> paramArrayList2)
  {
    // listFiles returns null for a missing or unreadable directory. Nothing is then cached or
    // added.
    File[] arrayOfFile = new File(WearFileUtils.getResDirPath(paramString1, paramString2)).listFiles(new NameContainsFilter(this, paramArrayList));
    if (arrayOfFile == null) {
      return;
    }
    for (int i = 0; i < arrayOfFile.length; i++)
    {
      File localFile = arrayOfFile[i];
      Bitmap localBitmap = WearFileUtils.decodeBitmap(localFile);
      // Files that fail to decode go into neither output list, so names and bitmaps stay paired by
      // index.
      if (localBitmap != null)
      {
        BitmapDrawable localBitmapDrawable = new BitmapDrawable(getClient().getContext().getResources(), localBitmap);
        this.drawableCache.put(localFile.getName(), localBitmapDrawable);
        if (paramArrayList1 != null) {
          paramArrayList1.add(localFile.getName());
        }
        if (paramArrayList2 != null) {
          paramArrayList2.add(localBitmap);
        }
      }
    }
  }
  
  final void loadResourceNames(String paramString1, String paramString2, ArrayList<String> paramArrayList1, ArrayList<String> paramArrayList2, ArrayList<String> paramArrayList3)
  {
    // Works on a copy so the filter never changes the caller's list. Whatever the copy still holds
    // afterwards is appended to the second list.
    ArrayList<String> localArrayList = new ArrayList<String>(paramArrayList1);
    File localFile = new File(WearFileUtils.getResDirPath(paramString1, paramString2));
    String[] arrayOfString = localFile.list(new NameRemoveFilter(this, localArrayList));
    // When the directory is missing, list returns null and no name counts as present.
    if (arrayOfString != null) {
      Collections.addAll(paramArrayList3, arrayOfString);
    }
    paramArrayList2.addAll(localArrayList);
  }
  
  final void putCachedDrawables(String paramString1, String paramString2, ArrayList<String> paramArrayList, ArrayList<Bitmap> paramArrayList1)
  {
    // Only the drawable type is cached, and any other type leaves the cache untouched.
    if (!paramString2.equalsIgnoreCase("drawable")) {
      return;
    }
    int i = 0;
    // Names and bitmaps are paired by index. A bitmaps list shorter than names throws
    // IndexOutOfBoundsException.
    while (i < paramArrayList.size())
    {
      String str = (String)paramArrayList.get(i);
      Bitmap localBitmap = (Bitmap)paramArrayList1.get(i);
      BitmapDrawable localBitmapDrawable = new BitmapDrawable(getClient().getContext().getResources(), localBitmap);
      this.drawableCache.put(str, localBitmapDrawable);
      i += 1;
    }
  }
  
  final void saveBitmaps(String paramString1, String paramString2, ArrayList<String> paramArrayList, ArrayList<Bitmap> paramArrayList1)
  {
    int i = 0;
    while (i < paramArrayList.size())
    {
      String str = (String)paramArrayList.get(i);
      Bitmap localBitmap = (Bitmap)paramArrayList1.get(i);
      // Only drawable-type bitmaps are written. For other types the loop writes nothing.
      if (paramString2.equalsIgnoreCase("drawable")) {
        WearFileUtils.saveBitmap(paramString1, paramString2, localBitmap, str);
      }
      i += 1;
    }
  }
  
  public void addObserver(NotifyListener paramNotifyListener)
  {
    this.observers.addObserver(paramNotifyListener);
  }
  
  public Drawable getDrawable(String paramString)
  {
    // Returns null for a name that is not cached.
    return (Drawable)this.drawableCache.get(paramString);
  }
  
  @Override
  public RequestListener getListener()
  {
    return this.callback;
  }
  
  public void removeCached(ArrayList<String> paramArrayList)
  {
    for (String str : paramArrayList) {
      this.drawableCache.remove(str);
    }
  }
  
  public void removeObserver(NotifyListener paramNotifyListener)
  {
    this.observers.removeObserver(paramNotifyListener);
  }
  
  /**
   * The emoticons of names: those already on the watch are read from its files and the others come
   * from the phone (PhoneResourceCallback).
   */
  public void loadResources(ArrayList<String> names)
  {
    requestResources("drawable", names, "emotion");
  }

  /**
   * The request always carries this app's package name. The names are copied, so later changes to
   * the caller's list do not affect the request.
   */
  public void requestResources(String paramString1, ArrayList<String> paramArrayList, String paramString2)
  {
    SyncPhoneResponse localSyncPhoneResponse = new SyncPhoneResponse();
    localSyncPhoneResponse.defPackage = this.packageName;
    localSyncPhoneResponse.defType = paramString1;
    localSyncPhoneResponse.resLabel = paramString2;
    localSyncPhoneResponse.names.addAll(paramArrayList);
    sendRequest(localSyncPhoneResponse);
  }
}
