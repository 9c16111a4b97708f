package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tencent.qqnt.avatar.AvatarRequest
import com.tencent.qqnt.kernel.api.IKernelService
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import mqq.app.MobileQQ

/** The name shown for the friend uid: the remark, else the nick, else fallback. */
fun displayName(uid: String, fallback: String): String {
    val buddies = MobileQQ.sMobileQQ.peekAppRuntime()?.getRuntimeService(IKernelService::class.java, "all")?.buddyService
        ?: return fallback
    val remark = buddies.getBuddyRemark(arrayListOf(uid))?.get(uid)
    if (!remark.isNullOrEmpty()) {
        return remark
    }
    val nick = buddies.getBuddyNick(arrayListOf(uid))?.get(uid)
    return if (!nick.isNullOrEmpty()) nick else fallback
}

/** Loads the face within the scope of the request's screen (while it lives). */
fun AvatarRequest.loadAvatar(uid: String, uin: Long): Job? =
    load(uid, uin, (context as? LifecycleOwner)?.lifecycleScope ?: MainScope())
