/*
 * Handles emoticon traffic for the watch. It builds get_emotion, get_market and get_emoji
 * requests, keeps three observer registries for contact, message and status listeners, and reads
 * bundled emoji bitmaps from the app's drawable resource directory. Replies for these commands
 * reach emojiRequest through WearProtocolManager's registrations. The static paths point to an
 * emotion folder on external storage, which the constructor creates when missing.
 */
package com.tencent.mobileqq.wear2;

import android.graphics.Bitmap;
import android.os.Environment;

import com.tencent.mobileqq.activity.emoticon.EmoticonNames;
import com.tencent.mobileqq.common.CommonApplication;
import com.tencent.mobileqq.utils.WearFileUtils;
import com.tencent.mobileqq.wear.ObserverRegistry;
import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.mobileqq.wearable.callback.ContactListener;
import com.tencent.mobileqq.wearable.callback.MessageListener;
import com.tencent.mobileqq.wearable.callback.StatusListener;
import com.tencent.qqwearservice.protocols.GetEmotionRequest;
import com.tencent.qqwearservice.sender.RequestListener;
import com.tencent.qqwearservice.log.LogHelper;

import java.io.File;

public class EmoticonManager
  extends BaseManager
{
  /**
   * These statics are computed once, at class load, so a later change of the external storage path
   * is not picked up.
   */
  public static String sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
  public static String qqLiteDir = sdcardRoot + "/Tencent/QQLite/";
  public static String emotionDirName = ".emotionsm/";
  /**
   * Resolves to sdcardRoot + "/Tencent/QQLite/.emotionsm/".
   */
  public static String emotionDir = qqLiteDir + emotionDirName;
  ObserverRegistry emoticonListeners = new ObserverRegistry();
  ObserverRegistry messageListeners = new ObserverRegistry();
  ObserverRegistry statusListeners = new ObserverRegistry();
  // The same three lists under the names EmotionListener feeds them by.
  ObserverRegistry emotionObservers = emoticonListeners, facadeObservers = messageListeners, marketObservers = statusListeners;
  private RequestListener emojiRequest = new EmotionListener(this);
  
  public EmoticonManager(WearProtocolManager protocolManager)
  {
    super(protocolManager);
    File emotionDirFile = new File(emotionDir);
    if (!emotionDirFile.exists()) {
      // Creates the folder along with any missing parent folders.
      emotionDirFile.mkdirs();
    }
  }
  
  public static Bitmap loadLocalEmoji(String emojiIndex)
  {
    // emojiIndex must be a decimal index into EmoticonNames.names: "3" selects names[3]. Text that
    // is not a number throws NumberFormatException, and an index out of range throws
    // ArrayIndexOutOfBoundsException.
    String emojiPath = EmoticonNames.names[Integer.parseInt(emojiIndex)];
    emojiPath = WearFileUtils.getResDirPath(CommonApplication.getInstance().getPackageName(), "drawable") + "/" + emojiPath;
    File file = new File(emojiPath);
    // Returns null when the file is absent or is a directory.
    if ((file != null) && (file.exists()) && (file.isFile())) {
      return WearFileUtils.decodeBitmap(file);
    }
    return null;
  }
  
  @Override
  public RequestListener getListener()
  {
    return this.emojiRequest;
  }
  
  /**
   * Differs from requestEmoji only in its command string, get_emotion instead of get_emoji.
   */
  public void requestEmotion(int emotionId, String host, String file)
  {
    LogHelper.info("emotag", 4, "requestGetEmoji id=" + emotionId);
    GetEmotionRequest request = new GetEmotionRequest();
    request.host = host;
    request.file = file;
    request.setCommand("get_emotion");
    request.emotionId = emotionId;
    sendRequest(request);
  }
  
  // The emoji loader's names for the two registrations and the system emoji request.
  public void addStatusListener(StatusListener listener)
  {
    addStatusObserver(listener);
  }

  public void addMessageListener(MessageListener listener)
  {
    addMessageObserver(listener);
  }

  /**
   * Forwards to requestEmoji, the get_emoji command, and not to requestEmotion.
   */
  public void requestSystemEmoji(int emotionId, String host, String file)
  {
    requestEmoji(emotionId, host, file);
  }

  /**
   * A listener already registered is not added twice, because ObserverRegistry keys it by class
   * and hash code.
   */
  public void addStatusObserver(StatusListener listener)
  {
    this.statusListeners.addObserver(listener);
  }
  
  public void addMessageObserver(MessageListener listener)
  {
    this.messageListeners.addObserver(listener);
  }
  
  public void addEmoticonsObserver(ContactListener listener)
  {
    this.emoticonListeners.addObserver(listener);
  }
  
  /**
   * A market face is identified by its eId and epId strings and carries no numeric id.
   */
  public void requestMarketFace(String eId, String epId, String host, String file)
  {
    LogHelper.info("emotag", 4, "requestGetMarketFace eid=" + eId + " epdi=" + epId);
    GetEmotionRequest request = new GetEmotionRequest();
    request.setCommand("get_market");
    request.eId = eId;
    request.epId = epId;
    request.host = host;
    request.file = file;
    sendRequest(request);
  }
  
  public void requestEmoji(int emotionId, String host, String file)
  {
    LogHelper.info("emotag", 4, "requestGetEmoji id=" + emotionId);
    GetEmotionRequest request = new GetEmotionRequest();
    request.setCommand("get_emoji");
    request.host = host;
    request.file = file;
    request.emotionId = emotionId;
    sendRequest(request);
  }
  
  /** A face pushed for uin: the host infos keep it. */
  public void setAvatar(String uin, Bitmap avatar)
  {
    // Forwards to the host-info manager reached through the owning WearProtocolManager.
    getClient().getHostInfoHandler().setAvatar(uin, avatar);
  }

  /**
   * Finds the listener by the same derived key that addEmoticonsObserver stored it under.
   */
  public void removeEmotionsObserver(ContactListener listener)
  {
    this.emoticonListeners.removeObserver(listener);
  }
}
