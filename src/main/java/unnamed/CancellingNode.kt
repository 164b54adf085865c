package unnamed

/** A handler that its job calls as soon as the job is cancelled. */
abstract class CancellingNode : JobHandleNode()
