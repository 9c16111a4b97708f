// Stand-in for androidx.lifecycle's Lifecycle and lifecycle-runtime-ktx's lifecycleScope: the
// coroutine scope of an owner, on the main thread, cancelled when the owner is destroyed.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class Lifecycle {
    internal val coroutineScope: CoroutineScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate) }

    /** The owner was destroyed: what runs in its scope is cancelled. */
    fun destroy() {
        coroutineScope.cancel()
    }
}

val LifecycleOwner.lifecycleScope: CoroutineScope
    get() = lifecycle.coroutineScope
