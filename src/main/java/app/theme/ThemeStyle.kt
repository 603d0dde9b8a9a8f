package app.theme

/** The screen's background styles, in the order their saved index refers to. */
enum class ThemeStyle(val top: Long, val bottom: Long) {
    /**
     * Reordering entries changes which style each saved index picks. Colours are ARGB with full
     * alpha.
     */
    Roses(0xFF5B1A2E, 0xFF2A0C16),
    Bike(0xFF1F4E5F, 0xFF0E2830),
    CityColumns(0xFF4A4E69, 0xFF22223B),
    ManUmbrella(0xFF3D5A80, 0xFF1B2A3C),
    Gekko(0xFF2D6A4F, 0xFF12372A),
    Wood(0xFF7F5539, 0xFF3B2518),
    Cranberries(0xFF8E2C48, 0xFF3F0F1E),
    Toys(0xFF6A4C93, 0xFF2F1F47),
    Black(0xFF111111, 0xFF000000),
}
