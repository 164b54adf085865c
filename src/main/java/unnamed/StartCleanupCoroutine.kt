/*
 * Runs the mod file cleanup on the IO dispatcher.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StartCleanupCoroutine(private val appContext: Context) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            ModCleanupCoroutine(appContext).cleanupAllMods()
        }
    }
}
