package com.tencent.mobileqq.activity.aio.audiopanel;

class AudioPanelWear$TimerTicker
  implements Runnable
{
  final AudioPanelWear panel;

  AudioPanelWear$TimerTicker(AudioPanelWear panel)
  {
    this.panel = panel;
  }

  @Override
  public void run()
  {
    this.panel.timerView.setText(AudioPanel.formatTime(this.panel.getRecordDuration()));
    // Reposts itself every 200 ms until the handler's callbacks are removed, which reset, the next
    // recording start and onDestroy do.
    this.panel.handler.postDelayed(this, 200L);
  }
}
