/*
 * Sets up the root shell's default builder once, then offers a blocking root check and a command
 * runner that both switch to the IO dispatcher.
 */
package unnamed

import com.topjohnwu.superuser.Shell
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RootShellExecutor {
    
    init {
        try {
            Shell.enableVerboseLogging = false
            // The builder merges stderr into stdout and uses a 10-second timeout; any exception
            // during setup is ignored.
            Shell.setDefaultBuilder(
                Shell.Builder.create()
                    .setFlags(Shell.FLAG_REDIRECT_STDERR)
                    .setTimeout(10)
            )
        } catch (e: Exception) {
        }
    }

    /**
     * isAppGrantedRoot may return null when root status is unknown, and == true maps that case to
     * false.
     */
    fun checkRootAccess(): Boolean = Shell.isAppGrantedRoot() == true

    @JvmStatic
    suspend fun hasRootAccess(): Boolean {
        return withContext(Dispatchers.IO) {
            checkRootAccess()
        }
    }

    suspend fun runRootCommand(command: String): Result<List<String>> {
        return withContext(Dispatchers.IO) {
            RootCommandCoroutine(command).run()
        }
    }
}
