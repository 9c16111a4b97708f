/*
 * Download callback tied to one action: a successful download clears that action's needDownload
 * flag, which sendAction later turns into the message's hasDownload; a failure leaves the flag as
 * it was.
 */
package com.tencent.mobileqq.activity.cmshow;

import com.tencent.mobileqq.apollo.ApolloActionData;
import com.tencent.mobileqq.apollo.store.ApolloResDownloader;

class ActionDownloadListener
        implements ApolloResDownloader.OnApolloDownLoadListener
{
    ApolloActionData action;

    @Override
    public void onDownloadFinish(boolean success, String uin, int roleId, int[] dressIds, int result)
    {
        if (success)
            this.action.needDownload = false;
    }
}
