/*
 * Keeps image resources in a name-to-drawable cache, backed by a folder of files per package and
 * type, and asks the phone for what the folder lacks. requestResources sends a SyncPhoneResponse
 * request. Its listener, PhoneResourceCallback, calls the package-private helpers here to split
 * names into found and missing, decode the found files, and save and cache the bitmaps the phone
 * returns. Listeners added through addObserver hear each outcome through the shared observers
 * registry.
 */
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

public class PhoneResourceManager
  extends BaseManager
{
  /**
   * PhoneResourceCallback also logs under this tag.
   */
  static final String TAG = PhoneResourceManager.class.getSimpleName();
  private RequestListener callback = new PhoneResourceCallback(this);
  /**
   * Keys are file names when read from disk and the reply's names when the bitmaps come from the
   * phone; getDrawable looks up the same keys.
   */
  private HashMap drawableCache = new HashMap();
  private String packageName;
  ObserverRegistry observers = new ObserverRegistry();
  private SharedPreferences prefs;
  
  public PhoneResourceManager(WearProtocolManager protocolManager)
  {
    super(protocolManager);
    // This app's package name goes into every request as defPackage.
    this.packageName = getClient().getContext().getPackageName();
    // Mode 0 is Context.MODE_PRIVATE.
    this.prefs = getClient().getContext().getSharedPreferences("phone_res_prefs", 0);
  }
  
  final void loadBitmapsFromDir(String defPackage, String defType, ArrayList<String> names, ArrayList<String> outNames, ArrayList<Bitmap> outBitmaps)
  {
    File[] files = new File(WearFileUtils.getResDirPath(defPackage, defType)).listFiles(new NameContainsFilter(this, names));
    // listFiles returns null when the folder is missing or unreadable, in which case nothing is
    // cached or reported.
    if (files == null) {
      return;
    }
    for (int i = 0; i < files.length; i++)
    {
      File file = files[i];
      Bitmap bitmap = WearFileUtils.decodeBitmap(file);
      // Files that fail to decode are skipped in every list, so outNames and outBitmaps stay
      // aligned by index.
      if (bitmap != null)
      {
        BitmapDrawable drawable = new BitmapDrawable(getClient().getContext().getResources(), bitmap);
        this.drawableCache.put(file.getName(), drawable);
        // Either output may be null when the caller only wants the cache filled.
        if (outNames != null) {
          outNames.add(file.getName());
        }
        if (outBitmaps != null) {
          outBitmaps.add(bitmap);
        }
      }
    }
  }
  
  final void loadResourceNames(String defPackage, String defType, ArrayList<String> names, ArrayList<String> missingNames, ArrayList<String> existingNames)
  {
    // The filter works on a copy, so the caller's list is untouched, and whatever the copy still
    // holds afterwards is reported missing.
    ArrayList<String> remainingNames = new ArrayList<String>(names);
    File dir = new File(WearFileUtils.getResDirPath(defPackage, defType));
    String[] foundNames = dir.list(new NameRemoveFilter(this, remainingNames));
    // When the folder does not exist, list returns null without calling the filter, so every name
    // ends up missing.
    if (foundNames != null) {
      Collections.addAll(existingNames, foundNames);
    }
    missingNames.addAll(remainingNames);
  }
  
  final void putCachedDrawables(String defPackage, String defType, ArrayList<String> names, ArrayList<Bitmap> bitmaps)
  {
    // Only the drawable type is cached; other types leave the cache untouched.
    if (!defType.equalsIgnoreCase("drawable")) {
      return;
    }
    int i = 0;
    while (i < names.size())
    {
      String name = names.get(i);
      // Bitmaps are paired with names by position, and a bitmaps list shorter than names throws
      // IndexOutOfBoundsException.
      Bitmap bitmap = bitmaps.get(i);
      BitmapDrawable drawable = new BitmapDrawable(getClient().getContext().getResources(), bitmap);
      this.drawableCache.put(name, drawable);
      i += 1;
    }
  }
  
  final void saveBitmaps(String defPackage, String defType, ArrayList<String> names, ArrayList<Bitmap> bitmaps)
  {
    int i = 0;
    while (i < names.size())
    {
      String name = names.get(i);
      Bitmap bitmap = bitmaps.get(i);
      // The type check sits inside the loop, so for a type other than drawable the loop runs but
      // saves nothing.
      if (defType.equalsIgnoreCase("drawable")) {
        WearFileUtils.saveBitmap(defPackage, defType, bitmap, name);
      }
      i += 1;
    }
  }
  
  public void addObserver(NotifyListener listener)
  {
    this.observers.addObserver(listener);
  }
  
  public Drawable getDrawable(String name)
  {
    // Returns null for a name never cached or already removed.
    return (Drawable)this.drawableCache.get(name);
  }
  
  @Override
  public RequestListener getListener()
  {
    return this.callback;
  }
  
  /**
   * Removes entries from memory only; the files stay on disk, so a later read of the folder can
   * cache them again.
   */
  public void removeCached(ArrayList<String> names)
  {
    for (String name : names) {
      this.drawableCache.remove(name);
    }
  }
  
  public void removeObserver(NotifyListener listener)
  {
    this.observers.removeObserver(listener);
  }
  
  /**
   * The emoticons of names: those already on the watch are read from its files and the others come
   * from the phone (PhoneResourceCallback).
   */
  public void loadResources(ArrayList<String> names)
  {
    requestResources("drawable", names, "emotion");
  }

  public void requestResources(String defType, ArrayList<String> names, String resLabel)
  {
    SyncPhoneResponse request = new SyncPhoneResponse();
    request.defPackage = this.packageName;
    request.defType = defType;
    request.resLabel = resLabel;
    // The names are copied into the request's own list, so PhoneResourceCallback's in-place
    // rewrite does not touch the caller's list.
    request.names.addAll(names);
    sendRequest(request);
  }
}
