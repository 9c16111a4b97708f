package com.tencent.mobileqq.activity;

import android.view.View;

import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.publish.ui.model.QzoneShuoShuoParams;
import com.tencent.mobileqq.activity.photo.LocalMediaInfo;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Send handler for a captured photo: publishes it as a one-image post on the first tap only.
 */
class QZoneTakePictureOrVideoActivity$1
  implements View.OnClickListener
{
  final QZoneTakePictureOrVideoActivity activity;
  final File file;

  QZoneTakePictureOrVideoActivity$1(QZoneTakePictureOrVideoActivity activity, File file)
  {
    this.activity = activity;
    this.file = file;
  }

  @Override
  public void onClick(View v)
  {
    if (this.activity.sending)
    {
      this.activity.sending = false;
      QzoneShuoShuoParams infos = new QzoneShuoShuoParams();
      ArrayList photoInfoList = new ArrayList();
      LocalMediaInfo photoInfo = new LocalMediaInfo();
      photoInfo.path = this.file.getPath();
      photoInfoList.add(photoInfo);
      infos.mediaInfos = photoInfoList;
      ArrayList photo = new ArrayList();
      photo.add(this.file.getPath());
      // The same path goes into both mediaInfos and imagePaths.
      infos.imagePaths = photo;
      QZoneWriteOperationService.getInstance().publishShuoshuo(infos);
      this.activity.scheduleCameraCheck();
      // Reserve "5" here and "6" in the video listener tell photo and video sends apart in the
      // report.
      DataReportUtils.submitReport(this.activity.app, DataReportUtils.buildTreReleaseReport().setOpName("clk_send").setReserve("5").build(this.activity.app));
    }
  }
}
