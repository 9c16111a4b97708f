/*
 * Central hub for the watch's protocol traffic. It owns one manager per feature area, registers
 * each manager's RequestListener under the command names of incoming messages, and hands those
 * managers to the rest of the app. The push family of commands goes to the FriendClient. Results
 * go to the message, recent-list, face, sync, host-info, phone-resource and emoticon managers,
 * each paired with a protocol class. The NotificationPresenter is built from the context and the
 * FriendClient.
 */
package com.tencent.mobileqq.wear;

import com.tencent.mobileqq.activity.notify.NotificationPresenter;
import com.tencent.mobileqq.common.CommonApplication;
import com.tencent.mobileqq.common.CommonManager;
import com.tencent.mobileqq.wear2.EmoticonManager;
import com.tencent.mobileqq.wear2.FaceManager;
import com.tencent.mobileqq.wear2.FriendClient;
import com.tencent.mobileqq.wear2.HostInfoManager;
import com.tencent.mobileqq.wear2.MessageManager;
import com.tencent.mobileqq.wear2.PhoneResourceManager;
import com.tencent.mobileqq.wear.manager.RecentListManager;
import com.tencent.mobileqq.wear2.SyncManager;
import com.tencent.qqwearservice.protocols.GetEmotionResponse;
import com.tencent.qqwearservice.protocols.GetFaceResponse;
import com.tencent.qqwearservice.protocols.GetHostInfoResponse;
import com.tencent.qqwearservice.protocols.GetMessageFacadeResponse;
import com.tencent.qqwearservice.protocols.GetQrCodeResponse;
import com.tencent.qqwearservice.protocols.GetRecentEmoResponse;
import com.tencent.qqwearservice.protocols.GetRecentListResponse;
import com.tencent.qqwearservice.protocols.OpenOnPhoneResponse;
import com.tencent.qqwearservice.protocols.PushMessage;
import com.tencent.qqwearservice.protocols.SendMessageByKeyProtocol;
import com.tencent.qqwearservice.protocols.SyncPhoneResultResponse;

public class WearProtocolManager
  extends CommonManager
{
  /**
   * Each manager receives this object before the constructor body has run, so a manager's own
   * constructor sees only the fields declared above it.
   */
  private FaceManager faceHandler = new FaceManager(this);
  private MessageManager messageHandler = new MessageManager(this);
  private FriendClient pushHandler = new FriendClient(this);
  private RecentListManager recentListHandler = new RecentListManager(this);
  private SyncManager syncHandler = new SyncManager(this);
  private HostInfoManager hostInfoHandler = new HostInfoManager(this);
  private PhoneResourceManager phoneResHandler = new PhoneResourceManager(this);
  private EmoticonManager emoticonHandler = new EmoticonManager(this);
  /**
   * This field must stay below pushHandler: initializers run in declaration order, and moving it
   * up would pass a null FriendClient.
   */
  private NotificationPresenter notificationPresenter = new NotificationPresenter(getContext(), this.pushHandler);
  
  public WearProtocolManager(CommonApplication application)
  {
    super(application);
    // The registrations run in the constructor body, after every field initializer, so each
    // getListener call sees a manager that is already built.
    getRegistry().register("push", this.pushHandler.getListener(), PushMessage.class);
    // add_friend_action is the only command registered with no protocol class.
    getRegistry().register("add_friend_action", this.pushHandler.getListener(), null);
    getRegistry().register("push_account_change", this.pushHandler.getListener(), PushMessage.class);
    getRegistry().register("push_avatar_change", this.pushHandler.getListener(), PushMessage.class);
    getRegistry().register("send_message_result", this.messageHandler.getListener(), SendMessageByKeyProtocol.class);
    getRegistry().register("get_recent_list_result", this.recentListHandler.getListener(), GetRecentListResponse.class);
    getRegistry().register("get_face_result", this.faceHandler.getListener(), GetFaceResponse.class);
    getRegistry().register("open_on_phone", this.syncHandler.getListener(), OpenOnPhoneResponse.class);
    getRegistry().register("get_host_info_result", this.hostInfoHandler.getListener(), GetHostInfoResponse.class);
    // The host-info manager's listener receives two commands, host info and QR code.
    getRegistry().register("get_qr_code_result", this.hostInfoHandler.getListener(), GetQrCodeResponse.class);
    getRegistry().register("sync_phone_res_result", this.phoneResHandler.getListener(), SyncPhoneResultResponse.class);
    // The message manager's listener serves both send results and message facade results.
    getRegistry().register("get_message_facade_result", this.messageHandler.getListener(), GetMessageFacadeResponse.class);
    getRegistry().register("get_recent_emo_result", this.emoticonHandler.getListener(), GetRecentEmoResponse.class);
    // The emoticon manager's listener takes four commands, and three of them share
    // GetEmotionResponse. These match the get_emotion, get_market and get_emoji commands that
    // EmoticonManager sends.
    getRegistry().register("get_emotion_result", this.emoticonHandler.getListener(), GetEmotionResponse.class);
    getRegistry().register("get_market_result", this.emoticonHandler.getListener(), GetEmotionResponse.class);
    getRegistry().register("get_emoji_result", this.emoticonHandler.getListener(), GetEmotionResponse.class);
  }
  
  /**
   * The getters return the instances created at construction; these private fields are never
   * reassigned.
   */
  public FaceManager getFaceHandler()
  {
    return this.faceHandler;
  }
  
  public MessageManager getMessageHandler()
  {
    return this.messageHandler;
  }
  
  public FriendClient getPushHandler()
  {
    return this.pushHandler;
  }
  
  public RecentListManager getRecentListHandler()
  {
    return this.recentListHandler;
  }
  
  public SyncManager getSyncHandler()
  {
    return this.syncHandler;
  }
  
  public HostInfoManager getHostInfoHandler()
  {
    return this.hostInfoHandler;
  }
  
  public PhoneResourceManager getPhoneResHandler()
  {
    return this.phoneResHandler;
  }
  
  public EmoticonManager getEmoticonHandler()
  {
    return this.emoticonHandler;
  }

  /** The emoticon handler, under the name the friend push calls it by. */
  public EmoticonManager getEmotionHandler()
  {
    return this.emoticonHandler;
  }
  
  /**
   * The presenter was built with the same FriendClient that getPushHandler returns.
   */
  public NotificationPresenter getNotificationPresenter()
  {
    return this.notificationPresenter;
  }

  // The chat screen's helpers name the message and face handlers so.
  public MessageManager getMessageManager()
  {
    return getMessageHandler();
  }

  /** The message handler, under the name the emoticon screen's send registration calls it by. */
  public MessageManager getAccountHandler()
  {
    return getMessageHandler();
  }

  /**
   * Same object as getFaceHandler.
   */
  public FaceManager getFaceManager()
  {
    return getFaceHandler();
  }
}
