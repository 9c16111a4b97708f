/*
 * Handles the first button of the favorite long-press dialog. It dismisses the dialog and asks
 * ControlTab.findCustomEmotion for the stored emotion matching the chosen favorite, which raises
 * its priority above all others. It then saves that emotion and reloads favorites. When no stored
 * emotion matches, nothing is saved or reloaded.
 */
package com.tencent.mobileqq.activity;

import android.view.View;

import com.tencent.qqlite.data.CustomEmotionData;
import com.tencent.mobileqq.emoticonview.EmoticonInfo;
import com.tencent.mobileqq.utils.QQwatchDialog;

import java.util.List;

class DeleteConfirmListener
  implements View.OnClickListener
{
  final ControlTab controlTab;
  final QQwatchDialog dialog;
  final List emoticons;
  final int position;

  DeleteConfirmListener(ControlTab tab, QQwatchDialog shownDialog, List emoticonList, int emoticonIndex)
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
    CustomEmotionData emotion = this.controlTab.findCustomEmotion(emoticon);
    if (emotion != null)
    {
      this.controlTab.favroamingDbManager.updateCustomEmotion(emotion);
      this.controlTab.reloadFavoriteEmoticons();
    }
  }
}
