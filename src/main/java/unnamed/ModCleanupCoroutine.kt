/*
 * Undoes the files of the active mod recorded in shared preferences. With root it deletes each
 * tracked file and moves its .bak copy back. Without root it writes a shell script that does the
 * same work for the user to run. Afterwards the tracked list is cleared or cut down to the paths
 * that failed.
 */
package unnamed

import android.content.Context
import android.os.Environment
import java.io.File

class ModCleanupCoroutine(private val context: Context) {

    suspend fun cleanupAllMods() {
        try {
            val prefs = context.getSharedPreferences("void_mods", Context.MODE_PRIVATE)
            val activeFiles = prefs.getString("active_mod_files", null)
            val activePackage = prefs.getString("active_mod_package", null)

            // Both keys must be present; without either there is nothing to clean.
            if (activeFiles == null || activePackage == null) {
                return
            }
            
            // Paths are stored joined by "|"; empty pieces from stray separators are dropped.
            val files = activeFiles.split("|").filter { it.isNotEmpty() }
            
            AppLog.info("DataPusher", "=== cleanupAllMods START: ${files.size} files for $activePackage ===")
            
            val hasRoot = RootShellExecutor.hasRootAccess()
            AppLog.info("DataPusher", "cleanup hasRoot=$hasRoot")

            // A LinkedHashSet keeps first-seen order and stores a path once even when both the
            // delete and the restore fail for it.
            val failed = LinkedHashSet<String>()
            if (hasRoot) {
                files.forEach { originalPath ->
                    val backupPath = "$originalPath.bak"
                    try {
                        // Xóa file thật
                        if (!ModFileOps.deleteFile(originalPath, true)) failed.add(originalPath)
                        // Khôi phục từ backup
                        if (ModFileOps.fileExists(backupPath, true)) {
                            if (!ModFileOps.moveFile(backupPath, originalPath, true)) failed.add(originalPath)
                        }
                    } catch (e: Exception) {
                        failed.add(originalPath)
                    }
                }
            } else {
                // Không có root - tạo file script khôi phục để người dùng tự chạy
                val tmp = File(Environment.getExternalStorageDirectory(), "voidmod_tmp/$activePackage")
                tmp.mkdirs()
                val scriptFile = File(tmp, "restore.sh")
                
                val sb = StringBuilder()
                sb.appendLine("#!/bin/sh")
                sb.appendLine("# Toolbox restore script")
                files.forEach { original ->
                    val backup = "$original.bak"
                    sb.appendLine("rm -f '$original' 2>/dev/null")
                    sb.appendLine("[ -f '$backup' ] && mv '$backup' '$original' && echo 'RESTORED: $original'")
                }
                sb.appendLine("exit 0")
                
                // This branch adds nothing to failed, so the tracked keys are removed once the
                // script is written.
                scriptFile.writeText(sb.toString())
            }
            
            // Files that could not be restored stay tracked for the next cleanup.
            if (failed.isEmpty()) {
                prefs.edit()
                    .remove("active_mod_files")
                    .remove("active_mod_package")
                    .apply()
            } else {
                // Only the files list is rewritten; the package key stays so a later run can retry
                // these paths.
                prefs.edit().putString("active_mod_files", failed.joinToString("|")).apply()
            }

            AppLog.info("DataPusher", "=== cleanupAllMods COMPLETE ===")
        } catch (e: Exception) {
            // An exception thrown before the preference edit leaves the tracked entries as they
            // were.
            AppLog.error("DataPusher", "cleanupAllMods FAILED")
        }
    }
}
