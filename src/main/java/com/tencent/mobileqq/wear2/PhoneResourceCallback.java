/*
 * Listener for PhoneResourceManager's resource sync requests. isRequestValid splits the requested
 * names into those missing from the local resource folder and those present. When some are
 * missing, the request is cut down to them and the present ones are decoded into the cache. When
 * none are missing, the result is built from disk and sent to observers through
 * ResourceReadyNotifier. A reply with resultCode 0 is saved to disk and cached before observers
 * are told.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.qqwearservice.protocols.Protocol;
import com.tencent.qqwearservice.protocols.SyncPhoneResponse;
import com.tencent.qqwearservice.protocols.SyncPhoneResultResponse;
import com.tencent.qqwearservice.sender.ErrorType;
import com.tencent.qqwearservice.sender.RequestListener;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.ArrayList;

class PhoneResourceCallback
  implements RequestListener
{
  final PhoneResourceManager owner;
  
  PhoneResourceCallback(PhoneResourceManager manager)
  {
    this.owner = manager;
  }
  
  // Returns true when some names are missing locally and still have to be fetched from the phone.
  @Override
  public boolean isRequestValid(Protocol req)
  {
    SyncPhoneResponse syncRequest = (SyncPhoneResponse)req;
    ArrayList firstResult = new ArrayList();
    ArrayList secondResult = new ArrayList();
    // firstResult receives the names not found on disk, and secondResult the names found.
    this.owner.loadResourceNames(syncRequest.defPackage, syncRequest.defType, syncRequest.names, firstResult, secondResult);
    LogHelper.debug(PhoneResourceManager.TAG, 4, "Get resources。 nonExistResNameRet.size: " + firstResult.size() + " existResNameRet.size:" + secondResult.size());
    if (!firstResult.isEmpty())
    {
      // Rewrites the request's own name list in place. Example: for [a, b, c] with only a on disk,
      // the request keeps [b, c] and a is decoded into the cache.
      syncRequest.names.clear();
      syncRequest.names.addAll(firstResult);
      if (secondResult.size() > 0) {
        // Both outputs are null, so the found bitmaps go only into the drawable cache.
        this.owner.loadBitmapsFromDir(syncRequest.defPackage, syncRequest.defType, secondResult, null, null);
      }
      return true;
    }
    firstResult = new ArrayList();
    secondResult = new ArrayList();
    // Everything is on disk: the files are decoded, and names and bitmaps fill in pairs, only for
    // files that decode.
    this.owner.loadBitmapsFromDir(syncRequest.defPackage, syncRequest.defType, syncRequest.names, firstResult, secondResult);
    SyncPhoneResultResponse result = new SyncPhoneResultResponse();
    result.defPackage = syncRequest.defPackage;
    result.defType = syncRequest.defType;
    result.resLabel = syncRequest.resLabel;
    result.names.addAll(firstResult);
    result.bitmaps.addAll(secondResult);
    this.owner.observers.notifyObservers(new ResourceReadyNotifier(this, result));
    return false;
  }
  
  @Override
  public void onError(Protocol req, ErrorType errorType, String errMessage)
  {
    this.owner.observers.notifyObservers(new ResourceErrorNotifier(this));
  }
  
  @Override
  public void onReceive(Protocol response)
  {
    SyncPhoneResultResponse result = (SyncPhoneResultResponse)response;
    if (result.resultCode == 0)
    {
      // Saving runs before caching. Both steps index names and bitmaps by the same position, so
      // the two lists must match in length and order.
      this.owner.saveBitmaps(result.defPackage, result.defType, result.names, result.bitmaps);
      this.owner.putCachedDrawables(result.defPackage, result.defType, result.names, result.bitmaps);
    }
    // Observers hear of every reply, including one with a nonzero resultCode whose bitmaps were
    // neither saved nor cached.
    this.owner.observers.notifyObservers(new ResourceUpdateNotifier(this, result));
  }
  
  @Override
  public void onSuccess(Protocol response)
  {
    // onSuccess broadcasts ResourceFailNotifier, which calls onResourceFail on each listener.
    this.owner.observers.notifyObservers(new ResourceFailNotifier(this));
  }
}
