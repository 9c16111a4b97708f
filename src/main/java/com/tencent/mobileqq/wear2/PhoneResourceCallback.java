package com.tencent.mobileqq.wear2;

import com.tencent.qqwearservice.protocols.Protocol;
import com.tencent.qqwearservice.protocols.SyncPhoneResponse;
import com.tencent.qqwearservice.protocols.SyncPhoneResultResponse;
import com.tencent.qqwearservice.sender.ErrorType;
import com.tencent.qqwearservice.sender.RequestListener;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.ArrayList;

/**
 * Answers sync requests from local files when it can, and turns each outcome into an observer
 * notification.
 */
class PhoneResourceCallback
  implements RequestListener
{
  final PhoneResourceManager owner;
  
  PhoneResourceCallback(PhoneResourceManager paramPhoneResourceManager)
  {
    this.owner = paramPhoneResourceManager;
  }
  
  // Returns true when some names are missing locally and still have to be fetched from the phone.
  @Override
  public boolean isRequestValid(Protocol paramProtocol)
  {
    SyncPhoneResponse localSyncPhoneResponse = (SyncPhoneResponse)paramProtocol;
    ArrayList localArrayList1 = new ArrayList();
    ArrayList localArrayList2 = new ArrayList();
    this.owner.loadResourceNames(localSyncPhoneResponse.defPackage, localSyncPhoneResponse.defType, localSyncPhoneResponse.names, localArrayList1, localArrayList2);
    LogHelper.debug(PhoneResourceManager.TAG, 4, "Get resources。 nonExistResNameRet.size: " + localArrayList1.size() + " existResNameRet.size:" + localArrayList2.size());
    // The request is narrowed to the missing names only. The files already present are cached now.
    if (!localArrayList1.isEmpty())
    {
      localSyncPhoneResponse.names.clear();
      localSyncPhoneResponse.names.addAll(localArrayList1);
      if (localArrayList2.size() > 0) {
        // Null outputs mean this call only fills the drawable cache.
        this.owner.loadBitmapsFromDir(localSyncPhoneResponse.defPackage, localSyncPhoneResponse.defType, localArrayList2, null, null);
      }
      return true;
    }
    // Everything exists locally, so the answer is built here and false means nothing is fetched.
    // An empty name list also takes this path.
    localArrayList1 = new ArrayList();
    localArrayList2 = new ArrayList();
    this.owner.loadBitmapsFromDir(localSyncPhoneResponse.defPackage, localSyncPhoneResponse.defType, localSyncPhoneResponse.names, localArrayList1, localArrayList2);
    SyncPhoneResultResponse localSyncPhoneResultResponse = new SyncPhoneResultResponse();
    localSyncPhoneResultResponse.defPackage = localSyncPhoneResponse.defPackage;
    localSyncPhoneResultResponse.defType = localSyncPhoneResponse.defType;
    localSyncPhoneResultResponse.resLabel = localSyncPhoneResponse.resLabel;
    // Names and bitmaps come from one decode pass, so they stay paired by index.
    localSyncPhoneResultResponse.names.addAll(localArrayList1);
    localSyncPhoneResultResponse.bitmaps.addAll(localArrayList2);
    this.owner.observers.notifyObservers(new ResourceReadyNotifier(this, localSyncPhoneResultResponse));
    return false;
  }
  
  @Override
  public void onError(Protocol paramProtocol, ErrorType paramErrorType, String paramString)
  {
    this.owner.observers.notifyObservers(new ResourceErrorNotifier(this));
  }
  
  @Override
  public void onReceive(Protocol paramProtocol)
  {
    SyncPhoneResultResponse localSyncPhoneResultResponse = (SyncPhoneResultResponse)paramProtocol;
    // Only a zero resultCode saves and caches the bitmaps. Observers are notified either way.
    if (localSyncPhoneResultResponse.resultCode == 0)
    {
      this.owner.saveBitmaps(localSyncPhoneResultResponse.defPackage, localSyncPhoneResultResponse.defType, localSyncPhoneResultResponse.names, localSyncPhoneResultResponse.bitmaps);
      this.owner.putCachedDrawables(localSyncPhoneResultResponse.defPackage, localSyncPhoneResultResponse.defType, localSyncPhoneResultResponse.names, localSyncPhoneResultResponse.bitmaps);
    }
    this.owner.observers.notifyObservers(new ResourceUpdateNotifier(this, localSyncPhoneResultResponse));
  }
  
  @Override
  public void onSuccess(Protocol paramProtocol)
  {
    // Observers see onResourceFail for this outcome.
    this.owner.observers.notifyObservers(new ResourceFailNotifier(this));
  }
}
