// Stand-in for the video-report SDK's EventAgingType: when a page's events are sent.
package com.tencent.qqlive.module.videoreport.common;

public enum EventAgingType {
    NORMAL, IMMEDIATE
}
