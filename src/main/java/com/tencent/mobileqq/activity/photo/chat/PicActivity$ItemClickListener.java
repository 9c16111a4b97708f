/*
 * Handles taps on list thumbnails, using the flat item index stored in each image's tag. Index 0
 * opens the camera after a camera permission check. A video item is sent directly through the
 * activity's presenter, and any other item opens the send screen. Both of those paths submit click
 * reports and then call DoSomethingAfterSendTakenPicture.execute().
 */
package com.tencent.mobileqq.activity.photo.chat;

import android.view.View;

import com.tencent.mobileqq.activity.photo.chat.model.ChatPictListViewItem;
import com.tencent.mobileqq.activity.photo.chat.model.DoSomethingAfterSendTakenPicture;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qphone.base.util.QLog;

class PicActivity$ItemClickListener
  implements View.OnClickListener
{
  final PicActivity activity;

  PicActivity$ItemClickListener(PicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Integer tag = (Integer)view.getTag();

    // Tag 0 is the camera entry that the activity puts first; if the permission is not held, the
    // flow stops here, and the activity's onAllGranted opens the camera instead.
    if (tag.intValue() == 0)
    {
      QLog.d(PicActivity.class.getSimpleName(), 1, "click camera");
      if (!BaseActivity.checkPermission(new String[] { "android.permission.CAMERA" }, this.activity))
        return;
      this.activity.openCamera();
    }
    else
    {
      QLog.d(PicActivity.class.getSimpleName(), 1, "click item,pos:" + tag);
      ChatPictListViewItem item = (ChatPictListViewItem)this.activity.adapter.getItem(tag.intValue());
      // 点击的是视频则直接发送视频
      if (item.isVideo())
      {
        // videoModel is null when the activity was started without extras or a session, so tapping
        // a video then does nothing and execute is not called.
        if (this.activity.videoModel == null)
          return;
        this.activity.videoModel.setVideoPath(item.getMediaInfo().path);
        this.activity.presenter.setModel(this.activity.videoModel);
        this.activity.presenter.sendVideo();
        DataReportUtils.submitReport(this.activity.app, DataReportUtils.buildAlbumReport().setAction("clk_aio_video").build(this.activity.app));
      }
      else
      {
        this.activity.sendPicture(view);
        // chat图片列表页面：用户点击了图片pv
        DataReportUtils.submitReport(this.activity.app, DataReportUtils.buildAioMorePictureReport().setAction("clk_picture").build(this.activity.app));
        DataReportUtils.submitReport(this.activity.app, DataReportUtils.buildAlbumReport().setAction("clk_aio_pic").build(this.activity.app));
      }
      DoSomethingAfterSendTakenPicture.execute();
    }
  }
}
