/*
 * Reads once, at object initialization, whether the united config switch is_update_word_mb is on,
 * defaulting to false.
 */
package com.tencent.watch.ime.util

import com.tencent.mobileqq.qroute.QRoute
import com.tencent.mobileqq.unitedconfig_android.api.IUnitedConfigManager

object ImeConfigUtils {
    val updateWordEnabled: Boolean = run {
        val unitedConfigMmanager: IUnitedConfigManager =
            QRoute.api(IUnitedConfigManager::class.java)
        unitedConfigMmanager.isSwitchOn("is_update_word_mb", false)
    }
}
