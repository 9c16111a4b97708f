/*
 * Callback that takes a success flag; its invoke ignores the flag and does nothing.
 */
package com.tencent.qqnt.demo_api.facade

internal class PrepareSoCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
    }
}
