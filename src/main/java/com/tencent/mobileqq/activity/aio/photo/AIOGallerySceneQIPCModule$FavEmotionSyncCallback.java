/*
 * Callback used when a gallery picture is added as a favourite emoticon: each message it handles
 * first makes the favourite-emoticon roaming handler sync, then goes to the base callback, whose
 * result is returned.
 */
package com.tencent.mobileqq.activity.aio.photo;

import android.content.Context;
import android.os.Message;

import com.tencent.mobileqq.app.FavEmoRoamingHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.CustomEmotionData;
import com.tencent.mobileqq.emosm.favroaming.EmoAddedAuthCallback;
import com.tencent.mobileqq.structmsg.StructMsgForImageShare;

class AIOGallerySceneQIPCModule$FavEmotionSyncCallback extends EmoAddedAuthCallback
{
  final AIOGallerySceneQIPCModule module;
  final QQAppInterface app;

  /**
   * Two app references are taken: appInterface goes to the base class and app is kept for the
   * sync; the module passes the same object for both.
   */
  AIOGallerySceneQIPCModule$FavEmotionSyncCallback(AIOGallerySceneQIPCModule module, QQAppInterface appInterface, Context context,
      CustomEmotionData emotionData, StructMsgForImageShare imageShare, int flag, QQAppInterface app)
  {
    super(appInterface, context, emotionData, imageShare, flag);
    this.module = module;
    this.app = app;
  }

  /**
   * The sync is requested before the base handling, for every message this callback receives.
   */
  @Override
  public boolean handleMessage(Message msg)
  {
    ((FavEmoRoamingHandler)app.getBusinessHandler(FavEmoRoamingHandler.FAV_EMO_ROAMING_HANDLER)).syncFavEmotions();
    return super.handleMessage(msg);
  }
}
