package unnamed

object JobStateConstants {
    /** The state of an active job with no handlers. */
    @JvmField
    val emptyActive: IncompleteState = object : IncompleteState {
        override val isActive = true
        override val list: JobNodeList? = null
    }
}
