/*
 * Adapts a finished QZoneTask to BaseResponseWrapper and exposes fields of a mobile_feeds_rsp
 * response. fromTask copies the return code, message and request. Each getter casts getResponse()
 * and returns null or 0 when no response is present.
 */
package com.syteria.proxy.feedcomponent.adapter;

import NS_MOBILE_FEEDS.mobile_feeds_rsp;

import com.syteria.adapter.feedcomponent.BaseResponseWrapper;
import com.syteria.common.business.task.QZoneTask;

import java.util.ArrayList;

public class FeedRepsponseWrapper extends BaseResponseWrapper
{
  /**
   * Private, so fromTask is the only way to build one.
   */
  private FeedRepsponseWrapper()
  {
  }

  public static FeedRepsponseWrapper fromTask(QZoneTask task)
  {
    FeedRepsponseWrapper wrapper = new FeedRepsponseWrapper();
    wrapper.returnCode = task.getReturnCode();
    // task.result must be non-null, or reading its message throws.
    wrapper.message = task.result.message;
    wrapper.request = task.request;
    return wrapper;
  }

  @Override
  public ArrayList getAllFeeds()
  {
    // The cast throws ClassCastException if the response is some other type.
    mobile_feeds_rsp rsp = (mobile_feeds_rsp)getResponse();
    if (rsp == null)
      return null;
    return rsp.all_feeds_data;
  }

  @Override
  public String getAttachInfo()
  {
    mobile_feeds_rsp rsp = (mobile_feeds_rsp)getResponse();
    if (rsp == null)
      return null;
    return rsp.attach_info;
  }

  @Override
  public int getAutoLoad()
  {
    mobile_feeds_rsp rsp = (mobile_feeds_rsp)getResponse();
    if (rsp == null)
      return 0;
    return rsp.auto_load;
  }

  @Override
  public int getHasMore()
  {
    mobile_feeds_rsp rsp = (mobile_feeds_rsp)getResponse();
    if (rsp == null)
      return 0;
    return rsp.hasmore;
  }

  @Override
  public int getNoUpdate()
  {
    mobile_feeds_rsp rsp = (mobile_feeds_rsp)getResponse();
    if (rsp == null)
      return 0;
    return rsp.no_update;
  }

  @Override
  public int getReqCount()
  {
    mobile_feeds_rsp rsp = (mobile_feeds_rsp)getResponse();
    if (rsp == null)
      return 0;
    // req_count is cast to int before returning.
    return (int)rsp.req_count;
  }

  @Override
  public String getUserSid()
  {
    mobile_feeds_rsp rsp = (mobile_feeds_rsp)getResponse();
    if (rsp == null)
      return null;
    return rsp.user_sid;
  }

  @Override
  public int getZeroCountA()
  {
    // Both counters report 0 whatever the response holds.
    return 0;
  }

  @Override
  public int getZeroCountB()
  {
    return 0;
  }
}
