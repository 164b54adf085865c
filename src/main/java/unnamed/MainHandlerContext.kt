package unnamed

import android.os.Handler
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/** A dispatcher that runs each block through the handler's looper. */
class MainHandlerContext(val handler: Handler) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // post queues the block even when called on the handler's own thread; it never runs the
        // block inline.
        handler.post(block)
    }
}
