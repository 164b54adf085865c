/*
 * A handle with a single dispose call; NoOpHandle is the case that does nothing.
 */
package unnamed

interface Disposable {
    fun dispose()
}
