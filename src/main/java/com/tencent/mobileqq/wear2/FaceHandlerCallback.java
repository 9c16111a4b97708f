package com.tencent.mobileqq.wear2;

import com.tencent.qqwearservice.protocols.OpenOnPhoneResponse;
import com.tencent.qqwearservice.protocols.Protocol;
import com.tencent.qqwearservice.sender.ErrorType;
import com.tencent.qqwearservice.sender.RequestListener;

/**
 * Turns each request outcome into a notification to the SyncManager's sync listeners. The
 * notifiers cast those listeners to VoiceListener.
 */
class FaceHandlerCallback
  implements RequestListener
{
  final SyncManager handler;
  
  FaceHandlerCallback(SyncManager paramSyncManager)
  {
    this.handler = paramSyncManager;
  }
  
  @Override
  public boolean isRequestValid(Protocol paramProtocol)
  {
    // Accepts every request.
    return true;
  }
  
  @Override
  public void onError(Protocol paramProtocol, ErrorType paramErrorType, String paramString)
  {
    // An error reaches listeners as onRefresh.
    this.handler.syncListeners.notifyObservers(new RefreshNotifier(this));
  }
  
  @Override
  public void onReceive(Protocol paramProtocol)
  {
    // Throws ClassCastException if the reply is not an OpenOnPhoneResponse.
    OpenOnPhoneResponse localOpenOnPhoneResponse = (OpenOnPhoneResponse)paramProtocol;
    this.handler.syncListeners.notifyObservers(new ResultNotifier(this, localOpenOnPhoneResponse));
  }
  
  @Override
  public void onSuccess(Protocol paramProtocol)
  {
    this.handler.syncListeners.notifyObservers(new ReleaseNotifier(this));
  }
}
