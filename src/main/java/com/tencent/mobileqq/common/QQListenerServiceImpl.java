/*
 * Empty subclass; all its behavior comes from WearListenerService.
 */
package com.tencent.mobileqq.common;

import com.tencent.qqwearservice.sender.WearListenerService;

public class QQListenerServiceImpl extends WearListenerService {
}
