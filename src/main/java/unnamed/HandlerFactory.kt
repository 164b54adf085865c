/*
 * Builds an asynchronous Handler for a given Looper, choosing the creation path by Android API
 * level. The init block tries this for the main looper, and any failure there is turned into null.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerFactory {

    init {
        // Wrap an async handler for the main looper; null if it cannot be created.
        val mainContext = runCatching {
            val mainLooper = Looper.getMainLooper()
            MainHandlerContext(createMainHandler(mainLooper))
        }.getOrNull()
    }

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * On API 28 and above the static createAsync method is called by reflection; below that the
     * three-argument constructor is tried with async true, and only NoSuchMethodException falls
     * back to a plain Handler.
     */
    fun createMainHandler(looper: Looper): Handler =
        if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            try {
                val constructor = Handler::class.java.getDeclaredConstructor(
                    /* looper = */ Looper::class.java,
                    /* callback = */ Handler.Callback::class.java,
                    /* async = */ Boolean::class.javaPrimitiveType,
                )
                constructor.newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
}
