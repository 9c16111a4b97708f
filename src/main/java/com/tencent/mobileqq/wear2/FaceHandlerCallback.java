/*
 * RequestListener tied to a SyncManager that accepts every request and turns each outcome into a
 * notifier broadcast to that manager's syncListeners. Errors send RefreshNotifier, received
 * responses send ResultNotifier carrying the OpenOnPhoneResponse, and success sends
 * ReleaseNotifier.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.qqwearservice.protocols.OpenOnPhoneResponse;
import com.tencent.qqwearservice.protocols.Protocol;
import com.tencent.qqwearservice.sender.ErrorType;
import com.tencent.qqwearservice.sender.RequestListener;

class FaceHandlerCallback
  implements RequestListener
{
  final SyncManager handler;
  
  FaceHandlerCallback(SyncManager syncManager)
  {
    this.handler = syncManager;
  }
  
  @Override
  public boolean isRequestValid(Protocol req)
  {
    return true;
  }
  
  @Override
  public void onError(Protocol req, ErrorType errorType, String errMessage)
  {
    this.handler.syncListeners.notifyObservers(new RefreshNotifier(this));
  }
  
  @Override
  public void onReceive(Protocol response)
  {
    // Assumes every received response is an OpenOnPhoneResponse; any other type throws
    // ClassCastException.
    OpenOnPhoneResponse openResponse = (OpenOnPhoneResponse)response;
    this.handler.syncListeners.notifyObservers(new ResultNotifier(this, openResponse));
  }
  
  @Override
  public void onSuccess(Protocol response)
  {
    this.handler.syncListeners.notifyObservers(new ReleaseNotifier(this));
  }
}
