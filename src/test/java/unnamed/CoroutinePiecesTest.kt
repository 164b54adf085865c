/*
 * Tests the coroutine runtime pieces and small helpers used by the app. These cover job handler
 * nodes and their disposal, and parent cancellation of plain and reusable continuations. They also
 * cover the empty context's key operations, and forwarding values and failures to a continuation.
 * The main-thread handler and dispatcher, a lazy mapping iterator, a file-name matcher, a null
 * check in FileRootBase and the registry holder's shared default are covered too. Most tests build
 * the objects directly and check the state the runtime leaves in their fields.
 */
package unnamed

import android.os.Looper
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class CoroutinePiecesTest {
    /**
     * Records every cause it is invoked with, so a test can tell which handlers a cancel reached.
     */
    class Node : CancellingNode() {
        val calls = ArrayList<Throwable?>()
        override fun invoke(cause: Throwable?) { calls += cause }
        override fun onCancellation(cause: Throwable?) {}
    }

    /**
     * A context element that is its own key, used as a key that the empty context does not hold.
     */
    object Own : ContextElement, ContextKey {
        override fun getKey(): ContextKey = this
        override fun plus(context: ExecutionContext) = ContextOps.plusContext(this, context)
        override fun get(key: ContextKey) = ContextOps.getElement(this, key)
        override fun minusKey(key: ContextKey) = ContextOps.minusContextKey(this, key)
        /**
         * A single element folds by applying the operation once, to the initial value and itself.
         */
        override fun fold(initial: Any?, operation: BinaryFunction) = operation.invoke(initial, this)
    }

    @Test
    fun disposeResetsSoleNodeOrUnlinksFromList() {
        val job = JobImpl()
        val only = Node()
        job.attach(only)
        only.dispose()
        // Disposing the only handler returns the job to its shared empty active state instead of
        // an empty list.
        assertSame(JobStateConstants.emptyActive, job.state)

        val a = Node(); val b = Node()
        job.attach(a); job.attach(b)
        // A second handler turns the job's state into a node list.
        val list = job.state as JobNodeList
        a.dispose()
        // The disposed node's next is marked as removed, and b, now last, points back to the list
        // head.
        assertTrue(a.next is RemovedEvent)
        assertEquals(listOf(b), list.nodes())
        assertSame(list, b.next)
        job.cancel()
        // The cancel reaches only the handlers still linked in the list.
        assertTrue(a.calls.isEmpty())
        assertEquals(1, b.calls.size)
    }

    @Test
    fun cancelOfPlainContinuationCancelsItAndDropsHandle() {
        val job = JobImpl()
        val c = ResumableContinuation(Any(), false)
        c.installParentHandle(job)
        job.cancel()
        // The parent's cancel gives the continuation the job's cancellation exception and replaces
        // its parent handle with NoOpHandle.
        assertSame(job.cancellationException(), c.cancelCause)
        assertSame(NoOpHandle, c.parentHandle)
    }

    @Test
    fun cancelOfReusableHandsOverWhenClaimedElseReleases() {
        for (claimed in listOf(true, false)) {
            val job = JobImpl()
            val d = DispatchedTaskContinuation<Any>()
            // When the delegate's slot holds the claimed marker, the cause is stored there and the
            // continuation is not cancelled; any other value is cleared, and the continuation is
            // cancelled instead.
            d.reusableContinuation = if (claimed) DispatchSymbols.REUSABLE_CLAIMED else Any()
            val c = ResumableContinuation(d, true)
            c.installParentHandle(job)
            job.cancel()
            val ex = job.cancellationException()
            if (claimed) {
                assertSame(ex, d.reusableContinuation); assertNull(c.cancelCause)
            } else {
                assertNull(d.reusableContinuation); assertSame(ex, c.cancelCause)
            }
        }
    }

    @Test
    fun emptyContextIsItsOwnKeyedElement() {
        val e = EmptyContext.INSTANCE
        // The empty context answers to itself as a key, so get(e) gives e, while any other key
        // gives null.
        assertSame(e, e.get(e)); assertNull(e.get(Own))
        // Removing its own key leaves a context without it, and removing an absent key changes
        // nothing.
        assertNull(e.minusKey(e).get(e)); assertSame(e, e.minusKey(Own))
        assertSame(e, e.plus(e))
        // Adding Own gives a context that holds both elements.
        val both = e.plus(Own)
        assertSame(e, both.get(e)); assertSame(Own, both.get(Own))
        val seen = ArrayList<Any?>()
        // The fold calls the operation exactly once, with the initial value and the empty context
        // itself.
        assertEquals("r", e.fold("i") { acc, el -> seen += acc; seen += el; "r" })
        assertEquals(listOf<Any?>("i", e), seen)
    }

    @Test
    fun subscriberResumesSourceWithValuesAndFailures() {
        val got = ArrayList<Any?>()
        // Collects every value the continuation is resumed with, in order.
        val s = ValueForwardingSubscriber(Continuation { got += it }, EmptyContext.INSTANCE)
        s.forwardValue(1)
        val boom = IllegalStateException("boom")
        // A Throwable is forwarded as a failure wrapper, not as itself; throwOnFailure then
        // rethrows that same Throwable.
        s.forwardValue(boom)
        s.emitValue(2)
        assertEquals(3, got.size)
        assertEquals(1, got[0]); assertEquals(2, got[2])
        assertNotSame(boom, got[1])
        assertSame(boom, runCatching { RuntimeChecks.throwOnFailure(got[1]) }.exceptionOrNull())
        // The delegate is null when the continuation is not a StackFrame, and is the continuation
        // itself when it is.
        assertNull(s.delegate)
        val frame = object : Continuation, StackFrame {
            override fun resumeWith(result: Any?) {}
            override fun getDelegate(): StackFrame? = null
        }
        assertSame(frame, ValueForwardingSubscriber(frame, EmptyContext.INSTANCE).delegate)
    }

    @Test
    fun mainHandlerIsAsyncAndDispatchRunsOnIdle() {
        val main = Looper.getMainLooper()
        // Messages from this handler come out flagged asynchronous, so the looper's sync barriers
        // do not hold them back.
        val h = HandlerFactory.createMainHandler(main)
        assertSame(main, h.looper)
        val msg = h.obtainMessage()
        h.sendMessage(msg)
        assertTrue(msg.isAsynchronous)
        var ran = false
        MainHandlerContext(h).dispatch(EmptyCoroutineContext, Runnable { ran = true })
        // dispatch posts the block rather than running it inline; it only runs when the looper
        // idles.
        assertFalse(ran)
        shadowOf(main).idle()
        assertTrue(ran)
    }

    @Test
    fun mappingIteratorMapsLazilyAndIsReadOnly() {
        var calls = 0
        // Mapping is lazy: the function runs once per next call and never ahead of it.
        val it = MappedSequence(listOf(1, 2, 3), ObjectFunction { calls++; (it as Int) * 10 }).iterator()
        assertEquals(0, calls)
        assertEquals(10, it.next())
        assertEquals(1, calls)
        assertEquals(listOf(20, 30), it.asSequence().toList())
        // The iterator is read-only, so remove throws.
        assertThrows(UnsupportedOperationException::class.java) { it.remove() }
    }

    @Test
    fun fileNameMatcherMatchesFilesByNameOrPrefixesLines() {
        val dir = Files.createTempDirectory("fnm").toFile()
        // With 0, the matcher answers only for regular files named a.txt; a directory of that name
        // gives false.
        val m = FileNameMatcher("a.txt", 0)
        assertEquals(true, m.invoke(File(dir, "a.txt").apply { writeText("x") }))
        assertEquals(false, m.invoke(File(dir, "b.txt").apply { writeText("x") }))
        assertEquals(false, m.invoke(File(File(dir, "d").apply { mkdir() }, "a.txt").apply { mkdir() }))
        dir.deleteRecursively()
        // With 1, it returns its argument with the given text put in front.
        assertEquals("> line", FileNameMatcher("> ", 1).invoke("line"))
    }

    @Test
    fun fileRootBaseRejectsNullRootDir() {
        // A null rootDir throws at construction, with a message that names the parameter.
        val e = assertThrows(NullPointerException::class.java) { object : FileRootBase(null) {} }
        assertTrue(e.message!!.contains("rootDir"))
    }

    @Test
    fun registryFallsBackToSharedDefault() {
        // With no other instance set, getInstance gives the shared default, and it gives the same
        // object on each call.
        val first = ExtensionRegistryHolder.getInstance()
        assertSame(ExtensionRegistryHolder.defaultInstance, first)
        assertSame(first, ExtensionRegistryHolder.getInstance())
    }
}
