/*
 * Records a voice clip and publishes it as an audio post. onRecordText stores the value it
 * receives as voicePath and adds a player for it to the record container. The player's buttons
 * come back through onClick to play, to remove the player or to send. sendVoice turns the recorded
 * duration into whole seconds and publishes one audio item with voicePath as its play key.
 */
package com.syteria.common.activities.base.post;

import NS_MOBILE_OPERATION.AudioInfo;

import android.view.View;

import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.publish.ui.model.QzoneShuoShuoParams;
import com.tencent.mobileqq.apollo.integral.ApolloTaskManager;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.qqrecord.BaseRecordView;
import com.tencent.mobileqq.qqrecord.RecordPlayer;
import com.tencent.mobileqq.qqrecord.RecordView;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.voice.translate.view.QQRecordFragment;
import com.tencent.qqlite.R;

import java.util.ArrayList;

public class QZonePostVoiceFragment extends QQRecordFragment
  implements View.OnClickListener
{
  private RecordPlayer recordPlayer;
  private View playerView;
  private String voicePath;

  @Override
  public BaseRecordView createRecordView(BaseActivity hostActivity, int recordMode)
  {
    // The parent's record view is reused with translation turned off and the close icon hidden;
    // the cast relies on the parent building a RecordView.
    RecordView createdView = (RecordView)super.createRecordView(hostActivity, recordMode);
    createdView.setShowTranslate(false);
    createdView.hideCloseIcon();
    return createdView;
  }

  @Override
  public int getRecordMode()
  {
    return R.string.oC;
  }

  @Override
  public void onClick(View view)
  {
    int i = view.getId();
    // canClick on the host activity is checked before any id is handled, so a rejected click does
    // nothing.
    if (!this.activity.canClick(i))
      return;
    if (i == R.id.aP)
      sendVoice();
    else if (i == R.id.aL)
      stopPlayback();
    else if (i == R.id.eQ)
      this.recordPlayer.play(this.voicePath);
  }

  @Override
  protected void onRecordText(String text)
  {
    this.voicePath = text;
    showPlayer();
  }

  @Override
  public void onStop()
  {
    super.onStop();
    try
    {
      // Playing an empty path on stop runs inside try, so any exception, including one from a
      // player that showPlayer never created, is only printed.
      this.recordPlayer.play("");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  protected void sendAudio(String playkey, int durationSeconds)
  {
    QzoneShuoShuoParams params = new QzoneShuoShuoParams();
    params.audioInfos = new ArrayList();
    AudioInfo audioInfo = new AudioInfo();
    audioInfo.playkey = playkey;
    audioInfo.time = durationSeconds;
    params.audioInfos.add(audioInfo);
    QZoneWriteOperationService.getInstance().publishShuoshuo(params);
    ApolloTaskManager.reportTask(this.app, 3);
    DataReportUtils.submitReport(this.app, DataReportUtils.buildTreReleaseReport().setAction("clk_send").setType("4").build(this.app));
  }

  protected void sendVoice()
  {
    // The duration is divided by 1000 with integer division, so 2500 becomes 2 seconds.
    sendAudio(this.voicePath, this.recordView.getRecordDuration() / 1000);
  }

  protected void showPlayer()
  {
    // The player is created once and reused; each call sets its time and adds its root view to the
    // container again.
    if (this.recordPlayer == null)
      this.recordPlayer = new RecordPlayer(getActivity(), this);
    this.recordPlayer.setTime(this.recordView.getRecordDuration() / 1000);
    this.playerView = this.recordPlayer.getRootView();
    this.recordContainer.addView(this.playerView);
  }

  protected void stopPlayback()
  {
    // Removes the player view, then plays an empty path inside try, as onStop does.
    this.recordContainer.removeView(this.playerView);
    try
    {
      this.recordPlayer.play("");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
