/*
 * Checks how modded game files are put back from their .bak copies. With a root shell,
 * MainActivity restores each file and clears the active-mod prefs. Without root, the cleanup
 * instead writes a restore script that covers every file, leaves the files modded and still clears
 * the prefs. It also checks the Result that RootShellExecutor.runRootCommand gives on success, on
 * failure and without root. activateModdedFiles builds the state each test starts from.
 */
package com.voidteam.modmanager

import android.content.Context
import android.os.Environment
import com.topjohnwu.superuser.Shell
import com.voidteam.modmanager.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.RootShellExecutor
import unnamed.StartCleanupRetryCoroutine
import java.io.File

/** The shell stand-in runs as this process's user: root on the machines that run these tests. */
@RunWith(RobolectricTestRunner::class)
class ModCleanupTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val mods = RuntimeEnvironment.getApplication().getSharedPreferences("void_mods", Context.MODE_PRIVATE)

    private fun activateModdedFiles(): List<File> {
        // Each file's .bak holds "original" plus its name, while the file itself holds "mod"; one
        // name contains an apostrophe.
        val files = listOf("a.dat", "it's b.dat").map { name ->
            File(tmp.root.path + "/" + name + ".bak").writeText("original $name")
            tmp.newFile(name).apply { writeText("mod") }
        }
        // Paths are joined with '|', and commit writes at once, so the cleanup already sees them
        // when it starts.
        mods.edit().putString("active_mod_files", files.joinToString("|")).putString("active_mod_package", "com.game").commit()
        return files
    }

    private fun assertModsCleared() {
        assertNull(mods.getString("active_mod_files", null))
        assertNull(mods.getString("active_mod_package", null))
    }

    /**
     * Puts back a root shell builder after each test, because one test swaps in a non-root shell.
     */
    @After
    fun rootShell() = Shell.setDefaultBuilder(Shell.Builder.create().setFlags(8))

    @Test
    fun mainActivityRestoresBackupsWithRoot() {
        appPrefs("server_games_url" to "http://127.0.0.1:1/api/games.php")
        val files = activateModdedFiles()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The restore runs in the background and clears active_mod_files when it ends, so that
        // pref marks completion.
        waitFor { mods.getString("active_mod_files", null) == null }
        files.forEach {
            assertEquals("original ${it.name}", it.readText())
            assertFalse(File("$it.bak").exists())
        }
        assertModsCleared()
    }

    @Test
    fun withoutRootARestoreScriptListsEveryFile() {
        // The shell must start as root here, so that the non-root run below differs only by its
        // flag.
        assertTrue(RootShellExecutor.checkRootAccess())
        Shell.setDefaultBuilder(Shell.Builder.create().setFlags(Shell.FLAG_NON_ROOT_SHELL or 8))
        val files = activateModdedFiles()
        runBlocking { StartCleanupRetryCoroutine(RuntimeEnvironment.getApplication()).run() }
        // The script is written under external storage, in a folder named after the active mod's
        // package.
        val script = File(Environment.getExternalStorageDirectory(), "voidmod_tmp/com.game/restore.sh").readText()
        files.forEach {
            // For each file, the script removes the modded copy and then moves the backup back,
            // but only if the backup exists.
            assertTrue(script, script.contains("rm -f '$it' 2>/dev/null\n[ -f '$it.bak' ] && mv '$it.bak' '$it'"))
            // Without root nothing is restored yet, so each file keeps its mod content.
            assertEquals("mod", it.readText())
        }
        assertModsCleared()
        // Without root, runRootCommand returns a failed Result instead of throwing.
        assertEquals("No root access", runBlocking { RootShellExecutor.runRootCommand("echo hi") }.exceptionOrNull()?.message)
    }

    @Test
    fun runRootCommandGivesOutputOrFailure() {
        assertEquals(listOf("hi"), runBlocking { RootShellExecutor.runRootCommand("echo hi") }.getOrThrow())
        val failure = runBlocking { RootShellExecutor.runRootCommand("echo oops; exit 3") }.exceptionOrNull()
        // A non-zero exit gives a failure even though the command printed to stdout; the message
        // ends in an empty list.
        assertEquals("Command failed: []", failure?.message)
    }
}
