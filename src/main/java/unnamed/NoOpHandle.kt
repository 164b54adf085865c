package unnamed

/** The handle left behind once the real one is disposed. */
object NoOpHandle : Disposable {
    /**
     * Does nothing, so disposing it again is harmless.
     */
    override fun dispose() {}
}
