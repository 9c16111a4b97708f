package com.tencent.mobileqq.activity.aio.audiopanel;

class AudioPanelWear$5
  implements Runnable
{
  final AudioPanelWear panel;

  AudioPanelWear$5(AudioPanelWear panel)
  {
    this.panel = panel;
  }

  @Override
  public void run()
  {
    // Translates the recorder's current record path, not the path passed to onRecordFinished.
    this.panel.startTranslate(this.panel.recorder.getRecordPath());
  }
}
