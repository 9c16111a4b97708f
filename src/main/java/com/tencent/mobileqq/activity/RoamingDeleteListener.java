/*
 * Handles the delete button of the favorite long-press dialog. It finds the stored custom emotion
 * whose path equals the chosen favorite's path, deletes or marks it, and reloads favorites. The
 * delete report is always sent, even when nothing matched.
 */
package com.tencent.mobileqq.activity;

import android.text.TextUtils;
import android.view.View;

import com.tencent.mobileqq.app.FavEmoRoamingHandler;
import com.tencent.qqlite.data.CustomEmotionData;
import com.tencent.mobileqq.emoticonview.EmoticonInfo;
import com.tencent.mobileqq.emoticonview.FavoriteEmoticonInfo;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.QQwatchDialog;
import com.tencent.qphone.base.util.QLog;

import java.util.List;

class RoamingDeleteListener
  implements View.OnClickListener
{
  final ControlTab controlTab;
  final QQwatchDialog dialog;
  final List emoticons;
  final int position;

  RoamingDeleteListener(ControlTab tab, QQwatchDialog shownDialog, List emoticonList, int emoticonIndex)
  {
    this.controlTab = tab;
    this.dialog = shownDialog;
    this.emoticons = emoticonList;
    this.position = emoticonIndex;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
    EmoticonInfo emoticon = (EmoticonInfo)this.emoticons.get(this.position);
    List emotions = this.controlTab.favroamingDbManager.getCustomEmotions();
    int i = 0;
    // Stops after the first path match; a null list skips the loop.
    while ((emotions != null) && (i < emotions.size()))
    {
      CustomEmotionData emotion = (CustomEmotionData)emotions.get(i);
      if ((emotion != null) && ((emoticon instanceof FavoriteEmoticonInfo)))
      {
        FavoriteEmoticonInfo favoriteInfo = (FavoriteEmoticonInfo)emoticon;
        if ((!TextUtils.isEmpty(emotion.emoPath)) && (emotion.emoPath.equals(favoriteInfo.path)))
        {
          // 已漫游到服务器的表情先标记删除再同步，否则只删本地
          if (!TextUtils.isEmpty(emotion.resid))
          {
            // A resid means the emotion exists on the server. It is marked needDel and saved, and
            // its resid joins ControlTab.deletedResIds, which is sent as a whole. That list is
            // cleared only when FavoriteRoamingObserver.onDeleteFinished runs.
            emotion.RomaingType = "needDel";
            this.controlTab.favroamingDbManager.updateCustomEmotion(emotion);
            this.controlTab.deletedResIds.add(emotion.resid);
            FavEmoRoamingHandler roamingHandler = (FavEmoRoamingHandler)this.controlTab.app.getBusinessHandler(FavEmoRoamingHandler.FAV_EMO_ROAMING_HANDLER);
            if (roamingHandler != null) {
              roamingHandler.deleteRoamingEmoticons(this.controlTab.deletedResIds, false);
            }
          }
          else
          {
            if (QLog.isColorLevel()) {
              QLog.d("ControlTab", 2, "delete from local, Roma Type: " + emotion.RomaingType);
            }
            // Without a resid, only the local row is removed.
            this.controlTab.favroamingDbManager.deleteCustomEmotion(emotion);
          }
          // Reload runs in both branches so the list reflects the change.
          this.controlTab.reloadFavoriteEmoticons();
          break;
        }
      }
      i += 1;
    }
    DataReportUtils.submitReport(this.controlTab.app, DataReportUtils.buildDelColReport().setAction("clk_delcolgif").build(this.controlTab.app));
  }
}
