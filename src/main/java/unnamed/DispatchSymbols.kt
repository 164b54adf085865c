package unnamed

object DispatchSymbols {
    /** Marks a reusable continuation that a coroutine has claimed for its next suspension. */
    @JvmField
    val REUSABLE_CLAIMED = Any()
}
