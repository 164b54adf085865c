package unnamed

object BlurRenderer {
    /** The first n characters of text. */
    @JvmStatic
    fun take(n: Int, text: String): String = text.take(n)
}
