package com.tencent.mobileqq.activity;

import android.view.View;

import com.tencent.qqlite.data.CustomEmotionData;
import com.tencent.mobileqq.emoticonview.EmoticonInfo;
import com.tencent.mobileqq.utils.QQwatchDialog;

import java.util.List;

/**
 * First dialog button for a favorite: raises its priority above all others and stores the record.
 */
class DeleteConfirmListener
  implements View.OnClickListener
{
  final ControlTab controlTab;
  final QQwatchDialog dialog;
  final List emoticons;
  final int position;

  DeleteConfirmListener(ControlTab paramControlTab, QQwatchDialog paramQQwatchDialog, List paramList, int paramInt)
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
    CustomEmotionData localData = this.controlTab.findCustomEmotion(localEmoticonInfo);
    // Nothing is stored and the list is not reloaded when no record matches the emoticon's path.
    if (localData != null)
    {
      this.controlTab.favroamingDbManager.updateCustomEmotion(localData);
      this.controlTab.reloadFavoriteEmoticons();
    }
  }
}
