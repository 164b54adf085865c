/*
 * Deletes, checks and moves files either through java.io.File or, when root is true, through a
 * root shell, where success is the command's exit status. It also stores the device id plus a
 * suffix in the prefs.
 */
package unnamed

import android.content.Context
import android.provider.Settings
import com.topjohnwu.superuser.Shell
import java.io.File

object ModFileOps {
    fun deleteFile(path: String, root: Boolean): Boolean =
        if (root) shell("rm -f ${quote(path)}") else File(path).delete()

    fun fileExists(path: String, root: Boolean): Boolean =
        if (root) shell("[ -f ${quote(path)} ]") else File(path).isFile

    fun moveFile(from: String, to: String, root: Boolean): Boolean =
        if (root) shell("mv -f ${quote(from)} ${quote(to)}") else File(from).renameTo(File(to))

    /** Saves the device's HWID, followed by suffix, for the mods to read. */
    fun prepareHwid(context: Context, suffix: String): String {
        val hwid = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) + suffix
        AppPrefs.prefs.edit().putString("hwid", hwid).apply()
        return hwid
    }

    private fun shell(command: String) = Shell.cmd(command).exec().isSuccess

    /**
     * Wraps the path in single quotes and turns each ' into '\'', so a path such as it's.so stays
     * one shell word.
     */
    private fun quote(path: String) = "'" + path.replace("'", "'\\''") + "'"
}
