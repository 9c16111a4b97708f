/*
 * Runs on the panel's handler after a cancelled recording. It reports the file as handled to the
 * chat pie, then resets the panel.
 */
package com.tencent.mobileqq.activity.aio.audiopanel;

class AudioPanelWear$CancelledVoiceFinisher
  implements Runnable
{
  final AudioPanelWear panel;
  final String path;

  AudioPanelWear$CancelledVoiceFinisher(AudioPanelWear panel, String path)
  {
    this.panel = panel;
    this.path = path;
  }

  @Override
  public void run()
  {
    this.panel.chatPie.onVoiceHandled(this.path);
    this.panel.reset();
  }
}
