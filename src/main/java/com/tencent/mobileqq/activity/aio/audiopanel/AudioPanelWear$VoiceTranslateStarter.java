/*
 * Posted when a recording finishes in voice mode; starts speech-to-text on the recorder's current
 * output path.
 */
package com.tencent.mobileqq.activity.aio.audiopanel;

class AudioPanelWear$VoiceTranslateStarter
  implements Runnable
{
  final AudioPanelWear panel;

  AudioPanelWear$VoiceTranslateStarter(AudioPanelWear panel)
  {
    this.panel = panel;
  }

  @Override
  public void run()
  {
    this.panel.startTranslate(this.panel.recorder.getRecordPath());
  }
}
