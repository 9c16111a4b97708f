/*
 * Runs on the panel's handler after a voice was sent. It reports the file as handled to the chat
 * pie, then resets the panel.
 */
package com.tencent.mobileqq.activity.aio.audiopanel;

class AudioPanelWear$SentVoiceFinisher
  implements Runnable
{
  final AudioPanelWear panel;
  final String path;

  AudioPanelWear$SentVoiceFinisher(AudioPanelWear panel, String path)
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
