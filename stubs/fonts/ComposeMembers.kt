// Stand-in mapping R8 field names that the font code reads (FontWeight, LocaleList, Locale) onto the real Compose API.
package fonts

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.intl.LocaleList

val FontWeight.b get() = weight
val LocaleList.b get() = localeList
/** Locale a is its platform java.util.Locale. */
val Locale.a: java.util.Locale get() = java.util.Locale.forLanguageTag(toLanguageTag())
