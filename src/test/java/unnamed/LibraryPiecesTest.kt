/*
 * Robolectric tests that each drive one small part of the app through its public members and check
 * the result, using hand-built fakes and counters. Several need Robolectric to do real Android
 * work: attaching a view to an activity window, running callbacks posted to the main looper, and
 * passing drawable callbacks along. One test writes to the static PendingResults map under its
 * lock; the others build their own objects.
 */
package unnamed

import android.app.Activity
import android.content.res.AssetFileDescriptor
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import java.io.InputStream
import java.security.MessageDigest
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {
    /**
     * This is a getter rather than a stored value, so each use reads the application Robolectric
     * prepared for the current test.
     */
    private val ctx get() = getApplication()

    @Test
    fun attachMovesStateThenRunsPendingEffects() {
        val parent = FrameLayout(ctx)
        val root = View(ctx).also { parent.addView(it) }
        val m = ViewStateManager(ViewOwner(root)).apply { expectedState = 5 }
        // The binding given to the listener below fails if asked for a new controller, so the test
        // passes only if the listener finds this one through the parent.
        val c = EffectsController.forContainer(parent) { EffectsController(it) }
        var seen = -1
        // The effect records the owner's state when it runs, so a 5 shows the state was moved
        // before pending effects ran.
        c.pending.add(Runnable { seen = m.owner.state })
        AttachStateListener(ContainerBinding { error("new controller") }, m).onViewAttachedToWindow(root)
        assertEquals(5, seen)
        assertTrue(c.pending.isEmpty())
    }

    @Test
    fun attachRequestsInsetsOnce() {
        var n = 0
        val v = object : View(ctx) {
            override fun requestApplyInsets() { n++; super.requestApplyInsets() }
        }
        v.addOnAttachStateChangeListener(AttachStateListener(ViewStateManager(ViewOwner(v)), v))
        val box = FrameLayout(ctx)
        // The box must be in a set-up activity's window so that adding v really attaches it and
        // fires the listener.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(box)
        box.addView(v)
        assertEquals(1, n)
        // Detaching and attaching again must not ask for insets a second time, so the count stays
        // at one.
        box.removeView(v); box.addView(v)
        assertEquals(1, n)
    }

    @Test
    fun fragmentCheckNamesNullInFragment() {
        val f = FragmentInfo(FragmentItem())
        // A null first info must fail with a message naming inFragment, while the same non-null
        // info in both places runs without error.
        val e = assertThrows(NullPointerException::class.java) { UpdateTask(FragmentInfo(null), f, false, ViewMap()).run() }
        assertTrue(e.message!!.endsWith("inFragment"))
        UpdateTask(f, f, true, ViewMap()).run()
    }

    @Test
    fun cacheStrategies() {
        // These are all DataOrigin values in declaration order with null last, so each expected
        // row is one strategy's answer per origin.
        val o = DataOrigin.values().toList() + null
        val got = (0..2).map { s -> o.map { CacheStrategyPolicy(s).isEnabledFor(it) } }
        // Strategy 0 enables only the first origin, 1 enables nothing, and 2 enables the first
        // origin and null.
        assertEquals(listOf(listOf(true, false, false, false), listOf(false, false, false, false), listOf(true, false, false, true)), got)
    }

    @Test
    fun buildLoaderAsksRegistryByMode() {
        val res = ctx.resources
        // Mode 0 must ask for a Uri to AssetFileDescriptor loader and mode 1 for a Uri to
        // InputStream loader, and the loader returned must be the one wrapped.
        for ((m, d) in listOf(0 to AssetFileDescriptor::class.java, 1 to InputStream::class.java)) {
            val l = object : DataLoader {}
            val r = ResourceLoaderFactory(m, res).buildLoader { a, b -> assertEquals(Uri::class.java, a); assertEquals(d, b); l }
            assertSame(l, (r as ResourceIdLoader).uriLoader)
        }
        // Built without a mode, the factory must not consult the registry and wraps the shared
        // no-op loader instead.
        val r = ResourceLoaderFactory(res).buildLoader { _, _ -> error("asked") } as ResourceIdLoader
        assertSame(NoOpLoader.INSTANCE, r.uriLoader)
    }

    @Test
    fun transformWrapsResource() {
        val f = ResourceLoaderFactory(ctx.resources)
        val h = object : ResourceHolder {}
        assertSame(h, (f.transform(h, LoadOptions()) as DrawableResourceHolder).resource)
        assertNull(f.transform(null, LoadOptions()))
    }

    @Test
    fun lifecycleFansOut() {
        class T : LifecycleTarget {
            var s = ""
            override fun onStart() { s += "s" }
            override fun onStop() { s += "t" }
            override fun onDestroy() { s += "d" }
        }
        val ts = listOf(T(), T())
        val g = LifecycleListenerGroup().apply { listeners.addAll(ts) }
        g.onStart(); g.onStop(); g.onDestroy()
        // Each listener sees start, stop and destroy in that order.
        assertEquals(listOf("std", "std"), ts.map { it.s })
    }

    @Test
    fun numberDigests() {
        fun md() = MessageDigest.getInstance("SHA-256")
        val k = "key".toByteArray()
        fun run(kind: Int, v: Any?) = md().also { NumberDigestUpdater(kind).update(k, v, it) }.digest()
        // A long is fed after the key as its eight bytes, high byte first; kind 1 feeds an int as
        // four bytes, and null feeds nothing at all, not even the key.
        assertArrayEquals(md().digest(k + byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8)), run(0, 0x0102030405060708L))
        assertArrayEquals(md().digest(k + byteArrayOf(1, 2, 3, 4)), run(1, 0x01020304))
        assertArrayEquals(md().digest(), run(1, null))
    }

    @Test
    fun networkChangesReachListenerOnMainLooper() {
        val got = mutableListOf<Pair<Boolean, Boolean>>()
        val cb = NetworkStateCallback { got += it to (Looper.myLooper() == Looper.getMainLooper()) }
        // Both calls must be posted to the main looper, so nothing arrives until it idles; then
        // available gives true and lost gives false, both on the main thread.
        cb.onAvailable(null); cb.onLost(null)
        assertTrue(got.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true to true, false to true), got)
    }

    @Test
    fun mainThreadCheck() {
        val e = MainThreadExecutor()
        assertTrue(e.isOnMainThread)
        var other: Boolean? = null
        thread { other = e.isOnMainThread }.join()
        assertEquals(false, other)
    }

    @Test
    fun wrappedDrawableCallsReachWrapperCallback() {
        val inner = ColorDrawable()
        val w = WrapperDrawable(inner)
        val log = mutableListOf<List<Any>>()
        val cb = object : Drawable.Callback {
            override fun invalidateDrawable(d: Drawable) { log += listOf(d) }
            override fun scheduleDrawable(d: Drawable, r: Runnable, t: Long) { log += listOf(d, r, t) }
            override fun unscheduleDrawable(d: Drawable, r: Runnable) { log += listOf(d, r) }
        }
        w.callback = cb
        val r = Runnable {}
        // The inner drawable's calls go to the wrapper, which must pass them on with itself, not
        // the inner drawable, as the source.
        inner.invalidateSelf(); inner.scheduleSelf(r, 5L); inner.unscheduleSelf(r)
        assertEquals(listOf(listOf(w), listOf(w, r, 5L), listOf(w, r)), log)
    }

    @Test
    fun resultDispatch() {
        var got: StatusResult? = null
        ResultDispatcher(0, ResultSink { got = it }).onResult(null)
        // With code 0, a null result reaches the sink as a StatusResult with code -3.
        assertEquals(-3, got!!.code)
        val s = StatusResult(1)
        val calls = mutableListOf<Any?>()
        // The map is static and shared, so it is changed only while holding its lock.
        synchronized(PendingResults.lock) {
            PendingResults.pending.put("rd", arrayListOf(ResultCallback { calls += it }, ResultCallback { calls += it }))
        }
        val d = ResultDispatcher(1, "rd")
        d.onResult(s); d.onResult(s)
        // Two results and two registered callbacks give exactly two calls in all.
        assertEquals(listOf(s, s), calls)
    }
}
