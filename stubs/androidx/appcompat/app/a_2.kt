// Stand-in for appcompat's AppCompatDelegate.setApplicationLocales/getApplicationLocales (not served for the JVM): sets the default locale and the app's Resources configuration.
package androidx.appcompat.app

import android.content.res.Configuration
import appcontext.AppContextHolder
import java.util.Locale

object a_2 {
    /** The app's locale tag, "" while the system locale is used. */
    @JvmStatic var applicationLocales: String = ""
        private set

    /** `setApplicationLocales(LocaleListCompat.forLanguageTags(tags))`: the texts read afterwards are in that language. */
    @JvmStatic fun setApplicationLocales(tags: String) {
        val locale = Locale.forLanguageTag(tags)
        Locale.setDefault(locale)
        val resources = checkNotNull(AppContextHolder.context) { "AppContextHolder.context is not set" }.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
        applicationLocales = tags
    }
}
