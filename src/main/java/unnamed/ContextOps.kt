/*
 * A context is either the Empty context, a lone element, or a Combined node that adds one element
 * to a left context. Adding a context folds over its elements, dropping any earlier element with
 * the same key before appending the new one. As a result each key appears once and the newer
 * element wins; get checks the newest element first.
 */
package unnamed

/** The shared behaviour of a context element: it is found under its key and joins other contexts. */
object ContextOps {
    private object Empty : ExecutionContext {
        override fun plus(context: ExecutionContext) = context
        override fun get(key: ContextKey): ContextElement? = null
        override fun minusKey(key: ContextKey) = this
        override fun fold(initial: Any?, operation: BinaryFunction) = initial
    }

    private class Combined(val left: ExecutionContext, val element: ContextElement) : ExecutionContext {
        override fun plus(context: ExecutionContext) = combine(this, context)
        override fun get(key: ContextKey) = element.get(key) ?: left.get(key)
        /**
         * Removing a key deeper in the chain rebuilds this node over the shortened left. Because
         * join collapses Empty, removing the only other element leaves the bare element.
         */
        override fun minusKey(key: ContextKey): ExecutionContext =
            if (element.key === key) left else join(left.minusKey(key), element)
        override fun fold(initial: Any?, operation: BinaryFunction) =
            operation.invoke(left.fold(initial, operation), element)
    }

    private fun join(left: ExecutionContext, element: ContextElement) =
        if (left === Empty) element else Combined(left, element)

    /** Elements of context replace those of base under the same key. */
    private fun combine(base: ExecutionContext, context: ExecutionContext): ExecutionContext =
        context.fold(base) { acc, element ->
            element as ContextElement
            // For example, base [A, B] plus context [B'] gives [A, B']: B is removed first, then
            // B' is appended.
            join((acc as ExecutionContext).minusKey(element.key), element)
        } as ExecutionContext

    @JvmStatic
    fun plusContext(element: ContextElement, context: ExecutionContext) = combine(element, context)

    @JvmStatic
    fun getElement(element: ContextElement, key: ContextKey) = if (element.key === key) element else null

    @JvmStatic
    fun minusContextKey(element: ContextElement, key: ContextKey): ExecutionContext =
        if (element.key === key) Empty else element
}
