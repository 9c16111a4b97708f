/*
 * Reports the praised-message response as sport event type 2. accept casts the object to
 * SportNewMessageResponseEntity, so any other type throws ClassCastException. A response posts its
 * like count under likeCount and returns true; null posts the event with null params and returns
 * false. onError posts nothing.
 */
package com.tencent.module;

import com.tencent.mobileqq.activity.sport.model.entity.SportNewMessageResponseEntity;
import com.tencent.mobileqq.activity.sport.presenter.IConsumer;
import com.tencent.module.event.Event;

class Module_Sport$LikeCountConsumer implements IConsumer {
  final Module_Sport sport;

  Module_Sport$LikeCountConsumer(Module_Sport sport) {
    this.sport = sport;
  }

  @Override
  public boolean accept(Object obj)
  {
    return handleLikeResponse((SportNewMessageResponseEntity) obj);
  }

  @Override
  public void onError(int errorCode, String errorMsg) {}

  boolean handleLikeResponse(SportNewMessageResponseEntity response)
  {
    if (response != null)
    {
      int likeCount = response.getLikeCount();
      Event.Params params = new Event.Params();
      params.put("likeCount", likeCount);
      IModule.post("module_event_type_sport", 2, params);
      return true;
    }
    IModule.post("module_event_type_sport", 2, null);
    return false;
  }
}
