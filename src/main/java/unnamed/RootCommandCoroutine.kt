/*
 * Runs one shell command as root and wraps its output lines or error in a Result.
 */
package unnamed

import com.topjohnwu.superuser.Shell

class RootCommandCoroutine(private val command: String) {

    suspend fun run(): Result<List<String>> {
        return try {
            // This call initializes RootShellExecutor, so its shell builder settings apply before
            // Shell.cmd runs.
            if (!RootShellExecutor.hasRootAccess()) {
                return Result.failure(Exception("No root access"))
            }

            val result = Shell.cmd(command).exec()

            if (result.isSuccess) {
                Result.success(result.out)
            } else {
                Result.failure(Exception("Command failed: ${result.err}"))
            }
        } catch (e: Exception) {
            // Any exception, including a failed root check, is returned as a failure rather than
            // thrown.
            Result.failure(Exception("Root unavailable: ${e.message}"))
        }
    }
}
