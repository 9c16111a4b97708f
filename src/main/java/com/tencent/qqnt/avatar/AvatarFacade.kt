package com.tencent.qqnt.avatar

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.tencent.mobileqq.activity.aio.AIOUtils
import com.tencent.qqlite.app.QQAppInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mqq.app.MobileQQ

/**
 * Loads the faces of friends into views: with(context), its view, its option, then load. The call
 * screens of two versions reach it as AvatarFacade and AvatarFacade.instance.
 */
object AvatarFacade {
    val instance: AvatarFacade
        get() = this

    @JvmStatic
    fun with(context: Context): AvatarRequest = AvatarRequest(context)
}

/** One face to show. Two versions of the call screens name its steps into/target and withOption/option. */
class AvatarRequest(val context: Context) {
    private var view: ImageView? = null
    private var option: AvatarOption = AvatarOption.Builder().build()

    fun into(target: ImageView): AvatarRequest = apply { view = target }

    fun target(target: ImageView): AvatarRequest = into(target)

    fun withOption(avatarOption: AvatarOption): AvatarRequest = apply { option = avatarOption }

    fun option(avatarOption: AvatarOption): AvatarRequest = withOption(avatarOption)

    /**
     * Shows the option's default picture, then the face of the account uin (uid when uin is 0), read
     * off the main thread within scope, at the option's size.
     */
    fun load(uid: String, uin: Long, scope: CoroutineScope): Job? {
        val target = view ?: return null
        if (option.defaultResId != 0) {
            target.setImageResource(option.defaultResId)
        }
        val account = if (uin != 0L) uin.toString() else uid
        val size = (option.sizeType.dp * context.resources.displayMetrics.density).toInt()
        return scope.launch {
            val face = withContext(Dispatchers.IO) {
                val app = MobileQQ.sMobileQQ.waitAppRuntime() as? QQAppInterface
                app?.let { AIOUtils.getFriendFaceBitmap(it, account) }?.let { Bitmap.createScaledBitmap(it, size, size, true) }
            }
            if (face != null) {
                target.setImageBitmap(face)
            }
        }
    }
}
