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

/**
 * Sends emotion, emoji and market-face requests and keeps three observer lists.
 */
public class EmoticonManager
  extends BaseManager
{
  /**
   * These paths are built once, when the class loads. Reassigning sdcardRoot or qqLiteDir later
   * does not change emotionDir.
   */
  public static String sdcardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
  public static String qqLiteDir = sdcardRoot + "/Tencent/QQLite/";
  public static String emotionDirName = ".emotionsm/";
  public static String emotionDir = qqLiteDir + emotionDirName;
  ObserverRegistry emoticonListeners = new ObserverRegistry();
  ObserverRegistry messageListeners = new ObserverRegistry();
  ObserverRegistry statusListeners = new ObserverRegistry();
  // The same three lists under the names EmotionListener feeds them by.
  ObserverRegistry emotionObservers = emoticonListeners, facadeObservers = messageListeners, marketObservers = statusListeners;
  private RequestListener emojiRequest = new EmotionListener(this);
  
  public EmoticonManager(WearProtocolManager paramWearProtocolManager)
  {
    super(paramWearProtocolManager);
    // Creates the emotion directory if it is absent and leaves an existing one as it is.
    File localFile = new File(emotionDir);
    if (!localFile.exists()) {
      localFile.mkdirs();
    }
  }
  
  public static Bitmap loadLocalEmoji(String paramString)
  {
    // The string must be a decimal index into EmoticonNames.names. Other text throws
    // NumberFormatException, and an index out of range throws ArrayIndexOutOfBoundsException.
    String str = EmoticonNames.names[Integer.parseInt(paramString)];
    str = WearFileUtils.getResDirPath(CommonApplication.getInstance().getPackageName(), "drawable") + "/" + str;
    File localFile = new File(str);
    // Returns null when the path is absent or is not a regular file.
    if ((localFile != null) && (localFile.exists()) && (localFile.isFile())) {
      return WearFileUtils.decodeBitmap(localFile);
    }
    return null;
  }
  
  @Override
  public RequestListener getListener()
  {
    return this.emojiRequest;
  }
  
  /**
   * Same fields as requestEmoji; only the command name differs.
   */
  public void requestEmotion(int paramInt, String paramString1, String paramString2)
  {
    LogHelper.info("emotag", 4, "requestGetEmoji id=" + paramInt);
    GetEmotionRequest localGetEmotionRequest = new GetEmotionRequest();
    localGetEmotionRequest.host = paramString1;
    localGetEmotionRequest.file = paramString2;
    localGetEmotionRequest.setCommand("get_emotion");
    localGetEmotionRequest.emotionId = paramInt;
    sendRequest(localGetEmotionRequest);
  }
  
  // The emoji loader's names for the two registrations and the system emoji request.
  public void addStatusListener(StatusListener paramStatusListener)
  {
    addStatusObserver(paramStatusListener);
  }

  public void addMessageListener(MessageListener paramMessageListener)
  {
    addMessageObserver(paramMessageListener);
  }

  public void requestSystemEmoji(int paramInt, String paramString1, String paramString2)
  {
    requestEmoji(paramInt, paramString1, paramString2);
  }

  public void addStatusObserver(StatusListener paramStatusListener)
  {
    this.statusListeners.addObserver(paramStatusListener);
  }
  
  public void addMessageObserver(MessageListener paramMessageListener)
  {
    this.messageListeners.addObserver(paramMessageListener);
  }
  
  /**
   * Emoticon observers are typed as ContactListener. removeEmotionsObserver needs the same object
   * so the key matches.
   */
  public void addEmoticonsObserver(ContactListener paramContactListener)
  {
    this.emoticonListeners.addObserver(paramContactListener);
  }
  
  /**
   * Unlike the other two requests, no emotionId is set.
   */
  public void requestMarketFace(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    LogHelper.info("emotag", 4, "requestGetMarketFace eid=" + paramString1 + " epdi=" + paramString2);
    GetEmotionRequest localGetEmotionRequest = new GetEmotionRequest();
    localGetEmotionRequest.setCommand("get_market");
    localGetEmotionRequest.eId = paramString1;
    localGetEmotionRequest.epId = paramString2;
    localGetEmotionRequest.host = paramString3;
    localGetEmotionRequest.file = paramString4;
    sendRequest(localGetEmotionRequest);
  }
  
  public void requestEmoji(int paramInt, String paramString1, String paramString2)
  {
    LogHelper.info("emotag", 4, "requestGetEmoji id=" + paramInt);
    GetEmotionRequest localGetEmotionRequest = new GetEmotionRequest();
    localGetEmotionRequest.setCommand("get_emoji");
    localGetEmotionRequest.host = paramString1;
    localGetEmotionRequest.file = paramString2;
    localGetEmotionRequest.emotionId = paramInt;
    sendRequest(localGetEmotionRequest);
  }
  
  /** A face pushed for uin: the host infos keep it. */
  public void setAvatar(String uin, Bitmap avatar)
  {
    getClient().getHostInfoHandler().setAvatar(uin, avatar);
  }

  public void removeEmotionsObserver(ContactListener paramContactListener)
  {
    this.emoticonListeners.removeObserver(paramContactListener);
  }
}
