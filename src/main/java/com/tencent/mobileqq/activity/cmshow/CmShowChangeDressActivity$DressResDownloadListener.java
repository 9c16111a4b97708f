/*
 * Completes a dress change once its resources have been downloaded. On success it stores the dress
 * on the user's card and then runs the optional follow-up task; a failed download does nothing.
 */
package com.tencent.mobileqq.activity.cmshow;

import com.tencent.mobileqq.apollo.ApolloDressConfig$DressInfo;
import com.tencent.mobileqq.apollo.store.ApolloResDownloader;

class CmShowChangeDressActivity$DressResDownloadListener
  implements ApolloResDownloader.OnApolloDownLoadListener
{
  final CmShowChangeDressActivity activity;
  final ApolloDressConfig$DressInfo dressInfo;
  final Runnable callback;
  
  CmShowChangeDressActivity$DressResDownloadListener(CmShowChangeDressActivity activity, ApolloDressConfig$DressInfo dressInfo, Runnable callback)
  {
    this.activity = activity;
    this.dressInfo = dressInfo;
    this.callback = callback;
  }
  
  @Override
  public void onDownLoadFinish(boolean success, String info, int id, int[] ids, int code)
  {
    // On failure the card is left as it was and the callback, such as FinishTask, is not run.
    if (!success) {
      return;
    }
    this.activity.saveDress(this.dressInfo);
    if (this.callback != null) {
      this.callback.run();
    }
  }
}
