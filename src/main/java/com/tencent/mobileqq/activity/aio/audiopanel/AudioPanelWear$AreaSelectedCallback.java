/*
 * Receives the presenter's area callbacks while the finger moves in layout mode and records the
 * chosen outcome in panel.state: 2 for cancel, 1 for voice, 3 for send. Each handler returns early
 * when state already matches, so repeated moves inside one area do not redo icon selection or hint
 * text. Send shows the timer instead of a hint.
 */
package com.tencent.mobileqq.activity.aio.audiopanel;

import com.tencent.mobileqq.activity.aio.audiopanel.presenter.AudioPanelWearPresenter$InLayoutClickCallback;
import com.tencent.qqlite.R;

class AudioPanelWear$AreaSelectedCallback
  implements AudioPanelWearPresenter$InLayoutClickCallback
{
  final AudioPanelWear panel;

  AudioPanelWear$AreaSelectedCallback(AudioPanelWear panel)
  {
    this.panel = panel;
  }

  @Override
  public void onCancelSelected()
  {
    if (this.panel.state == 2)
      return;
    this.panel.state = 2;
    this.panel.voiceIcon.setSelected(false);
    this.panel.textIcon.setSelected(true);
    AudioPanelWear.accessShowHint(this.panel, R.string.oW);
  }

  @Override
  public void onVoiceSelected()
  {
    if (this.panel.state == 1)
      return;
    this.panel.state = 1;
    this.panel.voiceIcon.setSelected(true);
    this.panel.textIcon.setSelected(false);
    AudioPanelWear.accessShowHint(this.panel, R.string.oX);
  }

  @Override
  public void onSendSelected()
  {
    if (this.panel.state == 3)
      return;
    this.panel.state = 3;
    this.panel.voiceIcon.setSelected(false);
    this.panel.textIcon.setSelected(false);
    this.panel.showTimer();
  }
}
