/*
 * Outcome callback for emoticon requests; either of EmoticonManager's two listeners may call it.
 */
package com.tencent.mobileqq.activity.emoticon;

public interface RequestCallback {
    void onSuccess();

    void onFail();
}
