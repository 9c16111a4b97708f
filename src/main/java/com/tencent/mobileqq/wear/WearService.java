package com.tencent.mobileqq.wear;

import com.tencent.qqwearservice.sender.WearListenerService;

/**
 * The watch app's listener of the wearable data layer: hands the phone's answers to
 * CommonApplication's WearProtocolManager.
 */
public class WearService extends WearListenerService {
}
