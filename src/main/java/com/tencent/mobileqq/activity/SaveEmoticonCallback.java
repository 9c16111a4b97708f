/*
 * Completion callback for adding a hot picture to favorites from SaveEmoticonListener. When its
 * message arrives it reloads favorites and sends a C2C or group report depending on the session.
 * It then lets the base EmoAddedAuthCallback handle the message and supply the return value.
 */
package com.tencent.mobileqq.activity;

import android.content.Context;
import android.os.Message;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.CustomEmotionData;
import com.tencent.mobileqq.emosm.favroaming.EmoAddedAuthCallback;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.structmsg.StructMsgForImageShare;

class SaveEmoticonCallback
  extends EmoAddedAuthCallback
{
  final SaveEmoticonListener saveListener;

  SaveEmoticonCallback(SaveEmoticonListener listener, QQAppInterface appInterface, Context hostContext, CustomEmotionData data, StructMsgForImageShare share, int addFlag)
  {
    // Passes all arguments to the base class unchanged; SaveEmoticonListener supplies null data,
    // null share and flag 0.
    super(appInterface, hostContext, data, share, addFlag);
    this.saveListener = listener;
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    ControlTab controlTab = this.saveListener.controlTab;
    controlTab.reloadFavoriteEmoticons();
    if (controlTab.isC2C) {
      DataReportUtils.submitReport(controlTab.app, DataReportUtils.buildC2cRecolGifReport().setAction("clk_c2c_recol").build(controlTab.app));
    } else if (controlTab.isGroup) {
      DataReportUtils.submitReport(controlTab.app, DataReportUtils.buildGroRecolGifReport().setAction("clk_gro_recol").build(controlTab.app));
    }
    return super.handleMessage(msg);
  }
}
