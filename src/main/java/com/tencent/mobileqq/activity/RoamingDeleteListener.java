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

/**
 * Second dialog button for a favorite: deletes the record whose stored path matches. Only the
 * first match is handled.
 */
class RoamingDeleteListener
  implements View.OnClickListener
{
  final ControlTab controlTab;
  final QQwatchDialog dialog;
  final List emoticons;
  final int position;

  RoamingDeleteListener(ControlTab paramControlTab, QQwatchDialog paramQQwatchDialog, List paramList, int paramInt)
  {
    this.controlTab = paramControlTab;
    this.dialog = paramQQwatchDialog;
    this.emoticons = paramList;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    this.dialog.dismiss();
    EmoticonInfo localEmoticonInfo = (EmoticonInfo)this.emoticons.get(this.position);
    List localList = this.controlTab.favroamingDbManager.getCustomEmotions();
    int i = 0;
    while ((localList != null) && (i < localList.size()))
    {
      CustomEmotionData localCustomEmotionData = (CustomEmotionData)localList.get(i);
      if ((localCustomEmotionData != null) && ((localEmoticonInfo instanceof FavoriteEmoticonInfo)))
      {
        FavoriteEmoticonInfo localFavoriteEmoticonInfo = (FavoriteEmoticonInfo)localEmoticonInfo;
        if ((!TextUtils.isEmpty(localCustomEmotionData.emoPath)) && (localCustomEmotionData.emoPath.equals(localFavoriteEmoticonInfo.path)))
        {
          // 已漫游到服务器的表情先标记删除再同步，否则只删本地
          if (!TextUtils.isEmpty(localCustomEmotionData.resid))
          {
            localCustomEmotionData.RomaingType = "needDel";
            this.controlTab.favroamingDbManager.updateCustomEmotion(localCustomEmotionData);
            // deletedResIds keeps growing and the whole list is sent each time.
            // FavoriteRoamingObserver clears it when a delete finishes, so earlier ids go out
            // again until then.
            this.controlTab.deletedResIds.add(localCustomEmotionData.resid);
            FavEmoRoamingHandler localHandler = (FavEmoRoamingHandler)this.controlTab.app.getBusinessHandler(33);
            if (localHandler != null) {
              localHandler.deleteRoamingEmoticons(this.controlTab.deletedResIds, false);
            }
          }
          else
          {
            if (QLog.isColorLevel()) {
              QLog.d("ControlTab", 2, "delete from local, Roma Type: " + localCustomEmotionData.RomaingType);
            }
            this.controlTab.favroamingDbManager.deleteCustomEmotion(localCustomEmotionData);
          }
          this.controlTab.reloadFavoriteEmoticons();
          break;
        }
      }
      i += 1;
    }
    // The report is sent even when no record matched.
    DataReportUtils.submitReport(this.controlTab.app, DataReportUtils.buildDelColReport().setAction("clk_delcolgif").build(this.controlTab.app));
  }
}
