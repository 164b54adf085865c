package unnamed

/** The resume value of a block that is started rather than resumed. */
object NoValue
