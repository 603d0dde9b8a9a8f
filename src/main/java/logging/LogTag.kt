package logging

/** A log tag made from the owner's class name. */
class LogTag(owner: Any) {
    /**
     * Simple name only, so same-named classes in two packages share a tag.
     */
    val value: String = owner::class.java.simpleName

    companion object {
        @JvmStatic
        fun of(owner: Any): String = LogTag(owner).value
    }
}
