/*
 * Gives an object's identity hash code as a lowercase, unsigned hex string.
 */
package unnamed

object Util {
    fun hexAddress(value: Any): String = Integer.toHexString(System.identityHashCode(value))
}
