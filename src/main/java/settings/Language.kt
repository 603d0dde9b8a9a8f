package settings

/** The languages the game is translated into, by their locale tags. */
enum class Language(val tag: String) {
    AR("ar"), EN("en"), RU("ru"), TR("tr");

    companion object {
        /**
         * Exact match only: fromTag("ru-RU") and unknown tags give EN.
         */
        fun fromTag(tag: String): Language = entries.find { it.tag == tag } ?: EN
    }
}
