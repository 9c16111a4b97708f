package com.tencent.qqnt.qav_component_impl.av.app

import android.os.Handler
import android.os.Looper

/**
 * The handler of the call screens' UI work: the main looper's. The call screens of two versions
 * reach it as QavChatHandler.handler and QavChatHandler.instance.handler.
 */
object QavChatHandler {
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    val instance: QavChatHandler
        get() = this
}
