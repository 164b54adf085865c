package unnamed

/** The state of a job that has not finished: one handler node, a list of them, or none. */
interface IncompleteState {
    val isActive: Boolean
    /**
     * emptyActive answers null here; a JobNodeList answers itself.
     */
    val list: JobNodeList?
}
